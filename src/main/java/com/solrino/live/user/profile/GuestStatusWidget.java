/*
 * Fetches a talker's info once the view is built and shows a tappable status label beside the
 * profile message text, while the parent reads the fetched info and drives visibility. createView
 * inflates the layout, hides the label and starts the request for the talker id read in onPreInit.
 * A successful response is stored in talkerInfo and then runs the listener given to
 * setTalkerInfoListener, so that listener should be set before the view is created. hideStatus,
 * showStatus and showStatusIfNotHidden toggle the root view, and updateStatusVisibility decides
 * the label from the bound DataHomeUser. A tap opens the talker page and reports a click event.
 */
package com.solrino.live.user.profile;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.solrino.analytics.AnalyticsTracker;
import com.solrino.base.BaseActivity;
import com.solrino.base.bean.data.DataHomeUser;
import com.solrino.base.bean.data.TalkerUserInfoResp;
import com.solrino.base.bean.response.ResponseTalkerUserInfo;
import com.solrino.base.log.AppLog;
import com.solrino.base.mvp.BaseWidget;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.live.R;
import com.solrino.live.network.entity.data.DataLogin;

public class GuestStatusWidget extends BaseWidget<DataHomeUser> implements View.OnClickListener {

    private TextView statusText;

    private ImageView loadingBackground;

    private ImageView progressAnimation;

    private ObjectAnimator animator;

    /**
     * Written by hideStatus and showStatus; while it is true, showStatusIfNotHidden leaves the
     * view unchanged.
     */
    private boolean isHidden;

    private static final String TAG = "PersonGuestVMStatusWidget";
    /**
     * Null until the first successful response; HostProfileWidget treats null as not yet loaded
     * and skips its visibility logic.
     */
    private TalkerUserInfoResp talkerInfo = null;
    private long talkerId;
    /**
     * Run after every successful response in loadTalkerInfo; when null, nobody is notified.
     */
    private Runnable talkerInfoListener;

    /**
     * The talker id goes to the base class as an extra argument and is read back in onPreInit.
     */
    public GuestStatusWidget(BaseActivity activity, long talkerId) {
        super(activity, talkerId);
    }

    //取出构造时传入的talkerId
    @Override
    protected void onPreInit() {
        // Must run before createView, which sends the request with this id; the cast unboxes the
        // Long passed by the constructor.
        talkerId = (Long) extraArgs[0];
    }

    @Override
    protected View createView() {
        View rootView = View.inflate(activity, R.layout.person_widget_talker_guest_status, null);
        statusText = (TextView) rootView.findViewById(R.id.tv_tuoke_match);
        statusText.setOnClickListener(this);
        // The label starts hidden; only updateStatusVisibility, reached through showStatus, makes
        // it visible again.
        statusText.setVisibility(View.GONE);
        loadingBackground = (ImageView) rootView.findViewById(R.id.loading_bg_iv);
        progressAnimation = (ImageView) rootView.findViewById(R.id.iv_progress_anim);
        // The request starts as soon as the view is built, so talkerInfo may arrive before or
        // after data is set.
        loadTalkerInfo();
        return rootView;
    }


    @Override
    public void onShow() {

    }

    public void loadTalkerInfo() {

        // The page name is sent along with the id, and the callback stores the result in the field
        // instead of returning it.
        ApiRequests.getInstance().getTalkerUserInfo(activity.getPageName(), talkerId, new ResponseCallback() {
            @Override
            public void completed(Object body) {
                storeUserInfo((ResponseTalkerUserInfo) body);
            }

            public void storeUserInfo(ResponseTalkerUserInfo body) {
                // A null body is ignored without logging, and any earlier talkerInfo stays in
                // place.
                if (body == null) {
                    return;
                }

                // Only a successful response with a non-null nested info object replaces
                // talkerInfo; anything else keeps the old value and skips the listener.
                if (body.isSuccess() && body.getData() != null &&
                        body.getData().getTalkerUserInfoResp() != null) {
                    talkerInfo = body.getData().getTalkerUserInfoResp();
                    if (talkerInfoListener != null) {
                        talkerInfoListener.run();
                    }
                }
            }

            @Override
            public void failure(Throwable e) {
                // Failures are only logged; if no response has succeeded, talkerInfo stays null
                // and the parent keeps returning early.
                AppLog.logLiveCommon(TAG, "personal page error " + e.getMessage());
            }
        });

    }

