/*
 * Holds the state of one song game round: ids, progress, timestamp, state, countdown count, the
 * singer now performing, up to four players, the current song and the grade result. addPlayer and
 * removePlayer keep the player list unique by uid. getSingPlayer, isAllPlayerOut and setPlayerOut
 * find or mark players through that same uid. Nested GrabResult holds one row of the result
 * ranking.
 */
package com.solrino.base.bean.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 推歌游戏
 */
public class DataMusicEncounter implements BaseData {
    /**
     * 游戏id
     */
    public long gameId;
    /**
     * 游戏进度
     */
    public int progress;
    /**
     * 时间戳
     */
    public long timeStamp;
    /**
     * 游戏状态
     */
    public int state;
    /**
     * 倒计时次数
     */
    public int countDownTimes;
    /**
     * 正在演唱用户id
     */
    public long currentSingerUID;
    /**
     * 上麦的用户
     */
    public ArrayList<Player> players = new ArrayList<>();
    /**
     * 歌曲
     */
    public Song song;
    /**
     * 游戏结果
     */
    public GradeResult gradeResult;

    /**
     * 增加上麦的用户
     *
     * @param p 上麦的用户
     * @return 是否增加成功?
     */
    public boolean addPlayer(Player p) {
        // 记录参与游戏的时间
        p.joinTime = System.currentTimeMillis();

        // A list already holding four players, or one holding a player with the same uid, refuses
        // the add with false; contains matches by uid through Player.equals. The join time above
        // is stamped before this check, so even a refused player object has its joinTime changed.
        if (players.size() >= 4 || players.contains(p)) {
            return false;
        }
        // ArrayList.add returns true here, so a player that passes the check always reports
        // success.
        return players.add(p);
    }

    /**
     * 移除上麦的用户
     *
     * @param player 上麦的用户
     * @return 是否移除成功?
     */
    public boolean removePlayer(Player player) {
        // players is public and can be reassigned, so a null list is treated as nothing to remove.
        if (players == null) {
            return false;
        }
        // Removes the first entry whose uid matches, since ArrayList.remove goes through
        // Player.equals.
        return players.remove(player);
    }

    /**
     * 获取正在演唱用户
     */
    public Player getSingPlayer() {
        // Returns the first listed player whose uid equals currentSingerUID, or null when no
        // listed player has that uid.
        for (Player p : players) {
            if (p.uid == currentSingerUID) {
                return p;
            }
        }
        return null;
    }

    /**
     * 所有用户是已抢题失败?
     */
    public boolean isAllPlayerOut() {
        // A null list counts as everyone out, and so does an empty list, because the loop then
        // finds nobody still in.
        if (players == null) {
            return true;
        }
        for (Player p : players) {
            if (!p.isOut) {
                return false;
            }
        }
        return true;
    }

    /**
     * 指定用户抢题失败
     */
    public void setPlayerOut(long uid) {
        if (players == null) {
            return;
        }
        // Marks every entry with this uid as out; a uid not in the list changes nothing.
        for (Player p : players) {
            if (p.uid == uid) {
                p.isOut = true;
            }
        }
    }

    /**
     * 玩推歌游戏的玩家
     */
    public static class Player {
        /**
         * 用户id
         */
        public long uid;
        /**
         * 用户昵称
         */
        public String nickName;

        /**
         * 是否抢题失败
         */
        public boolean isOut;
        /**
         * 是否上麦
         */
        public boolean isOnMic;
        /**
         * 分数
         */
        public int score;
        /**
         * 抢题次数
         */
        public int grabTimes;
        /**
         * 成功次数
         */
        public int successTimes;
        /**
         * 玩遇见游戏的时间
         */
        public long joinTime;

        /**
         * All counters start at 0 and both flags false; joinTime is filled in later by addPlayer.
         */
        public Player(long uid, String nickName) {
            this.uid = uid;
            this.nickName = nickName;
        }

        @Override
        public boolean equals(Object obj) {
            // Matches by uid alone, which is what the outer class's contains and remove rely on
            // for duplicate checks and removal.
            return obj != null
                    && obj instanceof Player
                    && ((Player) obj).uid == this.uid;
        }

        @Override
        public String toString() {
            return "Player{"
                    + "uid="
                    + uid
                    + ", nickName='"
                    + nickName
                    + '\''
                    + ", isOut="
                    + isOut
                    + ", score="
                    + score
                    + ", grabTimes="
                    + grabTimes
                    + ", successTimes="
                    + successTimes
                    + ", joinTime="
                    + joinTime
                    + '}';
        }
    }

    /** 推歌游戏中所需的歌曲属性 */
    public static class Song {
        /**
         * 歌曲名
         */
        public String title;
        /**
         * 歌词
         */
        public List<String> lyrics;
        /**
         * 歌手
         */
        public String singer;

        /**
         * Keeps the given lyrics list reference as is, so later changes to that list are seen
         * through this song.
         */
        public Song(String title, List<String> lyrics, String singer) {
            this.title = title;
            this.lyrics = lyrics;
            this.singer = singer;
        }
    }

    public static class GradeResult {
        /**
         * 用户id
         */
        public long uid;
        /**
         * 总分
         */
        public int grade;

        public GradeResult(long uid, int grade) {
            this.uid = uid;
            this.grade = grade;
        }

        @Override
        public String toString() {
            return "GradeResult{"
                    + "uid="
                    + uid
                    + ", grade="
                    + grade
                    + '}';
        }
    }

    @Override
    public String toString() {
        return "DataMusicEncounter{"
                + "gameId="
                + gameId
                + ", progress="
                + progress
                + ", timeStamp="
                + timeStamp
                + ", state="
                + state
                + ", countDownTimes="
                + countDownTimes
                + ", currentSingerUID="
                + currentSingerUID
                + ", players="
                + players
                + ", song="
                + song
                + ", gradeResult="
                + gradeResult
                + '}';
    }

    /** 游戏结果排行榜每一个条目的数据 */
    public static class GrabResult implements BaseData {

        /**
         * One ranking row, filled through setters; nothing here derives rank or grabSuccessRate
         * from the other fields.
         */
        private int rank;
        private String nickName;
        private String headUrl;
        private int grabTimes;
        private double grabSuccessRate;
        private int score;

        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        public int getGrabTimes() {
            return grabTimes;
        }

        public void setGrabTimes(int grabTimes) {
            this.grabTimes = grabTimes;
        }

        public double getGrabSuccessRate() {
            return grabSuccessRate;
        }

        public void setGrabSuccessRate(double grabSuccessRate) {
            this.grabSuccessRate = grabSuccessRate;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }
    }
}
