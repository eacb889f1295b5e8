/*
 * Serializable holder for the six text fields of one gift entry, each set and returned unchanged,
 * with no parsing or validation.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;

public class ExchangeGift implements Serializable {
    private String id;
    private String good_name;
    /**
     * cost_jifen, num and exchange_num are all Strings, so a caller that compares or adds them
     * must parse them first; as text, "10" sorts before "9".
     */
    private String cost_jifen;
    private String preview;
    private String num;
    private String exchange_num;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGood_name() {
        return good_name;
    }

    public void setGood_name(String good_name) {
        this.good_name = good_name;
    }

    public String getCost_jifen() {
        return cost_jifen;
    }

    public void setCost_jifen(String cost_jifen) {
        this.cost_jifen = cost_jifen;
    }

    public String getPreview() {
        return preview;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }


    public String getExchange_num() {
        return exchange_num;
    }

    public void setExchange_num(String exchange_num) {
        this.exchange_num = exchange_num;
    }
}
