package com.solrino.base.network.download;

import android.net.Uri;

/**
 * 下载记录表 (由 DownloadProvider 提供): 每条下载一行, 记录地址、本地文件、状态、进度和业务附加信息.
 */
public final class DownloadDbContract {

    private DownloadDbContract() {
    }

    public static final class DownloadTable {

        public static final String AUTHORITY = "com.solrino.live.downloads";
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/my_downloads");
        public static final String TABLE_NAME = "downloads";

        public static final String _ID = "_id";
        public static final String COLUMN_URI = "uri";
        public static final String COLUMN_DATA = "_data";
        public static final String COLUMN_TITLE = "title";
        public static final String COLUMN_MIME_TYPE = "mimetype";
        public static final String COLUMN_TYPE = "type";
        public static final String COLUMN_STATUS = "status";
        public static final String COLUMN_TOTAL_BYTES = "total_bytes";
        public static final String COLUMN_CURRENT_BYTES = "current_bytes";
        public static final String COLUMN_VISIBILITY = "visibility";
        public static final String COLUMN_PRIORITY = "priority";
        public static final String COLUMN_SOURCE_ID = "source_id";
        public static final String COLUMN_HEADERS = "headers";
        public static final String COLUMN_EXTRA_ID = "extra_data_id";
        public static final String COLUMN_EXTRA_JSON = "extra_data_json";
        public static final String COLUMN_EXTRA_2 = "extra_data_2";
        public static final String COLUMN_EXTRA_4 = "extra_data_4";
        public static final String COLUMN_LAST_MODIFIED = "lastmod";

        /** 等待下载 */
        public static final int STATUS_PENDING = 190;
        /** 下载中 */
        public static final int STATUS_RUNNING = 192;
        /** 已暂停 */
        public static final int STATUS_PAUSED = 193;
        /** 已完成 */
        public static final int STATUS_SUCCESS = 200;
        /** 失败 */
        public static final int STATUS_FAILED = 400;

        private DownloadTable() {
        }
    }
}
