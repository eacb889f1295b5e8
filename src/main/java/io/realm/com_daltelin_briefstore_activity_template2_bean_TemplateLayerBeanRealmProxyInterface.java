/*
 * Declares a realmGet$ and realmSet$ pair for each stored field of the template layer model:
 * scalars, two lists and a pair of coordinates.
 */
package io.realm;

import com.daltelin.briefstore.activity.template2.bean.TemplateAttrBean;
import com.daltelin.briefstore.activity.template2.bean.TemplateProductBean;

public interface com_daltelin_briefstore_activity_template2_bean_TemplateLayerBeanRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$template_id();
    public void realmSet$template_id(String value);
    public String realmGet$template_layer_name();
    public void realmSet$template_layer_name(String value);
    /**
     * is_top and state are Strings, while sort is an int, so code that reads them compares text,
     * not numbers.
     */
    public String realmGet$is_top();
    public void realmSet$is_top(String value);
    public String realmGet$state();
    public void realmSet$state(String value);
    public int realmGet$sort();
    public void realmSet$sort(int value);
    public RealmList<TemplateAttrBean> realmGet$template_attr_list();
    public void realmSet$template_attr_list(RealmList<TemplateAttrBean> value);
    /**
     * This second RealmList of TemplateProductBean sits beside template_attr_list, so products are
     * reachable both through the attributes and directly from the layer.
     */
    public RealmList<TemplateProductBean> realmGet$template_product_no_attr_list();
    public void realmSet$template_product_no_attr_list(RealmList<TemplateProductBean> value);
    /**
     * The coordinates are doubles, the only floating-point fields in these template models.
     */
    public double realmGet$x_coordinate();
    public void realmSet$x_coordinate(double value);
    public double realmGet$y_coordinate();
    public void realmSet$y_coordinate(double value);
}
