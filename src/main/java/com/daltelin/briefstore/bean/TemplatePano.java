/*
 * Groups templates under a type: the outer object holds an id, a type name and a list of Template
 * entries, each with its own id, name and back_preview string. Both levels are read-only and
 * Serializable, so they can be passed as one object.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;
import java.util.List;

public class TemplatePano implements Serializable {
    private List<Template> template_list;
    private String type_name;
    private String id;

    public List<Template> getTemplate_list() {
        return template_list;
    }

    public String getType_name() {
        return type_name;
    }

    public String getId() {
        return id;
    }

    public static class Template implements Serializable {
        private String back_preview;
        private String id;
        private String template_name;

        public String getBack_preview() {
            return back_preview;
        }

        public String getId() {
            return id;
        }

        public String getTemplate_name() {
            return template_name;
        }
    }
}
