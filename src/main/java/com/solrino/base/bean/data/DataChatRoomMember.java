package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

/**
 * 群成员
 */
public class DataChatRoomMember extends DataLogin {
}
