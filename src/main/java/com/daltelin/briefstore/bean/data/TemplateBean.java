/*
 * Realm record for one template, the root of a tree of layers that hold attributes and products;
 * TemplateList carries a list of these.
 */
package com.daltelin.briefstore.bean.data;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class TemplateBean extends RealmObject {

    /**
     * As the primary key, id must be unique among stored templates, and Realm uses it to replace
     * an existing template instead of adding a second copy when saved with copyToRealmOrUpdate.
     */
    @PrimaryKey
    private int id;
    private String template_name;
    /**
     * is_show, updatetime and type_id are kept as strings as received, with no parsing here.
     */
    private String is_show;
    private String nav_preview;
    private String back_preview;
    private String updatetime;
    /**
     * Layers of this template; each layer carries template_id as a string, while this id is an
     * int.
     */
    private RealmList<TemplateLayerBean> template_layer_list;
    private String type_id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTemplate_name() {
        return template_name;
    }

    public void setTemplate_name(String template_name) {
        this.template_name = template_name;
    }

    public String getIs_show() {
        return is_show;
    }

    public void setIs_show(String is_show) {
        this.is_show = is_show;
    }

    public String getNav_preview() {
        return nav_preview;
    }

    public void setNav_preview(String nav_preview) {
        this.nav_preview = nav_preview;
    }

    public String getBack_preview() {
        return back_preview;
    }

    public void setBack_preview(String back_preview) {
        this.back_preview = back_preview;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public RealmList<TemplateLayerBean> getTemplate_layer_list() {
        return template_layer_list;
    }

    public void setTemplate_layer_list(RealmList<TemplateLayerBean> template_layer_list) {
        this.template_layer_list = template_layer_list;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }
}
