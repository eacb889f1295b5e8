/*
 * Holds a list of case entries, each with a name, a count and a preview kept as text, plus an
 * integer star value.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;
import java.util.List;

public class DataTopCase implements Serializable {
    private List<TopCase> case_list;

    public List<TopCase> getCase_list() {
        return case_list;
    }

    public static class TopCase implements Serializable {
        private String case_name;
        private String num;
        private String preview;
        /**
         * The star value is a plain int, so an unset value reads as 0 rather than null like the
         * text fields.
         */
        private int star;

        public String getCase_name() {
            return case_name;
        }

        public String getNum() {
            return num;
        }

        public String getPreview() {
            return preview;
        }

        public int getStar() {
            return star;
        }
    }
}
