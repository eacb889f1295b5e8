/*
 * Groups order rows by month: one months label plus the list of MonthsDataBean rows under it.
 * toString returns only the label, so any code that renders the object through toString shows just
 * that text. Both this class and the row type implement Serializable, and every field is a plain
 * value behind a getter and setter.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;
import java.util.List;

public class OrderBean implements Serializable {

    private String months;
    /**
     * Null until set; the getter returns this same list, not a copy.
     */
    private List<MonthsDataBean> months_data;

    public String getMonths() {
        return months;
    }

    public void setMonths(String months) {
        this.months = months;
    }

    public List<MonthsDataBean> getMonths_data() {
        return months_data;
    }

    public void setMonths_data(List<MonthsDataBean> months_data) {
        this.months_data = months_data;
    }

    /**
     * Returns the months field as it stands, with no other fields included; an unset label makes
     * this return null.
     */
    @Override
    public String toString() {
        return months;
 }

    /**
     * One row within a month. It has its own months field, which is set separately and is not
     * copied from the outer label.
     */
    public static class MonthsDataBean implements Serializable {
        private String id;
        private String createdate;
        private String level_name;
        private String realname;
        private String months;
        /**
         * A string, so summing rows needs parsing first; a value that cannot be parsed would fail
         * at that point, not here.
         */
        private String total_amount;
        private String reason;
        /**
         * A string rather than a boolean; nothing here checks which values it holds.
         */
        private String is_count;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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

        public String getMonths() {
            return months;
        }

        public void setMonths(String months) {
            this.months = months;
        }

        public String getTotal_amount() {
            return total_amount;
        }

        public void setTotal_amount(String total_amount) {
            this.total_amount = total_amount;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getIs_count() {
            return is_count;
        }

        public void setIs_count(String is_count) {
            this.is_count = is_count;
        }
    }
}
