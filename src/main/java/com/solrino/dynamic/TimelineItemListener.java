package com.solrino.dynamic;

import android.view.View;

import com.solrino.base.bean.unitydata.TimelineItemResp;

/**
 * 首页时间轴列表中Item的回调
 *
 */
public interface TimelineItemListener {

    /**
     * 点击条目的其它区域
     * 
     * @param view 点击视图
     * @param position 点击条目位置
     * @param data 列表中Item的数据
     */

    void onItemClick(View view, int position, TimelineItemResp data);

    /**
     * 点击双列卡片条目的其它区域
     *
     * @param view 点击视图
     * @param position 双列卡片点击情况
     * @param data1 点击左边卡片的数据
     * @param data2 点击右边卡片的数据
     */
    void onItemPairClick(View view, int position, TimelineItemResp data1, TimelineItemResp data2);

    /**
     * 点击点赞
     * @param view 点赞视图
     * @param position 列表中Item位置
     * @param data 列表中Item的数据
     */
    void onItemLike(View view, int position, TimelineItemResp data);

    /**
     * 点击分享
     * @param view 分享视图
     * @param position 列表中Item位置
     * @param data 列表中Item的数据
     */
    void onItemShare(View view, int position, TimelineItemResp data);
}
