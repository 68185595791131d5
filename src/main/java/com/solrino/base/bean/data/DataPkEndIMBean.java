/*
 * Holds the end-of-PK message for two hosts, the starting host and the invited host, and turns it
 * into values for one viewing user. Each per-user method compares the given userId with
 * startPKHost's uid to pick that side's fields, so startPKHost must be set before any of them is
 * called. Most methods treat every id that is not the starting host's as the invited side.
 * getPkEndDetail instead checks both uids. Text is built from string resources through
 * ResourceUtils, and SpanUtils joins the segments. getPKEndMvpBean derives a second, MVP-only
 * message from the same data.
 */
package com.solrino.base.bean.data;

import android.content.Context;

import com.solrino.base.R;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.utils.SpanUtils;

import java.util.List;

public class DataPkEndIMBean implements BaseData {
    /**
     * The imType value that isMvpIMType tests for; getPKEndMvpBean stamps it on the bean it
     * derives, while the default 0 marks an ordinary end message.
     */
    public static final int IM_MESSAGE_MVP = 1;

    /**
     * Possible endType codes; of these, only PK_END_KO is read in this class, by isKill, which
     * switches the win text to the KO wording plus a reward segment.
     */
    public static final int PK_END_COMMON = 0;
    public static final int PK_END_ARTIFICIAL = 1;
    public static final int PK_END_OFF = 2;
    public static final int PK_END_KO = 3;

    private long pkId;
    private String killGoodsName;
    private int killGoodsNum;
    private long sponsorEndLottieId;
    private long opponentEndLottieId;
    private long mvpLottieId;
    private long startPkLottieId;
    private long invitedPkLottieId;
    private long killGoodsId;
    private int endType;
    private List<DataPkUserInfo> sponsorContributeTopN;
    private List<DataPkUserInfo> opponentContributeTopN;
    private DataPlayerPkInfo startPkUserInfo;
    /**
     * The int score differences are stored alongside their string forms, but only the string
     * fields reach the message text built here.
     */
    private int startPkScoreDiff;
    private int invitedPkScoreDiff;
    private String startPkScoreDiffStr;
    private String invitedPkScoreDiffStr;
    /**
     * A null mvpUserInfo means the match had no MVP: isHasMvp is false, the avatar and nickname
     * getters return "", and the MVP detail methods return null.
     */
    private DataPkUserInfo mvpUserInfo;
    private long mvpGoodsId;
    private String mvpGoodsName;
    private int mvpGoodsNum;
    private DataPlayerPkInfo invitedPkUserInfo;
    /**
     * The two hosts that every per-user method chooses between; a host's uid identifies the side
     * and its win flag decides the outcome text.
     */
    private PkEndIMBean startPKHost;
    private PkEndIMBean invitedPKHost;

    private int imType;

    public int getImType() {
        return imType;
    }

    public void setImType(int imType) {
        this.imType = imType;
    }

    public boolean isMvpIMType() {
        return imType == IM_MESSAGE_MVP;
    }

    public long getSponsorEndLottieId() {
        return sponsorEndLottieId;
    }

    public void setSponsorEndLottieId(long sponsorEndLottieId) {
        this.sponsorEndLottieId = sponsorEndLottieId;
    }

    public long getOpponentEndLottieId() {
        return opponentEndLottieId;
    }

    public void setOpponentEndLottieId(long opponentEndLottieId) {
        this.opponentEndLottieId = opponentEndLottieId;
    }

    public long getMvpLottieId() {
        return mvpLottieId;
    }

    public void setMvpLottieId(long mvpLottieId) {
        this.mvpLottieId = mvpLottieId;
    }

    public int getEndType() {
        return endType;
    }

    public void setEndType(int endType) {
        this.endType = endType;
    }

    public long getKillGoodsId() {
        return killGoodsId;
    }

    public void setKillGoodsId(long killGoodsId) {
        this.killGoodsId = killGoodsId;
    }

    public String getKillGoodsName() {
        return killGoodsName;
    }

    public void setKillGoodsName(String killGoodsName) {
        this.killGoodsName = killGoodsName;
    }

    public int getKillGoodsNum() {
        return killGoodsNum;
    }

    public void setKillGoodsNum(int killGoodsNum) {
        this.killGoodsNum = killGoodsNum;
    }

    public List<DataPkUserInfo> getSponsorContributeTopN() {
        return sponsorContributeTopN;
    }

    public void setSponsorContributeTopN(List<DataPkUserInfo> sponsorContributeTopN) {
        this.sponsorContributeTopN = sponsorContributeTopN;
    }

    public List<DataPkUserInfo> getOpponentContributeTopN() {
        return opponentContributeTopN;
    }

