/*
 * Holds one PK match between a sponsor and an opponent as mutable state: identities, mode codes,
 * timing, scores, the value-chest (kill) sub-state, MVP gift data, per-side contributor and prop
 * lists, and per-side player info. Setters store whatever they are given, including null lists,
 * and getters hand back the stored references. Only a few members compute anything: isHasFog
 * compares fogStatus with a private constant, isHasMvp tests mvpUserInfo for null, and the two
 * nickname getters fall back to an empty string. The public int constants name the codes used for
 * state, killState, pattern and match results.
 */
package com.solrino.base.bean.data;

import java.util.List;

/**
 * Implements BaseData, as most beans in this package do; the PK_* and result constants are
 * declared further down, after the fog accessors.
 */
public class DataRoomPkResp implements BaseData {

    /**
     * Match identifier; apart from its getter and setter, only toString reads it, and it prints it
     * first.
     */
    private long pkId;
    /**
     * PK发起方uid
     */
    private long sponsorUid;
    /**
     * PK被约方uid
     */
    private long opponentUid;
    /**
     * pk线路 1-娱乐PK
     * 2-连麦pk，
     * 3-互粉PK
     * 4-语音交友连麦
     */
    private int pattern;
    /**
     * pk场次 1-pk
     * 2-pvp
     */
    private int bizType;
    /**
     * PK持续时间
     */
    private int duration;
    /**
     * PK创建时间
     */
    private long createTime;
    /**
     * PK开始时间
     */
    private long startTime;
    /**
     * PK结束时间
     */
    private long endTime;
    /**
     * PK状态 0-未开始,1-准备PK,2-取消 ,3-正在pk,4-pk结束,5-pk挂起
     */
    private int state;
    /**
     * 超值宝箱状态
     */
    private int killState;
    /**
     * 超值宝箱当前积分
     */
    private long killScore;
    /**
     * 宝箱准备时间
     */
    private long killReadyTime;
    /**
     * 宝箱启动时间
     */
    private long killStartTime;
    /**
     * 宝箱结束时间
     */
    private long killEndTime;
    /**
     * pk宝箱被解锁用户
     */
    private long killUid;

    /**
     * MVP用户信息
     */
    private DataPkUserInfo mvpUserInfo;
    /**
     * mvp礼物id
     */
    private long mvpGoodsId;
    /**
     * mvp礼物名称
     */
    private String mvpGoodsName;
    /**
     * mvp礼物数量
     */
    private int mvpGoodsNum;

    /**
     * 发起pk方TopN
     */
    private List<DataPkUserInfo> sponsorContributeTopN;
    /**
     * 对手方TopN
     */
    private List<DataPkUserInfo> opponentContributeTopN;
    /**
     * 发起pk方道具栏
     */
    private List<DataPKPropDetail> sponsorPropSlot;
    /**
     * 对手方道具栏
     */
    private List<DataPKPropDetail> opponentPropSlot;
    /**
     * 发起方信息
     */
    private DataPkUserInfo sponsorUserInfo;
    /**
     * 被约方信息
     */
    private DataPkUserInfo opponentUserInfo;
    /**
     * 被约pk方背景图链接
     */
    private String opponentBackPicUrl;
    /**
     * 发起pk方得分,本场
     */
    private long sponsorScore;
    /**
     * 被约pk方得分,本场
     */
    private long opponentScore;
    /**
     * 获胜方，0为平局
     */
    private long winner;
    /**
     * 语音频道是否互通
     */
    private boolean voiceIntercommunicate;
    /**
     * 服务器时间，毫秒
     */
    private long serverSysTime;
    /**
     * 是否已经有战争迷雾，1-有，0-没有
     */
    private int fogStatus;
    /**
     * 发起方pk信息
     */
    private DataPlayerPkInfo sponsorUserPkResp;
    /**
     * 被约方pk信息
     */
    private DataPlayerPkInfo opponentUserPkResp;
    /**
     * 是否是IM推送的数据
     */
    private boolean isIMType;
    /**
     * 发起方投票值ID
     */
    private long sponsorItemId;
    /**
     * 应约方投票值ID
     */
    private long opponentItemId;

    /**
     * 是否是IM推送的数据
     */
    public boolean isIMType() {
        return isIMType;
    }

    /**
     * 是否是IM推送的数据
     */
    public void setIMType(boolean IMType) {
        // JavaBeans introspection derives the property name IMType from isIMType()/setIMType(),
        // keeping the two leading capitals, while the field itself is named isIMType, so tools
        // that map by field and tools that map by accessor see different names.
        isIMType = IMType;
    }

    /**
     * 是否有战争迷雾
     *
     * @return true有 false没有
     */
    public boolean isHasFog() {
        // Only a fogStatus of exactly IS_HAS_FOG_STATUS (1) counts as fog; 0 gives false, and so
        // does any unexpected code such as 2.
        return fogStatus == IS_HAS_FOG_STATUS;
    }

