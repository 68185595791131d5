/*
 * Holds the publish page's chosen source, either an outlink parse result or a local video, and
 * turns a filled-in form into a publish call on PublishVideoManager. initFromBundle must run
 * first. It reads the source and log data from the bundle, builds local material from a bare
 * recorded path when no material was passed, and tells the view the orientation and cover and
 * enables submit. doPublish then fills the local paths or the outlink url into the params; when
 * both sources are present, the local video wins.
 */
package com.solrino.video.publish;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.solrino.analytics.AnalyticsTracker;
import com.solrino.base.bean.data.DataLogcenterM;
import com.solrino.base.bean.unitydata.LocalMaterialData;
import com.solrino.base.cache.ResourceCache;
import com.solrino.base.imageloader.ImageLoadListener;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.log.AppLog;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.publish.video.PublishVideoParams;
import com.solrino.video.network.data.DataOutlinkResult;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Description 视频发布页面presenter
 */
public class PublishVideoPresenter extends BasePresenter<PublishView> {
    private static final String TAG = "PublishVideoPresenter";
    /**
     * hasOutlink and hasLocalVideo test these two for null, and doPublish checks the local video
     * first.
     */
    private DataOutlinkResult outlinkResult;
    private LocalMaterialData localMaterial;

    /**
     * Taken from the material in initFromBundle. thumbnailPath is the cover later sent as the
     * local cover path, and the thumbnail callback overwrites it with the JPEG it writes.
     */
    private String composedVideoPath;
    private String thumbnailPath;

    /**
     * 本地视频
     */
    private final String KEY_LOCAL_VIDEO_PATH = "local_video_path";
    /**
     * Read with getInt, so a missing width or height is 0; with both missing, the video counts as
     * square.
     */
    private final String KEY_VIDEO_WIDTH = "videowidth";
    private final String KEY_VIDEO_HEIGHT = "videoheight";

    public DataOutlinkResult getOutlinkResult() {
        return outlinkResult;
    }

    public boolean hasOutlink() {
        return outlinkResult != null;
    }

    public boolean hasLocalVideo() {
        return localMaterial != null;
    }

    private DataLogcenterM logData;

    @Override
    public void onUICreate(Bundle bundle) {
        super.onUICreate(bundle);
    }

    /**
     * Returns the outlink's remote url when there is one, else the local composed path, else null.
     */
    public String getVideoUrl() {
        if (hasOutlink()) {
            return outlinkResult.getUrl();
        } else if (hasLocalVideo()) {
            return localMaterial.getComposedVideoPath();
        }
        return null;
    }

    public LocalMaterialData getLocalMaterial() {
        return localMaterial;
    }

