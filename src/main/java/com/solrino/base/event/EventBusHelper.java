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
            builder.d(false).e(false).d();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void register(Object subscriber) {
        if (!EventBus.getDefault().b(subscriber)) {
            EventBus.getDefault().a(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().b(subscriber)) {
            EventBus.getDefault().c(subscriber);
        }
    }

    public static void post(Object event) {
        EventBus.getDefault().d(event);
    }

    public static void postSticky(Object event) {
        EventBus.getDefault().f(event);
    }

    public static <T> T getSticky(Class<T> eventType){
        return EventBus.getDefault().a(eventType);
    }

    public static <T> T peekSticky(Class<T> eventType){
        return EventBus.getDefault().b(eventType);
    }

    public static boolean isRegistered(Object subscriber) {
        return EventBus.getDefault().g(subscriber);
    }

    //清除粘性事件数据
    public static void clearStickyEvents(){
        EventBus.getDefault().removeAllStickyEvents();
    }

    public static void removeSticky(Object event){
        EventBus.getDefault().e(event);
    }
}
