/*
 * Holds a template record with template id, name and back_preview, a display name, a check flag
 * and its list of TemplateProduct entries. A no-argument constructor and setters for every field
 * let callers assemble a record, and getProductIds flattens the product list into one
 * comma-separated id string.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;
import java.util.List;

public class TemplateRecord implements Serializable {
    private String back_preview;
    private String name;
    private List<TemplateProduct> product_list;
    private String template_id;
    private String template_name;
    private boolean check;

    public TemplateRecord() {
    }

    public String getBack_preview() {
        return back_preview;
    }

    public String getName() {
        return name;
    }

    public List<TemplateProduct> getProduct_list() {
        return product_list;
    }

    /**
     * template_product_id of every product, joined with ",".
     */
    public String getProductIds() {
        StringBuilder ids = new StringBuilder();
        // A null list yields an empty string instead of throwing.
        if (product_list != null) {
            for (TemplateProduct product : product_list) {
                // The separator is added only once something is already in the builder, so ids 3
                // and 7 give "3,7" with no leading or trailing comma, and an empty list gives "".
                if (ids.length() > 0) {
                    ids.append(",");
                }
                ids.append(product.getTemplate_product_id());
            }
        }
        return ids.toString();
    }

    public String getTemplate_id() {
        return template_id;
    }

    public String getTemplate_name() {
        return template_name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setBack_preview(String back_preview) {
        this.back_preview = back_preview;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProduct_list(List<TemplateProduct> product_list) {
        this.product_list = product_list;
    }

    public void setTemplate_id(String template_id) {
        this.template_id = template_id;
    }

    public void setTemplate_name(String template_name) {
        this.template_name = template_name;
    }
}
