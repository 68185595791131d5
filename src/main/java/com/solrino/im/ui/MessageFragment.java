/*
 * Message tab screen. It inflates a title bar and hosts a SessionListFragment in
 * R.id.fl_container, then passes visibility changes, resume, title taps and the more menu on to
 * that child. The child is created with filter flags from ImConfig plus network-error text and
 * icon, or reused from the child fragment manager after recreation. Padding must be set through
 * setPadding before the view is created, because bindViews applies it only once. When the tab
 * becomes visible, it sends analytics events, may show the push-setting prompt, refreshes the list
 * and asks the extra service to show a notice.
 */
package com.solrino.im.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.solrino.analytics.AnalyticsTracker;
import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.log.AppLog;
import com.solrino.base.mvp.BaseMvpFragment;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.view.OpenPushSettingDialogActivity;
import com.solrino.im.R;
import com.solrino.im.config.ImConfig;
import com.solrino.im.manager.ImConfigManager;
import com.solrino.im.session.list.SessionListFragment;
import com.solrino.library.view.ActionSheetDialog;

public class MessageFragment extends BaseMvpFragment
        implements View.OnClickListener, MessageView {

    /**
     * Argument key under which newInstance stores the title and bindViews reads it.
     */
    private static final String TITLE_KEY = "message_title";
    private SessionListFragment mListFragment;
    /**
     * Time of the last title tap that was recorded. It stays 0 until the first tap.
     */
    private long lastClickTime;

    public static MessageFragment newInstance(String title) {
        MessageFragment f = new MessageFragment();
        Bundle b = new Bundle();
        b.putString(TITLE_KEY, title);
        f.setArguments(b);
        return f;
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.im_fragment_message, container, false);
        bindViews(view);
        setupListFragment(savedInstanceState);
        return view;
    }

    private void bindViews(View view) {
        TextView tv_title = view.findViewById(R.id.tv_title);
        View tv_more = view.findViewById(R.id.iv_more);
        // Click listeners are attached only when arguments exist, so a fragment not built with
        // newInstance shows no title and ignores taps on both views.
        if (getArguments() != null) {
            tv_title.setText(getArguments().getString(TITLE_KEY));
            tv_title.setOnClickListener(this);
            tv_more.setOnClickListener(this);
        }
        // When the config says hidden, both views are hidden regardless of the arguments.
        if (ImConfigManager.getInstance().getConfig().isHidden()) {
            tv_title.setVisibility(View.GONE);
            tv_more.setVisibility(View.GONE);
        }

        // Padding is applied once, from the fields. Values given to setPadding after this point do
        // not reach the view already created. If setPadding is never called, all four sides are 0.
        view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    private void setupListFragment(Bundle savedInstanceState) {
        // After recreation the child manager may already hold the restored list fragment. Reusing
        // it avoids putting a second instance in its place. If the container holds nothing, or
        // holds something else, a new list fragment is created below.
        if (savedInstanceState != null) {
            AppLog.log(getClass().getSimpleName(), "MessageFragment被销毁重建");
            Fragment listFragment = getChildFragmentManager().findFragmentById(R.id.fl_container);
            if (listFragment instanceof SessionListFragment) {
                mListFragment = (SessionListFragment) listFragment;
                return;
            }
        }

        Bundle args = new Bundle();
        ImConfig config = ImConfigManager.getInstance().getConfig();
        args.putBoolean("isFilterExtraSession", config.isFilterExtraSession());
        args.putBoolean("isFilterTalkerMatchSession", config.isFilterTalkerMatchSession());
        args.putString("netErrorText", getString(R.string.im_net_error_content));
        args.putInt("netErrorIcon", R.drawable.im_icon_no_net);
        args.putString("netErrorClickText", getString(R.string.im_net_error_click_text));
        FragmentTransaction trans = getChildFragmentManager().beginTransaction();
        mListFragment = new SessionListFragment();
        mListFragment.setArguments(args);
        trans.replace(R.id.fl_container, mListFragment);
        // commitAllowingStateLoss does not throw if state was already saved, but the change may
        // then be missing after a restore.
        trans.commitAllowingStateLoss();

    }

    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;

    /**
     * Only stores the values. They take effect at the next view creation, through bindViews.
     */
    public void setPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;

    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Analytics and the push-setting prompt run on every change to visible, even before the
        // list fragment exists.
        if (isVisibleToUser) {
            trackShow();
            OpenPushSettingDialogActivity.showIfNeeded(getContext());
        }
        if (isVisibleToUser) {
            // The refresh and the extra-service notice both happen only once the list fragment
            // exists.
            if (mListFragment != null) {
                mListFragment.refreshList();
                ServiceLocator.getInstance().getExtraService().showNotice(getActivity());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes only when the base class reports the fragment as visible, so a resume while
        // the tab is in the background does not reload the list.
        if (isVisibleToUser() && mListFragment != null) {
            mListFragment.refreshList();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_more) {
            showMoreMenu();
        }else if (id == R.id.tv_title) {
            // 双击滚动到顶部
                if (System.currentTimeMillis() - lastClickTime > 1_000) {
                    // A first tap, or a tap more than 1000 ms after the recorded one, only records
                    // the time. For example, taps at 5000 and 5600 ms: the first records 5000, and
                    // the second sees 600, which is not above 1000, so it scrolls. The time is not
                    // updated on the scroll path, so a third tap at 5900 also scrolls.
                    lastClickTime = System.currentTimeMillis();
                    return;
                }
            // The list may not exist yet. In that case the double tap does nothing.
            if (mListFragment != null) {
                mListFragment.scrollToTop();
            }
        }
    }

    private void showMoreMenu() {
        ActionSheetDialog sheetDialog = new ActionSheetDialog(getContext());
        sheetDialog.setItems(new String[]{getString(R.string.im_dialog_msg_list_more_kefu),
                        getString(R.string.im_dialog_msg_list_more_notify_setting),
                        getString(R.string.im_dialog_msg_read_all)},
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cases 0, 1 and 2 are matched against the clicked view's id, in the same
                        // order as the three item strings: customer service, notification
                        // settings, mark all read.
                        switch (v.getId()) {
                            case 0:
                                // 打开客服
                                ServiceLocator.getInstance().getImModuleService().openKefu(getContext());
                                break;
                            case 1:
                                // 打开通知设置
                                ServiceLocator.getInstance().getImModuleService().openNotifySetting(getContext());
                                break;
                            case 2:
                                // 标记已读
                                if (mListFragment != null) {
                                    mListFragment.markAllRead();
                                }
                                break;
                            default:
                                break;
                        }
                        // The sheet is dismissed after any item, including ids that match no case.
                        sheetDialog.dismiss();
                    }

                });
        // The cancel button gets no listener of its own.
        sheetDialog.setCancelButton(getString(R.string.common_cancel),
                null);
        Window window = sheetDialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.main_menu_animstyle);
            android.view.WindowManager.LayoutParams wl = window.getAttributes();
            wl.x = 0;
            // Sets x to 0 and y to the screen height in pixels on the window's attribute object.
            wl.y = getResources().getDisplayMetrics().heightPixels;
        }
        // Shown as cancelable, so a tap outside or the back key can close it.
        sheetDialog.showCancelable(true);
    }

    @Override
    protected Presenter createPresenter() {
        return new MessagePresenter();
    }

    /**
     * 标记已读
     */
    public void markAllRead() {
        // Public entry point for the host. It does nothing while the list fragment is null.
        if (mListFragment != null) {
            mListFragment.markAllRead();
        }
    }

    /**
     * 消息tab展示曝光埋点
     */
    private void trackShow() {
        // The event uses position "7" and the page id from getCurrentPageId.
        AnalyticsTracker.getInstance().newEvent("default", "massage_center_show")
                .setPosition("7")
                .setPageId(getCurrentPageId())
                .send();
        // The same event name is also sent through EventTracker, so each show is recorded twice,
        // once in each tracker.
        EventTracker.trackEvent(getContext(), "massage_center_show");
    }

    @Override
    public String getCurrentPageId() {
        // This page id is sent with the show event in trackShow.
        return "index_news";
    }
}
