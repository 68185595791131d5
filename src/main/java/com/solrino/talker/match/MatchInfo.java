/*
 * Holds one match's data as a Serializable bean: the other user's profile, the match identifiers
 * and mode, the guide flag, the room and the state. The three static factories fill different
 * subsets of the fields. createPending and createActive set only the ids plus STATE_1 or STATE_2,
 * while fromTalkerUser copies the profile and match details and leaves state at its default 0,
 * which is STATE_0. The is* methods compare state, matchMode and guideStatus against the
 * constants, and other classes read the public fields directly.
 */
package com.solrino.talker.match;

import com.solrino.base.bean.data.DataTalkerUser;
import com.solrino.base.bean.data.UserCharacterResp;

import java.io.Serializable;

public class MatchInfo implements Serializable {
    public static final int STATE_0 = 0;
    public static final int STATE_1 = 1;
    public static final int STATE_2 = 2;
    public long uid;
    public String nickname;
    public long novelId;
    public String headUrl;
    public int gender;
    public int sourceType;
    public String city;
    public int userType;
    public int vipFlag;
    public int state;
    public String matchId;
    public int matchMode;
    public int matchOrder;
    public int guideStatus;
    public String source;
    /**
     * Stays -1 unless fromTalkerUser supplies a time.
     */
    public long matchTime = -1;
    public long roomId;
    public String extraInfo;
    public UserCharacterResp character;

    /**
     * Package-private, so code outside this package obtains instances through the factories;
     * fields start at Java defaults, so a new instance is in STATE_0.
     */
    MatchInfo() {}

    public boolean isStatusNone() {
        return state == STATE_0;
    }

    public boolean isStatusMatched() {
        return state == STATE_1;
    }

    public boolean isStatusCreated() {
        return state == STATE_2;
    }

    public boolean isMatchModeBound() {
        // True only for MATCH_TYPE_1 or MATCH_TYPE_2; every other mode, including the default 0,
        // gives false.
        return matchMode == MATCH_TYPE_1 || matchMode == MATCH_TYPE_2;
    }

    public boolean isGuideMode() {
        return guideStatus == 1;
    }

    /**
     * Set only by fromTalkerUser, and only when it receives a non-null user.
     */
    public DataTalkerUser talkerUser;
    public static MatchInfo createPending(long novelId, long roomId, String matchId) {
        MatchInfo pendingMatch = new MatchInfo();
        pendingMatch.novelId = novelId;
        pendingMatch.roomId = roomId;
        pendingMatch.matchId = matchId;
        pendingMatch.state = STATE_1;
        return pendingMatch;
    }
    public static MatchInfo createActive(long novelId, long roomId, String matchId, int sourceType) {
        MatchInfo activeMatch = new MatchInfo();
        activeMatch.novelId = novelId;
        activeMatch.roomId = roomId;
        activeMatch.matchId = matchId;
        activeMatch.sourceType = sourceType;
        activeMatch.state = STATE_2;
        return activeMatch;
    }

    public static MatchInfo fromTalkerUser(DataTalkerUser dataTalkerUser,long roomId, String matchId, int matchMode,
                                           int matchOrder,int guideStatus,String source,long matchTime,String extraInfo,UserCharacterResp character) {
        MatchInfo info = new MatchInfo();
        // With a null user the profile fields, novelId included, keep their defaults and only the
        // match fields below are filled.
        if (dataTalkerUser != null) {
            info.novelId = dataTalkerUser.novelId;
            info.uid = dataTalkerUser.uid;
            info.nickname = dataTalkerUser.name;
            info.headUrl = dataTalkerUser.headUrl;
            info.gender = dataTalkerUser.gender;
            info.city = dataTalkerUser.city;
            info.userType = dataTalkerUser.userType;
            info.vipFlag = dataTalkerUser.isVip;
            info.talkerUser = dataTalkerUser;
        }
        info.roomId = roomId;
        info.matchId = matchId;
        info.matchMode = matchMode;
        info.matchOrder = matchOrder;
        info.guideStatus = guideStatus;
        info.source = source;
        info.matchTime = matchTime;
        info.extraInfo = extraInfo;
        info.character = character;
        return info;
    }

    public static final int MATCH_TYPE_1 = 1;
    public static final int MATCH_TYPE_2 = 2;
    public static final int MATCH_TYPE_3 = 3;
    public static final int MATCH_TYPE_4 = 4;
    public static final int MATCH_TYPE_5 = 5;
    public static final int MATCH_TYPE_6 = 6;
    public static final int MATCH_TYPE_7 = 7;

}
