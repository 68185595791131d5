/*
 * Holds an avatar frame listing: the full list of DataAvatarFrame entries, a separate selected
 * list, a user record and a reminder text. It has no logic, and each getter returns the stored
 * reference, which is null until set.
 */
package com.solrino.person.network.data;

import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.data.DataAvatarFrame;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

public class DataAvatarDecor implements BaseData {

    private String reminder;

    private DataLogin userResp;

    private List<DataAvatarFrame> data;

    /**
     * selected is kept apart from data; nothing here checks that its entries also appear in data.
     */
    private List<DataAvatarFrame> selected;

    public String getReminder() {
        return reminder;
    }

    public void setReminder(String reminder) {
        this.reminder = reminder;
    }

    public DataLogin getUserResp() {
        return userResp;
    }

    public void setUserResp(DataLogin userResp) {
        this.userResp = userResp;
    }

    public List<DataAvatarFrame> getData() {
        return data;
    }

    public void setData(List<DataAvatarFrame> data) {
        this.data = data;
    }

    public List<DataAvatarFrame> getSelected() {
        return selected;
    }

    public void setSelected(List<DataAvatarFrame> selected) {
        this.selected = selected;
    }
}
