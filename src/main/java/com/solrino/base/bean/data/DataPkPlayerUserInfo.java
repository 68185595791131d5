/*
 * Read-only PK player view: the player's PK info object alongside nickname, head picture and an
 * int gender code, each null or 0 if unset.
 */
package com.solrino.base.bean.data;

/**
 * PK玩家信息
 */
public class DataPkPlayerUserInfo implements BaseData {
    private DataPlayerPkInfo userPkInfo;
    private String nickname;
    private String headPic;
    private int gender;

    public DataPlayerPkInfo getUserPkInfo() {
        return userPkInfo;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadPic() {
        return headPic;
    }

    public int getGender() {
        return gender;
    }
}
