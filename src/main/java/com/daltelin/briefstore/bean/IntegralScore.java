/*
 * Holds a score setup for a job title: two lists of Score items, item_list and must_item_list, ids
 * for the setup and the job title, and a status. The outer object and each Score both have a
 * status with a setter. Status can therefore be changed in place, while every other value stays as
 * created.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;
import java.util.List;

public class IntegralScore implements Serializable {
    private String gani_score_level_job_id;
    private List<Score> item_list;
    private String jobtitle;
    private String jobtitle_gid;
    /**
     * This list is separate from item_list but uses the same Score type, so nothing in an entry
     * tells which list it came from.
     */
    private List<Score> must_item_list;
    private String status;

    public String getGani_score_level_job_id() {
        return gani_score_level_job_id;
    }

    public List<Score> getItem_list() {
        return item_list;
    }

    public String getJobtitle() {
        return jobtitle;
    }

    public String getJobtitle_gid() {
        return jobtitle_gid;
    }

    public List<Score> getMust_item_list() {
        return must_item_list;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public static class Score implements Serializable {
        private String item_id;
        private String item_name;
        private String score;
        private String status;
        private String unit;

        public String getItem_id() {
            return item_id;
        }

        public String getItem_name() {
            return item_name;
        }

        public String getScore() {
            return score;
        }

        public String getStatus() {
            return status;
        }

        public String getUnit() {
            return unit;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
