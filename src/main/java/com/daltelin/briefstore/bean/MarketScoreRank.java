/*
 * Ranking table made of a list of ScoreRank rows, plus the current user's own score and position
 * stored as numbers.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;
import java.util.List;

public class MarketScoreRank implements Serializable {
    private List<ScoreRank> list;
    /**
     * Primitive fields default to 0 when never set, so a zero here cannot be told apart from a
     * missing value.
     */
    private double my_integral;
    private int my_ranking;

    public List<ScoreRank> getList() {
        return list;
    }

    public double getMy_integral() {
        return my_integral;
    }

    public int getMy_ranking() {
        return my_ranking;
    }

    public static class ScoreRank implements Serializable {
        private String headimg;
        /**
         * Unlike the outer my_integral and my_ranking, each row keeps its score and rank as
         * strings, so comparing a row with the outer numbers needs a parse first.
         */
        private String integral;
        private String ranking;
        private String realname;
        private String type_name;

        public String getHeadimg() {
            return headimg;
        }

        public String getIntegral() {
            return integral;
        }

        public String getRanking() {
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
