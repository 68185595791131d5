/*
 * Builds the personal page's title bar: avatar, nickname, a settings or back button, a share
 * button and a host-only customer-service button. The host flag is written into a Bundle by
 * newInstance and read in onPreInit; it decides the icons, the button actions and which name is
 * shown. The header background and user info start fully transparent. onSlide sets their alpha as
 * the page scrolls and switches to the sliding icon set at full opacity. Data updates fill the
 * avatar and name, then pass the whole data object to the share callback, which is detached in
 * onRelease. Subclasses replace the layout by overriding onModelTapped.
 */
package com.solrino.person.widget;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.BaseActivity;
import com.solrino.base.bean.data.DataHomeUser;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.mvp.BaseWidget;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.PageRouter;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.view.OnSingleClickListener;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.person.R;
import com.solrino.person.localstate.HostUserChecker;
import com.solrino.person.page.contract.PersonShareContract;

public class HomeTitleBarPresenter extends BaseWidget<DataHomeUser> {
    /**
     * Bundle key for the host flag, also used by CustomTitleBarPresenter's factory.
     */
    protected static final String HOST_ARG_KEY = "ARGS_IS_HOST";

    private ImageView avatarView;
    private TextView nicknameView;
    private ImageView settingButton;
    private View titleBarBackground;
    private LinearLayout userInfoLayout;
    /**
     * True when the page belongs to the signed-in user; it stays false when no arguments were
     * given.
     */
    private boolean isHost;
    protected ImageView shareButton;
    private PersonShareContract.Presenter callback;
    private ImageView customerServiceButton;


    public static HomeTitleBarPresenter newInstance(BaseActivity activity, boolean isMe,
        PersonShareContract.Presenter callback) {
        Bundle args = new Bundle(1);
        args.putBoolean(HOST_ARG_KEY, isMe);
        return new HomeTitleBarPresenter(activity, args, callback);
    }

    public HomeTitleBarPresenter(BaseActivity activity, Bundle args, PersonShareContract.Presenter callback) {
        // args are handed to BaseWidget, which exposes them as arguments for onPreInit.
        super(activity, args);
        this.callback = callback;
    }

    @Override
    protected void onPreInit() {
        if (arguments != null) {
            // getBoolean yields false when the key is absent.
            isHost = arguments.getBoolean(HOST_ARG_KEY);
        }
    }

    @Override
    protected View createView() {
        // The layout id comes from onModelTapped so a subclass can supply a different bar.
        View htv = View.inflate(activity, onModelTapped(), null);
        titleBarBackground = htv.findViewById(R.id.bg_title_bar);
        shareButton = (ImageView) htv.findViewById(R.id.iv_title_share);
        userInfoLayout = (LinearLayout) htv.findViewById(R.id.ll_user_information);
        nicknameView = (TextView) htv.findViewById(R.id.tv_nickname);
        avatarView = (ImageView) htv.findViewById(R.id.iv_avatar);
        settingButton = (ImageView) htv.findViewById(R.id.iv_title_bar_setting);
        customerServiceButton = (ImageView) htv.findViewById(R.id.iv_title_bar_customer_service);
        // Reads isHost, so the flag must already be set when the view is created.
        updateIcons();
        // Must run before the setOnClickListener calls below, which would otherwise register null.
        initClickListener();
        // A clickable background consumes taps on the bar so they do not reach views beneath it.
        titleBarBackground.setClickable(true);
        settingButton.setOnClickListener(clickListener);
        shareButton.setOnClickListener(clickListener);
        customerServiceButton.setOnClickListener(clickListener);
        if (isHost) {
            customerServiceButton.setVisibility(View.VISIBLE);
        } else {
            customerServiceButton.setVisibility(View.GONE);
        }
        // The header stays transparent until onSlide raises its alpha.
        fadeOutHeader();

        return htv;
    }

    protected int onModelTapped() {
        return R.layout.include_title_bar_fragment_me;
    }

    private void updateIcons() {
        // Non-host pages show a return icon on this button, matching the finish action in the
        // click listener.
        settingButton.setImageResource(isHost ? R.drawable.icon_members_set_up : R.drawable.icon_members_return);
        shareButton.setImageResource(R.drawable.icon_members_share);
        customerServiceButton.setImageResource(R.drawable.icon_customer_service_white);
    }

    @Override
    public void onDataUpdated() {
        DataLogin userInfo = data.getUserResp();
        if (userInfo != null) {
            ImageLoaderUtils.loadAvatar(userInfo.getHeadPortraitUrl(), avatarView);

            if (isHost) {
                nicknameView.setText(userInfo.getNickname());
            } else {
                // A visitor sees the remark name when one is set, otherwise the nickname; the host
                // always sees the nickname.
                String nickname = TextUtils.isEmpty(userInfo.getRemarkName()) ? userInfo.getNickname() : userInfo.getRemarkName();
                nicknameView.setText(nickname);
            }
        }
        // Called even when the user response is null.
        if(callback != null){
            callback.setUserInfo(data);
        }
    }

    private OnSingleClickListener clickListener;
    private void initClickListener(){
        clickListener = new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                int i = v.getId();
                if (i == R.id.iv_title_bar_setting) {
                    if (isHost) {
                        EventTracker.trackEvent(activity, "click_myresume_setting");
                        PageRouter.openUrl(activity, "kilatalker://setting");
                    } else {
                        if (activity != null && !activity.isFinishing()) {
                            activity.finish();
                        }
                    }
                } else if (i == R.id.iv_title_share) {
                    // Three tracking events are possible: one for the host, one when
                    // HostUserChecker.isHostUser(data) is true, and one otherwise. Share loading
                    // then follows in every case if a callback is set.
                    if (isHost) {
                        EventTracker.trackClick(activity, "click_guestshareuser_card");
                    } else if (HostUserChecker.isHostUser(data)) {
                        EventTracker.trackClick(activity, "click_mainshareuser_card");
                    } else {
                        EventTracker.trackClick(activity, "click_mainshareuser_classic");
                    }
                    if (callback != null) {
                        callback.loadShareData();
                    }
                } else if (i == R.id.iv_title_bar_customer_service) {
                    PageRouter.openUrl(activity, "https://www.app-help.example/rule/help");
                    EventTracker.trackClick(activity, "click_myresume_helpandfeedback");
                }
            }
        };
    }

    /**
     * Example: alpha 0.5 leaves the background and user info half transparent with the normal
     * icons. From 1 upward the sliding icons replace them, and any value below 1 restores the
     * normal set through updateIcons.
     */
    public void onSlide(float alpha) {
        titleBarBackground.setAlpha(alpha);
        userInfoLayout.setAlpha(alpha);

        if (alpha >= 1) {
            // 更换图标
            settingButton.setImageResource(
                    isHost ? R.drawable.icon_members_set_up_sliding : R.drawable.icon_members_return_sliding);
            shareButton.setImageResource(R.drawable.icon_members_share_sliding);
            customerServiceButton.setImageResource(R.drawable.icon_customer_service_black);
        } else {
            updateIcons();
        }
    }

    /**
     * The null checks let this run even before createView has found the views.
     */
    public void fadeOutHeader() {
        if (titleBarBackground != null) {
            titleBarBackground.setAlpha(0);
        }
        if (userInfoLayout != null) {
            userInfoLayout.setAlpha(0);
        }
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        // Full width, 44dp tall.
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(activity, 44));
    }

    @Override
    protected void onRelease() {
        // Dropping the callback means later data updates no longer reach it.
        if (callback != null) {
            callback.detach();
            callback = null;
        }
        clickListener = null;
    }
}
