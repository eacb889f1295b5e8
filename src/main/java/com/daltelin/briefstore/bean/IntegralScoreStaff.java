/*
 * Serializable wrapper for group_list, a list of GroupList entries that each pair a jobtitle with
 * a list of IntegralScoreInfo.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;
import java.util.List;

public class IntegralScoreStaff implements Serializable {
    private List<GroupList> group_list;

    public List<GroupList> getGroup_list() {
        return group_list;
    }

    public void setGroup_list(List<GroupList> group_list) {
        this.group_list = group_list;
    }

    /**
     * GroupList is an inner, non-static class, so each instance holds a hidden reference to an
     * enclosing IntegralScoreStaff and can only be created through one; serializing a GroupList
     * also writes out that enclosing object.
     */
    public class GroupList implements Serializable {
        private String jobtitle;
        private List<IntegralScoreInfo> list;

        public String getJobtitle() {
            return jobtitle;
        }

        public void setJobtitle(String jobtitle) {
            this.jobtitle = jobtitle;
        }

        public List<IntegralScoreInfo> getList() {
            return list;
        }

        public void setList(List<IntegralScoreInfo> list) {
            this.list = list;
        }
    }
}
