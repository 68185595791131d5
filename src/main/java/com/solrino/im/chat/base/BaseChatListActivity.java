/*
 * Runs one chat conversation screen: a title bar, a RecyclerView of messages driven by
 * ChatAdapter, a ChatInputLayout, and a BaseChatPresenter that takes input, refresh and message
 * callbacks. onCreateExecute wires the views, then reads the room info from the intent, then
 * fetches the audio and sensor services. onNewIntent reuses the adapter for a new room. While a
 * voice message plays, the proximity sensor moves audio between speaker and earpiece and asks the
 * presenter to replay. Subclasses supply the follow and more actions, custom title views and
 * whether input is enabled.
 */
package com.solrino.im.chat.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataChatMsgContent;
import com.solrino.base.bean.data.DataChatRoomInfo;
import com.solrino.base.event.ChatRefreshEvent;
import com.solrino.base.event.EventBusHelper;
import com.solrino.base.log.AppLog;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.permission.PermissionUtils;
import com.solrino.base.storage.MediaPicker;
import com.solrino.base.view.decoration.SpaceItemDecoration;
import com.solrino.im.R;
import com.solrino.im.chat.audio.VoiceMessagePlayer;
import com.solrino.im.chat2.IMChatManager;
import com.solrino.im.view.ChatInputLayout;
import com.solrino.im.view.MsgActionPopWindow;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.view.KeyboardUtils;

import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;
import me.nereo.multi_image_selector.utils.ScreenUtils;

import swipetoloadlayout.SwipeToLoadLayout;

