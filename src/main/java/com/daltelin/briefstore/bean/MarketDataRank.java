/*
 * Holds one ranking row: a double sum and score, a level_name, and is_mine as text rather than a
 * boolean, so a caller testing is_mine must compare strings.
 */
package com.daltelin.briefstore.bean;

public class MarketDataRank {

    /**
     * sum and score read as 0.0 until they are set.
     */
    private double sum;
    private String level_name;
    private String is_mine;
    private double score;

    public String getLevel_name() {
        return level_name;
    }

    public void setLevel_name(String level_name) {
        this.level_name = level_name;
    }

    public double getSum() {
        return sum;
    }

    public void setSum(double sum) {
        this.sum = sum;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public String getIs_mine() {
        return is_mine;
    }

    public void setIs_mine(String is_mine) {
        this.is_mine = is_mine;
    }
}
