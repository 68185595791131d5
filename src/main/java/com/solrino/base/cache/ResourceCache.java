/*
 * Manages downloaded material for filters, effects, stickers, subtitles, music and Lottie gift
 * animations: each category has its own folder under StoragePaths.getUgcDir(), and each category's
 * JSON config is kept in preferences. Download methods name the target after the last URL path
 * segment, the get*Dir methods build the same category paths and create them on demand, and the
 * has and delete methods resolve names inside those folders. loadFilters and loadEffectFilters
 * join the two stores: the saved config gives a subfolder name, and a JSON file inside that
 * subfolder lists the filters. clearAllCaches wipes the music, sticker, subtitle and temp folders
 * and the sticker and subtitle configs, and leaves filter, effect and Lottie data in place.
 */
package com.solrino.base.cache;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solrino.base.AppManager;
import com.solrino.base.R;
import com.solrino.base.bean.data.DataFileResource;
import com.solrino.base.bean.data.DataFilterInfo;
import com.solrino.base.download.CommonDownloadManager;
import com.solrino.base.download.DownloadListener;
import com.solrino.base.storage.StoragePaths;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.library.utils.density.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载的素材存放处:
 * 1.轨道道具,文件放在sticker
 * 2.水印,文件放在subtitle
 * 3.滤镜,文件放在filter
 * 4.音乐,文件放在media
 */
public class ResourceCache {

    /**
     * Public folder names under the UGC directory; the Lottie download, path, dir, has and delete
     * methods all join them the same way, so renaming one moves every reader and writer together.
     */
    public static final String LOTTIE_GIFT_DIR = "lottie_gift"; // 礼物lottie素材
    public static final String LOTTIE_NOBLE_DIR = "lottie_noble";//贵族特权lottie素材

    /**
     * Category folder names, each joined as StoragePaths.getUgcDir()/name by the matching get*Dir
     * and download methods.
     */
    static final String FILTER_DIR = "filter";
    static final String EFFECT_FILTER_DIR = "effect_filter";
    static final String EFFECT_TIME_DIR = "effect_time";
    public static final String MEDIA_DIR = "media";
    static final String STICKER_DIR = "sticker";
    static final String SUBTITLE_DIR = "subtitle";
    static final String TEMP_DIR = "temp";


    /**
     * Preference keys for the saved configs; the getters default to an empty string, and
     * loadFilters and loadEffectFilters parse the filter and filter-effect values as a
     * DataFileResource JSON object.
     */
    static final String UGC_FILTER_KEY = "ugc_filter";
    static final String UGC_STICKER_KEY = "ugc_sticker";
    static final String UGC_SUBTITLE_KEY = "ugc_subtitle";
    static final String UGC_FILTER_EFFECT_KEY = "ugc_filter_effect";
    static final String LIVE_LOTTIE_GIFT_KEY = "live_lottie_gift";



    /**
     * 下载播放Lottie礼物相关素材
     */
    public static void downloadLottieGift(String url, DownloadListener listener) {
        String parentPath = StoragePaths.getUgcDir() + File.separator + LOTTIE_GIFT_DIR + File.separator + extractFileName(url);
        CommonDownloadManager.getInstance().download(url, parentPath, true, listener);
    }

    /**
     * 下载播放Lottie贵族特权礼物相关素材
     */
    public static void downloadLottieNoble(String url, DownloadListener listener) {
        // Same scheme as downloadLottieGift, under lottie_noble; getLottieNoblePath returns the
        // identical path.
        String parentPath = StoragePaths.getUgcDir() + File.separator + LOTTIE_NOBLE_DIR + File.separator + extractFileName(url);
        CommonDownloadManager.getInstance().download(url, parentPath, true, listener);
    }

    /**
     * 下载音乐素材
     */
    public static void downloadMedia(String url, DownloadListener listener) {
        // This overload passes no unzip flag, so CommonDownloadManager's own default applies; the
        // three-argument forms here and below let the caller choose.
        String parentPath = StoragePaths.getUgcDir() + File.separator + MEDIA_DIR + File.separator + extractFileName(url);
        CommonDownloadManager.getInstance().download(url, parentPath, listener);
    }

