/*
 * A request body filled only through setters: the target uid, an int type and the
 * UserCharacterResp card to write. It has no getters.
 */
package com.solrino.base.bean.data;

/**
 * 修改用户资料卡的请求体
 */
public class EditCharacterDataBean implements BaseData {
    private long uid;
    private int type;
    private UserCharacterResp character;

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCharacter(UserCharacterResp character) {
        this.character = character;
    }
}
