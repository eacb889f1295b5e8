package com.daltelin.briefstore.bean;

import java.io.Serializable;

/**
 * Update-check reply: build version number, content text, a force flag and a url. All are
 * read-only strings, so the version and is_force must be compared as text or parsed.
 */
public class CheckVer implements Serializable {
    private String build_version_num;
    private String content;
    private String is_force;
    private String url;

    public String getBuild_version_num() {
        return build_version_num;
    }

    public String getContent() {
        return content;
    }

    public String getIs_force() {
        return is_force;
    }

    public String getUrl() {
        return url;
    }
}
