/*
 * Same shape as IntegralScoreStaff: group_list holds GroupList entries, each a jobtitle plus a
 * list of IntegralStatistics, but nothing in this class is Serializable.
 */
package com.daltelin.briefstore.bean;

import java.util.List;

public class IntegralStatistics_SC {
    private List<GroupList> group_list;

    public List<GroupList> getGroup_list() {
        return group_list;
    }

    public void setGroup_list(List<GroupList> group_list) {
        this.group_list = group_list;
    }

    /**
     * A non-static inner class, so each instance needs an enclosing IntegralStatistics_SC to be
     * constructed.
     */
    public class GroupList {
        private String jobtitle;
        private List<IntegralStatistics> list;

        public String getJobtitle() {
            return jobtitle;
        }

        public void setJobtitle(String jobtitle) {
            this.jobtitle = jobtitle;
        }

        public List<IntegralStatistics> getList() {
            return list;
        }

        public void setList(List<IntegralStatistics> list) {
            this.list = list;
        }
    }
}
