/*
 * Stores each chat session's messages as one text file, under the app's files directory, in one
 * folder per logged-in uid. Loads, saves and bulk deletes are enqueued as tasks on one shared
 * DownloadDispatcher, while deleteSessionMsgs runs on the caller's thread. Saving first trims the
 * user's folder to its newest files and then overwrites the session file with the given content.
 * Paths come from the account service's uid, so with a uid of 0 or less the per-user operations
 * get an empty path and stop early.
 */
package com.solrino.im.chat2;

import android.content.Context;
import android.text.TextUtils;

import com.solrino.base.AppManager;
import com.solrino.base.log.AppLog;
import com.solrino.base.network.download.DownloadTask;
import com.solrino.base.network.download.dispatch.DownloadDispatcher;
import com.solrino.base.user.ServiceLocator;
import com.solrino.library.utils.density.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * 本地消息管理器，主要实现本地消息的加载，存取，删除等工作
 * <p>
 * 本类主要实现数据的读取和存储
 */
public class LocalMessageManager {

    private static final String TAG = "LocalMessageManager";

    /**
     * Codes passed to onError: 1 for an empty path (no positive uid), 2 for an I/O failure or a
     * failed delete, and 3 when a session file does not exist.
     */
    private static final int ERROR_DEFAULT = 1;
    private static final int ERROR_EMPTY_PATH = 1;
    private static final int ERROR_IO = 2;
    private static final int ERROR_NOT_FOUND = 3;

    /**
     * store message path name
     */
    private static final String MSG_DIR = "chat_msgs";

    /**
     * Trimming starts once the user's folder holds at least this many entries, and it keeps this
     * many.
     */
    private static final int MAX_MSG_FILES = 100;

    private static LocalMessageManager instance = null;

    private DownloadDispatcher executor = new DownloadDispatcher(1);

    private LocalMessageManager() {
    }

    /**
     * Creates the single instance lazily; synchronized so that concurrent first calls cannot
     * create two.
     */
    public static synchronized LocalMessageManager getInstance() {
        if (instance == null) {
            instance = new LocalMessageManager();
        }
        return instance;
    }


    /**
     * Result of a delete; onError receives one of the ERROR_ codes.
     */
    public interface OperationCallback {
        void onSuccess();

        void onError(int code);
    }

    /**
     * onSuccess receives the whole session file as one string.
     */
    public interface ReadCallback {
        void onSuccess(String content);

        void onError(int code);
    }

