/*
 * Describes a record as nested lists: the root holds Template entries, each Template holds
 * TypeList entries, and each TypeList holds Product entries with a model number, preview and name.
 * Only Template has a setter, for its fold flag, so every other value is fixed once the object
 * exists.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;
import java.util.List;

public class RecordInfo implements Serializable {
    private List<Template> list;

    public List<Template> getList() {
        return list;
    }

    public static class Product implements Serializable {
        private String model_number;
        private String preview;
        private String product_name;

        public String getModel_number() {
            return model_number;
        }

        public String getPreview() {
            return preview;
        }

        public String getProduct_name() {
            return product_name;
        }
    }

    public static class Template implements Serializable {
        private String img;
        private String template_name;
        private List<TypeList> type_list;
        /**
         * Starts false for each Template and changes only through setFold; no other code in these
         * classes reads it.
         */
        private boolean fold;

        public String getImg() {
            return img;
        }

        public String getTemplate_name() {
            return template_name;
        }

        public List<TypeList> getType_list() {
            return type_list;
        }

        public boolean isFold() {
            return fold;
        }

        public void setFold(boolean fold) {
            this.fold = fold;
        }
    }

    /**
     * Groups products under a type and type name, plus pinghua name and image strings;
     * product_list is null when nothing was supplied.
     */
    public static class TypeList implements Serializable {
        private String pinghua_img;
        private String pinghua_name;
        private List<Product> product_list;
        private String type;
        private String type_name;

        public String getPinghua_img() {
            return pinghua_img;
        }

        public String getPinghua_name() {
            return pinghua_name;
        }

        public List<Product> getProduct_list() {
            return product_list;
        }

        public String getType() {
            return type;
        }

        public String getType_name() {
            return type_name;
        }
    }
}
