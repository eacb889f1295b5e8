/*
 * Realm model at the top of the template tree. It holds an integer id, a name, navigation and back
 * preview image references, an update time and a show flag kept as strings, a type id, and a
 * RealmList of TemplateLayerBean layers. Those layers in turn hold attributes and products.
 * TemplateList carries a plain List of these beans. As in the other beans, accessors go through
 * realmGet$/realmSet$ so a Realm proxy can take over field access.
 */
package com.daltelin.briefstore.activity.template2.bean;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_daltelin_briefstore_activity_template2_bean_TemplateBeanRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * 模板
 */
public class TemplateBean extends RealmObject
        implements com_daltelin_briefstore_activity_template2_bean_TemplateBeanRealmProxyInterface {

    /**
     * As the primary key, id must be unique among stored TemplateBean rows, and Realm uses it to
     * find the row to replace when copying with update.
     */
    @PrimaryKey
    private int id;
    private String template_name;
    private String nav_preview;
    private String back_preview;
    /**
     * updatetime is stored as text; this class neither parses nor compares it.
     */
    private String updatetime;
    /**
     * The show flag is kept as a string, not a boolean, and this class gives its values no
     * meaning.
     */
    private String is_show;
    /**
     * Layers of this template; each TemplateLayerBean points back through a string template_id,
     * while this id is an int.
     */
    private RealmList<TemplateLayerBean> template_layer_list;
    private String type_id;

    /**
     * When the instance is a Realm proxy, its object context is injected during construction.
     */
    public TemplateBean() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public int getId() {
        return realmGet$id();
    }

    public void setId(int id) {
        realmSet$id(id);
    }

    public String getTemplate_name() {
        return realmGet$template_name();
    }

    public void setTemplate_name(String template_name) {
        realmSet$template_name(template_name);
    }

    public String getIs_show() {
        return realmGet$is_show();
    }

    public void setIs_show(String is_show) {
        realmSet$is_show(is_show);
    }

    public String getNav_preview() {
        return realmGet$nav_preview();
    }

    public void setNav_preview(String nav_preview) {
        realmSet$nav_preview(nav_preview);
    }

    public String getBack_preview() {
        return realmGet$back_preview();
    }

    public void setBack_preview(String back_preview) {
        realmSet$back_preview(back_preview);
    }

    public String getUpdatetime() {
        return realmGet$updatetime();
    }

    public void setUpdatetime(String updatetime) {
        realmSet$updatetime(updatetime);
    }

    /**
     * The interface method returns a raw RealmList, and this getter hands it back typed.
     */
    public RealmList<TemplateLayerBean> getTemplate_layer_list() {
        return realmGet$template_layer_list();
    }

    public void setTemplate_layer_list(RealmList<TemplateLayerBean> template_layer_list) {
        realmSet$template_layer_list(template_layer_list);
    }

    public String getType_id() {
        return realmGet$type_id();
    }

    public void setType_id(String type_id) {
        realmSet$type_id(type_id);
    }

    /**
     * The realmGet$ and realmSet$ methods below read and write the fields directly and are what
     * the public accessors call.
     */
    @Override
    public String realmGet$back_preview() {
        return back_preview;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$is_show() {
        return is_show;
    }

    @Override
    public String realmGet$nav_preview() {
        return nav_preview;
    }

    @Override
    public RealmList realmGet$template_layer_list() {
        return template_layer_list;
    }

    @Override
    public String realmGet$template_name() {
        return template_name;
    }

    @Override
    public String realmGet$type_id() {
        return type_id;
    }

    @Override
    public String realmGet$updatetime() {
        return updatetime;
    }

    @Override
    public void realmSet$back_preview(String back_preview) {
        this.back_preview = back_preview;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$is_show(String is_show) {
        this.is_show = is_show;
    }

    @Override
    public void realmSet$nav_preview(String nav_preview) {
        this.nav_preview = nav_preview;
    }

    @Override
    public void realmSet$template_layer_list(RealmList template_layer_list) {
        this.template_layer_list = template_layer_list;
    }

    @Override
    public void realmSet$template_name(String template_name) {
        this.template_name = template_name;
    }

    @Override
    public void realmSet$type_id(String type_id) {
        this.type_id = type_id;
    }

    @Override
    public void realmSet$updatetime(String updatetime) {
        this.updatetime = updatetime;
    }
}
