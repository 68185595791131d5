/*
 * Reads and writes song rows through the ContentResolver, always on MusicContract.CONTENT_URI and
 * with the application Context taken from AppManager. Songs travel as BubbleItem objects.
 * insertMusic(BubbleItem) and readMusic map the same item fields onto the same columns, so a row
 * read back refills the fields it was written from, and the row's _id goes into the item's type.
 * insertMissing joins existsByPath and insertMusic to add only songs whose url has no row yet.
 */
package com.solrino.room.music.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.SparseArray;

import com.solrino.base.AppManager;
import com.solrino.room.core.chat.BubbleItem;

import java.util.ArrayList;
import java.util.List;

public class MusicDao {

    /**
     * 插入音乐
     */
    public static void insertMusic(BubbleItem item) {
        // Item fields reach columns as follows: subtitle to author, url to path, startTime to
        // length, endTime to create time, duration to update time, iconUrl to the JSON string,
        // sortOrder to VAR1 and createTime to VAR2.
        insertMusic(item.getName(), item.getSubtitle(), item.getUrl(), item.getStartTime(), item.getEndTime(),
                item.getDuration(), item.getIconUrl(), item.getSortOrder(), item.getCreateTime());
    }

    public static void insertMusic(String name, String artist, String path, long length) {
        // Create time is the current wall-clock milliseconds; update time, VAR1 and VAR2 are 0 and
        // the JSON string is null.
        insertMusic(name, artist, path, length, System.currentTimeMillis(), 0, null, 0, 0);
    }

    public static void insertMusic(String name, String artist, String path, long length, long createTime,
            long updateTime, String jsonString, int var1, long var2) {
        ContentValues values = new ContentValues();
        // 标题(音乐名)表数据库的字段名要对应上
        values.put(MusicContract.Columns.NAME, name);
        // 歌手字段
        values.put(MusicContract.Columns.AUTHOR, artist);
        // 歌曲路径字段
        values.put(MusicContract.Columns.PATH, path);
        // 歌曲时长字段
        values.put(MusicContract.Columns.LENGTH, length);

        values.put(MusicContract.Columns.CREATE_TIME, createTime);
        values.put(MusicContract.Columns.UPDATE_TIME, updateTime);
        values.put(MusicContract.Columns.JSON_STRING, jsonString);

        values.put(MusicContract.Columns.VAR1, var1);
        values.put(MusicContract.Columns.VAR2, var2);

        // Going through the provider makes it send its change notification; the returned row URI
        // is dropped. Since music_path is UNIQUE, a path already stored adds no row.
        Context context = AppManager.getInstance().getContext();
        context.getContentResolver().insert(MusicContract.CONTENT_URI, values);
    }

    public static int deleteById(int id) {
        Context context = AppManager.getInstance().getContext();
        // Uses a selection on the collection URI rather than an item/# URI, and returns 0 when no
        // row has that _id.
        return context.getContentResolver().delete(MusicContract.CONTENT_URI, MusicContract.Columns.ID + "=?",
                new String[] { String.valueOf(id) });
    }

    public static int deleteByPath(String path) {
        Context context = AppManager.getInstance().getContext();
        return context.getContentResolver().delete(MusicContract.CONTENT_URI, MusicContract.Columns.PATH + "=?",
                new String[] { path });
    }

    /**
     * 根据路径查询歌曲列表是否存在记录
     */
    public static boolean existsByPath(String path) {
        Context context = AppManager.getInstance().getContext();
        ContentResolver cr = context.getContentResolver();
        // Only the row count matters here, and with music_path UNIQUE it is 0 or 1.
        Cursor cursor = cr.query(MusicContract.CONTENT_URI, null, MusicContract.Columns.PATH + "=?",
                new String[] { path }, null);
        boolean exists = false;
        if (cursor != null && cursor.getCount() > 0) {
            exists = true;
        }
        if (cursor != null) {
            cursor.close();
        }
        return exists;
    }

    /**
     * Walks the values by index and ignores the SparseArray keys, costing one query per song plus
     * one insert when its url is new. If two entries share a url, the first is inserted and the
     * second is then found and skipped.
     */
    public static void insertMissing(SparseArray<BubbleItem> songList) {
        int count = songList.size();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                BubbleItem item = songList.valueAt(i);
                // 音乐库数据无数据时需要插入此时音乐信息
                if (!existsByPath(item.getUrl())) {
                    insertMusic(item);
                }
            }
        }
    }

    public static List<BubbleItem> queryAll() {
        Context context = AppManager.getInstance().getContext();

        // A null sort order makes the provider fall back to DEFAULT_SORT_ORDER, so the list comes
        // back in ascending _id order.
        Cursor cursor = context.getContentResolver().query(MusicContract.CONTENT_URI, null, null, null, null);
        List<BubbleItem> mList = null;
        try {
            mList = new ArrayList<BubbleItem>();
            if (cursor != null && !cursor.isClosed()) {

                // On an empty cursor moveToFirst leaves isAfterLast true, so the loop is skipped
                // and the list stays empty.
                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {
                    mList.add(readMusic(cursor));
                    cursor.moveToNext();
                }
            }
            cursor.close();
        } catch (Exception e) {
            // If reading a row throws, the trace is printed and the rows gathered before it are
            // still returned.
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return mList;
    }

    /**
     * Reads the current row by column name, so every Columns entry must be in the projection;
     * queryAll's null projection supplies them all.
     */
    private static BubbleItem readMusic(Cursor cursor) {
        BubbleItem item = new BubbleItem();
        item.setType(cursor.getInt(cursor.getColumnIndex(MusicContract.Columns.ID)));
        item.setName(cursor.getString(cursor.getColumnIndex(MusicContract.Columns.NAME)));
        item.setSubtitle(cursor.getString(cursor.getColumnIndex(MusicContract.Columns.AUTHOR)));
        item.setStartTime(cursor.getLong(cursor.getColumnIndex(MusicContract.Columns.LENGTH)));
        item.setUrl(cursor.getString(cursor.getColumnIndex(MusicContract.Columns.PATH)));

        item.setEndTime(cursor.getLong(cursor.getColumnIndex(MusicContract.Columns.CREATE_TIME)));
        item.setDuration(cursor.getLong(cursor.getColumnIndex(MusicContract.Columns.UPDATE_TIME)));
        item.setIconUrl(cursor.getString(cursor.getColumnIndex(MusicContract.Columns.JSON_STRING)));

        item.setSortOrder(cursor.getInt(cursor.getColumnIndex(MusicContract.Columns.VAR1)));
        item.setCreateTime(cursor.getLong(cursor.getColumnIndex(MusicContract.Columns.VAR2)));
        return item;
    }

}
