/*
 * Shows the bottom control bar of a live room as a dialog. onCreate reads the room and user state
 * from the fragment arguments. onCreateView inflates the subclass layout, binds and sets up the
 * shared buttons, and registers this fragment as their click listener. A click first dismisses the
 * dialog. It then either acts directly (red packet, screen recording) or checks room state such as
 * PK and rest mode and forwards the view to the listener given to setClickListener. Subclasses
 * supply the layout and may extend bindViews, bindClickListeners and setPiaVisibility, and the
 * public setters let the room update the ask, picture and mute buttons later.
 */
package com.solrino.room.bottombar;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.solrino.analytics.Analytics;
import com.solrino.analytics.page.UxaPageProvider;
import com.solrino.base.AppManager;
import com.solrino.base.bean.data.DataConfiguration;
import com.solrino.base.prefs.AppConstants;
import com.solrino.base.storage.PermissionCallback;
import com.solrino.base.storage.StorageManager;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.base.utils.ToastUtils;
import com.solrino.room.R;
import com.solrino.room.RoomConfig;
import com.solrino.room.core.LiveSdkDelegate;
import com.solrino.room.redpacket.SendRedPacketActivity;
import com.solrino.room.view.BottomControlView;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * 底部作为被弹出的控件。功能按钮还对应的点击监听都写到里面
 */
