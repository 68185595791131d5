package com.solrino.base.network.download;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.solrino.base.network.download.DownloadDbContract.DownloadTable;

/**
 * 下载记录的内容提供者, 数据存在 downloads.db 的 downloads 表.
 */
public class DownloadProvider extends ContentProvider {

    private static final String DB_NAME = "downloads.db";
    private static final int DB_VERSION = 1;

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new DbHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query(DownloadTable.TABLE_NAME, projection, selectionFor(uri, selection), argsFor(uri, selectionArgs), null, null, sortOrder);
        if (getContext() != null) {
            cursor.setNotificationUri(getContext().getContentResolver(), DownloadTable.CONTENT_URI);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/download";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insert(DownloadTable.TABLE_NAME, null, values);
        notifyChange();
        return id < 0 ? null : ContentUris.withAppendedId(DownloadTable.CONTENT_URI, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().delete(DownloadTable.TABLE_NAME, selectionFor(uri, selection), argsFor(uri, selectionArgs));
        notifyChange();
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update(DownloadTable.TABLE_NAME, values, selectionFor(uri, selection), argsFor(uri, selectionArgs));
        notifyChange();
        return count;
    }

    /**
     * content://.../my_downloads/<id> selects that row.
     */
    private static String selectionFor(Uri uri, String selection) {
        if (!isItemUri(uri)) {
            return selection;
        }
        String byId = DownloadTable._ID + " = ?";
        return selection == null || selection.isEmpty() ? byId : "(" + selection + ") AND " + byId;
    }

    private static String[] argsFor(Uri uri, String[] args) {
        if (!isItemUri(uri)) {
            return args;
        }
        String id = uri.getLastPathSegment();
        if (args == null) {
            return new String[]{id};
        }
        String[] all = new String[args.length + 1];
        System.arraycopy(args, 0, all, 0, args.length);
        all[args.length] = id;
        return all;
    }

    private static boolean isItemUri(Uri uri) {
        return uri.getPathSegments().size() > 1;
    }

    private void notifyChange() {
        if (getContext() != null) {
            getContext().getContentResolver().notifyChange(DownloadTable.CONTENT_URI, null);
        }
    }

    private static class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + DownloadTable.TABLE_NAME + " ("
                    + DownloadTable._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + DownloadTable.COLUMN_URI + " TEXT,"
                    + DownloadTable.COLUMN_DATA + " TEXT,"
                    + DownloadTable.COLUMN_TITLE + " TEXT,"
                    + DownloadTable.COLUMN_MIME_TYPE + " TEXT,"
                    + DownloadTable.COLUMN_TYPE + " INTEGER DEFAULT 0,"
                    + DownloadTable.COLUMN_STATUS + " INTEGER DEFAULT " + DownloadTable.STATUS_PENDING + ","
                    + DownloadTable.COLUMN_TOTAL_BYTES + " INTEGER DEFAULT -1,"
                    + DownloadTable.COLUMN_CURRENT_BYTES + " INTEGER DEFAULT 0,"
                    + DownloadTable.COLUMN_VISIBILITY + " INTEGER DEFAULT 0,"
                    + DownloadTable.COLUMN_PRIORITY + " INTEGER DEFAULT 0,"
                    + DownloadTable.COLUMN_SOURCE_ID + " TEXT,"
                    + DownloadTable.COLUMN_HEADERS + " TEXT,"
                    + DownloadTable.COLUMN_EXTRA_ID + " TEXT,"
                    + DownloadTable.COLUMN_EXTRA_JSON + " TEXT,"
                    + DownloadTable.COLUMN_EXTRA_2 + " TEXT,"
                    + DownloadTable.COLUMN_EXTRA_4 + " TEXT,"
                    + DownloadTable.COLUMN_LAST_MODIFIED + " INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
