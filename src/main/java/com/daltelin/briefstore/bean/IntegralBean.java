/*
 * Holds a list of ranked users together with the current user's own integral and ranking as text.
 * Each entry has a head image, integral, real name, type name and an int ranking.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;
import java.util.List;

public class IntegralBean implements Serializable {
    private List<ListBean> list;
    private String my_integral;
    private String my_ranking;

    public List<ListBean> getList() {
        return list;
    }

    public String getMy_integral() {
        return my_integral;
    }

    public String getMy_ranking() {
        return my_ranking;
    }

    public static class ListBean implements Serializable {
        private String headimg;
        private String integral;
        /**
         * This ranking is an int, while my_ranking above is a string, so comparing the two needs a
         * parse.
         */
        private int ranking;
        private String realname;
        private String type_name;

        public String getHeadimg() {
            return headimg;
        }

        public String getIntegral() {
            return integral;
        }

        public int getRanking() {
            return ranking;
        }

        public String getRealname() {
            return realname;
        }

        public String getType_name() {
            return type_name;
        }
    }
}
