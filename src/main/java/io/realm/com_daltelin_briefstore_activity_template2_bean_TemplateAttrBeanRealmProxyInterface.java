/*
 * Declares a realmGet$ and realmSet$ pair for each stored field of the template attribute model:
 * an int id, the attr_name and template_layer_id strings, and a RealmList of template products.
 */
package io.realm;

import com.daltelin.briefstore.activity.template2.bean.TemplateProductBean;

public interface com_daltelin_briefstore_activity_template2_bean_TemplateAttrBeanRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$attr_name();
    public void realmSet$attr_name(String value);
    public String realmGet$template_layer_id();
    public void realmSet$template_layer_id(String value);
    public RealmList<TemplateProductBean> realmGet$template_product_list();
    public void realmSet$template_product_list(RealmList<TemplateProductBean> value);
}
