/*
 * Describes one exchangeable good with a name, content, cost, exchange count, number, preview and
 * a list of images. Its nested Img holds only img_path and is a different class from the
 * package-level Img.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;
import java.util.List;

public class IntegralGoodInfo implements Serializable {
    private String content;
    private String cost_jifen;
    private String exchange_num;
    /**
     * This refers to the nested IntegralGoodInfo.Img, since the member class shadows the
     * package-level Img within this class.
     */
    private List<Img> good_img;
    private String good_name;
    private String num;
    private String preview;

    public String getContent() {
        return content;
    }

    public String getCost_jifen() {
        return cost_jifen;
    }

    public String getExchange_num() {
        return exchange_num;
    }

    public List<Img> getGood_img() {
        return good_img;
    }

    public String getGood_name() {
        return good_name;
    }

    public String getNum() {
        return num;
    }

    public String getPreview() {
        return preview;
    }

    public static class Img implements Serializable {
        private String img_path;

        public String getImg_path() {
            return img_path;
        }
    }
}
