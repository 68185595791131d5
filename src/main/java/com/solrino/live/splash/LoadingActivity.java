/*
 * Shows the loading screen that prepares bundled avatar resources and then sends the user to
 * login, profile completion or the main page. Two background tasks extract the base and part
 * archives. Each one sets a bit in loadFlags and posts message 0, and the main-thread handler
 * continues only when both bits are set, moving the bar to 40 and checking login. For an existing
 * user, a timeline request runs whose first item supplies uid and homeItem. The first item's model
 * is then checked or downloaded, and its callbacks drive the progress bar. Any path that reports
 * exactly 100 to updateProgress opens MainActivity once, guarded by mainStarted.
 */
package com.solrino.live.splash;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solrino.base.BaseActivity;
import com.solrino.base.bean.data.DataFaceKRes;
import com.solrino.base.bean.data.DataKFaceRes;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.log.AppLog;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.receiver.ConnectionListener;
import com.solrino.base.receiver.NetworkStateReceiver;
import com.solrino.base.utils.JsonUtils;
import com.solrino.base.utils.MusicScanner;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.base.utils.ToastUtils;
import com.solrino.library.thread.TaskExecutor;
import com.solrino.library.utils.density.ZipUtils;
import com.solrino.library.utils.network.NetworkStateUtils;
import com.solrino.live.R;
import com.solrino.live.app.constants.ResourceConstants;
import com.solrino.live.main.MainActivity;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.live.user.login.LoginActivity;
import com.solrino.live.user.login.account.LoginInfoManager;
import com.solrino.talker.match.qa.bean.Data3dHomeListItemInfo;
import com.solrino.talker.match.qa.bean.ResponseData3dHomeList;
import com.solrino.talker.qa.TalkerQaService;
import com.solrino.talker.user.complete.CompleteUserInfoActivity;
import com.solrino.virtualimage.download.FaceResUtil;
import com.solrino.virtualimage.download.SimpleDownLoadListener;
import com.solrino.virtualimage.download.SingleDownloadTask;
import com.solrino.virtualimage.download.SingleFaceResDownloadTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class LoadingActivity extends BaseActivity implements ConnectionListener {

    /**
     * Target of the ObjectAnimator in animateProgress; checkLogin also uses it to post the delayed
     * jump to login.
     */
    private SeekBar progressBar;
    /**
     * Created in initViews on the main thread, so handleLoadMessage runs there even though
     * markLoaded posts from worker threads.
     */
    private Handler handler;
    /**
     * Last model download progress seen by the checkModelExist callbacks. updateProgress takes its
     * own parameter and never writes this field, so the 40 shown after extraction is not stored
     * here; onConnect reads it to decide whether to request the home data again.
     */
    private int progress;

    private static final String KEY_PLAY_OUTLOOK = "isPlayOutlook";
    private static final long DELAY_MS = 1000L;
    private final String tag = "LoadingActivity";

    private MusicScanner scanner = null;
    /**
     * Read once when the activity is constructed; every extracted path in downloadAndUnzip is
     * built from it.
     */
    private String cacheRootPath = FaceResUtil.getInstance().getCacheRootPath();
    /**
     * Bit 1 marks the base archive done and bit 2 the part archive; it is read and written only
     * inside the synchronized handleLoadMessage and markLoaded.
     */
    private int loadFlags = 0;
    /**
     * Flips to true the first time updateProgress sees 100, so MainActivity is started and this
     * screen finished at most once.
     */
    private final AtomicBoolean mainStarted = new AtomicBoolean(false);
    /**
     * Stays 0 until handleHomeList finds a first timeline item; while it is 0, updateProgress
     * opens MainActivity without a home item.
     */
    private long uid;
    private Data3dHomeListItemInfo homeItem;//存储第一个模型

    /**
     * Always 0; the code only adds it to 100 or compares against it, so each such expression
     * equals the plain number.
     */
    private final int placeholderZero = 0;

    @Override
    protected boolean isResizeDensity() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_loading);
        initViews();
    }

    private void initViews() {
        progressBar = findViewById(R.id.sb_splash_loading);
        TextView tvSplashTip = findViewById(R.id.tv_splash_loading_tip);
        // Method reference used as Handler.Callback; returning false from it lets the Handler's
        // own handleMessage run as well.
        handler = new Handler(this::handleLoadMessage);

        String[] tips = getResources().getStringArray(R.array.t_splash_loading_tip);
        // Math.random() lies in [0,1), so the index ranges from 0 to tips.length - 1; with 4 tips,
        // 0.99 gives index 3. The array must have at least one entry.
        tvSplashTip.setText(tips[(int) (Math.random() * tips.length)]);
        // Registered here and removed in onDestroy, so onConnect and onDisConnect fire only while
        // this screen exists.
        NetworkStateReceiver.registerListener((ConnectionListener) this);

        //加载动态挂件列表
        FaceResUtil.getInstance().getPendantRes(false, tag, true, null);
        // Extraction is started on every creation; downloadAndUnzip itself skips the work when the
        // stored version is current.
        startDownloads();
    }

    /**
     * Each of the two markLoaded calls posts message 0, so this runs at least twice. If base
     * finishes first, flags are 1 and 1 & 3 = 1, so nothing happens; when part finishes, flags
     * become 3 and the flow continues.
     */
    private synchronized boolean handleLoadMessage(Message msg) {
        if (msg.what == 0) {
            // Both bits are tested, so the flow continues only once both archives are marked
            // loaded.
            boolean isAllLoaded = (loadFlags & 3) == 3;
            if (isAllLoaded) {
                // Clearing the flags and any queued message 0 means a later message finds the bits
                // incomplete and cannot call checkLogin again.
                loadFlags = 0;
                handler.removeMessages(0);
                // The bar shows 40 once both archives are handled, before any login or network
                // step.
                updateProgress(40);
                checkLogin();
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        NetworkStateReceiver.unregisterListener((ConnectionListener) this);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    //准备虚拟形象模型资源
    private void startDownloads() {
        // 启动基础资源下载
        TaskExecutor.getInstance().submit(this::downloadBaseResources);
        // 启动部分资源下载
        TaskExecutor.getInstance().submit(this::downloadPartResources);
    }

    private void downloadBaseResources() {
        downloadAndUnzip("baseResource.zip",
                "baseConfig.json",
                ResourceConstants.BASE_ZIP_RESOURCE_VERSION,
                ResourceConstants.BASE_ZIP_RESOURCE_VERSION_KEY,
                ResourceConstants.ID_DIR);
    }

    private void downloadPartResources() {
        downloadAndUnzip("partResource.zip",
                "partConfig.json",
                ResourceConstants.PART_ZIP_RESOURCE_VERSION,
                ResourceConstants.PART_ZIP_RESOURCE_VERSION_KEY,
                ResourceConstants.PUB_DIR);
    }


    /**
     * Runs on the main thread from handleLoadMessage. With no saved login, it waits DELAY_MS (one
     * second) before opening login so the bar can animate. A new user goes to profile completion
     * with the bar at 100, and anyone else loads the home timeline.
     */
    private void checkLogin() {
        DataLogin loginData = LoginInfoManager.getInstance().getLoginData();
        AppLog.logLiveCommon(SplashActivity.SPLASH_TAG, loginData != null ? "isNewUser =" + loginData.isNewUser() : "DataLogin null");
        if (loginData == null) {
            progressBar.postDelayed(this::goToLogin, DELAY_MS);
        } else if (loginData.isNewUser()) {
            animateProgress(100);
            CompleteUserInfoActivity.launch(this, loginData.getUid());
            // Passing 0 for both arguments suppresses the transition animation.
            overridePendingTransition(0, 0);
            finish();
        } else {
            //启动首页,并请求正式数据
            loadHomeData();
        }
    }

    private void goToLogin() {
        animateProgress(100);
        LoginActivity.start(LoadingActivity.this);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * 获取首页时间轴 成功后第一个item里的uid
     */
    public void loadHomeData() {
        // Requests the timeline with arguments 1 and 20, and the callback reads only the first
        // item. Every outcome ends in updateProgress: 100 directly on failure or an empty list,
        // otherwise through the model callbacks.
        TalkerQaService.getInstance().getTimeline(1, 20, new ResponseCallback() {
            @Override
            public void completed(Object result) {
                ResponseData3dHomeList responseData3dHomeList = (ResponseData3dHomeList) result;
                handleHomeList(responseData3dHomeList);
            }

            private void handleHomeList(ResponseData3dHomeList responseData3dHomeList) {
                // Any missing level or an empty list ends loading at once, leaving uid as it was
                // (0 unless an earlier request set it).
                if (responseData3dHomeList == null || responseData3dHomeList.getData() == null
                        || responseData3dHomeList.getData().data == null ||
                        responseData3dHomeList.getData().data.size() == 0 ||
                        responseData3dHomeList.getData().data.get(0) == null) {
                    updateProgress(placeholderZero + 100);
                    return;
                }

                Data3dHomeListItemInfo firstItem = responseData3dHomeList.getData().data.get(0);
                // uid and homeItem are set before the model check, because updateProgress(100) may
                // run inside that check and reads them to start MainActivity.
                uid = firstItem.kneadFaceResp.getUid();
                homeItem = firstItem;
                checkModelExist(firstItem.kneadFaceResp.getProtocol());
                // Runs after checkModelExist returns, which may already have started MainActivity;
                // the background image is still requested in RGB_565.
                ImageLoaderUtils.loadBitmapRgb565(getApplicationContext(), firstItem.novelBackPicUrl);
            }

            @Override
            public void failure(Throwable ex) {
                // A failed request shows a toast and still proceeds to the main page, without a
                // home item unless one was stored earlier.
                ToastUtils.showToast(LoadingActivity.this, getString(R.string.splash_loading_network_not_good), 0);
                updateProgress(placeholderZero + 100);
            }
        });
    }

    /**
     * The callbacks that assign 100 (model present, download complete and error) are the ones that
     * leave this screen; the progress and unzip callbacks only move the bar.
     */
    private void checkModelExist(String modelPath) {
        FaceResUtil.getInstance().checkKFaceModelExist(tag, modelPath, new SimpleDownLoadListener() {
            @Override
            public void needDownload(boolean needDownload, boolean byProtocol) {
                // An already present model jumps the bar straight to 100 and opens MainActivity;
                // needDownload(true) leaves the rest to the download callbacks.
                if (!needDownload) {
                    progress = placeholderZero + 100;
                    updateProgress(progress);
                }
            }

            // 模型下载进度回调
            @Override
            public void onTotalTaskProgressChanged(long curSize, long totalSize) {
                // A zero total would divide by zero below, so the update is dropped.
                if (totalSize == placeholderZero) {
                    return;
                }
                // Example: 150 of 200 bytes gives 150 * 100 / 200 - 1 = 74. A full download gives
                // at most 99, so this callback alone never reaches the 100 that opens
                // MainActivity. The product is computed in long.
                int currentModelProgress = (int) (curSize * (placeholderZero + 100) / totalSize) - 1; // 稍微减一点，不和模型下载完成进度冲突
                // The bar only moves forward, but the field is overwritten even when the new value
                // is lower.
                if (currentModelProgress > progress) {
                    updateProgress(currentModelProgress);
                }
                progress = currentModelProgress;
            }

            // 模型解压结果回调
            @Override
            public void onTotalTaskUnzipResult(ArrayList<SingleFaceResDownloadTask> successList,
                                               ArrayList<SingleFaceResDownloadTask> failureList) {
                // Unzip results lift the stored progress to at least 70: 55 becomes 70 and 85
                // stays 85. The success and failure lists are not inspected.
                progress =
                        progress < 70 ? 70 : progress;
                updateProgress(progress);
            }

            // 模型下载完成
            @Override
            public void onTotalTaskDownloadComplete(ArrayList<SingleDownloadTask> successList, ArrayList<SingleDownloadTask> failureList) {
                // Completion reports 100 whatever the failure list holds.
                progress = placeholderZero + 100;
                StringBuilder builder = new StringBuilder();
                for (SingleDownloadTask task : successList) {
                    builder.append(task.getTag()).append(" , ");
                }
                updateProgress(progress);
            }

            @Override
            public void onError(Throwable err) {
                // A model error still finishes loading, so the main page opens without the model.
                AppLog.logVirtualCharacter(tag, "first model in index load failed");
                updateProgress(placeholderZero + 100);
            }
        }, true);
    }

    /**
     * Reaching exactly 100 is the only exit to the main page. Several callbacks can report 100,
     * but only the first one starts MainActivity and calls finish.
     */
    private void updateProgress(int progress) {
        // The bar animates for every value, including 100, before any navigation.
        animateProgress(progress);
        if (progress == 100 && mainStarted.compareAndSet(false, true)) {
            AppLog.logLiveCommon(tag, "加载模型完成，跳转主页");
            // uid 0 means handleHomeList never stored a first item, for example after a request
            // failure or an empty list.
            if (uid != placeholderZero) {
                MainActivity.startWithHomeItem(this, uid, homeItem, false);
            } else {
                MainActivity.start(this);
                AppLog.logLiveCommon(tag, "未携带uid跳转主页");
            }
            overridePendingTransition(placeholderZero, placeholderZero);
            finish();
        }
    }

    /**
     * 设置进度条进度的动画
     *
     * @param progress 进度值
     */
    private void animateProgress(int progress) {
        // Callers include network and download callbacks whose thread is not fixed here, so the
        // animator is always built on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Animates the SeekBar's progress property from its current value to the target
                // over DELAY_MS, with ease-in and ease-out.
                ObjectAnimator animator =
                        ObjectAnimator.ofInt(progressBar,
                                "progress",
                                progress);
                animator.setDuration(DELAY_MS);
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.start();
            }
        });

    }

    @Override
    public void onConnect(NetworkStateUtils.NetworkChangeCallback callback) {
        // When the network comes back before loading is complete and an existing user is logged
        // in, the home data request is sent again. This can overlap with a request that is still pending.
        DataLogin loginData = LoginInfoManager.getInstance().getLoginData();
        // progress here is the model download field, so it stays 0 before any model callback; a
        // logged-out or new user is never sent to loadHomeData from this path.
        if (progress < 100 && loginData != null && !loginData.isNewUser()) {
            loadHomeData();
        }
    }

    @Override
    public void onDisConnect() {
        // Each disconnect shows a toast; the loading flow itself is not changed.
        ToastUtils.showToast(LoadingActivity.this, getString(R.string.splash_loading_network_not_good), 0);
    }


    /**
     * 将文件内容读取为字符串
     */
    private String readFileToString(File file) throws IOException {
        // Reads the file as UTF-8, line by line, and joins the lines without separators.
        FileInputStream fis = new FileInputStream(file);
        InputStreamReader isr = new InputStreamReader(fis, StandardCharsets.UTF_8); // 指定UTF-8编码
        BufferedReader br = new BufferedReader(isr);
        StringBuilder jsonBuilder = new StringBuilder();
        String line;
        while ((line = br.readLine()) != null) {
            jsonBuilder.append(line);
        }
        isr.close();
        br.close();
        return jsonBuilder.toString();
    }

    private MusicScanner getScanner() {
        // Returns the field when it is set; otherwise each call builds a new MusicScanner tied to
        // this activity.
        return scanner != null ? scanner : new MusicScanner(this);
    }

    private void downloadAndUnzip(String resourceName,
                                  String configName,
                                  int resourceVersion,
                                  String resourceVersionKey,
                                  String targetDirName) {
        // The stored version defaults to 0, so a first run always extracts. With stored 3 and
        // bundled 3 and a non-empty target, the method skips to markLoaded; bundled 4 re-extracts.
        int currentResourceVersion = (int) PrefsHelper.getValue(this, resourceVersionKey, placeholderZero);
        File targetDir = new File(cacheRootPath + targetDirName);
        if (currentResourceVersion >= resourceVersion && targetDir.exists() && targetDir.length() > placeholderZero) {
            // Skipping still calls markLoaded, so handleLoadMessage gets this archive's bit either
            // way.
            markLoaded(resourceVersionKey);
            return;
        }

        MusicScanner scanner = getScanner();
        String resourceConfigPath = cacheRootPath + File.separator + "resourceConfig";
        File resourceConfigDir = new File(cacheRootPath + File.separator + "resourceConfig");
        // Configs go into a resourceConfig subfolder under the cache root; mkdir creates only that
        // one level.
        if (!resourceConfigDir.exists()) {
            resourceConfigDir.mkdir();
        }
        File resourceFile = new File(cacheRootPath + File.separator + resourceName);
        File configFile = new File(resourceConfigPath + File.separator + configName);
        try {
            // 获取并解压资源
            scanner.copyFile("virtual_model_resource" + File.separator + resourceName, resourceFile.getPath());
            ZipUtils.unzipFile(resourceFile, resourceFile.getParent());
            // The copied zip is deleted only after a successful unzip; an IOException before this
            // point leaves the file in place.
            resourceFile.delete(); // 清理zip文件

            // 获取配置文件
            scanner.copyFile("virtual_model_resource" + File.separator + configName, configFile.getPath());

            // 读取并解析配置文件
            String jsonString = readFileToString(configFile);
            // An empty config skips registration but still lets the version be recorded below.
            if (jsonString != null && !TextUtils.isEmpty(jsonString)) {
                DataFaceKRes jsonData = JsonUtils.fromJson(jsonString, DataFaceKRes.class);
                List<DataKFaceRes> kineticResList = jsonData.getData();

                // Each entry in the config's data list is handed to FaceResUtil one at a time.
                for (DataKFaceRes kineticModel : kineticResList) {
                    FaceResUtil.getInstance().saveKneadFaceRes(kineticModel);
                }
            }

            // 更新本地存储的版本号
            PrefsHelper.putValue(this, resourceVersionKey, resourceVersion);

        } catch (IOException e) {
            // An IOException skips the version write, so the next launch retries extraction.
            // Exceptions of other types are not caught here, but the finally block still runs.
            e.printStackTrace();
            AppLog.logVirtualCharacter(tag, "解压失败, 当前文件为: " + resourceVersionKey);
        } finally {
            // 成功或失败都标记完成，不阻塞流程
            markLoaded(resourceVersionKey);
        }
    }

    private synchronized void markLoaded(String resourceVersionKey) {
        // Maps the key to its bit, base to 1 and part to 2. Any other key sets nothing but still
        // posts message 0, which then waits for the missing bit.
        if (ResourceConstants.BASE_ZIP_RESOURCE_VERSION_KEY.equals(resourceVersionKey)) {
            loadFlags |= 1;
        } else if (ResourceConstants.PART_ZIP_RESOURCE_VERSION_KEY.equals(resourceVersionKey)) {
            loadFlags |= 2;
        }
        // Posting to handler moves the completion check onto the main thread; synchronized here
        // and in handleLoadMessage keeps the read-modify-write of loadFlags from racing between
        // the two worker tasks.
        handler.sendEmptyMessage(0);
    }
}
