/*
 * Handles the server's answer to a music-encounter seat grab by the current user. On a successful
 * response while the UI still exists, it builds a state-902 encounter holding the user as the only
 * player and sends it to the uid held in the static room info. It then marks a request as in
 * flight, schedules a delayed handler message, starts talking with the returned apply key and adds
 * the user to the on-screen encounter. The presenter's isGrabing flag is cleared on failure, and
 * at the end of a completed response whether or not it succeeded.
 */
package com.solrino.room.core;

import com.solrino.base.bean.data.DataMusicEncounter;
import com.solrino.base.bean.response.ResponseMEGrabSeat;
import com.solrino.base.log.LogEventFactory;
import com.solrino.base.log.LogReportManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.room.view.LiveRoomLevelMusicEncounter;

import java.util.ArrayList;

class GrabSeatCallback extends ResponseCallback {

    /**
     * Boxed, and used only in the failure log event.
     */
    private final Long roomId;
    /**
     * Copied into the encounter data built on success.
     */
    private final long gameId;
    private final LiveRoomPresenter presenter;

    GrabSeatCallback(LiveRoomPresenter presenter, long gameId,
                     Long roomId) {
        this.presenter = presenter;
        this.gameId = gameId;
        this.roomId = roomId;
    }

    @Override
    public void completed(Object obj) {
        // The cast assumes a ResponseMEGrabSeat is delivered; any other type throws
        // ClassCastException here.
        ResponseMEGrabSeat response = (ResponseMEGrabSeat) obj;
        handleGrabSeatResult(response);
    }

    public void handleGrabSeatResult(ResponseMEGrabSeat response) {

        // A null, unsuccessful or UI-less response skips every side effect but still reaches the
        // isGrabing reset below.
        if (response != null && response.isSuccess() && presenter.isUIExists()) {
            // 以当前用户作为玩家创建新的音遇数据
            DataMusicEncounter newMusicMatch = new DataMusicEncounter();
            newMusicMatch.state = 902;
            newMusicMatch.gameId = gameId;
            newMusicMatch.players = new ArrayList<>();
            DataMusicEncounter.Player player =
                    new DataMusicEncounter.Player(ServiceLocator.getInstance().getAccountManager().getUid(),
                            ServiceLocator.getInstance().getAccountManager().getLoginUser().getNickname()
                    );
            newMusicMatch.players.add(player);

            // The message is sent only while dataLiveRoomInfo is set, since its uid is the target.
            if (LiveRoomPresenter.dataLiveRoomInfo != null) {
                presenter.sendCustomMessageC2C("" + LiveRoomPresenter.dataLiveRoomInfo.getUid(),
                        LiveRoomMessageFactory.buildMusicJson902(LiveRoomPresenter.dataLiveRoomInfo == null ? 0 :
                                LiveRoomPresenter.dataLiveRoomInfo.getRoomId(), newMusicMatch));
            }
            // Static setter, so the in-request marker is not tied to this presenter instance.
            LiveRoomPresenter.setInRequest(1);

            // Posts a message with what -5345666 for the presenter's handler to receive 5000 ms
            // later.
            presenter.mHandler.sendEmptyMessageDelayed(-5345666, 5000L);

            // The apply key arrives as a string and must parse as an int, and getData() must be
            // non-null here.
            presenter.startTalk(Integer.parseInt(response.getData().getApplyKey()));

            LiveRoomLevelMusicEncounter musicMatch =
                    ((LiveRoomView) presenter.getUI()).getMusicEncounterView();
            // The same Player object as in the outgoing message is appended: with 3 players shown
            // the user becomes the 4th, and with 4 nothing is added.
            if (musicMatch != null && musicMatch.getPlayers().size() < 4) {
                musicMatch.getDataMusicEncounter().players.add(player);
                musicMatch.refreshMusicEncounter();
            }
        }
        presenter.isGrabing = false;

    }

    @Override
    public void failure(Throwable e) {
        Long currentTimeStamp = System.currentTimeMillis();
        LogReportManager.getInstance().addLog(
                LogEventFactory.musicGameGrabSeatFailedEvent(roomId, currentTimeStamp, ("-1" + e.getMessage())));
        presenter.isGrabing = false;
    }

}
