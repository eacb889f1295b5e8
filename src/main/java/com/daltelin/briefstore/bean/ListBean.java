/*
 * Generic page of results that holds the total count, the number of pages and one page's list, all
 * read-only because the class has no setters.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Page wrapper of list replies: data = {"count":..,"pages":..,"list":[..]}.
 */
public class ListBean<T> implements Serializable {
    private int count;
    private int pages;
    private List<T> list;

    public int getCount() {
        return count;
    }

    public int getPages() {
        return pages;
    }

    public List<T> getList() {
        return list;
    }
}