public abstract class BottomCtrlBarFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Argument keys read in onCreate; the caller fills the Bundle with these keys before the
     * dialog is shown.
     */
    public static final String KEY_IS_LIVING = "is_living";
    public static final String KEY_IS_HOST = "is_host";
    public static final String KEY_IS_MUSIC_PLAYING = "is_music_playing";
    public static final String KEY_IS_MUTE_MODE = "is_mute_mode";
    public static final String KEY_IS_IN_AVROOM = "is_is_in_avroom";
    public static final String KEY_IS_MYSELF_ON_MIC = "is_myself_onmic";
    public static final String KEY_LIVE_ROOM_ID = "live_room_id";
    public static final String KEY_LIVE_USER_ID = "live_user_id";
    public static final String KEY_CURRENT_PK_STATE = "current_pk_state";
    public static final String KEY_CURRENT_ROOM_FUNC_TYPE = "current_room_functype";
    public static final String KEY_IS_REST_MODE = "is_rest_mode";
    public static final String KEY_IS_VOICE_CONNECT = "is_voice_connect";
    public static final String KEY_TYPE_PATTERN = "type_pattern";
    public static final String KEY_TYPE_PK = "type_pk";
    public static final String KEY_INTENT_IS_SHOW_GRAB_MUSIC = "intent_is_show_grab_music";
    public static final String KEY_IS_IN_PIA = "is_in_pia";
    /**
     * 是否在秒e对战中
     */
    public static final String KEY_IS_IN_ME_GAME = "isInMEGame";

    public static final String KEY_QUESTION_NUM = "QUESTION_NUM";

    public static final String KEY_IS_PIC_BTN_SHOW = "isPicBtnShow";
    public static final String KEY_IS_PIC_BTN_LIGHT = "isPicBtnLight";
    public static final String KEY_IS_MUTE_BTN_SHOW_VIEWER = "isMuteBtnShowViewer";

    /**
     * Room function type with its own case in updateAskForRoomType.
     */
    public static final int ROOM_TYPE_SEVEN = 7;

    private final String tag = "BottomCtrlBarFragment";

    protected boolean living = false;
    private boolean musicPlaying = false; // 保留字段，暂时没用到
    private boolean muteMode = false; // 是否是禁言模式
    protected boolean host = false; // 是否是房主模式
    protected boolean inAvRoom = false;
    protected boolean onMic = true; // 是否正在上麦，默认不传的的话是上麦
    private boolean restMode; // 是否是休息模式
    protected boolean voiceConnect; // 是否为和粉丝连麦模式
    private boolean pkType; // 是否是普通PK类型，还是连麦PK类型
    protected int pkState; //PK状态
    /**
     * Stays -1 only when no arguments are set; with arguments, a missing key is read as 0 by
     * getInt.
     */
    protected int roomFuncType = -1;
    protected boolean showGrabMusic; // 是否显示抢唱按钮
    protected boolean inPia;// 是否在pia里
    private long roomId; // 当前所在房间ID
    private long userId; // 房间所属者的uid
    protected int typePattern; // 房间类型

    /**
     * 是否在秒e对战中
     */
    protected boolean inMeGame;

    /**
     * Pending question count from the arguments; a positive value marks the ask button in
     * bindViews.
     */
    private int questionNum;

    private boolean picButtonShown;
    private boolean picButtonLight;
    private boolean muteButtonShownForViewer;
    private boolean voiceConnectGuideShown;

    private LinearLayout rootLayout;
    private LinearLayout muteHostLayout;
    private Button muteMicHostButton;
    private LinearLayout picMenuLayout;
    private BottomControlView picButton;
    private TextView uploadProgressText; // 上传进度展示

    private Button shareButton;
    private BottomControlView askButton;
    private BottomControlView activityButton;
    private BottomControlView redPacketButton;

    /**
     * Receives forwarded clicks; without one, most buttons only dismiss the dialog.
     */
    private View.OnClickListener clickListener;

    private BottomControlView activityEntryButton;

    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.LibraryDialog);
        if (getArguments() != null) {
            Bundle args = getArguments();
            living = args.getBoolean(KEY_IS_LIVING, false);
            musicPlaying = args.getBoolean(KEY_IS_MUSIC_PLAYING, false);
            muteMode = args.getBoolean(KEY_IS_MUTE_MODE, false);
            // Unlike the other flags, host defaults to true when the key is missing, and onMic
            // also defaults to true.
            host = args.getBoolean(KEY_IS_HOST, true);
            inAvRoom = args.getBoolean(KEY_IS_IN_AVROOM, false);
            onMic = args.getBoolean(KEY_IS_MYSELF_ON_MIC, true);
            showGrabMusic = args.getBoolean(KEY_INTENT_IS_SHOW_GRAB_MUSIC, false);
            roomId = args.getLong(KEY_LIVE_ROOM_ID, 0);
            userId = args.getLong(KEY_LIVE_USER_ID, 0);
            // getInt and getBoolean without a default fall back to 0 or false, so a missing room
            // function type becomes 0 here.
            pkState = args.getInt(KEY_CURRENT_PK_STATE);
            roomFuncType = args.getInt(KEY_CURRENT_ROOM_FUNC_TYPE);
            restMode = args.getBoolean(KEY_IS_REST_MODE);
            voiceConnect = args.getBoolean(KEY_IS_VOICE_CONNECT);
            typePattern = args.getInt(KEY_TYPE_PATTERN);
            pkType = args.getBoolean(KEY_TYPE_PK);
            inPia = args.getBoolean(KEY_IS_IN_PIA);
            inMeGame = args.getBoolean(KEY_IS_IN_ME_GAME, false);
            questionNum = args.getInt(KEY_QUESTION_NUM, 0);
            picButtonShown = args.getBoolean(KEY_IS_PIC_BTN_SHOW, false);
            picButtonLight = args.getBoolean(KEY_IS_PIC_BTN_LIGHT, false);
            muteButtonShownForViewer = args.getBoolean(KEY_IS_MUTE_BTN_SHOW_VIEWER, false);
        }
    }

    protected abstract int getLayoutResId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout comes from the subclass; bindViews runs before bindClickListeners because the
        // listeners are attached to the buttons it binds.
        rootLayout = (LinearLayout) inflater.inflate(getLayoutResId(), container, false);
        bindViews(rootLayout);
        bindClickListeners();
        return rootLayout;
    }

    /**
     * Subclasses bind their own views before calling this, because updateAskForRoomType may call
     * setPiaVisibility on a subclass view.
     */
    protected void bindViews(View root) {
        muteHostLayout = (LinearLayout) root.findViewById(R.id.fl_ctrl_area_mute_host);
        muteMicHostButton = (Button) root.findViewById(R.id.btn_mute_mic_host);
        activityButton = (BottomControlView) root.findViewById(R.id.btn_live_activity);
        redPacketButton = (BottomControlView) root.findViewById(R.id.btn_live_hong_bao);

        // A host sees the mute-all area only inside the AV room, while a viewer sees it only when
        // the argument flag allows it.
        if (host) {
            muteHostLayout.setVisibility(inAvRoom ? View.VISIBLE : View.GONE);
        } else {
            muteHostLayout.setVisibility(muteButtonShownForViewer ? View.VISIBLE : View.GONE);
        }
        muteMicHostButton.setSelected(muteMode);
        shareButton = (Button) root.findViewById(R.id.ctrl_area_clear_btn_share);

        askButton = (BottomControlView) root.findViewById(R.id.btn_live_ask);
        picButton = (BottomControlView) root.findViewById(R.id.btn_select_pic);
        // The progress text is looked up inside the picture button, not in the root layout.
        uploadProgressText = (TextView) picButton.findViewById(R.id.tv_micer_upload_progress);
        picMenuLayout = (LinearLayout) root.findViewById(R.id.ll_live_menu_pic);
        activityEntryButton = (BottomControlView) root.findViewById(R.id.btn_live_activity);
        updateAskForRoomType(roomFuncType);

        // A positive pending count switches the ask icon and shows the count on the red point, for
        // hosts only.
        if (questionNum > 0) {
            updateAskImage(questionNum);
            setAskRedPointCount(questionNum);
        }

        updatePicMenu();
    }

    /**
     * Sets the ask icon and the pia entry from the room function type; this runs once while
     * binding.
     */
    private void updateAskForRoomType(int roomFuncType) {
        switch (roomFuncType) {
            // Case 5 has no return and falls into case 6, so a viewer gets the connect-ask icon,
            // and a host gets the disabled question icon with its red point hidden.
            case 5:
                if (!host) {
                    askButton.setImageResource(R.drawable.icon_bro_connect_ask_n);
                }
                // 继续执行下面的逻辑
            case 6:
                if (!host) {
                    askButton.setImageResource(R.drawable.icon_bro_connect_ask_n);
                    return;
                }
                askButton.setImageResource(R.drawable.icon_room_question_disclick);
                setAskRedPointVisibility(View.GONE);
                return;
            // For a host in type 0, the pia entry is shown only when the account configuration
            // enables it and RoomConfig.piaEnabled is set; otherwise its visibility is left as
            // laid out.
            case 0:
                if (host) {
                    DataConfiguration dataConfiguration = ServiceLocator.getInstance().getAccountService().getConfiguration();
                    if (dataConfiguration != null && dataConfiguration.isPiaScriptSwitcher()
                            && RoomConfig.piaEnabled) {
                        setPiaVisibility(View.VISIBLE);
                    }
                }
                return;
            case ROOM_TYPE_SEVEN:
                if (!host) {
                    askButton.setImageResource(R.drawable.icon_bro_connect_ask_n);
                }
                return;
            // Any other type hides the pia entry for a host.
            default:
                if (host) {
                    setPiaVisibility(View.GONE);
                }
                return;
        }
    }

    private void updatePicMenu() {
        // 对应图片菜单状态的初始化
        if (picButton == null) {
            return;
        }
        //手机直播时不显示图片按钮
        if (host && LiveSdkDelegate.isMobileVideoLive(roomFuncType)) {
            picButtonShown = false;
        }
        setPicMenuVisible(picButtonShown);
        // The lit flag picks the active picture icon; otherwise the prohibited icon is shown.
        if (picButtonLight) {
            setPicImage(R.drawable.live_icon_bro_connect_picture_n);
        } else {
            setPicImage(R.drawable.live_icon_live_figure_prohibit_n);
        }
    }

    /**
     * Each button bound by bindViews is routed to onClick; subclasses add their own buttons after
     * calling super.
     */
    protected void bindClickListeners() {
        muteMicHostButton.setOnClickListener(this);
        redPacketButton.setOnClickListener(this);
        activityButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        askButton.setOnClickListener(this);
        activityEntryButton.setOnClickListener(this);
        picButton.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the dialog exists; the window sits at the bottom at full width.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.LibraryAnimFade);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 透明
            window.setDimAmount(0F);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(final View view) {
        // Dismissal comes before dispatch, so every click closes the bar, including those that
        // only show a toast.
        dismissFragment();
        int id = view.getId();
        if (id == R.id.btn_ctrl_area_screen_record) {
            // 录屏
            StorageManager.getInstance().requestPermission(new SoftReference<Activity>(getActivity()), true, new PermissionCallback() {
                @Override
                public void onGranted() {
                    startScreenRecord(view);
                }
            });
        } else if (id == R.id.btn_mute_mic_host) {
            if (clickListener != null) {
                clickListener.onClick(view);
            }
        } else if (id == R.id.ctrl_area_clear_btn_host) {
            if (clickListener != null) {
                clickListener.onClick(view);

            }
        } else if (id == R.id.btn_live_music_effect) {
            // Room type 1 rejects the sound-effect panel with a toast; the red-point flag is
            // cleared only when a listener handles the click.
            if (roomFuncType == 1) {
                ToastUtils.showToast(getString(R.string.toast_bgm_wrong_room_type_obs));
            } else {
                if (clickListener != null) {
                    clickListener.onClick(view);

                    // 清除音效按钮小红点
                    PrefsHelper.putValue(getContext(), AppConstants.showBtnSoundEffectRedPointFlag +
                            ServiceLocator.getInstance().getAccountService().getUid(), false);
                }
            }
        } else if (id == R.id.btn_live_hong_bao) {
            SendRedPacketActivity.start(getActivity(), roomId, userId);
            EventTracker.onEvent(getContext(), "click_live_room_hongbao");
            // Both the red packet and share handlers report the owner uid and room id; the page
            // ids stay empty unless the context provides them.
            HashMap<String, String> ext = new HashMap<>(2);
            ext.put("user", String.valueOf(userId));
            ext.put("living_room", String.valueOf(roomId));
            String pageId = "";
            String sourPageId = "";
            if (getContext() instanceof UxaPageProvider) {
                pageId = ((UxaPageProvider) getContext()).getUxaPageId();
                sourPageId = ((UxaPageProvider) getContext()).getSourcePageId();
            }
            Analytics.track("interact", "click_red_packet", "1", ext, pageId, sourPageId);
        } else if (id == R.id.btn_live_pk) {
            // The PK guide flag is stored before any check, so it is set even when the click is
            // rejected.
            PrefsHelper.putValue(getContext(), "PrefsIsShowGuidePk", true);
            // The checks run in order and the first match wins: room type 1, mobile video live,
            // rest mode or not living, pia, then a busy state in pattern 4. For example,
            // typePattern 4 with pkState 3 shows end_voice_connect_first, while pkState 0, 2 or 5
            // falls through to the listener.
            if (roomFuncType == 1) {
                ToastUtils.showToast(getString(R.string.toast_pk_wrong_room_type_obs));
            } else if (LiveSdkDelegate.getInstance().isMobileVideoLive()) {
                ToastUtils.showToast(getString(R.string.toast_pk_wrong_room_type_obs));
            } else if (restMode || !living) {
                ToastUtils.showToast(getString(R.string.toast_rest_mode_forbidden_pk_host));
            } else if(inPia){
                ToastUtils.showToast(getContext().getString(R.string.live_pia_not_support));
            } else if (typePattern == 4 && pkState != 0 && pkState != 5 && pkState != 2) {
                ToastUtils.showToast(getString(R.string.end_voice_connect_first));
                return;
            } else {
                if (getContext() != null) {
                    // 清除PK小红点
                    PrefsHelper.putValue(getContext(), AppConstants.showBtnPkRedPointFlag +
                            ServiceLocator.getInstance().getAccountService().getUid(), false);
                }
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
            }
        } else if (id == R.id.btn_grab_music_host) {
            if (clickListener != null) {
                clickListener.onClick(view);
            }
        } else if (id == R.id.ctrl_area_clear_btn_share) {
            if (clickListener != null) {
                clickListener.onClick(view);
            }
            EventTracker.onEvent(getContext(), "click_liveroom_share");
            HashMap<String, String> ext = new HashMap<>(2);
            ext.put("user", String.valueOf(userId));
            ext.put("living_room", String.valueOf(roomId));
            String pageId = "";
            String sourPageId = "";
            if (getContext() instanceof UxaPageProvider) {
                pageId = ((UxaPageProvider) getContext()).getUxaPageId();
                sourPageId = ((UxaPageProvider) getContext()).getSourcePageId();
            }
            Analytics.track("interact", "click_share", "1", ext, pageId, sourPageId);
        } else if (id == R.id.ctrl_area_clear_btn_voice_connect) {
            if (voiceConnectGuideShown || !pkType) {
                // 普通连麦引导标记
                PrefsHelper.putValue(getContext(), "PrefsIsShowGuideVoiceConnect", true);
            }
            // The event is reported before the room-state checks, so rejected clicks are counted
            // too.
            EventTracker.reportEvent(getContext(), "click_enter_anchorCall");
            if (roomFuncType == 1) {
                ToastUtils.showToast(getString(R.string.toast_voice_connect_wrong_room_type_obs));
            } else if (restMode || !living) {
                ToastUtils.showToast(getString(R.string.toast_rest_mode_forbidden_voice_connect_host));
            } else if (typePattern != 4 && pkState != 0 && pkState != 5 && pkState != 2) {
                ToastUtils.showToast(getString(R.string.end_pk_first));
                return;
            } else if (clickListener != null) {
                clickListener.onClick(view);
            }
        } else if(id == R.id.ctrl_area_clear_btn_pia){
            if(clickListener !=null){
                clickListener.onClick(view);
            }
        } else if (id == R.id.btn_live_ask) {
            if (clickListener != null) {
                clickListener.onClick(view);
            }
        } else if (id == R.id.btn_live_activity) {
            if (clickListener != null) {
                clickListener.onClick(view);
            }
        } else if (id == R.id.btn_select_pic) {
            if (clickListener != null) {
                clickListener.onClick(view);
            }
        } else if (id == R.id.btn_ctrl_area_report) {
            if (clickListener != null) {
                clickListener.onClick(view);
            }
        }
    }

    private void startScreenRecord(View view) {
        // The report and the record red-point reset happen before the checks, so they run even
        // when recording is refused.
        reportLiveRecord();
        PrefsHelper.putValue(AppManager.getInstance().getContext(), AppConstants.showBtnRecordRedPointFlag +
                ServiceLocator.getInstance().getAccountService().getUid(), false);
        // Recording needs Lollipop or later and an active live; only then is the click forwarded.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ToastUtils.showToast(getString(R.string.toast_sceen_record_system_vertion_too_low));
        } else if (!living) {
            ToastUtils.showToast(getString(R.string.toast_sceen_record_not_living));
        } else {
            if (clickListener != null) {
                clickListener.onClick(view);
            }
        }
    }

    /**
     * 上报直播间录屏点击埋点：
     * 1.主播端录屏的点击事件上报
     * 2.观众端录屏的点击事件上报
     */
    private void reportLiveRecord() {
        // Nothing is reported when not living; a host sends an identity event and a viewer sends
        // an event with an identity map.
        if (living) {
            if (host) {
                // 主播端
                EventTracker.onIdentityEvent(AppManager.getInstance().getContext(), "click_live_record", "anchor");
            } else {
                // 用户端
                HashMap<String, String> map = new HashMap<>();
                map.put("identity", "audience");
                EventTracker.onEvent(getContext(), "click_live_record", map);
            }
        }
    }

    /**
     * 退出fragment。
     */
    public void dismissFragment() {
        // isVisible stops a second dismissal; the fragment is also removed with
        // commitAllowingStateLoss, which does not throw after the state has been saved.
        if (isVisible()) {
            Dialog dialog = getDialog();
            if (dialog != null) {
                dialog.dismiss();
            }
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.remove(this);
            transaction.commitAllowingStateLoss();
        }
    }

    public void setAskRedPointVisibility(int visibility) {
        // View.VISIBLE is 0, so only VISIBLE shows the red point; GONE and INVISIBLE hide it.
        askButton.setRedPointVisibility(visibility == 0 ? true : false);
    }

    public void updateAskImage(int questionNum) {
        // Leaves the icon unchanged during the e battle and for viewers.
        if (inMeGame) {
            //秒e对战中直接return
            return;
        }
        if (!host) {
            return;
        }
        if (questionNum > 0) {
            // PC video rooms always get the disabled question icon, whatever the count; other
            // rooms get the red icon when the count is positive.
            if (LiveSdkDelegate.getInstance().isPCVideoRoomType()) {
                askButton.setImageResource(R.drawable.icon_room_question_disclick);
            } else {
                askButton.setImageResource(R.drawable.icon_bro_connect_ask_red_n);
            }
        } else {
            if (LiveSdkDelegate.getInstance().isPCVideoRoomType()) {
                askButton.setImageResource(R.drawable.icon_room_question_disclick);
            } else {
                askButton.setImageResource(R.drawable.icon_bro_connect_ask_n);
            }
        }
    }

    public void setAskRedPointVisible(boolean isVisible) {
        // Ignored for viewers and before the views are bound.
        if (!host || askButton == null) {
            return;
        }
        askButton.setRedPointVisibility(isVisible);
    }

    public void setAskRedPointCount(int num) {
        if (!host || askButton == null) {
            return;
        }
        askButton.setRedPointCount(num);
    }

    public void setPicMenuVisible(boolean isVisible) {
        if (picMenuLayout == null) {
            return;
        }
        if (isVisible) {
            picMenuLayout.setVisibility(View.VISIBLE);
        } else {
            picMenuLayout.setVisibility(View.GONE);
        }
    }

    public void setPicImage(int resId) {
        if (picButton == null) {
            return;
        }
        // Non-positive ids are ignored, so the current icon stays.
        if (resId <= 0) {
            return;
        }
        picButton.setImageResource(resId);
    }

    public void setPicUploadingState(boolean isUploading) {
        if (uploadProgressText != null && picButton != null) {
            // While uploading, the icon is made INVISIBLE rather than GONE, so its space is kept
            // and the progress text shows in its place.
            if (isUploading) {
                uploadProgressText.setVisibility(View.VISIBLE);
                picButton.setIconVisibility(View.INVISIBLE);
            } else {
                uploadProgressText.setVisibility(View.GONE);
                picButton.setIconVisibility(View.VISIBLE);
            }
        }
    }

    public void setPicUploadProgress(String text) {
        if (uploadProgressText != null) {
            uploadProgressText.setText(text);
        }
    }

    /**
     * 设置静音全麦按钮显示状态
     *
     * @param isVisible
     */
    public void setMuteHostVisible(boolean isVisible) {
        // Call only after the views are bound, because muteHostLayout is used without a null
        // check.
        if (isVisible) {
            muteHostLayout.setVisibility(View.VISIBLE);
        } else {
            muteHostLayout.setVisibility(View.GONE);
        }

    }

    /**
     * 设置静音全麦按钮状态
     *
     * @param isSelected
     */
    public void setMuteHostSelected(boolean isSelected) {
        if (muteMicHostButton != null) {
            muteMicHostButton.setSelected(isSelected);
        }
    }

    /**
     * Does nothing here; the host subclass overrides it to show or hide its pia layout.
     */
    protected void setPiaVisibility(int visibility) {

    }
}
