/*
 * Exposes the live_music table through a ContentProvider. onCreate builds the MusicDbHelper and
 * keeps the ContentResolver, and each entry point first classifies its URI with uriMatcher. The
 * item URI supports query, insert, delete and update. item/# narrows query, delete and update to
 * one _id, and pos/# can only be queried, returning the row at that offset in sort order. Query
 * cursors are registered for notifications on their URI, and insert, delete and update call
 * notifyChange after writing, insert doing so on the new row's URI.
 */
package com.solrino.room.music.db;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * 点唱音乐数据库
 */
public class MusicProvider extends ContentProvider {

    /**
     * Maps the "item", "item/#" and "pos/#" paths to the MATCH_* codes; any other URI gets NO_MATCH
     * and every entry point throws IllegalArgumentException for it.
     */
    private static final UriMatcher uriMatcher;
    /**
     * Maps each column to itself. Set on the query builder, it makes a null projection expand to
     * exactly these columns and rejects any column name outside them.
     */
    private static final HashMap<String, String> projectionMap;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(MusicContract.AUTHORITY, "item", MusicContract.MATCH_ITEM);
        uriMatcher.addURI(MusicContract.AUTHORITY, "item/#", MusicContract.MATCH_ITEM_ID);
        uriMatcher.addURI(MusicContract.AUTHORITY, "pos/#", MusicContract.MATCH_POS);

