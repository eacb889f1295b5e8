/*
 * Base bean holding one package-private sortLetters string that subclasses inherit, set and read
 * through a plain accessor pair.
 */
package com.daltelin.briefstore.bean;

public class BasePinynBean {

    String sortLetters;// 显示数据拼音的首字母

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }


}
