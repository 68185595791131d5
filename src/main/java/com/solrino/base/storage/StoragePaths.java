/*
 * Builds the app's directory paths, mostly as absolute strings, creating each directory as it is
 * resolved. Most getters go through resolvePath, which asks resolveBaseDir for a root folder and
 * appends a subdirectory. That root is the AboutDejacket or downloads-0 folder under an external
 * root picked via StorageManager, with the same folder in internal files as the fallback. A
 * failure yields an empty string rather than null. Other getters build paths straight from
 * StorageManager roots without creating them, and all results follow StorageManager's cached
 * roots.
 */
package com.solrino.base.storage;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.solrino.base.AppManager;
import com.solrino.base.log.AppLog;
import com.solrino.config.AppConfig;

import java.io.File;
import java.io.IOException;

/**
 * Centralized directory layout resolver for app-managed storage paths.
 *
 * <p>Most methods return absolute path strings. Path directories are created on demand when a path is resolved.
 **/
public class StoragePaths {

    public static final String APP_NAME = "pikapika";

    /**
     * resolveBaseDir tests only TYPE_DEFAULT and TYPE_ROOT. Any other type value uses the
     * downloads-0 root through the external lookup.
     */
    private static final int TYPE_DEFAULT = 1;
    private static final int TYPE_SECONDARY = 2;
    private static final int TYPE_ROOT = 3;
    private static final int TYPE_TERTIARY = 4;
    private static final int TYPE_QUATERNARY = 5;

    /**
     * File(parent, child) absorbs the leading slash in a child name, so this resolves to
     * <base>/fonts.
     */
    private static final String FONTS_DIR_NAME = "/fonts/";
    private static final String SPECIAL_EFFECTS_DIR_NAME = "/.special_effects";
    private static final String APP_DIR_NAME = "AboutDejacket";
    private static final String DOWNLOADS_DIR_NAME = "downloads-0";

    /**
     * Computed once at class initialization, so it reflects StorageManager's state at that moment
     * and does not follow resetStorageCache.
     */
    public static final String NEWBIE_GUIDE_DIR = resolvePath(TYPE_DEFAULT, ".newbie_guide_res", false);

    /**
     * Set only when an instance is constructed. The static getters never consult it.
     */
    private boolean appDirAvailable;

    {
        appDirAvailable = isAppDirAvailable();
    }

    public static String getAppDir() {
        return resolveAppDirPath();
    }

    public static String getLogDir() {
        return resolvePath(TYPE_DEFAULT, "log", false);
    }

    public static String getUgoLogDir() {
        return resolvePath(TYPE_DEFAULT, "log/ugo", false);
    }

    public static String getOssRecordDir() {
        return resolvePath(TYPE_DEFAULT, "oss_record", false);
    }

    public static String getAudioDir() {
        return resolvePath(TYPE_DEFAULT, "audio", false);
    }

    public static String getImageDir() {
        return resolvePath(TYPE_DEFAULT, "image", false);
    }

    /**
     * Adds a .nomedia marker so Android media scanning skips the image folder.
     */
    public static String getImageDirWithNoMedia() {
        String dir = resolvePath(TYPE_DEFAULT, "image", false);
        ensureNoMediaFile(dir);
        return dir;
    }

    public static String getKilaKilaDir() {
        // With isSecondary true, the folder is based on the shared external root instead of
        // StorageManager's storage dir, unless scoped storage on Android 10+ applies.
        return resolvePath(TYPE_DEFAULT, "KilaKila", true);
    }

    /**
     * Returns the uxmusic directory.
     */
    public static String getUxMusicDir() {
        return resolvePath(TYPE_DEFAULT, "uxmusic", false);
    }

    /**
     * Returns the music directory.
     */
    public static String getMusicDir() {
        // Under scoped storage the path is the Music folder of the external root, and it is not
        // created here. Otherwise it is uxmusic under the secondary root, while getUxMusicDir uses
        // the primary one.
        if (AppConfig.scopedStorage) {
            return new File(StorageManager.getInstance().getExternalStorageDir(),
                    Environment.DIRECTORY_MUSIC).getAbsolutePath();
        }
        return resolvePath(TYPE_DEFAULT, "uxmusic", true);
    }

    public static String getFontsDir() {
        return resolvePath(TYPE_DEFAULT, FONTS_DIR_NAME, true);
    }

    public static String getSpecialEffectsDir() {
        return resolvePath(TYPE_DEFAULT, SPECIAL_EFFECTS_DIR_NAME, true);
    }

    public static String getSpineDownloadDir() {
        return resolvePath(TYPE_DEFAULT, ".spine_download", false);
    }

    public static String getSpineUnzipDir() {
        return resolvePath(TYPE_DEFAULT, ".spine_unzip", false);
    }

