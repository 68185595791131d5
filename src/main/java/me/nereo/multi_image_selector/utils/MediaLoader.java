/*
 * Queries the device MediaStore on a background thread for images and videos that match a
 * PickerConfig, turns each row into an Image or LocalVideo, and groups them into Folders before
 * reporting to a LoadCallback on the main thread. The caller builds the loader, sets a callback
 * and then calls startLoad once. LoadTask's doInBackground fills the shared mediaItems, folders
 * and allFolder, and onPostExecute hands them over through onLoadFinished and onFoldersLoaded. The
 * config drives both the SQL selection and its arguments, and further size and duration filters
 * run on each row. All videos share one folder, while images are grouped by parent directory.
 */
package me.nereo.multi_image_selector.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.nereo.multi_image_selector.constant.MediaTypes;
import me.nereo.multi_image_selector.bean.Folder;
import me.nereo.multi_image_selector.bean.IMultiTypeSign;
import me.nereo.multi_image_selector.bean.Image;
import me.nereo.multi_image_selector.bean.LocalVideo;
import me.nereo.multi_image_selector.bean.PickerConfig;

/**
 * @ClassName: MediaLoader
 * 获取MediaStore所有图片、视频
 */
public class MediaLoader {

    /**
     * Display name for the shared video folder, read from resources once at construction.
     */
    private final String allFolderName;

    PickerConfig config;

    /**
     * Created on the first video row; every later video is appended to it.
     */
    private Folder allFolder;

    public MediaLoader(Context context, PickerConfig config) {
        this.config = config;
        allFolderName = context.getString(MediaTypes.ALL_VIDEO_TITLE_ID);
        // The task is created here and can run only once, so each loader instance supports a
        // single startLoad.
        loadTask = new LoadTask(context);
    }

    private final String tag = MediaLoader.class.getSimpleName();

    private LoadCallback callback;

    /**
     * Written by doInBackground and handleProgress, then passed as-is to onLoadFinished, so
     * callers receive this live list rather than a copy.
     */
    private List<IMultiTypeSign> mediaItems = new ArrayList<>();
    private ArrayList<Folder> folders = new ArrayList<>();

    private final LoadTask loadTask;
    /**
     * Once true, image rows skip folder grouping and the folder list is not delivered again.
     */
    private boolean folderListDelivered = false;

    public static final int LOADER_TYPE_ALL = 0;
    public static final int LOADER_TYPE_IMAGE = 1;
    public static final int LOADER_TYPE_VIDEO = 2;

    /**
     * Callbacks run on the main thread: onImagesAdded for progress batches, then onLoadFinished
     * and onFoldersLoaded when loading completes.
     */
    public interface LoadCallback {
        void onLoadFinished(List<IMultiTypeSign> medias);

        void onFoldersLoaded(ArrayList<Folder> folders);

        void onImagesAdded(List<IMultiTypeSign> medias);
    }

