/*
 * Holds one case image path with its attributes and linked products, and derives comma-joined
 * strings from them. setProduct_info_list rebuilds product_list and product_model_number_list from
 * the AddProduct list, while getAttrsValue builds an id string from imgAttrs on each call.
 */
package com.daltelin.briefstore.bean;

import android.text.TextUtils;

import com.daltelin.briefstore.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CaseAddImgArr {
    private String img_path;
    private String product_list;
    private String product_model_number_list;
    private String case_attr;
    private List<CaseImgAttr> imgAttrs;
    private ArrayList<AddProduct> product_info_list = new ArrayList<>();

    public CaseAddImgArr() {
    }

    /**
     * Leaves product_model_number_list null and product_info_list empty; only setProduct_info_list
     * fills the model-number string.
     */
    public CaseAddImgArr(String img_path, String product_list, String case_attr) {
        this.img_path = img_path;
        this.product_list = product_list;
        this.case_attr = case_attr;
    }

    public String getImg_path() {
        return img_path;
    }

    public void setImg_path(String img_path) {
        this.img_path = img_path;
    }

    public String getProduct_list() {
        return product_list;
    }

    public void setProduct_list(String product_list) {
        this.product_list = product_list;
    }

    public String getProduct_model_number_list() {
        return product_model_number_list;
    }

    public void setProduct_model_number_list(String product_model_number_list) {
        this.product_model_number_list = product_model_number_list;
    }

    public String getCase_attr() {
        return case_attr;
    }

    public void setCase_attr(String case_attr) {
        this.case_attr = case_attr;
    }

    public List<CaseImgAttr> getImgAttrs() {
        return imgAttrs;
    }

    public void setImgAttrs(List<CaseImgAttr> imgAttrs) {
        this.imgAttrs = imgAttrs;
    }

    /**
     * Appends each attribute's silist_id, passed through StringUtils.null2Length0, plus a comma,
     * skipping attributes whose attr_value is empty. Two valued attributes with ids 3 and 7 give
     * "3,7," with a trailing comma; a null or empty list gives "".
     */
    public String getAttrsValue() {
        String attr = "";
        if (imgAttrs == null || imgAttrs.isEmpty()) {
            return attr;
        }
        for (CaseImgAttr caseImgAttr : imgAttrs) {
            if (!TextUtils.isEmpty(caseImgAttr.getAttr_value()))
                attr = attr + StringUtils.null2Length0(caseImgAttr.getSilist_id()) + ",";
        }

        return attr;
    }

    public ArrayList<AddProduct> getProduct_info_list() {
        return product_info_list;
    }

    /**
     * Overwrites any earlier product_list, including one from the three-argument constructor; the
     * list must be non-null since the loop walks it. A comma goes in only once product_list is
     * non-empty, so ids 5 and 9 with models A1 and B2 yield "5,9" and "A1,B2".
     */
    public void setProduct_info_list(ArrayList<AddProduct> product_info_list) {
        this.product_info_list = product_info_list;
        product_list = "";
        product_model_number_list = "";
        for (AddProduct addProduct : product_info_list) {
            if (!TextUtils.isEmpty(product_list)) {
                product_list += ",";
                product_model_number_list += ",";
            }
            product_list += addProduct.getId();
            product_model_number_list += addProduct.getModel_number();
        }
    }
}
