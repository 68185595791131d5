/*
 * Holds one guardian group record for an anchor together with the current user's membership data.
 * Most members are plain fields with getters and setters. Three getters do more than return a
 * field. getIsFollow turns the int follow flag into a boolean. getTotalIntimacy lifts a negative
 * value to zero and writes it back. getGuardStyle builds a GuardStyle from styleId and name on its
 * first call and caches it in the guardStyle field.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

/**
 * 主播守护团信息
 */
public class FansGroupResp implements BaseData {
    /**
     * Named codes for joinType; setJoinType does not check against them and stores any int it is
     * given.
     */
    public static final int NORMAL_TYPE = 0;
    public static final int AUTO_RENEW_TYPE = 1;
    public static final int RECHARGE_TYPE = 2;

    private long id;
    // 守护团名称
    private String name;
    // 主播ID
    private long anchorId;
    // 入团成员总数量
    private long memberCount;
    // 状态
    private int status;
    // 入团时间
    private String joinTime;
    // 是否有加入守护团
    private boolean ifJoin;
    // 创建时间
    private long create_time;
    // 修改时间
    private long update_time;

    // 入团类型 0 普通入团 1 自动续费入团 2 充值入团
    private int joinType;

    // 个人在直播间累计贡献钻石
    private long totalDiamonds;

    // 普通守护信息
    private DataLogin userResp;

    private boolean isInRankingList;

    private int ranking;

    private List<DataLogin> memberList;

    // 亲密值
    private long totalIntimacy;

    // 守护团等级
    private int level;

    // 守护团样式id
    private int styleId;

    private long rankNum;

    // 是否已关注主播（0：未关注， 1：已关注）
    private int isFollow;

    private double unRank;

    /**
     * Cache filled by getGuardStyle; no setter for it appears in this class.
     */
    private GuardStyle guardStyle;

    /**
     * Only a stored value of exactly 1 gives true, so 0 and any other value, e.g. 2 or -1, read as
     * not following.
     */
    public boolean getIsFollow() {
        return isFollow == 1;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public int getJoinType() {
        return joinType;
    }

    public void setJoinType(int joinType) {
        this.joinType = joinType;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getAnchorId() {
        return anchorId;
    }

    public void setAnchorId(long anchorId) {
        this.anchorId = anchorId;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(long memberCount) {
        this.memberCount = memberCount;
    }

    public String getJoinTime() {
        return joinTime;
    }

    public void setJoinTime(String joinTime) {
        this.joinTime = joinTime;
    }

    public boolean isIfJoin() {
        return ifJoin;
    }

    public void setIfJoin(boolean ifJoin) {
        this.ifJoin = ifJoin;
    }

    public DataLogin getUserResp() {
        return userResp;
    }

    public void setUserResp(DataLogin userResp) {
        this.userResp = userResp;
    }

    public long getTotalDiamonds() {
        return totalDiamonds;
    }

    public void setTotalDiamonds(long totalDiamonds) {
        this.totalDiamonds = totalDiamonds;
    }

    public int getStyleId() {
        return styleId;
    }

    public void setStyleId(int styleId) {
        this.styleId = styleId;
    }

    public List<DataLogin> getMemberList() {
        return memberList;
    }

    public void setMemberList(List<DataLogin> memberList) {
        this.memberList = memberList;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public long getRankNum() {
        return rankNum;
    }

    public void setRankNum(long rankNum) {
        this.rankNum = rankNum;
    }

    public double getUnRank() {
        return unRank;
    }

    public void setUnRank(double unRank) {
        this.unRank = unRank;
    }

    /**
     * When guardStyle is null this builds it from the styleId and name held at that moment and
     * keeps it. Later calls return that same object, so a setStyleId or setName made after the
     * first call is not reflected in it.
     */
    public GuardStyle getGuardStyle() {
        if (guardStyle == null) {
            guardStyle = new GuardStyle(styleId, name);
        }
        return guardStyle;
    }

    public boolean isInRankingList() {
        return isInRankingList;
    }

    public void setInRankingList(boolean inRankingList) {
        isInRankingList = inRankingList;
    }

    public int getRanking() {
        return ranking;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public long getTotalIntimacy() {
        // Clamps in place: a stored -5 becomes 0 in the field itself, so every later read also
        // sees 0 until setTotalIntimacy stores a new value.
        if (totalIntimacy < 0) {
            totalIntimacy = 0;
        }
        return totalIntimacy;
    }

    public void setTotalIntimacy(long totalIntimacy) {
        this.totalIntimacy = totalIntimacy;
    }
}
