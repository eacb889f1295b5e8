/*
 * Models a product type attribute with its name, id, is_choice value, type ids and a list of Sattr
 * sub-attributes. Both levels carry a boolean checked state that is separate from the other
 * fields, so selection can be toggled through setChecked without changing any other value. Sattr
 * also has a no-argument constructor and setters for name and id, so callers can build
 * sub-attributes by hand.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;
import java.util.List;

public class ProductTypeAttr implements Serializable {
    private String attr_name;
    private String id;
    private String is_choice;
    private List<Sattr> slist;
    private String type_id;
    private String type_id_str;
    /**
     * Defaults to false on every new instance until setChecked is called.
     */
    private boolean checked;

    public String getAttr_name() {
        return attr_name;
    }

    public String getId() {
        return id;
    }

    public String getIs_choice() {
        return is_choice;
    }

    public List<Sattr> getSlist() {
        return slist;
    }

    public String getType_id() {
        return type_id;
    }

    public String getType_id_str() {
        return type_id_str;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public static class Sattr implements Serializable {
        private String attr_name;
        private String id;
        private String is_choice;
        private boolean checked;

        public Sattr() {
        }

        public String getAttr_name() {
            return attr_name;
        }

        public String getId() {
            return id;
        }

        public String getIs_choice() {
            return is_choice;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setAttr_name(String attr_name) {
            this.attr_name = attr_name;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
