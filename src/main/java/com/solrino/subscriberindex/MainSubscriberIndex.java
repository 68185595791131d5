/*
 * Lists, for the main app screens and presenters, which methods receive which EventBus event
 * types, so EventBus can skip reflective scanning when they register. The static block builds a
 * class-keyed map once, when the class is first loaded. getSubscriberInfo serves lookups from that
 * map. All handlers here run on the main thread, so they may touch views directly.
 */
package com.solrino.subscriberindex;

import com.solrino.base.event.AreaCodeEvent;
import com.solrino.base.event.CloseActivityEvent;
import com.solrino.base.event.ExitEvent;
import com.solrino.base.event.FollowEvent;
import com.solrino.base.event.UpdateUserBalanceEvent;
import com.solrino.base.status.ResultStatus;
import com.solrino.base.gift.panel.CommonGiftPanelFragment;
import com.solrino.base.view.AreaCodeView;
import com.solrino.base.youth.YouthDialogActivity;
import com.solrino.dynamic.BaseAutoPlayFeedFragment;
import com.solrino.dynamic.DynamicPresenter;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Stateless apart from the shared static map, so any instance gives the same answers.
 */
public class MainSubscriberIndex implements org.greenrobot.eventbus.meta.SubscriberInfoIndex {

    /**
     * Filled only by the static block with five entries and not changed afterwards.
     */
    private static final Map<Class<?>, org.greenrobot.eventbus.meta.SubscriberInfo> subscriberInfos = new HashMap<>();

    static {

        // FollowEvent is declared on BaseAutoPlayFeedFragment. A subclass of it that registers is
        // not matched by this entry directly, because lookups use the exact class.
        putSubscriberInfo(
                new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(BaseAutoPlayFeedFragment.class,
                        true, new org.greenrobot.eventbus.meta.SubscriberMethodInfo[]{
                        new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEventMainThread", FollowEvent.class,
                                ThreadMode.MAIN),
                }));

        // DynamicPresenter is not a screen, but it receives ResultStatus on the main thread all
        // the same. ThreadMode.MAIN delivers at once when posted from the main thread and
        // otherwise queues the call to it.
        putSubscriberInfo(
                new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(DynamicPresenter.class,
                        true, new org.greenrobot.eventbus.meta.SubscriberMethodInfo[]{
                        new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onShareResult", ResultStatus.class,
                                ThreadMode.MAIN),
                }));

        // UpdateUserBalanceEvent is delivered to the gift panel on the main thread, so the panel
        // can update its views from the handler.
        putSubscriberInfo(
                new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(CommonGiftPanelFragment.class,
                        true, new org.greenrobot.eventbus.meta.SubscriberMethodInfo[]{
                        new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEventMainThread",
                                UpdateUserBalanceEvent.class, ThreadMode.MAIN),
                }));

        // AreaCodeView subscribes as well. A view is indexed the same way as any other class that
        // registers with EventBus.
        putSubscriberInfo(
                new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(AreaCodeView.class,
                        true, new org.greenrobot.eventbus.meta.SubscriberMethodInfo[]{
                        new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEventMainThread", AreaCodeEvent.class,
                                ThreadMode.MAIN),
                }));

        // YouthDialogActivity has two onEventMainThread overloads, for ExitEvent and
        // CloseActivityEvent. EventBus picks between them by the posted event's type.
        putSubscriberInfo(
                new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(YouthDialogActivity.class,
                        true, new org.greenrobot.eventbus.meta.SubscriberMethodInfo[]{
                        new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEventMainThread", ExitEvent.class,
                                ThreadMode.MAIN),
                        new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEventMainThread",
                                CloseActivityEvent.class, ThreadMode.MAIN),
                }));
    }

    /**
     * HashMap.put overwrites by key, so a duplicate class keeps only its last entry.
     */
    private static void putSubscriberInfo(org.greenrobot.eventbus.meta.SubscriberInfo subscriberInfo) {
        subscriberInfos.put(subscriberInfo.getSubscriberClass(), subscriberInfo);
    }

    @Override
    public org.greenrobot.eventbus.meta.SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // The lookup is by exact class, with no superclass walk inside this method.
        org.greenrobot.eventbus.meta.SubscriberInfo info = subscriberInfos.get(subscriberClass);
        // A null result marks the class as unindexed, and EventBus then falls back to reflection
        // to find its handlers.
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
