/*
 * Describes a player's PK rank: the current big and small level with their names, the next level,
 * score thresholds, streaks, wins, rank and season, plus profile fields. Beyond accessors it
 * checks whether the record belongs to the logged-in user by comparing uid with the account
 * service, and formats the level for display. The top tier is recognised by an empty small level
 * name; that tier is shown with stars instead of a sub-level name.
 */
package com.solrino.base.bean.data;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.solrino.base.R;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.utils.SpanUtils;

/**
 * 段位实体
 */
public class DataPlayerPkInfo implements BaseData {

    private String headPortraitUrl;
    private long uid;
    private String appId;
    private int level;
    private int bigLevel;
    private int floorScore;
    private int nextFloorScore;
    private String bigLevelName;
    private String smallLevelName;
    private int smallLevel;
    private int score;
    private int winStreakCount;
    private int season;
    private String nickname;
    private int gender;
    private int winsCount;//赢的次数
    private long rank;
    private int nextBigLevel;
    private String nextBigLevelName;
    private int nextSmallLevel;
    private String nextSmallLevelName;
    private int maxWinStreakCount;

    public int getNextBigLevel() {
        return nextBigLevel;
    }

    public void setNextBigLevel(int nextBigLevel) {
        this.nextBigLevel = nextBigLevel;
    }

    public String getNextBigLevelName() {
        return nextBigLevelName;
    }

    public void setNextBigLevelName(String nextBigLevelName) {
        this.nextBigLevelName = nextBigLevelName;
    }

    public int getNextSmallLevel() {
        return nextSmallLevel;
    }

    public void setNextSmallLevel(int nextSmallLevel) {
        this.nextSmallLevel = nextSmallLevel;
    }

    public String getNextSmallLevelName() {
        return nextSmallLevelName;
    }

    public void setNextSmallLevelName(String nextSmallLevelName) {
        this.nextSmallLevelName = nextSmallLevelName;
    }

    public int getNextFloorScore() {
        return nextFloorScore;
    }

    public void setNextFloorScore(int nextFloorScore) {
        this.nextFloorScore = nextFloorScore;
    }

    public int getMaxWinStreakCount() {
        return maxWinStreakCount;
    }

    public void setMaxWinStreakCount(int maxWinStreakCount) {
        this.maxWinStreakCount = maxWinStreakCount;
    }

    public int getWinsCount() {
        return winsCount;
    }

    public void setWinsCount(int winsCount) {
        this.winsCount = winsCount;
    }

    public long getRank() {
        return rank;
    }

    public void setRank(long rank) {
        this.rank = rank;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getHeadPortraitUrl() {
        return headPortraitUrl;
    }

    public void setHeadPortraitUrl(String headPortraitUrl) {
        this.headPortraitUrl = headPortraitUrl;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getBigLevel() {
        return bigLevel;
    }

    public void setBigLevel(int bigLevel) {
        this.bigLevel = bigLevel;
    }

    public int getFloorScore() {
        return floorScore;
    }

    public void setFloorScore(int floorScore) {
        this.floorScore = floorScore;
    }

    public String getBigLevelName() {
        return bigLevelName;
    }

    public void setBigLevelName(String bigLevelName) {
        this.bigLevelName = bigLevelName;
    }

    public String getSmallLevelName() {
        return smallLevelName;
    }

    public void setSmallLevelName(String smallLevelName) {
        this.smallLevelName = smallLevelName;
    }

    public int getSmallLevel() {
        return smallLevel;
    }

    public void setSmallLevel(int smallLevel) {
        this.smallLevel = smallLevel;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getWinStreakCount() {
        return winStreakCount;
    }

    public void setWinStreakCount(int winStreakCount) {
        this.winStreakCount = winStreakCount;
    }

    public int getSeason() {
        return season;
    }

    public void setSeason(int season) {
        this.season = season;
    }

    /**
     * 是否是自己
     */
    public boolean isSelf() {
        // Asks the account service for the current uid on every call, so the answer follows
        // whoever is logged in at call time, not when this object was built.
        return uid == ServiceLocator.getInstance().getAccountService().getUid();
    }

    /**
     * 是否是最高等级（无小段位名）
     */
    public boolean isMaxLevel() {
        // TextUtils.isEmpty treats null and "" alike, so a record whose small level name was never
        // set counts as max level. getUserPkLevel uses the same test to choose its star display.
        if (TextUtils.isEmpty(smallLevelName)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * For normal tiers returns plain text, bigLevelName followed by smallLevelName. For the max
     * tier it builds a span of bigLevelName followed by star images, with the star count taken
     * from smallLevel.
     */
    public CharSequence getUserPkLevel(Context context) {
        if (TextUtils.isEmpty(smallLevelName)) {
            // One drawable instance is loaded here and appended once for each star.
            Drawable drawable = context.getResources().getDrawable(R.drawable.kl_icon_live_pk_popup_star_red_big);

            SpanUtils spanUtils = new SpanUtils();
            spanUtils.append(bigLevelName);
            // Below 6 the stars are drawn one by one: smallLevel 3 gives the name and three stars,
            // and 0 or a negative value gives none. From 6 up the row shrinks to one star followed
            // by the star_level_num string formatted with the count, so smallLevel 8 gives one
            // star and the text built from 8.
            if (smallLevel < 6) {
                for (int i = 0; i < smallLevel; i++) {
                    spanUtils.appendImage(drawable, SpanUtils.ALIGN_CENTER);
                }
            } else {
                spanUtils.appendImage(drawable, SpanUtils.ALIGN_CENTER);
                spanUtils.append(ResourceUtils.getString(R.string.star_level_num, smallLevel));

            }

            return spanUtils.create();
        } else {
            // String concatenation turns a null bigLevelName into the text "null" followed by the
            // small level name.
            return bigLevelName + smallLevelName;
        }
    }
}
