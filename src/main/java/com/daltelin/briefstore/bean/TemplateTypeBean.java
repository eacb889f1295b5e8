package com.daltelin.briefstore.bean;

import java.io.Serializable;

/**
 * Pairs a template type id with its type name as two read-only strings.
 */
public class TemplateTypeBean implements Serializable {
    private String id;
    private String type_name;

    public String getId() {
        return id;
    }

    public String getType_name() {
        return type_name;
    }
}
