/*
 * Shows one user's feed as a tab of a profile page. It is built through newInstance, so its
 * argument Bundle carries every key PersonalDynamicPresenter reads. After each load the fragment
 * reads the presenter's hint text and playback range. It uses them to pick the empty-state
 * message, to append a footer row on other users' pages, and to show or hide the
 * notification-permission tip footer. The first time the tab becomes visible it refreshes once,
 * and a PersonEvent reloads the feed only when the business type is 3.
 */
package com.solrino.person.page;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.Presenter;
import com.solrino.base.bean.data.DataLiveRange;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.user.ServiceLocator;
import com.solrino.dynamic.BaseAutoPlayFeedFragment;
import com.solrino.dynamic.DynamicPageType;
import com.solrino.dynamic.DynamicPresenter;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.person.R;
import com.solrino.person.event.PersonEvent;
import com.solrino.person.page.contract.PageCallback;
import com.solrino.person.prefs.PersonPrefs;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlaybackHostFragment extends BaseAutoPlayFeedFragment implements PageCallback {
    /**
     * These keys are shared with PersonalDynamicPresenter, which reads UID_KEY, BIZ_TYPE_KEY and
     * BUSINESS_TYPE_KEY from the same Bundle.
     */
    public final static String UID_KEY = "bundle_uid";// 主页用户的uid
    public final static String BIZ_TYPE_KEY = "bundle_biz_type";// 请求使用的bizType
    public final static String PAGE_ID_KEY = "bundle_uxa_page_id";// 上报使用的页面id
    public final static String BUSINESS_TYPE_KEY = "bundle_business_type";// 业务类型

    private View playbackTipView;// 回放的开启通知权限提示

    // 首次可见时只刷新一次
    protected boolean needLoad = true;
    /**
     * All four values must be set here: the presenter reads the uid and business type in its
     * constructor, the biz type on each refresh, and getCurrentPageId returns the page id.
     */
    public static PlaybackHostFragment newInstance(String bizType, int businessType, long userId, String uxaPageId) {
        final Bundle args = new Bundle();
        args.putString(BIZ_TYPE_KEY, bizType);
        args.putLong(UID_KEY, userId);
        args.putString(PAGE_ID_KEY, uxaPageId);
        args.putInt(BUSINESS_TYPE_KEY, businessType);
        final PlaybackHostFragment playbackHostFragment = new PlaybackHostFragment();
        playbackHostFragment.setArguments(args);
        return playbackHostFragment;
    }

    /**
     * The generic presenter and the feed presenter are the same object, so the casts to
     * PersonalDynamicPresenter below succeed.
     */
    @Override
    protected Presenter createPresenter() {
        return createFeedPresenter();
    }

    @Override
    protected void bindViews(View rootView) {
        super.bindViews(rootView);
        marginTopView.setVisibility(View.GONE);
    }

    /**
     * getArguments is passed as is, and the presenter constructor dereferences it, so the fragment
     * has to be created with arguments.
     */
    @Override
    protected DynamicPresenter createFeedPresenter() {
        return new PersonalDynamicPresenter(getArguments());
    }

    @Override
    public DynamicPageType getFeedType() {
        return DynamicPageType.MINE;
    }

    @Override
    public View getFooterView() {
        // The tip view is inflated once and reused; setItems does nothing to the tip until this
        // has run.
        if (playbackTipView == null) {
            playbackTipView = View.inflate(getContext(), R.layout.include_playback_visibility_ntfc, null);
            // The 12dp margin is applied on the left, top and right, with no bottom margin.
            int marginSize = DensityUtils.dpToPx(getContext(), 12);
            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(marginSize, marginSize, marginSize, 0);
            playbackTipView.setLayoutParams(layoutParams);
            // 下次不显示我的回放可见提示
            playbackTipView.findViewById(R.id.iv_to_open_ntfc_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tip is hidden at once even when the fragment is detached; the preference
                    // is written only when an activity is available.
                    playbackTipView.setVisibility(View.GONE);
                    if (getActivity() == null) {
                        return;
                    }
                    // Storing false makes setItems skip the tip on all later loads.
                    PersonPrefs.putValue(getActivity(), "is_show_play_back_visibility_tips", false);

                }
            });
            // 前往开启通知权限
            playbackTipView.findViewById(R.id.tv_to_open_ntfc_setting).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ServiceLocator.getInstance().getExtraService().openNotificationSettings(getContext());
                }
            });
        }
        return playbackTipView;
    }

    @Override
    public View getHeaderView() {
        // A new header view is inflated on every call.
        return View.inflate(getContext(), R.layout.include_empty_view_feed, null);
    }

    @Override
    public long getPageId() {
        return 18005L;
    }

    @Override
    public String getCurrentPageId() {
        if (getArguments() != null) {
            return getArguments().getString(PAGE_ID_KEY);
        }
        return null;
    }

    @Override
    public View getTitleBarView() {
        return null;
    }

    /**
     * ProfileHostFragment calls this on the selected tab when the profile page is shown again.
     */
    @Override
    public void refreshPage() {
        if (recyclerView == null) {
            return;
        }
        // 延迟200毫秒后回到顶部并刷新
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (recyclerView != null) {
                    recyclerView.scrollToPosition(0);
                }
                onRefresh();
            }
        }, 200);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // needLoad is cleared only after a refresh has started, so if the presenter was not ready
        // at the first visible hint, a later visible hint tries again.
        if (isVisibleToUser && needLoad && getPresenter() != null) {
            onRefresh();
            needLoad = false;
        }
    }

    /**
     * Results are only forwarded to the share service; super is not called.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ServiceLocator.getInstance().getShareService().handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean isLoadingMore() {
        return false;
    }

    @Override
    public int getLastVisiblePosition() {
        return 9;
    }

    /**
     * Returns false when there are no arguments, which means the footer row can be appended in
     * that case.
     */
    private boolean isOwnPage() {
        return getArguments() != null && getArguments().getLong(UID_KEY) == ServiceLocator.getInstance().getAccountService().getUserId();
    }

    private String getFooterText() {
        if (getPresenter() != null && getPresenter() instanceof PersonalDynamicPresenter) {
            return ((PersonalDynamicPresenter) getPresenter()).isWifiNetwork();
        }
        return null;
    }

    private DataLiveRange getPlaybackRange() {
        if (getPresenter() != null && getPresenter() instanceof PersonalDynamicPresenter) {
            return ((PersonalDynamicPresenter) getPresenter()).getPlaybackVisibility();
        }
        return null;
    }

    /**
     * The message is set before super.setLoading so the empty state shows the right text. When the
     * empty view is missing, the method returns without calling super at all.
     */
    @Override
    public void setLoading(boolean isFirstLoading) {
        View emptyView = adapter.getEmptyStateView();
        DataLiveRange dataLiveRange = getPlaybackRange();
        if (emptyView == null) {
            return;
        }
        // The range is whatever the last successful response stored. Example: range type 3 shows
        // the only-yourself message, and a null range or any other type shows the generic empty
        // text.
        if (dataLiveRange != null && dataLiveRange.getType() == 3) {
            ((TextView)emptyView.findViewById(R.id.tv_msg)).setText(getString(R.string.play_back_only_yourself_can_watch));
        } else {
            ((TextView)emptyView.findViewById(R.id.tv_msg)).setText(getString(R.string.empty_view_text));
        }
        super.setLoading(isFirstLoading);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        super.setRefreshing(refreshing);
        // 非本人主页时在列表末尾追加提示文案
        String footerText = getFooterText();
        // The footer row is appended only after refreshing stops, only on another user's page, and
        // only when the hint text is non-empty. It is a TimelineItemResp carrying nothing but the
        // footer description.
        if (!refreshing && !isOwnPage() && adapter != null && !TextUtils.isEmpty(footerText)) {
            TimelineItemResp timelineItemResp = new TimelineItemResp();
            timelineItemResp.setFooterLimitDesc(footerText);
            adapter.addItem(timelineItemResp);
        }
    }

    /**
     * The tip is updated only when the fragment is attached, the footer has been inflated, the
     * first page was loaded, and the user has not dismissed it.
     */
    @Override
    public void setItems(List<TimelineItemResp> items) {
        super.setItems(items);
        if (getActivity() == null) {
            return;
        }
        if (playbackTipView == null) {
            return;
        }
        // 当为第一页的时候，才需要更新
        if (!((DynamicPresenter) getPresenter()).isFirstPage()) {
            return;
        }
        // 本地是否不显示过
        if (!(Boolean) PersonPrefs.getValue(getActivity(), "is_show_play_back_visibility_tips", true)) {
            return;
        }
        // 回放已经可见的 或者 没有设置回放可见性 都不显示回放通知栏权限开启提示
        DataLiveRange dataLiveRange = getPlaybackRange();
        // Example: a playback range of type 3 shows the tip; a null range or any other type hides
        // it.
        if (dataLiveRange != null && dataLiveRange.getType() == 3) {
            playbackTipView.setVisibility(View.VISIBLE);
        } else {
            playbackTipView.setVisibility(View.GONE);
        }
    }

    /**
     * Delivered on the main thread; the feed reloads only for business type 3 and ignores the
     * event for every other tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PersonEvent event) {
        if (getPresenter() != null && getPresenter() instanceof PersonalDynamicPresenter) {
            if (((PersonalDynamicPresenter) getPresenter()).getBusinessType() == 3) {
                ((DynamicPresenter) getPresenter()).reload();
            }
        }
    }
}
