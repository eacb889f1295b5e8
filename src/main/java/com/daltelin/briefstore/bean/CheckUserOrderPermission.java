/*
 * Holds order and building-event permission data as strings: four is_ flags for filling and
 * checking fin orders and building events, and four _num counts alongside them. Each value is
 * stored as given; nothing here converts or validates it.
 */
package com.daltelin.briefstore.bean;

public class CheckUserOrderPermission {


    /**
     * The is_fill and is_check flags come in pairs, one pair for fin orders and one for building
     * events.
     */
    private String is_fill_fin_order;
    private String is_check_fin_order;
    private String is_fill_building_event;
    private String is_check_building_event;
    /**
     * Counts are strings, so a caller must parse them before doing arithmetic, and an unset count
     * is null, not 0.
     */
    private String check_fin_order_num;
    private String check_building_event_num;
    /**
     * The result counts sit beside the check counts; no method here relates the two, so any
     * difference between them is left for the caller to compute.
     */
    private String fin_order_result_num;
    private String building_event_result_num;

    public String getIs_fill_fin_order() {
        return is_fill_fin_order;
    }

    public void setIs_fill_fin_order(String is_fill_fin_order) {
        this.is_fill_fin_order = is_fill_fin_order;
    }

    public String getIs_check_fin_order() {
        return is_check_fin_order;
    }

    public void setIs_check_fin_order(String is_check_fin_order) {
        this.is_check_fin_order = is_check_fin_order;
    }

    public String getIs_fill_building_event() {
        return is_fill_building_event;
    }

    public void setIs_fill_building_event(String is_fill_building_event) {
        this.is_fill_building_event = is_fill_building_event;
    }

    public String getIs_check_building_event() {
        return is_check_building_event;
    }

    public void setIs_check_building_event(String is_check_building_event) {
        this.is_check_building_event = is_check_building_event;
    }

    public String getCheck_fin_order_num() {
        return check_fin_order_num;
    }

    public void setCheck_fin_order_num(String check_fin_order_num) {
        this.check_fin_order_num = check_fin_order_num;
    }

    public String getCheck_building_event_num() {
        return check_building_event_num;
    }

    public void setCheck_building_event_num(String check_building_event_num) {
        this.check_building_event_num = check_building_event_num;
    }

    public String getFin_order_result_num() {
        return fin_order_result_num;
    }

    public void setFin_order_result_num(String fin_order_result_num) {
        this.fin_order_result_num = fin_order_result_num;
    }

    public String getBuilding_event_result_num() {
        return building_event_result_num;
    }

    public void setBuilding_event_result_num(String building_event_result_num) {
        this.building_event_result_num = building_event_result_num;
    }
}
