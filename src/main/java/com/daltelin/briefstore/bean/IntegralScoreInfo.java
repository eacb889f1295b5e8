/*
 * Holds one user's score view: head image, name, job title, total score, a day and a type, plus
 * two lists of ScoreItem, list and task_list. ScoreItem is a wide read-only record of an item's
 * settings and progress, with flags, dates, times, scores and operate fields. Every value is a
 * string except num, the only int, so num reads 0 when unset while the others read null.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;
import java.util.List;

public class IntegralScoreInfo implements Serializable {
    private String day;
    private String headimg;
    private String jobtitle;
    private List<ScoreItem> list;
    private String realname;
    private String score;
    /**
     * task_list shares the ScoreItem type with list, so the same getters apply to entries from
     * either list.
     */
    private List<ScoreItem> task_list;
    private String type;

    public String getDay() {
        return day;
    }

    public String getHeadimg() {
        return headimg;
    }

    public String getJobtitle() {
        return jobtitle;
    }

    public List<ScoreItem> getList() {
        return list;
    }

    public String getRealname() {
        return realname;
    }

    public String getScore() {
        return score;
    }

    public List<ScoreItem> getTask_list() {
        return task_list;
    }

    public String getType() {
        return type;
    }

    public static class ScoreItem implements Serializable {
        /**
         * Dates and times are split into separate text fields, so joining start_date with
         * start_time or checking a range needs parsing by the caller.
         */
        private String end_date;
        private String end_time;
        private String id;
        private String img;
        /**
         * The is_ fields are string flags, so tests must compare their text rather than treat them
         * as booleans.
         */
        private String is_accessory;
        private String is_gps;
        private String is_log_today;
        private String is_must;
        private String is_txt;
        private String item_id;
        private String item_name;
        /**
         * item_score sits beside score as a separate field, and nothing here derives one from the
         * other.
         */
        private String item_score;
        private String level_count;
        private String max_time;
        /**
         * num is the only primitive field, so an absent value reads 0 and cannot be told apart
         * from a real zero.
         */
        private int num;
        /**
         * operate_id and operate_name are separate fields with no link between them here.
         */
        private String operate_id;
        private String operate_name;
        private String score;
        private String start_date;
        private String start_time;
        private String task_type;
        private String tip;
        private String unit;
        private String user_count;

        public String getEnd_date() {
            return end_date;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getId() {
            return id;
        }

        public String getImg() {
            return img;
        }

        public String getIs_accessory() {
            return is_accessory;
        }

        public String getIs_gps() {
            return is_gps;
        }

        public String getIs_log_today() {
            return is_log_today;
        }

        public String getIs_must() {
            return is_must;
        }

        public String getIs_txt() {
            return is_txt;
        }

        public String getItem_id() {
            return item_id;
        }

        public String getItem_name() {
            return item_name;
        }

        public String getItem_score() {
            return item_score;
        }

        public String getLevel_count() {
            return level_count;
        }

        public String getMax_time() {
            return max_time;
        }

        public int getNum() {
            return num;
        }

        public String getOperate_id() {
            return operate_id;
        }

        public String getOperate_name() {
            return operate_name;
        }

        public String getScore() {
            return score;
        }

        public String getStart_date() {
            return start_date;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getTask_type() {
            return task_type;
        }

        public String getTip() {
            return tip;
        }

        public String getUnit() {
            return unit;
        }

        public String getUser_count() {
            return user_count;
        }
    }
}