    /**
     * 下载音乐素材
     */
    public static void downloadMedia(String url, boolean unzip, DownloadListener listener) {
        String filename = extractFileName(url);
        String parentPath = StoragePaths.getUgcDir() + File.separator + MEDIA_DIR + File.separator + filename;
        CommonDownloadManager.getInstance().download(url, parentPath, unzip, listener);
    }

    /**
     * 下载滤镜素材
     */
    public static void downloadFilter(String url, DownloadListener listener) {
        String parentPath = StoragePaths.getUgcDir() + File.separator + FILTER_DIR + File.separator + extractFileName(url);
        CommonDownloadManager.getInstance().download(url, parentPath, listener);
    }

    /**
     * 下载滤镜素材
     */
    public static void downloadFilter(String url, boolean unzip, DownloadListener listener) {
        String parentPath = StoragePaths.getUgcDir() + File.separator + FILTER_DIR + File.separator + extractFileName(url);
        CommonDownloadManager.getInstance().download(url, parentPath, unzip, listener);
    }

    /**
     * 下载轨道道具素材
     */
    public static void downloadSticker(String url, DownloadListener listener) {
        String parentPath = StoragePaths.getUgcDir() + File.separator + STICKER_DIR + File.separator + extractFileName(url);
        CommonDownloadManager.getInstance().download(url, parentPath, listener);
    }

    /**
     * 下载轨道道具素材
     */
    public static void downloadSticker(String url, boolean unzip, DownloadListener listener) {
        String parentPath = StoragePaths.getUgcDir() + File.separator + STICKER_DIR + File.separator + extractFileName(url);
        CommonDownloadManager.getInstance().download(url, parentPath, unzip, listener);
    }

    /**
     * 下载水印素材
     */
    public static void downloadSubtitle(String url, DownloadListener listener) {
        String parentPath = StoragePaths.getUgcDir() + File.separator + SUBTITLE_DIR + File.separator + extractFileName(url);
        CommonDownloadManager.getInstance().download(url, parentPath, listener);
    }

    /**
     * 下载水印素材
     */
    public static void downloadSubtitle(String url, boolean unzip, DownloadListener listener) {
        String parentPath = StoragePaths.getUgcDir() + File.separator + SUBTITLE_DIR + File.separator + extractFileName(url);
        CommonDownloadManager.getInstance().download(url, parentPath, unzip, listener);
    }


    /* 获取文件名和扩展名 */
    public static String extractFileName(String fullPath) {
        String fileName = fullPath;
        // Null or empty input is returned as is, so a path built from a null URL ends in the text
        // null.
        if (TextUtils.isEmpty(fullPath))
            return fullPath;
        int s = fullPath.lastIndexOf("/");
        int q = fullPath.lastIndexOf("?");
        if (s != -1) {
            // A '?' before the last '/' belongs to the path, not a query: for a?b/c.zip, q=1 and
            // s=3, so the result is c.zip.
            if (q != -1 && q > s) {
                fileName = fullPath.substring(s + 1, q);
            } else {
                fileName = fullPath.substring(s + 1);
            }
        } else {
            // With no '/', the whole string is the name, including any query, so clip.mp4?x=1
            // comes back unchanged.
            return fileName;
        }
        return fileName;
    }

