/*
 * Shows a novel or one of its chapters through a NovelTypeView header and lets the user share the
 * novel. bindDynamicData picks the novel or chapter payload by item type 8 or 23. onDynamicRefresh
 * fills a lazily created ShareDialog and shows it. onShareResult is an EventBus subscriber on the
 * main thread that handles the outcome: it sends a request, shows a toast, logs a per-channel
 * event and dismisses the dialog. The dialog's source is this fragment's hashCode, which
 * onShareResult uses to drop results meant for other pages.
 */
package com.solrino.group.detail.card;

import android.os.Bundle;
import android.view.View;

import com.solrino.base.Presenter;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.cache.NoDataRequester;
import com.solrino.base.status.ResultStatus;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.view.ShareDialog;
import com.solrino.dynamic.card.novel.NovelTypeView;
import com.solrino.group.R;
import com.solrino.group.detail.DynamicDetailFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NovelDetailFragment extends DynamicDetailFragment {

    private ShareDialog shareDialog;
    private NovelTypeView novelTypeView;

    /**
     * Unlike the sibling pages, parentType comes from the caller rather than a constant.
     */
    public static NovelDetailFragment newInstance(Bundle args, int parentType) {
        NovelDetailFragment fragment = new NovelDetailFragment();
        args.putInt("parentType", parentType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Presenter createPresenter() {
        // The presenter always gets 23, whatever parentType was put in the arguments, and it reads
        // its parent id from "rootId".
        return new RootDetailPresenter(23);
    }

    @Override
    protected View snapshotTopComments() {
        novelTypeView = new NovelTypeView(getContext());
        return novelTypeView;
    }

    @Override
    protected void bindDynamicData(TimelineItemResp dynamic) {
        if (null != dynamic) {
            // Type 8 binds the novel response and type 23 binds the chapter response; any other
            // type leaves the view unfilled.
            if (dynamic.getItemType() == 8) {
                novelTypeView.setData(dynamic.getNovelResp(), getRequestPage());
            } else if (dynamic.getItemType() == 23) {
                novelTypeView.setData(dynamic.getChapterResp(), getRequestPage());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareResult(ResultStatus resultStatus) {
        // An extra of 0 is handled by every subscriber, while a non-zero extra is handled only if
        // it equals this fragment's hashCode. For example, a result tagged with another page's
        // hash returns here untouched.
        if (resultStatus.getExtra() != 0 && resultStatus.getExtra() != hashCode()) {
            return;
        }
        switch (resultStatus.getType()) {
            case 0:
                // Only type 0 sends this request; its parent id comes from the object returned by
                // stopRefreshing().
                NoDataRequester.sendNoDataRequest(21, stopRefreshing().getParentId(),
                        8, 0,
                        getRequestPage());
                // Type 0 shows share_success, type 1 shows share_fail and type 2 shows
                // share_cancel; other types do nothing.
                showToastOnce(R.string.share_success);

                // The value selects which channel's success event is logged; values outside 1 to 5
                // log nothing but still dismiss the dialog.
                switch (resultStatus.getValue()) {
                    case 1:
                        EventTracker.onEvent(getContext(), "click_share_weibo_success");
                        break;
                    case 2:
                        EventTracker.onEvent(getContext(), "click_share_wechatfriends_success");
                        break;
                    case 3:
                        EventTracker.onEvent(getContext(), "click_share_wechatcircle_success");
                        break;
                    case 4:
                        EventTracker.onEvent(getContext(), "click_share_QQfriends_success");
                        break;
                    case 5:
                        EventTracker.onEvent(getContext(), "click_share_Qzone_success");
                        break;
                }
                // The dialog may not exist yet, because a result with extra 0 can arrive before
                // this page ever opened one.
                if (shareDialog != null) {
                    shareDialog.dismiss();
                }
                break;
            case 1:
                resultStatus.getException();
                showToastOnce(R.string.share_fail);
                break;
            case 2:
                showToastOnce(R.string.share_cancel);
                break;
        }

    }

    @Override
    public void onDynamicRefresh(TimelineItemResp dynamic) {
        // ShareDialog is built from the Activity, so nothing is done once the fragment is
        // detached.
        if (getActivity() == null) {
            return;
        }
        if (dynamic != null) {
            DataNovelDetailWithUserInfo novelData = null;
            // For a chapter, the novel comes from the chapter's embedded novel, with each level
            // null-checked; for a novel item it is taken directly.
            if (dynamic.getItemType() == 23) {
                if (null != dynamic.getChapterResp()) {
                    if (dynamic.getChapterResp().getNovelResp() != null) {
                        novelData = dynamic.getChapterResp().getNovelResp();
                    }
                }
            } else if (dynamic.getItemType() == 8) {
                novelData = dynamic.getNovelResp();
            }
            if (novelData != null) {
                // This writes the child user into the item's own novel object, so the change stays
                // on the item after the dialog closes.
                if (dynamic.getUserRespFromChild() != null) {
                    novelData.setUserResp(dynamic.getUserRespFromChild());
                }
                // A single dialog is created on first use and reused on later refreshes.
                if (null == shareDialog) {
                    shareDialog = new ShareDialog(getActivity(), shareHelper);
                }
                // a novel item carries no chapter
                long targetId = dynamic.getChapterResp() != null ? dynamic.getChapterResp().getChapterId() : 0L;
                // For a chapter item with chapter id 500 and novel id 42, the call is
                // setShareData(500, 42, ...); a novel item gives (0, 42, ...). setSource ties the
                // resulting events back to this page.
                shareDialog.setShareData(targetId, novelData.getNovelId(), novelData, 17)
                        .setSource(hashCode()).show();
            }
        }
    }

    @Override
    public void showGroupInfo(DataGroup dataGroup) {
        // The group data is not read; once the views exist, a fixed background colour is applied.
        if (isDetached() || isDestoryed() || contentLayout == null) {
            return;
        }
        contentLayout.setBackgroundColor(getResources().getColor(R.color.group_color_46589a));
    }

    @Override
    protected boolean isStatisticsEnabled() {
        return true;
    }
}