    public void setOpponentContributeTopN(List<DataPkUserInfo> opponentContributeTopN) {
        this.opponentContributeTopN = opponentContributeTopN;
    }

    public DataPkUserInfo getMvpUserInfo() {
        return mvpUserInfo;
    }

    public void setMvpUserInfo(DataPkUserInfo mvpUserInfo) {
        this.mvpUserInfo = mvpUserInfo;
    }

    public long getMvpGoodsId() {
        return mvpGoodsId;
    }

    public void setMvpGoodsId(long mvpGoodsId) {
        this.mvpGoodsId = mvpGoodsId;
    }

    public String getMvpGoodsName() {
        return mvpGoodsName;
    }

    public void setMvpGoodsName(String mvpGoodsName) {
        this.mvpGoodsName = mvpGoodsName;
    }

    public int getMvpGoodsNum() {
        return mvpGoodsNum;
    }

    public void setMvpGoodsNum(int mvpGoodsNum) {
        this.mvpGoodsNum = mvpGoodsNum;
    }

    public String getStartPkScoreDiffStr() {
        return startPkScoreDiffStr;
    }

    public void setStartPkScoreDiffStr(String startPkScoreDiffStr) {
        this.startPkScoreDiffStr = startPkScoreDiffStr;
    }

    public String getInvitedPkScoreDiffStr() {
        return invitedPkScoreDiffStr;
    }

    public void setInvitedPkScoreDiffStr(String invitedPkScoreDiffStr) {
        this.invitedPkScoreDiffStr = invitedPkScoreDiffStr;
    }

    public long getPkId() {
        return pkId;
    }

    public void setPkId(long pkId) {
        this.pkId = pkId;
    }

    public PkEndIMBean getStartPKHost() {
        return startPKHost;
    }

    public void setStartPKHost(PkEndIMBean startPKHost) {
        this.startPKHost = startPKHost;
    }

    public PkEndIMBean getInvitedPKHost() {
        return invitedPKHost;
    }

    public void setInvitedPKHost(PkEndIMBean invitedPKHost) {
        this.invitedPKHost = invitedPKHost;
    }

    public DataPlayerPkInfo getStartPkUserInfo() {
        return startPkUserInfo;
    }

    public void setStartPkUserInfo(DataPlayerPkInfo startPkUserInfo) {
        this.startPkUserInfo = startPkUserInfo;
    }

    public DataPlayerPkInfo getInvitedPkUserInfo() {
        return invitedPkUserInfo;
    }

    public void setInvitedPkUserInfo(DataPlayerPkInfo invitedPkUserInfo) {
        this.invitedPkUserInfo = invitedPkUserInfo;
    }

    public int getInvitedPkScoreDiff() {
        return invitedPkScoreDiff;
    }

    public void setInvitedPkScoreDiff(int invitedPkScoreDiff) {
        this.invitedPkScoreDiff = invitedPkScoreDiff;
    }

    public int getStartPkScoreDiff() {
        return startPkScoreDiff;
    }

    public void setStartPkScoreDiff(int startPkScoreDiff) {
        this.startPkScoreDiff = startPkScoreDiff;
    }

    public long getStartPkLottieId() {
        return startPkLottieId;
    }

    public void setStartPkLottieId(long startPkLottieId) {
        this.startPkLottieId = startPkLottieId;
    }

    public long getInvitedPkLottieId() {
        return invitedPkLottieId;
    }

    public void setInvitedPkLottieId(long invitedPkLottieId) {
        this.invitedPkLottieId = invitedPkLottieId;
    }

    /**
     * Example: if startPKHost's uid is 100, userId 100 yields sponsorEndLottieId, and any other id
     * yields opponentEndLottieId, even one matching neither host.
     */
    public long getPKEndLottieId(long userId) {
        if (startPKHost.getUid() == userId) {
            return sponsorEndLottieId;
        } else {
            return opponentEndLottieId;
        }
    }

    /**
     * Uses the same side choice as getPKEndLottieId, returning the starting or invited host's rank
     * lottie id.
     */
    public long getRKRankLottieId(long userId) {
        if (startPKHost.getUid() == userId) {
            return startPkLottieId;
        } else {
            return invitedPkLottieId;
        }
    }

    /**
     * Returns the shared mvpLottieId only when the viewer's side won, and 0 otherwise. For
     * example, a viewer on the invited side whose host has win false gets 0. A non-starting viewer
     * requires invitedPKHost to be non-null.
     */
    public long getRKMvpLottieId(long userId) {
        if (startPKHost.getUid() == userId) {
            if (startPKHost.isWin()) {
                return mvpLottieId;
            }
        } else {
            if (invitedPKHost.isWin()) {
                return mvpLottieId;
            }
        }
        return 0;
    }

