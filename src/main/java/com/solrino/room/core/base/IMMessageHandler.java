/*
 * Single-method interface, so a handler can be written as a lambda.
 */
package com.solrino.room.core.base;

import android.os.Message;

/**
 * 直播间IM消息的分类处理者，按消息类型注册到LiveRoomPresenter。
 * 返回true表示该消息已处理，直播间不再按默认流程处理.
 */
public interface IMMessageHandler {

    boolean handleRoomMessage(Message msg);
}
