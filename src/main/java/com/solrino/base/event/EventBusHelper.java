/*
 * Sets up the app's single default EventBus once, in a static initializer that runs the first time
 * this class is used, and exposes it through static helpers. The builder gets the generated
 * subscriber index and is passed to the common service before it is installed. Logging and events
 * for posts with no subscribers are turned off. Any exception during setup is printed and
 * swallowed.
 */
package com.solrino.base.event;

import com.solrino.base.user.ServiceLocator;
import com.solrino.subscriberindex.MainSubscriberIndex;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusBuilder;

public class EventBusHelper {

    static {
        try {
            EventBusBuilder builder = EventBus.builder();
            builder.addIndex(new MainSubscriberIndex());
            /**
             * 赋值到 ServiceLocator
             */
            ServiceLocator.getInstance().getCommonService().initEventBus(builder);
            builder.logNoSubscriberMessages(false).sendNoSubscriberEvent(false).installDefaultEventBus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checking first makes a repeated register call harmless, since EventBus rejects a subscriber
     * that is registered twice.
     */
    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }

    public static void postSticky(Object event) {
        EventBus.getDefault().postSticky(event);
    }

    /**
     * Unlike peekSticky, this removes the sticky event, so a second call for the same type returns
     * null until another one is posted.
     */
    public static <T> T getSticky(Class<T> eventType){
        return EventBus.getDefault().removeStickyEvent(eventType);
    }

    public static <T> T peekSticky(Class<T> eventType){
        return EventBus.getDefault().getStickyEvent(eventType);
    }

    public static boolean isRegistered(Object subscriber) {
        return EventBus.getDefault().isRegistered(subscriber);
    }

    //清除粘性事件数据
    public static void clearStickyEvents(){
        EventBus.getDefault().removeAllStickyEvents();
    }

    public static void removeSticky(Object event){
        EventBus.getDefault().removeStickyEvent(event);
    }
}
