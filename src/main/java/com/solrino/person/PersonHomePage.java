/*
 * Builds the signed-in user's own profile page on top of ProfileHostFragment. initUserId takes the
 * account service's uid, initItems fills the inherited widgets list, and onResume reloads user
 * info and logs show events. A profile widget provider, fetched from the person module service in
 * initItems, supplies optional widgets at several points in the list. onDestroy releases that
 * provider again.
 */
package com.solrino.person;

import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.solrino.analytics.AnalyticsTracker;
import com.solrino.base.BaseActivity;
import com.solrino.base.bean.data.DataHomeUser;
import com.solrino.base.mvp.BaseWidget;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.person.page.ProfileHostFragment;
import com.solrino.person.page.presenter.PersonSharePresenter;
import com.solrino.person.page.presenter.PersonalPresenter;
import com.solrino.person.widget.BackgroundPresenter;
import com.solrino.person.widget.BeautifulNumberPresenter;
import com.solrino.person.widget.CustomTitleBarPresenter;
import com.solrino.person.widget.GradientItem;
import com.solrino.person.widget.HomeMedalWidget;
import com.solrino.person.widget.HomeTitleBarPresenter;
import com.solrino.person.widget.HonorWidget;
import com.solrino.person.widget.LiveWorksWidget;
import com.solrino.person.widget.NovelWorkWidget;
import com.solrino.person.widget.PersonCardWidget;
import com.solrino.person.widget.PersonCharacterWidget;
import com.solrino.person.widget.RadioDramaWorkWidget;
import com.solrino.person.widget.RecordWorkWidget;
import com.solrino.person.widget.VideoWorkWidget;

public class PersonHomePage extends ProfileHostFragment {

    @Override
    public String getCurrentPageId() {
        return "profile_host";
    }

    /**
     * 初次加载
     */
    @Override
    protected void initUserId() {
        // Takes the signed-in account's uid, so this page shows the current user rather than one
        // passed in.
        userId = ServiceLocator.getInstance().getAccountService().getUid();
    }

    /**
     * 当前是否使用懒加载
     */
    @Override
    protected boolean useLazyLoad() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped when getPresenter returns null; otherwise user info is reloaded on every resume,
        // not only the first.
        if (getPresenter() != null) {
            ((PersonalPresenter) getPresenter()).loadUserInfo(userId);
        }
        // Each resume records two separate show events: this tracker event and an analytics event
        // tagged with the page id "profile_host" and type "7".
        EventTracker.onEvent(getContext(), "show_myresume");
        //个人主页页面展示
        AnalyticsTracker.getInstance().newEvent("default", "profile_host_show")
                .setCurrentPage(getCurrentPageId())
                .setType("7")
                .commit();
        showPasswordGuide();
    }

    @Override
    protected void initItems() {
        // Nothing is added unless the context is a BaseActivity, because every widget below is
        // built from one.
        if (getContext() instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) getContext();
            widgets.add(new BackgroundPresenter(activity));
            // tabProvider may be null. Each of its four uses below checks for that and for a null
            // returned widget, and skips the slot, while the fixed widgets are still added.
            tabProvider = ServiceLocator.getInstance().getPersonModuleService().getProfileWidgetProvider();
            if (tabProvider != null) {
                BaseWidget<DataHomeUser> topWidget = tabProvider.getWidgetForUser(activity, userId, getPresenter());
                if (topWidget != null) {
                    widgets.add(topWidget);
                }
            }

            // The gradient band spans the full width, takes 240 dp through DensityUtils.dip2px as
            // its height, and aligns its bottom edge with the view whose id is person_page_bg.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtils.dip2px(activity, 240.0F));
            layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.person_page_bg);
            // With Orientation.BOTTOM_TOP, colors[0] is drawn at the bottom and fades to colors[1]
            // at the top.
            int[] colors = new int[2];
            colors[0] = activity.getResources().getColor(R.color.color_80000000);
            colors[1] = activity.getResources().getColor(R.color.color_transparent);
            GradientItem item = new GradientItem(activity,
                    GradientDrawable.Orientation.BOTTOM_TOP, colors, layoutParams);
            widgets.add(item);

            if (tabProvider != null) {
                BaseWidget<DataHomeUser> bottomWidget = tabProvider.loadMore();
                if (bottomWidget != null) {
                    widgets.add(bottomWidget);
                }
            }

            widgets.add(new PersonCharacterWidget(activity, true, userId));
            widgets.add(new HomeMedalWidget(activity, true, userId));
            widgets.add(new BeautifulNumberPresenter(activity));
            widgets.add(new HonorWidget(activity));

            // The card stays in a local variable so the provider's child widget, if any, is
            // attached to it instead of being added to the list on its own.
            PersonCardWidget cardWidget = PersonCardWidget.newInstance(activity, getPageName(), true, userId);
            widgets.add(cardWidget);
            if (tabProvider != null) {
                BaseWidget<DataHomeUser> child = tabProvider.getWidget();
                if (child != null) {
                    cardWidget.attachChildWidget(child);
                }
            }

            // The provider's loadFirst widget goes after the card and ahead of the five work
            // widgets.
            if (tabProvider != null) {
                BaseWidget<DataHomeUser> extra = tabProvider.loadFirst();
                if (extra != null) {
                    widgets.add(extra);
                }
            }
            widgets.add(new LiveWorksWidget(activity, true, userId, getPageName()));
            widgets.add(new RadioDramaWorkWidget(activity, true, userId, getPageName()));
            widgets.add(new NovelWorkWidget(activity, true, userId, getPageName()));
            widgets.add(new RecordWorkWidget(activity, true, userId, getPageName()));
            widgets.add(new VideoWorkWidget(activity, true, userId, getPageName()));
        }
    }

    @Override
    protected HomeTitleBarPresenter createAdapter() {
        // Unlike initItems, this casts without checking, so a context that is not a BaseActivity
        // throws ClassCastException here; a share presenter bound to this fragment goes to the
        // title bar.
        return CustomTitleBarPresenter.newCustomInstance((BaseActivity) getContext(), true, new PersonSharePresenter(getContext(), this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the provider obtained in initItems, after super.onDestroy has run.
        ServiceLocator.getInstance().getPersonModuleService().releaseProfileWidgetProvider();
    }
}