        projectionMap = new HashMap<String, String>();
        projectionMap.put(MusicContract.Columns.ID, MusicContract.Columns.ID);
        projectionMap.put(MusicContract.Columns.NAME, MusicContract.Columns.NAME);
        projectionMap.put(MusicContract.Columns.AUTHOR, MusicContract.Columns.AUTHOR);
        projectionMap.put(MusicContract.Columns.LENGTH, MusicContract.Columns.LENGTH);
        projectionMap.put(MusicContract.Columns.CREATE_TIME, MusicContract.Columns.CREATE_TIME);
        projectionMap.put(MusicContract.Columns.UPDATE_TIME, MusicContract.Columns.UPDATE_TIME);
        projectionMap.put(MusicContract.Columns.PATH, MusicContract.Columns.PATH);
        projectionMap.put(MusicContract.Columns.JSON_STRING, MusicContract.Columns.JSON_STRING);
        projectionMap.put(MusicContract.Columns.VAR1, MusicContract.Columns.VAR1);
        projectionMap.put(MusicContract.Columns.VAR2, MusicContract.Columns.VAR2);

    }

    /**
     * Assigned in onCreate; every entry point opens the database through it, so none may run
     * before onCreate.
     */
    private MusicDbHelper dbHelper = null;
    /**
     * Used both to register query cursors for notifications and to send notifyChange after writes.
     */
    private ContentResolver contentResolver = null;

    @Override
    public boolean onCreate() {
        Context context = this.getContext();
        this.contentResolver = context.getContentResolver();
        this.dbHelper = new MusicDbHelper(context);
        // The database itself opens lazily on the first getReadableDatabase or getWritableDatabase
        // call, which is when MusicDbHelper.onCreate builds the table.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        String maxLimit = null;
        switch (uriMatcher.match(uri)) {
        case MusicContract.MATCH_ITEM:
            builder.setTables(MusicContract.TABLE_NAME);
            builder.setProjectionMap(projectionMap);
            break;
        case MusicContract.MATCH_ITEM_ID: // _id
            // Segment 1 is the _id text matched by #. appendWhere ANDs _id=N with any selection
            // the caller passes.
            String id = uri.getPathSegments().get(1);
            builder.setTables(MusicContract.TABLE_NAME);
            builder.setProjectionMap(projectionMap);
            builder.appendWhere(MusicContract.Columns.ID + "=" + id);
            break;
        case MusicContract.MATCH_POS:
            // MATCH_POS is registered as "pos/#", so segment 1 is the numeric position for a URI
            // that matches it.
            String pos = uri.getPathSegments().get(1);
            builder.setTables(MusicContract.TABLE_NAME);
            builder.setProjectionMap(projectionMap);
            // Becomes LIMIT offset, count: pos/2 gives "2, 1", which skips two rows of the sorted
            // result and returns the third.
            maxLimit = pos + ", 1";

            break;
        default:
            throw new IllegalArgumentException("Error Uri: " + uri);
        }

        String orderby = null;
        // Null or empty falls back to _id asc; a caller's order is used as given.
        if (TextUtils.isEmpty(sortOrder)) {
            orderby = MusicContract.DEFAULT_SORT_ORDER;
        } else {
            orderby = sortOrder;
        }
        // maxLimit is still null for item and item/#, so those queries are unlimited.
        Cursor cursor = builder.query(database, projection, selection, selectionArgs, null, // groupBy
                null, // having
                orderby, maxLimit);
        // Observers of this URI are told about changes, so a cursor on item is refreshed when a
        // write notifies item.
        cursor.setNotificationUri(contentResolver, uri);
        return cursor;
    }

    /**
     * item maps to the directory type, and item/# and pos/# both map to the single-item type.
     */
    @Override
    public String getType(Uri uri) {
        String type = null;
        switch (uriMatcher.match(uri)) {
        case MusicContract.MATCH_ITEM:
            type = MusicContract.CONTENT_TYPE_DIR;
            break;
        case MusicContract.MATCH_ITEM_ID:
            type = MusicContract.CONTENT_TYPE_ITEM;
            break;
        case MusicContract.MATCH_POS:
            type = MusicContract.CONTENT_TYPE_ITEM;
            break;
        default:
            throw new IllegalArgumentException("Error Uri: " + uri);
        }
        return type;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long nowId = 0;
        switch (uriMatcher.match(uri)) {
        case MusicContract.MATCH_ITEM:
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            // The _id nullColumnHack lets an empty ContentValues still insert a row.
            // SQLiteDatabase.insert returns -1 on failure, for example a music_path already
            // stored, and that -1 is appended and notified like any id.
            nowId = database.insert(MusicContract.TABLE_NAME, MusicContract.Columns.ID, values);
            uri = ContentUris.withAppendedId(uri, nowId);
            break;
        default:
            throw new IllegalArgumentException("Error Uri: " + uri);
        }
        contentResolver.notifyChange(uri, null);
        return uri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        int count = 0;
        switch (uriMatcher.match(uri)) {
        case MusicContract.MATCH_ITEM:
            // The caller's selection passes straight through, and a null selection deletes every
            // row.
            count = database.delete(MusicContract.TABLE_NAME, selection, selectionArgs);
            break;
        case MusicContract.MATCH_ITEM_ID:
            String id = uri.getPathSegments().get(1);
            // Without a caller selection only _id=N is used; otherwise the selection is wrapped in
            // parentheses and ANDed. For example, item/5 with music_name=? becomes _id=5 and
            // (music_name=?), so an OR inside it stays limited to that row.
            if (TextUtils.isEmpty(selection)) {
                count = database.delete(MusicContract.TABLE_NAME, MusicContract.Columns.ID + "=" + id, null);
            } else {
                count = database.delete(MusicContract.TABLE_NAME, MusicContract.Columns.ID + "=" + id + " and (" + selection + ")",
                        selectionArgs);
            }
            break;
        // pos/# also lands here, so positional URIs cannot be written.
        default:
            throw new IllegalArgumentException("Error Uri: " + uri);
        }
        // Notification is sent even when count is 0.
        contentResolver.notifyChange(uri, null);
        return count;

    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        int count = 0;
        switch (uriMatcher.match(uri)) {
        case MusicContract.MATCH_ITEM:
            // As with delete, a null selection updates every row.
            count = database.update(MusicContract.TABLE_NAME, values, selection, selectionArgs);
            break;
        case MusicContract.MATCH_ITEM_ID:
            String id = uri.getPathSegments().get(1);
            // Same combination as delete: _id=N alone, or _id=N and (selection) with the caller's
            // arguments.
            if (TextUtils.isEmpty(selection)) {
                count = database.update(MusicContract.TABLE_NAME, values, MusicContract.Columns.ID + "=" + id, null);
            } else {
                count = database.update(MusicContract.TABLE_NAME, values, MusicContract.Columns.ID + "=" + id + " and ("
                        + selection + ")", selectionArgs);
            }
            break;
        default:
            throw new IllegalArgumentException("Error Uri: " + uri);
        }
        contentResolver.notifyChange(uri, null);
        return count;
    }

}
