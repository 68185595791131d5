/*
 * Keeps one live room's picture and video state in a lazily created singleton and drives the video
 * engine for short-video playback and external-camera input. setPicAndVideoInfo stores the room's
 * media list and rebuilds a parallel list of file names from items whose media type is 4. The add
 * and remove methods then keep both lists in step and tell registered listeners about file-name
 * changes. startExternalVideo and createRemoteSurface hand a renderer SurfaceView to the engine
 * and start a thread that pushes a frame buffer every 100 ms. The frame buffer and its size are
 * shared with prepareFrameBuffer, and the thread runs until capturing is cleared by
 * interruptCaptureThread, release or reset.
 */
package com.solrino.room.manager;

import android.content.Context;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;

import com.gl.softphone.UGoAPIParam;
import com.gl.softphone.UGoManager;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataRoomPicAndVideo;
import com.solrino.base.bean.data.DataRoomPicAndVideoInfo;
import com.solrino.base.log.AppLog;
import com.solrino.base.user.ServiceLocator;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.room.core.LiveSdkDelegate;
import com.solrino.room.surface.RemoteSurfaceListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.videoengine.ViERenderer;

public class RoomPicAndVideoManager {

    private static final String TAG = "LiveRoomPicAndVideosManager";


    /**
     * Created by the first getInstance call and set back to null by reset, so the next getInstance
     * call builds a fresh manager with default fields.
     */
    private static RoomPicAndVideoManager instance;

    // 当前播放的图片视频索引
    private int currentIndex;

    // 用于申请房间后临时保存图片视频列表信息，申请成功后则保存到该列表中
    private DataRoomPicAndVideoInfo picAndVideoInfo;

    // 本直播间图片列表的中的图片清晰度文件名称集合
    private ArrayList<String> fileNames = new ArrayList<>();

    // 文件名集合变化监听器
    private ArrayList<PicAndVideoListener> listeners = new ArrayList<>();

    //保存图片，视频数量
    private int picCount = 0;
    private int videoCount = 0;

    /**
     * Like picCount and videoCount, this is only set from outside; nothing here derives it from
     * the lists.
     */
    private int backPicCount = 0;

    //sdk，保存传给视频图片sdk的参数
    private WeakReference<SurfaceView> remoteSurfaceRef;
    /**
     * Holds the thread from the latest startCaptureThread call; interruptCaptureThread and release
     * interrupt only the thread held here.
     */
    private Thread captureThread = null;
    /**
     * Loop flag read by the capture thread on each pass; it is set just before the thread starts
     * and cleared to stop it.
     */
    private boolean capturing = false;
    /**
     * Sized width * height * 3 / 2, the length of a 4:2:0 frame, e.g. 960 x 540 gives 518,400 luma
     * bytes plus 259,200 chroma bytes, 777,600 in all.
     */
    private byte[] frameBuffer = null;
    private int frameWidth = 0;
    private int frameHeight = 0;

    /**
     * Only stored and returned here; this class never reads it for its own logic.
     */
    private int svideoState = 0;

    /*
     **获取singleton对象
     */
    public static RoomPicAndVideoManager getInstance() {
        if (instance == null) {
            instance = new RoomPicAndVideoManager();
        }

        return instance;
    }

    /**
     * 获取当前直播间播放图片视频的位置
     *
     * @return 当前直播间播放图片视频的位置
     */
    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * 设定直播间当前播放图片视频的位置
     *
     * @param index 当前直播间播放图片视频的位置
     */
    public void setCurrentIndex(int index) {
        this.currentIndex = index;
    }

    /**
     * 获取当前直播间当前所有图片视频清晰度文件名集合
     *
     * @return 当前直播间当前所有图片视频清晰度文件名集合
     */
    public ArrayList<String> getFileNames() {
        return fileNames;
    }

