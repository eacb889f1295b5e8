/*
 * Product description laid out as named groups, each holding Slist rows of id, title and text.
 * Every row also has a check flag, which is the only mutable state and can be toggled in place.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;
import java.util.List;

public class NewProductDescribedInfo implements Serializable {
    private String product_name;
    private String preview;
    private List<Group> group_list;

    public String getProduct_name() {
        return product_name;
    }

    public String getPreview() {
        return preview;
    }

    public List<Group> getGroup_list() {
        return group_list;
    }

    public static class Group implements Serializable {
        private String group_name;
        private List<Slist> slist;

        public String getGroup_name() {
            return group_name;
        }

        public List<Slist> getSlist() {
            return slist;
        }
    }

    public static class Slist implements Serializable {
        private String id;
        private String title;
        private String txt;
        /**
         * Defaults to false and is separate from the read-only data; setCheck changes it in memory
         * only.
         */
        private boolean check;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getTxt() {
            return txt;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
