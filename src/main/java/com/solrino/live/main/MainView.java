package com.solrino.live.main;

import com.solrino.base.BaseView;

/**
 * 首页 (MainActivity) 供 MainPresenter 调用的界面接口
 */
interface MainView extends BaseView {

    /**
     * 消息 tab 上的未读数, 0 时隐藏
     */
    void setMessageCount(int count);

    /**
     * 小窗播放时直播 tab 的头像转动, 其余时候恢复选中态
     */
    void onTabSelected();

    void onTabUnselected();
}
