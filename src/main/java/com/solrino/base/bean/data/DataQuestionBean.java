/*
 * Models one paid question between an asker and an answerer: names, head images, amounts, status,
 * share and pay counts, VIP, fans-group and avatar-frame data. It can be built empty, from a live
 * message content, or from a DataWriteQuestion, and each of these fills a different subset of
 * fields. getGoldPrice derives a gold price from amount when no positive goldPrice is stored,
 * using the account service's price rate. getRandomAvatarDecor draws one asker frame through a
 * generator shared by every instance. questionBeanToDataLogin turns the asker into a DataLogin
 * using the first avatarFrame entry.
 */
package com.solrino.base.bean.data;

import com.solrino.base.gift.util.RandomGenerator;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.StringUtils;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.ArrayList;
import java.util.List;

public class DataQuestionBean implements BaseData {

    // 未回答
    public static final int UNANSWERED = 1;
    // 已回答
    public static final int ANSWERED = 2;
    // 退款中
    public static final int REFUNDEDING = 3;
    // 已退款
    public static final int HASREFUNED = 4;

    private long questionUid;//提问者Uid

    protected String questionNickname;//提问者昵称

    private long createTime;//提问时间

    private long answerTime;//回答时间

    /**
     * getGoldPrice falls back to this value only when goldPrice is not positive.
     */
    private int amount; // 金额，单位棒

    /**
     * getGoldPrice returns this directly only when it is positive.
     */
    private long goldPrice; // 金额，单位金币

    protected String content;//问题内容

    /**
     * The values line up with UNANSWERED, ANSWERED, REFUNDEDING and HASREFUNED above; setStatus
     * stores any int without checking it.
     */
    private int status; // 1表示(未回答)，2表示（已回答）,3 表示 （退款中）, 4 表示 (已退款)

    protected String answerHeadUrl;//回答者头像

    protected String questionHeadUrl;//提问者头像

    protected String answerNickname; // 回答者昵称

    private String roomTitle; // 房间数名

    private long questionId; // 问题id

    private long shareCount; // 分享次数

    private long payCount; // 付费人数

    private String payAmount; // 付费金额 - 星星

    private String payGoldPrice; // 付费金额 - 金币

    protected long answerUid;

    private long roomId;

    private String videoUrl; // 专属voice问题的视频url

    private byte questionIsVip; //提问者是否是VIP 0不是VIP  1是VIP

    private String questionVipInfo; // 提问者VIP信息

    private DataFansGroupLevelInfoResp fansGroupLevelInfoResp;

    private FansGroupResp fansGroupResp; // 粉丝团信息

    /**
     * getRandomAvatarDecor picks from this list; answerAvatarFrameList is only stored and
     * returned.
     */
    private List<DataAvatarFrame> questionAvatarFrameList;

    private List<DataAvatarFrame> answerAvatarFrameList;

    /**
     * Public and also reachable through accessors; the DataWriteQuestion constructor fills it, and
     * questionBeanToDataLogin reads only its first element.
     */
    public List<DataIMAvatarDecorFrame> avatarFrame;

    public List<DataIMAvatarDecorFrame> getAvatarFrame() {
        return avatarFrame;
    }

    public void setAvatarFrame(List<DataIMAvatarDecorFrame> avatarFrame) {
        this.avatarFrame = avatarFrame;
    }

    /**
     * Leaves every field at its default, with numbers at 0 and references at null.
     */
    public DataQuestionBean() {

    }

    /**
     * Copies only the question text (into content), the two head URLs and the two nicknames; ids,
     * amounts, times and status stay at 0. A null data throws NullPointerException on the first
     * access.
     */
    public DataQuestionBean(DataLiveMsgContent data) {
        this.content = data.question;
        this.answerHeadUrl = data.answerHeadUrl;
        this.questionHeadUrl = data.questionHeadUrl;
        this.answerNickname = data.answerNickname;
        this.questionNickname = data.questionNickname;
    }

