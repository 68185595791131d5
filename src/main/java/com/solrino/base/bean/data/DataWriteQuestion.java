/*
 * Carries a paid question: ids, asker and answerer nicknames and avatar URLs, text content,
 * amount, gold price and avatar frames, either set field by field or copied from a
 * DataQuestionBean. encode() and decode() apply UTF-8 URL encoding in place to the five string
 * fields, skipping null or empty ones. getGoldPrice() prefers a stored positive goldPrice and
 * otherwise computes one from amount and the gold rate held by the account service reached through
 * ServiceLocator. Its result can therefore change when that rate changes while the stored field
 * stays the same.
 */
package com.solrino.base.bean.data;

import android.text.TextUtils;

import com.solrino.base.user.ServiceLocator;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;

public class DataWriteQuestion implements BaseData {

    private long questionId;
    private long questionUid;
    private String answerHeadUrl;
    private String answerNickname;
    //提问用户名
    private String questionNickname;
    //提问用户的头像地址
    private String questionHeadUrl;
    private String content;
    private long amount;
    private long goldPrice;
    /**
     * 动态头像框
     */
    private List<DataIMAvatarDecorFrame> avatarFrame;

    public DataWriteQuestion() {
    }

    /**
     * Copies every field, goldPrice as stored; avatarFrame shares the bean's list reference.
     */
    public DataWriteQuestion(DataQuestionBean writeQuestion) {
        this.questionId = writeQuestion.getQuestionId();
        this.questionUid = writeQuestion.getQuestionUid();
        this.answerHeadUrl = writeQuestion.getAnswerHeadUrl();
        this.answerNickname = writeQuestion.getAnswerNickname();
        this.questionNickname = writeQuestion.getQuestionNickname();
        this.questionHeadUrl = writeQuestion.getQuestionHeadUrl();
        this.content =  writeQuestion.getContent();
        this.amount = writeQuestion.getAmount();
        this.goldPrice = writeQuestion.getGoldPrice();
        this.avatarFrame = writeQuestion.getAvatarFrame();
    }

    public List<DataIMAvatarDecorFrame> getAvatarFrame() {
        return avatarFrame;
    }

    public void setAvatarFrame(List<DataIMAvatarDecorFrame> avatarFrame) {
        this.avatarFrame = avatarFrame;
    }

    public void encode() {
        try {
            if(!TextUtils.isEmpty(answerHeadUrl)) {
                answerHeadUrl = URLEncoder.encode(answerHeadUrl, "UTF-8");
            }
            if(!TextUtils.isEmpty(answerNickname)) {
                answerNickname = URLEncoder.encode(answerNickname, "UTF-8");
            }
            if(!TextUtils.isEmpty(questionHeadUrl)) {
                questionHeadUrl = URLEncoder.encode(questionHeadUrl, "UTF-8");
            }
            if(!TextUtils.isEmpty(questionNickname)) {
                questionNickname = URLEncoder.encode(questionNickname, "UTF-8");
            }
            if(!TextUtils.isEmpty(content)) {
                content = URLEncoder.encode(content, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Undoes encode(); run on raw text, it turns any "+" into a space, and a stray "%" makes
     * URLDecoder throw IllegalArgumentException, which is not caught.
     */
    public void decode() {
        try {
            if(!TextUtils.isEmpty(answerHeadUrl)) {
                answerHeadUrl = URLDecoder.decode(answerHeadUrl, "UTF-8");
            }
            if(!TextUtils.isEmpty(answerNickname)) {
                answerNickname = URLDecoder.decode(answerNickname, "UTF-8");
            }
            if(!TextUtils.isEmpty(questionHeadUrl)) {
                questionHeadUrl = URLDecoder.decode(questionHeadUrl, "UTF-8");
            }
            if(!TextUtils.isEmpty(questionNickname)) {
                questionNickname = URLDecoder.decode(questionNickname, "UTF-8");
            }
            if(!TextUtils.isEmpty(content)) {
                content = URLDecoder.decode(content, "UTF-8");
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


    public long getQuestionId() {
        return questionId;
    }

    public void setQuestionId(long questionId) {
        this.questionId = questionId;
    }

    public long getQuestionUid() {
        return questionUid;
    }

    public void setQuestionUid(long questionUid) {
        this.questionUid = questionUid;
    }

    public String getAnswerHeadUrl() {
        return answerHeadUrl;
    }

    public void setAnswerHeadUrl(String answerHeadUrl) {
        this.answerHeadUrl = answerHeadUrl;
    }

    public String getAnswerNickname() {
        return answerNickname;
    }

    public void setAnswerNickname(String answerNickname) {
        this.answerNickname = answerNickname;
    }

    public String getQuestionNickname() {
        return questionNickname;
    }

    public void setQuestionNickname(String questionNickname) {
        this.questionNickname = questionNickname;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    /**
     * A positive stored goldPrice wins. Example: goldPrice 0, amount 5 and a gold rate of 10
     * return 50, while goldPrice 30 returns 30 whatever the amount. The derived value is not
     * written back, so the service is asked again on each call.
     */
    public long getGoldPrice() {
        if(goldPrice > 0){
            return  goldPrice;
        }
        // Without an explicit gold price, derive it from the amount
        if(amount > 0){
            return amount * ServiceLocator.getInstance().getAccountService().getGoldRate();
        }
        // Reached when goldPrice and amount are both zero or negative; returns the stored value, 0
        // by default.
        return goldPrice;
    }

    /**
     * Takes an int that widens into the long field, so prices above Integer.MAX_VALUE can't be set
     * through it.
     */
    public void setGoldPrice(int goldPrice) {
        this.goldPrice = goldPrice;
    }

    public String getQuestionHeadUrl() {
        return questionHeadUrl;
    }

    public void setQuestionHeadUrl(String questionHeadUrl) {
        this.questionHeadUrl = questionHeadUrl;
    }

    @Override
    public String toString() {
        // Prints the raw goldPrice field, not the derived getGoldPrice() value, and leaves out
        // questionHeadUrl and avatarFrame.
        return "DataWriteQuestion{" +
                "questionId=" + questionId +
                ", questionUid=" + questionUid +
                ", answerHeadUrl='" + answerHeadUrl + '\'' +
                ", answerNickname='" + answerNickname + '\'' +
                ", questionNickname='" + questionNickname + '\'' +
                ", content='" + content + '\'' +
                ", amount=" + amount +
                ", goldPrice=" + goldPrice +
                '}';
    }
}
