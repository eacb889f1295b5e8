/*
 * Models a payment record grouped by month. The outer object holds a months value, a sum and a
 * list of MonthsBean rows, and each row holds its own money, sum, month, order name, preview,
 * remarks, status and time text. All values are strings, so any arithmetic on money or sums needs
 * parsing by the caller. Both levels are Serializable, and recordlist is null until something
 * fills it.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;
import java.util.List;

public class PayRecordBean implements Serializable {
    private String months;
    private List<MonthsBean> recordlist;
    private String sum;

    public String getMonths() {
        return months;
    }

    public List<MonthsBean> getRecordlist() {
        return recordlist;
    }

    public String getSum() {
        return sum;
    }

    public static class MonthsBean implements Serializable {
        private String author_status;
        private String money;
        private String month;
        private String order_name;
        private String preview;
        private String remarks;
        private String sum;
        private String time_txt;

        public String getAuthor_status() {
            return author_status;
        }

        public String getMoney() {
            return money;
        }

        public String getMonth() {
            return month;
        }

        public String getOrder_name() {
            return order_name;
        }

        public String getPreview() {
            return preview;
        }

        public String getRemarks() {
            return remarks;
        }

        public String getSum() {
            return sum;
        }

        public String getTime_txt() {
            return time_txt;
        }

        /**
         * Month and sum are the only writable row fields, so a caller can stamp a month or adjust
         * a row sum while every other field stays as loaded.
         */
        public void setMonth(String month) {
            this.month = month;
        }

        public void setSum(String sum) {
            this.sum = sum;
        }
    }
}
