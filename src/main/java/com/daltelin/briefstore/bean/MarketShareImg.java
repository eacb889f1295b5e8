/*
 * Groups image references for sharing: one grand-order image in two sizes, an event share image,
 * and a list of ReportImg entries. Each ReportImg pairs an image in two sizes with a numeric
 * min/max range and colour text. No selection or lookup logic lives here; the class only stores
 * values.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;
import java.util.List;

public class MarketShareImg implements Serializable {
    private String grand_order_img;
    /**
     * The _3x variant sits beside the plain one as an independent string, so either may be null
     * while the other is set.
     */
    private String grand_order_img_3x;
    /**
     * Null until set; each element carries its own range and colour.
     */
    private List<ReportImg> war_report_list;
    private String event_share_img;//分享图片

    public String getGrand_order_img() {
        return grand_order_img;
    }

    public void setGrand_order_img(String grand_order_img) {
        this.grand_order_img = grand_order_img;
    }

    public String getGrand_order_img_3x() {
        return grand_order_img_3x;
    }

    public void setGrand_order_img_3x(String grand_order_img_3x) {
        this.grand_order_img_3x = grand_order_img_3x;
    }

    public List<ReportImg> getWar_report_list() {
        return war_report_list;
    }

    public void setWar_report_list(List<ReportImg> war_report_list) {
        this.war_report_list = war_report_list;
    }

    public String getEvent_share_img() {
        return event_share_img;
    }

    public void setEvent_share_img(String event_share_img) {
        this.event_share_img = event_share_img;
    }

    public static class ReportImg implements Serializable {
        private String war_report_img;
        private String war_report_img_3x;
        /**
         * Both bounds default to 0.0, and nothing here checks that min_value does not exceed
         * max_value, so a range read from data may be empty or inverted.
         */
        private double max_value;
        private double min_value;
        /**
         * Colour kept as text; its format is not checked here.
         */
        private String rgb;

        public String getWar_report_img() {
            return war_report_img;
        }

        public void setWar_report_img(String war_report_img) {
            this.war_report_img = war_report_img;
        }

        public String getWar_report_img_3x() {
            return war_report_img_3x;
        }

        public void setWar_report_img_3x(String war_report_img_3x) {
            this.war_report_img_3x = war_report_img_3x;
        }

        public double getMax_value() {
            return max_value;
        }

        public void setMax_value(double max_value) {
            this.max_value = max_value;
        }

        public double getMin_value() {
            return min_value;
        }

        public void setMin_value(double min_value) {
            this.min_value = min_value;
        }

        public String getRgb() {
            return rgb;
        }

        public void setRgb(String rgb) {
            this.rgb = rgb;
        }
    }
}
