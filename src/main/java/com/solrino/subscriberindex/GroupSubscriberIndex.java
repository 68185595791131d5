/*
 * Tells EventBus ahead of time which methods of the group screens receive which event types, so it
 * can find those handlers without scanning each class by reflection. The static block fills one
 * map keyed by subscriber class when the class is first loaded, and getSubscriberInfo is the only
 * method that reads it afterwards. Each entry names a handler method, the type of its single event
 * parameter, and the thread it runs on. Every handler listed here runs on the main thread.
 */
package com.solrino.subscriberindex;

import com.solrino.base.event.FollowEvent;
import com.solrino.base.event.GuardInterceptEvent;
import com.solrino.base.event.GroupInfoEvent;
import com.solrino.base.status.ResultStatus;
import com.solrino.group.comment.BaseCommentFragment;
import com.solrino.group.detail.card.NovelDetailFragment;
import com.solrino.group.detail.card.RoomDetailFragment;
import com.solrino.group.timeline.VideoDetailFragment;
import com.solrino.group.groupdetail.GroupDetailsActivity;
import com.solrino.group.groupdetail.groupmanager.GroupManagerActivity;
import com.solrino.group.groupdetail.introduce.contributor.ContributorListActvity;
import com.solrino.group.state.GroupHolder;
import com.solrino.group.state.ToggleState;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

/**
 * An instance is handed to EventBus as an index. It keeps no state of its own, so every instance
 * reads the same static map.
 */
public class GroupSubscriberIndex implements org.greenrobot.eventbus.meta.SubscriberInfoIndex {

    /**
     * Keyed by the exact subscriber class. The static block below is the only writer, so lookups
     * see a fixed set of seven entries.
     */
    private static final Map<Class<?>, org.greenrobot.eventbus.meta.SubscriberInfo> subscriberInfos = new HashMap<>();

    static {
        // GroupDetailsActivity lists three onEventMainThread overloads, which EventBus tells apart
        // by parameter type. Each event type must match the declared parameter exactly, or the
        // lookup by name and type fails. The GuardInterceptEvent handler is sticky: when the
        // activity registers, it also receives the last sticky event of that type posted earlier.
        putSubscriberInfo(
                new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(GroupDetailsActivity.class,
                        true, new org.greenrobot.eventbus.meta.SubscriberMethodInfo[]{
                        new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEventMainThread", GroupHolder.class,
                                ThreadMode.MAIN),
                        new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEventMainThread", ToggleState.class,
                                ThreadMode.MAIN),
                        // priority 0, sticky
                        new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEventMainThread",
                                GuardInterceptEvent.class, ThreadMode.MAIN, 0, true),
                }));

        // VideoDetailFragment, NovelDetailFragment and RoomDetailFragment each list onShareResult
        // for ResultStatus. One posted ResultStatus therefore reaches every one of them that is
        // registered at that moment.
        putSubscriberInfo(
                new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(VideoDetailFragment.class,
                        true, new org.greenrobot.eventbus.meta.SubscriberMethodInfo[]{
                        new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onShareResult", ResultStatus.class,
                                ThreadMode.MAIN),
                }));

        // FollowEvent is also handled by ContributorListActvity below, so one post updates both
        // when both are registered.
        putSubscriberInfo(
                new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(BaseCommentFragment.class,
                        true, new org.greenrobot.eventbus.meta.SubscriberMethodInfo[]{
                        new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEventMainThread", FollowEvent.class,
                                ThreadMode.MAIN),
                }));

        putSubscriberInfo(
                new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(ContributorListActvity.class,
                        true, new org.greenrobot.eventbus.meta.SubscriberMethodInfo[]{
                        new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEventMainThread", FollowEvent.class,
                                ThreadMode.MAIN),
                }));

        putSubscriberInfo(
                new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(NovelDetailFragment.class,
                        true, new org.greenrobot.eventbus.meta.SubscriberMethodInfo[]{
                        new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onShareResult", ResultStatus.class,
                                ThreadMode.MAIN),
                }));

        putSubscriberInfo(
                new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(GroupManagerActivity.class,
                        true, new org.greenrobot.eventbus.meta.SubscriberMethodInfo[]{
                        new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEventMainThread", GroupInfoEvent.class,
                                ThreadMode.MAIN),
                }));

        putSubscriberInfo(
                new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(RoomDetailFragment.class,
                        true, new org.greenrobot.eventbus.meta.SubscriberMethodInfo[]{
                        new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onShareResult", ResultStatus.class,
                                ThreadMode.MAIN),
                }));
    }

    /**
     * HashMap.put overwrites by key, so a second entry for the same class would replace the first.
     */
    private static void putSubscriberInfo(org.greenrobot.eventbus.meta.SubscriberInfo subscriberInfo) {
        subscriberInfos.put(subscriberInfo.getSubscriberClass(), subscriberInfo);
    }

    @Override
    public org.greenrobot.eventbus.meta.SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // The match is on the exact class, so a subclass of a listed class gets no entry from this
        // call unless it is listed itself.
        org.greenrobot.eventbus.meta.SubscriberInfo info = subscriberInfos.get(subscriberClass);
        // A null result tells EventBus the class is not indexed, and EventBus then falls back to
        // finding its handlers by reflection.
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
