/*
 * Maps the chat and session screens to their main-thread EventBus handlers, so registering them
 * needs no reflective method scan. A static block fills a class-keyed map once, when the class is
 * first loaded. EventBus then queries the map through getSubscriberInfo.
 */
package com.solrino.subscriberindex;

import com.solrino.base.event.ChatRoomEvent;
import com.solrino.im.chat.chatroom.groupchat.GroupChatActivity;
import com.solrino.im.ui.MessageListDialogFragment;
import com.solrino.im.message.MessageBuffer;
import com.solrino.im.message.MessageQueue;
import com.solrino.im.message.MessageRef;
import com.solrino.im.session.list.SessionListFragment;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Holds no instance state, so every instance answers from the same static map.
 */
public class ImSubscriberIndex implements org.greenrobot.eventbus.meta.SubscriberInfoIndex {

    /**
     * Written only during static initialisation, with three entries, and read-only after that.
     */
    private static final Map<Class<?>, org.greenrobot.eventbus.meta.SubscriberInfo> subscriberInfos = new HashMap<>();

    static {

        // SessionListFragment gets two onEventMainThread overloads, told apart by their
        // MessageBuffer and MessageRef parameters. Each type must match the declared parameter
        // exactly, or the method lookup by name and type fails.
        putSubscriberInfo(
                new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(SessionListFragment.class,
                        true, new org.greenrobot.eventbus.meta.SubscriberMethodInfo[]{
                        new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEventMainThread", MessageBuffer.class,
                                ThreadMode.MAIN),
                        new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEventMainThread", MessageRef.class,
                                ThreadMode.MAIN),
                }));

        // The method name given as a string must match the real method name, because renaming the
        // handler without changing this entry breaks the lookup.
        putSubscriberInfo(
                new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(GroupChatActivity.class,
                        true, new org.greenrobot.eventbus.meta.SubscriberMethodInfo[]{
                        new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEventMainThread", ChatRoomEvent.class,
                                ThreadMode.MAIN),
                }));

        putSubscriberInfo(
                new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(MessageListDialogFragment.class,
                        true, new org.greenrobot.eventbus.meta.SubscriberMethodInfo[]{
                        new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEventMainThread", MessageQueue.class,
                                ThreadMode.MAIN),
                }));
    }

    /**
     * HashMap.put overwrites by key, so a repeated class keeps only its last entry.
     */
    private static void putSubscriberInfo(org.greenrobot.eventbus.meta.SubscriberInfo subscriberInfo) {
        subscriberInfos.put(subscriberInfo.getSubscriberClass(), subscriberInfo);
    }

    @Override
    public org.greenrobot.eventbus.meta.SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Matches only the exact class passed in, with no walk up the class hierarchy in this
        // call.
        org.greenrobot.eventbus.meta.SubscriberInfo info = subscriberInfos.get(subscriberClass);
        // A null result signals an unindexed class, and EventBus then discovers its handlers by
        // reflection.
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
