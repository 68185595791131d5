package com.solrino.base.bean.data;

import java.util.List;

/**
 * Carries the music choices for a room as two DataMediaRes lists, background music and other
 * resources, plus a count of music the user has added. The getters return the lists as stored, so
 * they are null if never set.
 */
public class DataMusicList implements BaseData {

    private List<DataMediaRes> backgroundMusicRespList;

    private List<DataMediaRes> resourceRespList;

    /**
     * Set on its own and not derived from either list.
     */
    private int userAddMusicNum;

    public List<DataMediaRes> getBackgroundMusicRespList() {
        return backgroundMusicRespList;
    }

    public void setBackgroundMusicRespList(List<DataMediaRes> backgroundMusicRespList) {
        this.backgroundMusicRespList = backgroundMusicRespList;
    }

    public List<DataMediaRes> getResourceRespList() {
        return resourceRespList;
    }

    public void setResourceRespList(List<DataMediaRes> resourceRespList) {
        this.resourceRespList = resourceRespList;
    }

    public int getUserAddMusicNum() {
        return userAddMusicNum;
    }

    public void setUserAddMusicNum(int userAddMusicNum) {
        this.userAddMusicNum = userAddMusicNum;
    }

    @Override
    public String toString() {
        return "DataMusicList{" + "backgroundMusicRespList="
                + backgroundMusicRespList + ", resourceRespList=" + resourceRespList + '}';
    }
}
