/*
 * Implements MediaNavigator by passing each call to the video module's own classes: the cached
 * video view factory for playback, BlackFeedActivityForSingle for single-item pages, the publish
 * screens and PublishVideoManager for publishing and upload progress, and ffmpeg for cropping
 * audio. The class keeps no state besides a log tag; everything else lives in the singletons it
 * calls. Most interface methods from openMedia onward are aliases that call another method of this
 * class, so a change to a target method also changes every alias that calls it.
 */
package com.solrino.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.solrino.base.ContainerActivity;
import com.solrino.base.bean.data.DataAnimeInfo;
import com.solrino.base.bean.data.DataLocalBlackScene;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.callback.CropCallback;
import com.solrino.base.callback.ResultListener;
import com.solrino.gsylibrarysource.video.StandardGSYVideoPlayer;
import com.solrino.base.log.AppLog;
import com.solrino.base.publish.UploadListener;
import com.solrino.base.user.MediaNavigator;
import com.solrino.base.utils.ToastUtils;
import com.solrino.library.thread.TaskExecutor;
import com.solrino.video.anime.detail.AnimeDetailFragment;
import com.solrino.video.ffmpeg.FfmpegCommandUtils;
import com.solrino.video.ffmpeg.FfmpegRunner;
import com.solrino.video.preview.PreviewVideoActivity;
import com.solrino.video.publish.PublishImageActivity;
import com.solrino.video.publish.PublishVideoFragment;
import com.solrino.video.publish.PublishVideoManager;
import com.solrino.video.util.VideoDownloadHelper;

import java.io.File;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import me.nereo.multi_image_selector.bean.Image;

public class VideoModuleService implements MediaNavigator {

    private static final String logTag = "VideoModuleServiceImp";

    @Override
    public void showMediaContainer(String videoUrl, ViewGroup layout) {
        CacheVideoViewFactory.getInstance().playCachedVideo(videoUrl, layout);
    }

    @Override
    public void release() {
        CacheVideoViewFactory.getInstance().removeVideoView();
    }

    @Override
    public void openMediaObject(Context context,
                                  Object content,
                                  int type, String materialId, int bizType) {
        // A new download helper is made for every call and is not kept.
        VideoDownloadHelper helper = new VideoDownloadHelper(context);
        helper.download(content, type,
                materialId, bizType);
    }

    @Override
    public void openAnimeDetail(Context context, DataAnimeInfo info) {
        // The anime title and id go into the arguments under anime_name and anime_id, and
        // ContainerActivity hosts AnimeDetailFragment with them.
        Bundle bundle = new Bundle();
        bundle.putString("anime_name", info.getTitle());
        bundle.putLong("anime_id", info.getId());

        ContainerActivity.start(context, AnimeDetailFragment.class, bundle);
    }

    @Override
    public void openVideoDetail(Context context, TimelineItemResp item, DataLocalBlackScene scene) {
        // Same start call as closeMedia except that it passes -98 where closeMedia passes -99.
        BlackFeedActivityForSingle.start(context, item, -98, scene);
    }

    @Override
    public void closeMedia(Context context, TimelineItemResp item, DataLocalBlackScene scene) {
        BlackFeedActivityForSingle.start(context, item, -99, scene);
    }

    @Override
    public void publishImages(Context context, ArrayList<Image> imageList) {
        PublishImageActivity.startWithImages(context, imageList);
    }

    @Override
    public void openVideoPicker(Context context, boolean isNeedRefreshWorks) {
        PublishImageActivity.start(context, isNeedRefreshWorks);
    }

    @Override
    public int getMediaCount() {
        return PublishVideoManager.getInstance().getPublishingCount();
    }

    @Override
    public int getUploadProgress() {
        // getProgress's value is cast to int before it is returned.
        return (int) PublishVideoManager.getInstance().getProgress();
    }

    @Override
    public void addUploadListener(UploadListener listener) {
        PublishVideoManager.getInstance().setListener(listener);
    }

    @Override
    public void clearUpload() {
        PublishVideoManager.getInstance().release();
    }

    @Override
    public Intent createVideoSelectIntent(Context context) {
        // Only the target class is set; the intent has no extras, and the caller must start it.
        Intent intent = new Intent();
        intent.setClass(context, PreviewVideoActivity.class);
        return intent;
    }

    @Override
    public Intent createVideoRecordIntent(Context context) {
        // The intent targets ContainerActivity and carries the PublishVideoFragment class name
        // plus an arguments Bundle under fragment_data, holding from_where and the source page's
        // class name.
        Intent intent = new Intent();
        Bundle args = new Bundle();
        intent.setClass(context, ContainerActivity.class);
        args.putInt("from_where", 0x00000002);
        args.putString("key_source_page", MultiImageSelectorActivity.class.getName());
        intent.putExtra("fragment_data", args);
        intent.putExtra("fragment_class_name", PublishVideoFragment.class.getName());
        return intent;
    }

