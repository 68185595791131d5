/*
 * Holds the settings for one sing-along game: game id, per-song grade time, app key, room id,
 * question ids, question details and the stage durations. Callers fill it through setters, then
 * call generateSpliteLyrics, which splits each question's content on "|" into a four-line lyrics
 * list stored in the public lyrics field. That method expects questionInfos, and the content of
 * each item, to be set before it runs. getLeadSingerCostTime adds the two lead-singer stage times
 * together.
 */
package com.solrino.base.bean.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataCreateMEGame implements BaseData {
    /**
     * If instances are written with Java serialization, this id must stay the same for copies
     * written earlier to be read back.
     */
    private static final long serialVersionUID = 123456789L;

    /**
     * 比赛唯一id
     */
    private long id;
    /**
     * 每首歌曝光的时间
     */
    private int   gradeTime;

    /******************* 腾讯比赛客户端展示 相关参数 **************/

    /**
     *  腾讯比赛 ：appKey
     */
    private String appId;

    /**
     * 腾讯比赛 ：直播间id
     */
    private long roomId;

    /**
     * 腾讯比赛 ：问题id数组
     */
    private List<Long> questionIds;

    /**
     * 腾讯比赛 ：题目信息数组
     */
    private List<QuestionInfosBean> questionInfos;


    /**
     * Static nested bean, so it can be created without an outer DataCreateMEGame; its lyrics field
     * is filled by generateSpliteLyrics rather than by a setter.
     */
    public static class QuestionInfosBean {
        /**
         * 腾讯比赛 ： 问题id
         */
        private long id;
        /**
         * 腾讯比赛 ： 问题名字
         */
        private String title;
        /**
         * 腾讯比赛 ： 演唱歌手
         */
        private String singer;
        /**
         * 腾讯比赛 ： 比赛歌词
         */
        private String content;

        /**
         * Public with no accessors; null until generateSpliteLyrics runs, after which it holds
         * exactly four strings.
         */
        public List<String> lyrics;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSinger() {
            return singer;
        }

        public void setSinger(String singer) {
            this.singer = singer;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        /**
         * Unlike the outer toString, this one includes lyrics.
         */
        @Override
        public String toString() {
            return "QuestionInfosBean{" +
                    "id=" + id +
                    ", title='" + title + '\'' +
                    ", singer='" + singer + '\'' +
                    ", content='" + content + '\'' +
                    ", lyrics=" + lyrics +
                    '}';
        }
    }

    /**
     * 腾讯比赛 ： 领唱回答的总共时间
     */
    private int leadSingerStep1CostTime;
    /**
     * 腾讯比赛 ： 合唱过程的总共时间
     */
    private int leadSingerStep2CostTime;
    /**
     * 腾讯比赛 ： 清唱时长
     */
    private int singCostTime;



    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * The accessors use the name appKey but read and write the appId field.
     */
    public String getAppKey() {
        return appId;
    }

    public void setAppKey(String appKey) {
        this.appId = appKey;
    }


    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public List<Long> getQuestionIds() {
        return questionIds;
    }

    public void setQuestionIds(List<Long> questionIds) {
        this.questionIds = questionIds;
    }

    public List<QuestionInfosBean> getQuestionInfos() {
        return questionInfos;
    }

    public void setQuestionInfos(List<QuestionInfosBean> questionInfos) {
        this.questionInfos = questionInfos;
    }

    public int getGradeTime() {
        return gradeTime;
    }

    public void setGradeTime(int gradeTime) {
        this.gradeTime = gradeTime;
    }

    public int getLeadSingerStep1CostTime() {
        return leadSingerStep1CostTime;
    }

    public void setLeadSingerStep1CostTime(int leadSingerStep1CostTime) {
        this.leadSingerStep1CostTime = leadSingerStep1CostTime;
    }

    public int getLeadSingerStep2CostTime() {
        return leadSingerStep2CostTime;
    }

    public void setLeadSingerStep2CostTime(int leadSingerStep2CostTime) {
        this.leadSingerStep2CostTime = leadSingerStep2CostTime;
    }

    /**
     * Sum of the two stages, e.g. 10 and 20 give 30; being int arithmetic, a sum beyond
     * Integer.MAX_VALUE wraps negative.
     */
    public int getLeadSingerCostTime() {
        return leadSingerStep1CostTime +  leadSingerStep2CostTime;
    }

    public int getSingCostTime() {
        return singCostTime;
    }

    public void setSingCostTime(int singCostTime) {
        this.singCostTime = singCostTime;
    }

    @Override
    public String toString() {
        // Leaves out the three cost-time fields.
        return "DataCreateMEGame{" +
                "id=" + id +
                ", gradeTime=" + gradeTime +
                ", appId='" + appId + '\'' +
                ", roomId=" + roomId +
                ", questionIds=" + questionIds +
                ", questionInfos=" + questionInfos +
                '}';
    }

    /**
     * Returns false without touching any item when there are fewer than 8 questions; otherwise it
     * rebuilds lyrics for every item and returns true.
     */
    public boolean generateSpliteLyrics() {
        if( questionInfos.size()< 8 ){
            return false;
        }

        for( int i = 0 ; i < questionInfos.size() ; i ++ ){
            QuestionInfosBean mQuestionInfos = questionInfos.get(i);
            // The pipe is escaped because split takes a regex. Trailing empty parts are dropped,
            // so "a|b|c|d" gives 4 parts but "a|b|c|" gives only 3.
            String[] lyricsParts = mQuestionInfos.getContent().split("\\|");
            // Anything other than exactly four parts, such as 3 or 5, is swapped for placeholders
            // so each item still ends up with four lines.
            if( lyricsParts.length != 4 ){
                // A fresh list on each call replaces any lyrics left from an earlier call.
                mQuestionInfos.lyrics = new ArrayList<>();
                mQuestionInfos.lyrics.add("？？？");
                mQuestionInfos.lyrics.add("？？？");
                mQuestionInfos.lyrics.add("？？？");
                mQuestionInfos.lyrics.add("？？？");
            } else {
                mQuestionInfos.lyrics = new ArrayList<>();
                // The parts are copied into an ArrayList, so the result can grow, unlike the
                // fixed-size list Arrays.asList returns.
                mQuestionInfos.lyrics.addAll(Arrays.asList(lyricsParts));
            }
        }
        return true;
    }
}
