package com.solrino.im.bean;

import com.solrino.live.network.entity.data.DataLogin;

/**
 * 聊天室成员信息
 */

public class DataChatRoomMember extends DataLogin {
}
