/*
 * Keeps one process-wide device ID in a static field and mirrors it to a file named .uxdevice.txt,
 * both in the app's external files directory and in two fixed shared-storage directories.
 * initDeviceId loads the app-private copy. ensureDeviceId keeps the in-memory value if there is
 * one; otherwise it takes the first non-empty backup copy; otherwise it builds a new ID from the
 * IMEI, a random UUID or the clock, passed through CryptoUtil.encrypt. Each value that is found or
 * generated is then written by saveDeviceId to every copy that is missing or differs. All file
 * work runs in tasks handed to TaskExecutor's submit3, so getDeviceId returns null until one of
 * those tasks has set the field.
 */
package com.solrino.device;

import android.content.Context;
import android.text.TextUtils;

import com.solrino.base.log.AppLog;
import com.solrino.base.utils.CryptoUtil;
import com.solrino.base.utils.DeviceUtils;
import com.solrino.library.thread.TaskExecutor;
import com.solrino.library.utils.density.FileUtils;

import java.io.File;
import java.util.UUID;

public class DeviceIdManager {

    private static final String TAG = DeviceIdManager.class.getSimpleName();
    /**
     * 设备id
     */
    private static String deviceId = null;

    /**
     * 文件名
     */
    private static final String DEVICE_FILE_NAME = ".uxdevice.txt";

    /**
     * 备份文件的路径
     */
    private static String[] BACKUP_DIRS = new String[]{"/storage/emulated/0",
            "/storage/emulated/0/data",};


    /**
     * 获取deviceId
     */
    public static String getDeviceId() {
        // Returns whatever the last finished task stored, which may be null or stale while tasks
        // are still queued.
        return deviceId;
    }


    /**
     * 初始化deviceId，从私有文件读取 UXID
     */
    public static void initDeviceId(final Context context) {
        // With no context nothing is submitted and deviceId keeps its current value.
        if (context == null) {
            return;
        }
        TaskExecutor.getInstance().submit3(new Runnable() {
            @Override
            public void run() {
                //从私有文件读取 UXID
                String liveUX = readPrivateDeviceId(context);
                AppLog.logLiveCommon(TAG, "read UXID from private directory UXID = " + liveUX);
                // An unreadable or empty private file leaves deviceId untouched, so ensureDeviceId
                // can still fall back to the backups or generate an ID.
                if (!TextUtils.isEmpty(liveUX)) {
                    deviceId = liveUX;
                    // Re-saving the private value makes it win over the backups: any backup
                    // holding a different ID is overwritten with it.
                    saveDeviceId(context, liveUX);
                }

            }
        });
    }


    /**
     * 每次启动时，判断是否获取到deviceId.
     * 如果deviceId不为空，则保存。
     * 如果为空，则尝试从备份文件获取。
     * <p>
     * 如果不为空，则保存到私有文件和备份文件。
     * 如果为空，重新生成，并保存到私有文件和备份文件。
     */
    public static void ensureDeviceId(final Context context) {
        TaskExecutor.getInstance().submit3(new Runnable() {
            @Override
            public void run() {
                // 如果内存中的deviceId不为空，直接保存。
                if (!TextUtils.isEmpty(deviceId)) {
                    // Even a value already in memory is saved again, so a private or backup file
                    // that was deleted or changed is restored.
                    saveDeviceId(context, deviceId);
                    return;
                }

                //尝试从备份文件读取 UXID
                String liveUX = readBackupDeviceId();
                AppLog.logLiveCommon(TAG, "read UXID from backup directory UXID = " + liveUX);
                // The first non-empty backup is adopted and copied back to the private file and to
                // the other backup directory.
                if (!TextUtils.isEmpty(liveUX)) {
                    deviceId = liveUX;
                    saveDeviceId(context, liveUX);
                    return;
                }
                //生成 UXID
                String UXID = generateDeviceId(context);
                AppLog.logLiveCommon(TAG, "generate UXID = " + UXID);
                deviceId = UXID;
                saveDeviceId(context, UXID);
            }
        });


    }

    /**
     * 从私有文件读取 UXID
     */
    private static String readPrivateDeviceId(Context context) {
        // This path must match the one built in saveDeviceId, so that this read finds what that
        // task wrote.
        String filePath = context.getExternalFilesDir("").getAbsolutePath() + File.separator + DEVICE_FILE_NAME;
        return readFile(filePath);
    }

    /**
     * 从备份文件读取 UXID
     */
    private static String readBackupDeviceId() {
        String liveUX = null;
        // Directories are tried in array order and the first non-empty read wins; for example, an
        // empty first file and a filled second file give the second file's value.
        for (int i = 0; i < BACKUP_DIRS.length; i++) {
            liveUX = readFile(BACKUP_DIRS[i] + File.separator + DEVICE_FILE_NAME);
            AppLog.logLiveCommon(TAG, "read UXID from backup directory [" + BACKUP_DIRS[i] + File.separator + DEVICE_FILE_NAME + "] UXID = " + liveUX);

            if (!TextUtils.isEmpty(liveUX)) {
                break;
            }

        }
        // If every file is empty or unreadable, the result is the last read, which is null or
        // empty.
        return liveUX;
    }


