/*
 * Maps a room number to one of the backgrounds in the party_game_bg array resource.
 */
package com.solrino.live.comment;

import android.content.res.TypedArray;

import com.solrino.live.R;
import com.solrino.live.app.AppManager;

public class PartyGameBackground {

    public static int getPartyBgResId(int roomNum) {
        // 串出party_game_bg里6中背景的数组
        TypedArray arrayBg = AppManager.getInstance().getContext().getResources().obtainTypedArray(R.array.party_game_bg);
        // 根据roomNum 选中其中一个
        int resId = arrayBg.getResourceId(roomNum % 6, R.drawable.party_bg_one);
        arrayBg.recycle();
        return resId;
    }
}
