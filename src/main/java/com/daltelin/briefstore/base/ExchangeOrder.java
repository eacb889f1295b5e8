/*
 * Holds one exchange-order row as plain string fields; getTypeStr turns the numeric type code into
 * a Chinese status label for display.
 */
package com.daltelin.briefstore.base;

import java.io.Serializable;

/**
 * One row of the points-shop exchange order list.
 */
public class ExchangeOrder implements Serializable {
    private String cost_jifen;
    private String create_date;
    private String good_name;
    private String id;
    private String preview;
    private String type;

    public String getCost_jifen() {
        return cost_jifen;
    }

    public String getCreate_date() {
        return create_date;
    }

    public String getGood_name() {
        return good_name;
    }

    public String getId() {
        return id;
    }

    public String getPreview() {
        return preview;
    }

    /**
     * Maps "1" to "4" to pending review, awaiting receipt, completed and exchange failed; any
     * other value, null included, gives an empty string, because equals is called on the literal.
     */
    public String getTypeStr() {
        if ("1".equals(type)) return "待审核";
        if ("2".equals(type)) return "待收货";
        if ("3".equals(type)) return "已完成";
        if ("4".equals(type)) return "兑换失败";
        return "";
    }
}
