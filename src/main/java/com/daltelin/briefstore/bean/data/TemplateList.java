/*
 * Serializable holder for a set of templates and a count. count is stored as given and is not
 * derived from the list size.
 */
package com.daltelin.briefstore.bean.data;

import java.io.Serializable;
import java.util.List;

public class TemplateList implements Serializable {

    private List<TemplateBean> template_list;     //模板集合
    private int count;                  //数量

    public List<TemplateBean> getTemplate_list() {
        return template_list;
    }

    public void setTemplate_list(List<TemplateBean> template_list) {
        this.template_list = template_list;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