    public int getFogStatus() {
        return fogStatus;
    }

    public void setFogStatus(int fogStatus) {
        this.fogStatus = fogStatus;
    }

    /**
     * PK等待
     */
    public final static int PK_SPONSOR = 1;
    /**
     * PK取消
     */
    public final static int PK_CANCEL = 2;
    /**
     * PK进行中
     */
    public final static int PK_ING = 3;
    /**
     * PK结束
     */
    public final static int PK_END = 4;
    /**
     * PK挂起
     */
    public final static int PK_HANG_UP = 5;
    /**
     * 语音连麦
     */
    public final static int VOICE_CONNECT_PATTERN = 4;
    /**
     * 超值宝箱状态 未开始
     */
    public final static int PK_KILL_NOT_START = 0;
    /**
     * 超值宝箱状态 准备就绪
     */
    public final static int PK_KILL_READY = 1;
    /**
     * 超值宝箱状态 已开启
     */
    public final static int PK_KILL_STARTED = 2;
    /***
     * PK结果， 平局
     */
    public final static int PK_RESULT_PIE = 0;
    /***
     * PK结果，本方赢
     */
    public final static int PK_RESULT_HOST_WIN = 1;
    /**
     * PK结果，对手赢
     */
    public final static int PK_RESULT_GUEST_WIN = 2;
    /**
     * 战争迷雾状态：0-没有，1-有
     */
    private static final int IS_HAS_FOG_STATUS = 1;

    public DataPkUserInfo getMvpUserInfo() {
        return mvpUserInfo;
    }

