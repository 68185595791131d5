/*
 * Summarises a match result: a user count, a new count, a description, a picture URL and the
 * matched users as DataLogin entries.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

public class DataTalkerMatch implements BaseData {

    private int userCount;
    private int newCount;
    private String desc;
    private String hongdouPic;
    private List<DataLogin> userResps;

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    public int getNewCount() {
        return newCount;
    }

    public void setNewCount(int newCount) {
        this.newCount = newCount;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<DataLogin> getUserResps() {
        return userResps;
    }

    public void setUserResps(List<DataLogin> userResps) {
        this.userResps = userResps;
    }

    /**
     * Decided from userCount alone, never from userResps. For example, userCount 3 with a null or
     * empty list still returns true, while 0 or any negative value returns false.
     */
    public boolean hasMatched() {
        boolean result = userCount > 0;
        return result;
    }

    public String getHongdouPic() {
        return hongdouPic;
    }

    public void setHongdouPic(String hongdouPic) {
        this.hongdouPic = hongdouPic;
    }
}
