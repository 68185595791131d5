/*
 * Loads paged material videos for the material screen, and prepares a material's local files
 * before the material is used. loadMaterialList fetches one page per call, sends page 1 with its
 * material to showMaterial and later pages to showTimelineItems, then advances pageNo.
 * startMaterial resets the retry counter, shows a loading dialog and scans the expected local
 * path. Missing or incomplete files trigger a download whose success feeds prepareLocalMaterial,
 * which scans again and may download again, up to three downloads per start. Type 6 materials are
 * handled as a single file, and type 5 materials as a zip archive extracted into a folder named by
 * the material id.
 */
package com.solrino.video.material;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.solrino.base.bean.data.DataVideoShare;
import com.solrino.base.bean.response.ResponseVideoShare;
import com.solrino.base.bean.unitydata.LocalMaterialData;
import com.solrino.base.bean.unitydata.MaterialResp;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.cache.ResourceCache;
import com.solrino.base.download.DownloadListenerAdapter;
import com.solrino.base.log.AppLog;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.storage.StoragePaths;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.ToastUtils;
import com.solrino.library.utils.density.FileUtils;
import com.solrino.library.utils.density.ZipUtils;
import com.solrino.library.view.LoadingDialog;
import com.solrino.video.R;
import com.solrino.video.network.VideoApiManager;
import com.solrino.video.network.data.DataMaterialVideo;
import com.solrino.video.network.response.MaterialVideoResponse;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class MaterialVideoPresenter extends BasePresenter<MaterialVideoView> {

    private static final String TAG = "MaterialVideoPresenter";
    /**
     * Next page to request; it starts at 1 and advances only after a successful reply that carries
     * data.
     */
    private int pageNo = 1;
    private LoadingDialog loadingDialog;
    /**
     * Number of the current attempt, reset to 1 by startMaterial; shouldGiveUp stops once it
     * passes 3.
     */
    private int retryCount = 1;

    //加载素材小视频页面列表数据
    public void loadMaterialList(long materailId) {
        // Requests page pageNo with 10 items per page.
        VideoApiManager.getInstance().fetchMaterialVideos(pageNo, 10L, materailId, "Android_MaterialVideoActivity", new ResponseCallback() {
            @Override
            public void completed(Object data) {
                final MaterialVideoResponse setVideoListRep = (MaterialVideoResponse) data;
                handleMaterialVideos(setVideoListRep);
            }

            @Override
            public void failure(Throwable error) {
                // On failure only the load-more indicator stops; pageNo stays, so the next call
                // asks for the same page.
                if (null != getUI() && !getUI().isDestoryed()) {
                    getUI().stopLoadMore();
                }
            }

            /**
             * 刷新素材小视频页面列表数据
             */
            public void handleMaterialVideos(MaterialVideoResponse setVideoListRep) {
                // A reply that arrives after the view is gone is dropped without advancing pageNo.
                if (null == getUI() || getUI().isDestoryed()) {
                    return;
                }
                getUI().stopLoadMore();
                if (setVideoListRep != null && setVideoListRep.isSuccess()) {
                    //获取素材小视频列表和素材数据
                    DataMaterialVideo materialVideo = setVideoListRep.getData();
                    if (null != materialVideo) {
                        List<TimelineItemResp> list = materialVideo.getList();
                        // Page 1 also carries the material for the header; later pages only append
                        // items.
                        if (pageNo == 1) {
                            MaterialResp material = materialVideo.getMaterialResp();
                            getUI().showMaterial(list, material, pageNo);
                        } else {
                            getUI().showTimelineItems(list, pageNo);
                        }
                        // A null or empty page disables load more, but pageNo still advances
                        // below.
                        if (null == list || list.size() == 0){
                            getUI().setLoadMoreEnabled(false);
                        }else {
                            getUI().setLoadMoreEnabled(true);
                        }
                        pageNo = pageNo + 1;
                    }
                }
            }
        });
    }

    /**
     * A null material is ignored; the share id and creator id are read up front for the share
     * service call.
     */
    public void shareMaterial(MaterialResp material, Context context) {
        if (null == material) {
            return;
        }
        long shareId = material.getId();
        long userId = material.getCreateUid();
        VideoApiManager.getInstance().fetchVideoShare("Android_MaterialVideoActivity", material.getId(), new ResponseCallback() {
            @Override
            public void completed(Object data) {
                ResponseVideoShare response = (ResponseVideoShare) data;
                handleVideoShare(response);
            }

            @Override
            public void failure(Throwable error) {

            }

            public void handleVideoShare(ResponseVideoShare response) {
                // Only a successful reply is acted on. A success without share data shows the
                // time-out toast, while failed replies and network failures show nothing.
                if (null != getUI() && !getUI().isDetached()) {
                    if (response!=null && response.isSuccess()) {
                        DataVideoShare share = response.getData();
                        if (null != share) {
                            // The share's url is copied into its video url field before it goes to
                            // the share service.
                            share.setVideoUrl(share.getUrl());
                            ServiceLocator.getInstance().getShareService().share(getContext(), shareId, userId, share, "Android_MaterialVideoActivity");
                        } else {
                            getUI().showToast(R.string.video_live_sdk_net_time_out);
                        }
                    }
                }
            }
        });

    }

    /**
     * Called with a downloaded path. Type 6 scans that file directly. Type 5 extracts the archive
     * into the media dir under the material id, deletes the archive and scans the extracted
     * folder. Other types do nothing, and an extraction error is logged and closes the dialog
     * without a retry.
     */
    public void prepareLocalMaterial(MaterialResp materialResp, String outPathString) {
        if (materialResp.getType() == 6) {
            HashMap nameMap = scanMaterialFiles(outPathString, materialResp);
            saveLocalMaterial(nameMap, materialResp);
            retryIfIncomplete(materialResp, outPathString, nameMap);
        } else if (materialResp.getType() == 5) {
            String targetPath = ResourceCache.getMediaDir() + File.separator + materialResp.getId();
            try {
                ZipUtils.extractZip(outPathString, targetPath);
                FileUtils.deleteFile(outPathString);
                HashMap nameMap = scanMaterialFiles(targetPath, materialResp);
                retryIfIncomplete(materialResp, outPathString, nameMap);
            } catch (Exception e) {
                e.printStackTrace();
                AppLog.logCrash(TAG + " crash : ", e);
                dismissLoading();
            }
        }
    }

    /**
     * Nothing found means another download. For type 5, fewer than the three expected files
     * (video, background-music video, silent video) also means another download; for example,
     * finding only the video and the silent video gives size 2 and a retry. Otherwise the found
     * paths are saved. Each retry raises retryCount unless shouldGiveUp ends the attempt.
     */
    private void retryIfIncomplete(MaterialResp materialResp, String outPathString, HashMap nameMap) {
        if (nameMap == null) {
            if (shouldGiveUp()) return;
            retryCount = retryCount + 1;
            downloadMaterial(materialResp, getContext());
        } else if (nameMap.size() < 3 && materialResp.getType() == 5) {
            if (shouldGiveUp()) return;
            FileUtils.deleteDirectory(new File(outPathString));
            retryCount = retryCount + 1;
            downloadMaterial(materialResp, getContext());
        } else {
            saveLocalMaterial(nameMap, materialResp);
            AppLog.logLiveCommon(TAG, "nameMap size = " + nameMap.size());
        }
    }

    /**
     * Gives up once retryCount exceeds 3 and closes the loading dialog. Counting from 1, this
     * allows three downloads.
     */
    private boolean shouldGiveUp() {
        if (retryCount > 3) {
            dismissLoading();
            return true;
        }
        return false;
    }

    /**
     * Always closes the dialog first, then builds the local record from the found paths; keys
     * missing from nameMap leave the matching fields null.
     */
    private void saveLocalMaterial(HashMap nameMap, MaterialResp materialResp) {
        dismissLoading();
        if (null == nameMap) {
            return;
        }
        LocalMaterialData localMaterialData = new LocalMaterialData();
        localMaterialData.setType(materialResp.getType());
        localMaterialData.setMaterialId(materialResp.getId());
        localMaterialData.setMaterialPic(materialResp.getCoverPic());
        localMaterialData.setMaterialName(materialResp.getTitle());
        if (materialResp.getType() == 5) {
            localMaterialData.setBgmVideoUrl((String) nameMap.get("material_bgm_video"));
            localMaterialData.setSilentVideoUrl((String) nameMap.get("material_silence_video"));
            localMaterialData.setVideoWithSoundUrl((String) nameMap.get("material_video"));
            localMaterialData.setVideoHeight(materialResp.getHeight());
            localMaterialData.setVideoWidth(materialResp.getWidth());
        } else if (materialResp.getType() == 6) {
            localMaterialData.setAudioUrl((String) nameMap.get("material_audio"));
        }

        AppLog.logLiveCommon(TAG, "LocalMaterialData : " + localMaterialData.toString());
    }

    /**
     * Returns null for an empty or missing path, and a plain file maps to material_audio. For a
     * directory with type 5, file names are matched against the material's video, background-music
     * and silent-video names. Later matches replace earlier ones under the same key.
     */
    private HashMap scanMaterialFiles(String outPathString, MaterialResp materialResp) {
        if (TextUtils.isEmpty(outPathString)) {
            AppLog.logLiveCommon(TAG, "queryFile outPathString is null");
            return null;
        }
        File file = new File(outPathString);
        if (!file.exists()) {
            return null;
        }
        HashMap nameMap = new HashMap();
        if (file.isDirectory()) {//处理目录
            // Subdirectories are scanned recursively; their results are merged with the files
            // gathered from this level.
            File fileArray[] = file.listFiles();
            for (int i = 0; i < fileArray.length; i++) {//遍历file[]数组
                File f = fileArray[i];
                if (f.isDirectory()) {//若是目录
                    HashMap subMap = scanMaterialFiles(f.getAbsolutePath(), materialResp);//进行递归
                    if (subMap != null) nameMap.putAll(subMap);
                } else {//若是文件
                    String fileName = fileArray[i].getName();
                    if (materialResp.getType() == 5) {
                        if (fileName.equals(materialResp.getVideoName())) {
                            nameMap.put("material_video", fileArray[i].getAbsolutePath());
                        } else if (fileName.equals(materialResp.getBgmName())) {
                            nameMap.put("material_bgm_video", fileArray[i].getAbsolutePath());
                        } else if (fileName.equals(materialResp.getSilentVideoName())) {
                            nameMap.put("material_silence_video", fileArray[i].getAbsolutePath());
                        }
                    } else if (6 == (materialResp.getType())) {
                        nameMap.put("material_audio", file.getAbsolutePath());
                    }
                }
            }
            return nameMap;
        } else {//处理文件
            nameMap.put("material_audio", file.getAbsolutePath());
            return nameMap;
        }
    }

    /**
     * Returns the text after the last slash, the whole string when there is no slash, and null or
     * empty input unchanged. Example: "a/b/c.mp3" gives "c.mp3".
     */
    public static String getFileName(String resUrl) {
        if (TextUtils.isEmpty(resUrl)) {
            return resUrl;
        }
        int index = resUrl.lastIndexOf("/");
        String fileName = resUrl;
        if (index != -1) {
            fileName = resUrl.substring(index + 1);
        }
        return fileName;
    }

    /**
     * Builds the expected local path: for type 6, a file under the UGC media dir named by the
     * resource URL's last segment; for type 5, the extracted folder under the media dir. Other
     * types leave the path null, which scans to null and starts a download.
     */
    public void loadLocalMaterial(MaterialResp materialResp) {
        String outPathString = null;
        if (materialResp.getType() == 6) {
            outPathString = StoragePaths.getUgcDir() + File.separator + "media" + File.separator + getFileName(materialResp.getResUrl());
        } else if (materialResp.getType() == 5) {
            outPathString = ResourceCache.getMediaDir() + File.separator + materialResp.getId();
        }
        HashMap nameMap = scanMaterialFiles(outPathString, materialResp);
        retryIfIncomplete(materialResp, outPathString, nameMap);
    }

    /**
     * Resets the retry counter so each start allows up to three downloads, then shows the dialog
     * before any scan or download begins.
     */
    public void startMaterial(MaterialResp materialResp, MaterialVideoActivity materialVideoActivity){
        retryCount = 1;
        //判断素材是否本地压缩包或者文件是否下载
        showLoading(materialVideoActivity);
        loadLocalMaterial(materialResp);
    }

    private void downloadMaterial(MaterialResp materialResp, Context context) {
        // The callbacks use the materialResp captured here, so a successful download goes back
        // into prepareLocalMaterial for the same material. On error, the dialog is closed and the
        // message is shown through a Handler post on the calling thread's looper.
        ResourceCache.downloadMedia(materialResp.getResUrl(), false, new DownloadListenerAdapter() {


            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onSuccess(String url, final String localPath) {
                super.onSuccess(url, localPath);
                prepareLocalMaterial(materialResp, localPath);

            }

            @Override
            public void onError(int errorCode, final String message) {
                super.onError(errorCode, message);
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        ToastUtils.showToast(message);
                    }
                });

                AppLog.logLiveCommon(TAG, "DownloadError : " + message);
            }
        });
    }

    /**
     * Closes only the dialog last stored by showLoading, and only while it is showing.
     */
    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Creates a new dialog on each call and replaces the stored reference.
     */
    private void showLoading(Context context) {
        loadingDialog = new LoadingDialog(context);
        loadingDialog.showMessage(getContext().getString(R.string.video_loading_prepare_material));
    }

}
