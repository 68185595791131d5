/*
 * Keeps one shared model for a live room: it caches the gift list as JSON in preferences, answers
 * combo questions from that cache, runs the media upload flow and reports room events to the
 * server. A local video upload reports the uploader's progress scaled to 0–90, then passes to
 * submitVideoUpload. Its reply either finishes the job or starts status polling through the
 * handler every 5000 ms. Polling stops when the server reports status 4, returns an error, or the
 * poll limit runs out. Progress, success and failure go to the room listener and the micer
 * listener when set, and RoomPicAndVideoManager's count for the job's type is reset when a job
 * ends. Listeners and callbacks must be set before the calls whose results they should receive,
 * and release() drops them together with the singleton.
 */
package com.solrino.room.core.manager;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.solrino.base.AppManager;
import com.solrino.base.bean.data.DataBackpackTitleItem;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.data.DataGoodsList;
import com.solrino.base.bean.data.DataNobleGIftItem;
import com.solrino.base.bean.data.DataQueryBackpackList;
import com.solrino.base.bean.data.DataRoomPicAndVideo;
import com.solrino.base.bean.data.DataRoomPicAndVideoInfo;
import com.solrino.base.bean.response.ResponseGoods;
import com.solrino.base.bean.response.ResponseOutLinkUploadStatus;
import com.solrino.base.bean.response.ResponseRoomPicAndVideo;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.utils.JsonUtils;
import com.solrino.base.log.AppLog;
import com.solrino.base.log.LogEventFactory;
import com.solrino.base.log.LogReportManager;
import com.solrino.base.manage.upload.VideoUploader;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.R;
import com.solrino.room.bean.BigGiftBannerBean;
import com.solrino.room.core.LiveSdkDelegate;
import com.solrino.room.core.chat.ChatBean;
import com.solrino.room.core.listener.LiveRoomEventListener;
import com.solrino.room.core.listener.LiveRoomListener;
import com.solrino.room.gift.backpack.BackpackManager;
import com.solrino.room.gift.GiftCallback;
import com.solrino.room.manager.RoomPicAndVideoManager;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 直播间动作
 */
public class LiveRoomModel {
    /**
     * Created lazily by getInstance() and set back to null by release(), so the next getInstance()
     * after a release builds a fresh model with empty caches and no listeners.
     */
    private static LiveRoomModel instance;
    private ArrayList<DataBackpackTitleItem> backpackTitles;
    //礼物列表缓存
    private DataGoodsList goodsList;
    /**
     * Static, so it outlives release() and any new instance; setPendingDataValue overwrites it and
     * takePendingData hands it out once.
     */
    private static Object pendingData;
    /**
     * Besides receiving progress and results, this listener gates loadRoomPicAndVideo and the
     * setSvideoState calls in the progress branches, which run only when it is set.
     */
    private LiveRoomListener roomListener;
    /**
     * Second receiver of upload progress, success and failure events; unlike the room listener it
     * gates no manager state updates.
     */
    private LiveRoomEventListener micerListener;
    /**
     * One-shot: loadGiftList clears it after a successful delivery, so it must be set again before
     * each load that should notify.
     */
    private GiftCallback giftListCallback;
    /**
     * Compared with a strict greater-than in scheduleUploadPoll, so 36 polls are scheduled before
     * the timeout.
     */
    private static final int MAX_UPLOAD_POLLS = 35;
    /**
     * Delay between a status reply and the next status query.
     */
    private static final int UPLOAD_POLL_DELAY_MS = 5000;
    /**
     * One counter per instance, shared by all upload types; submitVideoUpload and the timeout path
     * set it back to 0.
     */
    private int uploadPollCount = 0;
    /**
     * Message kind for a delayed status query; arg1 carries the media type and obj the boxed
     * upload id.
     */
    private static final int MSG_UPLOAD_POLL = 2;
    /**
     * Message kind for a progress update; obj carries the boxed int percentage.
     */
    private static final int MSG_UPLOAD_PROGRESS = 3;
    private boolean giftListLoaded = false;
    public static boolean debugEnabled = false;
    /**
     * Live record id set by setLiveInfo and sent with each upload log event.
     */
    private long liveId;
    /**
     * Decimal string of the report type from setLiveInfo, used only by reportUploadLog; it is
     * separate from the sessionTag parameters passed to the request methods.
     */
    private String sessionTag;