    public static String getPlaybackDownloadDir() {
        return resolvePath(TYPE_DEFAULT, "download_playback", false);
    }

    public static String getResDownloadDir() {
        // Only the playback parent is created here. The .resdownload folder itself is not.
        String dir = new File(getPlaybackDownloadDir(), "/.resdownload").getAbsolutePath();
        return dir;
    }

    public static String getWebViewCacheDir() {
        return resolvePath(TYPE_DEFAULT, "webview_cache", false);
    }

    public static String getSplashCacheDir() {
        return resolvePath(TYPE_DEFAULT, "splash_cache", false);
    }

    public static String getUgcDir() {
        return resolvePath(TYPE_DEFAULT, ".ugc", false);
    }

    /**
     * Returns the third-party APK directory.
     */
    public static String getThirdPartyApkDir() {
        return resolvePath(TYPE_DEFAULT, "third_party_apk", false);
    }

    /**
     * Returns the client chat audio directory.
     */
    public static String getChatAudioDir() {
        return resolvePath(TYPE_DEFAULT, "chat_audio", false);
    }

    /**
     * Returns the mission guide directory.
     */
    public static String getMissionGuideDir() {
        return resolvePath(TYPE_DEFAULT, "mission_guide", false);
    }

    /**
     * Returns the active app cache root File object.
     */
    public static File getCacheRootFile() {
        return StorageManager.getInstance().getCacheDir();
    }

    /**
     * Returns the downloads directory.
     */
    public static File getDownloadsDir() {
        // Not created here. Its parent comes from getExternalFilesDir, so scoped storage keeps it
        // in app-specific storage.
        return new File(StorageManager.getInstance().getExternalFilesDir(), Environment.DIRECTORY_DOWNLOADS);
    }

    public static String getDeviceIdPath() {
        // Plain string path, and nothing is created. For a storage root /storage/emulated/0 it is
        // /storage/emulated/0/.uxdevice/deviceid.
        return StorageManager.getInstance().getStorageDir().getPath() + "/.uxdevice/deviceid";
    }

    public static String getAudioRecordDir() {
        // Concatenates the File's string form with a trailing slash. The directory is not created.
        String dir = StorageManager.getInstance().getStorageDir() + "/AudioRecord/";
        return dir;
    }

    public static String getTalkerDir() {
        return new File(StorageManager.getInstance().getExternalStorageDir(), "/.talker").getAbsolutePath();
    }

    /**
     * Returns the external-storage root File object.
     */
    public static File getExternalStorageRootFile() {
        return StorageManager.getInstance().getExternalStorageDir();
    }

    public static String getUserFlagPath() {
        return new File(StorageManager.getInstance().getStorageDir().getAbsolutePath(),
                "/.uxdevice/userflag").getAbsolutePath();
    }

    public static String getCameraDir() {
        // Like the talker and screen record paths, this is built on the shared external root
        // whatever the permission, and it is not created.
        return new File(StorageManager.getInstance().getExternalStorageDir(), "相机").getAbsolutePath();
    }

    public static String getScreenRecordDir() {
        return new File(StorageManager.getInstance().getExternalStorageDir(), "ScreenRecord").getAbsolutePath();
    }

    /**
     * Absolute path of the AboutDejacket root itself, or an empty string when neither the external
     * nor the internal base could be created.
     */
    private static String resolveAppDirPath() {
        File baseDir = resolveBaseDir(TYPE_DEFAULT, false);
        if (baseDir != null) {
            return baseDir.getAbsolutePath();
        }
        return "";
    }

    /**
     * An empty string, not null, signals failure, so callers test for emptiness.
     */
    private static String resolvePath(int type, String dirName, boolean isSecondary) {
        File dir = resolveDir(type, dirName, isSecondary);
        if (dir != null) {
            return dir.getAbsolutePath();
        }
        return "";
    }

    /**
     * Null when no base root exists or the subdirectory cannot be created.
     */
    private static File resolveDir(int type, String dirName, boolean isSecondary) {
        File baseDir = resolveBaseDir(type, isSecondary);
        File result = null;
        if (baseDir != null) {
            File dir = new File(baseDir, dirName);
            if (ensureDirExists(dir)) {
                result = dir;
            }
        }
        return result;
    }

    /**
     * Returns an empty string when either part is empty or creation fails.
     */
    private static String joinAndEnsureDir(String rootDir, String subDirName) {
        if (TextUtils.isEmpty(rootDir) || TextUtils.isEmpty(subDirName)) {
            return "";
        }
        File dir = new File(rootDir, subDirName);
        if (ensureDirExists(dir)) {
            return dir.getAbsolutePath();
        }
        return "";
    }

