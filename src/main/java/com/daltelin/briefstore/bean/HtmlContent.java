/*
 * Holds one HTML string behind a getter and a setter.
 */
package com.daltelin.briefstore.bean;

public class HtmlContent {

    /**
     * The field has no access modifier, so code in the same package can read or write it without
     * the accessors.
     */
    String html_content;

    public String getHtml_content() {
        return html_content;
    }

    public void setHtml_content(String html_content) {
        this.html_content = html_content;
    }
}
