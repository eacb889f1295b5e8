/*
 * Immutable value object that stores a kind flag, a count and a total at construction and only
 * reads them back; PRODUCT and CASE name the two kinds.
 */
package com.daltelin.briefstore.events;

public class DataEvent {
    public static final int PRODUCT = 1;
    public static final int CASE = 2;
    private int type;
    private int count;// 个数

    private int sum;// 总体积/总面积

    public DataEvent(int type, int count, int sum) {
        this.type = type;
        this.count = count;
        this.sum = sum;
    }

    public int getType() {
        return type;
    }

    public int getCount() {
        return count;
    }

    public int getSum() {
        return sum;
    }
}