    @Override
    public void cropAudio(final String path, final int startTime, final int targetDuration, final CropCallback callback) {
        // Rejects a negative start or a duration of 1 or less: for example a duration of 1 fails
        // right away with (false, null) and a toast, while 2 goes on to the crop.
        if (startTime < 0 || targetDuration <= 1) {
            if (null != callback) {
                callback.onCropFinished(false, null);
            }
            ToastUtils.showRes(R.string.video_no_voice_please_retry);

            return;
        }
        // The crop runs as a task at priority 1, and the callback is called from inside that task.
        TaskExecutor.getInstance().submitWithPriority(new Runnable() {
            @Override
            public void run() {
                // Example: /a/song.aac gives /a/song_cut.aac.
                String outputPath = path.replace(".aac", "_cut.aac");
                File file = new File(outputPath);
                File parent = file.getParentFile();
                // Makes sure the output folder exists before ffmpeg writes to it.
                parent.mkdirs();
                String[] cmds = FfmpegCommandUtils.buildCutAudioCommand(String.valueOf(startTime), String.valueOf(targetDuration), path, outputPath);
                // This local hides the startTime parameter, which the command above has already
                // used; from here on startTime is the clock time used for the log.
                long startTime = System.currentTimeMillis();
                // A return of 0 counts as success; the callback gets outputPath whether or not the
                // crop succeeded.
                int ret = FfmpegRunner.run(cmds);
                AppLog.logLiveCommon(logTag, " crop music cost time:" + (System.currentTimeMillis() - startTime) + ", and  outputPath:" + outputPath);
                AppLog.logLiveCommon(logTag, (ret == 0 ? " crop success" : " crop failure"));
                if (null != callback) {
                    callback.onCropFinished(ret == 0, outputPath);
                }
            }
        }, 1);
    }

    /**
     * Nothing is opened without a target; the pages are opened through the other entries.
     */
    @Override
    public void openMedia() {
    }

    @Override
    public Intent getMediaIntent(Context context) {
        // Alias of createVideoSelectIntent.
        return createVideoSelectIntent(context);
    }

    @Override
    public Intent getMediaIntentForResult(Context context) {
        // Alias of createVideoRecordIntent.
        return createVideoRecordIntent(context);
    }

    @Override
    public void openAnime(Context context, DataAnimeInfo info) {
        openAnimeDetail(context, info);
    }

    @Override
    public void openMediaScene(Context context, TimelineItemResp item, DataLocalBlackScene scene) {
        openVideoDetail(context, item, scene);
    }

    @Override
    public void openImages(Context context, ArrayList<Image> imageList) {
        publishImages(context, imageList);
    }

    @Override
    public void publishWithImages(Context context, ArrayList<Image> imageList) {
        publishImages(context, imageList);
    }

    @Override
    public void openMediaFlag(Context context, boolean isNeedRefreshWorks) {
        openVideoPicker(context, isNeedRefreshWorks);
    }

    /**
     * Crops like cropAudio; the listener is told when it is a CropCallback.
     */
    @Override
    public void showMediaPicker(String path, int startTime, int targetDuration, ResultListener listener) {
        // A listener that is not a CropCallback becomes null, so the crop still runs but no one is
        // told the result.
        cropAudio(path, startTime, targetDuration, listener instanceof CropCallback ? (CropCallback) listener : null);
    }

    /**
     * Video publishing has the one media type, 0.
     */
    @Override
    public int getMediaType() {
        return 0;
    }

    /**
     * 1 while a video is being published, else 0.
     */
    @Override
    public int getUploadState() {
        // Example: 3 videos being published gives 1, and none gives 0.
        return getMediaCount() > 0 ? 1 : 0;
    }

    @Override
    public void finishMedia() {
        release();
    }

    @Override
    public void downloadVideo(Context context, int contentId, int type, String materialId, int bizType) {
        // The int contentId is autoboxed to Integer to fit the Object parameter of
        // openMediaObject.
        openMediaObject(context, contentId, type, materialId, bizType);
    }

    @Override
    public void preloadVideo(String videoUrl, StandardGSYVideoPlayer player) {
        // The player is passed as the ViewGroup the cached video is played in.
        showMediaContainer(videoUrl, player);
    }

    @Override
    public void setUploadListener(UploadListener listener) {
        addUploadListener(listener);
    }
}
