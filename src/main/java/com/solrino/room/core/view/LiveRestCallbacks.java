/*
 * Groups three callback types for rest mode. One interface handles card clicks. One class has
 * empty default methods, so callers override only what they need. One interface has a single
 * method, signalled when a notice save completes.
 */
package com.solrino.room.core.view;

import android.view.View;

import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataSingleVirtualModel;

/**
 * 休息模式（轮播卡片）用到的回调
 */
public class LiveRestCallbacks {

    /**
     * 休息模式卡片上的点击，由直播间二层容器处理
     */
    public interface LiveRestCallback {
        /**
         * 公告卡片上的开始直播
         */
        void onStartLiveClick();

        /**
         * 点击卡片（付费房间）
         */
        void onPaidRoomClick(DataLiveRoomInfo previewInfo);

        /**
         * 预约（关注主播）
         */
        void onRoomFollowClick(DataLiveRoomInfo previewInfo, View followView);

        /**
         * 预告卡片上的开始直播
         */
        void onPreviewLiveStartClick(DataLiveRoomInfo dataLiveRoomInfo);

        /**
         * 删除预告
         */
        void onCancelLiveClick(DataLiveRoomInfo previewInfo);

        /**
         * 已付费
         */
        void onQuestionPaidClick(DataLiveRoomInfo previewInfo);
    }

    /**
     * 虚拟形象加载与预约查询的回调，按需覆盖
     */
    public static class ModelCallbackAdapter {

        /**
         * Does nothing by default. VirtualModelLoader always calls this before onModelLoaded.
         */
        public void onModelSelected(DataSingleVirtualModel model) {
        }

        public void onModelLoaded(DataSingleVirtualModel model) {
        }

        /**
         * VirtualModelLoader passes the paid flag for priced rooms and the follow check for free
         * ones.
         */
        public void onReservationChecked(boolean success) {
        }
    }

    /**
     * 休息模式公告保存的回调
     */
    public interface NoticeCallback {
        /**
         * LiveRestManager calls this only from a completed response, never on failure.
         */
        void onNoticeSaved();
    }
}
