/*
 * A named group of menu rows, where each Slist row has a guid, a name, a number and an int icon.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;
import java.util.List;

public class MineItemBean implements Serializable {
    private String group_name;
    private List<Slist> slist;

    public String getGroup_name() {
        return group_name;
    }

    public List<Slist> getSlist() {
        return slist;
    }

    /**
     * Serializable so the row list is written along with its group.
     */
    public static class Slist implements Serializable {
        private String guid;
        private int icon;
        private String menu_name;
        private int number;

        public String getGuid() {
            return guid;
        }

        public int getIcon() {
            return icon;
        }

        /**
         * The only setter, so the icon can be assigned after the row is built while the other
         * fields stay as they came.
         */
        public void setIcon(int icon) {
            this.icon = icon;
        }

        public String getMenu_name() {
            return menu_name;
        }

        public int getNumber() {
            return number;
        }
    }
}
