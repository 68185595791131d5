/*
 * Content payload of a live message, kept as one flat field set that serves several message kinds:
 * question and picture fields, mic fields, short-named fields, a mic list, a topic, a short video,
 * uc and pia. It is built either by Gson from DataLiveMsg's JSON or by the constructors, which
 * copy from a question or mic bean through parseData. Some getters choose their source:
 * getQuestion switches to uc when v is positive, and getGoldPrice derives a price from amount when
 * no gold price is stored.
 */
package com.solrino.base.bean.data;

import android.text.TextUtils;

import com.solrino.base.prefs.AppConstants;
import com.solrino.base.user.ServiceLocator;

import java.util.List;

public class DataLiveMsgContent implements BaseData {

    public String picUrl;
    public long questionId;
    public String question;
    public String answerHeadUrl;
    public String questionHeadUrl;
    public String questionNickname;
    public String answerNickname;
    public long goldPrice;

    public long id;
    public String nickname;
    public String micReason;
    public long micPrice;
    /**
     * Boxed, so it stays null when absent instead of defaulting to 0.
     */
    public Long diamond;
    public int micStatus;
    public String n;
    public String c;
    public String u;
    public int l;
    public int m;

    public List<DataMicBean> ml;
    public DataMcTopicSingleItem topic;
    public DataRoomPicAndVideo shortVideoInfo;

    /**
     * Has no accessor in this class; parseData or reflection-based parsing fills it, and only
     * getGoldPrice reads it.
     */
    private int amount;
    public int v;

    public int vip;
    public int vt;

    public DataUIContent uc;
    public DataWritePia pia;

    public DataLiveMsgContent() {
    }

    public DataLiveMsgContent(DataQuestionBean questionBean, String answerNickname) {
        this(questionBean, answerNickname, false);
    }

    /**
     * micList and topic are kept as given, and only the first mic fills the single-value fields; a
     * null or empty list leaves those at their defaults. Playback cleanup is off on this path.
     */
    public DataLiveMsgContent(List<DataMicBean> micList, DataMcTopicSingleItem topic, String answerNickname) {
        this.ml = micList;
        this.topic = topic;
        if (micList != null && micList.size() > 0) {
            DataMicBean micBean = micList.get(0);
            parseData(micBean, answerNickname, false);
        }
    }

    /**
     * Reads questionBean.ml directly, so questionBean must not be null here, unlike the other
     * constructors, where parseData tolerates null.
     */
    public DataLiveMsgContent(DataMicAndQuestionBean questionBean, String answerNickname) {
        ml = questionBean.ml;
        parseData(questionBean, answerNickname, false);
    }

    public DataLiveMsgContent(DataQuestionBean questionBean, String answerNickname, boolean isPlayBack) {
        parseData(questionBean, answerNickname, isPlayBack);
    }
    /**
     * Copies the shared question fields from any DataQuestionBean and, when the bean is a
     * DataMicBean or DataMicAndQuestionBean, the mic fields as well; a null bean leaves everything
     * unset.
     */
    private void parseData(DataQuestionBean questionBean, String answerNickname, boolean isPlayBack) {
        if (questionBean != null) {
            if (questionBean instanceof DataMicAndQuestionBean || questionBean instanceof DataMicBean) {
                DataMicBean micBean = (DataMicBean) questionBean;
                id = micBean.getId();
                nickname = micBean.getNickname();
                micReason = micBean.getMicReason();
                micPrice = micBean.getMicPrice();
                diamond = micBean.getDiamond();
                micStatus = micBean.getMicStatus();
            }
            questionId = questionBean.getQuestionId();
            question = questionBean.getContent();
            // In playback, double quotes and backslashes in the question and both nicknames become
            // spaces, so a"b\c turns into a b c; empty or null strings are skipped.
            if (isPlayBack && !TextUtils.isEmpty(question)) {
                question = question.replaceAll("\"", " ");
                question = question.replaceAll("\\\\", " ");
            }
            answerHeadUrl = questionBean.getAnswerHeadUrl();
            questionHeadUrl = questionBean.getQuestionHeadUrl();
            this.answerNickname = answerNickname;
            if (isPlayBack && !TextUtils.isEmpty(this.answerNickname)) {
                this.answerNickname = this.answerNickname.replaceAll("\"", " ");
                this.answerNickname = this.answerNickname.replaceAll("\\\\", " ");
            }
            questionNickname = questionBean.getQuestionNickname();
            if (isPlayBack && !TextUtils.isEmpty(questionNickname)) {
                questionNickname = questionNickname.replaceAll("\"", " ");
                questionNickname = questionNickname.replaceAll("\\\\", " ");
            }
            amount = questionBean.getAmount();
            goldPrice = questionBean.getGoldPrice();
        }
    }

