/*
 * Detail of one product case: a numeric case id, a name, talk text, a voice path, and lists of
 * products and of ZoneVideo entries. Each Product carries its own colour, size, preview, numeric
 * id and a list of AttrSpace entries, and each AttrSpace holds one name.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;
import java.util.List;

public class NewProductCaseInfo implements Serializable {
    /**
     * Numeric here, while NewProductCaseList keeps its case id as a string, so matching the two
     * needs a conversion.
     */
    private int case_id;
    private String case_name;
    private List<Product> product_list;
    private String talk_content;
    private List<ZoneVideo> video_list;
    private String voice_path;

    public int getCase_id() {
        return case_id;
    }

    public String getCase_name() {
        return case_name;
    }

    public List<Product> getProduct_list() {
        return product_list;
    }

    public String getTalk_content() {
        return talk_content;
    }

    public List<ZoneVideo> getVideo_list() {
        return video_list;
    }

    public String getVoice_path() {
        return voice_path;
    }

    /**
     * Nested types are Serializable because serializing the case also writes each list element,
     * and a non-serializable element would throw NotSerializableException.
     */
    public static class Product implements Serializable {
        private String attr_color;
        private String attr_size;
        private List<AttrSpace> attr_space_arr;
        private String preview;
        /**
         * An int that defaults to 0 when no value was given.
         */
        private int product_id;
        private String product_name;

        public String getAttr_color() {
            return attr_color;
        }

        public String getAttr_size() {
            return attr_size;
        }

        public List<AttrSpace> getAttr_space_arr() {
            return attr_space_arr;
        }

        public String getPreview() {
            return preview;
        }

        public int getProduct_id() {
            return product_id;
        }

        public String getProduct_name() {
            return product_name;
        }
    }

    public static class AttrSpace implements Serializable {
        private String space_name;

        public String getSpace_name() {
            return space_name;
        }
    }
}