    /**
     * Returns the nickname of the viewer's own host, not the opponent's.
     */
    public String getAnchorName(long userId) {
        if (startPKHost.getUid() == userId) {
            return startPKHost.getNickName();
        } else {
            return invitedPKHost.getNickName();
        }
    }

    /**
     * The invited branch returns "" instead of a picture when invitedPKHost is null.
     */
    public String getAnchorAvatar(long userId) {
        if (startPKHost.getUid() == userId) {
            return startPKHost != null ? startPKHost.getHeadPic() : "";
        } else {
            return invitedPKHost != null ? invitedPKHost.getHeadPic() : "";
        }
    }

    /**
     * Falls back to "" so callers need no null check when there is no MVP.
     */
    public String getMvpAvatar() {
        return mvpUserInfo == null ? "" : mvpUserInfo.getHeadPortraitUrl();
    }

    public String getMvpNickName() {
        return mvpUserInfo == null ? "" : mvpUserInfo.getNickname();
    }

    public boolean isHasMvp() {
        return mvpUserInfo != null;
    }

    public boolean isKill() {
        return endType == PK_END_KO;
    }

    /**
     * Builds a fresh bean carrying only the MVP goods name and count, the MVP user and both host
     * references, which are shared rather than copied. Every other field keeps its default: lottie
     * ids are 0, and endType is 0, which equals PK_END_COMMON. imType is set to IM_MESSAGE_MVP.
     */
    public DataPkEndIMBean getPKEndMvpBean() {
        DataPkEndIMBean bean = new DataPkEndIMBean();
        bean.setMvpGoodsName(getMvpGoodsName());
        bean.setMvpGoodsNum(getMvpGoodsNum());
        bean.setMvpUserInfo(getMvpUserInfo());
        bean.setStartPKHost(getStartPKHost());
        bean.setInvitedPKHost(getInvitedPKHost());
        bean.setImType(DataPkEndIMBean.IM_MESSAGE_MVP);
        return bean;
    }

    /**
     * Returns null when there is no MVP or when the viewer's side did not win. Otherwise it
     * formats live_new_pk_room_mvp with three arguments in order: the MVP nickname, the goods name
     * and the goods count.
     */
    public CharSequence getPKMvpDetail(long userId) {
        if (!isHasMvp()) {
            return null;
        }

        if (startPKHost.getUid() == userId) {
            if (startPKHost.isWin()) {
                return String.format(ResourceUtils.getString(R.string.live_new_pk_room_mvp),
                        mvpUserInfo.getNickname(), mvpGoodsName, mvpGoodsNum);
            }
        } else {
            if (invitedPKHost.isWin()) {
                return String.format(ResourceUtils.getString(R.string.live_new_pk_room_mvp),
                        mvpUserInfo.getNickname(), mvpGoodsName, mvpGoodsNum);
            }
        }
        return null;
    }

    /**
     * Uses the same null conditions as getPKMvpDetail. When the viewer's side won, it returns
     * three strings in order: a congratulation naming the MVP, the MVP title, and the prop line
     * with the goods name and count.
     */
    public String[] getPKMvpLottieDesc(long userId) {
        if (!isHasMvp()) {
            return null;
        }

        if (startPKHost.getUid() == userId) {
            if (startPKHost.isWin()) {
                return new String[]{
                        ResourceUtils.getString(R.string.congratulations_someone, mvpUserInfo.getNickname()),
                        ResourceUtils.getString(R.string.mvp_of_the_game),
                        ResourceUtils.getString(R.string.get_mvp_prop, mvpGoodsName, mvpGoodsNum)};
            }
        } else {
            if (invitedPKHost.isWin()) {
                return new String[]{
                        ResourceUtils.getString(R.string.congratulations_someone, mvpUserInfo.getNickname()),
                        ResourceUtils.getString(R.string.mvp_of_the_game),
                        ResourceUtils.getString(R.string.get_mvp_prop, mvpGoodsName, mvpGoodsNum)};
            }
        }
        return null;
    }

