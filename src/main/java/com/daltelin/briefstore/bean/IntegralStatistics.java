/*
 * One user's row in a statistics list, with a head image, id, name, job title and an int score
 * total that reads 0 when unset.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;

public class IntegralStatistics implements Serializable {
    private String headimg;
    private String id;
    private String jobtitle;
    private String realname;
    private int sum_score;

    public String getHeadimg() {
        return headimg;
    }

    public String getId() {
        return id;
    }

    public String getJobtitle() {
        return jobtitle;
    }

    public String getRealname() {
        return realname;
    }

    public int getSum_score() {
        return sum_score;
    }
}
