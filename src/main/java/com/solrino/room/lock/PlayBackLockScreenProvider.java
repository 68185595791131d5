/*
 * Supplies the lock screen shown over a replay. On screen-off it opens LockScreenActivity, then
 * serves that screen the replay list, room details, media paths and player events through the
 * ProviderListener given to setListener. currentRoom, taken from LiveSdkDelegate at construction,
 * is the room every request works on. prepare fills roomList and reports currentRoom's index,
 * tryPlayRoom switches currentRoom to a playable entry, and playRoom fetches its play address.
 * Player callbacks from LiveSdkDelegate reach the listener only between addPlayerListener and
 * removePlayerListener, which both release and destroy call.
 */
package com.solrino.room.lock;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.solrino.live.app.AppManager;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataLives;
import com.solrino.base.bean.response.ResponseLiveRoomInfo;
import com.solrino.base.bean.response.ResponseLivesList;
import com.solrino.base.bean.response.ResponseUser;
import com.solrino.base.event.ScreenOffEvent;
import com.solrino.base.log.AppLog;
import com.solrino.base.cache.DataCache;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.download.cache.DownloadCache;
import com.solrino.base.utils.EventTracker;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.lock.LockScreenActivity;
import com.solrino.lock.LockScreenProvider;
import com.solrino.player.UXAudioPlayer;
import com.solrino.player.UXVideoView;
import com.solrino.room.R;
import com.solrino.room.core.LiveSdkDelegate;
import com.solrino.room.manager.RoomLauncher;
import com.solrino.room.playback.PlayerActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 回放界面锁屏
 */

public class PlayBackLockScreenProvider implements LockScreenProvider, LiveSdkDelegate.MediaPlayerListener {

    private static final String LOG_TAG = "PlayBackLockScreenProvider";

    public static final String LOCK_SCREEN_TAG = "Android_LockScreenActivity";

    /**
     * Rooms the lock screen can page through. prepare fills it, and currentRoom is appended when
     * the server list lacks it.
     */
    private List<DataLiveRoomInfo> roomList = new ArrayList<>();

    private DataLiveRoomInfo currentRoom;

    /**
     * Set by the lock screen. playRoom, bindAudioPlayer, onPrepared and onCompletion call it
     * without a null check, so it must be set before them.
     */
    private ProviderListener callback;

    public PlayBackLockScreenProvider() {
        // Captures the room playing when the provider is built; later changes in LiveSdkDelegate
        // are not seen.
        currentRoom = LiveSdkDelegate.getInstance().getDataLiveRoomInfo();
    }

