/*
 * Holds the background picture and video list for a photo group; the getter and setter pass the
 * list through without copying.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataPhotoGroupBgInfo implements BaseData {

    private List<DataRoomPicAndVideo> backPicList;

    public List<DataRoomPicAndVideo> getBackPicList() {
        return backPicList;
    }

    public void setBackPicList(List<DataRoomPicAndVideo> backPicList) {
        this.backPicList = backPicList;
    }
}
