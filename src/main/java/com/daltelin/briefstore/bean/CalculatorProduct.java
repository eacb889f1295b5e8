package com.daltelin.briefstore.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Mutable product row for a calculator: identity, name, type and preview, a quantity, the specs
 * available and the one chosen, a total price kept as text, and two flags. Every field has a
 * setter, so a row can be built by hand through the no-arg constructor as well as deserialized.
 */
public class CalculatorProduct implements Serializable {
    private String id;
    private String model_number;
    private int num;
    private String preview;
    private String product_name;
    private String product_type;
    /**
     * Holds the spec chosen by the caller; nothing here checks that it belongs to spec_list, so
     * keep the two in step when changing either.
     */
    private CalculatorProductSpec selectSpec;
    private List<CalculatorProductSpec> spec_list;
    /**
     * A string, not a number, and never recomputed here from num or selectSpec; whoever changes
     * quantity or spec must set it again.
     */
    private String totalPrice;
    /**
     * The two flags are independent, with no rule linking them, so a row may be both checked and
     * excepted.
     */
    private boolean check;
    private boolean except;

    public CalculatorProduct() {
    }

    public String getId() {
        return id;
    }

    public String getModel_number() {
        return model_number;
    }

    public int getNum() {
        return num;
    }

    public String getPreview() {
        return preview;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getProduct_type() {
        return product_type;
    }

    public CalculatorProductSpec getSelectSpec() {
        return selectSpec;
    }

    public List<CalculatorProductSpec> getSpec_list() {
        return spec_list;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public boolean isCheck() {
        return check;
    }

    public boolean isExcept() {
        return except;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setExcept(boolean except) {
        this.except = except;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setModel_number(String model_number) {
        this.model_number = model_number;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }

    public void setSelectSpec(CalculatorProductSpec selectSpec) {
        this.selectSpec = selectSpec;
    }

    public void setSpec_list(List<CalculatorProductSpec> spec_list) {
        this.spec_list = spec_list;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }
}
