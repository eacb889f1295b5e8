/*
 * Serializable holder for a template list result: template_list with the TemplateBean entries plus
 * an integer count, which is stored separately and never checked against the list size.
 */
package com.daltelin.briefstore.activity.template2.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 模板：返回列表
 */
public class TemplateList implements Serializable {

    private List<TemplateBean> template_list;
    private int count;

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
