/*
 * A diagnostics screen that shows build, channel and host information and offers three button
 * actions. The first uploads logs, allowed at most once per ten minutes through a timestamp kept
 * in preferences. The second flips a stored host flag, logs out, re-initialises the live SDK and
 * shows the base URL. The third lists the plain files in the log directory in a single-choice
 * dialog and opens the chosen file with a viewer app, falling back to reading it into the
 * on-screen text view. The file name list and the selected index are fields shared by the dialog's
 * listeners.
 */
package com.solrino.live.tablive.act;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ScrollView;
import android.widget.TextView;

import com.gl.softphone.UGoManager;
import com.solrino.base.BaseActivity;
import com.solrino.base.bean.response.ResponseUploadInfo;
import com.solrino.base.log.AppLog;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.storage.StoragePaths;
import com.solrino.base.utils.ChannelUtil;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.base.utils.ToastUtils;
import com.solrino.live.R;
import com.solrino.live.app.logupload.LogUploader;
import com.solrino.live.comment.LogoutHelper;
import com.solrino.live.network.ApiUrls;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.utils.density.TimeUtils;
import com.solrino.room.core.LiveSdkDelegate;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import tv.danmaku.uxijk.media.player.IjkMediaPlayer;

public class LogAndApiOperationActivity extends BaseActivity implements View.OnClickListener {

