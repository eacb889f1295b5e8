/*
 * Holds an overall task score and a list of TaskScore rows, each naming one item and the score it
 * got.
 */
package com.daltelin.briefstore.bean;

import java.util.List;

public class MarketTaskScore {
    private double task_score;
    private List<TaskScore> list;

    public double getTask_score() {
        return task_score;
    }

    public void setTask_score(int task_score) {
        this.task_score = task_score;
    }

    public List<TaskScore> getList() {
        return list;
    }

    public void setList(List<TaskScore> list) {
        this.list = list;
    }

    /**
     * A non-static inner class, so every TaskScore is bound to an enclosing MarketTaskScore and
     * must be created through one, as in outer.new TaskScore().
     */
    public class TaskScore {
        private String item_name;
        private double get_score;

        public String getItem_name() {
            return item_name;
        }

        public void setItem_name(String item_name) {
            this.item_name = item_name;
        }

        public double getGet_score() {
            return get_score;
        }

        public void setGet_score(double get_score) {
            this.get_score = get_score;
        }
    }
}
