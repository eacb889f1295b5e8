/*
 * Carries two breakdowns of orders by channel, one by money and one by count. Each entry pairs a
 * channel name with its amount and a percent. The two lists are separate, and nothing here matches
 * their entries by index or checks that the percents add up to any total.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;
import java.util.List;

public class DataOrderChannel implements Serializable {
    private List<OrderMoney> order_money_list;
    private List<OrderNum> order_num_list;

    public List<OrderMoney> getOrder_money_list() {
        return order_money_list;
    }

    public List<OrderNum> getOrder_num_list() {
        return order_num_list;
    }

    public static class OrderMoney implements Serializable {
        private String channel_name;
        private double money;
        private double percent;

        public String getChannel_name() {
            return channel_name;
        }

        public double getMoney() {
            return money;
        }

        public double getPercent() {
            return percent;
        }
    }

    public static class OrderNum implements Serializable {
        private String channel_name;
        /**
         * The count is kept as text, unlike money, so callers must parse it before any arithmetic.
         */
        private String num;
        private double percent;

        public String getChannel_name() {
            return channel_name;
        }

        public String getNum() {
            return num;
        }

        public double getPercent() {
            return percent;
        }
    }
}