    public final static String logTag = "Android_LogAndApiOperationActivity";
    private TextView logContentView;
    private AlertDialog fileDialog;
    private TextView packageInfoView;
    private ScrollView logScrollView;
    /**
     * File names collected by the open-log action; the dialog's confirm button indexes into this
     * list.
     */
    private List<String> logFileNames = new ArrayList<>();
    /**
     * Updated only when the user taps an item in the file dialog; it is not reset when the dialog
     * is rebuilt.
     */
    private int selectedFileIndex;
    private final String uploadLogTimeKey = "upload_log_time_tag";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_and_api_operation);
        findViewById(R.id.bt_force_upload_log).setOnClickListener(this);
        findViewById(R.id.bt_change_host).setOnClickListener(this);
        findViewById(R.id.bt_open_log).setOnClickListener(this);
        logContentView = (TextView) findViewById(R.id.tv_log_content);
        packageInfoView = (TextView) findViewById(R.id.tv_package_info);
        logScrollView = (ScrollView) findViewById(R.id.sv_log);
        // The eight arguments fill the placeholders of the project_package_info string in order:
        // version name, version code, channel, base URL, the UGo and Ijk player versions, the
        // literal "1", and channel info.
        packageInfoView.setText(String.format(getString(R.string.project_package_info), DensityUtils.getVersionName(this), DensityUtils.getVersionCode(this),
                ChannelUtil.getChannel(this), ApiUrls.getBaseUrl(), UGoManager.getInstance().pub_UGoGetVersion(),
                new IjkMediaPlayer().getversion(), "1", ChannelUtil.getChannelInfo(this)));
        // Null when the screen is opened through start(), which sets no intent data.
        String gotoUrl = getIntent().getDataString();
        AppLog.logLiveCommon(getClass().getSimpleName(), gotoUrl);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, LogAndApiOperationActivity.class);
        context.startActivity(intent);
    }

    @Override
    public String getPageName() {
        return super.getPageName();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_force_upload_log:


                // A stored value of 0 means no upload has been recorded, so the first press skips
                // the interval check.
                long lastTime = (long) PrefsHelper.getValue(this, uploadLogTimeKey, 0l);

                // allow at most one upload every ten minutes
                if (lastTime != 0l) {
                    long currentTime = TimeUtils.getCurrentMillis();
                    // Example: last upload at 1,000,000 ms and now 1,500,000 ms gives 500,000,
                    // which is at most 600,000, so the toast shows and nothing is sent; at
                    // 1,700,000 ms the gap is 700,000 and the upload goes ahead.
                    long space = currentTime - (long) PrefsHelper.getValue(this, uploadLogTimeKey, 0l);
                    if (space <= 600000) {
                        ToastUtils.show("请不要频繁地提交log");
                        return;
                    }
                }
                // The timestamp is saved before the request is made, so a request that later fails
                // still counts toward the ten-minute window.
                PrefsHelper.putValue(this, uploadLogTimeKey, TimeUtils.getCurrentMillis());

                // The server's upload info comes back through the callback, and its data is passed
                // to a new LogUploader that performs the upload.
                ApiRequests.getInstance().getUploadInfo(3, logTag, new ResponseCallback() {
                    @Override
                    public void failure(Throwable e) {

                    }

                    @Override
                    public void completed(Object data) {
                        ResponseUploadInfo uploadInfo = (ResponseUploadInfo) data;
                        handleUploadInfo(uploadInfo);
                    }

                    public void handleUploadInfo(ResponseUploadInfo uploadInfo) {
                        LogUploader logUploader = new LogUploader();
                        logUploader.uploadLogs(uploadInfo.getData());

                    }
                });

                break;
            case R.id.bt_change_host:

                // Reads the flag with a default of false and writes its negation, so the first
                // press stores true and the next stores false.
                PrefsHelper.putValue(this, "change_to_debug_host", !(boolean) PrefsHelper.getValue(this, "change_to_debug_host", false));
                AppLog.logLiveCommon("LogAndApiOperationActivity", "logout.........");
                // After the flag changes, the user is logged out and the SDK is initialised again;
                // the text view then shows whatever base URL ApiUrls reports.
                LogoutHelper.logout(logTag);
                LiveSdkDelegate.init();
                logContentView.setText(ApiUrls.getBaseUrl());
                break;
            case R.id.bt_open_log:

                File logDir = new File(StoragePaths.getLogDir());
                // The list is cleared on every press, so the dialog reflects the directory as it
                // is now.
                logFileNames.clear();
                if (!logDir.isFile()) {
                    // listFiles returns null when the path is missing or unreadable; in that case
                    // the list stays empty.
                    File[] files = logDir.listFiles();

                    if (files != null) {
                        for (File childFile : files) {
                            // Subdirectories are skipped, so only plain files can be chosen.
                            if (childFile.isFile()) {
                                logFileNames.add(childFile.getName());
                            }

                        }
                    }
                }
                if(logFileNames != null) {
                    // The field must be assigned before the buttons are tapped, because both
                    // button listeners dismiss through it.
                    fileDialog = new AlertDialog.Builder(this)
                            .setTitle("选择文件")
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setSingleChoiceItems(logFileNames.toArray(new String[logFileNames.size()]), 0, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    selectedFileIndex = which;
                                }
                            })
                            .setPositiveButton(getString(R.string.common_confirm), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Keeps an index left over from an earlier, longer list from
                                    // reading past the end of the current one.
                                    if (selectedFileIndex < logFileNames.size()) {
                                        File file = new File(StoragePaths.getLogDir() + "/" + logFileNames.get(selectedFileIndex));
                                        openFile(file);
                                    }
                                    fileDialog.dismiss();
                                }
                            })
                            .setNegativeButton(getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    fileDialog.dismiss();
                                }
                            })
                            .create();
                    fileDialog.show();
                }
                break;
        }

    }

    /**
     * Finds the extension after the last dot of the absolute path (for example "app.log" gives
     * "log") and returns silently if there is no dot. It maps the extension to a MIME type and
     * falls back to the "txt" type when the lookup is empty. It then asks the system to view the
     * file. Any exception, such as ActivityNotFoundException when no app handles the type, shows a
     * toast and loads the file into this screen instead.
     */
    private void openFile(File file) {

        try {
            String declaredFileName = file.getAbsolutePath();

            int position = declaredFileName.lastIndexOf(".");
            if (position < 0) {
                return;
            }
            String result = declaredFileName.substring(position + 1);
            result = result.toLowerCase();
            MimeTypeMap type = MimeTypeMap.getSingleton();
            String mime = type.getMimeTypeFromExtension(result);
            Intent intent = new Intent();
// 设置intent的Action属性
            intent.setAction(Intent.ACTION_VIEW);
// 设置intent的data和Type属性。
            intent.setDataAndType(Uri.fromFile(file), TextUtils.isEmpty(mime) ? MimeTypeMap.getSingleton().getMimeTypeFromExtension("txt") : mime);
// 跳转
            startActivity(intent);
        } catch (Exception e) {
            ToastUtils.show("打开文件异常,本地打开:"+e.toString());
            showFileContent(file);

        }
    }

    /**
     * Reads the file line by line with the platform's default charset and rejoins the lines with
     * '\n', so the text always ends in a newline. It puts the whole text in the log view and makes
     * the scroll view visible. Read errors are only printed, and the reader is closed in finally
     * whether or not reading succeeded.
     */
    private void showFileContent(File file) {
        StringBuilder content = new StringBuilder();
        BufferedReader reader = null;
        try
        {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            for(String line; (line = reader.readLine()) != null;)
            {
                content.append(line);
                content.append("\n");
            }


            logContentView.setText(content.toString());
            if (logScrollView.getVisibility() != View.VISIBLE) {
                logScrollView.setVisibility(View.VISIBLE);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if(reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
