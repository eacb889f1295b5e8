/*
 * Models a nested comparison result in three levels: the outer object carries a level name, four
 * is_* flags and a list of PKInfo entries, and each PKInfo is a named time window with start and
 * end text that holds a list of Slist rows of per-participant figures. All three classes implement
 * Serializable, which the whole tree needs because Java serialization walks every nested list
 * element. Nothing is computed here; each member is a plain field accessor.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;
import java.util.List;

public class MarketPKInfo implements Serializable {
    private String level_name;
    /**
     * The four is_* flags are strings rather than booleans and are stored unparsed, so their
     * meaning rests on the exact text supplied; each is null when unset.
     */
    private String is_big_area;
    private String is_sales_area;
    private String is_area;
    private String is_shop;
    /**
     * May be null when never set; code walking the tree should check it before iterating.
     */
    private List<PKInfo> list;

    public String getLevel_name() {
        return level_name;
    }

    public void setLevel_name(String level_name) {
        this.level_name = level_name;
    }

    public String getIs_big_area() {
        return is_big_area;
    }

    public void setIs_big_area(String is_big_area) {
        this.is_big_area = is_big_area;
    }

    public String getIs_sales_area() {
        return is_sales_area;
    }

    public void setIs_sales_area(String is_sales_area) {
        this.is_sales_area = is_sales_area;
    }

    public String getIs_area() {
        return is_area;
    }

    public void setIs_area(String is_area) {
        this.is_area = is_area;
    }

    public String getIs_shop() {
        return is_shop;
    }

    public void setIs_shop(String is_shop) {
        this.is_shop = is_shop;
    }

    public List<PKInfo> getList() {
        return list;
    }

    public void setList(List<PKInfo> list) {
        this.list = list;
    }

    /**
     * Declared static, so an instance needs no enclosing MarketPKInfo and serializing one does not
     * pull an outer object along.
     */
    public static class PKInfo implements Serializable {
        private String name;
        private String start_time;
        private String end_time;
        /**
         * Each window owns its own row list; rows are not shared or linked across windows.
         */
        private List<Slist> slist;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public List<Slist> getSlist() {
            return slist;
        }

        public void setSlist(List<Slist> slist) {
            this.slist = slist;
        }
    }

    /**
     * Also static and Serializable, so rows can be built and serialized on their own.
     */
    public static class Slist implements Serializable {
        private String level_name;
        private String gathering;
        /**
         * The percent and amount fields are kept as text, so no rounding or parsing happens here.
         */
        private String gathering_fin_percent;
        private String pick;
        private String pick_fin_percent;
        /**
         * The only numeric field in a row; it defaults to 0.0 when unset, whereas the String
         * fields default to null.
         */
        private double score;
        private String progress;
        /**
         * Text rather than boolean, so a win check must compare strings.
         */
        private String is_win;

        public String getLevel_name() {
            return level_name;
        }

        public void setLevel_name(String level_name) {
            this.level_name = level_name;
        }

        public String getGathering() {
            return gathering;
        }

        public void setGathering(String gathering) {
            this.gathering = gathering;
        }

        public String getGathering_fin_percent() {
            return gathering_fin_percent;
        }

        public void setGathering_fin_percent(String gathering_fin_percent) {
            this.gathering_fin_percent = gathering_fin_percent;
        }

        public String getPick() {
            return pick;
        }

        public void setPick(String pick) {
            this.pick = pick;
        }

        public String getPick_fin_percent() {
            return pick_fin_percent;
        }

        public void setPick_fin_percent(String pick_fin_percent) {
            this.pick_fin_percent = pick_fin_percent;
        }

        public double getScore() {
            return score;
        }

        public void setScore(double score) {
            this.score = score;
        }

        public String getProgress() {
            return progress;
        }

        public void setProgress(String progress) {
            this.progress = progress;
        }

        public String getIs_win() {
            return is_win;
        }

        public void setIs_win(String is_win) {
            this.is_win = is_win;
        }
    }
}
