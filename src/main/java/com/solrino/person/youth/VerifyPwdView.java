package com.solrino.person.youth;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataPassword;

/**
 * 青少年模式
 * 输入密码
 */

public interface VerifyPwdView extends BaseView {
    /**
     * 校验密码成功
     */
    void onVerifySuccess();

    /**
     * 获取用户密码信息
     */
    void onPasswordInfo(DataPassword data);
}
