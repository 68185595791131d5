/*
 * Shows the signed-in user's own profile page, assembled from a list of widgets, and reloads user
 * data whenever the page is shown. userId is always the current account's id. initItems adds
 * widgets in display order, and takes several of them from a HomeUserPager supplied by the person
 * module service, adding each only when it is non-null. Becoming visible pauses the adapter and
 * list, reloads user info, refreshes the selected tab if it implements PageCallback, reports show
 * events and checks the password tip. Becoming hidden resets the person module service. User info
 * is also loaded when the view is created and on each resume while visible.
 */
package com.solrino.person.page;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.solrino.analytics.AnalyticsTracker;
import com.solrino.base.BaseActivity;
import com.solrino.base.BaseFragment;
import com.solrino.base.bean.data.DataHomeUser;
import com.solrino.base.bean.data.DataPassword;
import com.solrino.base.mvp.BaseWidget;
import com.solrino.base.user.MainNavigator;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.person.R;
import com.solrino.person.localstate.PasswordTipHelper;
import com.solrino.person.page.contract.PageCallback;
import com.solrino.person.page.presenter.PersonalPresenter;
import com.solrino.person.widget.BackgroundPresenter;
import com.solrino.person.widget.BeautifulNumberPresenter;
import com.solrino.person.widget.GradientItem;
import com.solrino.person.widget.HomeMedalWidget;
import com.solrino.person.widget.HonorWidget;
import com.solrino.person.widget.LiveWorksWidget;
import com.solrino.person.widget.NovelWorkWidget;
import com.solrino.person.widget.PersonCardWidget;
import com.solrino.person.widget.PersonCharacterWidget;
import com.solrino.person.widget.RadioDramaWorkWidget;
import com.solrino.person.widget.RecordWorkWidget;
import com.solrino.person.widget.VideoWorkWidget;

public class ProfileHostFragment extends BaseFeedFragment {

    /**
     * This pager supplies the header, summary, tab and bottom widgets; when it is null, all four
     * are left out.
     */
    protected MainNavigator.HomeUserPager tabProvider;

    /**
     * Holds the last visibility hint so onResume can skip loading for a hidden page.
     */
    private boolean visible;

    /**
     * The page always belongs to the signed-in account, never to a uid passed in from outside.
     */
    @Override
    protected void initUserId() {
        userId = ServiceLocator.getInstance().getAccountService().getUserId();
    }