    /**
     * True when the path exists or mkdirs succeeds. A failed mkdirs is logged and returns false,
     * and a null dir also gives false.
     */
    private static boolean ensureDirExists(File dir) {
        if (dir != null) {
            boolean result;
            if (!dir.exists()) {
                result = dir.mkdirs();
                if (!result) {
                    AppLog.logLiveCommon("LivePath", "mkdirs: " + dir.getAbsolutePath() + ", perform is failed!!");
                }
            } else {
                result = true;
            }
            return result;
        }
        return false;
    }

    /**
     * TYPE_ROOT uses internal files only. Other types try the external lookup first and fall back
     * to internal files. Example: TYPE_DEFAULT with mounted media and permission gives <external
     * root>/AboutDejacket; if that cannot be created, it gives <files dir>/AboutDejacket.
     */
    private static File resolveBaseDir(int type, boolean isSecondary) {
        File dir;
        if (type == TYPE_ROOT) {
            dir = resolveAppFilesDir(APP_DIR_NAME);
        } else {
            String rootDirName = (type == TYPE_DEFAULT) ? APP_DIR_NAME : DOWNLOADS_DIR_NAME;
            dir = resolveExternalDir(rootDirName, isSecondary);
            if (dir == null) {
                dir = resolveAppFilesDir(rootDirName);
            }
        }
        return dir;
    }

    /**
     * Null when the folder under internal files cannot be created.
     */
    private static File resolveAppFilesDir(String rootDirName) {
        File dir = new File(StorageManager.getInstance().getFilesDir(), rootDirName);
        if (!ensureDirExists(dir)) {
            return null;
        }
        return dir;
    }

    /**
     * Probes by resolving the external root, so it also creates the AboutDejacket folder as a side
     * effect.
     */
    public static boolean isAppDirAvailable() {
        return resolveExternalDir(APP_DIR_NAME, false) != null;
    }

    /**
     * Returns null when no root can be found or created, which makes resolveBaseDir use internal
     * files.
     */
    private static File resolveExternalDir(String rootDirName, boolean isSecondary) {
        String state = "";
        File storageDir;

        try {
            state = Environment.getExternalStorageState();
            if (AppConfig.scopedStorage && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // On Android 10 scoped storage, write only into app-specific external files.
                storageDir = AppManager.getInstance().getContext().getExternalFilesDir(null);
            } else {
                // Outside scoped storage, isSecondary picks the shared external root. Otherwise it
                // picks StorageManager's storage dir, which already depends on permission and
                // media state.
                if (isSecondary) {
                    storageDir = StorageManager.getInstance().getExternalStorageDir();
                } else {
                    storageDir = StorageManager.getInstance().getStorageDir();
                }
            }
        } catch (Exception e) {
            storageDir = null;
        }

        if (storageDir == null) {
            return null;
        }

        File dir;
        // With media mounted, the folder is created directly under the chosen root.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            dir = new File(storageDir, rootDirName);
            if (!ensureDirExists(dir)) {
                return null;
            }
        } else {
            // Fall back to the first entry under /mnt whose path contains the storage path.
            File[] mntFiles = new File("/mnt").listFiles();
            dir = null;
            if (mntFiles != null) {
                // Example: root /mnt/sdcard matches the entry /mnt/sdcard2 but not /mnt/sdcard
                // itself, giving /mnt/sdcard2/AboutDejacket. With no match, dir stays null.
                for (int i = 0; i < mntFiles.length; i++) {
                    String mountPath = mntFiles[i].getAbsolutePath();
                    String selectedPath = storageDir.getAbsolutePath();
                    if (!mountPath.equals(selectedPath) && mountPath.contains(selectedPath)) {
                        dir = new File(mountPath, rootDirName);
                        if (!ensureDirExists(dir)) {
                            return null;
                        }
                        break;
                    }
                }
            }
        }
        return dir;
    }

    /**
     * Clears the cached storage roots.
     */
    public static void resetStorageCache() {
        // Clears StorageManager's cached roots, so the next lookup re-evaluates media state and
        // the last recorded permission. NEWBIE_GUIDE_DIR is unaffected.
        StorageManager.getInstance().reset();
    }

    /**
     * Does nothing for an empty path or a missing directory. Creation errors are logged, not
     * thrown.
     */
    public static void ensureNoMediaFile(String pathStr) {
        if (TextUtils.isEmpty(pathStr)) {
            return;
        }
        File path = new File(pathStr);
        if (!path.exists()) {
            return;
        }
        File nomedia = new File(pathStr, ".nomedia");
        if (!nomedia.exists()) {
            try {
                nomedia.createNewFile();
            } catch (IOException e) {
                AppLog.logCrash("makeNoneMediaFile", e);
            }
        }
    }

    /** 下载的用户头像图片 */
    public static String getAvatarDir() {
        return resolvePath(TYPE_DEFAULT, "avatar", false);
    }
}
