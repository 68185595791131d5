/*
 * Callbacks a novel card raises: a tap on a chapter card, a tap on a whole-novel card and a tap on
 * the download row.
 */
package com.solrino.dynamic.card.novel;

import android.view.View;

import com.solrino.base.bean.data.ChaptersBean;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;

/**
 * 小说点击事件
 */
public interface NovelTypeClickListener {
    void onChapterClick(View v, ChaptersBean data);

    void onNovelClick(View v, DataNovelDetailWithUserInfo novel);

    void onDownloadClick(View view);
}
