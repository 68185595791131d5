/*
 * Body object holding one TalkerUserInfoResp. The field is package-private, so classes in this
 * package can also reach it without the accessors.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.data.TalkerUserInfoResp;

public class RespTalkerUserInfo implements BaseData {

    TalkerUserInfoResp talkerUserInfoResp;

    public TalkerUserInfoResp getTalkerUserInfoResp() {
        return talkerUserInfoResp;
    }

    public void setTalkerUserInfoResp(TalkerUserInfoResp talkerUserInfoResp) {
        this.talkerUserInfoResp = talkerUserInfoResp;
    }
}
