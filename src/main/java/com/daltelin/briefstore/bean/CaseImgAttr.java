package com.daltelin.briefstore.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One case-image attribute: name, value, id, the id of a chosen sub-option and the list of
 * sub-options. All fields are settable, so an attribute can be built or edited locally after
 * deserializing.
 */
public class CaseImgAttr implements Serializable {
    private String attr_name;
    private String attr_value;
    private String id;
    /**
     * Id of the chosen entry in slist; nothing here enforces that it matches one of them.
     */
    private String silist_id;
    private List<ImgSlist> slist;

    public CaseImgAttr() {
    }

    public String getAttr_name() {
        return attr_name;
    }

    public String getAttr_value() {
        return attr_value;
    }

    public String getId() {
        return id;
    }

    public String getSilist_id() {
        return silist_id;
    }

    public List<ImgSlist> getSlist() {
        return slist;
    }

    public void setAttr_name(String attr_name) {
        this.attr_name = attr_name;
    }

    public void setAttr_value(String attr_value) {
        this.attr_value = attr_value;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSilist_id(String silist_id) {
        this.silist_id = silist_id;
    }

    public void setSlist(List<ImgSlist> slist) {
        this.slist = slist;
    }

    public static class ImgSlist implements Serializable {
        private String attr_name;
        private String id;

        public String getAttr_name() {
            return attr_name;
        }

        public String getId() {
            return id;
        }

        /**
         * Returns only attr_name, so anything that displays an option through toString shows its
         * name.
         */
        @Override
        public String toString() {
            return attr_name;
        }
    }
}
