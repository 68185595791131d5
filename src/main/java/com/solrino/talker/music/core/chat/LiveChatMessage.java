/*
 * Serializable record for one live chat entry: the type code says what kind of line it is, and the
 * public fields hold the sender's details, the text and extra data that only some kinds fill in.
 * It has no logic beyond toString, which builds a debug string.
 */
package com.solrino.talker.music.core.chat;

import com.solrino.base.bean.data.DataPkEndIMBean;
import com.solrino.base.bean.data.FansGroupInfo;

import java.io.Serializable;

public class LiveChatMessage  implements Serializable {

    /**
     * Codes for the type field are not contiguous (1, 4, then 50 to 55), so compare against these
     * constants rather than testing ranges; TYPE_INVALID marks an entry with no usable type.
     */
    public static final int TYPE_SYSTEM = 1;
    public static final int TYPE_GIFT = 4;
    public static final int TYPE_INVALID = -1;
    public static final int TYPE_ENTER = 50;
    public static final int TYPE_LEAVE = 51;
    public static final int TYPE_FOLLOW = 52;
    public static final int TYPE_SHARE = 53;
    public static final int TYPE_PK = 54;
    public static final int TYPE_FANS_GROUP = 55;

    public int type;
    public String content;
    public long uid;
    public String pic;
    public String name;
    public int level;
    public boolean isManager;
    public String sign;
    public int isUpgrade;
    public String fromRoomId;
    public DataPkEndIMBean pkEndIMBean;
    public int vip;
    public int vt;


    public boolean isBuyFansGroup;
    public String fansGroupName;
    public FansGroupInfo fansGroupInfo;
    public int status;
    public int up;

    /**
     * Builds the string by concatenation, so null strings print as "null" and nested objects such
     * as pkEndIMBean and fansGroupInfo appear through their own toString.
     */
    @Override
    public String toString() {
        return "LiveChatBean{" +
                "type=" + type +
                ", content='" + content + '\'' +
                ", uid=" + uid +
                ", pic='" + pic + '\'' +
                ", name='" + name + '\'' +
                ", level=" + level +
                ", isManager=" + isManager +
                ", sign='" + sign + '\'' +
                ", isUpgrade=" + isUpgrade +
                ", fromRoomId='" + fromRoomId + '\'' +
                ", pkEndIMBean=" + pkEndIMBean +
                ", vip=" + vip +
                ", vt=" + vt +
                ", isBuyFansGroup=" + isBuyFansGroup +
                ", fansGroupName='" + fansGroupName + '\'' +
                ", fansGroupInfo=" + fansGroupInfo +
                ", up=" + up +
                '}';
    }


}
