/*
 * Serializable holder for a saved calculator record: name, creation date and time, two prices, and
 * a list of RecordBean line items. Each RecordBean in turn carries product fields, its chosen spec
 * (spec_id and p_spec) and the spec_list of CalculatorProductSpec, so one record object holds the
 * whole tree. Every class in that tree implements Serializable, so the record serializes as one
 * graph when the List implementations used are serializable too.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;
import java.util.List;

public class CalculatorRecord implements Serializable {


    /**
     * Unlike CalculatorAddRecord, where info_list is a plain String, here the items are typed
     * RecordBean objects; prices and dates stay strings, so callers parse them before computing or
     * sorting.
     */
    private String id;
    private String calculator_name;
    private String create_date;
    private String create_time;
    private String total_price;
    private String manual_price;
    /**
     * Stored and returned by reference, so edits made through the list from getInfo_list change
     * this record's items directly.
     */
    private List<RecordBean> info_list;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCalculator_name() {
        return calculator_name;
    }

    public void setCalculator_name(String calculator_name) {
        this.calculator_name = calculator_name;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public String getManual_price() {
        return manual_price;
    }

    public void setManual_price(String manual_price) {
        this.manual_price = manual_price;
    }

    public List<RecordBean> getInfo_list() {
        return info_list;
    }

    public void setInfo_list(List<RecordBean> info_list) {
        this.info_list = info_list;
    }

    /**
     * Static nested, so it serializes without a hidden reference to an enclosing CalculatorRecord
     * and can be built on its own.
     */
    public static class RecordBean implements Serializable {

        private String id;
        private String product_id;
        private String product_type;
        /**
         * spec_id and p_spec record one choice while spec_list holds the options; no code here
         * links them, so changing one leaves the others stale until the caller updates them.
         */
        private String spec_id;
        /**
         * The p_ fields are all strings with no numeric checks, so values such as an empty string
         * reach callers unchanged.
         */
        private String p_num;
        private String p_single_price;
        private String p_single_area;
        private String p_spec;
        private String p_unit_price;
        private String p_total_price;
        private String model_number;
        private String product_name;
        private String preview;
        /**
         * A string flag rather than a boolean, so its accepted values are whatever the setter
         * receives.
         */
        private String is_except_formaldehyde;
        /**
         * Shares the calculator_id name used by CalculatorAddRecord; nothing here fills it from
         * the enclosing record's id.
         */
        private String calculator_id;
        /**
         * Held by reference like info_list, and null until set.
         */
        private List<CalculatorProductSpec> spec_list;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getProduct_id() {
            return product_id;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public String getProduct_type() {
            return product_type;
        }

        public void setProduct_type(String product_type) {
            this.product_type = product_type;
        }

        public String getSpec_id() {
            return spec_id;
        }

        public void setSpec_id(String spec_id) {
            this.spec_id = spec_id;
        }

        public String getP_num() {
            return p_num;
        }

        public void setP_num(String p_num) {
            this.p_num = p_num;
        }

        public String getP_spec() {
            return p_spec;
        }

        public void setP_spec(String p_spec) {
            this.p_spec = p_spec;
        }

        public String getP_unit_price() {
            return p_unit_price;
        }

        public void setP_unit_price(String p_unit_price) {
            this.p_unit_price = p_unit_price;
        }

        public String getP_total_price() {
            return p_total_price;
        }

        public void setP_total_price(String p_total_price) {
            this.p_total_price = p_total_price;
        }

        public String getModel_number() {
            return model_number;
        }

        public void setModel_number(String model_number) {
            this.model_number = model_number;
        }

        public String getPreview() {
            return preview;
        }

        public void setPreview(String preview) {
            this.preview = preview;
        }

        public String getProduct_name() {
            return product_name;
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }

        public String getP_single_price() {
            return p_single_price;
        }

        public void setP_single_price(String p_single_price) {
            this.p_single_price = p_single_price;
        }

        public String getP_single_area() {
            return p_single_area;
        }

        public void setP_single_area(String p_single_area) {
            this.p_single_area = p_single_area;
        }

        public String getIs_except_formaldehyde() {
            return is_except_formaldehyde;
        }

        public void setIs_except_formaldehyde(String is_except_formaldehyde) {
            this.is_except_formaldehyde = is_except_formaldehyde;
        }

        public List<CalculatorProductSpec> getSpec_list() {
            return spec_list;
        }

        public void setSpec_list(List<CalculatorProductSpec> spec_list) {
            this.spec_list = spec_list;
        }

        public String getCalculator_id() {
            return calculator_id;
        }

        public void setCalculator_id(String calculator_id) {
            this.calculator_id = calculator_id;
        }
    }


}
