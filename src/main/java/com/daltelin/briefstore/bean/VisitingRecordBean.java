/*
 * Groups visiting records by month: the outer object holds a months value and a list of
 * MonthsDataBean rows, each with customer details, a name and job title, date and time, template
 * count, platform type and bgm. Beyond plain getters, a row turns its is_new_customer and
 * customer_sex codes into display labels.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;
import java.util.List;

public class VisitingRecordBean implements Serializable {
    private String months;
    private List<MonthsDataBean> months_data;

    public String getMonths() {
        return months;
    }

    public List<MonthsDataBean> getMonths_data() {
        return months_data;
    }

    public static class MonthsDataBean implements Serializable {
        private String bgm;
        private String customer_id;
        private String customer_name;
        private String customer_tel;
        private String datetime;
        private String id;
        private String is_new_customer;
        private String jobtitle;
        private String month;
        private String num;
        private String platform_type;
        private String realname;
        private String template_num;
        private String time;
        private String customer_sex;

        public String getBgm() {
            return bgm;
        }

        public String getCustomer_id() {
            return customer_id;
        }

        public String getCustomer_name() {
            return customer_name;
        }

        public String getCustomer_tel() {
            return customer_tel;
        }

        public String getDatetime() {
            return datetime;
        }

        public String getId() {
            return id;
        }

        public String getIs_new_customer() {
            return is_new_customer;
        }

        /**
         * Uses "1".equals so a null code does not throw: "1" gives "新客户" (new customer), and
         * anything else, including null or "0", gives "老客户" (existing customer).
         */
        public String getIsNewCustomer() {
            return "1".equals(is_new_customer) ? "新客户" : "老客户";
        }

        public String getJobtitle() {
            return jobtitle;
        }

        public String getMonth() {
            return month;
        }

        public String getNum() {
            return num;
        }

        public String getPlatform_type() {
            return platform_type;
        }

        public String getRealname() {
            return realname;
        }

        /**
         * Only the code "2" maps to "女" (female); every other value, null included, maps to "男"
         * (male).
         */
        public String getSexString() {
            return "2".equals(customer_sex) ? "女" : "男";
        }

        public String getTemplate_num() {
            return template_num;
        }

        public String getTime() {
            return time;
        }

        /**
         * Month is the only writable row field, so a caller can stamp a month on a row.
         */
        public void setMonth(String month) {
            this.month = month;
        }
    }
}
