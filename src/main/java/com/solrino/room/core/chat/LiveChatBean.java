/*
 * Serializable chat-message record for the live room, exposed as public fields: sender identity
 * and ranks, text, and PK, fans-group, medal, bubble, noble and broadcast payloads. BubbleLoader
 * reads level and bubble to style the message. Two helpers derive the avatar frame URL and the
 * VIP-noble flag, and toString prints a subset of the fields.
 */
package com.solrino.room.core.chat;

import com.solrino.base.bean.data.Bubble;
import com.solrino.base.bean.data.DataEnterRoomInfo;
import com.solrino.base.bean.data.DataIMAvatarDecorFrame;
import com.solrino.base.bean.data.DataIMNoble;
import com.solrino.base.bean.data.DataIMUserMedal;
import com.solrino.base.bean.data.DataPKProp;
import com.solrino.base.bean.data.DataPkEndIMBean;
import com.solrino.base.bean.data.DataPkPlayerUserInfo;
import com.solrino.base.bean.data.FansGroupInfo;
import com.solrino.room.bean.BigGiftBannerBean;
import com.solrino.room.bean.DataBackpackCompoundGift;
import com.solrino.room.bean.DataCommonMsgBean;
import com.solrino.room.bean.DataGlobalBroadcast;

import java.io.Serializable;
import java.util.List;

/**
 * Because the class is Serializable, writing an instance needs every non-null object it
 * references, such as pkProp or bubble, to be serializable too.
 */
public class LiveChatBean implements Serializable {
    public static final int TYPE_FIRST = 52;
    public static final int TYPE_SECOND = 53;
    public static final int TYPE_THIRD = 54;

    public int type;//消息类型
    public String content;//文字内容
    public long uid;
    public String pic;
    public String name;//姓名或者其它
    /**
     * BubbleLoader's default backgrounds split on this value at 50, 100 and 130.
     */
    public int level;
    public boolean isManager;
    public String sign;
    public int upgrade;//升级
    public String fromRoomId;
    public DataPKProp pkProp;//PK道具消息

    public DataPkEndIMBean pkEndMessage; //pk结束消息
    public DataPkPlayerUserInfo pkPlayerInfo; //pk玩家信息

    public int vip;//VIP
    public int userType;//用户类型
    public int memberType;//会员类型
    public int privacyType;//隐私（隐身）设置
    public int gender;
    public int vt; //认证
    public boolean buyFansGroup = false;//是否加入粉丝团
    public String fansGroupName;//粉丝团名称
    public FansGroupInfo fansGroupInfo;
    public int rank;
    public int up;

    public long sequence;

    public List<DataIMUserMedal> userMedals;

    /**
     * Null, or a bubble id of 0 or less, makes BubbleLoader use the level-based default.
     */
    public Bubble bubble;//用户气泡
    public List<DataIMAvatarDecorFrame> avatarDecorFrames;

    public DataIMNoble noble;//贵族

    public DataEnterRoomInfo enterRoomInfo;//进入房间信息
    public DataGlobalBroadcast globalBroadcast;
    public BigGiftBannerBean bigGiftBanner;
    public DataBackpackCompoundGift compoundGift;

    public DataCommonMsgBean commonMsg;

    /**
     * Only the first frame counts; a null or empty list, or a null first entry, yields null.
     */
    public String getDecorFrameUrl() {
        if (avatarDecorFrames != null && avatarDecorFrames.size() > 0) {
            DataIMAvatarDecorFrame decorFrame = avatarDecorFrames.get(0);
            if (decorFrame != null) {
                return decorFrame.getUrl();
            }
        }

        return null;
    }

    public boolean isVipNoble() {
        // True only when vip is exactly 2 and a noble with a positive id is attached; e.g. vip 2
        // with noble id 0 gives false.
        if (vip == 2 && noble != null && noble.getId() > 0) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        // Omits many fields (pkProp, bubble, medals, noble and the payloads) and prints upgrade,
        // pkEndMessage and buyFansGroup under the labels isUpgrade, pkEndIMBean and
        // isBuyFansGroup.
        return "LiveChatBean{" +
                "type=" + type +
                ", content='" + content + '\'' +
                ", uid=" + uid +
                ", pic='" + pic + '\'' +
                ", name='" + name + '\'' +
                ", level=" + level +
                ", isManager=" + isManager +
                ", sign='" + sign + '\'' +
                ", isUpgrade=" + upgrade +
                ", fromRoomId='" + fromRoomId + '\'' +
                ", pkEndIMBean=" + pkEndMessage +
                ", vip=" + vip +
                ", vt=" + vt +
                ", isBuyFansGroup=" + buyFansGroup +
                ", fansGroupName='" + fansGroupName + '\'' +
                ", fansGroupInfo=" + fansGroupInfo +
                ", up=" + up +
                '}';
    }
}