    /**
     * load msg from local file
     */
    public void loadMsgs(final long sessionId, final ReadCallback callback) {
        // Errors reach the callback as codes from readMsgFromFile; any exception that escapes it
        // is also reported as ERROR_IO and logged.
        executor.enqueue(new DownloadTask() {
            @Override
            protected void execute() {
                try {
                    readMsgFromFile(sessionId, callback);
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onError(ERROR_IO);
                    }
                    e.printStackTrace();
                    AppLog.logLiveCommon(TAG, "getMsgs exception = " + e.getMessage());
                }
            }
        });
    }

    /**
     * save messages to local file
     */
    public void saveMsgs(final long sessionId, final String content) {
        // trimOldMsgs runs before the write, so the file about to be written is not counted. With
        // exactly 100 files nothing is trimmed, and a new session brings the total to 101.
        // Failures are only logged, because there is no callback.
        executor.enqueue(new DownloadTask() {
            @Override
            protected void execute() {
                try {
                    trimOldMsgs();
                    writeMsgToFile(sessionId, content);
                } catch (Exception e) {
                    e.printStackTrace();
                    AppLog.logLiveCommon(TAG, "saveMsgs exception = " + e.getMessage());
                }
            }
        });
    }

    /**
     * Unlike the other deletes, this runs synchronously on the caller's thread. It calls onSuccess
     * after a delete, ERROR_IO when File.delete returns false, and ERROR_NOT_FOUND when nothing
     * exists at the path.
     */
    public void deleteSessionMsgs(long sessionId, OperationCallback callback) {
        String path = getMsgFilePath(sessionId);
        AppLog.logLiveCommon(TAG, "uniqueId: " + sessionId + "  path: " + path);
        if (FileUtils.exists(path)) {
            File file = new File(path);
            boolean ret = file.delete();
            if (callback != null) {
                if (ret) {
                    callback.onSuccess();
                } else {
                    callback.onError(ERROR_IO);
                }
            }
        } else {
            if (callback != null) {
                callback.onError(ERROR_NOT_FOUND);
            }
        }
    }

    /**
     * 删除当前用户的全部消息，在子线程进行
     */
    public void deleteCurrentUserMsgs(final OperationCallback callback) {
        // Removes the whole folder of the current uid. An exception thrown during the task is only
        // logged, and the callback is not called.
        executor.enqueue(new DownloadTask() {
            @Override
            protected void execute() {
                try {
                    String path = getUserMsgDir();
                    deletePath(path, callback);
                } catch (Exception e) {
                    e.printStackTrace();
                    AppLog.logLiveCommon(TAG, "deleteCurrentUserMsgs exception = " + e.getMessage());
                }
            }
        });
    }

    /**
     * Same as deleteCurrentUserMsgs, without a callback.
     */
    public void clearCurrentUserMsgs() {
        deleteCurrentUserMsgs(null);
    }

    /**
     * 删除全部消息
     */
    public void deleteAllMsgs(final OperationCallback callback) {
        // Removes the chat_msgs root, which covers every user's folder; the root path does not
        // depend on a uid, so no login is needed.
        executor.enqueue(new DownloadTask() {
            @Override
            protected void execute() {
                try {
                    String path = getMsgRootDir();
                    deletePath(path, callback);
                } catch (Exception e) {
                    e.printStackTrace();
                    AppLog.logLiveCommon(TAG, "deleteAllMsgs exception = " + e.getMessage());
                }
            }
        });
    }

    /**
     * Same as deleteAllMsgs, without a callback.
     */
    public void clearAllMsgs() {
        deleteAllMsgs(null);
    }

    /**
     * A missing path counts as success; only an empty path is an error. onSuccess follows
     * deleteRecursively without looking at any result from it.
     */
    private void deletePath(String path, OperationCallback callback) {
        if (TextUtils.isEmpty(path)) {
            if (callback != null) {
                callback.onError(ERROR_EMPTY_PATH);
            }
            return;
        }

        if (!FileUtils.exists(path)) {
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }
        File directory = new File(path);
        FileUtils.deleteRecursively(directory);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * remove old message files
     */
    private void trimOldMsgs() {
        // Acts only on the current uid's folder; a missing uid or folder means nothing to trim.
        String path = getUserMsgDir();
        if (TextUtils.isEmpty(path)) {
            return;
        }
        if (!FileUtils.exists(path)) {
            return;
        }
        File file = new File(path);
        // A plain file sitting at the user folder's path is deleted instead of trimmed.
        if (file.isFile()) {
            file.delete();
        } else {
            File[] children = file.listFiles();
            // listFiles gives null on an I/O error or for a non-directory, and in that case
            // nothing is trimmed.
            if (children == null) {
                return;
            }
            int childSize = children.length;
            if (childSize < MAX_MSG_FILES) {//文件夹中消息文件少于100个不处理
                return;
            }
            sortFilesByTime(children);
            // After the newest-first sort, indexes 0 to 99 are kept. With 103 entries the loop
            // deletes indexes 102, 101 and 100, which are the three oldest.
            for (int i = childSize - 1; i >= MAX_MSG_FILES; i--) {
                FileUtils.deleteFile(children[i]);
            }
        }
    }


    //按文件修改时间从新到旧排序
    private void sortFilesByTime(File[] files) {
        // Uses the sign of the lastModified difference instead of casting the long difference to
        // int, which could overflow and flip the order; equal times compare as 0.
        Arrays.sort(files, new Comparator() {
            @Override
            public int compare(Object file1, Object file2) {
                long temp = ((File) file1).lastModified() - ((File) file2).lastModified();
                if (temp > 0) {
                    return -1;
                } else if (temp < 0) {
                    return 1;
                }
                return 0;
            }
        });

    }

    /**
     * Reports ERROR_EMPTY_PATH when there is no positive uid and ERROR_NOT_FOUND when the session
     * file is missing. Otherwise it reads the file in 1024-byte chunks into memory and hands the
     * whole text to onSuccess. An exception in the read, or in onSuccess itself, is reported as
     * ERROR_IO, and both streams are closed in finally.
     */
    private void readMsgFromFile(long sessionId, ReadCallback callback) {
        String path = getMsgFilePath(sessionId);
        if (TextUtils.isEmpty(path)) {
            AppLog.logLiveCommon(TAG, "readMsgFromFile path empty");
            if (callback != null) {
                callback.onError(ERROR_EMPTY_PATH);
            }
            return;
        }
        if (!FileUtils.exists(path)) {
            AppLog.logLiveCommon(TAG, "readMsgFromFile file not exist path = " + path);
            if (callback != null) {
                callback.onError(ERROR_NOT_FOUND);
            }
            return;
        }
        FileInputStream in = null;
        ByteArrayOutputStream out = null;
        try {
            in = new FileInputStream(path);
            out = new ByteArrayOutputStream();

            int read;
            byte[] buff = new byte[1024];
            while ((read = in.read(buff)) != -1) {
                out.write(buff, 0, read);
            }
            out.flush();
            // Decodes with the platform default charset, the same one FileWriter uses in
            // writeMsgToFile.
            String content = out.toString();
            AppLog.logLiveCommon(TAG, "readMsgFromFile msgs length = " + content.length());
            if (callback != null) {
                callback.onSuccess(content);
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onError(ERROR_IO);
            }
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Replaces the session file's content with msgs. An empty path or a failed directory creation
     * returns early, and write errors are only printed, so no caller learns of a failure.
     */
    private void writeMsgToFile(long sessionId, String msgs) {
        String path = getMsgFilePath(sessionId);
        if (TextUtils.isEmpty(path)) {
            AppLog.logLiveCommon(TAG, "saveMsgToFile path is empty");
            return;
        }
        AppLog.logLiveCommon(TAG, "saveMsgToFile path = " + path);
        // The session file's directory must exist; a false result stops the write.
        if (!FileUtils.ensureDir(new File(path).getParent())) {
            AppLog.logLiveCommon(TAG, "saveMsgToFile create fail");
            return;
        }
        FileWriter writer = null;
        try {
            // append is false, so any existing content is truncated and replaced in full by this
            // save.
            writer = new FileWriter(path, false);
            writer.write(msgs);
            writer.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * @return message file of the session for the current user, or empty when no user is logged in
     */
    private String getMsgFilePath(long sessionId) {
        Context context = AppManager.getInstance().getContext();
        long uid = ServiceLocator.getInstance().getAccountService().getUid();
        if (uid > 0) {
            // The layout is filesDir/chat_msgs/<uid>/<sessionId>; for uid 42 and session 7 that
            // gives <filesDir>/chat_msgs/42/7.
            String path = context.getFilesDir().getAbsolutePath() + File.separator + MSG_DIR + File.separator + uid +
                    File.separator + sessionId;
            AppLog.logLiveCommon(TAG, "getMsgFilePath uid = " + uid + " ; sessionId = " + sessionId);
            return path;
        }
        return "";
    }

    /**
     * Parent of every user's folder; unlike the per-user paths, it is never empty.
     */
    private String getMsgRootDir() {
        Context context = AppManager.getInstance().getContext();
        return context.getFilesDir().getAbsolutePath() + File.separator + MSG_DIR;
    }


    /**
     * Folder that holds one file per session for the current uid, or empty for a uid of 0 or less.
     */
    private String getUserMsgDir() {
        Context context = AppManager.getInstance().getContext();
        long uid = ServiceLocator.getInstance().getAccountService().getUid();
        if (uid > 0) {
            return context.getFilesDir().getAbsolutePath() + File.separator + MSG_DIR + File.separator + uid;
        }
        return "";
    }

}