    /**
     * encodeUc and decodeUc both do nothing when uc is null; DataLiveMsg.getContent calls decodeUc
     * right after parsing.
     */
    public void encodeUc(){
        if(uc != null){
            uc.encodeContent();
        }
    }

    public void decodeUc(){
        if(uc != null){
            uc.decodeContent();
        }
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getMicReason() {
        return micReason;
    }

    public void setMicReason(String micReason) {
        this.micReason = micReason;
    }

    public long getMicPrice() {
        return micPrice;
    }

    public void setMicPrice(long micPrice) {
        this.micPrice = micPrice;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getQuestion() {
        // A positive v routes the question text through uc instead of the plain question field, so
        // uc must be present whenever v is positive.
        if(v > 0){
            return uc.getQuestion().getContent();
        }else {
            return question;
        }
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswerHeadUrl() {
        return answerHeadUrl;
    }

    public void setAnswerHeadUrl(String answerHeadUrl) {
        this.answerHeadUrl = answerHeadUrl;
    }

    public String getQuestionHeadUrl() {
        return questionHeadUrl;
    }

    public void setQuestionHeadUrl(String questionHeadUrl) {
        this.questionHeadUrl = questionHeadUrl;
    }

    public String getQuestionNickname() {
        return questionNickname;
    }

    public void setQuestionNickname(String questionNickname) {
        this.questionNickname = questionNickname;
    }

    public String getAnswerNickname() {
        return answerNickname;
    }

    public void setAnswerNickname(String answerNickname) {
        this.answerNickname = answerNickname;
    }

    public long getQuestionId() {
        return questionId;
    }

    public void setQuestionId(long questionId) {
        this.questionId = questionId;
    }

    public long getGoldPrice() {
        // A stored positive goldPrice wins. Otherwise a positive amount is scaled by the account's
        // gold-per-amount rate, so amount 3 at rate 10 gives 30. With neither, the stored
        // goldPrice, 0 by default, comes back.
        if (goldPrice > 0) {
            return goldPrice;
        }
        if (amount > 0) {
            return amount * ServiceLocator.getInstance().getAccountService().getGoldPerAmount();
        }
        return goldPrice;
    }

    public void setGoldPrice(long goldPrice) {
        this.goldPrice = goldPrice;
    }

    public String getN() {
        return n;
    }

    public void setN(String n) {
        this.n = n;
    }

    public String getC() {
        return c;
    }

    public void setC(String c) {
        this.c = c;
    }

    public String getU() {
        return u;
    }

    public void setU(String u) {
        this.u = u;
    }

    public int getV() {
        return v;
    }

    public void setV(int v) {
        this.v = v;
    }

    public DataUIContent getUc() {
        return uc;
    }

    public void setUc(DataUIContent uc) {
        this.uc = uc;
    }

    public boolean isOldImVersion(){
        // Compares v against AppConstants.NEW_IM_VERSION; a message parsed without v keeps the
        // default 0 for this test.
        return v < AppConstants.NEW_IM_VERSION;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public int getVt() {
        return vt;
    }

    public void setVt(int vt) {
        this.vt = vt;
    }

    /**
     * Leaves out the mic price, reason and status, diamond, l, m, v, amount, the mic list, topic,
     * short video, uc and pia, and prints vip and vt in quotes although they are ints.
     */
    @Override
    public String toString() {
        return "DataLiveMsgContent{" +
                "picUrl='" + picUrl + '\'' +
                ", questionId=" + questionId +
                ", question='" + question + '\'' +
                ", answerHeadUrl='" + answerHeadUrl + '\'' +
                ", questionHeadUrl='" + questionHeadUrl + '\'' +
                ", questionNickname='" + questionNickname + '\'' +
                ", answerNickname='" + answerNickname + '\'' +
                ", goldPrice=" + goldPrice +
                ", id=" + id +
                ", nickname='" + nickname + '\'' +
                ", n='" + n + '\'' +
                ", c='" + c + '\'' +
                ", u='" + u + '\'' +
                ", vip='" + vip + '\'' +
                ", vt='" + vt + '\'' +
                '}';
    }

    public DataWritePia getPia() {
        return pia;
    }

    public void setPia(DataWritePia pia) {
        this.pia = pia;
    }
}