    /**
     * Starts from "" so a userId matching neither host yields an empty text. For the viewer's
     * side, the result is the win text when that host won, the fail text when the other host won,
     * and the draw text when neither win flag is set. In every case the opponent is named.
     */
    public CharSequence getPkEndDetail(Context context, long userId) {
        CharSequence detail = "";
        if (startPKHost.getUid() == userId) {
            if (startPKHost.isWin()) {
                // When the starting host's pk info is missing, level falls back to "" and score to
                // 0. The opponent named is the invited host, and the diff string is
                // startPkScoreDiffStr.
                CharSequence level = startPkUserInfo != null ? startPkUserInfo.getUserPkLevel(context) : "";
                int score = startPkUserInfo == null ? 0 : startPkUserInfo.getScore();
                detail = getPKWinMessage(invitedPKHost.getNickName(), level, score,
                        startPkScoreDiffStr, killGoodsName, killGoodsNum);
            } else if (invitedPKHost.isWin()) {
                CharSequence level = startPkUserInfo != null ? startPkUserInfo.getUserPkLevel(context) : "";
                int score = startPkUserInfo == null ? 0 : startPkUserInfo.getScore();
                // A loss reuses the viewer's own level, score and diff string, but passes no kill
                // goods.
                detail = getPKFailMessage(invitedPKHost.getNickName(), level, score, startPkScoreDiffStr);
            } else {
                // Neither host has win set, so the result is treated as a draw.
                detail = getPKDrawMessage(invitedPKHost.getNickName());
            }
        } else if (invitedPKHost.getUid() == userId) {
            if (invitedPKHost.isWin()) {
                CharSequence level = invitedPkUserInfo != null ? invitedPkUserInfo.getUserPkLevel(context) : "";
                int score = invitedPkUserInfo == null ? 0 : invitedPkUserInfo.getScore();
                detail = getPKWinMessage(startPKHost.getNickName(), level, score,
                        invitedPkScoreDiffStr, killGoodsName, killGoodsNum);
            } else if (startPKHost.isWin()) {
                CharSequence level = invitedPkUserInfo != null ? invitedPkUserInfo.getUserPkLevel(context) : "";
                int score = invitedPkUserInfo == null ? 0 : invitedPkUserInfo.getScore();
                detail = getPKFailMessage(startPKHost.getNickName(), level, score, invitedPkScoreDiffStr);
            } else {
                detail = getPKDrawMessage(startPKHost.getNickName());
            }
        }

        return detail;
    }

    /**
     * Appends the segments in a fixed order: the result title naming the opponent, the level, then
     * the battle power line with score and diff. The KO case adds a final reward segment, which
     * takes the goods name and count passed in; callers pass the class fields of the same names.
     */
    private CharSequence getPKWinMessage(String otherAnchor, CharSequence level, int score,
                                         String scoreDiffStr, String killGoodsName, int killGoodsNum) {
        if (isKill()) {
            return new SpanUtils()
                    .append(String.format(ResourceUtils.getString(R.string.live_new_pk_me_ko), otherAnchor))
                    .append(level)
                    .append(String.format(ResourceUtils.getString(R.string.final_battel_power), score, scoreDiffStr))
                    .append(String.format(ResourceUtils.getString(R.string.live_new_pk_me_ko_reward), killGoodsName, killGoodsNum))
                    .create();
        } else {
            return new SpanUtils()
                    .append(String.format(ResourceUtils.getString(R.string.live_new_pk_me_victory), otherAnchor))
                    .append(level)
                    .append(String.format(ResourceUtils.getString(R.string.final_battel_power), score, scoreDiffStr))
                    .create();
        }
    }

    /**
     * Builds the same title, level and battle power segments as a non-KO win, using the fail
     * title.
     */
    private CharSequence getPKFailMessage(String otherAnchor, CharSequence level, int score,
                                          String scoreDiffStr) {
        return new SpanUtils()
                .append(String.format(ResourceUtils.getString(R.string.live_new_pk_me_fail), otherAnchor))
                .append(level)
                .append(String.format(ResourceUtils.getString(R.string.final_battel_power), score, scoreDiffStr))
                .create();
    }

    /**
     * A draw is a plain formatted String naming the opponent, with no level, score or diff
     * segments.
     */
    private CharSequence getPKDrawMessage(String otherAnchor) {
        return String.format(ResourceUtils.getString(R.string.live_new_pk_draw), otherAnchor);
    }

    /**
     * Applies the same side rule as the lottie getters, so an id that is not the starting host's
     * gets invitedPkUserInfo.
     */
    public DataPlayerPkInfo getPKUserInfo(long userId) {
        if (startPKHost.getUid() == userId) {
            return startPkUserInfo;
        } else {
            return invitedPkUserInfo;
        }
    }

    /**
     * Describes one host's side of the match. As a non-static inner class, each instance is tied
     * to an enclosing DataPkEndIMBean instance.
     */
    public class PkEndIMBean implements BaseData {
        private long roomId;
        private long uid;
        private String nickName;
        private boolean win;
        private String headPic;

        public long getRoomId() {
            return roomId;
        }

        public void setRoomId(long roomId) {
            this.roomId = roomId;
        }

        public long getUid() {
            return uid;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        /**
         * When both hosts report false, getPkEndDetail produces the draw text, and the MVP methods
         * return null or 0.
         */
        public boolean isWin() {
            return win;
        }

        public void setWin(boolean win) {
            this.win = win;
        }

        public String getHeadPic() {
            return headPic;
        }

        public void setHeadPic(String headPic) {
            this.headPic = headPic;
        }
    }

}
