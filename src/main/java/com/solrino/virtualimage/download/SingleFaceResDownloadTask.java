/*
 * Downloads one face resource archive, then checks, extracts and renames it into place by resource
 * type. The constructor chooses the zip's destination under one of the cache directories and
 * passes the expected MD5 to the parent task. run() lets the inherited download finish and goes on
 * only when the inherited status equals 2. It validates every entry name, extracts next to the
 * zip, renames the top folder and records unzipStatus and unzipErrorMsg. The full path then sends
 * a timed report event, notifies the listener once and clears it; early validation failures notify
 * and return without the report.
 */
package com.solrino.virtualimage.download;

import android.text.TextUtils;

import com.solrino.base.bean.data.DataKFaceRes;
import com.solrino.base.log.AppLog;
import com.solrino.base.log.LogEventFactory;
import com.solrino.base.log.LogReportManager;
import com.solrino.library.utils.density.FileUtils;
import com.solrino.library.utils.density.ZipUtils;
import com.solrino.makeface.FaceModelHelper;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Resource type constants are compared with DataKFaceRes.getLocalResType(); the unzip status
 * constants 10 to 13 are kept apart from the inherited download status.
 */
public class SingleFaceResDownloadTask extends
        SingleDownloadTask {
    /**
     * 捏脸
     */
    public static final int RES_TYPE_KNEAD_MODEL = 20;

    /**
     * 自定义
     */
    public static final int RES_TYPE_CUSTOM_MODEL = 21;

    /**
     * 模型组件
     */
    public static final int RES_TYPE_KNEAD_COMPONNET = 22;

    /**
     * 乌托邦场景
     */
    static final int RES_TYPE_PARADISE_SCENE = 23;

    /**
     * For this type the extracted folder is renamed to a fixed "avgPos" directory instead of the
     * resource id.
     */
    public static final int RES_TYPE_AVG_POS = 24;

    /**
     * 解压准备
     */
    public static final int STATUS_UNZIP_PREPARE = 10;

    /**
     * 解压开始
     */
    public static final int STATUS_UNZIP_START = 11;

    /**
     * 解压成功
     */
    public static final int STATUS_UNZIP_SUCCESS = 12;

    /**
     * 解压失败
     */
    public static final int STATUS_UNZIP_FAIL = 13;

    private DataKFaceRes kFaceRes;
    /**
     * Starts at prepare, becomes start when extraction begins and ends at success or fail;
     * getUnzipStatus exposes it.
     */
    private int unzipStatus = STATUS_UNZIP_PREPARE;
    /**
     * Set only on failure paths, so it stays null after a success.
     */
    private String unzipErrorMsg;
    /**
     * Cleared after the final notification so the task stops holding the listener.
     */
    private UnZipListener mUnZipListener;
    /**
     * Start time in milliseconds, paired with the end time in the report event.
     */
    private long tb;

    /**
     * The tag is the id as text and the Android file name is passed as the second argument. Types
     * 20, 21, 24 and any unknown type share the cache root, so id 57 named "hair01" of type 22
     * gets <componnet path>/hair01.zip.
     */
    public SingleFaceResDownloadTask(DataKFaceRes kFaceRes) {
        super("" + kFaceRes.getId(), kFaceRes.getAndroidFileName(), "");
        String desPath = "";
        switch (kFaceRes.getLocalResType()) {
            case RES_TYPE_KNEAD_MODEL:
                desPath = FaceResUtil.getInstance().getCacheRootPath() + File.separator + kFaceRes.getName() + ".zip";
                break;
            case RES_TYPE_CUSTOM_MODEL:
                desPath = FaceResUtil.getInstance().getCacheRootPath() + File.separator + kFaceRes.getName() + ".zip";
                break;
            case RES_TYPE_KNEAD_COMPONNET:
                desPath = FaceResUtil.getInstance().getCacheComponnetPath() + File.separator + kFaceRes.getName()
                        + ".zip";
                break;
            case RES_TYPE_PARADISE_SCENE:
                desPath = FaceResUtil.getInstance().getParadiseScenePath() + File.separator + kFaceRes.getName()
                        + ".zip";
                break;
            case RES_TYPE_AVG_POS:
                desPath = FaceResUtil.getInstance().getCacheRootPath() + File.separator + kFaceRes.getName() + ".zip";
                break;
            default:
                desPath = FaceResUtil.getInstance().getCacheRootPath() + File.separator + kFaceRes.getName() + ".zip";
                break;
        }
        // The destination must be set here, before run reads desPath.
        setDesPath(desPath);
        setFileMD5(kFaceRes.getAndroidFileMd5());
        this.kFaceRes = kFaceRes;
    }

    @Override
    public void run() {
        // Taken before super.run so the reported duration covers the download as well as the
        // extraction.
        tb = System.currentTimeMillis();
        super.run();
        if (kFaceRes != null) {
            AppLog.logVirtualCharacter(getClass().getSimpleName(), kFaceRes.getId() + "-----"
                    + kFaceRes.getName() + "-----" + kFaceRes.getAndroidFileName());
        }
        // Any other inherited status skips extraction and is recorded as "download error".
        if (status == 2) {
            final File desFile = new File(desPath);
            try {
                unzipStatus = STATUS_UNZIP_START;
                //删除 FaceModelPath/ kFaceResId 原来的文件夹, 用于存放解压出来的文件
                FileUtils.deleteDir(new File(desFile.getParent() + File.separator + kFaceRes.getId()));
                String name = "";
                String tempDirName = "";
                // Opened only to inspect entry names before anything is written to disk.
                ZipFile testZipFile = new ZipFile(desPath);
                ZipEntry testZipEntry = (ZipEntry) testZipFile.entries().nextElement();
                if (testZipEntry == null) {
                    unzipStatus = STATUS_UNZIP_FAIL;
                    unzipErrorMsg = "zipfile error" + ":" + "ZipEntry=null";
                    if (mUnZipListener != null) {
                        mUnZipListener.complete(SingleFaceResDownloadTask.this);
                    }
                    return;
                }
                // First entry "head_v2/model.json" gives tempDirName "head_v2"; a first entry with
                // no slash, such as "model.json", rejects the archive.
                if (!testZipEntry.isDirectory()) { // 首个条目不是文件夹时, 从其路径中取出顶层文件夹名
                    name = testZipEntry.getName(); // 压缩包中的文件名字
                    AppLog.logVirtualCharacter(getClass().getSimpleName(), "name: " + name);
                    if (!name.contains("/")) { // 这样就是不正确的包
                        unzipStatus = STATUS_UNZIP_FAIL;
                        unzipErrorMsg = "zipfile error" + ":" + "ZipEntry=" + (testZipEntry == null ? "null" : (testZipEntry.isDirectory() ? "isDirectory" : "not directory"));
                        if (mUnZipListener != null) {
                            mUnZipListener.complete(SingleFaceResDownloadTask.this);
                        }
                        return;
                    }
                    tempDirName = name.substring(0, name.indexOf("/"));
                } else {
                    // A directory entry "head_v2/" gives "head_v2"; every slash is removed, so
                    // "a/b/" would give "ab".
                    tempDirName = testZipEntry.getName().replace("/", "");
                }
                File unzipDir = new File(desFile.getParent());
                // Every entry is checked before extraction, so one name such as "../x" that
                // resolves outside the zip's directory rejects the whole archive.
                Enumeration<? extends ZipEntry> checkEntries = testZipFile.entries();
                while (checkEntries.hasMoreElements()) {
                    ZipEntry checkEntry = checkEntries.nextElement();
                    if (!isInsideDir(unzipDir, checkEntry.getName())) {
                        unzipStatus = STATUS_UNZIP_FAIL;
                        unzipErrorMsg = "zipfile error" + ":" + "invalid entry name";
                        if (mUnZipListener != null) {
                            mUnZipListener.complete(SingleFaceResDownloadTask.this);
                        }
                        return;
                    }
                }
                // tempDirName is checked too because it is used to build the rename source path
                // below.
                if (!isInsideDir(unzipDir, tempDirName)) {
                    unzipStatus = STATUS_UNZIP_FAIL;
                    unzipErrorMsg = "zipfile error" + ":" + "invalid entry name";
                    if (mUnZipListener != null) {
                        mUnZipListener.complete(SingleFaceResDownloadTask.this);
                    }
                    return;
                }
                // 解压 名字为 desPath 的压缩包到 desFile.getParent() 目录
                ZipUtils.unzipFile(desFile, desFile.getParent());
                //由于解压出的文件夹名字不固定, 需要重命名。
                switch (kFaceRes.getLocalResType()) {
                    case RES_TYPE_KNEAD_MODEL:
                    case RES_TYPE_KNEAD_COMPONNET:
                    case RES_TYPE_PARADISE_SCENE:
                        // For id 57 the final folder is <parent>/57.
                        File finalFile = new File(desFile.getParent() + File.separator + kFaceRes.getId());
                        File unzipFile = new File(desFile.getParent() + File.separator + tempDirName);
                        //重命名
                        if (unzipFile.exists()) {
                            if (unzipFile.renameTo(finalFile)) {
                                AppLog.logVirtualCharacter("SingleFaceResDownloadTask", "unzipFileList: " + FaceModelHelper.listFileNames(finalFile));
                                // The resource record is saved only after the rename succeeds.
                                FaceResUtil.getInstance().saveKneadFaceRes(kFaceRes);
                                unzipStatus = STATUS_UNZIP_SUCCESS;
                            } else {
                                unzipStatus = STATUS_UNZIP_FAIL;
                                unzipErrorMsg = "rename folderName error";
                            }
                        } else {
                            unzipStatus = STATUS_UNZIP_FAIL;
                            unzipErrorMsg = "unzip folder not exist";
                        }
                        break;
                    case RES_TYPE_CUSTOM_MODEL:
                        // The record keeps the extracted folder name instead of being renamed to
                        // the id.
                        kFaceRes.setName(tempDirName);
                        FaceResUtil.getInstance().saveKneadFaceRes(kFaceRes);
                        unzipStatus = STATUS_UNZIP_SUCCESS;
                        break;
                    case RES_TYPE_AVG_POS:
                        File recordPosFile = new File(desFile.getParent() + File.separator + "avgPos");
                        File recordPosTempFile = new File(desFile.getParent() + File.separator + tempDirName);
                        //重命名
                        if (recordPosTempFile.exists()) {
                            // When tempDirName is already "avgPos" source and target are the same
                            // folder, so deleting is skipped to keep the freshly extracted files.
                            if (!recordPosTempFile.equals(recordPosFile)) {
                                FileUtils.deleteDir(recordPosFile);
                            }
                            if (recordPosTempFile.renameTo(recordPosFile)) {
                                FaceResUtil.getInstance().saveKneadFaceRes(kFaceRes);
                                unzipStatus = STATUS_UNZIP_SUCCESS;
                            } else {
                                unzipStatus = STATUS_UNZIP_FAIL;
                                unzipErrorMsg = "rename folderName error";
                            }
                        } else {
                            unzipStatus = STATUS_UNZIP_FAIL;
                            unzipErrorMsg = "unzip folder not exist";
                        }
                        break;
                    default:
                        break;
                }
                // 删除压缩包
                desFile.delete();
            } catch (IOException e) {
                // Only the top stack frame is logged, then the id folder is removed so no partial
                // extraction remains.
                unzipStatus = STATUS_UNZIP_FAIL;
                unzipErrorMsg = e.getMessage();
                StackTraceElement traceElement = e.getStackTrace()[0];
                if (traceElement != null) {
                    String methodName = traceElement.getMethodName();
                    int lineNumber = traceElement.getLineNumber();
                    String fileName = traceElement.getFileName();
                    AppLog.logVirtualCharacter(getClass().getSimpleName(), "unzip res exception methodName:"
                            + methodName + "---lineNumber:" + lineNumber + "----fileName:" + fileName);
                }
                //失败时删除文件
                FileUtils.deleteDir(new File(desFile.getParent() + File.separator + kFaceRes.getId()));
                e.printStackTrace();
            }
        } else {
            unzipStatus = STATUS_UNZIP_FAIL;
            unzipErrorMsg = "download error";
        }

        // Failure events carry "-1-" plus the message and successes carry "200-download and unzip
        // success", both with start time, end time and resource id.
        if (unzipStatus != STATUS_UNZIP_SUCCESS) {
            LogReportManager.getInstance().addLog(
                    LogEventFactory.homePageDrawEvent(tb, System.currentTimeMillis(),
                            "-1-" + unzipErrorMsg, kFaceRes.getId()));
        } else {
            LogReportManager.getInstance().addLog(
                    LogEventFactory.homePageDrawEvent(tb, System.currentTimeMillis(), "200-download and unzip success",
                            kFaceRes.getId()));
        }

        // Notified once on this path, then cleared so a later run has no listener unless one is
        // set again.
        if (mUnZipListener != null) {
            mUnZipListener.complete(SingleFaceResDownloadTask.this);
            mUnZipListener = null;
        }
        mUnZipListener = null;
        AppLog.logVirtualCharacter("SingleFaceResDownloadTask", (kFaceRes != null ? kFaceRes.getId() : "") + "---" + desPath + " unzipStatus: " + unzipStatus + " unzipErrorMsg: " + unzipErrorMsg);
    }

    /**
     * Canonical paths resolve ".." and symlinks. A separator is appended to both, so "/c/res" does
     * not count as inside "/c/re". Entry "../d" under "/c" gives "/d/", which fails; "" or "."
     * resolves to the directory itself and passes.
     */
    private static boolean isInsideDir(File dir, String entryName) throws IOException {
        String base = dir.getCanonicalPath() + File.separator;
        String target = new File(dir, entryName).getCanonicalPath() + File.separator;
        return target.startsWith(base);
    }

    /**
     * Read after run to see whether extraction succeeded.
     */
    public int getUnzipStatus() {
        return unzipStatus;
    }

    /**
     * Null unless a failure path set it.
     */
    public String getUnzipErrorMsg() {
        return unzipErrorMsg;
    }

    public DataKFaceRes getkFaceRes() {
        return kFaceRes;
    }

    /**
     * Replaces the resource that run reads, but leaves the tag and desPath chosen in the
     * constructor.
     */
    public void setkFaceRes(DataKFaceRes kFaceRes) {
        this.kFaceRes = kFaceRes;
    }

    /**
     * Equal only to an object of exactly this class with the same tag, which is the resource id as
     * text.
     */
    @Override
    public boolean equals(Object obj) {
        if (null != obj && obj.getClass().equals(SingleFaceResDownloadTask.class)) {
            if (TextUtils.equals(((SingleFaceResDownloadTask) obj).tag, tag)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    /**
     * Includes the inherited download fields next to the unzip result.
     */
    @Override
    public String toString() {
        return "SingleFaceResDownloadTask{" +
                "unzipStatus=" + unzipStatus +
                ", unzipErrorMsg='" + unzipErrorMsg + '\'' +
                ", tag='" + tag + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", desPath='" + desPath + '\'' +
                ", status=" + status +
                ", errorCode=" + errorCode +
                ", errorMsg='" + errorMsg + '\'' +
                ", totalReadedBytes=" + totalReadedBytes +
                ", totalBytes=" + totalBytes +
                '}';
    }

    /**
     * Must be set before run to be notified; run clears it when it finishes normally.
     */
    public void setUnZipListener(UnZipListener l) {
        mUnZipListener = l;
    }

    /**
     * complete receives this task when run ends normally or when an entry check rejects the
     * archive.
     */
    public interface UnZipListener {
        void complete(SingleDownloadTask task);
    }
}