    /**
     * Built without an explicit Looper, so it binds to the Looper of the thread that constructs
     * this instance, and all queued polls and progress updates run on that thread; returning true
     * marks each message handled.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPLOAD_POLL:
                    // Cast back from the Long boxed in scheduleUploadPoll; the fresh status query
                    // sent next may in turn schedule another poll.
                    long videoId = (long) msg.obj;
                    int mediaType = msg.arg1;
                    queryOutLinkUploadStatus(videoId, mediaType);
                    break;
                case MSG_UPLOAD_PROGRESS:
                    // The same value goes to both listeners; for local uploads it was already
                    // scaled to 90 percent of the uploader's progress before being queued.
                    int progress = (int) msg.obj;
                    if (roomListener != null) {
                        roomListener.onUploadVideoProgressChanged(progress);
                    }
                    if (micerListener != null) {
                        micerListener.onMicerVideoUploadProgress(progress);
                    }
                    break;
            }
            return true;
        }
    });
    public ArrayList<DataBackpackTitleItem> getBackpackTitles() {
        return backpackTitles;
    }

    public void setBackpackTitles(ArrayList<DataBackpackTitleItem> backpackTitles) {
        this.backpackTitles = backpackTitles;
    }

    /**
     * 从缓存重新加载礼物列表
     */
    public void reloadGiftList() {
        // Replaces the in-memory list with a fresh deserialized copy from preferences, which is an
        // empty DataGoodsList when nothing has been saved.
        goodsList = loadGiftPendantList();

    }

    /**
     * 获取保存的礼物列表缓存
     */
    public DataGoodsList getGoodsList() {
        // Loaded on first access or after release(); later saves by loadGiftListSilently do not
        // refresh it until reloadGiftList runs.
        if (goodsList == null){
            goodsList = loadGiftPendantList();
        }
        return goodsList;
    }

    /**
     * Creates the model on the first call and after each release(); the thread of that call also
     * supplies the handler's Looper.
     */
    public static LiveRoomModel getInstance() {
        if (instance == null) {
            instance = new LiveRoomModel();
        }
        return instance;
    }

    /**
     * 礼物数量是否在当前礼物列表数量中
     * @return 是否有
     */
    public boolean containsCombo(DataGoods sendDataGoods, int count) {
        // Reads the goodsList field directly rather than getGoodsList(), so it answers false until
        // the cache has been loaded by getGoodsList or reloadGiftList.
        if (null == sendDataGoods || null == goodsList) {
            return false;
        }

        List<Integer> comboList = null;
        // The cached entry with the same id wins; the sender's own combo list is used only when
        // the gift is not in the cache and that list is non-empty. Example: cached gift id 12 with
        // combos [1, 10, 66] and count 10 returns true, count 5 returns false.
        DataGoods dataGoods = findMatchingGoods(sendDataGoods, goodsList);
        if (dataGoods != null) {
            comboList = dataGoods.getComboList();
        } else if(null != sendDataGoods.getComboList() && sendDataGoods.getComboList().size() > 0){
            comboList = sendDataGoods.getComboList();
        }

        if(comboList == null) {
            return false;
        }

        // Each Integer is unboxed for the comparison with count, so values compare numerically.
        for (int i = 0; i < comboList.size(); i++) {
            if (comboList.get(i) == count) {
                return true;
            }
        }
        return false;
    }

    /**
     * Searches the common, then personal, then vip tabs and returns the first entry whose id
     * equals the sent gift's id, or null when there is no tab data or no match.
     */
    private DataGoods findMatchingGoods(DataGoods sendDataGoods, DataGoodsList goodsList) {
        if (goodsList == null) {
            return null;
        }

        // Without tab data there is nothing to match, so containsCombo falls back to the sender's
        // list.
        DataGoodsList.TabGift tabGift = goodsList.getTabGift();
        if (tabGift == null) {
            return null;
        }
        ArrayList<DataGoods> commonList = tabGift.getCommon();
        if (commonList != null && commonList.size() > 0) {
            for (int i = 0; i < commonList.size(); i++) {
                DataGoods goods = commonList.get(i);
                if (goods != null && goods.getId() == sendDataGoods.getId()) {
                    return goods;
                }
            }
        }

        ArrayList<DataGoods> personalList = tabGift.getPersonal();
        if (personalList != null && personalList.size() > 0) {
            for (int i = 0; i < personalList.size(); i++) {
                DataGoods goods = personalList.get(i);
                if (goods != null && goods.getId() == sendDataGoods.getId()) {
                    return goods;
                }
            }
        }

        ArrayList<DataNobleGIftItem> vipList = tabGift.getVip();
        if (vipList != null && vipList.size() > 0) {
            for (int i = 0; i < vipList.size(); i++) {
                // Vip entries are DataNobleGIftItem but are read as DataGoods, so noble gifts
                // match by the same id test.
                DataGoods goods = vipList.get(i);
                if (goods != null && goods.getId() == sendDataGoods.getId()) {
                    return goods;
                }
            }
        }

        return null;
    }