public abstract class BaseChatListActivity extends BaseMVPActivity<BaseChatPresenter> implements
        SensorEventListener, View.OnClickListener, ChatView, MsgActionPopWindow.WithdrawListener {

    public final String tag = getClass().getSimpleName();

    public final static String GROUP_CHAT_INFO_EXTRA = "group_chat_info";
    public final static String SHOW_CHAR_GUIDE_EXTRA = "chat_is_show_char_guide_dialog";

    private final int initialFlag = 0x01;

    public static final int REQUEST_CODE_PICK_IMAGE = 102;
    private TextView titleView;
    public ImageView backButton;
    public ImageView followButton;
    public ImageView moreButton;
    public ImageView remarkIcon;
    private RelativeLayout centerTitleLayout;
    protected RelativeLayout rightTitleLayout;
    protected ImageView backgroundImage;

    protected RecyclerView messageList;
    protected ChatAdapter messageAdapter;
    protected ChatInputLayout inputLayout;
    protected SwipeToLoadLayout swipeLayout;

    private MsgActionPopWindow messageMenu;
    public DataChatRoomInfo roomInfo;

    protected boolean allowRecall;
    protected boolean allowCopy;

    private long lastClickTime;
    private AudioManager audioManager;
    private SensorManager sensorManager;
    private Sensor proximitySensor;

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        // initViews must run before handleIntent, which attaches the adapter to messageList.
        // initSensor must run before onResume registers the sensor listener.
        setContentView(R.layout.im_fragment_chat_session);
        initViews();
        handleIntent(getIntent());
        initSensor();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * Every call, including from onNewIntent, posts a ChatRefreshEvent and clears any playing
     * position. With an intent, the adapter is built and attached once. Later intents clear its
     * messages and swap in the new room instead of building another adapter.
     */
    protected void handleIntent(Intent intent) {
        EventBusHelper.post(new ChatRefreshEvent());
        if (getPresenter().getPlayingPosition() != -1) {
            getPresenter().resetPlayingPosition();
        }
        if (intent == null) {
            messageAdapter = new ChatAdapter(this, getPresenter(), isInputEnabled(), null, false);
            messageAdapter.setStateProvider(getPresenter());
            messageAdapter.setMsgCallback(getPresenter());
        } else {
            roomInfo = (DataChatRoomInfo) intent.getSerializableExtra(GROUP_CHAT_INFO_EXTRA);
            if (messageAdapter == null) {
                messageAdapter = new ChatAdapter(this, getPresenter(), isInputEnabled(), roomInfo, false);
                messageAdapter.setStateProvider(getPresenter());
                messageAdapter.setMsgCallback(getPresenter());
                messageList.setAdapter(messageAdapter);
            } else {
                messageAdapter.clearMessages();
                messageAdapter.setRoomInfo(roomInfo);
            }
        }
    }

    protected void initViews() {
        titleView = findViewById(R.id.tv_title_chat_list);
        backButton = findViewById(R.id.iv_back_chat_list);
        followButton = findViewById(R.id.iv_follow_chat_list);
        moreButton = findViewById(R.id.iv_show_more_chat_list);
        backgroundImage = findViewById(R.id.iv_chat_list_background_pic);
        centerTitleLayout = findViewById(R.id.rl_center_title_chat_list);
        rightTitleLayout = findViewById(R.id.rl_right_title_chat_list);
        swipeLayout = findViewById(R.id.swipe_to_load_layout);
        remarkIcon = findViewById(R.id.iv_remark_name);

        // Refresh events go to the presenter, but pull refresh starts disabled here.
        swipeLayout.setOnRefreshListener(getPresenter());
        swipeLayout.setRefreshEnabled(false);
        swipeLayout.setLoadingMore(false);

        messageList = findViewById(R.id.swipe_target);
        messageList.setLayoutManager(new LinearLayoutManager(this));
        // 20dp converted to pixels for the gaps added by the item decoration.
        int spaceItemDecoration = DensityUtils.dpToPx(this, 20f);
        messageList.addItemDecoration(new SpaceItemDecoration(0, spaceItemDecoration, 0, 0, spaceItemDecoration));

        inputLayout = findViewById(R.id.view_chat_list_input);
        inputLayout.setSendListener(getPresenter());
        inputLayout.setIChatUI(this);

        // Whenever this callback fires, the emoji panel closes if open and the soft keyboard
        // hides.
        swipeLayout.setCallback(new SwipeToLoadLayout.a_2() {
            @Override
            public void a() {
                if (inputLayout.isEmojiPanelShown()) {
                    inputLayout.hideEmojiPanel();
                }
                KeyboardUtils.hideSoftInput(BaseChatListActivity.this, inputLayout.getEditText());
            }
        });

        backButton.setOnClickListener(this);
        followButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
    }

    @Override
    public void showMessage(String title) {
        // New title text changes its measured width, so the allowed title width is recomputed.
        titleView.setText(title);
        updateTitleWidth();
    }

    @Override
    public void setMessages(List<DataChatMsgContent> list) {
        // list must be non-null, since its size is logged before the adapter call.
        AppLog.logLiveCommon(tag, "msg size=" + list.size());
        messageAdapter.prependMessages(list);
    }

    @Override
    public RecyclerView getRecyclerView() {
        return messageList;
    }

    @Override
    public void setRefreshEnabled(boolean enabled) {
        swipeLayout.setRefreshing(enabled);
    }

    @Override
    public ChatAdapter getChatListAdapter() {
        return messageAdapter;
    }

    @Override
    public View getInputView() {
        return inputLayout.getEditText();
    }

    @Override
    public void onSelectImages() {
        // Request code 1 ties the result to the case handled in onActivityResult.
        MediaPicker.openMultiImageSelector(MultiImageSelector.a()
                .a(true)
                .b(4)
                .d()
                .c()
                .b(true)
                .a(getString(R.string.im_select_img_title))
                .a(9)
                .c(true)
                .c(1024 * 1024 * 10), this, 1);
    }

    @Override
    public void updateMessage(View view, DataChatMsgContent message, boolean anchorIsRight) {
        // A null anchor view is ignored. The popup is built once, on first use, from the status
        // bar plus title bar height and the allowRecall value at that moment, so later changes to
        // allowRecall do not reach it. The list stops intercepting touches while the popup shows
        // and intercepts again on dismiss.
        if (view == null) {
            return;
        }
        if (messageMenu == null) {
            View titleLayout = findViewById(R.id.rl_chat_list_title);
            int titleHeight = ScreenUtils.getStatusBarHeight(this) + titleLayout.getHeight();
            messageMenu = new MsgActionPopWindow(this, titleHeight, this);
            messageMenu.setCanWithdraw(allowRecall);
        }
        messageList.requestDisallowInterceptTouchEvent(true);
        messageMenu.show(view, message, anchorIsRight);
        messageMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                messageList.requestDisallowInterceptTouchEvent(false);
            }
        });
    }

    @Override
    public void clearInput() {
        if (messageMenu != null && messageMenu.isShowing()) {
            messageMenu.dismiss();
        }
    }

    @Override
    public void onWithdraw(long messageId, long sessionId) {
        getPresenter().revokeMessage(messageId, sessionId);
    }

    @Override
    protected void onResume() {
        // Registered here and unregistered in onPause, so proximity readings are handled only
        // while the screen is in the foreground.
        sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
        super.onResume();
        // Initializes and logs in to IM again when the shared logged-in flag is false.
        if (!IMChatManager.imLoggedIn) {
            IMChatManager.getInstance().initIM(this);
            IMChatManager.getInstance().loginIM(true);
        }
    }

    @Override
    protected void onPause() {
        sensorManager.unregisterListener(this);
        super.onPause();
        if (messageAdapter != null && getPresenter() != null) {
            // Redraws the row at the presenter's playing position with payload 0x02, then playback
            // is paused.
            messageAdapter.notifyItemChanged(getPresenter().getPlayingPosition(), 0x02);
        }
        VoiceMessagePlayer.pause();
        // Mode returns to normal so the in-communication mode set by useEarpiece does not stay
        // after leaving the screen.
        audioManager.setMode(AudioManager.MODE_NORMAL);
        inputLayout.getEditText().clearFocus();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is static, so this also stops playback started from any other screen.
        VoiceMessagePlayer.release();
    }

    @Override
    public void finish() {
        KeyboardUtils.hideSoftInput(this, inputLayout.getEditText());
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks return early. Request 1 comes from onSelectImages, and its result is
        // dropped when PermissionUtils.isRestricted reports true.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1:
                if (PermissionUtils.isRestricted(this)) {
                    return;
                }
                getPresenter().onImagesSelected(data);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press only closes an open emoji panel; the next one leaves with the
        // slide-out animation.
        if (inputLayout.isEmojiPanelShown()) {
            inputLayout.hideEmojiPanel();
        } else {
            super.onBackPressed();
            overridePendingTransition(android.R.anim.fade_in, R.anim.im_slide_right_out);
        }
    }

    private void initSensor() {
        audioManager = (AudioManager) getSystemService(this.AUDIO_SERVICE);
        sensorManager = (SensorManager) getSystemService(this.SENSOR_SERVICE);
        assert sensorManager != null;
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
    }

    /**
     * Acts only while a voice message plays: it pauses, routes audio by distance, then asks the
     * presenter to replay. A reading equal to the sensor's maximum range selects the speaker. Any
     * smaller value, such as 0.0 against a 5.0 maximum, selects the earpiece.
     */
    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        float distance = sensorEvent.values[0];
        if (VoiceMessagePlayer.isPlaying()) {
            VoiceMessagePlayer.pause();
            //靠近听筒播放，切换为听筒播放
            //非靠近听筒播放，切换回扬声外播放
            if (distance == proximitySensor.getMaximumRange()) {
                useSpeaker();
            } else {
                useEarpiece();
            }
            getPresenter().replayAudio();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    @Override
    public void onClick(View view) {
        // A click on any of the three title buttons within 1000 ms of the last accepted click is
        // ignored. Only accepted clicks update lastClickTime.
        if ((System.currentTimeMillis() - lastClickTime) < 1000) {
            return;
        }
        lastClickTime = System.currentTimeMillis();

        int viewId = view.getId();
        if (viewId == R.id.iv_back_chat_list) {
            KeyboardUtils.hideSoftInput(this, inputLayout.getEditText());
            exitChat();
        } else if (viewId == R.id.iv_follow_chat_list) {
            // A selected follow button does nothing, so onFollowClick runs only while
            // setFollowSelected has left it unselected.
            if (!followButton.isSelected()) {
                onFollowClick();
            }
        } else if (viewId == R.id.iv_show_more_chat_list) {
            onMoreClick();
        }
    }

    /**
     * Subclass hook; the base version does nothing, as does onMoreClick below.
     */
    protected void onFollowClick() {

    }

    protected void onMoreClick() {

    }

    public void useSpeaker() {
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(true);
    }

    public void useEarpiece() {
        audioManager.setSpeakerphoneOn(false);
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
    }

    protected void exitChat() {
        finish();
        overridePendingTransition(android.R.anim.fade_in, R.anim.im_slide_right_out);
    }

    /**
     * Showing or hiding follow moves the right edge the title may reach, so its width is
     * recomputed.
     */
    protected void setFollowVisibility(int visibility) {
        followButton.setVisibility(visibility);
        updateTitleWidth();
    }

    /**
     * Posted so it runs after layout, when getLeft and getWidth hold values. The allowed width is
     * the gap from screen centre to the follow button, or to the more button when follow is not
     * visible. That gap, less the remark icon width, is doubled for both sides of the centre. For
     * example, screen width 1080, follow left 900 and icon width 40 give (900 - 540 - 40) * 2 =
     * 640. A 800px title is then cut to 640, while a 300px one keeps 300.
     */
    public void updateTitleWidth() {
        titleView.post(new Runnable() {
            @Override
            public void run() {
                Paint paint = titleView.getPaint();
                String str = titleView.getText().toString();
                //获取文字宽度
                double textWidth = paint.measureText(str);
                float margin;
                Point buttonLocation = ScreenUtils.getScreenSize(BaseChatListActivity.this);
                if (followButton.getVisibility() == View.VISIBLE) {
                    margin = followButton.getLeft() - buttonLocation.x / 2f;
                } else {
                    margin = moreButton.getLeft() - buttonLocation.x / 2f;
                }
                float height = margin - remarkIcon.getWidth();
                double scopeWidth = height * 2;
                int setWidth = (int) Math.min(textWidth, scopeWidth);
                titleView.setWidth(setWidth);
            }
        });
    }

    public void setFollowSelected(boolean isFollowed) {
        followButton.setSelected(isFollowed);
    }

    /**
     * Hides the default more button and appends the view to the right title area; each call adds
     * another view.
     */
    public void setCustomRightView(View view) {
        moreButton.setVisibility(View.GONE);
        rightTitleLayout.addView(view);
    }

    /**
     * Hides the text title and appends the view to the centre title area; each call adds another
     * view.
     */
    public void setCustomCenterView(View view) {
        titleView.setVisibility(View.GONE);
        centerTitleLayout.addView(view);
    }

    @Override
    public ContentEditor getInput() {
        return inputLayout;
    }

    @Override
    public boolean isEditing() {
        return false;
    }

    /**
     * Default true. Its value is passed to each ChatAdapter built in handleIntent, so subclasses
     * override it to change what the adapter receives.
     */
    protected boolean isInputEnabled() {
        return true;
    }

    @Override
    protected BaseView getUI() {
        return this;
    }
}
