/*
 * Keeps a name-to-FontVersion table of fonts stored in the fonts directory, saved as JSON in the
 * font_versions file. checkFontVersion asks the server for the current font list, keeps only fonts
 * that are missing locally or have a higher version, and downloads them into the fonts directory.
 * Each successful download updates the table and rewrites the file in the background. The
 * downloading flag stops checks from overlapping, and pendingFonts holds the batch still in
 * flight, so getFontPath gives no path for a font being fetched. Table writes and the file save
 * share this instance's lock.
 */
package com.solrino.font;

import android.text.TextUtils;

import com.solrino.base.bean.data.DataFileResourceUnion;
import com.solrino.base.bean.data.DataFileResourceUnionList;
import com.solrino.base.bean.data.ResponseDataFileResourceUnion;
import com.solrino.base.log.AppLog;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.download.CommonDownloadManager;
import com.solrino.base.download.DownloadListener;
import com.solrino.base.storage.StoragePaths;
import com.solrino.library.thread.TaskExecutor;
import com.solrino.library.utils.density.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FontVersionManager {

    /**
     * The cache file holds one object whose font_list array contains one FontVersion.toJson()
     * object per font.
     */
    public static final String fontVersionsFile = "font_versions";
    public static final String fontListKey = "font_list";
    private static final String logTag = FontVersionManager.class.getSimpleName();

    /**
     * Replaced by each downloadFonts call. Entries leave as their download succeeds or fails.
     */
    private ArrayList<FontVersion> pendingFonts = null;
    /**
     * Set when a request starts. Cleared when the request fails, when the response has nothing to
     * fetch, or when the last pending download finishes. While it is set, checkFontVersion returns
     * at once.
     */
    private boolean downloading = false;
    private HashMap<String, FontVersion> localFonts = null;

    public FontVersionManager() {
        localFonts = new HashMap<>();
        // Loading runs on TaskExecutor, so the table may still be empty when the constructor
        // returns. A check made before it fills treats every remote font as missing.
        loadLocalFontVersionsAsync();
        downloading = false;
    }

    public void checkFontVersion(String clientVesrion) {
        AppLog.logLiveCommon(logTag, "checkFontVersion isDownloading = " + downloading);
        if (downloading) {
            return;
        }

        downloading = true;
        ApiRequests.getInstance().getFileResourceUnion(clientVesrion, 45, 0, new ResponseCallback() {
            @Override
            public void failure(Throwable throwable) {
                AppLog.logLiveCommon(logTag, "checkFontVersion download font failed = " + throwable.toString());
                // Clearing the flag lets a later call retry.
                downloading = false;
            }

            @Override
            public void completed(Object o) {
                ResponseDataFileResourceUnion d = (ResponseDataFileResourceUnion) o;
                handleUnion(d);
            }

            public void handleUnion(ResponseDataFileResourceUnion d) {
                if (d != null && d.getData() != null) {
                    DataFileResourceUnionList data = d.getData();
                    if (data.getData() != null && data.getData().size() > 0) {
                        // 过滤过期字体
                        ArrayList<FontVersion> fonts = new ArrayList<FontVersion>();
                        List<DataFileResourceUnion> resourceList = data.getData();
                        for (int i = 0; i < resourceList.size(); ++i) {
                            FontVersion font = FontVersion.fromUnion(resourceList.get(i));
                            fonts.add(font);
                        }

                        ArrayList<FontVersion> overdueFonts = filterOverdueFonts(fonts);
                        AppLog.logLiveCommon(logTag, "find overdued Fonts size = " + overdueFonts.size());
                        // 不需要下载，也不存储
                        if (overdueFonts.size() <= 0) {
                            downloading = false;
                            return;
                        }

                        // 下载
                        downloadFonts(overdueFonts);
                    } else {
                        // 不用下载
                        downloading = false;
                        AppLog.logLiveCommon(logTag, "checkFontVersion resource data from net empty");
                    }
                } else {
                    downloading = false;
                }
            }
        });
    }

    // 加载本地字体版本
    private void loadLocalFontVersions() {
        // A missing or empty file leaves the table unchanged.
        String localPath = StoragePaths.getFontsDir();
        String versionFile = localPath + File.separator + fontVersionsFile;
        if (!FileUtils.isFileExist(versionFile)) {
            AppLog.logLiveCommon(logTag, "loadLocalFontVersion file " + versionFile + " file does not exsited");
            return;
        }

        // 否则读取，并且解析
        String content = FileUtils.readFile(localPath, fontVersionsFile);
        if (TextUtils.isEmpty(content)) {
            return;
        }

        try {
            JSONObject root = new JSONObject(content);
            JSONArray array = root.getJSONArray(fontListKey);
            // Entries are parsed one at a time, so a bad entry is logged and skipped while the
            // rest load. A repeated name keeps the last entry.
            for (int i = 0; i < array.length(); ++i) {
                try {
                    FontVersion font = FontVersion.fromJson(array.getJSONObject(i));
                    // Same instance lock as saveLocalFontVersions and the download callbacks.
                    synchronized (FontVersionManager.this) {
                        localFonts.put(font.getName(), font);
                    }
                } catch (Exception ex) {
                    AppLog.logLiveCommon(logTag, "loadLocalFontVersion getobject exception " + ex.toString());
                }
            }
        } catch (Exception ex) {
            AppLog.logLiveCommon(logTag, "loadLocalFontVersion load exception " + ex.toString());
        }
    }

    /**
     * Synchronized so the table cannot change while it is iterated. The whole table is written,
     * replacing the previous file content.
     */
    private synchronized void saveLocalFontVersions() {
        String localPath = StoragePaths.getFontsDir();
        JSONObject root = new JSONObject();
        JSONArray array = new JSONArray();
        Iterator<HashMap.Entry<String, FontVersion>> itor = localFonts.entrySet().iterator();
        while (itor.hasNext()) {
            try {
                array.put(itor.next().getValue().toJson());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        String content = null;
        try {
            root.put(fontListKey, array);
        } catch (Exception ex) {
        }

        try {
            content = root.toString();
        } catch (Exception ex) {

        }

        FileUtils.writeFile(localPath, fontVersionsFile, content);
    }

    private void saveLocalFontVersionsAsync() {
        // Each call queues its own full rewrite, so several successes in a row each save the file.
        TaskExecutor.getInstance().submitWithPriority(new Runnable() {
            @Override
            public void run() {
                saveLocalFontVersions();
            }
        }, 1);
    }

    private void loadLocalFontVersionsAsync() {
        TaskExecutor.getInstance().submitWithPriority(new Runnable() {
            @Override
            public void run() {
                loadLocalFontVersions();
            }
        }, 1);
    }

    /**
     * A remote font is selected when its name is non-empty, resolves inside the fonts directory,
     * and either has no local entry or a strictly lower local version. Example: local version 3
     * with remote version 5 is selected; remote 3 or 2 is not.
     */
    private ArrayList<FontVersion> filterOverdueFonts(ArrayList<FontVersion> remoteFonts) {
        ArrayList<FontVersion> overdued = new ArrayList<FontVersion>();

        if (remoteFonts == null) {
            return overdued;
        }

        if (remoteFonts.size() <= 0) {
            return overdued;
        }

        String localPath = StoragePaths.getFontsDir();
        Iterator<FontVersion> itor = remoteFonts.iterator();
        while (itor.hasNext()) {
            FontVersion remoteFont = itor.next();
            String name = remoteFont.getName();
            if (TextUtils.isEmpty(name)) {
                continue;
            }

            if (!isInsideFontDir(localPath, name)) {
                AppLog.logLiveCommon(logTag, "font [" + name + "] has an invalid file name, skipped");
                continue;
            }

            FontVersion localFont = localFonts.get(name);
            if (localFont == null) {
                AppLog.logLiveCommon(logTag, "font [" + name + "] not existed add to list");
                // no such font exsiting, download now
                overdued.add(remoteFont);
                continue;
            }

            if (localFont.getVersion() < remoteFont.getVersion()) {
                AppLog.logLiveCommon(logTag, "font [" + name + "] is overdued. add to list");
                // marked, downlaod it
                overdued.add(remoteFont);
            }
        }

        return overdued;
    }

    /**
     * Canonical paths resolve "..", "." and symbolic links before the comparison. The prefix gets
     * a trailing separator so a sibling such as fontsX does not match the base fonts, and the
     * length test rejects a name that resolves to the directory itself. Example: "a.ttf" gives
     * fonts/a.ttf and is accepted, while "../a.ttf" leaves the directory and is rejected. An
     * IOException while resolving counts as outside.
     */
    private static boolean isInsideFontDir(String localPath, String name) {
        try {
            String basePath = new File(localPath + File.separator).getCanonicalPath();
            String targetPath = new File(localPath + File.separator + name).getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return targetPath.startsWith(prefix) && targetPath.length() > prefix.length();
        } catch (IOException ex) {
            return false;
        }
    }

    private void downloadFonts(ArrayList<FontVersion> overdued) {
        String localPath = StoragePaths.getFontsDir();
        // Filled before any download starts, so a callback that fires early still sees the rest of
        // the batch as pending.
        pendingFonts = new ArrayList<FontVersion>();
        pendingFonts.addAll(overdued);

        Iterator<FontVersion> itor = overdued.iterator();
        while (itor.hasNext()) {
            final FontVersion fontVersion = itor.next();


            AppLog.logLiveCommon(logTag, "download font url = " + fontVersion.getFileUrl()
                    + " localpath = " + localPath + File.separator + fontVersion.getName());

            // Each font is saved as fonts-dir/name, and that name already passed isInsideFontDir
            // in filterOverdueFonts.
            CommonDownloadManager.getInstance().download(fontVersion.getFileUrl(),
                    localPath + File.separator + fontVersion.getName(), new DownloadListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(String downloadId, String fileSavePath) {
                            FontVersion font = fontVersion;
                            AppLog.logLiveCommon(logTag, "download font complete info = "
                                    + font.toString());

                            // Stores the path the download manager reports, not the requested one.
                            font.setLocalPath(fileSavePath);
                            // 更新本地表
                            synchronized (FontVersionManager.this) {
                                // 有可能已经下载好了其它版本的了
                                localFonts.remove(font.getName());
                                localFonts.put(font.getName(), font);
                            }

                            // 在全局表中删除我
                            removePending(font.getName());

                            // 全部下载完毕，才改变状态
                            if (pendingFonts != null && pendingFonts.size() <= 0) {
                                downloading = false;
                            }

                            saveLocalFontVersionsAsync();
                        }

                        @Override
                        public void onError(int errCode, String errMsg) {
                            AppLog.logLiveCommon(logTag, "download font failed info = "
                                    + fontVersion.toString());

                            // A failed font keeps its old table entry, if any, and the cache file
                            // is not rewritten. Only a later checkFontVersion tries it again.
                            removePending(fontVersion.getName());

                            if (pendingFonts != null && pendingFonts.size() <= 0) {
                                downloading = false;
                            }
                        }

                        @Override
                        public void onProgress(long progress, long fileSize) {
                        }

                        @Override
                        public boolean isStorageInsufficient(long free) {
                            // Reports enough storage whatever the free size.
                            return false;
                        }
                    });
        }
    }

    /**
     * Returns null for an empty name, a name still pending download, or an unknown font. Otherwise
     * it returns the stored local path, which is null for a cached entry that had no local_path.
     */
    public String getFontPath(String fontName) {
        if (TextUtils.isEmpty(fontName)) {
            return null;
        }

        if (isPending(fontName)) {
            return null;
        }

        FontVersion font = localFonts.get(fontName);
        if (font == null) {
            return null;
        }
        return font.getLocalPath();
    }

    /**
     * Linear scan of the current batch by name, skipping null entries.
     */
    private boolean isPending(String fontName) {
        if (TextUtils.isEmpty(fontName)) {
            return false;
        }

        if (null == pendingFonts) {
            return false;
        }

        if (pendingFonts.size() <= 0) {
            return false;
        }

        for (int i = 0;i < pendingFonts.size();++i) {
            FontVersion font = pendingFonts.get(i);
            if (font == null) {
                continue;
            }

            if (fontName.equals(font.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Drops the pending entry for fontName. Callers then test whether the list is empty to end the
     * batch.
     */
    private void removePending(String fontName) {
        if (TextUtils.isEmpty(fontName)) {
            return;
        }

        if (null == pendingFonts) {
            return;
        }

        if (pendingFonts.size() <= 0) {
            return;
        }

        FontVersion pended = null;
        for (int i = 0;i < pendingFonts.size();++i) {
            pended = pendingFonts.get(i);
            if (pended == null) {
                continue;
            }

            if (fontName.equals(pended.getName())) {
                break;
            }
        }

        if (pended != null) {
            pendingFonts.remove(pended);
        }

    }
}
