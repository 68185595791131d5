/*
 * Chooses a colour resource id from the room mode and the level-two flag.
 */
package com.solrino.room.core;

import com.solrino.room.R;

public class RoomColorUtils {
    public static int getRoomColor(int mode, boolean isLevelTwo) {
        // Only mode 200 with isLevelTwo false gets white; mode 200 at level two, or any other
        // mode, gets color_FFDD6F. The result is a resource id that still has to be resolved
        // through Resources.
        if (mode == 200 && !isLevelTwo) {
            return R.color.color_white;
        }

        return R.color.color_FFDD6F;
    }
}
