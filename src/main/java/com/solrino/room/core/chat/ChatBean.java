/*
 * Being Serializable, it can be put into a Bundle or Intent extra; its fields are public and
 * default to false and null.
 */
package com.solrino.room.core.chat;

import java.io.Serializable;
import com.solrino.base.bean.data.FansGroupInfo;

/**
 * 大礼物横幅里带的送礼者聊天信息：粉丝团信息和送礼扩展字段（ext，URL编码的JSON）.
 */
public class ChatBean implements Serializable {

    public boolean buyFansGroup;
    public FansGroupInfo fansGroup;
    public String ext;
}