    /**
    * 是否打开了自定义combo下落
     *
     * @return 是否开启
    */
    public boolean isCustomCombo() {
        // The cached gift list takes priority over the backpack list; with neither loaded, custom
        // combo is off.
        if(null != goodsList){
            return goodsList.isCustomComboSwitcher();
        }else {
            DataQueryBackpackList queryBackpackList = BackpackManager.getInstance().getQueryBackpackList();
            if (null != queryBackpackList) {
                return queryBackpackList.isCustomComboSwitcher();
            }else {
                return false;
            }
        }

    }

    /***
    * 获取combo当前的最大值
    */
    public int getMaxComboCount() {
        // Same order as isCustomCombo: gift list cache, then backpack list, then 9999 when neither
        // is loaded.
        if(null != goodsList){
            return goodsList.getMaxComboCount();
        }else {
            DataQueryBackpackList queryBackpackList = BackpackManager.getInstance().getQueryBackpackList();
            if (null != queryBackpackList) {
                return queryBackpackList.getMaxComboCount();
            }
        }

        return 9999;
    }

    /**
     * 加载礼物列表
     *
     * @param sessionTag 会话标识
     * @param uid        用户id
     * @param masterUid  主播id
     */
    public void loadGiftList(String sessionTag, final long uid, final long masterUid) {
        // On success the list is written to preferences first and then reloaded, so goodsList
        // holds the deserialized copy rather than the response object.
        ApiRequests.getInstance().getGoods(
                1,
                uid,
                masterUid,
                sessionTag,
                new ResponseCallback<ResponseGoods>() {
                    @Override
                    public void completed(ResponseGoods responseGoods) {
                        if (responseGoods != null && responseGoods.isSuccess()) {
                            // Set true only on a successful response, and false on an unsuccessful
                            // or failed one.
                            giftListLoaded = true;
                            saveGiftPendantList(responseGoods.getData());
                            reloadGiftList();
                            // The callback gets the raw response data and is then cleared, so one
                            // registration yields at most one notification.
                            if (giftListCallback != null) {
                                giftListCallback.onGetGiftListSuccess(responseGoods.getData());
                                giftListCallback = null;
                            }
                        } else {
                            giftListLoaded = false;
                        }
                    }

                    @Override
                    public void failure(Throwable e) {
                        giftListLoaded = false;
                    }
                }
        );
    }

    /**
     * 预加载礼物列表数据（不触发回调，静默缓存）
     */
    public void loadGiftListSilently(String sessionTag, final long uid, final long masterUid) {
        // Writes the response to preferences only; goodsList, giftListLoaded and the callback are
        // untouched, and failures are ignored.
        ApiRequests.getInstance().getGoods(
                1,
                uid,
                masterUid,
                sessionTag,
                new ResponseCallback<ResponseGoods>() {
                    @Override
                    public void completed(ResponseGoods responseGoods) {
                        if (responseGoods != null && responseGoods.isSuccess()) {
                            saveGiftPendantList(responseGoods.getData());
                        }
                    }

                    @Override
                    public void failure(Throwable e) {

                    }
                }
        );
    }

    /**
     * 保存礼物列表缓存
     * @param dataGoodsList 礼物列表
     */
    public void saveGiftPendantList(DataGoodsList dataGoodsList) {
        // A null list is ignored, so an earlier cache stays in place.
        if(null != dataGoodsList){
            // Stored as a JSON string under the PrefsGiftPendantList key, which
            // loadGiftPendantList reads back.
            String gifts = JsonUtils.toJson(dataGoodsList);
        PrefsHelper.putValue(AppManager.getInstance().getContext(), "PrefsGiftPendantList", gifts);
    }

    }

    /**
    * 获取保存的礼物列表数据
     *
     * @return 礼物列表数据
    */
    public DataGoodsList loadGiftPendantList() {
        // Default when nothing is stored; a stored string replaces it with whatever JsonUtils
        // parses.
        DataGoodsList dataGoodsList = new DataGoodsList();
        String gifts = (String) PrefsHelper.getValue(AppManager.getInstance().getContext(),
                "PrefsGiftPendantList", "");
        if (!TextUtils.isEmpty(gifts)) {
            dataGoodsList = JsonUtils.fromJson(gifts, DataGoodsList.class);
        }
        return dataGoodsList;
    }

