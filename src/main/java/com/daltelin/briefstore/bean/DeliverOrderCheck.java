/*
 * Holds one row of seven text values behind plain accessors; no value is parsed or checked, and
 * unlike several types in this package the class is not Serializable.
 */
package com.daltelin.briefstore.bean;

public class DeliverOrderCheck {

    private String id;
    private String order_id;
    /**
     * createdate is a plain String, and no date format is enforced on it.
     */
    private String createdate;
    private String level_name;
    private String realname;
    /**
     * is_count and total_amount are kept as text, so a caller must compare or parse them itself;
     * null means the field was never set.
     */
    private String is_count;
    private String total_amount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getLevel_name() {
        return level_name;
    }

    public void setLevel_name(String level_name) {
        this.level_name = level_name;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getIs_count() {
        return is_count;
    }

    public void setIs_count(String is_count) {
        this.is_count = is_count;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }
}
