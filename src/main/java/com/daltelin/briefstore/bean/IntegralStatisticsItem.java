/*
 * One statistics item with a name, a unit, an int total and a list of dated entries. It also has a
 * checked flag for selection, which is its only mutable field.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;
import java.util.List;

public class IntegralStatisticsItem implements Serializable {
    private List<DataList> date_list;
    private String item_name;
    /**
     * The total is stored as given, and nothing here sums date_list to check it; for example,
     * entries scoring 2 and 3 need not give 5.
     */
    private int item_sum_score;
    private String unit;
    /**
     * checked starts false and changes only through setChecked.
     */
    private boolean checked;

    public List<DataList> getDate_list() {
        return date_list;
    }

    public String getItem_name() {
        return item_name;
    }

    public int getItem_sum_score() {
        return item_sum_score;
    }

    public String getUnit() {
        return unit;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public static class DataList implements Serializable {
        private String date;
        private String num;
        private String score;

        public String getDate() {
            return date;
        }

        public String getNum() {
            return num;
        }

        public String getScore() {
            return score;
        }
    }
}
