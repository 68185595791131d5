/*
 * Full-screen private chat screen built on BaseChatListActivity with a PrivateChatPresenter. The
 * static start methods check the target uid and pack the session id, uid, nickname and focus mode,
 * plus optional guide and greeting flags, into an Intent. They launch it for a result only when
 * given an Activity context and a request code of zero or more. handleIntent hands those extras to
 * the presenter, which calls back through ChatInfoListener to fill the floating user card and the
 * follow state. Leaving the screen returns the newest message to the caller.
 */
package com.solrino.im.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.app.NotificationManagerCompat;

import com.solrino.base.AppManager;
import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.bean.data.DataChatMsgContent;
import com.solrino.base.bean.data.DataCommonConfiguration;
import com.solrino.base.bean.data.DataConfiguration;
import com.solrino.base.log.AppLog;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.MsgList;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.follow.AttentionButton;
import com.solrino.im.R;
import com.solrino.im.bean.PrivateMsgUserInfo;
import com.solrino.im.chat.base.BaseChatListActivity;
import com.solrino.im.chat2.IMChatManager;
import com.solrino.im.view.IMDetailFloatView;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.view.KeyboardUtils;

import java.util.TimeZone;

public class KilaChatListActivity extends BaseChatListActivity
        implements ChatInfoListener, AttentionButton.OnFollowClickListener, AttentionButton.FollowCallback {
    public static final String LOG_TAG = "KilaChatListActivity";
    /**
     * Fixed to "Android_" plus LOG_TAG; getRequestPage builds its own value from getPageName
     * instead.
     */
    public static final String REQUEST_PAGE_NAME = "Android_" + KilaChatListActivity.LOG_TAG;

    /**
     * Extra keys shared with KilaChatFragment, which stores its arguments under the same names.
     */
    public static final String EXTRA_TARGET_UID = "chat_session_target_uid";
    public static final String EXTRA_SESSION_ID = "chat_session_id";
    public static final String EXTRA_NICKNAME = "chat_session_nickname";
    public static final String EXTRA_MODE = "chat_session_mode";

    public static final String EXTRA_CHAT_MSG_CONTENT = "chatMsgContent";

    public static final String EXTRA_SAY_HELLO_EVENT = "talkerSayHelloEvent";
    /**
     * Negative request code that routes startForResult to a plain startActivity.
     */
    public static final int NO_REQUEST_CODE = -1;
    private PrivateMsgUserInfo userInfo;
    private IMDetailFloatView floatView;
    /**
     * Set once the float view has been bound while visible; after that bindFloatView returns at
     * once.
     */
    private boolean floatViewShown;
    // 标识是否已resume过至少一次（仅用于触发重新加载会话）
    private boolean hasResumed;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    public static void start(Context context, long sessionId, long uid, String nickname) {
        startWithMode(context, sessionId, uid, nickname, false);
    }

    public static void startWithMode(Context context, long sessionId, long uid, String nickname, boolean setFocus) {
        startForResult(context, sessionId, uid, nickname, setFocus, NO_REQUEST_CODE);
    }

    public static void startForResult(Context context, long sessionId, long uid, String nickname, boolean setFocus, int requestCode) {
        // A uid of zero or less shows a parameter-error toast and returns before anything is
        // logged, launched or tracked.
        if (uid <= 0) {
            ToastUtils.showToast(context.getString(R.string.im_param_error));
            return;
        }
        AppLog.logLiveCommon(LOG_TAG, "the nickname of this session is " + nickname + ", from = " + context.getClass().toString());
        Intent intent = new Intent();
        intent.setClass(context, KilaChatListActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtra(EXTRA_SESSION_ID, sessionId);
        intent.putExtra(EXTRA_TARGET_UID, uid);
        intent.putExtra(EXTRA_NICKNAME, nickname);
        intent.putExtra(EXTRA_MODE, setFocus);
        intent.putExtras(bundle);
        // Both conditions are needed for a result: a non-Activity context or a negative code such
        // as NO_REQUEST_CODE falls back to startActivity, so no result reaches the caller.
        if (context instanceof Activity && requestCode >= 0) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
        EventTracker.trackEvent(context, "message_conversation");
    }

    /**
     * Same validation, launch and tracking as startForResult, plus the guide-dialog flag stored
     * under a literal key.
     */
    public static void startWithGuideForResult(Context context, long sessionId, long uid, String nickname,
                                               boolean setFocus, boolean isShowCharGuide, int requestCode) {
        if (uid <= 0) {
            ToastUtils.showToast(context.getString(R.string.im_param_error));
            return;
        }
        AppLog.logLiveCommon(LOG_TAG, "the nickname of this session is " + nickname + ", from = " + context.getClass().toString());
        Intent intent = new Intent();
        intent.setClass(context, KilaChatListActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtra(EXTRA_SESSION_ID, sessionId);
        intent.putExtra(EXTRA_TARGET_UID, uid);
        intent.putExtra(EXTRA_NICKNAME, nickname);
        intent.putExtra(EXTRA_MODE, setFocus);
        intent.putExtra("chat_is_show_char_guide_dialog", isShowCharGuide);
        intent.putExtras(bundle);
        if (context instanceof Activity && requestCode >= 0) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
        EventTracker.trackEvent(context, "message_conversation");
    }

    //根据主播打招呼是否关闭区分是从主播打招呼还是其他地方进来的
    public static void startWithSayHelloForResult(Context context, long sessionId, long uid, String nickname, boolean setFocus, boolean isShowCharGuide,
                                                  boolean talkerSayHello, int requestCode) {
        if (uid <= 0) {
            ToastUtils.showToast(context.getString(R.string.im_param_error));
            return;
        }
        AppLog.logLiveCommon(LOG_TAG, "the nickname of this session is " + nickname + ", from = " + context.getClass().toString());
        Intent intent = new Intent();
        intent.setClass(context, KilaChatListActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtra(EXTRA_SESSION_ID, sessionId);
        intent.putExtra(EXTRA_TARGET_UID, uid);
        intent.putExtra(EXTRA_NICKNAME, nickname);
        intent.putExtra(EXTRA_MODE, setFocus);
        intent.putExtra("chat_is_show_char_guide_dialog", isShowCharGuide);
        // The greeting flag is read back in handleIntent and passed to the message adapter's name
        // flag.
        intent.putExtra(EXTRA_SAY_HELLO_EVENT, talkerSayHello);
        intent.putExtras(bundle);
        if (context instanceof Activity && requestCode >= 0) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
        EventTracker.trackEvent(context, "message_conversation");
    }

    @Override
    protected void initViews() {
        super.initViews();
        floatView = findViewById(R.id.float_view);
        floatView.setRequestPage(getRequestPage());
        DataConfiguration dataConfiguration = ServiceLocator.getInstance().getAccountService().getConfiguration();
        DataCommonConfiguration commonConfiguration = ServiceLocator.getInstance().getAccountService().getCommonConfiguration();
        if (commonConfiguration != null) {
            // allowRecall keeps its inherited value when the common configuration is missing; the
            // voice toggle is shown only if the configuration exists and reports audio support.
            allowRecall = commonConfiguration.isLetterWithDrawSwitch();
        }
        if (dataConfiguration != null) {
            inputLayout.getIVKeyOrBoard().setVisibility(dataConfiguration.isAudioSupport() ? View.VISIBLE : View.GONE);
        } else {
            inputLayout.getIVKeyOrBoard().setVisibility(View.GONE);
        }

        //输入框获取焦点
        if (getIntent().getBooleanExtra(EXTRA_MODE, false)) {
            // Runs only for launches that asked for focus mode; focus and keyboard are deferred by
            // 200 ms after the views are set up.
            inputLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    inputLayout.getEditText().requestFocus();
                    KeyboardUtils.showKeyboard(KilaChatListActivity.this, inputLayout.getEditText());
                }
            }, 200);
        }

        showNotificationTip();
        // Copying is always enabled here, and the title's right area opens the remark editor with
        // this activity, which getUI returns.
        allowCopy = true;
        rightTitleLayout.setVisibility(View.VISIBLE);
        rightTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PrivateChatPresenter) getPresenter()).openRemarkEditor((Activity) getUI());
            }
        });
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // The super call runs first; a null intent then skips showing the nickname and registering
        // the presenter's listeners.
        if (intent == null) {
            return;
        }
        showMessage(intent.getStringExtra(EXTRA_NICKNAME));
        ((PrivateChatPresenter) getPresenter()).registerListeners(intent);
        ((PrivateChatPresenter) getPresenter()).getSessionTypeCode();
        //判断是否是主播打招呼过来的
        boolean talkerSayHello = intent.getBooleanExtra(EXTRA_SAY_HELLO_EVENT, false);
        // Launches without the greeting extra pass false to the adapter.
        messageAdapter.setShowNameFlag(talkerSayHello);
    }

    /**
     * 尝试展示 引导用户开启push通知的弹框
     */
    private void showNotificationTip() {
        if (shouldShowNotificationTip()) {
            final View group = findViewById(R.id.rl_chat_list_title);
            // Posting to the title view defers the work until after layout, so getY and getHeight
            // hold measured values. The tip sits 12dp below the title: with y 0 and height 150 px
            // at density 3, navHeight is about 186 px.
            group.post(new Runnable() {
                @Override
                public void run() {
                    final int navHeight = (int) (group.getY() + group.getHeight() +
                            DensityUtils.dip2px(KilaChatListActivity.this, 12f));
                    Intent intent = getIntent();
                    String nickname = "";
                    if (intent != null && !TextUtils.isEmpty(intent.getStringExtra(EXTRA_NICKNAME))) {
                        nickname = intent.getStringExtra(EXTRA_NICKNAME);
                    }
                    OpenNotificationTipsView tipsView = new OpenNotificationTipsView(KilaChatListActivity.this);
                    tipsView.show((FrameLayout) findViewById(android.R.id.content), navHeight, nickname);
                }
            });
        }
    }

    /**
     * 判断是否应该显示引导用户开启push通知的弹框
     * <p>
     * 1、未开启通知
     * 2、当日未展示过
     */
    private boolean shouldShowNotificationTip() {
        // All three must hold: notifications are off for the app, no tip is recorded for today,
        // and IMChatManager.personalMsgOpen is set.
        return !isNotificationEnabled() && !isNotificationTipShownToday() && IMChatManager.personalMsgOpen;
    }

    /**
     * 当日是否展示过引导开启通知的弹框
     * <p>
     * 按照最后展示时间是否是同一天来判断
     */
    private boolean isNotificationTipShownToday() {
        // Matches only when the stored value equals today's start exactly; the default 0 differs
        // from any present-day start, so a missing record counts as not shown.
        return getTodayStartMillis() == ((Long) PrefsHelper.getValue(this, "lastShowNotificationTime", 0L));
    }

    protected void bindFloatView() {
        if (floatViewShown) {
            return;
        }
        // If the view is still hidden after setData, the flag stays false and the next setUserInfo
        // call binds again.
        floatView.setData(userInfo, this);
        floatView.attentionButton.setClickCallback(this);
        if (floatView.getVisibility() == View.VISIBLE) {
            floatViewShown = true;
        }
    }

    private long getTodayStartMillis() {
        // Floors the current time to the start of the UTC day, then subtracts the zone's raw
        // offset. At UTC+8 the result is the current UTC midnight minus 28,800,000 ms. Daylight
        // saving is not part of the raw offset.
        long oneDay = 86400000;
        return System.currentTimeMillis() / oneDay * oneDay - TimeZone.getDefault().getRawOffset();
    }

    protected PrivateChatPresenter newPresenter() {
        return new PrivateChatPresenter();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Back and exitChat both set the result before the base class finishes, so the caller gets
        // the newest message either way.
        setResultWithLastMessage();
        super.onBackPressed();
    }

    @Override
    protected void exitChat() {
        setResultWithLastMessage();
        super.exitChat();
    }

    @Override
    protected void onMoreClick() {
        super.onMoreClick();
        ((PrivateChatPresenter) getPresenter()).showNoVoiceDialog();
    }

    @Override
    protected void onFollowClick() {
        ((PrivateChatPresenter) getPresenter()).followUser();
    }

    @Override
    protected boolean isInputEnabled() {
        return false;
    }

    /**
     * Puts the last item of the adapter's message list under EXTRA_CHAT_MSG_CONTENT; with no
     * adapter or an empty list the intent carries no message, but result code 102 is set either
     * way.
     */
    private void setResultWithLastMessage() {

        Intent intent = new Intent();
        if (null != messageAdapter) {
            MsgList<DataChatMsgContent> msgDataList = messageAdapter.getMessages();
            if (null != msgDataList && msgDataList.size() > 0) {
                intent.putExtra(EXTRA_CHAT_MSG_CONTENT, msgDataList.get(msgDataList.size() - 1));
            }
        }
        setResult(102, intent);
    }


    public static boolean isNotificationEnabled() {
        // Uses the context from AppManager, so it can be called statically without an activity
        // instance.
        return NotificationManagerCompat.from(AppManager.getInstance().getContext()).areNotificationsEnabled();
    }

    @Override
    public void setChatBarVisible(boolean show) {
        // Same mapping as the fragment: a hidden chat bar shows an unselected follow control, and
        // a shown chat bar hides it.
        if (!show) {
            setFollowVisibility(View.VISIBLE);
            setFollowSelected(false);
        } else {
            setFollowVisibility(View.GONE);
        }
    }

    @Override
    public void setUserInfo(PrivateMsgUserInfo data) {
        // Stores the presenter's user data, then binds the floating card unless it was already
        // shown.
        userInfo = data;
        bindFloatView();
    }


    @Override
    public void setChatBlocked(boolean blocked) {
        // The blocked state drives the follow control's selected state directly.
        setFollowSelected(blocked);
    }

    @Override
    public String getRequestPage() {
        return "Android_" + getPageName();
    }

    @Override
    public void onFollowChanged(boolean searchEntrance, boolean isSuccessful) {
        // After a follow change, a visible floating card is hidden with 1500 passed to
        // animateHide; a hidden or absent card is left alone.
        if (floatView != null && floatView.getVisibility() == View.VISIBLE) {
            floatView.animateHide(1500);
        }
    }

    @Override
    public void onFollowSuccess(boolean isLogin) {

    }

    @Override
    public void onFollowClick(AttentionButton followButton, boolean followed) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only code 999 with RESULT_OK is handled; an empty remark restores the presenter's
        // nickname as the title.
        if (requestCode == 999 && resultCode == Activity.RESULT_OK) {
            String remark = data.getStringExtra("result_data");
            ((PrivateChatPresenter) getPresenter()).buildImageMessage(remark);
            showMessage(TextUtils.isEmpty(remark) ? ((PrivateChatPresenter) getPresenter()).getNickname() : remark);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // reloadSession runs only on the first resume of this activity instance; the history
        // reload in onPause runs on every pause.
        if (!hasResumed) {
            ((PrivateChatPresenter) getPresenter()).reloadSession();
            hasResumed = true;
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        ((PrivateChatPresenter) getPresenter()).reloadChatHistory();
    }

    /**
     * Returns this activity, which the remark editor click relies on when it casts getUI to
     * Activity.
     */
    @Override
    protected BaseView getUI() {
        return KilaChatListActivity.this;
    }
}
