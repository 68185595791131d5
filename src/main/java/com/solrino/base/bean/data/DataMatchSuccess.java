/*
 * Holds the match-success payload that DataMessage.getChatMessageContent parses with Gson from a
 * system message's extContent, reading only its content back out. Most fields have getters but no
 * setters, so they get their values from deserialization. guide, dailyQuestion and
 * matchSuccessDesc can also be set in code.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataMatchSuccess implements BaseData {
    private List<UserDaily> daily;
    private List<DataMatchSuccessAnswer> answer;
    private ChatTopicGuideBean guide;
    private String content;
    private String dailyQuestion;
    /**
     * 匹配点
     */
    private String[] matchPoint;

    /**
     * 匹配分数
     */
    private int matchScore = -1;
    /**
     * 匹配成功源文
     */
    private String matchSuccessDesc;

    public String[] getMatchPoint() {
        return matchPoint;
    }

    public String getContent() {
        return content;
    }

    /**
     * Returns -1 when no score was filled in, because the field starts at -1 rather than 0, so a
     * missing score reads differently from a score of zero.
     */
    public int getMatchScore() {
        return matchScore;
    }

    public List<UserDaily> getDaily() {
        return daily;
    }

    public List<DataMatchSuccessAnswer> getAnswer() {
        return answer;
    }

    public ChatTopicGuideBean getGuide() {
        return guide;
    }

    public void setGuide(ChatTopicGuideBean guide) {
        this.guide = guide;
    }

    public String getDailyQuestion() {
        return dailyQuestion;
    }

    public void setDailyQuestion(String dailyQuestion) {
        this.dailyQuestion = dailyQuestion;
    }

    public String getMatchSuccessDesc() {
        return matchSuccessDesc;
    }

    public void setMatchSuccessDesc(String matchSuccessDesc) {
        this.matchSuccessDesc = matchSuccessDesc;
    }
}
