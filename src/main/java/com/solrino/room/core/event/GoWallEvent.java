/*
 * Mutable event; chatBean stays null until the sender assigns it.
 */
package com.solrino.room.core.event;

import com.solrino.room.core.chat.LiveChatBean;

/**
 * 礼物上墙：chatBean为上墙的礼物消息.
 */
public class GoWallEvent {

    public LiveChatBean chatBean;
}