    /**
     * Always returns a list whose first entry is the built-in normal filter with id -1; downloaded
     * filters follow only when the saved config, its folder and a readable filter list are all
     * present, and any failure along the way leaves just that entry.
     */
    public static List<DataFilterInfo> loadFilters() {
        // default normal filter
        List<DataFilterInfo> filters = new ArrayList<>();
        DataFilterInfo normal = new DataFilterInfo();
        normal.setName(ResourceUtils.getString(R.string.common_normal));
        normal.setId(-1);
        filters.add(0, normal);
        try {
            // The saved config is a DataFileResource JSON whose fileName names the unpacked
            // subfolder under the filter directory; getFilterDir also creates that directory if
            // needed.
            String gson = ResourceCache.getUgcFilterConfig();
            if (TextUtils.isEmpty(gson))
                return filters;
            Gson gsonObj = new Gson();
            DataFileResource dataFileResource = gsonObj.fromJson(gson, DataFileResource.class);
            if (dataFileResource == null)
                return filters;
            String filterdir = ResourceCache.getFilterDir() + File.separator + dataFileResource.getFileName();
            String configPath = "filterconfig_Android.json";  //优先使用Android专用配置，否则使用通用配置
            boolean hasExist = new File(filterdir, configPath).exists();
            // filterconfig.json is consulted only when the Android file is missing; with neither
            // file the default-only list is returned.
            if (!hasExist) {

                configPath = "filterconfig.json";
                boolean hasExist2 = new File(filterdir, configPath).exists();

                if (!hasExist2) {

                    return filters;
                }

            }
            String config = FileUtils.readFile(filterdir, configPath);
            if (TextUtils.isEmpty(config))
                return filters;
            // Parsed as a JSON array of DataFilterInfo; each entry's path becomes filterdir/name,
            // so the name must match a folder inside the unpacked resource.
            ArrayList<DataFilterInfo> mDataFilterInfos = gsonObj.fromJson(config, new TypeToken<ArrayList<DataFilterInfo>>() {
            }.getType());

            if (mDataFilterInfos != null) {
                for (DataFilterInfo filter : mDataFilterInfos) {
                    filter.setPath(filterdir + File.separator + filter.getName());
                }
                // Entries are added only after the whole array has parsed and received paths, so a
                // caught exception never leaves part of the downloaded list behind.
                filters.addAll(mDataFilterInfos);
            }
        } catch (Exception ex) {
            // Malformed JSON or an unreadable file is printed and swallowed; the caller still gets
            // the default entry.
            ex.printStackTrace();
        }
        return filters;

    }

    /**
     * Each get*Dir returns StoragePaths.getUgcDir()/category without a trailing separator and
     * first creates the folder if missing, so callers can write into it directly.
     */
    public static String getLottieGiftDir() {
        String gift = StoragePaths.getUgcDir() + File.separator + LOTTIE_GIFT_DIR;
        ensureDirExists(gift);
        return gift;
    }

    public static String getLottieNobleDir() {
        String gift = StoragePaths.getUgcDir() + File.separator + LOTTIE_NOBLE_DIR;
        ensureDirExists(gift);
        return gift;
    }


    public static String getFilterDir() {
        String filter = StoragePaths.getUgcDir() + File.separator + FILTER_DIR;
        ensureDirExists(filter);
        return filter;
    }



    public static String getSubtitleDir() {
        String subtitle = StoragePaths.getUgcDir() + File.separator + SUBTITLE_DIR;
        ensureDirExists(subtitle);
        return subtitle;
    }



    public static String getStickerDir() {
        String sticker = StoragePaths.getUgcDir() + File.separator + STICKER_DIR;
        ensureDirExists(sticker);
        return sticker;
    }
	
    public static String getMediaDir() {
        String media = StoragePaths.getUgcDir() + File.separator + MEDIA_DIR;
        ensureDirExists(media);
        return media;
    }


    public static String getTempDir() {
        String temp = StoragePaths.getUgcDir() + File.separator + TEMP_DIR;
        ensureDirExists(temp);
        return temp;
    }

    public static String getEffectFilterDir() {
        String effectFilter = StoragePaths.getUgcDir() + File.separator + EFFECT_FILTER_DIR;
        ensureDirExists(effectFilter);
        return effectFilter;
    }

    public static String getEffectTimeDir() {
        String effectTime = StoragePaths.getUgcDir() + File.separator + EFFECT_TIME_DIR;
        ensureDirExists(effectTime);
        return effectTime;
    }

