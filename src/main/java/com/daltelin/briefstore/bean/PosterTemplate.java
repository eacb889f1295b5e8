/*
 * Describes a poster template by its id, background and preview strings, all read-only, and is
 * Serializable so it can be passed as one object.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;

public class PosterTemplate implements Serializable {
    private String id;
    private String poster_template_bg;
    private String preview;

    public String getId() {
        return id;
    }

    public String getPoster_template_bg() {
        return poster_template_bg;
    }

    public String getPreview() {
        return preview;
    }
}
