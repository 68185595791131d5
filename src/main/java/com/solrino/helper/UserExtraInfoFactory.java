/*
 * Builds UserExtraInfo objects from login data, from explicit fields, from identification data or
 * from IM noble data. Each method creates a new object and sets user type, member type and noble
 * info. VIP status and noble height are set only on some paths; the others keep the constructor's
 * defaults.
 */
package com.solrino.helper;

import com.solrino.base.bean.data.DataIMNoble;
import com.solrino.base.bean.data.DataNoble;
import com.solrino.base.bean.data.UserExtraInfo;
import com.solrino.base.bean.data.UserIdentificationInfo;
import com.solrino.live.network.entity.data.DataLogin;

public class UserExtraInfoFactory {

    /**
     * login时获得UserExtraInfo
     */
    public static UserExtraInfo fromLogin(DataLogin data, int nobleHeight) {
        // A null login yields a blank object rather than null.
        if (data == null) {
            return new UserExtraInfo();
        }
        UserExtraInfo extraInfo = new UserExtraInfo();
        extraInfo.setUserType(data.getNewUserType());
        // Only the value 1 means VIP; 0 or any other value stores false.
        extraInfo.setVip(data.getIsVip() == 1); //如果是vip,就直接设置为true
        extraInfo.setMemberType(data.getMemberType());
        extraInfo.setUserNobleResp(data.getUserNobleResp());
        extraInfo.setNobleHeight(nobleHeight);
        return extraInfo;
    }

    /**
     * 根据各字段获得UserExtraInfo
     *
     * @param newUserTypeValue 用户类型
     * @param isVip     是否是vip
     * @param im_type   成员类型
     */
    public static UserExtraInfo createExtraInfo(int newUserTypeValue, boolean isVip, int im_type, DataNoble noble, int height) {
        // Copies the arguments one to one with no checks, so a null noble is stored as is.
        UserExtraInfo userExtraInfo = new UserExtraInfo();
        userExtraInfo.setUserType(newUserTypeValue);
        userExtraInfo.setVip(isVip);
        userExtraInfo.setMemberType(im_type);
        userExtraInfo.setUserNobleResp(noble);
        userExtraInfo.setNobleHeight(height);

        return userExtraInfo;
    }

    /**
     * 用户认证时获得UserExtraInfo
     */
    public static UserExtraInfo fromIdentification(UserIdentificationInfo identificationInfo) {
        // VIP is always false on this path, and the noble height keeps its default.
        if (identificationInfo == null) {
            return new UserExtraInfo();
        }
        UserExtraInfo extraInfo = new UserExtraInfo();
        extraInfo.setUserType(identificationInfo.getUsertype());
        extraInfo.setVip(false);
        extraInfo.setMemberType(identificationInfo.getMemberType());
        extraInfo.setUserNobleResp(identificationInfo.getNoble());
        return extraInfo;
    }

    /**
     * 使用IM贵族信息获得UserExtraInfo
     */
    public static UserExtraInfo fromIMNoble(int uesrType, int memberType, DataIMNoble noble) {
        UserExtraInfo extraInfo = new UserExtraInfo();
        extraInfo.setUserType(uesrType);
        extraInfo.setMemberType(memberType);
        
        // A DataNoble is always attached, left empty when noble is null, so readers see a non-null
        // noble object. The IM textColor is copied into the noble's color field.
        DataNoble userNoble = new DataNoble();
        if (noble != null) {
            userNoble.setNobleId(noble.getId());
            userNoble.setName(noble.getName());
            userNoble.setLevel(noble.getLevel());
            userNoble.setIconUrl(noble.getIconUrl());
            userNoble.setIconWidth(noble.getIconWidth());
            userNoble.setIconHeight(noble.getIconHeight());
            userNoble.setEnterLottieId(noble.getEnterLottieId());
            userNoble.setColor(noble.getTextColor());
        }
        extraInfo.setUserNobleResp(userNoble);
        // The height is always the USER_NOBLE_LIVE_HEIGHT constant rather than a caller-supplied
        // value.
        extraInfo.setNobleHeight(UserExtraInfo.USER_NOBLE_LIVE_HEIGHT);
        return extraInfo;
    }
}