    /**
     * 保存 UXID 到私有文件和备份文件
     */
    private static void saveDeviceId(final Context context, final String UXID) {
        TaskExecutor.getInstance().submit3(new Runnable() {
            @Override
            public void run() {
                // 私有目录中的「uxdevice.txt」文件deviceID信息
                String fileDir = context.getExternalFilesDir("").getAbsolutePath() + File.separator + DEVICE_FILE_NAME;
                // Writes only when the stored text is missing or differs, so a file that already
                // holds this ID is not rewritten.
                if (isFileOutdated(UXID, fileDir)) {
                    writeFile(fileDir, UXID);
                }

                //备份文件：最终检查一遍，发现文件无效时会创建文件。
                for (int i = 0; i < BACKUP_DIRS.length; i++) {
                    // Each backup directory is checked and written on its own, so a failure in one
                    // does not stop the other.
                    fileDir = BACKUP_DIRS[i] + File.separator + DEVICE_FILE_NAME;
                    if (isFileOutdated(UXID, fileDir)) {
                        writeFile(fileDir, UXID);
                    }
                }
            }
        });
    }

    /**
     * 判断文件数据是否过期
     */
    private static boolean isFileOutdated(String UXID, String fileDir) {
        // An empty ID is never treated as outdated, so it can never overwrite a stored one.
        if (TextUtils.isEmpty(UXID)) {
            return false;
        }

        if (TextUtils.isEmpty(fileDir)) {
            return false;
        }

        String fileContent = readFile(fileDir);

        // A missing file reads as null through readFile, which counts as outdated and so triggers
        // creation.
        if (TextUtils.isEmpty(fileContent)) {
            return true;
        }

        // The comparison is exact, so any extra characters in the stored text count as a mismatch
        // and cause a rewrite.
        if (!fileContent.equals(UXID)) {
            return true;
        }
        return false;
    }


    /**
     * 生成deviceID
     */
    private static String generateDeviceId(Context context) {
        // The value stored and exposed is CryptoUtil.encrypt's output, never the raw IMEI or UUID.
        String v = generateRawId(context);
        return hashDeviceId(v);
    }

    /**
     * 设备ID生成方式：IMEI-->UUID-->当前时间+系统
     */
    private static String generateRawId(Context context) {
        String imei = getImei(context);
        // Only whether an IMEI exists is logged, not the IMEI itself.
        AppLog.logLiveCommon(TAG, "generate raw UXID from IMEI, IMEI present = " + !TextUtils.isEmpty(imei));
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }

        String uuid = generateUuid();
        AppLog.logLiveCommon(TAG, "generate raw UXID from UUID raw UXID = " + uuid);
        if (!TextUtils.isEmpty(uuid)) {
            return uuid;
        }
        // If currentTimeMillis returned 5000, the raw ID would be "5000Android".
        String random = System.currentTimeMillis() + getOsName();
        AppLog.logLiveCommon(TAG, "generate raw UXID from Time raw UXID = " + random);
        return random;
    }

    /**
     * 获取IMEI【加密前】
     */
    private static String getImei(Context context) {
        return DeviceUtils.getImei(context);
    }

    /**
     * 获取UUID
     */
    private static String generateUuid() {
        UUID uuid = UUID.randomUUID();
        // String concatenation uses UUID.toString, giving the 36-character hyphenated form.
        String strUuid = "" + uuid;
        return strUuid;
    }

    /**
     * deviceID 加密
     */
    private static String hashDeviceId(String raw) {
        return CryptoUtil.encrypt(raw);
    }


    /**
     * 获取操作系统名称
     */
    public static String getOsName() {
        return "Android";
    }


    /**
     * 根据文件路径读取文件内容
     */
    private static String readFile(String path) {

        // Any exception, such as a missing file or denied access, becomes null, which callers
        // treat like an empty file.
        try {
            return FileUtils.readText(new File(path));
        } catch (Exception e) {
            AppLog.logLiveCommon(TAG, "readFile path =[" + path + "] exception= " + e.toString());
            return null;
        }
    }

    /**
     * 写入到文件
     *
     * @param fileDir  文件路径
     */
    private static void writeFile(String fileDir, String deviceID) {
        if (TextUtils.isEmpty(fileDir) || TextUtils.isEmpty(deviceID)) {
            return;
        }

        byte[] deviceIdBytes = null;
        try {
            // The catch covers the checked encoding exception; on failure the bytes stay null and
            // nothing is written.
            deviceIdBytes = deviceID.getBytes("utf-8");
        } catch (Exception e) {
            AppLog.logLiveCommon(TAG, "device getBytes  deviceID=[" + deviceID + "] exception= " + e.toString());
        }

        if (deviceIdBytes != null) {
            try {
                // Write errors are only logged, so a failed backup write leaves that file as it
                // was without telling the caller.
                FileUtils.writeBytes(deviceIdBytes, fileDir);
            } catch (Exception e) {
                AppLog.logLiveCommon(TAG, "writeFile path =[" + fileDir + "] deviceID=[" + deviceID + "] exception= " + e.toString());
            }
        }

    }

    public static String getHid() {
        return getOsName();
    }

    public static String getUxid() {
        return getDeviceId();
    }
}