    /**
     * Returns null until a successful response has been stored.
     */
    public TalkerUserInfoResp getTalkerInfo() {
        return talkerInfo;
    }

    /**
     * Runs the listener each time the talker info arrives.
     */
    public void setTalkerInfoListener(Runnable listener) {
        talkerInfoListener = listener;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT, DensityUtils.dip2px(activity, 28f));
        // This places the status 28dp high, centred on the guide line, left of the message
        // text.
        params.topToTop = R.id.guide_line;
        params.rightToLeft = R.id.tv_personal_msg;
        params.bottomToBottom = R.id.guide_line;
        // A 12dp gap between the status and the message text.
        params.rightMargin = DensityUtils.dip2px(activity, 12f);
        return params;
    }

    @Override
    protected void onRelease() {
        animator = null;
    }

    /**
     * hideStatus 隐藏状态
     */
    public void hideStatus() {
        // Before createView has run there is no view, so neither the visibility nor isHidden
        // changes.
        if (rootView == null) {
            return;
        }
        rootView.setVisibility(View.GONE);
        isHidden = true;

    }

    /**
     * showStatusIfNotHidden 不隐藏的情况下展示状态
     */
    public void showStatusIfNotHidden() {
        if (rootView == null) {
            return;
        }
        // Shows the container but keeps the label hidden; HostProfileWidget calls this when a
        // model load starts.
        if (!isHidden) {
            rootView.setVisibility(View.VISIBLE);
            statusText.setVisibility(View.GONE);
        }
    }

    /**
     * showStatus 展示状态
     */
    public void showStatus() {
        if (rootView == null) {
            return;
        }
        // Sets isHidden, so a later showStatusIfNotHidden call does nothing until the flag
        // changes; only hideStatus and this method write it.
        isHidden = true;
        rootView.setVisibility(View.VISIBLE);

        // The loading background is hidden before the label's visibility is decided from the
        // current data.
        loadingBackground.setVisibility(View.GONE);
        updateStatusVisibility();
    }

    /**
     * 是否展示按钮
     */
    private void updateStatusVisibility() {
        // statusText is null until createView runs.
        if (statusText == null) {
            return;
        }
        if (data == null || data.getUserResp() == null) {
            statusText.setVisibility(View.GONE);
            return;
        }
        DataLogin talker = data.getUserResp();
        // The label needs all three: a non-zero novel id, a face resp, and face type 2. For
        // example, novel id 5 with face type 1 keeps it hidden.
        if (talker != null && talker.getTalkerNovelId() != 0 &&
                talker.getUserKneadFaceResp() != null &&
                talker.getUserKneadFaceResp().getVirtualModelCustomerKFaceType() == 2) {
            statusText.setVisibility(View.VISIBLE);
        } else {
            statusText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Without a bound user there is nothing to open, so the tap is ignored and nothing is
        // reported.
        if (data == null || data.getUserResp() == null) {
            return;
        }

        DataLogin dataLogin = data.getUserResp();
        // The page gets the id from the bound DataLogin, not the talkerId this widget loaded with.
        long userId = dataLogin.getId();
        //点击跳转到匹配页面
        ServiceLocator.getInstance().getExtraService().openTalkerPage(activity,
                dataLogin, userId);
        //上报埋点
        reportMatchClick();
    }

    /**
     * Sends a fixed consume event with page profile_visit and type 1; HostProfileWidget reports a
     * similar event when the model is tapped.
     */
    private void reportMatchClick() {
        AnalyticsTracker.getInstance().newEvent("consume", "click_profile_visit_match")
                .setPage("profile_visit")
                .setType("1")
                .report();
    }
}