    /**
     * 在当前直播间的图片视频文件名集合中，查找指定文件名的索引并返回
     *
     * @param fileName 待查找文件名
     * @return 当前直播间图片文件集合中已有该文件名，则返回该文件名索引，否则，返回-1
     */
    public int findFileIndex(String fileName) {
        // Linear scan with TextUtils.equals, so a null name matches a null entry, and with
        // duplicates the first index wins.
        for (int i = 0; i < fileNames.size(); i++) {
            if (TextUtils.equals(fileNames.get(i), fileName)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * 在当前直播间的图片文件名集合中，追加一个文件名集合
     *
     * @param fileNames 文件名集合
     */
    public void addFileNames(ArrayList<String> fileNames) {
        // Listeners receive only the names just appended, not the whole list.
        this.fileNames.addAll(fileNames);

        // 通知监听器图片集合变为fileNames
        for (PicAndVideoListener l : listeners) {
            if (l == null) {
                continue;
            }

            l.onItemsAppended(fileNames);
        }
    }

    /**
     * 在当前直播间的图片文件名集合中，追加一个文件名
     *
     * @param fileName 文件名
     */
    public void addFileName(String fileName) {
        this.fileNames.add(fileName);

        // 通知监听器图片集合变为fileNames
        for (PicAndVideoListener l : listeners) {
            if (l == null) {
                continue;
            }

            l.onItemAdded(fileName);
        }
    }

    public void removeFileAt(int index) {
        // List.remove(int) throws for an index out of range, and listeners are then not called;
        // the index they receive is the position before removal.
        this.fileNames.remove(index);

        // 通知监听器图片集合变为fileNames
        for (PicAndVideoListener l : listeners) {
            if (l == null) {
                continue;
            }

            l.onItemRemoved(index);
        }
    }

    public void removeFileNames(ArrayList<String> fileNames) {
        // removeAll drops every occurrence of each given name, so duplicates in the list all go.
        this.fileNames.removeAll(fileNames);

        // 通知监听器图片集合变为fileNames
        for (PicAndVideoListener l : listeners) {
            if (l == null) {
                continue;
            }

            l.onItemsRemoved(fileNames);
        }
    }

    /**
     * 清空当前直播间图片文件名集合
     */
    public void clearFileNames() {
        // No listener is notified here, unlike the add and remove methods.
        this.fileNames.clear();
    }

    public void addListener(PicAndVideoListener l) {
        // Duplicate registrations are ignored by equals, so each listener is called once per
        // change.
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public void removeListener(PicAndVideoListener l) {
        if (listeners.contains(l)) {
            listeners.remove(l);
        }
    }

    /**
     * 设置申请直播间房间后的图片视频数据
     *
     * @param picAndVideoInfo 申请直播间房间后的图片视频数据
     */
    public void setPicAndVideoInfo(DataRoomPicAndVideoInfo picAndVideoInfo) {
        // A null argument leaves the stored info and the file names untouched.
        if (picAndVideoInfo == null) {
            return;
        }

        this.picAndVideoInfo = picAndVideoInfo;

        List<DataRoomPicAndVideo> picAndVideoList = picAndVideoInfo.getData();
        // With a null or empty list, the new info is already stored, but the old file names are
        // kept and no listener is called.
        if (picAndVideoList == null || picAndVideoList.isEmpty()) {
            return;
        }

        // The name list is rebuilt rather than merged, and only items of media type 4 contribute
        // names.
        fileNames.clear();

        for (DataRoomPicAndVideo picAndVideo : picAndVideoList) {
            if (picAndVideo.getMediaType() == 4) {
                fileNames.add(picAndVideo.getFileName());
            }
        }

        // 通知监听器图片集合变为fileNames
        for (PicAndVideoListener l : listeners) {
            if (l == null) {
                continue;
            }

            // The field itself is passed, so a listener that keeps this reference sees later
            // changes to it.
            l.onItemsAppended(fileNames);
        }
    }

    /**
     * 获取申请直播间房间后的图片视频数据
     *
     * @return 申请直播间房间后的图片视频数据
     */
    public DataRoomPicAndVideoInfo getPicAndVideoInfo() {
        return picAndVideoInfo;
    }


    public List<DataRoomPicAndVideo> getMediaList() {
        if (picAndVideoInfo != null) {
            // Returns the info's own list, so addMedia, addMediaList and removeMediaAt change what
            // earlier callers hold.
            return picAndVideoInfo.getData();
        }

        return null;
    }

    public List<DataRoomPicAndVideo> getBackPicList() {
        if (picAndVideoInfo != null) {
            List<DataRoomPicAndVideo> picList = picAndVideoInfo.getBackPicList();
            // An empty backup list is reported as null, the same as a missing one.
            if (picList != null && picList.size() > 0) {
                return picList;
            }
        }

        return null;
    }

    public void removeMediaAt(int index) {
        if (picAndVideoInfo != null) {
            List<DataRoomPicAndVideo> mediaList = picAndVideoInfo.getData();
            // Rejects a negative index or one past the end; e.g. with 3 items the valid range is 0
            // to 2.
            if (mediaList == null || index < 0 || index > mediaList.size() - 1) {
                return;
            }

            DataRoomPicAndVideo dataRoomPicAndVideo = mediaList.remove(index);
            int type = dataRoomPicAndVideo.getMediaType();
            // Only type 4 items have an entry in the file-name list, so only they need the second
            // removal and the listener notice from removeFileAt.
            if (type == 4) { //同时从文件名集合中删掉
                String fileName = dataRoomPicAndVideo.getFileName();
                index = indexOfFileName(fileName);
                // indexOfFileName returns -1 or a valid position, so only a name absent from the
                // list stops here.
                if (index < 0 || index > fileNames.size() - 1) {
                    return;
                }
                removeFileAt(index);
            }
        }
    }

    /**
     * Removes the media with this file name (and, for a video, its file name), so a re-sent item
     * is not listed twice.
     */
    public void remove(String fileName) {
        // Only the first media item whose name matches is removed; a later duplicate stays.
        if (picAndVideoInfo == null || picAndVideoInfo.getData() == null || fileName == null) {
            return;
        }
        List<DataRoomPicAndVideo> mediaList = picAndVideoInfo.getData();
        for (int i = 0; i < mediaList.size(); i++) {
            if (fileName.equals(mediaList.get(i).getFileName())) {
                removeMediaAt(i);
                return;
            }
        }
    }

    public int indexOfFileName(String fileName) {
        // Matching uses String.equals, and a null name can match a null entry.
        if (fileNames.contains(fileName)) {
            return fileNames.indexOf(fileName);
        }

        return -1;
    }

    /**
     * 获取当前房间里的图片数
     *
     * @return 图片数量
     */
    public int getPicCount() {
        return picCount;
    }

    public void setPicCount(int picCount) {
        this.picCount = picCount;
    }

    /**
     * 获取当前房间里的视频数
     *
     * @return 视频数量
     */
    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    /**
     * 获取当前房间里的备份图片数
     *
     * @return 备份图片数量
     */
    public int getBackPicCount() {
        return backPicCount;
    }

    public void setBackPicCount(int backPicCount) {
        this.backPicCount = backPicCount;
    }

    /**
     * 获取当前房间里的图片加视频数
     *
     * @return 图片加视频数
     */
    public int getTotalCount() {
        // Adds the three counters, e.g. 5 pictures, 2 videos and 1 backup picture give 8. It does
        // not count the lists.
        return picCount + videoCount + backPicCount;
    }

    /***
     * 首次查看直播间，添加房间里的所有图片视频
     *
     * @param mediaList 图片视频列表
     */
    public void addMediaList(List<DataRoomPicAndVideo> mediaList) {
        if (mediaList == null || mediaList.size() == 0) {
            return;
        }

        if (picAndVideoInfo != null) {
            List<DataRoomPicAndVideo> currMediaList = picAndVideoInfo.getData();
            // An empty list takes the batch in order. If the list is null or the info is missing,
            // the batch is dropped.
            if (currMediaList != null && currMediaList.size() == 0) {
                currMediaList.addAll(mediaList);
            } else if (currMediaList != null && currMediaList.size() > 0 && mediaList.get(0).getId() != currMediaList.get(currMediaList.size() - 1).getId()) {
                currMediaList.addAll(0, mediaList);
            }
        }
    }

    /**
     * 直播间里推送新增图片视频消息，添加新加的图片视频
     *
     * @param media 图片视频
     */
    public void addMedia(DataRoomPicAndVideo media) {
        if (media == null) {
            return;
        }

        if (picAndVideoInfo != null) {
            List<DataRoomPicAndVideo> currMediaList = picAndVideoInfo.getData();
            // Same rule as addMediaList for one item: the first item is appended, and later ones
            // go to the front, so the newest comes first.
            if (currMediaList != null && currMediaList.size() == 0) {
                currMediaList.add(media);
            } else if (currMediaList != null && currMediaList.size() > 0 && media.getId() != currMediaList.get(currMediaList.size() - 1).getId()) {
                currMediaList.add(0, media);
            }
        }
    }

    /**
     * Listeners are dropped too, so screens must register again on the next instance.
     * picAndVideoInfo and svideoState are not cleared, but dropping the instance leaves them
     * behind.
     */
    public void reset() {
        currentIndex = 0;
        fileNames.clear();
        listeners.clear();

        videoCount = 0;
        backPicCount = 0;
        picCount = 0;

        release();

        // Cleared last, so release and the field resets act on the old instance before getInstance
        // can build a new one.
        instance = null;
    }

    /***
     * 准备接收到的frame的buffer 保存为类成员frameBuffer，帧数据initialize
     *
     * @param width  帧宽
     * @param height 帧高
     */
    public void prepareFrameBuffer(int width, int height) {
        // Same size and an existing buffer means the frame is already prepared, so no work is
        // done.
        if (this.frameWidth == width && this.frameHeight == height && frameBuffer != null) {
            return;
        }

        if (this.frameWidth != width || this.frameHeight != height) {
            // A new array is allocated only when the size changes.
            frameBuffer = new byte[width * height * 3 / 2];
        }
        this.frameWidth = width;
        this.frameHeight = height;

        int frameLength = frameBuffer.length;
        int index = width * height;
        // For a fresh buffer, length w*h*3/2 is at least w*h. The else branch reports the mismatch
        // through the common service instead of throwing.
        if (frameLength >= index) {
            //Y分量清零，其后的UV分量置为0x80
            for (int i = 0; i < index; i++) {
                frameBuffer[i] = 0;
            }
        } else {
            String s = "videoFrameDatas frameLength = " + frameLength + ",w = " + width + ",h = " + height;
            ServiceLocator.getInstance().getCommonService().reportException(new ArrayIndexOutOfBoundsException(s));
        }

        // Fills the chroma part, e.g. width 4 and height 2 give 12 bytes: bytes 0 to 7 are 0 and
        // bytes 8 to 11 are 0x80. With luma 0, that is a black frame.
        for (int i = index; i < frameLength; i++) {
            frameBuffer[i] = (byte) 0x80;
        }
    }

    /**
     * 短视频轮播
     */
    public int playShortVideo(String rtmpUrl) {
        // Background music is paused before the engine starts the stream.
        LiveMusicManager.getInstance().pauseCurrentMusic();

        UGoAPIParam.SmallVideoInfo smallVideo = new UGoAPIParam.SmallVideoInfo();
        JSONObject json = new JSONObject();
        try {
            json.put("rtmp_url", rtmpUrl);
            json.put("video_flag", 1);
            json.put("width", 960);
            json.put("height", 540);
            json.put("audio_bitrate", 128000);
            json.put("video_bitrate", 1000000);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        smallVideo.loop = 1;
        smallVideo.cfg = json.toString().replace("\\", "");
        int resultCode = UGoManager.getInstance().pub_UGoLivePlaySvideo(smallVideo);
        AppLog.logLiveCommon(TAG, "shortVideo play short video resultCode:" + resultCode);
        return resultCode;
    }


    /**
     * 外部摄像头，传入数据
     *
     * @param context        上下文
     * @param width          拉流上来的宽
     * @param height         拉流上来的高
     * @param remoteListener 远程view 的监听，回传remote surfaceView
     */
    public void startExternalVideo(Context context, final RemoteSurfaceListener remoteListener, final int width, final int height) {

        // A host in mobile video live gets no renderer, no listener call and no capture thread.
        if (LiveSdkDelegate.getInstance().isMobileVideoLive() && LiveSdkDelegate.getInstance().isHost()) {
            return;
        }

        AppLog.logLiveCommon(TAG, "shortVideo createEngineVideoSurfaceView");
        // The external-camera size and flag are set in the engine before the video channel is
        // created.
        UGoManager.getInstance().pub_UgoSetInt("video_extcamera_width", width);
        UGoManager.getInstance().pub_UgoSetInt("video_extcamera_height", height);
        UGoManager.getInstance().pub_UgoSetInt("video_extcamera", 1);

        // The renderer is only weakly held here; the local variable keeps it alive for the rest of
        // this method.
        remoteSurfaceRef = new WeakReference<>(ViERenderer.CreateRenderer(context, true));
        SurfaceView remoteSurface = remoteSurfaceRef.get();
        if (remoteSurface == null) {
            return;
        }

        UGoAPIParam.VideoPara video = new UGoAPIParam.VideoPara();
        video.camera_rotate = 0;
        video.video_complexity = 0;
        video.auto_add_ssrc = 0;
        video.video_extcamera = 1;
        video.camera_idx = 0;
        int res = UGoManager.getInstance().pub_UGoCreateVideo(video);
        AppLog.logLiveCommon(TAG, "shortVideo createVideo channel:" + res);
        remoteSurface.setVisibility(View.VISIBLE);
        remoteListener.onRemoteSurfaceViewCreated(remoteSurface);

        UGoAPIParam.VideoSurfaceView vsv1 = new UGoAPIParam.VideoSurfaceView();
        vsv1.surfaceview = remoteSurface;
        // VR or mobile live rooms use the full screen minus status and navigation bars, e.g. 1920
        // - 72 - 126 = 1722 pixels high. Other rooms pass 0 for both sizes.
        if (LiveSdkDelegate.getInstance().isVRVideoRoomType() || LiveSdkDelegate.getInstance().isMobileVideoLive()) {
            vsv1.surfaceHeight = DensityUtils.getScreenHeight(context) - DensityUtils.getStatusBarHeight(context) - DensityUtils.getNavigationBarHeight(context);
            vsv1.surfaceWidht = DensityUtils.getScreenWidth(context);
        } else {
            vsv1.surfaceWidht = 0;
            vsv1.surfaceHeight = 0;
        }

        UGoManager.getInstance().pub_UGoSetConfig(106, vsv1, 0);

        UGoManager.getInstance().pub_UGoStartVideo(3);

        // 启动外部摄像头帧数据传入控制
        startCaptureThread(width, height);
    }

    /**
     * 创建远程surface 渲染器
     *
     * @param context        上下文
     * @param remoteListener 远程view 的监听回传remote surfaceview 给listener
     */
    public void createRemoteSurface(Context context, final RemoteSurfaceListener remoteListener) {

        // Unlike startExternalVideo, this sets no external-camera values and creates no video
        // channel; it only attaches a renderer.
        remoteSurfaceRef = new WeakReference<>(ViERenderer.CreateRenderer(context, true));
        SurfaceView remoteSurface = remoteSurfaceRef.get();
        if (remoteSurface == null) {
            return;
        }
        remoteListener.onRemoteSurfaceViewCreated(remoteSurface);

        UGoAPIParam.VideoSurfaceView vsv1 = new UGoAPIParam.VideoSurfaceView();
        vsv1.surfaceview = remoteSurface;
        vsv1.surfaceWidht = 0;
        vsv1.surfaceHeight = 0;

        UGoManager.getInstance().pub_UGoSetConfig(106, vsv1, 0);
        // Uses the size last stored by prepareFrameBuffer, which is 0 x 0 before any frame was
        // prepared.
        startCaptureThread(frameWidth, frameHeight);
    }

    /**
     * 同步接口启动帧数据传入线程
     *
     * @param w 拉流上来的宽
     * @param h 拉流上来的高
     */
    private void startCaptureThread(final int w, final int h) {

        DataLiveRoomInfo info = LiveSdkDelegate.getInstance().getDataLiveRoomInfo();
        // Rooms whose function type is 7 get no capture thread, and capturing stays as it was.
        if (info != null && info.getFuncType() == 7) {
            return;
        }

        captureThread = new Thread() {
            @Override
            public void run() {
                AppLog.logLiveCommon(TAG, "externCapThread start :" + System.currentTimeMillis());
                while (capturing) {
                    try {
                        // A 100 ms pause gives about ten frames a second. An interrupt only cuts
                        // the sleep short, and the loop then sends one more frame before it checks
                        // capturing.
                        Thread.sleep(100);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }

                    // The shared size starts at 0, so the first pass always prepares the buffer. A
                    // later prepareFrameBuffer call with another size makes the next pass
                    // reallocate.
                    if (frameWidth != w || frameHeight != h) {
                        prepareFrameBuffer(w, h);
                    }

                    UGoManager.getInstance().pub_UGoVideoFrame(frameBuffer, w, h, 0, 0, 0);
                }
                AppLog.logLiveCommon(TAG, "externCapThread end :" + System.currentTimeMillis());
            }
        };
        // Set before start so the new thread's first check of the loop flag sees true.
        capturing = true;
        captureThread.start();
    }

    /**
     * 停止外部摄像头帧数据传入线程
     */
    public void interruptCaptureThread() {
        try {
            capturing = false;
            if (captureThread != null) {
                // Capturing is cleared before the interrupt, so the woken thread leaves its loop
                // after the frame it is on.
                captureThread.interrupt();
                AppLog.logLiveCommon(TAG, "resetEngineVideoStatus externCapThread end :" + System.currentTimeMillis());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止rtmp 视频流
     */
    public void stopShortVideo() {
        // Stops the stream started by playShortVideo and only logs the engine's result code.
        int ret = UGoManager.getInstance().pub_UGoLiveStopSvideo();
        AppLog.logLiveCommon(TAG, "shortVideo host stop play shortvideo resultCode：" + ret);
    }

    public SurfaceView getSurfaceView() {
        // Returns null once the weakly held renderer has been collected.
        return remoteSurfaceRef.get();
    }

    /**
     * Also stops the capture thread without waiting for it, so one more frame may reach the engine
     * after this returns.
     */
    public void release() {
        if (remoteSurfaceRef != null) {
            remoteSurfaceRef.clear();
            remoteSurfaceRef = null;
        }

        try {
            capturing = false;
            if (captureThread != null) {
                captureThread.interrupt();
                AppLog.logLiveCommon(TAG, "resetEngineVideoStatus externCapThread end :" + System.currentTimeMillis());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getSvideoState() {
        return svideoState;
    }

    public void setSvideoState(int svideoState) {
        this.svideoState = svideoState;
    }

    /**
     * addFileName fires onItemAdded, addFileNames and setPicAndVideoInfo fire onItemsAppended,
     * removeFileNames fires onItemsRemoved, and removeFileAt fires onItemRemoved.
     */
    public interface PicAndVideoListener {

        void onItemAppended(String fileName);

        void onItemAdded(String fileName);

        void onItemsAppended(ArrayList<String> fileNames);

        void onItemsRemoved(ArrayList<String> fileNames);

        void onItemRemoved(int index);

        void onItemChanged(int index, String fileName);
    }
}