    @Override
    public void handleBroadcast(Context context, Intent intent) {
        String action = intent.getAction();
        // Reads the room from LiveSdkDelegate at broadcast time rather than currentRoom. The lock
        // screen opens only for a room whose status is not 1, whose gold price is zero or less,
        // and which is not in rest mode.
        DataLiveRoomInfo room = LiveSdkDelegate.getInstance().getDataLiveRoomInfo();
        if (room != null && room.getStatus() != 1 && room.getGoldPrice() <= 0 && !room.isInRestModeInLive()) {
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                // The ScreenOffEvent is posted before the activity starts. NEW_TASK is needed
                // because the receiving context need not be an Activity, and the intent_type extra
                // names this class.
                EventBus.getDefault().post(new ScreenOffEvent());
                //在这接收屏幕灭屏事件，供UI锁屏模块显示
                Intent lockScreenIntent = new Intent(context, LockScreenActivity.class);
                lockScreenIntent.putExtra("intent_type", PlayBackLockScreenProvider.class.getName());
                lockScreenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(lockScreenIntent);
            }
        }
    }

    @Override
    public int[] getCoverSize() {
        return new int[]{16, 9};
    }

    @Override
    public void prepare() {
        if (currentRoom == null) {
            return;
        }

        // Fetches the lives of currentRoom's uid with fixed paging arguments. Each successful
        // result is appended to roomList, then locateCurrentRoom reports the index. Failures leave
        // roomList unchanged.
        ApiRequests.getInstance().getLivesList(currentRoom.getUid(), 10, 1, 1, 20, LOCK_SCREEN_TAG, new ResponseCallback() {
            @Override
            public void completed(Object o) {
                onLivesLoaded((ResponseLivesList) o);
            }

            public void onLivesLoaded(ResponseLivesList result) {
                if (result != null && result.isSuccess()) {
                    DataLives livesList = result.getData();
                    if (livesList != null) {
                        ArrayList<DataLiveRoomInfo> lives = livesList.getData();
                        roomList.addAll(lives);
                        locateCurrentRoom();
                    }
                }
            }

            @Override
            public void failure(Throwable error) {

            }
        });
    }

    private void locateCurrentRoom() {
        if (roomList == null || roomList.size() == 0) {
            return;
        }
        // currentRoom is non-null here because prepare returns early without it. The first roomId
        // match wins. For example, with 3 rooms and no match, currentRoom is appended, index 3 is
        // reported and getRoomCount becomes 4.
        long roomId = currentRoom.getRoomId();

        int position = -1;
        for (int i = 0; i < roomList.size(); i++) {
            DataLiveRoomInfo room = roomList.get(i);
            if (room != null && room.getRoomId() == roomId) {
                position = i;
                break;
            }
        }
        if (position == -1) {
            roomList.add(currentRoom);
            position = roomList.size() - 1;
        }

        if (callback != null) {
            callback.setCurrentIndex(position);
        }
    }

    @Override
    public void loadRoomInfo() {
        if (currentRoom == null) {
            return;
        }
        // Looks up the creator of currentRoom to fill the lock screen's title, creator and cover.
        // An unsuccessful response calls back nothing.
        ApiRequests.getInstance().getUserInfo(currentRoom.getUid(), LOCK_SCREEN_TAG, new ResponseCallback() {
            @Override
            public void completed(Object o) {
                onUserLoaded((ResponseUser) o);
            }

            public void onUserLoaded(ResponseUser result) {
                if (result != null && result.isSuccess()) {
                    DataLogin user = result.getData();
                    // The room's back picture is preferred, falling back to the creator's head
                    // portrait. The creator name is empty when the user data is null.
                    String cover = currentRoom.getBackPic();
                    if (TextUtils.isEmpty(cover) && user != null) {
                        cover = user.getHeadPortraitUrl();
                    }
                    String creator = user == null ? "" : user.getNickname();
                    if (callback != null) {
                        callback.onRoomInfo(currentRoom.getTitle(), creator, cover, 0);
                    }
                }
            }

            @Override
            public void failure(Throwable error) {
                if (callback != null) {
                    // On failure a single space is passed as the creator name and an empty cover.
                    callback.onRoomInfo(currentRoom.getTitle(), " ", "", 0);
                }
            }
        });
    }

    @Override
    public boolean isLive() {
        // Status 4 alone counts as live. It decides between the replay player and the live room in
        // startPlayback, and reportClick sends it as text.
        return currentRoom != null && currentRoom.getStatus() == 4;
    }

    @Override
    public void setListener(ProviderListener callback) {
        this.callback = callback;
    }

    public void onUnlock(Context context) {

    }

    @Override
    public void prepareInfo() {
        // The replay's room is held by LivePlayBackRoomManager, which clears it on close; it is no live room to hold.
    }

    @Override
    public boolean tryPlayRoom(int position, boolean selectActive) {
        // Switching needs at least two rooms and a position below the list size. currentRoom
        // changes only if the target passes isRoomPlayable, and true comes back only when getId
        // then differs. Choosing the entry already playing, or an unplayable one, returns false.
        if (roomList != null && roomList.size() > 1 && position < roomList.size()) {
            long originId = currentRoom.getId();
            DataLiveRoomInfo room = roomList.get(position);
            if (isRoomPlayable(room)) {
                currentRoom = room;
            }
            if (originId != currentRoom.getId()) {
                return true;
            } else {
                return false;
            }
        } else {
            AppLog.debug(LOG_TAG, "only one roomin just return");
            return false;
        }
    }

    private boolean isRoomPlayable(DataLiveRoomInfo room) {
        if (room == null) {
            return false;
        }
        // Playable means status other than 1 and gold price zero or less. A room with status 10
        // also needs a non-empty video URL.
        if (room.getStatus() != 1
                && room.getGoldPrice() <= 0
                && (room.getStatus() != 10 || !TextUtils.isEmpty(room.getVideoUrl()))) {
            return true;
        }
        return false;
    }

    @Override
    public void reportClick(String eventId) {
        // Sends isLive as the text true or false.
        String status = "" + isLive();
        EventTracker.onEvent(AppManager.getInstance().getContext(), eventId, status);
    }

    @Override
    public void reportExit(Context context, String eventId) {
        if (currentRoom != null) {
            // getPlayerView casts the shared playback player according to isUseVideoPlayer, so the
            // instanceof check picks the matching getCurrentPosition. The position is saved under
            // roomId before leaving.
            if (getPlayerView() != null) {
                //区分视频播放器和音频播放器两种情况
                int currentPosition = 0;
                if (getPlayerView() instanceof UXVideoView) {
                    currentPosition = ((UXVideoView) getPlayerView()).getCurrentPosition();
                } else {
                    currentPosition = ((UXAudioPlayer) getPlayerView()).getCurrentPosition();
                }
                DataCache.savePlaybackProgress(currentRoom.getRoomId(), currentPosition);
            }

            // Leaving reopens the current room: the replay player when it is not live, otherwise
            // the live room with a fixed numeric argument.
            startPlayback(context, eventId, currentRoom.getRoomId());
        }
    }

    private void startPlayback(Context context, String eventId, long roomId) {
        if (!isLive()) {
            PlayerActivity.launch(context, currentRoom);
        } else {
            RoomLauncher.enterRoom(context, eventId, roomId, 19001L);
        }
    }

    @Override
    public void playRoom(final int position) {

        // Queries currentRoom, not the entry at position; position is only reported back through
        // setCurrentIndex. On success the room's RTMP URL, rewritten by withRtmpIp, goes to
        // onPlayerEvent. Failures and unsuccessful responses are ignored.
        ApiRequests.getInstance().queryRoomInfo(currentRoom.getRoomId(), LOCK_SCREEN_TAG, new ResponseCallback() {
            @Override
            public void completed(Object o) {
                onRoomInfoLoaded((ResponseLiveRoomInfo) o);
            }

            public void onRoomInfoLoaded(ResponseLiveRoomInfo result) {
                if (result != null && result.isSuccess()) {
                    DataLiveRoomInfo roomInfo = result.getData();
                    callback.setCurrentIndex(position);
                    callback.onPlayerEvent(LiveSdkDelegate.getInstance().isUseVideoPlayer() ? 6 : 4,
                            withRtmpIp(roomInfo.getRtmpPlayUrl()));
                }
            }

            @Override
            public void failure(Throwable error) {
            }
        });
    }

    @Override
    public String getVideoPath(Context context) {
        // A downloaded local copy wins. Otherwise the network video URL is returned, rewritten by
        // withHttpIp.
        String videoRecodUrl = DownloadCache.getInstance().getLocalUrl(context,
                currentRoom.getRoomId());
        //如果未下载,将视频地址转成复合域名
        if (TextUtils.isEmpty(videoRecodUrl)) {
            return withHttpIp(currentRoom.getVideoUrl());
        }
        return videoRecodUrl;
    }

    @Override
    public int getRoomCount() {
        // Counts the list as it stands, including an appended currentRoom, and is 0 until
        // prepare's response arrives.
        return roomList.size();
    }

    /**
     * 创建复合域名的rtmp地址
     */
    private String withRtmpIp(String origUrl) {
        String rtmpIP = AppManager.getInstance().getRtmpHostIp();
        String fullUrl = origUrl;
        if (!TextUtils.isEmpty(fullUrl) && !TextUtils.isEmpty(rtmpIP) && fullUrl.startsWith("rtmp")) {
            fullUrl = fullUrl.replace("rtmp://", "rtmp://" + rtmpIP + "/");
            fullUrl = fullUrl + ";" + origUrl;
            AppLog.debug(LOG_TAG, "complex ip url:" + fullUrl);
        }
        return fullUrl;
    }

    /**
     * 创建复合域名的回放
     */
    private String withHttpIp(String origUrl) {
        String rtmpIP = AppManager.getInstance().getH5HostIp();
        String fullUrl = origUrl;
        // Only URLs with the fixed CDN prefix and a known H5 host IP change. The IP and a slash go
        // in front of the CDN host, so that host becomes the first path part. Unlike withRtmpIp,
        // the original URL is not appended.
        if (!TextUtils.isEmpty(fullUrl) && !TextUtils.isEmpty(rtmpIP)) {
            if (fullUrl.startsWith("http://live-cdn.example")) {
                fullUrl = fullUrl.replace("http://live-cdn.example",
                        "http://" + rtmpIP + "/" + "live-cdn.example");
                AppLog.debug(LOG_TAG, "complex ip url:" + fullUrl);
            }
        }
        return fullUrl;
    }

    @Override
    public void notifyPlaying(boolean isSystemStartPlay) {

    }

    public void addPlayerListener() {
        LiveSdkDelegate.getInstance().addMediaPlayerStatusListener(this);
    }

    /**
     * On-demand audio: the provider listens to the shared player and hands the path back through
     * onPlayerEvent (4 = audio).
     */
    @Override
    public void bindAudioPlayer(Context context) {
        // getVideoPath supplies either the local copy or the rewritten network URL.
        addPlayerListener();
        callback.onPlayerEvent(4, getVideoPath(context));
    }

    @Override
    public FrameLayout getPlayerView() {
        return LiveSdkDelegate.getInstance().isUseVideoPlayer() ?
                (UXVideoView) LiveSdkDelegate.getInstance().getPlayBackPlayer() : (UXAudioPlayer) LiveSdkDelegate.getInstance().getPlayBackPlayer();
    }

    @Override
    public void onPrepared() {
        // Player events are forwarded without a null check, so setListener must run before
        // addPlayerListener.
        callback.onPlayStart();
    }

    @Override
    public void releasePlayer() {
        // Releases every player LiveSdkDelegate holds, and leaves this listener registered;
        // release and destroy remove it.
        LiveSdkDelegate.getInstance().releaseAllPlayer();
    }

    public void removePlayerListener() {
        LiveSdkDelegate.getInstance().removeMediaPlayerStatusListener(this);
    }

    @Override
    public void release() {
        removePlayerListener();
    }

    /**
     * Live rooms (6 video, 4 audio) play through the room's RTMP address.
     */
    @Override
    public void reportPlayState(int playState) {
        if (currentRoom != null) {
            // playState is not read. The current room is replayed at its index in roomList, found
            // by equals, and an index of -1 falls back to 0.
            int index = roomList.indexOf(currentRoom);
            playRoom(index < 0 ? 0 : index);
        }
    }

    @Override
    public void destroy() {
        removePlayerListener();
    }

    @Override
    public void onBufferingUpdate(int percent) {
    }

    @Override
    public void onProgress(int position, int duration) {
    }

    @Override
    public void onInfo(int position, int duration) {
        AppLog.debug(LOG_TAG, "onInfo what:" + position + "; extra:" + duration);

    }

    @Override
    public void onCompletion() {
        // Completion of the shared player reaches the lock screen as onStop.
        callback.onStop();
    }

    public void onPlayAgain() {
        AppLog.debug(LOG_TAG, "onPlayAgain");
    }
}