    /**
     * Runs on the shared thread pool so it can overlap other tasks; a second call throws
     * IllegalStateException because an AsyncTask executes only once.
     */
    public void startLoad() {
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private class LoadTask extends AsyncTask<Void, ArrayList<IMultiTypeSign>, Void> {
        private final ContentResolver resolver;
        private final boolean scopedStorage = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
        private final Uri contentUri = MediaStore.Files.getContentUri("external");
        /**
         * Rows with the newest ids come first, so the first video seen becomes the shared folder's
         * cover.
         */
        private static final String SORT_ORDER = MediaStore.Files.FileColumns._ID + " DESC";
        private static final String NOT_GIF_MIME = "!='image/gif'";
        private static final long ONE_MEGABYTE = 1024L * 1024;

        /**
         * Base filter of one media type bound to the ? plus a positive byte size, e.g.
         * media_type=? AND _size>0.
         */
        private static final String SELECTION_BASE = MediaStore.Files.FileColumns.MEDIA_TYPE + "=? AND "
                + MediaStore.MediaColumns.SIZE + ">0";
        private static final String SELECTION_NO_GIF = SELECTION_BASE + " AND "
                + MediaStore.MediaColumns.MIME_TYPE + NOT_GIF_MIME;
        /**
         * Needs a quoted value appended after it, as buildSelection does for specifiedFormat.
         */
        private static final String SELECTION_MIME_PREFIX = SELECTION_BASE + " AND "
                + MediaStore.MediaColumns.MIME_TYPE;

        /**
         * Order matters: image comes first and video second, matching the two ? in
         * buildImageSelection.
         */
        private final String[] typeSelectionArgs = new String[]{
                String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
                String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)};

        /**
         * Rows are read by index into this array, so reordering it changes which column each value
         * comes from.
         */
        private final String[] projection = {
                MediaStore.Files.FileColumns._ID, // 自增id
                MediaStore.MediaColumns.DATA,    // 文件路径
                MediaStore.MediaColumns.MIME_TYPE, // MIME类型
                MediaStore.MediaColumns.WIDTH,    // 宽度
                MediaStore.MediaColumns.HEIGHT,    // 高度
                MediaStore.Video.VideoColumns.DURATION, // 时长
                MediaStore.MediaColumns.SIZE,  // 字节数
                MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, // 文件夹
                MediaStore.MediaColumns.DISPLAY_NAME,    // 名称
                MediaStore.MediaColumns.DATE_ADDED};

        final String[] thumbProjection = {
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Thumbnails.VIDEO_ID};

        public LoadTask(Context context) {
            this.resolver = context.getContentResolver();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void v) {
            deliverResult(v);
        }

        @Override
        protected void onProgressUpdate(ArrayList<IMultiTypeSign>... values) {
            handleProgress(values);
        }

        /**
         * Hands the full media list to the callback, then the folder list once; the flag keeps the
         * folders from being sent twice.
         */
        protected void deliverResult(Void v) {
            super.onPostExecute(v);
            if (callback != null) {
                callback.onLoadFinished(mediaItems);
            }
            if (!folderListDelivered) {
                callback.onFoldersLoaded(folders);
                folderListDelivered = true;
            }
        }

        /**
         * Only the first batch is used: it is appended to mediaItems and then forwarded to the
         * callback.
         */
        protected void handleProgress(ArrayList<IMultiTypeSign>... values) {
            if (values[0] != null) {
                mediaItems.addAll(values[0]);
                if (callback != null) {
                    callback.onImagesAdded(values[0]);
                }
            }
            super.onProgressUpdate(values);
        }

        @Override
        protected Void doInBackground(Void... params) {
            Cursor cursor = null;
            try {
                cursor = resolver.query(contentUri, projection, buildSelection(),
                        buildSelectionArgs(), SORT_ORDER);
                // An empty or failed query ends the task early with empty lists, which
                // onPostExecute still delivers.
                if (cursor == null || cursor.getCount() <= 0) {
                    return null;
                }
                cursor.moveToFirst();
                // A continue inside this do-while jumps to moveToNext, so skipped rows still
                // advance the cursor.
                do {
                    long id = cursor.getLong(cursor.getColumnIndexOrThrow(projection[0]));
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(projection[1]));
                    String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(projection[2]));
                    int width = cursor.getInt(cursor.getColumnIndexOrThrow(projection[3]));
                    int height = cursor.getInt(cursor.getColumnIndexOrThrow(projection[4]));
                    long duration = cursor.getLong(cursor.getColumnIndexOrThrow(projection[5]));
                    long size = cursor.getLong(cursor.getColumnIndexOrThrow(projection[6]));
                    String bucketDisplayName = cursor.getString(cursor.getColumnIndexOrThrow(projection[7]));
                    String name = cursor.getString(cursor.getColumnIndexOrThrow(projection[8]));
                    String ext = cursor.getString(cursor.getColumnIndexOrThrow(projection[9]));
                    // DATE_ADDED is read as an int and widened to long.
                    long dateAdded = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_ADDED));


