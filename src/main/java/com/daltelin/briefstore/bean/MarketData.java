/*
 * Holds one set of target and progress figures in two groups: an overall group, and a step_ group
 * with its own name and its own start and end dates. It also carries type, level_name and level_id
 * labels. Every figure is a double and every label a String. The accessors store and return values
 * unchanged, so no method derives a percent, defect or progress value from the others.
 */
package com.daltelin.briefstore.bean;

public class MarketData {

    private String type;
    /**
     * Primitive doubles read as 0.0 until set, so an unset figure cannot be told apart from a real
     * zero.
     */
    private double task_score;
    /**
     * The step-level figures mirror the overall ones below with a step_ prefix; for example,
     * step_get_event_taget_money pairs with get_event_taget_money, and the two are set separately.
     */
    private double step_get_event_taget_money;
    private double step_event_taget_money;
    private double step_defect_event_taget_money;
    /**
     * Nothing keeps this percent in step with the amounts beside it. After step_event_taget_money
     * is set to 200 and step_get_event_taget_money to 50, this field still reads whatever was last
     * set, or 0.0, not a value computed from 50 and 200.
     */
    private double step_get_event_taget_money_percent;
    /**
     * The step dates are plain Strings with no format or order check, so an end date earlier than
     * the start date is stored as given.
     */
    private String step_end_date;
    private String step_start_date;
    private String step_name;
    /**
     * gathering, progress and task_score are independent doubles, and no bound such as 0 to 100 is
     * enforced on progress.
     */
    private double gathering;
    private double event_taget_money;
    private double get_event_taget_money;
    private double defect_event_taget_money;
    private double get_event_taget_money_percent;
    private double progress;
    private String level_name;
    private String level_id;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public double getEvent_taget_money() {
        return event_taget_money;
    }

    public void setEvent_taget_money(double event_taget_money) {
        this.event_taget_money = event_taget_money;
    }

    public double getGet_event_taget_money() {
        return get_event_taget_money;
    }

    public void setGet_event_taget_money(double get_event_taget_money) {
        this.get_event_taget_money = get_event_taget_money;
    }

    public double getDefect_event_taget_money() {
        return defect_event_taget_money;
    }

    public void setDefect_event_taget_money(double defect_event_taget_money) {
        this.defect_event_taget_money = defect_event_taget_money;
    }

    public double getGet_event_taget_money_percent() {
        return get_event_taget_money_percent;
    }

    public void setGet_event_taget_money_percent(double get_event_taget_money_percent) {
        this.get_event_taget_money_percent = get_event_taget_money_percent;
    }

    public String getStep_name() {
        return step_name;
    }

    public void setStep_name(String step_name) {
        this.step_name = step_name;
    }

    public String getStep_start_date() {
        return step_start_date;
    }

    public void setStep_start_date(String step_start_date) {
        this.step_start_date = step_start_date;
    }

    public String getStep_end_date() {
        return step_end_date;
    }

    public void setStep_end_date(String step_end_date) {
        this.step_end_date = step_end_date;
    }

    public double getStep_event_taget_money() {
        return step_event_taget_money;
    }

    public void setStep_event_taget_money(double step_event_taget_money) {
        this.step_event_taget_money = step_event_taget_money;
    }

    public double getStep_get_event_taget_money() {
        return step_get_event_taget_money;
    }

    public void setStep_get_event_taget_money(double step_get_event_taget_money) {
        this.step_get_event_taget_money = step_get_event_taget_money;
    }

    public double getStep_defect_event_taget_money() {
        return step_defect_event_taget_money;
    }

    public void setStep_defect_event_taget_money(double step_defect_event_taget_money) {
        this.step_defect_event_taget_money = step_defect_event_taget_money;
    }

    public double getStep_get_event_taget_money_percent() {
        return step_get_event_taget_money_percent;
    }

    public void setStep_get_event_taget_money_percent(double step_get_event_taget_money_percent) {
        this.step_get_event_taget_money_percent = step_get_event_taget_money_percent;
    }

    public double getTask_score() {
        return task_score;
    }

    public void setTask_score(double task_score) {
        this.task_score = task_score;
    }

    public double getGathering() {
        return gathering;
    }

    public void setGathering(double gathering) {
        this.gathering = gathering;
    }

    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

}
