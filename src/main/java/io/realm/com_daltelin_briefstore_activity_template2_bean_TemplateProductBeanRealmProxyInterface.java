package io.realm;

import com.daltelin.briefstore.activity.template2.bean.TemplateProductPriceBean;

/**
 * Declares a realmGet$ and realmSet$ pair for each stored field of the template product model,
 * including its nested list of price entries.
 */
public interface com_daltelin_briefstore_activity_template2_bean_TemplateProductBeanRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    /**
     * template_attr_id is an int, while product_id is a String, and the attribute model links to
     * its products through a list instead of an id.
     */
    public int realmGet$template_attr_id();
    public void realmSet$template_attr_id(int value);
    public String realmGet$product_id();
    public void realmSet$product_id(String value);
    public String realmGet$model_number();
    public void realmSet$model_number(String value);
    public String realmGet$product_name();
    public void realmSet$product_name(String value);
    public String realmGet$alias_name();
    public void realmSet$alias_name(String value);
    public String realmGet$preview();
    public void realmSet$preview(String value);
    public String realmGet$back_preview();
    public void realmSet$back_preview(String value);
    public int realmGet$sort();
    public void realmSet$sort(int value);
    /**
     * Each product owns a RealmList of TemplateProductPriceBean entries, one per price row.
     */
    public RealmList<TemplateProductPriceBean> realmGet$template_product_price_list();
    public void realmSet$template_product_price_list(RealmList<TemplateProductPriceBean> value);
}