    /**
     * The mkdirs result is ignored: if creation fails, or a plain file already has this name, the
     * get*Dir callers still return the path as though it were a folder.
     */
    public static void ensureDirExists(String dir) {
        File dirFile = new File(dir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
    }

    /**
     * isDirectory is already false for a missing path, so a plain file with this name also counts
     * as absent.
     */
    public static boolean hasFilter(String filterName) {
        String filterPath = getFilterDir();
        File filterFile = new File(filterPath, filterName);
        return filterFile.isDirectory() && filterFile.exists();
    }


    public static boolean hasEffectFilter(String effectFilterName) {
        String effectFilterPath = getEffectFilterDir();
        File effectFilterFile = new File(effectFilterPath, effectFilterName);
        return effectFilterFile.isDirectory() && effectFilterFile.exists();
    }

    public static boolean hasLottieGift(String giftPath) {
        String path = getLottieGiftDir();
        File giftFile = new File(path, giftPath);
        return giftFile.isDirectory() && giftFile.exists();
    }

    /**
     * Checks the sticker folder itself, not any file in it; since getStickerDir has just tried to
     * create it, this is true whenever that folder already existed or was created.
     */
    public static boolean hasSticker() {

        File stickerPath = new File(getStickerDir());
        return stickerPath.isDirectory() && stickerPath.exists();
    }

    /**
     * The saved filter config is left untouched, so loadFilters may still name the deleted
     * subfolder; it then finds no config file and returns only the default entry.
     */
    public static void deleteFilter(String filterName) {
        String filterPath = getFilterDir();
        File filterFile = new File(filterPath, filterName);
        FileUtils.deleteFile(filterFile);
    }

    public static void deleteEffectFilter(String effectFilterPath) {
        String effectFilterDir = getEffectFilterDir();
        File effectFilterFile = new File(effectFilterDir, effectFilterPath);
        FileUtils.deleteFile(effectFilterFile);
    }

    public static void deleteLottieGift(String giftPath) {
        String path = getLottieGiftDir();
        File giftFile = new File(path, giftPath);
        FileUtils.deleteFile(giftFile);
    }

    public static void deleteLottieNoble(String noblePath) {
        String path = getLottieNobleDir();
        File nobleFile = new File(path, noblePath);
        FileUtils.deleteFile(nobleFile);
    }

    public static String getUgcFilterConfig() {
        // An unset key yields an empty string, which loadFilters treats as having no downloaded
        // filters.
        return (String) PrefsHelper.getValue(AppManager.getInstance().getContext(), UGC_FILTER_KEY, "");
    }

    public static void setUgcFilterConfig(String filterConfig) {
        PrefsHelper.putValue(AppManager.getInstance().getContext(), UGC_FILTER_KEY, filterConfig);
    }

    public static void clearUgcFilterConfig() {
        PrefsHelper.removeValue(AppManager.getInstance().getContext(), UGC_FILTER_KEY);
    }

    public static String getUgcStickerConfig() {
        return (String) PrefsHelper.getValue(AppManager.getInstance().getContext(), UGC_STICKER_KEY, "");
    }



    public static void setUgcStickerConfig(String stickerConfig) {
        PrefsHelper.putValue(AppManager.getInstance().getContext(), UGC_STICKER_KEY, stickerConfig);
    }

    /**
     * Kept under its own key; clearAllCaches does not clear it.
     */
    public static String getLiveLottieGiftConfig() {
        return (String) PrefsHelper.getValue(AppManager.getInstance().getContext(), LIVE_LOTTIE_GIFT_KEY, "");
    }

    public static void setLiveLottieGiftConfig(String stickerConfig) {
        PrefsHelper.putValue(AppManager.getInstance().getContext(), LIVE_LOTTIE_GIFT_KEY, stickerConfig);
    }

    public static void clearLiveLottieGiftConfig() {
        PrefsHelper.removeValue(AppManager.getInstance().getContext(), LIVE_LOTTIE_GIFT_KEY);
    }

    public static void clearUgcStickerConfig() {
        PrefsHelper.removeValue(AppManager.getInstance().getContext(), UGC_STICKER_KEY);
    }

    public static String getUgcSubtitleConfig() {
        return (String) PrefsHelper.getValue(AppManager.getInstance().getContext(), UGC_SUBTITLE_KEY, "");
    }

    public static void setUgcSubtitleConfig(String subtitleConfig) {
        PrefsHelper.putValue(AppManager.getInstance().getContext(), UGC_SUBTITLE_KEY, subtitleConfig);
    }

    public static void clearUgcSubtitleConfig() {
        PrefsHelper.removeValue(AppManager.getInstance().getContext(), UGC_SUBTITLE_KEY);
    }

    public static String getUgcFilterEffectConfig() {
        return (String) PrefsHelper.getValue(AppManager.getInstance().getContext(), UGC_FILTER_EFFECT_KEY, "");
    }

    public static void clearUgcFilterEffectConfig() {
        PrefsHelper.removeValue(AppManager.getInstance().getContext(), UGC_FILTER_EFFECT_KEY);
    }

    public static void setUgcFilterEffectConfig(String effectfilterConfig) {
        PrefsHelper.putValue(AppManager.getInstance().getContext(), UGC_FILTER_EFFECT_KEY, effectfilterConfig);
    }

    /**
     * 删除所有缓存
     */
    public static void clearAllCaches() {
        // 删除下载的音乐配置
        File mediaDirs = new File(getMediaDir());
        // Each get*Dir call creates its folder if needed just before the delete, and the next
        // get*Dir call creates it again, empty.
        FileUtils.deleteFile(mediaDirs);

        // 删除下载的轨道道具配置
        File stickerDirs = new File(getStickerDir());
        FileUtils.deleteFile(stickerDirs);

        // Sticker and subtitle configs are cleared along with their folders; the media and temp
        // folders have no key here, and the filter, effect and Lottie folders and keys are kept.
        clearUgcStickerConfig();

        // 删除下载的字幕配置
        File subTitleDirs = new File(getSubtitleDir());

        FileUtils.deleteFile(subTitleDirs);
        clearUgcSubtitleConfig();


        File tempDirs = new File(getTempDir());

        FileUtils.deleteFile(tempDirs);

    }

    /**
     * Unlike loadFilters there is no default entry, and the result is null when the config is
     * empty or unparsed or effectFilterconfig.json is missing, but an empty list when an exception
     * is caught, so callers must handle both.
     */
    public static List<DataFilterInfo> loadEffectFilters() {
        List<DataFilterInfo> filters = new ArrayList<>();

        try {
            String gson = ResourceCache.getUgcFilterEffectConfig();
            if (TextUtils.isEmpty(gson)) {
                return null;
            }
            Gson gsonObj = new Gson();
            DataFileResource dataFileResource = gsonObj.fromJson(gson, DataFileResource.class);
            if (dataFileResource == null)
                return null;
            // Same layout as loadFilters, but under the effect-filter folder and with a single
            // config file name.
            String filterdir = ResourceCache.getEffectFilterDir() + File.separator + dataFileResource.getFileName();
            String configPath = "effectFilterconfig.json";
            boolean hasExist = new File(filterdir, configPath).exists();
            if (!hasExist) {
                return null;
            }
            String config = FileUtils.readFile(filterdir, configPath);
            if (TextUtils.isEmpty(config))
                return null;
            ArrayList<DataFilterInfo> mDataFilterInfos = gsonObj.fromJson(config, new TypeToken<ArrayList<DataFilterInfo>>() {
            }.getType());

            if (mDataFilterInfos != null) {
                for (DataFilterInfo filter : mDataFilterInfos) {
                    filter.setPath(filterdir + File.separator + filter.getName());
                }
                filters.addAll(mDataFilterInfos);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return filters;
    }

    /**
     * 获取礼物动画路径
     */
    public static String getLottieGiftPath(String url) {
        // Builds the same path downloadLottieGift writes to, without creating any folder, so the
        // path may not exist yet.
        return StoragePaths.getUgcDir() + File.separator + ResourceCache.LOTTIE_GIFT_DIR + File.separator + ResourceCache.extractFileName(url);
    }

    /**
     * 获取贵族礼物动画路径
     */
    public static String getLottieNoblePath(String url) {
        return StoragePaths.getUgcDir() + File.separator + ResourceCache.LOTTIE_NOBLE_DIR + File.separator + ResourceCache.extractFileName(url);
    }


    /** 礼物资源 (资源类型 9) 的存放目录 */
    public static String getGiftResourceDir() {
        // Same folder as getLottieGiftDir, so gift resources share it with Lottie gift downloads.
        return getLottieGiftDir();
    }

    /** 美颜资源 (资源类型 3) 的存放目录 */
    public static String getBeautyResourceDir() {
        // Same folder as getFilterDir, so beauty resources sit beside downloaded filters and their
        // config lists.
        return getFilterDir();
    }
}