    @Override
    protected boolean useLazyLoad() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A resume while the page is hidden loads nothing; the next visible hint loads instead.
        if (!visible) {
            return;
        }
        loadPageData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visible = isVisibleToUser;
        if (visible) {
            // Playback in the header and list is paused before fresh user info and tab data
            // arrive.
            pauseHeaderAndList();
            onHostShown();
            EventTracker.reportEvent(getContext(), "show_myresume");
            AnalyticsTracker.getInstance().newEvent("default", "profile_host_show")
                    .setPageId(getCurrentPageId())
                    .setSource("7")
                    .report();
            showPasswordGuide();
        } else {
            // Leaving the page resets the person module service's state.
            ServiceLocator.getInstance().getPersonModuleService().reset();
        }
    }

    private void pauseHeaderAndList() {
        if (adapter != null) {
            adapter.pause();
        }
        if (recyclerView != null) {
            recyclerView.pause();
        }
    }

    /**
     * The presenter is cast to PersonalPresenter, so it must be of that type for the load to work.
     */
    private void loadPageData() {
        if (getPresenter() != null) {
            ((PersonalPresenter) getPresenter()).loadUserInfo(userId);
        }
    }

    private void onHostShown() {
        EventTracker.reportEventWithActivity(getActivity(), "profile_host_show");
        if (getPresenter() != null) {
            // 切换到“个人主页”时，会更新用户信息，刷新header部分
            ((PersonalPresenter) getPresenter()).loadUserInfo(userId);
            // 切换到“个人主页”时，会刷新当前选中的tab的数据
            BaseFragment fragment = recyclerView.getTopFragment();
            if (fragment instanceof PageCallback) {
                ((PageCallback) fragment).refreshPage();
            }
        }
    }

    /**
     * Both buttons re-check the password tip, but only confirm also requests password info, whose
     * result arrives in onPasswordLoaded.
     */
    protected void showPasswordGuide() {
        PasswordTipHelper.checkShowPasswordTip(getActivity(),
                new PasswordTipHelper.PasswordTipListener() {

                    @Override
                    public void onCancel() {
                        ((PersonalPresenter) getPresenter()).checkPasswordTip();
                    }

                    @Override
                    public void onConfirm() {
                        ((PersonalPresenter) getPresenter()).checkPasswordTip();
                        ((PersonalPresenter) getPresenter()).loadPasswordInfo();
                    }
                });
    }

    /**
     * Nothing is added unless the context is a BaseActivity, and widgets appear on the page in the
     * order they are added here.
     */
    @Override
    protected void initItems() {
        if (getContext() instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) getContext();
            widgets.add(new BackgroundPresenter(baseActivity));
            tabProvider = ServiceLocator.getInstance().getPersonModuleService().getHomeUserPager();
            if (tabProvider != null) {
                BaseWidget<DataHomeUser> headerWidget = tabProvider.getWidgetForUser(baseActivity, userId, getPresenter());
                if (headerWidget != null) {
                    widgets.add(headerWidget);
                }
            }
            // The gradient is 240dp tall, full width, and aligned to the bottom of person_page_bg.
            RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(baseActivity, 240));
            linearParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.person_page_bg);
            // With BOTTOM_TOP, the first color sits at the bottom, so the overlay is darkest at
            // the bottom edge and fades to transparent upward.
            int loopColor[] = new int[]{
                    baseActivity.getResources().getColor(R.color.color_80000000),
                    baseActivity.getResources().getColor(R.color.color_transparent)};
            GradientItem gradientItem = new GradientItem(baseActivity,
                    GradientDrawable.Orientation.BOTTOM_TOP, loopColor, linearParams);
            // 与page_bg底部对齐的渐变层
            widgets.add(gradientItem);

            if (tabProvider != null) {
                BaseWidget<DataHomeUser> summaryWidget = tabProvider.loadMore();
                if (summaryWidget != null) {
                    widgets.add(summaryWidget);
                }
            }
            widgets.add(new PersonCharacterWidget(baseActivity, true, userId));
            widgets.add(new HomeMedalWidget(baseActivity, true, userId));
            widgets.add(new BeautifulNumberPresenter(baseActivity));
            widgets.add(new HonorWidget(baseActivity));

            // The pager's tab widget is attached inside the person card instead of being added to
            // the widget list.
            PersonCardWidget personCardWidget = PersonCardWidget.newInstance(
                    baseActivity, getPageName(), true, userId);
            widgets.add(personCardWidget);
            if (tabProvider != null) {
                BaseWidget<DataHomeUser> tabWidget = tabProvider.getWidget();
                if (tabWidget != null) {
                    personCardWidget.attachChildWidget(tabWidget);
                }
            }
            if (tabProvider != null) {
                BaseWidget<DataHomeUser> bottomWidget = tabProvider.loadFirst();
                if (bottomWidget != null) {
                    widgets.add(bottomWidget);
                }
            }
            // The five work widgets come last, each tied to this userId and the page name.
            widgets.add(new LiveWorksWidget(baseActivity, true, userId, getPageName()));
            widgets.add(new RadioDramaWorkWidget(baseActivity, true, userId, getPageName()));
            widgets.add(new NovelWorkWidget(baseActivity, true, userId, getPageName()));
            widgets.add(new RecordWorkWidget(baseActivity, true, userId, getPageName()));
            widgets.add(new VideoWorkWidget(baseActivity, true, userId, getPageName()));
        }
    }

    /**
     * Unlike pauseHeaderAndList, this pauses only the list, not the adapter.
     */
    public void pauseList() {
        if (recyclerView != null) {
            recyclerView.pause();
        }
    }

    /**
     * User info is requested after super has built the view, so the first data load does not wait
     * for a visibility hint.
     */
    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateViewExecute(inflater, container, savedInstanceState);
        loadPageData();
        return view;
    }

    /**
     * The password settings screen opens only when both cellphone and source are non-empty. source
     * must be a decimal integer string, because Integer.parseInt throws NumberFormatException
     * otherwise.
     */
    @Override
    public void onPasswordLoaded(DataPassword dataPassword) {
        if (dataPassword != null) {
            String cellphone = dataPassword.getCellphone();
            String source = dataPassword.getSource();
            if (!TextUtils.isEmpty(cellphone) && !TextUtils.isEmpty(source)) {
                ServiceLocator.getInstance().getExtraService().showPasswordSetting(getActivity(),
                        getString(R.string.setting_password_title),
                        cellphone, Integer.parseInt(source), false);
            }
        }
    }

    /**
     * A fixed page id is returned for this page regardless of arguments.
     */
    @Override
    public String getCurrentPageId() {
        return "profile_host";
    }
}
