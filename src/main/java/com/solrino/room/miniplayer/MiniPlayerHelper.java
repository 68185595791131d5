/*
 * Sets up the mini player and converts live room data into the info it displays. initMiniPlayer
 * installs a LiveMiniPlayerView in DisplayHelper only when none is set yet. buildPlayerInfo builds
 * the title and picks the icon, and showMiniPlayer hands the result to DisplayHelper.
 */
package com.solrino.room.miniplayer;

import android.content.Context;
import android.text.TextUtils;

import com.solrino.base.AppManager;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataMiniPlayerInfo;
import com.solrino.base.view.miniplayer.DisplayHelper;
import com.solrino.room.R;

public class MiniPlayerHelper {

    public static void initMiniPlayer() {
        if (DisplayHelper.getInstance().getPlayerView() == null) {
            DisplayHelper.getInstance().setPlayerView(new LiveMiniPlayerView());
        }
        DisplayHelper.getInstance().initPlayer();
    }

    /**
     * 通用悬浮窗实现小窗
     */
    public static void showMiniPlayer(DataLiveRoomInfo info) {
        DataMiniPlayerInfo miniPlayerInfo = buildPlayerInfo(info);

        DisplayHelper.getInstance().showPlayer(miniPlayerInfo);
    }

    /**
     * Returns null for null input.
     */
    public static DataMiniPlayerInfo buildPlayerInfo(DataLiveRoomInfo info) {
        if (info == null) {
            return null;
        }
        DataMiniPlayerInfo playerInfo = new DataMiniPlayerInfo();
        playerInfo.setType(1);
        playerInfo.setPlayerId(info.getRoomId());
        playerInfo.setDuration(info.getDuration());
        playerInfo.setStatus(info.getStatus());

        String prefix = null;
        Context context = AppManager.getInstance().getContext();
        if (context != null) {
            // Status 4 selects the live_mini_living prefix and any other status the
            // live_mini_replay prefix.
            prefix = info.getStatus() == 4 ? context.getString(R.string.live_mini_living) :
                    context.getString(R.string.live_mini_replay);
        }

        StringBuilder title = new StringBuilder();
        // Title is prefix, room title, a space, then nickname, for example prefix plus "Night" and
        // "host" gives prefix + "Night host".
        title.append(prefix).append(info.getTitle()).append(" ").append(info.getNickName());
        playerInfo.setPlayerTitle(title.toString());
        String playerIcon = null;
        // The background picture is used first, then the user's head portrait; the icon stays null
        // when both are empty.
        if (!TextUtils.isEmpty(info.getBackPic())) {
            playerIcon = info.getBackPic();
        } else if (info.getUserInfo() != null && !TextUtils.isEmpty(info.getUserInfo().getHeadPortraitUrl())) {
            playerIcon = info.getUserInfo().getHeadPortraitUrl();
        }
        playerInfo.setPlayerIcon(playerIcon);
        return playerInfo;
    }
}
