/*
 * Serializable wrapper pairing analysis text with a list of DataOrderContrast rows, the same shape
 * DataCountContrast uses for its own row type.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;
import java.util.List;

public class DataOrderContrast_SC implements Serializable {

    private String analysis;
    private List<DataOrderContrast> list;

    public String getAnalysis() {
        return analysis;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public List<DataOrderContrast> getList() {
        return list;
    }

    public void setList(List<DataOrderContrast> list) {
        this.list = list;
    }


}
