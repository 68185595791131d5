/*
 * Static helper that turns a chat message's JSON content into DataChatMsgContent through
 * JsonUtils. The private constructor prevents instances.
 */
package com.solrino.base.im.chat;

import com.solrino.base.bean.data.DataChatMsgContent;
import com.solrino.base.utils.JsonUtils;

/**
 * 聊天消息内容 (json) 解析.
 */
public class ChatMsgParser {

    private ChatMsgParser() {
    }

    /**
     * @return 解析失败或内容为空时返回 null
     */
    public static DataChatMsgContent parse(String content) {
        return JsonUtils.fromJson(content, DataChatMsgContent.class);
    }
}