    /**
     * 从参数中读取外链视频或本地视频信息
     * @param bundle
     */
    public void initFromBundle(Bundle bundle) {
        if (bundle != null) {
            outlinkResult = (DataOutlinkResult) bundle.getSerializable("outer_video_info");
            localMaterial = (LocalMaterialData) bundle.getSerializable("local_video_info");
            logData = (DataLogcenterM) bundle.getSerializable("dataLogcenterM");
            // A recorded path only builds material when the bundle had no local_video_info. It
            // then serves as the video path and, until the thumbnail is written, as the cover
            // path. It also replaces the bundle's log data with new data whose source is that
            // path.
            String recordPath = bundle.getString(KEY_LOCAL_VIDEO_PATH);
            if (!TextUtils.isEmpty(recordPath)) {
                if (localMaterial == null) {
                    localMaterial = new LocalMaterialData();
                    localMaterial.setOriginVideoCoverPath(recordPath);
                    int videowidth = bundle.getInt(KEY_VIDEO_WIDTH);
                    int videoheight = bundle.getInt(KEY_VIDEO_HEIGHT);
                    localMaterial.setVideoWidth(videowidth);
                    localMaterial.setVideoHeight(videoheight);
                    generateThumbnail(localMaterial);
                    localMaterial.setComposedVideoPath(recordPath);
                    logData = new DataLogcenterM();
                    logData.setSource(recordPath);
                }
            }
        }

        if (localMaterial != null) {
            // For example, a video 720 wide and 1280 high has a height greater than its width and
            // is shown with code 1.
            int height = localMaterial.getVideoHeight();
            int width = localMaterial.getVideoWidth();
            // The orientation code passed to showMessage is 2 for square, 1 for portrait and 0 for
            // landscape. These match the type argument of VideoPickAdapter.addPath.
            if (height == width) {
                getUI().showMessage(localMaterial.getComposedVideoPath(), 2);
            } else if (height > width) {
                getUI().showMessage(localMaterial.getComposedVideoPath(), 1);
            } else {
                getUI().showMessage(localMaterial.getComposedVideoPath(), 0);
            }
        }

        if (hasLocalVideo()) {
            composedVideoPath = localMaterial.getComposedVideoPath();
            // With a composed path, the inputs are cleared and the cover is shown; without one,
            // the view is told that nothing is selected.
            if (!TextUtils.isEmpty(composedVideoPath)) {
                getUI().clearInputs();
                thumbnailPath = localMaterial.getOriginVideoCoverPath();
                getUI().showToast4(thumbnailPath);
            } else {
                getUI().setSelectedCount(0);
            }
        }

        // An empty message makes the view fall back to the local video's or the outlink's cover
        // (PublishVideoFragment.showToast4), so the cover shown above stays.
        getUI().showToast4("");
        getUI().setSubmitEnabled(true);
    }

    /**
     * Loads the cover as a bitmap and, when it is ready, writes it as a full-quality JPEG into the
     * temp dir. The file name is the current time in milliseconds followed by thumbnail.jpeg. The
     * material's cover and thumbnailPath are then pointed at that file.
     */
    private void generateThumbnail(final LocalMaterialData technique) {
        ImageLoaderUtils.loadBitmap(technique.getOriginVideoCoverPath(), new ImageLoadListener<Bitmap>() {

            @Override
            public boolean onResourceReady(Bitmap resource) {

                String path = ResourceCache.getTempDir() + "/" + System.currentTimeMillis() + "thumbnail.jpeg";

                try {
                    resource.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(path));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                technique.setOriginVideoCoverPath(path);
                thumbnailPath = path;
                return true;
            }
        });
    }

    /**
     * Hands the params to the manager for the held source, with the view's page name as the upload
     * tag. A local publish gets the composed video, the thumbnail and the material id, keeps its
     * own media type and passes this presenter's log data. An outlink publish is set to media type
     * 2 with the link url. With neither source nothing is sent, but the preview is still
     * refreshed.
     */
    public void doPublish(PublishVideoParams params) {
        if (params == null) {
            AppLog.logLiveCommon(TAG, "doPublish params is null");
            return;
        }
        //发布本地视频
        if (hasLocalVideo()) {
            long materialId = localMaterial.getMaterialId() != 0 ? localMaterial.getMaterialId() : 0;
            params.setMaterialId(materialId);
            params.setLocalCoverPath(thumbnailPath);
            params.setLocalVideoPath(localMaterial.getComposedVideoPath());
            PublishVideoManager.getInstance().publishLocalVideo(params, getUI().getPageName(), logData);
        } else if (hasOutlink()) {
            //发布外链视频
            params.setMediaType(2);
            params.setOutLinkUrl(outlinkResult.getLinkUrl());
            PublishVideoManager.getInstance().publishOutlink(params, getUI().getPageName());
        }
        getUI().refreshPreview();
    }

    /**
     * Reports an analytics event with no extra parameters.
     */
    public void trackEvent(String topic, String eventKey, String type, String pageName) {
        AnalyticsTracker.getInstance().newEvent(topic, eventKey).withType(type).withPageName(pageName).report();
    }

}
