/*
 * Playback screen that hosts one PlayerFragment in a container built in code. The static entry
 * points all end in launchPlayback, which packs the room info and three flags into the intent,
 * starts the playback room service and then the activity. While running, it tracks foreground
 * state in isActive and hands every touch to an optional listener before normal dispatch.
 * finishRoom detaches that listener and finishes.
 */
package com.solrino.room.playback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.solrino.base.BaseActivity;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.room.liveplayservice.LivePlayBackRoomManager;

/**
 * 回放页：承载PlayerFragment。房间信息放在intent的"roomInfo"里，由PlayerPresenter.initData读取.
 */
public class PlayerActivity extends BaseActivity {

    /**
     * Extra keys written by launchPlayback; this class does not read the extras itself.
     */
    private static final String KEY_ROOM_INFO = "roomInfo";
    private static final String KEY_CAN_SHOW_PLAYBACK_DIALOG = "can_show_playback_dialog";
    private static final String KEY_IS_NOTIFICATION = "is_notification";
    private static final String KEY_FROM_CLOSE = "from_close";
    /**
     * Tag used to find an existing player fragment after recreation.
     */
    private static final String TAG_PLAYER_FRAGMENT = "player_fragment";

    /**
     * 页面是否在前台（onResume到onPause之间）.
     */
    public boolean isActive;

    private TouchEventListener touchEventListener;

    /**
     * 把触摸事件先交给回放页处理（横竖屏、快进快退手势）.
     */
    public interface TouchEventListener {
        void onFragmentTouchEvent(MotionEvent event);
    }

    public static void launch(Context context, DataLiveRoomInfo roomInfo) {
        // Defaults: not from a notification, playback dialogs allowed, not after closing a room.
        launchPlayback(context, roomInfo, false, true, false);
    }

    public static void startPlayback(Context context, DataLiveRoomInfo roomInfo) {
        // Same as launch.
        launch(context, roomInfo);
    }

    /**
     * Opens playback in the current task.
     */
    public static void startPlaybackKeepTask(Context context, DataLiveRoomInfo roomInfo, boolean canShowPlaybackDialog) {
        // Like launch, except that the caller decides whether playback dialogs may show.
        launchPlayback(context, roomInfo, false, canShowPlaybackDialog, false);
    }

    /**
     * @param isNotification 从通知进入时新开任务栈
     * @param canShowPlaybackDialog 是否允许弹出回放相关提示框
     * @param fromClose 是否由关闭上一个直播间后进入
     */
    public static void launchPlayback(Context context, DataLiveRoomInfo roomInfo, boolean isNotification,
                                      boolean canShowPlaybackDialog, boolean fromClose) {
        // A null context or room info makes the call a silent no-op: no service start and no
        // activity.
        if (context == null || roomInfo == null) {
            return;
        }
        Intent intent = new Intent(context, PlayerActivity.class);
        intent.putExtra(KEY_ROOM_INFO, roomInfo);
        intent.putExtra(KEY_CAN_SHOW_PLAYBACK_DIALOG, canShowPlaybackDialog);
        intent.putExtra(KEY_IS_NOTIFICATION, isNotification);
        intent.putExtra(KEY_FROM_CLOSE, fromClose);
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity
        // context, so the flag is added then as well as for notification launches.
        if (isNotification || !(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The service is started before the activity.
        LivePlayBackRoomManager.getInstance().startService(context);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // The container takes the id used as the transaction target below.
        container.setId(com.solrino.room.R.id.content);
        setContentView(container);
        // After recreation the FragmentManager restores the old fragment under this tag, so a new
        // one is added only when none exists.
        if (getSupportFragmentManager().findFragmentByTag(TAG_PLAYER_FRAGMENT) == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(com.solrino.room.R.id.content, PlayerFragment.newInstance(this), TAG_PLAYER_FRAGMENT)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActive = false;
    }

    public void setTouchEventListener(TouchEventListener listener) {
        this.touchEventListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The listener only observes the event; the result comes from normal dispatch, so the
        // listener cannot consume touches.
        if (touchEventListener != null) {
            touchEventListener.onFragmentTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public String getCurrentPageId() {
        return "live_room_play_back";
    }

    /**
     * 关闭回放页。
     *
     * @param fromClose 是否由用户点击关闭
     */
    public void finishRoom(boolean fromClose) {
        // Cleared before finishing so later touches no longer reach the listener.
        touchEventListener = null;
        finish();
    }
}
