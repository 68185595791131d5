/*
 * Bundles a shared question with the user who asked it, the user who answered it, the live room it
 * belongs to and the question details. It is a plain holder with getters, setters and a toString
 * for logging, and has no logic of its own.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

public class DataShareQuestionInfo implements BaseData {

    /**
     * The asking and answering sides both use DataLogin, so the asker and the answerer carry the
     * same user fields.
     */
    private DataLogin questionAsk;
    private DataLogin questionAnswer;
    private DataLiveRoomInfo roomInfo;
    private DataQuestionBean questionInfo;

    public DataLogin getQuestionAsk() {
        return questionAsk;
    }

    public void setQuestionAsk(DataLogin questionAsk) {
        this.questionAsk = questionAsk;
    }

    public DataLogin getQuestionAnswer() {
        return questionAnswer;
    }

    public void setQuestionAnswer(DataLogin questionAnswer) {
        this.questionAnswer = questionAnswer;
    }

    public DataLiveRoomInfo getRoomInfo() {
        return roomInfo;
    }

    public void setRoomInfo(DataLiveRoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }

    public DataQuestionBean getQuestionInfo() {
        return questionInfo;
    }

    public void setQuestionInfo(DataQuestionBean questionInfo) {
        this.questionInfo = questionInfo;
    }

    @Override
    public String toString() {
        return "DataShareQuestionInfo{" +
                "questionInfo=" + questionInfo +
                ", roomInfo=" + roomInfo +
                ", questionAnswer=" + questionAnswer +
                ", questionAsk=" + questionAsk +
                '}';
    }
}
