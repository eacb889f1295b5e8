/*
 * Two int counters, new messages and new customers, each 0 until set; the class does not implement
 * Serializable.
 */
package com.daltelin.briefstore.bean;

/**
 * 新品管家所有新消息数，和新增客户数
 */
public class NewBusinessMsg {
    private int new_msg_count;
    private int new_customer_count;

    public int getNew_msg_count() {
        return new_msg_count;
    }

    public void setNew_msg_count(int new_msg_count) {
        this.new_msg_count = new_msg_count;
    }

    public int getNew_customer_count() {
        return new_customer_count;
    }

    public void setNew_customer_count(int new_customer_count) {
        this.new_customer_count = new_customer_count;
    }
}
