/*
 * Opens the SQLite file behind MusicProvider at schema version 1 and, on first open, creates the
 * live_music table with the columns named in MusicContract.Columns.
 */
package com.solrino.room.music.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MusicDbHelper extends SQLiteOpenHelper {

    public MusicDbHelper(Context context) {
        super(context, "uxinlivemusic.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // music_path is UNIQUE, so inserting a path already stored fails instead of adding a
        // second row.
        String sql = "create table " + MusicContract.TABLE_NAME + "(" + "_id INTEGER primary key autoincrement, "
                + "music_name TEXT, " + "music_author TEXT, " + "music_path TEXT UNIQUE, "
                + "music_length INTEGER, " + "music_create_time INTEGER, " + "music_update_time INTEGER, "
                + "music_json_string TEXT, " + "music_VAR1 INTEGER, " + "music_VAR2 INTEGER" + ")";
        database.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