                    // filterFileSize is in megabytes; e.g. 10 drops files over 10 * 1048576 =
                    // 10485760 bytes, and 0 turns the check off.
                    if (config.filterFileSize > 0 && size > config.filterFileSize * ONE_MEGABYTE) {
                        continue;
                    }

                    if (MediaTypes.isVideoMime(mimeType)) {
                        // Each bound applies only when it is positive; e.g. min 3000 and max 60000
                        // keep durations from 3000 to 60000 inclusive.
                        if ((config.videoMinSecond > 0
                                && duration < config.videoMinSecond)
                                || (config.videoMaxSecond > 0
                                && duration > config.videoMaxSecond)) {
                            continue;
                        }
                        // Rows with no duration or no size are dropped even when both bounds are
                        // off.
                        if (duration == 0 || size <= 0) {
                            continue;
                        }
                        LocalVideo video = new LocalVideo();
                        video.setPath(path);
                        video.setId(id);
                        video.setDuration(duration);
                        video.setSize(size);
                        video.setMimeType(mimeType);
                        video.setWidth(width);
                        video.setHeight(height);
                        // Looks up a thumbnail for each video, so each video row costs an extra
                        // query.
                        fillVideoThumb(cursor, video);
                        video.setTime(dateAdded);
                        mediaItems.add(video);
                        // The first video creates the shared folder, using that video's path as
                        // the folder's path and cover.
                        if (allFolder == null) {
                            allFolder = new Folder();
                            allFolder.name = allFolderName;
                            allFolder.path = path;
                            allFolder.cover = new Image(path,allFolderName);
                            List<IMultiTypeSign> medias = new ArrayList<>();
                            medias.add(video);
                            allFolder.images = medias;
                            folders.add(allFolder);
                        } else {
                            // An empty dir makes findFolder return allFolder, which is already
                            // non-null in this branch.
                            Folder folder = findFolder(null);
                            folder.images.add(video);
                        }
                    } else {
                        Image image = null;
                        // An image is created and listed only when ext is non-empty.
                        if (!TextUtils.isEmpty(ext)) {
                            image = new Image(path, ext, dateAdded);
                            image.setSize(size);
                            mediaItems.add(image);
                        }

                        if (folderListDelivered) {
                            continue;
                        }
                        // Images are grouped by the directory that holds the file; rows whose
                        // parent directory is missing on disk are skipped.
                        File parentFile = new File(path).getParentFile();
                        if (parentFile == null || !parentFile.exists()) {
                            continue;
                        }
                        String dir = parentFile.getAbsolutePath();
                        Folder folder = findFolder(dir);
                        // The first image of a new directory becomes that folder's cover, and
                        // folders keep first-seen order, newest id first.
                        if (folder == null) {
                            folder = new Folder();
                            folder.name = parentFile.getName();
                            folder.path = dir;
                            folder.cover = image;
                            List<IMultiTypeSign> medias = new ArrayList<>();
                            medias.add(image);
                            folder.images = medias;
                            folders.add(folder);
                        } else {
                            folder.images.add(image);
                        }
                    }
                } while (cursor.moveToNext());

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return null;
        }

        /**
         * Defaults to the video's own path and uses the thumbnail table's path only when a row
         * exists and that file is present; the thumbnail cursor is closed either way.
         */
        private void fillVideoThumb(Cursor cursor, LocalVideo video) {
            Cursor thumbCursor = resolver.query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                    thumbProjection,
                    MediaStore.Video.Thumbnails.VIDEO_ID + "=" + video.getId(), null, null);
            String thumbUrl = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
            if (thumbCursor != null && thumbCursor.moveToFirst()) {
                thumbUrl = thumbCursor.getString(thumbCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                // 找到缩略图后判断该文件是否存在，不存在则使用视频路径
                File file = new File(thumbUrl);
                if (!file.isFile() || !file.exists()) {
                    thumbUrl = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                }
            }
            if (thumbCursor != null) thumbCursor.close();
            video.setThumbPath(thumbUrl);
        }

        /**
         * A null or empty dir selects the shared video folder; otherwise the folders are scanned
         * by path, returning null when nothing matches.
         */
        private Folder findFolder(String dir) {
            if (TextUtils.isEmpty(dir)) {
                return allFolder;
            }
            if (folders != null) {
                for (Folder folder : folders) {
                    if (TextUtils.equals(folder.path, dir)) {
                        return folder;
                    }
                }
            }
            return null;
        }

        /**
         * Image and video modes use one ? with an optional exact MIME match; e.g. specifiedFormat
         * "video/mp4" gives media_type=? AND _size>0 AND mime_type='video/mp4'.
         */
        private String buildSelection() {
            switch (config.chooseMode) {
                case MediaTypes.MODE_IMAGE:
                    if (!TextUtils.isEmpty(config.specifiedFormat)) {
                        return SELECTION_MIME_PREFIX + "='" + config.specifiedFormat + "'";
                    }
                    return SELECTION_BASE;
                case MediaTypes.MODE_VIDEO:
                    if (!TextUtils.isEmpty(config.specifiedFormat)) {
                        return SELECTION_MIME_PREFIX + "='" + config.specifiedFormat + "'";
                    }
                    return defaultSelection();
                case MediaTypes.MODE_ALL:
                    // With both bounds at 0 this gives (media_type=? OR media_type=? AND 0 <
                    // duration and duration <= 9223372036854775807) AND _size>0; SQL binds AND
                    // before OR, so the duration test applies only to videos.
                    return buildImageSelection(buildDurationSelection(0, 0), true);
                default:
                    return null;
            }
        }

        /**
         * Supplies the media type values bound to the ? in buildSelection: one for a single-type
         * mode and two for all.
         */
        private String[] buildSelectionArgs() {
            switch (config.chooseMode) {
                case MediaTypes.MODE_IMAGE:
                    return typeArgs(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
                case MediaTypes.MODE_VIDEO:
                    return typeArgs(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO);
                case 3:
                    return typeArgs(2);
                case MediaTypes.MODE_ALL:
                    return typeSelectionArgs;
                default:
                    return null;
            }
        }

        private String[] typeArgs(int type) {
            return new String[]{String.valueOf(type)};
        }

        /**
         * When exclusive is true, GIFs stay in the image branch; when it is false, a
         * mime_type!='image/gif' test is added to that branch.
         */
        private String buildImageSelection(String videoDuration, boolean exclusive) {
            return "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                    + (exclusive ? "" : (" AND " + MediaStore.MediaColumns.MIME_TYPE + NOT_GIF_MIME))
                    + " OR "
                    + MediaStore.Files.FileColumns.MEDIA_TYPE + "=? AND "
                    + videoDuration
                    + ") AND " + MediaStore.MediaColumns.SIZE + ">0";
        }

        /**
         * A non-zero decodeBound caps the upper limit and minLimit sets a floor under the lower
         * one; the lower comparison is strict only at 0, e.g. min 3000 and max 0 give "3000 <=
         * duration and duration <= 9223372036854775807".
         */
        private String buildDurationSelection(long decodeBound, long minLimit) {
            long videoDecodeBound;
            if (config.videoMaxSecond == 0) {
                videoDecodeBound = Long.MAX_VALUE;
            } else {
                videoDecodeBound = config.videoMaxSecond;
            }
            if (decodeBound != 0) {
                videoDecodeBound = Math.min(videoDecodeBound, decodeBound);
            }
            return String.format(Locale.CHINA, "%d <%s duration and duration <= %d",
                    Math.max(minLimit, config.videoMinSecond),
                    Math.max(minLimit, config.videoMinSecond) == 0 ? "" : "=",
                    videoDecodeBound);
        }

        private String defaultSelection() {
            return SELECTION_BASE;
        }
    }

    public void setCallback(LoadCallback callback) {
        this.callback = callback;
    }
}
