/*
 * Callbacks the gift wall screen implements; GiftWallPresenter uses them to show the wall or a big
 * card, report load errors and completion, and release resources on teardown.
 */
package com.solrino.person.giftwall;

import com.solrino.base.bean.data.DataGiftWall;
import com.solrino.base.bean.data.DataGiftWallBigCard;
import com.solrino.base.BaseView;

interface GiftWallView extends BaseView {

    /**
     * 展示礼物墙
     */
    void showGiftWall(DataGiftWall giftWall);

    /**
     * 加载礼物墙发生错误
     */
    void showLoadError();

    /**
     * 展示大卡片
     */
    void showBigCard(DataGiftWallBigCard dataGiftWallBigCard);

    /**
     * 请求完成
     */
    void onLoadFinished();

    /**
     * 清空item弹出框
     */
    void clearItems();

    /**
     * 释放资源
     */
    void releaseResources();
}