    /**
     * MVP presence depends only on mvpUserInfo being non-null; the MVP gift id, name and count are
     * not consulted, so a set user with a gift count of 0 still reports true.
     */
    public boolean isHasMvp() {
        return mvpUserInfo != null;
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

    /**
     * Returns the stored list itself, null until set; changes made through it change this object.
     */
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

    /**
     * Raw chest state; PK_KILL_NOT_START (0), PK_KILL_READY (1) and PK_KILL_STARTED (2) are the
     * named codes, and the setter accepts any int.
     */
    public int getKillState() {
        return killState;
    }

    public void setKillState(int killState) {
        this.killState = killState;
    }

    public long getKillScore() {
        return killScore;
    }

    public void setKillScore(long killScore) {
        this.killScore = killScore;
    }

    /**
     * The ready, start and end chest times are set independently; nothing here checks that they
     * are in order or that they agree with killState.
     */
    public long getKillReadyTime() {
        return killReadyTime;
    }

    public void setKillReadyTime(long killReadyTime) {
        this.killReadyTime = killReadyTime;
    }

    public long getKillStartTime() {
        return killStartTime;
    }

    public void setKillStartTime(long killStartTime) {
        this.killStartTime = killStartTime;
    }

    public long getKillUid() {
        return killUid;
    }

    public void setKillUid(long killUid) {
        this.killUid = killUid;
    }

    public long getKillEndTime() {
        return killEndTime;
    }

    public void setKillEndTime(long killEndTime) {
        this.killEndTime = killEndTime;
    }

    /**
     * Prop slots behave like the contributor lists: the stored reference is returned, null until
     * set.
     */
    public List<DataPKPropDetail> getSponsorPropSlot() {
        return sponsorPropSlot;
    }

    public void setSponsorPropSlot(List<DataPKPropDetail> sponsorPropSlot) {
        this.sponsorPropSlot = sponsorPropSlot;
    }

    public List<DataPKPropDetail> getOpponentPropSlot() {
        return opponentPropSlot;
    }

    public void setOpponentPropSlot(List<DataPKPropDetail> opponentPropSlot) {
        this.opponentPropSlot = opponentPropSlot;
    }

    public DataPkUserInfo getSponsorUserInfo() {
        return sponsorUserInfo;
    }

    public void setSponsorUserInfo(DataPkUserInfo sponsorUserInfo) {
        this.sponsorUserInfo = sponsorUserInfo;
    }

    /**
     * Only the opponent side has a background-image link; this class has no sponsor counterpart.
     */
    public String getOpponentBackPicUrl() {
        return opponentBackPicUrl;
    }

    public void setOpponentBackPicUrl(String opponentBackPicUrl) {
        this.opponentBackPicUrl = opponentBackPicUrl;
    }

    public DataPkUserInfo getOpponentUserInfo() {
        return opponentUserInfo;
    }

    public void setOpponentUserInfo(DataPkUserInfo opponentUserInfo) {
        this.opponentUserInfo = opponentUserInfo;
    }

    /**
     * A stored value, not a live clock; it stays fixed however long the object is kept.
     */
    public long getServerSysTime() {
        return serverSysTime;
    }

    public void setServerSysTime(long serverSysTime) {
        this.serverSysTime = serverSysTime;
    }

    /**
     * winner is a long while the PK_RESULT_* codes are ints; the draw value 0 equals
     * PK_RESULT_PIE, and the setter accepts any value.
     */
    public long getWinner() {
        return winner;
    }

    public void setWinner(long winner) {
        this.winner = winner;
    }

    public long getPkId() {
        return pkId;
    }

    public void setPkId(long pkId) {
        this.pkId = pkId;
    }

    public long getSponsorUid() {
        return sponsorUid;
    }

    public void setSponsorUid(long sponsorUid) {
        this.sponsorUid = sponsorUid;
    }

    public long getOpponentUid() {
        return opponentUid;
    }

    public void setOpponentUid(long opponentUid) {
        this.opponentUid = opponentUid;
    }

    /**
     * Raw line code; VOICE_CONNECT_PATTERN (4) is the only code with a named constant.
     */
    public int getPattern() {
        return pattern;
    }

    public void setPattern(int pattern) {
        this.pattern = pattern;
    }

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    /**
     * Stored on its own and not derived from startTime and endTime, so nothing keeps the three
     * consistent.
     */
    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * States 1 to 5 have constants PK_SPONSOR through PK_HANG_UP; 0 has no constant, and the
     * setter does not reject values outside this range.
     */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isVoiceIntercommunicate() {
        return voiceIntercommunicate;
    }

    public void setVoiceIntercommunicate(boolean voiceIntercommunicate) {
        this.voiceIntercommunicate = voiceIntercommunicate;
    }

    /**
     * Scores are stored separately from winner, and nothing here recomputes winner from them; for
     * example sponsorScore 120 and opponentScore 80 can sit beside winner 0 if they were set that
     * way.
     */
    public long getSponsorScore() {
        return sponsorScore;
    }

    public void setSponsorScore(long sponsorScore) {
        this.sponsorScore = sponsorScore;
    }

    public long getOpponentScore() {
        return opponentScore;
    }

    public void setOpponentScore(long opponentScore) {
        this.opponentScore = opponentScore;
    }



    /**
     * 被约方昵称
     */
    public String getOpponentNickName() {
        // A null opponentUserInfo yields an empty string rather than null; otherwise the result is
        // whatever getNickname returns.
        if (null != opponentUserInfo) {
            return opponentUserInfo.getNickname();
        }
        return "";
    }

    /**
     * 获取发起方昵称
     */
    public String getSponsorNickName() {
        // Same empty-string fallback for the sponsor side.
        if (null != sponsorUserInfo) {
            return sponsorUserInfo.getNickname();
        }
        return "";
    }

    /**
     * Per-side player PK info is kept apart from sponsorUserInfo; toString embeds both sides
     * through string concatenation, which prints null for an unset side.
     */
    public DataPlayerPkInfo getSponsorUserPkResp() {
        return sponsorUserPkResp;
    }

    public void setSponsorUserPkResp(DataPlayerPkInfo sponsorUserPkResp) {
        this.sponsorUserPkResp = sponsorUserPkResp;
    }

    public DataPlayerPkInfo getOpponentUserPkResp() {
        return opponentUserPkResp;
    }

    public void setOpponentUserPkResp(DataPlayerPkInfo opponentUserPkResp) {
        this.opponentUserPkResp = opponentUserPkResp;
    }

    /**
     * toString prints each side's vote item id right after that side's uid.
     */
    public long getSponsorItemId() {
        return sponsorItemId;
    }

    public void setSponsorItemId(long sponsorItemId) {
        this.sponsorItemId = sponsorItemId;
    }

    public long getOpponentItemId() {
        return opponentItemId;
    }

    public void setOpponentItemId(long opponentItemId) {
        this.opponentItemId = opponentItemId;
    }

    /**
     * Prints ids, uids, item ids, mode, timing, state, voice flag, scores, winner, server time and
     * both per-side PK info objects; it leaves out the kill, MVP, contributor, prop slot, user
     * info, background link, fog and IM fields.
     */
    @Override
    public String toString() {
        return "DataRoomPkResp{" +
                "pkId=" + pkId +
                ", sponsorUid=" + sponsorUid +
                ", sponsorItemId=" + sponsorItemId +
                ", opponentUid=" + opponentUid +
                ", opponentItemId=" + opponentItemId +
                ", pattern=" + pattern +
                ", bizType=" + bizType +
                ", duration=" + duration +
                ", createTime=" + createTime +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", state=" + state +
                ", voiceIntercommunicate=" + voiceIntercommunicate +
                ", sponsorScore=" + sponsorScore +
                ", opponentScore=" + opponentScore +
                ", winner=" + winner +
                ", serverSysTime=" + serverSysTime +
                ", sponsorUserPkResp=" + sponsorUserPkResp +
                ", opponentUserPkResp=" + opponentUserPkResp +
                '}';
    }
}