    /**
     * Copies the question id, asker uid, both names and head URLs, the content and the list
     * returned by getAvatarFrame. roomId, answerUid, amount, goldPrice and status stay at 0.
     */
    public DataQuestionBean(DataWriteQuestion writeQuestion) {
        this.questionId = writeQuestion.getQuestionId();
        this.questionUid = writeQuestion.getQuestionUid();
        this.answerHeadUrl = writeQuestion.getAnswerHeadUrl();
        this.answerNickname = writeQuestion.getAnswerNickname();
        this.questionHeadUrl = writeQuestion.getQuestionHeadUrl();
        this.questionNickname = writeQuestion.getQuestionNickname();
        this.content = writeQuestion.getContent();
        this.avatarFrame = writeQuestion.getAvatarFrame();
    }

    public DataFansGroupLevelInfoResp getFansGroupLevelInfoResp() {
        return fansGroupLevelInfoResp;
    }

    public void setFansGroupLevelInfoResp(DataFansGroupLevelInfoResp fansGroupLevelInfoResp) {
        this.fansGroupLevelInfoResp = fansGroupLevelInfoResp;
    }

    public FansGroupResp getFansGroupResp() {
        return fansGroupResp;
    }

    public void setFansGroupResp(FansGroupResp fansGroupResp) {
        this.fansGroupResp = fansGroupResp;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public long getAnswerUid() {
        return answerUid;
    }

    public void setAnswerUid(long answerUid) {
        this.answerUid = answerUid;
    }

    public long getQuestionUid() {
        return questionUid;
    }

    public void setQuestionUid(long questionUid) {
        this.questionUid = questionUid;
    }

    public String getQuestionNickname() {
        return questionNickname;
    }

    public void setQuestionNickname(String questionNickname) {
        this.questionNickname = questionNickname;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getAnswerTime() {
        return answerTime;
    }

    public void setAnswerTime(long answerTime) {
        this.answerTime = answerTime;
    }

    /**
     * Prefers the stored goldPrice. If it is not positive and amount is, it multiplies amount by
     * the account service's price rate; for example, goldPrice 0, amount 5 and rate 10 give 50.
     * When neither is positive, it returns goldPrice as stored, even if that is negative.
     */
    public long getGoldPrice() {
        if(goldPrice>0) {
            return goldPrice;
        }else if(amount>0){
            // The ServiceLocator lookup happens only on this branch, so a bean with a positive
            // goldPrice never touches the account service.
            return amount * ServiceLocator.getInstance().getAccountService().getPriceRate();
        }
        return goldPrice;
    }

    public void setGoldPrice(long goldPrice) {
        this.goldPrice = goldPrice;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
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

    public String getRoomTitle() {
        return roomTitle;
    }

    public void setRoomTitle(String roomTitle) {
        this.roomTitle = roomTitle;
    }

    public long getQuestionId() {
        return questionId;
    }

    public void setQuestionId(long questionId) {
        this.questionId = questionId;
    }

    public String getAnswerNickname() {
        return answerNickname;
    }

    public void setAnswerNickname(String answerNickname) {
        this.answerNickname = answerNickname;
    }

    public long getShareCount() {
        return shareCount;
    }

    public void setShareCount(long shareCount) {
        this.shareCount = shareCount;
    }

    public long getPayCount() {
        return payCount;
    }

    public void setPayCount(long payCount) {
        this.payCount = payCount;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public String getPayGoldPrice() {
        return payGoldPrice;
    }

    public void setPayGoldPrice(String payGoldPrice) {
        this.payGoldPrice = payGoldPrice;
    }

    @Override
    public String toString() {
        // Leaves out videoUrl, the VIP fields, the fans-group objects and all avatar-frame lists.
        return "DataQuestionBean{" +
                ", roomId=" + roomId +
                ", answerUid=" + answerUid +
                ", questionUid=" + questionUid +
                ", questionNickname='" + questionNickname + '\'' +
                ", createTime=" + createTime +
                ", answerTime=" + answerTime +
                ", amount=" + amount +
                ", goldPrice=" + goldPrice +
                ", content='" + content + '\'' +
                ", status=" + status +
                ", answerHeadUrl='" + answerHeadUrl + '\'' +
                ", questionHeadUrl='" + questionHeadUrl + '\'' +
                ", roomTitle='" + roomTitle + '\'' +
                ", questionId=" + questionId +
                ", answerNickname='" + answerNickname + '\'' +
                ", shareCount=" + shareCount +
                ", payCount=" + payCount +
                ", payAmount='" + payAmount + '\'' +
                ", payGoldPrice='" + payGoldPrice + '\'' +
                '}';
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public byte getQuestionIsVip() {
        return questionIsVip;
    }

    public void setQuestionIsVip(byte questionIsVip) {
        this.questionIsVip = questionIsVip;
    }

    public String getQuestionVipInfo() {
        return questionVipInfo;
    }

    public void setQuestionVipInfo(String questionVipInfo) {
        this.questionVipInfo = questionVipInfo;
    }

    public List<DataAvatarFrame> getQuestionAvatarFrameList() {
        return questionAvatarFrameList;
    }

    public void setQuestionAvatarFrameList(List<DataAvatarFrame> questionAvatarFrameList) {
        this.questionAvatarFrameList = questionAvatarFrameList;
    }

    public List<DataAvatarFrame> getAnswerAvatarFrameList() {
        return answerAvatarFrameList;
    }

    public void setAnswerAvatarFrameList(List<DataAvatarFrame> answerAvatarFrameList) {
        this.answerAvatarFrameList = answerAvatarFrameList;
    }

    /**
     * Returns a list that holds exactly one decor frame. Its URL comes from the only asker frame
     * when there is one, and from the frame at index getRandom().nextInt(len) when there are
     * several. When the asker frame list is null or empty, the URL is null.
     */
    public List<DataIMAvatarDecorFrame> getRandomAvatarDecor() {
        final List<DataIMAvatarDecorFrame> avatarDecorList = new ArrayList<>();
        final List<DataAvatarFrame> avatarFrameList = getQuestionAvatarFrameList();
        String url = null;
        if (avatarFrameList != null && avatarFrameList.size() > 0) {
            int len = avatarFrameList.size();
            // With a single frame, the random draw is skipped.
            if (len == 1) {
                url = avatarFrameList.get(0).getPicUrl();
            } else {
                url = avatarFrameList.get(getRandom().nextInt(len)).getPicUrl();
            }
        }
        DataIMAvatarDecorFrame avatarDecorFrame = new DataIMAvatarDecorFrame();
        avatarDecorFrame.setUrl(url);
        avatarDecorList.add(avatarDecorFrame);

        return avatarDecorList;
    }

    /**
     * Static, so all instances share one generator, which getRandom creates on first use.
     */
    private static RandomGenerator random;

    /**
     * Creates the generator on the first call and returns that same instance on later calls.
     */
    private RandomGenerator getRandom() { // 获得随机数
        if (random == null) {
            random = new RandomGenerator();
        }
        return random;
    }

    /**
     * The id is questionUid, and the head portrait URL is built by StringUtils.getHeadPortraitUrl
     * from that uid rather than taken from questionHeadUrl. Only the first avatarFrame entry's URL
     * becomes a one-item avatar frame list. When avatarFrame is null or empty, the DataLogin gets
     * no avatar frame list.
     */
    public DataLogin questionBeanToDataLogin() {
        DataLogin dataLogin = new DataLogin();
        dataLogin.setId(getQuestionUid());
        dataLogin.setHeadPortraitUrl(StringUtils.getHeadPortraitUrl(getQuestionUid()));
        List<DataIMAvatarDecorFrame> avatarFrameList = getAvatarFrame();
        if (avatarFrameList != null && avatarFrameList.size() > 0) {
            DataAvatarFrame avatarFrame = new DataAvatarFrame();
            avatarFrame.setPicUrl(avatarFrameList.get(0).getUrl());
            List<DataAvatarFrame> avatarFrameList1 = new ArrayList<>();
            avatarFrameList1.add(avatarFrame);
            dataLogin.setAvatarFrameList(avatarFrameList1);
        }
        return dataLogin;
    }
}