    /**
     * Takes effect only for the next successful loadGiftList, which clears it.
     */
    public void setGiftCallback(GiftCallback callback) {
        this.giftListCallback = callback;
    }

    public void setRoomListener(LiveRoomListener roomListener) {
        this.roomListener = roomListener;
    }

    public void setMicerListener(LiveRoomEventListener micerListener) {
        this.micerListener = micerListener;
    }

    /**
     * Leaves the micer listener and gift callback in place; release() clears all three.
     */
    public void clearRoomListener() {
        this.roomListener = null;
    }

    /**
     * Stores the room's pictures and videos in RoomPicAndVideoManager and tells the room listener;
     * failures are ignored.
     */
    public void loadRoomPicAndVideo(long roomId, long uid, String sessionTag) {
        ApiRequests.getInstance().fetchRoomPicAndVideo(uid, roomId, sessionTag,
                new ResponseCallback<ResponseRoomPicAndVideo>() {
                    @Override
                    public void completed(ResponseRoomPicAndVideo responseRoomPicAndVideo) {
                        // With no room listener the response is dropped entirely, including the
                        // data store.
                        if (responseRoomPicAndVideo != null && responseRoomPicAndVideo.isSuccess()
                                && roomListener != null) {

                            DataRoomPicAndVideoInfo picAndVideoInfo = responseRoomPicAndVideo.getData();
                            if (picAndVideoInfo != null) {
                                RoomPicAndVideoManager.getInstance().setPicAndVideoInfo(picAndVideoInfo);
                            }

                            // The listener is told of success even when the reply carried null
                            // data and nothing was stored.
                            roomListener.onGetPicAndShortVideoListSuccess();
                        }
                    }

                    @Override
                    public void failure(Throwable e) {
                    }
                });
    }


    public void submitRoomPicAndVideo(long roomId, long uid, String session) {
        ApiRequests.getInstance().blockUser(roomId, uid, session, new ResponseCallback() {
            @Override
            public void completed(Object responseObj) {
            }

            @Override
            public void failure(Throwable e) {
            }
        });
    }

