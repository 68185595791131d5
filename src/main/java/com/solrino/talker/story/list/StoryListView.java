package com.solrino.talker.story.list;

import com.solrino.base.BaseView;
import com.solrino.talker.match.qa.bean.Data3dHomeListItemInfo;

import java.util.List;

/**
 * View of the story feed driven by StoryListPresenter.
 */
interface StoryListView extends BaseView {

    boolean isDestoryed();

    /**
     * 当前用户自己的剧本配音状态，用于操作弹窗
     */
    void setOwnTalkerStatus(int status);

    /**
     * 第一页；null 表示加载失败
     */
    void showFirstPage(List<Data3dHomeListItemInfo> items);

    void appendPage(List<Data3dHomeListItemInfo> items);

    /**
     * 指定用户的剧本，显示在最前面
     */
    void updateStory(Data3dHomeListItemInfo info);
}
