/*
 * Describes a standards view: a top-level progress number with its level name and date label, four
 * is_* flags, and two lists that reuse the same ItemList type, one for levels and one for score
 * items. ItemList carries both a level and a score-item field plus the same flags, so a single
 * type serves either list and each reader uses the fields that apply. ItemList.toString returns
 * only level_name, so anything that renders items through toString shows just that name.
 */
package com.daltelin.briefstore.bean;

import java.util.List;

/**
 * Neither this class nor ItemList implements Serializable, unlike MarketProgress, which has the
 * same first three fields.
 */
public class MarketStandards {
    /**
     * An int defaulting to 0 here, while ItemList keeps its progress as a String, so comparing the
     * two needs a parse.
     */
    private int progress;
    private String level_name;
    private String date_txt;

    private String is_big_area;
    private String is_sales_area;
    private String is_area;
    private String is_shop;
    /**
     * Both lists share the ItemList type, and either is null until set, so check before iterating.
     */
    private List<ItemList> level_list;
    private List<ItemList> score_item_list;

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getLevel_name() {
        return level_name;
    }

    public void setLevel_name(String level_name) {
        this.level_name = level_name;
    }

    public String getDate_txt() {
        return date_txt;
    }

    public void setDate_txt(String date_txt) {
        this.date_txt = date_txt;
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

    public List<ItemList> getLevel_list() {
        return level_list;
    }

    public void setLevel_list(List<ItemList> level_list) {
        this.level_list = level_list;
    }

    public List<ItemList> getScore_item_list() {
        return score_item_list;
    }

    public void setScore_item_list(List<ItemList> score_item_list) {
        this.score_item_list = score_item_list;
    }


    /**
     * Static nested, so items can be created without an outer MarketStandards.
     */
    public static class ItemList {
        private String level_id;//等级/项目 ID
        private String level_name;
        private String progress;
        private String score_item;
        /**
         * The only int in ItemList; it defaults to 0.
         */
        private int count;

        private String is_big_area;
        private String is_sales_area;
        private String is_area;
        private String is_shop;

        public String getLevel_id() {
            return level_id;
        }

        public void setLevel_id(String level_id) {
            this.level_id = level_id;
        }

        public String getLevel_name() {
            return level_name;
        }

        public void setLevel_name(String level_name) {
            this.level_name = level_name;
        }

        public String getProgress() {
            return progress;
        }

        public void setProgress(String progress) {
            this.progress = progress;
        }

        public String getScore_item() {
            return score_item;
        }

        public void setScore_item(String score_item) {
            this.score_item = score_item;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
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

        /**
         * Returns level_name alone, or null when it is unset; score_item, count, progress and the
         * flags are left out, so an entry from score_item_list whose name sits only in score_item
         * prints as its level_name.
         */
        @Override
        public String toString() {
            return level_name;
        }
    }

}
