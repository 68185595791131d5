/*
 * Names shared by MusicProvider, MusicDao and MusicDbHelper for one table of songs: the provider
 * authority, table name, URIs, MIME type strings, UriMatcher codes and column names.
 */
package com.solrino.room.music.db;

import android.net.Uri;

public class MusicContract {
    public static final String AUTHORITY = "com.solrino.talker.provider.music";
    public static final String TABLE_NAME = "live_music";

    /**
     * Applied by MusicProvider.query whenever the caller's sort order is null or empty, so rows
     * come back in ascending _id.
     */
    public static final String DEFAULT_SORT_ORDER = Columns.ID + " asc";

    public static final String CONTENT_TYPE_DIR = "com.uxinlive.cursor.dir/uxinlive.music";
    public static final String CONTENT_TYPE_ITEM = "com.uxinlive.cursor.item/uxinlive.music";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/item");
    /**
     * Has no number segment, so it matches pos/# only once a position is appended: pos/3 is
     * queried with LIMIT 3, 1 and returns the fourth row in sort order.
     */
    public static final Uri POS_URI = Uri.parse("content://" + AUTHORITY + "/pos");

    public static final int MATCH_ITEM = 1; // DIR
    public static final int MATCH_ITEM_ID = 2; // ITEM
    public static final int MATCH_POS = 3; // POS ITEM LIMIT1

    /**
     * These strings must equal the column names written out literally in MusicDbHelper's
     * create-table SQL.
     */
    public static final class Columns {
        public static final String ID = "_id"; // INTEGER PRIMARY KEY
                                               // AUTOINCREMENT
        public static final String NAME = "music_name"; // TEXT
        public static final String AUTHOR = "music_author"; // TEXT
        public static final String LENGTH = "music_length"; // INTEGER
        public static final String CREATE_TIME = "music_create_time";// INTEGER
        public static final String UPDATE_TIME = "music_update_time";// INTEGER
        public static final String PATH = "music_path"; // TEXT
        public static final String JSON_STRING = "music_json_string"; // TEXT
        public static final String VAR1 = "music_VAR1";// INTEGER
        public static final String VAR2 = "music_VAR2";// INTEGER

    }

    public MusicContract() {
    }
}
