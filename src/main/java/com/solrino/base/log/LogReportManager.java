/*
 * Keeps a lazily created singleton that takes a snapshot of device and app details once, then
 * uploads log records stored in a greenDAO table to the log host. uploadPending loads all stored
 * rows and sets the uploading flag. On a TaskExecutor thread it parses each row's JSON into a
 * DataLogcenterM and posts them with the shared reportInfo as one JSON body. On HTTP 200, postLogs
 * deletes the posted rows and lowers pendingCount, and it always clears uploading so a later call
 * can start another batch.
 */
package com.solrino.base.log;

import android.content.Context;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.solrino.base.AppManager;
import com.solrino.base.bean.data.DataLogcenterAll;
import com.solrino.base.bean.data.DataLogcenterI;
import com.solrino.base.bean.data.DataLogcenterM;
import com.solrino.base.bean.dbdata.DataLogcenterDB;
import com.solrino.base.db.greendao.gen.DaoSession;
import com.solrino.base.db.greendao.gen.DataLogcenterDBDao;
import com.solrino.base.manage.database.GreenDaoManager;
import com.solrino.base.prefs.AppConstants;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.ChannelUtil;
import com.solrino.base.utils.DeviceUtils;
import com.solrino.library.thread.TaskExecutor;
import com.solrino.library.utils.network.NetworkUtil;
import com.solrino.library.utils.general.AppInfoUtil;

import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 日志上传上报
 */
public class LogReportManager {

    private static final String TAG = "LogReportManager";

    private static LogReportManager instance;
    private DataLogcenterI reportInfo;
    private Gson gson;
    private static final int BATCH_SIZE = 10;
    //是否正在上传
    private boolean uploading = false;
    //待上传的日志数量
    private int pendingCount = 0;

    private LogReportManager() {
        initReportInfo();
    }

    /**
     * The instance is built on the first call, and its constructor runs initReportInfo, so
     * AppManager must already hold a context and config by then.
     */
    public static LogReportManager getInstance() {
        if (instance == null) {
            synchronized (LogReportManager.class) {
                if (instance == null) {
                    instance = new LogReportManager();
                }
            }
        }

        return instance;
    }

    private void initReportInfo() {
        Context context = AppManager.getInstance().getContext();
        reportInfo = new DataLogcenterI();
        reportInfo.setApp_id(AppManager.getInstance().getConfig().getAppId());
        reportInfo.setApp_version(String.valueOf(AppInfoUtil.getVersionCode(context)));
        reportInfo.setApp_supplier(ChannelUtil.getChannel(context));
        reportInfo.setOs("android");
        reportInfo.setOs_version(DeviceUtils.getOsVersion());
        reportInfo.setOs_unlock(DeviceUtils.getUnlockState());
        reportInfo.setImei(DeviceUtils.getImei(context));
        reportInfo.setModel(Uri.encode(DeviceUtils.getModel(), "UTF-8"));
        reportInfo.setResolution(DeviceUtils.getResolution(context));
        reportInfo.setNetwork_type(NetworkUtil.getNetworkType(context));
        reportInfo.setNetwork_supplier(AppConstants.networkSupplier);
        reportInfo.setIp(AppConstants.clientIp);
    }

    public void addLog(DataLogcenterM item) {
    }

    public void onAppStart() {
    }

    public void onAppStop() {
    }

    public void onAppExit() {
    }

    /**
     * 上传日志
     */
    private synchronized void uploadPending() {
        // Stops uploads from overlapping; the flag is cleared only in postLogs' finally block.
        if (uploading) return;

        final List<DataLogcenterDB> pending = loadPendingLogs();

        // When the table is empty or loading failed, nothing is scheduled and uploading stays
        // false.
        if (pending == null || pending.size() < 1) return;

        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ArrayList<DataLogcenterM> uploadItems = new ArrayList<>();

                for (DataLogcenterDB db : pending) {
                    // Each row's M column holds the JSON of one DataLogcenterM.
                    DataLogcenterM item = new Gson().fromJson(db.getM(), DataLogcenterM.class);
                    uploadItems.add(item);
                }

                if (uploadItems.size() > 0) {
                    DataLogcenterAll uploadData = new DataLogcenterAll();

                    uploadData.setI(reportInfo);
                    uploadData.setM(uploadItems);
                    // Passing async as true is what lets postLogs delete the rows after a
                    // successful post.
                    postLogs(uploadData, pending, true);
                }
            }
        });
        // Set while the method's lock is still held, so a second uploadPending waiting on that
        // lock sees the flag and returns.
        uploading = true;
    }

    /**
     * 上传日志到服务器
     */
    private void postLogs(final DataLogcenterAll uploadData, final List<DataLogcenterDB> checkList, boolean async) {
        HttpURLConnection conn = null;

        try {
            String url;
            boolean isStaging = AppManager.getInstance().getConfig().isTestEnvironment();

            // Both environments upload to the log host setting (AppManager.getLogHost), which
            // points at this machine unless configured.
            if (isStaging) { //测试环境
                url = AppManager.getInstance().getLogHost() + "app";
            } else { //正式环境
                url = AppManager.getInstance().getLogHost() + "app";
            }

            URL hostUrl = new URL(url);

            conn = (HttpURLConnection) hostUrl.openConnection();
            conn.setRequestProperty("Content-Type", "application/json; charset=" + "UTF-8");
            conn.setRequestProperty("Accept", "application/json");
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.connect();

            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());

            dos.writeBytes(new GsonBuilder().disableHtmlEscaping().create().toJson(uploadData));
            dos.flush();
            dos.close();

            int code = conn.getResponseCode();

            // Rows are deleted only when async is true and the server replies exactly 200; any
            // other code or an exception keeps them for a later upload.
            if (async && code == 200) {
                //删除已上传的记录
                deleteUploaded(checkList);
                //更新待上传数
                int size = uploadData.getM().size();

                // Clamps at zero: pendingCount 3 after uploading 10 items becomes 0, not -7.
                if (pendingCount >= size) {
                    pendingCount -= size;
                } else {
                    pendingCount = 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }

            // Cleared in finally so a failed or thrown post still lets the next uploadPending run.
            uploading = false;
        }
    }

    private void deleteUploaded(List<DataLogcenterDB> pending) {
        for (DataLogcenterDB db : pending) {
            // The session is looked up for each row; if it is null, that row is skipped and stays
            // in the table.
            DaoSession session = GreenDaoManager.getInstance().getDaoSession();

            if (session != null) {
                session.getLogcenterDao().delete(db);
            }
        }
    }

    private void deleteAllLogs() {
        GreenDaoManager.getInstance().getDaoSession().getLogcenterDao().deleteAll();
    }

    private List<DataLogcenterDB> loadPendingLogs() {
        DaoSession session = GreenDaoManager.getInstance().getDaoSession();
        List<DataLogcenterDB> list = null;

        if (session != null) {
            DataLogcenterDBDao dao = session.getLogcenterDao();

            if (dao != null) {
                try {
                    // If loading throws, the whole table is deleted, the exception is reported,
                    // and null is returned, so uploadPending does nothing.
                    list = dao.loadAll();
                } catch (Exception e) {
                    //sqlLite脏数据，该数据删掉
                    if (dao != null) {
                        dao.deleteAll();
                    }

                    ServiceLocator.getInstance().getCommonService().reportException(e);
                }
            }
        }

        return list;
    }
}
