/*
 * Wraps backgroundImgList, a list of DataRadioBackGround entries stored and returned by reference
 * and null until set.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataRadioBackGroundList implements BaseData {

    private List<DataRadioBackGround> backgroundImgList;

    public List<DataRadioBackGround> getBackgroundImgList() {
        return backgroundImgList;
    }

    public void setBackgroundImgList(List<DataRadioBackGround> backgroundImgList) {
        this.backgroundImgList = backgroundImgList;
    }
}
