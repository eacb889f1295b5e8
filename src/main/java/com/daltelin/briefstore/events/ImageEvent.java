/*
 * Immutable value object carrying an image kind (one of the IMAGE_ constants), an image count and
 * an overall total, all fixed once by the constructor.
 */
package com.daltelin.briefstore.events;

public class ImageEvent {
    private int type;

    private int count;// 图片个数

    private int sum;// 总个数

    public static final int IMAGE_PRODUCT =1;// 产品图片

    public static final int IMAGE_CASE = 2;// 案例图片

    public static final int IMAGE_TEMPLATE = 3;// 模板图片

    /**
     * Nothing checks that type is one of the constants or that count stays within sum; any ints
     * are stored as given.
     */
    public ImageEvent(int type, int count, int sum) {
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
