package com.solrino.talker.match;

/**
 * Callbacks from TalkerMatchFragment to the page that hosts it.
 */
public interface MatchCallback {

    /**
     * Whether the match page is currently open (the host shows this match).
     */
    boolean isMatchOpen();

    void onChangeRequested();

    void onActionsClick();

    void onErrorShown();

    void onMatchStarted();

    void onChangeTapped();

    /**
     * Asks the host to open the user's live room (onAir) or the user.
     */
    void onPlayRequested(long uid, String nickname, boolean onAir, long liveRoomId, boolean fromClick);

    void onMatchFinished();
}
