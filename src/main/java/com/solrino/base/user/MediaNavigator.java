/*
 * Declares media services: media and anime pages, image viewing and publishing, video record and
 * select intents, downloads, preloading into a GSY video player, upload listeners with progress
 * and state, and audio cropping. Every member is abstract; results reach callers through returned
 * Intents, ResultListener, UploadListener or CropCallback.
 */
package com.solrino.base.user;

import com.solrino.gsylibrarysource.video.StandardGSYVideoPlayer;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.solrino.base.bean.data.DataAnimeInfo;
import com.solrino.base.bean.data.DataLocalBlackScene;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.callback.CropCallback;
import com.solrino.base.callback.ResultListener;
import com.solrino.base.publish.UploadListener;

import java.util.ArrayList;

import me.nereo.multi_image_selector.bean.Image;

public interface MediaNavigator {

    void openMedia();

    Intent getMediaIntent(Context context);

    void openAnime(Context container, DataAnimeInfo animeInfo);

    void openMediaScene(Context context, TimelineItemResp localBlackScene, DataLocalBlackScene dataLocalBlackScene);

    void openMediaObject(Context mContext, Object obj, int resId, String viewWidth, int viewHeight);

    void openImages(Context context, ArrayList<Image> imagePaths);

    void openMediaFlag(Context baseActivity, boolean fromTranscode);

    /**
     * addUploadListener and setUploadListener both accept an UploadListener; whether one adds and
     * the other replaces is left to the implementation.
     */
    void addUploadListener(UploadListener listener);

    void showMediaPicker(String showVideo, int resId, int viewWidth, ResultListener listener);

    void showMediaContainer(String newIntent, ViewGroup showVideo);

    int getMediaType();

    Intent getMediaIntentForResult(Context context);

    /**
     * openMediaScene, closeMedia and openVideoDetail share (Context, TimelineItemResp,
     * DataLocalBlackScene).
     */
    void closeMedia(Context context, TimelineItemResp signInRoomId, DataLocalBlackScene dataLocalBlackScene);

    int getMediaCount();

    void finishMedia();

    void clearUpload();

    /**
     * Returns an Intent, as do createVideoSelectIntent, getMediaIntent and
     * getMediaIntentForResult, each taking only a Context.
     */
    Intent createVideoRecordIntent(Context context);

    Intent createVideoSelectIntent(Context context);

    void downloadVideo(Context context, int type, int type2, String text, int type3);

    void openAnimeDetail(Context context, DataAnimeInfo dataAnimeInfo);

    void openVideoDetail(Context context, TimelineItemResp timelineItemResp, DataLocalBlackScene dataLocalBlackScene);

    void openVideoPicker(Context context, boolean flag);

    void preloadVideo(String text, StandardGSYVideoPlayer standardGSYVideoPlayer);

    void release();

    void setUploadListener(UploadListener listener);

    int getUploadProgress();

    int getUploadState();

    /**
     * publishImages and publishWithImages share (Context, ArrayList<Image>).
     */
    void publishImages(Context context, ArrayList<Image> arrayList);

    void publishWithImages(Context context, ArrayList<Image> arrayList);

    /**
     * 裁剪音频: 从 startTime 起截取 targetDuration, 结果通过 callback 返回.
     */
    void cropAudio(String path, int startTime, int targetDuration, CropCallback callback);
}
