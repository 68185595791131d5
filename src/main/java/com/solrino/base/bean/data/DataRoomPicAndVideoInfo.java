/*
 * Holds a room's media list and background picture list, together with a maximum size and an
 * out-of-array flag. getPicUrls derives a list of file names from the media list by keeping only
 * the entries whose media type is 4.
 */
package com.solrino.base.bean.data;

import java.util.ArrayList;
import java.util.List;

public class DataRoomPicAndVideoInfo implements BaseData {
    private static final long serialVersionUID = -1118670593739480867L;
    /**
     * Stored as given; getPicUrls does not use it to cap the list it returns.
     */
    private int maxSize;
    private boolean outOfArray;
    private List<DataRoomPicAndVideo> data;
    private List<DataRoomPicAndVideo> backPicList;

    public int getMaxSize() {
        return maxSize;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public boolean isOutOfArray() {
        return outOfArray;
    }

    public void setOutOfArray(boolean outOfArray) {
        this.outOfArray = outOfArray;
    }

    public List<DataRoomPicAndVideo> getData() {
        return data;
    }

    public void setData(List<DataRoomPicAndVideo> data) {
        this.data = data;
    }

    public List<DataRoomPicAndVideo> getBackPicList() {
        return backPicList;
    }

    public void setBackPicList(List<DataRoomPicAndVideo> backPicList) {
        this.backPicList = backPicList;
    }

    /**
     * Returns a new list on every call, which is empty when data is null or empty. For entries
     * with media types 4, 2 and 4 it returns the two type-4 file names in their original order.
     * backPicList is not consulted.
     */
    public ArrayList<String> getPicUrls() {
        ArrayList<String> picUlrs = new ArrayList<>();
        if (data != null && data.size() > 0) {
            for (DataRoomPicAndVideo i : data) {
                if (i.getMediaType() == 4) {
                    picUlrs.add(i.getFileName());
                }
            }
        }
        return picUlrs;
    }

    /**
     * backPicList is left out of this output.
     */
    @Override
    public String toString() {
        return "DataRoomPicAndVideoInfo{" +
                "maxSize=" + maxSize +
                ", outOfArray=" + outOfArray +
                ", data=" + data +
                '}';
    }
}
