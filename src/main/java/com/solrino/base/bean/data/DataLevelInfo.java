/*
 * Holds one user's level state as plain values: a uid, experience counters, the current level and
 * the amount tied to the next level, plus two lists for level privileges and new-player missions.
 * Nothing here computes or checks these numbers, so whoever fills the object must keep level and
 * experience consistent with each other, and every field stays at zero or null until its setter
 * runs.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataLevelInfo implements BaseData {

    private long uid;
    private long exp;
    private int level;
    private long nextLevelExp;
    private long thisExp;
    private long nextExp;
    private long extraExp;

    /**
     * Both list setters store the caller's reference as is, so later changes to that list show
     * through the getter, and a getter returns null when its setter was never called.
     */
    private List<DataPrivilegeInfo> levelPrivilegeList;
    private List<DataNewUserTask> newPlayerMissionRespList;

    public List<DataPrivilegeInfo> getLevelPrivilegeList() {
        return levelPrivilegeList;
    }

    public void setLevelPrivilegeList(List<DataPrivilegeInfo> levelPrivilegeList) {
        this.levelPrivilegeList = levelPrivilegeList;
    }

    public long getExtraExp() {
        return extraExp;
    }

    public void setExtraExp(long extraExp) {
        this.extraExp = extraExp;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getExp() {
        return exp;
    }

    public void setExp(long exp) {
        this.exp = exp;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public long getNextLevelExp() {
        return nextLevelExp;
    }

    public void setNextLevelExp(long nextLevelExp) {
        this.nextLevelExp = nextLevelExp;
    }

    public long getThisExp() {
        return thisExp;
    }

    public void setThisExp(long thisExp) {
        this.thisExp = thisExp;
    }

    public long getNextExp() {
        return nextExp;
    }

    public void setNextExp(long nextExp) {
        this.nextExp = nextExp;
    }

    public List<DataNewUserTask> getNewPlayerMissionRespList() {
        return newPlayerMissionRespList;
    }

    public void setNewPlayerMissionRespList(List<DataNewUserTask> newPlayerMissionRespList) {
        this.newPlayerMissionRespList = newPlayerMissionRespList;
    }
}
