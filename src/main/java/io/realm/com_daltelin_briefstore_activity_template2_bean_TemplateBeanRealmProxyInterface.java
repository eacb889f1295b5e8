/*
 * Declares a realmGet$ and realmSet$ pair for each stored field of the template model, so every
 * field is read and written through these accessors.
 */
package io.realm;

import com.daltelin.briefstore.activity.template2.bean.TemplateLayerBean;

public interface com_daltelin_briefstore_activity_template2_bean_TemplateBeanRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$type_id();
    public void realmSet$type_id(String value);
    public String realmGet$template_name();
    public void realmSet$template_name(String value);
    /**
     * Layers are a RealmList of TemplateLayerBean objects. Apart from the int id, every scalar
     * field is a String, including updatetime and is_show.
     */
    public RealmList<TemplateLayerBean> realmGet$template_layer_list();
    public void realmSet$template_layer_list(RealmList<TemplateLayerBean> value);
    public String realmGet$updatetime();
    public void realmSet$updatetime(String value);
    public String realmGet$is_show();
    public void realmSet$is_show(String value);
    public String realmGet$nav_preview();
    public void realmSet$nav_preview(String value);
    public String realmGet$back_preview();
    public void realmSet$back_preview(String value);
}
