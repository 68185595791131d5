/*
 * Pairs one letter with the DataAreaCode entries listed under it. The accessors pass the list
 * through by reference, and toString prints both fields.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataAreaContainer implements BaseData {

    private String letter;

    /**
     * Null until set. The getter returns this list itself, so edits by a caller show up here.
     */
    private List<DataAreaCode> areaCodeRespList;


    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public List<DataAreaCode> getAreaCodeRespList() {
        return areaCodeRespList;
    }

    public void setAreaCodeRespList(List<DataAreaCode> areaCodeRespList) {
        this.areaCodeRespList = areaCodeRespList;
    }

    @Override
    public String toString() {
        return "DataAreaContainer{" +
                "letter='" + letter + '\'' +
                ", areaCodeRespList=" + areaCodeRespList +
                '}';
    }
}
