/*
 * Holds the editable state of a case: its name, city, content, CAD and VR links, a list of
 * attribute groups and a list of images. The data nests two levels deep. Each CaseAttr carries a
 * list of CaseSAttr ids, and each ImgAttr carries its own AttrInfo list and product list. Every
 * getter returns the stored reference, so a list obtained from one is shared with this object.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EditCaseInfoBean implements Serializable {
    private List<CaseAttr> attrs;
    private String CAD_url;
    private String case_name;
    private String city_code;
    private String city_name;
    private String content;
    private List<ImgAttr> img_attr;
    private String VR_url;

    public List<CaseAttr> getAttrs() {
        return attrs;
    }

    public String getCAD_url() {
        return CAD_url;
    }

    public String getCase_name() {
        return case_name;
    }

    public String getCity_code() {
        return city_code;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getContent() {
        return content;
    }

    public List<ImgAttr> getImg_attr() {
        return img_attr;
    }

    public String getVR_url() {
        return VR_url;
    }

    public static class AttrInfo implements Serializable {
        private String attr_name;
        private String id;
        /**
         * pa_id is kept apart from id, and the code shown does not relate the two.
         */
        private String pa_id;

        public String getAttr_name() {
            return attr_name;
        }

        public String getId() {
            return id;
        }

        public String getPa_id() {
            return pa_id;
        }
    }

    public static class CaseAttr implements Serializable {
        private String id;
        /**
         * Holds the nested ids for this group and is null until populated.
         */
        private List<CaseSAttr> sattr_data;

        public String getId() {
            return id;
        }

        public List<CaseSAttr> getSattr_data() {
            return sattr_data;
        }
    }

    public static class CaseSAttr implements Serializable {
        private String id;

        public String getId() {
            return id;
        }
    }

    public static class ImgAttr implements Serializable {
        private List<AttrInfo> attr_info_list;
        private String img_path;
        /**
         * This field is declared as ArrayList rather than List, so its getter returns a concrete
         * ArrayList that callers can pass where an ArrayList is required.
         */
        private ArrayList<AddProduct> product_info_list;
        /**
         * This field and product_model_number_list are single strings, not lists, so the caller
         * must split any separate values packed into them.
         */
        private String product_list;
        private String product_model_number_list;

        public List<AttrInfo> getAttr_info_list() {
            return attr_info_list;
        }

        public String getImg_path() {
            return img_path;
        }

        public ArrayList<AddProduct> getProduct_info_list() {
            return product_info_list;
        }

        public String getProduct_list() {
            return product_list;
        }

        public String getProduct_model_number_list() {
            return product_model_number_list;
        }
    }
}
