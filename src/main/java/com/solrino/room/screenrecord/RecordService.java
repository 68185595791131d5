/*
 * Records the screen to an MP4 file from a bound service. A client binds, gets the service through
 * RecordBinder and hands in a MediaProjection. It then calls configure with the screen size and
 * dpi, followed by startRecord and stopRecord. startRecord prepares MediaRecorder with microphone
 * audio and a surface video source, then mirrors the screen into a VirtualDisplay drawing onto
 * that surface. configure chooses a camera-supported video size that fits the screen, else the
 * screen size; on Android 8.0+ onStartCommand makes the service foreground, and onDestroy stops
 * and releases everything.
 */
package com.solrino.room.screenrecord;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Process;

import androidx.core.content.ContextCompat;

import com.solrino.base.log.AppLog;
import com.solrino.base.storage.StoragePaths;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RecordService extends Service {

    private final String channelId = "com_solrino_room_screenrecord_RecordService_notification_id";
    private final String channelName = "com_solrino_room_screenrecord_RecordService_notification_name";
    /**
     * Set by the client through setMediaProjection; startRecord refuses to run while it is null,
     * and stopRecord stops it.
     */
    private MediaProjection mediaProjection;
    /**
     *  录制视频
     */
    private MediaRecorder mediaRecorder;
    /**
     * 虚拟 Display
     */
    private VirtualDisplay virtualDisplay;
    /**
     *  是否正在录制视频
     */
    private boolean recording;
    /**
     * Density handed to the virtual display; set only by configure.
     */
    private int dpi;
    /**
     *  录制视频宽度和高度
     */
    private int videoWidth = 720;
    /**
     * Defaults used if configure is never called; chooseVideoSize overwrites both.
     */
    private int videoHeight = 1280;

    /**
     *  录制的视频完整路径
     */
    private String outputPath;

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a local binder whose getService gives the client this very instance,
        // so the client must run in the same process.
        return new RecordBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //android8.0以上创建前台通知
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            createForegroundNotification();
        }

        // START_STICKY asks the system to recreate the service after it is killed, with a null
        // intent.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        HandlerThread handlerThread = new HandlerThread("service_thread",
                Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
        recording = false;
        try {
            // If construction throws, the error is swallowed and mediaRecorder stays null.
            mediaRecorder = new MediaRecorder();
        } catch (Throwable e) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // MediaRecorder.stop can throw, for example when nothing was recorded; catching it
            // lets the releases below still run.
            stopRecord();
        } catch (RuntimeException e) {
            AppLog.logLiveCommon("RecordService", "stopRecord e：" + e.getMessage());
        }
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
        if (mediaProjection != null) {
            mediaProjection.stop();
            mediaProjection = null;
        }
        // true also removes the foreground notification.
        stopForeground(true);
    }

    public class RecordBinder extends Binder {
        public RecordService getService() {
            return RecordService.this;
        }
    }

    public void setMediaProjection(MediaProjection mediaProjection) {
        this.mediaProjection = mediaProjection;
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * Must run before startRecord, since the recorder and virtual display use the chosen size and
     * dpi.
     */
    public void configure(int width,int height,int dpi){
        chooseVideoSize(width,height);
        this.dpi = dpi;
    }

    private void chooseVideoSize(int ScreenWidth,int ScreenHeight) {
        AppLog.logLiveCommon("RecordService", "传入的宽高：" + ScreenWidth + "----" + ScreenHeight);
        // Without camera permission the supported video sizes cannot be queried, so the screen
        // size is used as is.
        if (ContextCompat.checkSelfPermission(
                this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {//没有相机权限
            videoWidth = ScreenWidth;
            videoHeight = ScreenHeight;
            AppLog.logLiveCommon("RecordService","没有相机权限,无法获取支持的分辨率");
        } else {
            try {
                // The default camera is opened only to read its supported video sizes and released
                // at once in finally; Camera.open returns null when there is no back-facing
                // camera, leaving sizeCamera at -1.
                Camera camera = Camera.open();
                boolean isLandscape = false;
                if (ScreenWidth > ScreenHeight) {
                    isLandscape = true;
                }
                int sizeCamera = -1;
                List<Camera.Size> supportedVideoSizes = null;
                if (camera != null) {
                    try {
                        supportedVideoSizes = camera.getParameters().getSupportedVideoSizes();
                    } finally {
                        camera.release();
                    }
                    sizeCamera = findBestSizeIndex(ScreenWidth, ScreenHeight,
                            supportedVideoSizes, isLandscape);
                }

                if (sizeCamera == -1) {
                    videoWidth = ScreenWidth;
                    videoHeight = ScreenHeight;
                } else {
                    // Camera sizes are taken with width as the long edge, so portrait screens swap
                    // them: a 1080x2340 portrait screen with sizes 3840x2160 and 1920x1080 gets
                    // 1080x1920.
                    if (isLandscape) {
                        videoWidth = supportedVideoSizes.get(sizeCamera).width;
                        videoHeight = supportedVideoSizes.get(sizeCamera).height;
                    } else {
                        videoWidth = supportedVideoSizes.get(sizeCamera).height;
                        videoHeight = supportedVideoSizes.get(sizeCamera).width;
                    }
                }
            } catch (Exception e) {
                // Any failure, such as the camera being in use, falls back to the screen size.
                videoWidth = ScreenWidth;
                videoHeight = ScreenHeight;
                AppLog.logLiveCommon("RecordService","设置宽高e：" + e.getMessage());
            }
        }
        AppLog.logLiveCommon("RecordService","设置的宽高：" + videoWidth + "----" + videoHeight);
    }

    /**
     * Sorts the caller's list in place, widest first (equal widths keep their order, as
     * Collections.sort is stable). It returns the first size whose width fits the long edge and
     * height fits the short edge, i.e. the widest that fits, or -1 for a null or empty list or
     * when none fits.
     */
    public int findBestSizeIndex(int inputWidth, int inputHeight,
                                  List<Camera.Size> choices, boolean isLand) {
        if (choices == null || choices.size() == 0) {
            return -1;
        }

        Collections.sort(choices, new Comparator<Camera.Size>() {
            @Override
            public int compare(Camera.Size o1, Camera.Size o2) {
                return compareBySize(o1,o2);
            }

            public int compareBySize(Camera.Size lhs, Camera.Size rhs) {

                if (lhs.width > rhs.width) {
                    return -1;
                } else if (lhs.width == rhs.width) {
                    return 0;
                } else {
                    return 1;
                }
            }
        });

        // For landscape the input width is the long edge; for portrait it is the height.
        int bigBoard;
        int smallBoard;
        if (isLand) {
            bigBoard = inputWidth;
            smallBoard = inputHeight;
        } else {
            bigBoard = inputHeight;
            smallBoard = inputWidth;
        }

        for (int i = 0; i < choices.size(); i++) {
            if (choices.get(i).width <= bigBoard && choices.get(i).height <= smallBoard) {
                return i;
            }
        }
        return -1;
    }

    public  boolean startRecord() throws IOException {
        // A call before setMediaProjection or while already recording returns false without
        // touching the recorder.
        if (mediaProjection == null || recording) {
            AppLog.logLiveCommon("ScreenRecordFragment","startRecord mediaProjection==null");
            return false;
        }
        // Order matters: getSurface is valid only after prepare, and the display must feed the
        // surface before start. An IOException from prepare propagates and leaves recording false.
        prepareRecorder();
        AppLog.logLiveCommon("ScreenRecordFragment","initRecorder over");
        createVirtualDisplay();
        AppLog.logLiveCommon("ScreenRecordFragment","createVirtualDisplay over");
        mediaRecorder.start();
        AppLog.logLiveCommon("ScreenRecordFragment","mediaRecorder.start() over");
        recording = true;
        return true;
    }

    public  boolean stopRecord() {
        if (!recording) {
            return false;
        }
        // Cleared first, so a repeated call returns false even if stop below throws.
        recording = false;
        try {
            if (mediaRecorder != null) {
                mediaRecorder.setOnErrorListener(null);
                mediaRecorder.setOnInfoListener(null);
                mediaRecorder.setPreviewDisplay(null);
                mediaRecorder.stop();
            }
        } finally {
            // reset returns the recorder to its idle state so prepareRecorder can configure it
            // again; the display and projection are released even when stop throws.
            if (mediaRecorder != null) mediaRecorder.reset();
            if (virtualDisplay != null) {
                virtualDisplay.release();
            }
            if (mediaProjection != null) {
                mediaProjection.stop();
            }
        }
        return true;
    }

    private void createVirtualDisplay() {
        virtualDisplay = mediaProjection.createVirtualDisplay("MainScreen",
                videoWidth, videoHeight, dpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                mediaRecorder.getSurface(), null, null);
    }

    private void prepareRecorder() throws IOException {
        // MediaRecorder needs this order: sources, then output format, then file, size and
        // encoders, with prepare last. 5 * 1024 * 1024 gives 5,242,880 bits per second of video.
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setOutputFile(createOutputFile());
        mediaRecorder.setVideoSize(videoWidth, videoHeight);
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setVideoEncodingBitRate(5 * 1024 * 1024);
        mediaRecorder.setVideoFrameRate(30);
        mediaRecorder.prepare();
    }

    private String createOutputFile() {
        // Names the file by the current time in milliseconds and keeps the path for getOutputPath.
        outputPath = getSaveDirectory() + "/" + System.currentTimeMillis() + ".mp4";
        return outputPath;
    }

    public String getOutputPath() {
        return outputPath;
    }

    /**
     *  获取视频存储路径
     */
    public String getSaveDirectory() {
        // Returns null when external storage is not mounted or the directory cannot be created.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String screenRecordDir=StoragePaths.getScreenRecordDir();
            File file = new File(screenRecordDir);

            if (!file.exists()) {
                boolean success = file.mkdirs();
                if (!success) {
                    return null;
                }
            }

            return screenRecordDir;
        } else {
            return null;
        }
    }

    private void createForegroundNotification() {
        Notification.Builder builder = new Notification.Builder(getApplicationContext());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(channelId);
        }
        // On Android 8.0+ a notification's channel must exist, so it is registered with low
        // importance before the notification is posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = new NotificationChannel(channelId,
                    channelName,
                    NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        Notification notification = builder.build();
        // Promotes the service to the foreground under notification id 110, which onDestroy
        // removes through stopForeground(true).
        startForeground(110, notification);
    }
}
