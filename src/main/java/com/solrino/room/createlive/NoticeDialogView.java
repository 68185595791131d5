package com.solrino.room.createlive;

import com.solrino.base.BaseView;

/**
 * 直播间通知弹窗View层
 */
public interface NoticeDialogView extends BaseView {

    /**
     * 设置公告信息可视化
     */
    void setNoticeVisibility(int visibility);

    /**
     * 设置公告内容
     */
    void setNoticeText(String text);

    /**
     * 退出编辑
     */
    void exitEditMode();

    /**
     * 关闭
     */
    void dismissDialog();


}