    /**
     *  上传本地视频
    */
    public void uploadLocalVideo(final long roomId, String localVideoUrl, final String sessionTag) {
        // Tag and listener are set on the shared uploader before the upload starts.
        VideoUploader videoUploader = VideoUploader.getInstance();
        videoUploader.setTag(sessionTag);
        videoUploader.setListener(new VideoUploader.UploadListener() {
            @Override
            public void onProgress(int ossProgress) {
                // Progress is queued only when someone listens; it goes through the handler, so
                // listeners are called on the handler's thread.
                if (roomListener != null || micerListener != null) {
                    Message msg = Message.obtain();
                    msg.what = MSG_UPLOAD_PROGRESS;
                    // The OSS upload covers 0–90 of the bar, leaving 90–99 for server processing;
                    // for example 50 becomes (int)(0.9 × 50) = 45, and 100 becomes 90.
                    msg.obj = (int) (0.9 * ossProgress);
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onUploadSuccess(String videoUrl, String pictureUrl) {
                // Pins the bar at 90 before the server step, matching the start value
                // handleUploadStatus uses for video.
                if (roomListener != null || micerListener != null) {
                    Message msg = Message.obtain();
                    msg.what = MSG_UPLOAD_PROGRESS;
                    msg.obj = 90;
                    handler.sendMessage(msg);
                }
                AppLog.logLiveCommon("LiveRoomModel", "shortVideo local video upload oss success");
                // Submits the single uploaded URL as type 5 with no description or ids; the
                // picture URL is not sent.
                submitVideoUpload(roomId,  new String[]{videoUrl}, null, 5,
                        null, sessionTag);
            }

            @Override
            public void onError(String errorMsg) {
                AppLog.logLiveCommon("LiveRoomModel", "shortVideo local video upload oss fail");
                // 上传OSS异常
                ToastUtils.show(ResourceUtils.getString(R.string.upload_localvideo_to_oss_fail));
                // Ends the job locally: resets the video count, tells both listeners with type 5,
                // clears the state and logs a 300 status. Listeners are called directly here, not
                // through the handler.
                RoomPicAndVideoManager.getInstance().setVideoCount(0);
                if (roomListener != null) {
                    roomListener.onUploadVideoFail(5);
                }
                if (micerListener != null) {
                    micerListener.onMicerUploadVideoFailed(5);
                }
                RoomPicAndVideoManager.getInstance().setSvideoState(0);
                reportUploadLog("300-upload oss fail, errorMsg:" + errorMsg);
            }
        });
        videoUploader.uploadVideo(localVideoUrl, null);
    }

    /**
     *  上传视频到服务器
    */
    public void submitVideoUpload(long roomId, String[] urls, String descripe,
                                  int type, long[] ids, String sessionTag){
        // Each new submit starts a fresh poll budget, even if an earlier job is still polling.
        uploadPollCount = 0;
        ApiRequests.getInstance().uploadRoomPicAndVideo(roomId, urls, descripe, type, ids,
                sessionTag, new ResponseCallback<ResponseRoomPicAndVideo>() {
                    @Override
                    public void completed(ResponseRoomPicAndVideo responseRoomPicAndVideo) {
                        // Only a successful reply with a non-empty item list counts; every other
                        // outcome, including a network failure, goes to handleUploadFailure with
                        // the same type.
                        if (responseRoomPicAndVideo != null && responseRoomPicAndVideo.isSuccess()) {
                            DataRoomPicAndVideoInfo videoInfo = responseRoomPicAndVideo.getData();
                            if (videoInfo != null) {
                                List<DataRoomPicAndVideo> infos = videoInfo.getData();
                                if (infos != null && infos.size() > 0) {
                                    handleUploadStatus(type, infos);
                                } else {
                                    handleUploadFailure(type);
                                }
                            } else {
                                handleUploadFailure(type);
                            }
                        } else {
                            handleUploadFailure(type);
                        }
                    }

                    @Override
                    public void failure(Throwable e) {
                        handleUploadFailure(type);
                    }
                });
    }

    /**
     * Types 5 (video) and 6 report progress and poll until status 4; type 3 (thumbnail) finishes
     * at once with the whole list; other types do nothing. For 5 and 6 only the first item is
     * inspected.
     */
    private void handleUploadStatus(int type, List<DataRoomPicAndVideo> infos) {
        switch (type) {
            case 5: // 视频
                DataRoomPicAndVideo videoInfo = infos.get(0);
                if (videoInfo.getUploadStatus() != 4) {
                    int progress = 90;
                    // Status 1, 2 and 3 map to 93, 96 and 99; any other non-4 status keeps 90, so
                    // the bar does not drop below the 90 reached during the OSS upload.
                    switch (videoInfo.getUploadStatus()) {
                        case 1:
                            progress = 93;
                            break;
                        case 2:
                            progress = 96;
                            break;
                        case 3:
                            progress = 99;
                            break;
                    }
                    if (roomListener != null) {
                        // setSvideoState runs only when the room listener is set, so with only the
                        // micer listener the manager state is left as it is.
                        RoomPicAndVideoManager.getInstance().setSvideoState(progress);
                        roomListener.onUploadVideoProgressChanged(progress);
                    }

                    if (micerListener != null) {
                        micerListener.onMicerVideoUploadProgress(progress);
                    }
                    //轮询
                    scheduleUploadPoll(videoInfo.getId(), type);
                } else {
                    // Status 4 ends the job: count and state are reset, both listeners get the
                    // item, and a 200 log is sent.
                    RoomPicAndVideoManager.getInstance().setVideoCount(0);
                    if (roomListener != null) {
                        roomListener.onLocalVideoUploadSuccess(videoInfo);
                    }

                    if (micerListener != null) {
                        micerListener.onMicerLocalVideoUploadSuccess(videoInfo);
                    }
                    RoomPicAndVideoManager.getInstance().setSvideoState(0);
                    // 视频上传成功
                    reportUploadLog("200-success");
                }
                break;
            case 3: // 缩略图
                // Thumbnails need no processing poll; the count is reset and both listeners get
                // the whole list.
                RoomPicAndVideoManager.getInstance().setBackPicCount(0);
                if (roomListener != null) {
                    roomListener.onPiaVideoUploadSuccess(infos);
                }

                if (micerListener != null) {
                    micerListener.onMicerPiaVideoUploadSuccess(infos);
                }

                // 缩略图上传成功
                reportUploadLog("200-success");
                break;
            case 6:
                DataRoomPicAndVideo picInfo = infos.get(0);
                if (picInfo.getUploadStatus() != 4) {
                    // For type 6 the bar runs on its own scale: status 1, 2 and 3 map to 25, 50
                    // and 75, and any other non-4 status gives 0.
                    int progress = 0;
                    switch (picInfo.getUploadStatus()) {
                        case 1:
                            progress = 25;
                            break;
                        case 2:
                            progress = 50;
                            break;
                        case 3:
                            progress = 75;
                            break;
                    }

                    if (roomListener != null) {
                        RoomPicAndVideoManager.getInstance().setSvideoState(progress);
                        roomListener.onUploadVideoProgressChanged(progress);
                    }

                    if (micerListener != null) {
                        micerListener.onMicerVideoUploadProgress(progress);
                    }

                    // The handler later calls queryOutLinkUploadStatus with this same id and type.
                    scheduleUploadPoll(picInfo.getId(), type);
                } else {
                    // Status 4 ends the job the same way as for video, but resets the picture
                    // count and reports an out-link success.
                    RoomPicAndVideoManager.getInstance().setPicCount(0);
                    if (roomListener != null) {
                        roomListener.onOutLinkUploadSuccess(picInfo);
                    }

                    if (micerListener != null) {
                        micerListener.onMicerOutLinkUploadSuccess(picInfo);
                    }

                    RoomPicAndVideoManager.getInstance().setSvideoState(0);
                    // 推流截图上传成功
                    reportUploadLog("200-success");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Resets the count and logs a 300 status for types 3, 5 and 6; the listeners and the state are
     * updated for any type, including unknown ones.
     */
    private void handleUploadFailure(int type) {
        switch (type) {
            case 5: // 视频
                RoomPicAndVideoManager.getInstance().setVideoCount(0);
                // 视频上传失败
                reportUploadLog("300-request failed");
                break;
            case 3: // 缩略图
                RoomPicAndVideoManager.getInstance().setBackPicCount(0);
                // 缩略图上传失败
                reportUploadLog("300-request failed");
                break;
            case 6:
                RoomPicAndVideoManager.getInstance().setPicCount(0);
                // 推流截图上传失败
                reportUploadLog("300-request failed");
                break;
            default:
                break;
        }

        if (roomListener != null) {
            roomListener.onUploadVideoFail(type);
        }

        if (micerListener != null) {
            micerListener.onMicerUploadVideoFailed(type);
        }
        RoomPicAndVideoManager.getInstance().setSvideoState(0);

    }

    /**
     * Polls at most 36 times per run: calls made while the counter is 0 through 35 schedule a
     * query, and the next call times out. At 5000 ms apart that is about 180 seconds before the
     * upload is reported as failed. The counter goes back to zero on this timeout path and when a
     * new upload is submitted.
     */
    private void scheduleUploadPoll(long id, int type) {
        if (uploadPollCount > MAX_UPLOAD_POLLS) {
            AppLog.logLiveCommon("LiveRoomModel", "shortVideo upload video timeout mediaType:" + type);
            uploadPollCount = 0;
            notifyUploadFailed(type);
            return;
        }
        // Incremented before sending, so the counter equals the number of polls scheduled in this
        // run.
        uploadPollCount++;

        Message msg = Message.obtain();
        msg.what = MSG_UPLOAD_POLL;
        msg.arg1 = type;
        // The long id is boxed into a Long, and the handler unboxes it with a cast, so obj must
        // stay a Long.
        msg.obj = id;
        handler.sendMessageDelayed(msg, UPLOAD_POLL_DELAY_MS);
    }

    /**
     *  查询视频处理状态
    */
    private void queryOutLinkUploadStatus(long id, final int type) {
        // Uses a fixed tag string instead of the session tag passed to submitVideoUpload.
        ApiRequests.getInstance().fetchOutLinkUploadStatus(id, "Android_LiveRoomModel",
                new ResponseCallback<ResponseOutLinkUploadStatus>() {
                    @Override
                    public void completed(ResponseOutLinkUploadStatus responseOutLinkUploadStatus) {
                        if (responseOutLinkUploadStatus != null && responseOutLinkUploadStatus.isSuccess()) {
                            DataRoomPicAndVideo picInfo = responseOutLinkUploadStatus.getData();
                            if (picInfo != null) {
                                // Status 4 finishes the job for types 6 and 5: the matching count
                                // is reset and both listeners get the item; for other types this
                                // only stops polling.
                                if (picInfo.getUploadStatus() == 4) {
                                    if (type == 6) {
                                        RoomPicAndVideoManager.getInstance().setPicCount(0);
                                        if (roomListener != null) {
                                            roomListener.onOutLinkUploadSuccess(picInfo);
                                        }

                                        if (micerListener != null) {
                                            micerListener.onMicerOutLinkUploadSuccess(picInfo);
                                        }
                                    } else if ( type == 5) {
                                        RoomPicAndVideoManager.getInstance().setVideoCount(0);
                                        if (roomListener != null) {
                                            roomListener.onLocalVideoUploadSuccess(picInfo);
                                        }

                                        if ( micerListener != null) {
                                            micerListener.onMicerLocalVideoUploadSuccess(picInfo);
                                        }
                                    }

                                } else {
                                    // Same status-to-progress mapping as handleUploadStatus, so
                                    // later replies continue the scale set by the first one.
                                    // Example: type 5 with status 2 reports 96, and type 6 with
                                    // status 2 reports 50.
                                    int progress = 0;
                                    if (type == 6) {
                                        switch (picInfo.getUploadStatus()) {
                                            case 1:
                                                progress = 25;
                                                break;
                                            case 2:
                                                progress = 50;
                                                break;
                                            case 3:
                                                progress = 75;
                                                break;
                                        }

                                        if (roomListener != null) {
                                            RoomPicAndVideoManager.getInstance().setSvideoState(progress);
                                            roomListener.onUploadVideoProgressChanged(progress);
                                        }

                                        if (micerListener != null) {
                                            micerListener.onMicerVideoUploadProgress(progress);
                                        }
                                    } else if (type == 5) {
                                        progress = 90;
                                        switch (picInfo.getUploadStatus()) {
                                            case 1:
                                                progress = 93;
                                                break;
                                            case 2:
                                                progress = 96;
                                                break;
                                            case 3:
                                                progress = 99;
                                                break;
                                        }


                                        if (roomListener != null) {
                                            RoomPicAndVideoManager.getInstance().setSvideoState(progress);
                                            roomListener.onUploadVideoProgressChanged(progress);
                                        }


                                        if (micerListener != null) {
                                            micerListener.onMicerVideoUploadProgress(progress);
                                        }
                                    }

                                    // Any status other than 4 keeps polling, whatever the type,
                                    // until scheduleUploadPoll's limit calls notifyUploadFailed.
                                    scheduleUploadPoll(id, type);
                                }
                            } else {
                                // 上传失败
                                notifyUploadFailed(type);
                            }
                        } else {
                            // An unsuccessful reply, null data or a network failure ends the job
                            // at once, and no further poll is scheduled.
                            notifyUploadFailed(type);
                        }
                    }

                    @Override
                    public void failure(Throwable e) {
                        // 上传失败
                        notifyUploadFailed(type);
                    }
                });
    }

    /**
     * Failure path for polling and timeouts: resets the count only for types 6 and 5, notifies
     * both listeners and clears the state; unlike handleUploadFailure it sends no upload log.
     */
    private void notifyUploadFailed(int type) {
        if (type == 6) {
            RoomPicAndVideoManager.getInstance().setPicCount(0);
        } else if (type == 5) {
            RoomPicAndVideoManager.getInstance().setVideoCount(0);
        }

        if (roomListener != null) {
            roomListener.onUploadVideoFail(type);
        }
        if (micerListener != null) {
            micerListener.onMicerUploadVideoFailed(type);
        }
        RoomPicAndVideoManager.getInstance().setSvideoState(0);
    }
    /**
     * 窗口结束
     */
    /**
     * 上报本次累计的点赞数
     */
    public void reportPraiseCount(long roomId, int likes, String requestPage) {
        // The reply and any failure are ignored.
        ApiRequests.getInstance().countLikes(roomId, likes, requestPage, new ResponseCallback<ResponseNoData>() {
            @Override
            public void completed(ResponseNoData response) {
            }

            @Override
            public void failure(Throwable e) {
            }
        });
    }

    /**
     * 上报进入房间（观看人数统计），不带进房消息的 type/subtype
     */
    public void reportEnterRoom(String requestPage, long uid, long roomId) {
        // Sends zero for type and subtype and null as the callback, so the result is not observed
        // here.
        ApiRequests.getInstance().reportEnterRoom(roomId, requestPage, 0, 0, null);
    }

    /**
     * Drops the listeners and callback, removes queued messages, and detaches the singleton and
     * caches; pendingData is static and survives.
     */
    public void release() {
        roomListener = null;
        micerListener = null;
        giftListCallback = null;
        // Queued poll and progress messages are discarded, so no further status query starts from
        // the queue.
        handler.removeMessages(MSG_UPLOAD_POLL);
        handler.removeMessages(MSG_UPLOAD_PROGRESS);
        // Only the static reference is cleared; code that still holds this object can keep calling
        // it.
        instance = null;
        backpackTitles = null;
        goodsList = null;
    }

    /**
     * Both values are stamped on every later upload log event; for example reportType 2 is stored
     * as "2".
     */
    public void setLiveInfo(long liveRecordId, int reportType) {
        this.liveId = liveRecordId;
        sessionTag = String.valueOf(reportType);
    }

    private void reportUploadLog(String status) {
        // Room id and status are read when the log is written, so the event reflects the room at
        // that moment, not when the upload began.
        String roomId = LiveSdkDelegate.getInstance().getRoomId();
        int roomStatus = LiveSdkDelegate.getInstance().getRoomStatus();
        long currentTimeMillis = System.currentTimeMillis();
        LogReportManager.getInstance().
                addLog(LogEventFactory.
                        roomStatusEvent( liveId,currentTimeMillis , roomId,
                                roomStatus, sessionTag, status));
    }

    public void setPendingDataValue(Object data) {
        pendingData = data;
    }

    /**
     * One-shot handoff: returns the stored object and clears it, so a second call returns null
     * until it is set again.
     */
    public Object takePendingData() {
        Object data = pendingData;
        pendingData = null;
        return data;
    }

    /**
     * Copies sender, receiver, gift and combo fields from the banner into a new DataGoods; the
     * banner picture serves as both the static and the dynamic picture.
     */
    public DataGoods bannerToGoods(BigGiftBannerBean bigGiftBean) {
        DataGoods goods = new DataGoods();
        // Any exception, including a null banner or a bad ext string, is caught and printed, and
        // the object is returned with whatever fields were set before it; a null banner yields an
        // empty DataGoods.
        try {
            goods.setOid(bigGiftBean.getGiftSenderID());
            goods.setOname(bigGiftBean.getGiftSenderName());
            goods.setoAvatar(bigGiftBean.getSenderHeadImageUrl());
            goods.setLevel(bigGiftBean.getGiftSenderLevel());
            goods.setManager(bigGiftBean.isAssistManager());
            goods.setPic(bigGiftBean.getGoodPic());
            goods.setDynamicPic(bigGiftBean.getGoodPic());
            goods.setName(bigGiftBean.getGoodName());
            goods.setPrice(bigGiftBean.getPrice());
            goods.setCount(bigGiftBean.getCount());
            goods.setId(bigGiftBean.getId());
            goods.setDoubleCount(bigGiftBean.getDoubleCount());
            goods.setDoubleHit(bigGiftBean.isIsDoubleHit());
            goods.setLun(bigGiftBean.getLun());
            goods.setLottieId(bigGiftBean.getLottieId());
            goods.setGiftReceiverID(bigGiftBean.getGiftReceiverID());
            goods.setGiftReceiverName(bigGiftBean.getGiftReceiverName());
            goods.setSizeType(bigGiftBean.getSizeType());
            goods.setReceiverHeadImageUrl(bigGiftBean.getReceiverHeadImageUrl());
            goods.setComboList(bigGiftBean.getComboList());
            goods.setHiddenLottieGoods(bigGiftBean.getIsHiddenLottieGoods());
            goods.setHiddenLottieGiftResp(bigGiftBean.getHiddenLottieGiftResp());
            // The sender's fan group details are rebuilt and the ext flags read only when a chat
            // bean is attached.
            ChatBean chatBean = bigGiftBean.getGiftChatBean();
            if (null != chatBean) {
                //购买来源信息，恢复对象
                DataLogin login = new DataLogin();
                login.setBuyFansGroup(chatBean.buyFansGroup);
                if (null != chatBean.fansGroup) {
                    login.setStyleId(chatBean.fansGroup.getStyleId());
                    login.setFansGroupName(chatBean.fansGroup.getFansGroupName());
                    login.setGuardLevel(chatBean.fansGroup.getLevel());
                }
                goods.setGiftSender(login);
                //获取是否带有爆管特效的标识
                String apiExt = URLDecoder.decode(chatBean.ext,"UTF-8");
                DataGoods dataGoods = JsonUtils.fromJson(apiExt, DataGoods.class);
                goods.setNeedBomb(dataGoods.isNeedBomb());
                goods.setIsCombinationGoods(dataGoods.getIsCombinationGoods());
                goods.setGiftProgressResp(dataGoods.getGiftProgressResp());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return goods;
    }

    /**
     * Returns true only for the five type ids listed, and false for null.
     */
    public boolean isSpecialGift(DataGoods currentGift) {
        if (null == currentGift) {
            return false;
        }
        int typeId1 = currentGift.getTypeId();
        if (typeId1 == 1 || typeId1 == 18 || typeId1 == 27 || typeId1 == 60 || typeId1 == 61) {
            return true;
        }
        return false;
    }
}
