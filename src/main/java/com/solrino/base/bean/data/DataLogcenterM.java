/*
 * Holds the attributes of one logged event as private fields with getter and setter pairs. The
 * field names and notes cover chat messages, rooms and live streams, questions and answers, three
 * mic seats, gifts and payments, video and effect resources, sharing and card draws. Each getter
 * returns its field and each setter stores its argument unchanged, with no checks, defaults or
 * derived values. Most fields are boxed types that stay null until set, while price and
 * communicatePrice are primitives that start at zero. Setters return void except setFeedType and
 * setOssResult, which return the instance so calls can be chained.
 */
package com.solrino.base.bean.data;

/**
 * 日志实体类
 */
public class DataLogcenterM implements BaseData {

	
	/**
	 * Declared ahead of the other fields together with its accessors; it is a plain String, and no
	 * set of allowed values is enforced on it.
	 */
	private String userType; //用户类型

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}


	private String content; //内容
	private String sender; //发送人
	private String picUrl; //表情图片
	
	private String roomid; //roomID
	private String functype; //弹层卡片类型

	private String uid; //用户ID或者悠心号
	private String tag; //日志再加标签，用这个字段
	/**
	 * Kept apart from isPaid below, and neither is derived from the other. As a boxed Integer,
	 * getPaid can return null, and unboxing that into an int throws NullPointerException.
	 */
	private Integer paid;
	/**
	 * Primitive double, so an unset price reads 0.0 and cannot be told apart from a real zero,
	 * unlike the boxed numeric fields, which read null.
	 */
	private double price;
	private String result; //返回值
	private String roomStatus;

	private String key; //作为请求参数来进行展现

	private String questionId; //问题的ID
	private String questionUid; //被提问者的UID
	private String questionName; //被提问的名字
	private String questionHeadUrl; //被提问的头像
	

	private String answerUid; //回答问题的用户
	private String answerName; //回答者的名字
	private String answerHeadUrl; //回答者的头像

	private String asker; //提问者

	private Integer prelive;
	private Long live_start_time; //直播开始时间

	private String pullStreamAddress; //拉流地址
	private String IMType; //上行下行消息
	private String uiType; //消息类型
	private String receiver; //接收人
	private String videoid;

	//上麦用户信息
	private String micer1Uid;
	/**
	 * Seat data is held as three fixed groups of uid, name and head URL (micer1 to micer3) rather
	 * than a list. Each group is set and read on its own, and a fourth seat would need new fields
	 * and accessors.
	 */
	private String micer1Name;
	private String micer1HeadUrl;
	private String micer2Uid;
	private String micer2Name;
	private String micer2HeadUrl;
	private String micer3Uid;
	private String micer3Name;
	private String micer3HeadUrl;

	private String giftId; //礼物ID
	/**
	 * Prices in this class use mixed types: price is double, giftPrice Integer, communicatePrice
	 * float and questionPrice Long. Moving a value between them needs explicit conversion or
	 * unboxing.
	 */
	private Integer giftPrice; //礼物价格
	private Integer level; //用户等级
	private Integer doubleCount;       //双倍连击数
	private Integer isDoubleHit;       //是否双倍连击
	private Integer giftCount;       //礼物个数
	/**
	 * The codes 1 to 3 are not checked when set, so any Integer, including null, is stored.
	 */
	private Integer isPaid; //1:支付失败  2:支付成功但未存入音豆  3: 充值失败
	private String toast; //充值失败弹窗
	
	private String communicateId; //畅聊活动ID
	private String communicator;  //畅聊嘉宾UID
	/**
	 * Primitive float, so it starts at 0.0 rather than null; see its accessors for the boxing this
	 * causes.
	 */
	private float communicatePrice;
	private Long questionPrice; //开启悬赏模式的价格

	private String cotegoryid;

	private Integer manneger;
	private String goodsid;
	private String payChannel;

	/**
	 * id, tb, te and duration are boxed Long values that read null until set; duration is its own
	 * field and is not computed from tb and te here.
	 */
	private Long id;
	private String number;
	private String name; 
	private Long tb;
	private String verify_code;
	private Long te;
	private Long duration; //时长，单位：秒

	private String player_info;
	private String action_effect;
	private String time_effect;
	/**
	 * Its accessors are getTargetRoomid and setTargetRoomid, not the underscore form that
	 * player_info, action_effect and time_effect keep. For this field, the field name and the
	 * accessor name differ.
	 */
	private String target_roomid;
	private String videoUrl;
	private String blockReason; //视频封禁理由

	private String mt;
	private String card_uid; //连麦点击卡片的uid（操作人uid）
	private String type;
	private Integer count;
	private String author;
	private Integer likeCount;
	private String sourceType;  //资源属性类型
	private String source;
	private String resource_version; //特效的版本
	private String resource_name; //特效的名称

	private String magicStatus;
	private String magicID;
	private String magicRaw;
	private String topic;
	private String maskName;
	private String textStickerName;
	private String contentId;
	private String shareChannel; //分享的渠道
	
	private String sessionId;
	/**
	 * The numeric codes noted here, and those on failReason and ossResult, are held as Strings.
	 * They are compared as text ("1", not 1) and read null until set.
	 */
	private String msgType; //消息类型, 1:文字息，2：图片消息

	private String msgId;

	private String materialName; //贴纸的名字

	private String failReason;  //昵称修改失败原因，0昵称长度不合法，1昵称包含屏蔽词，2其他错误
	
	private String mixContent; //文本和图片的综合体
	
	private String isScreenShotShare; //分享的是截屏还是视频
	
	/**
	 * fragmentId and gachaId are Long while the other ids in this class, such as roomid, uid and
	 * giftId, are Strings, so values do not pass between them without conversion.
	 */
	private Long fragmentId; //抽卡的时候的卡片id
	private Long gachaId; //抽卡的时候的卡池id
	/**
	 * Boxed, so null (never set) stays distinct from 0, the ordinary draw code.
	 */
	private Integer gachaNum; //抽卡的时候的抽卡次数和状态 0：普通，1，双倍，2：十连

	public String getMsgType() {
		return msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getMaterialName() {
		return materialName;
	}

	public void setMaterialName(String materialName) {
		this.materialName = materialName;
	}

	public String getFailReason() {
		return failReason;
	}

	public void setFailReason(String failReason) {
		this.failReason = failReason;
	}

	public String getMixContent() {
		return mixContent;
	}

	public void setMixContent(String mixContent) {
		this.mixContent = mixContent;
	}

	public String getMaskName() {
		return maskName;
	}

	public void setMaskName(String maskName) {
		this.maskName = maskName;
	}

	public String getTextStickerName() {
		return textStickerName;
	}

	public void setTextStickerName(String textStickerName) {
		this.textStickerName = textStickerName;
	}

	public String getAction_effect() {
		return action_effect;
	}

	public void setAction_effect(String action_effect) {
		this.action_effect = action_effect;
	}

	public String getTime_effect() {
		return time_effect;
	}

	public void setTime_effect(String time_effect) {
		this.time_effect = time_effect;
	}

	public String getTargetRoomid() {
		return target_roomid;
	}

	public void setTargetRoomid(String target_roomid) {
		this.target_roomid = target_roomid;
	}

	public String getPlayer_info() {
		return player_info;
	}
	public void setPlayer_info(String player_info) {
		this.player_info = player_info;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Long getTb() {
		return tb;
	}
	public void setTb(Long tb) {
		this.tb = tb;
	}
	
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public String getVerify_code() {
		return verify_code;
	}
	public void setVerify_code(String verify_code) {
		this.verify_code = verify_code;
	}
	public Long getTe() {
		return te;
	}
	public void setTe(Long te) {
		this.te = te;
	}
	public Long getDuration() {
		return duration;
	}
	public void setDuration(Long duration) {
		this.duration = duration;
	}
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public Integer getPaid() {
		return paid;
	}
	public void setPaid(Integer paid) {
		this.paid = paid;
	}
	public double getPrice() {
		return price;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public Integer getPrelive() {
		
		return prelive;
	}
	public void setPrelive(Integer prelive) {
		this.prelive = prelive;
	}
	public Long getLive_start_time() {
		return live_start_time;
	}
	public void setLive_start_time(Long live_start_time) {
		this.live_start_time = live_start_time;
	}
	public String getRoomid() {
		return roomid;
	}
	public void setRoomid(String roomid) {
		this.roomid = roomid;
	}
	public String getFunctype() {
		return functype;
	}
	public void setFunctype(String functype) {
		this.functype = functype;
	}
	public String getRoomStatus() {
		return roomStatus;
	}
	public void setRoomStatus(String roomStatus) {
		this.roomStatus = roomStatus;
	}
	public String getIMType() {
		return IMType;
	}
	/**
	 * No this. prefix is needed because the parameter iMType differs in case from the field
	 * IMType, so the bare name IMType refers to the field.
	 */
	public void setIMType(String iMType) {
	
		IMType = iMType;
	}
	
	public String getUiType() {
		return uiType;
	}
	public void setUiType(String uiType) {
		this.uiType = uiType;
	}
	public String getReceiver() {
		return receiver;
	}
	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}
	public Integer getLevel() {
		return level;
	}
	public void setLevel(Integer level) {
		this.level = level;
	}
	public Integer getManneger() {
		return manneger;
	}
	public void setManneger(Integer manneger) {
		this.manneger = manneger;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getSender() {
		return sender;
	}
	public void setSender(String sender) {
		this.sender = sender;
	}
	public String getPicUrl() {
		return picUrl;
	}
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
	public String getQuestionId() {
		return questionId;
	}
	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}
	public String getQuestionUid() {
		return questionUid;
	}
	public void setQuestionUid(String questionUid) {
		this.questionUid = questionUid;
	}
	public String getQuestionName() {
		return questionName;
	}
	public void setQuestionName(String questionName) {
		this.questionName = questionName;
	}
	public String getQuestionHeadUrl() {
		return questionHeadUrl;
	}
	public void setQuestionHeadUrl(String questionHeadUrl) {
		this.questionHeadUrl = questionHeadUrl;
	}
	public String getAnswerUid() {
		return answerUid;
	}
	public void setAnswerUid(String answerUid) {
		this.answerUid = answerUid;
	}
	public String getAnswerName() {
		return answerName;
	}
	public void setAnswerName(String answerName) {
		this.answerName = answerName;
	}
	public String getAnswerHeadUrl() {
		return answerHeadUrl;
	}
	public void setAnswerHeadUrl(String answerHeadUrl) {
		this.answerHeadUrl = answerHeadUrl;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getMicer1Uid() {
		return micer1Uid;
	}
	public void setMicer1Uid(String micer1Uid) {
		this.micer1Uid = micer1Uid;
	}
	public String getMicer1Name() {
		return micer1Name;
	}
	public void setMicer1Name(String micer1Name) {
		this.micer1Name = micer1Name;
	}
	public String getMicer1HeadUrl() {
		return micer1HeadUrl;
	}
	public void setMicer1HeadUrl(String micer1HeadUrl) {
		this.micer1HeadUrl = micer1HeadUrl;
	}
	
	public String getMicer2Uid() {
		return micer2Uid;
	}
	public void setMicer2Uid(String micer2Uid) {
		this.micer2Uid = micer2Uid;
	}
	public String getMicer2Name() {
		return micer2Name;
	}
	public void setMicer2Name(String micer2Name) {
		this.micer2Name = micer2Name;
	}
	public String getMicer2HeadUrl() {
		return micer2HeadUrl;
	}
	public void setMicer2HeadUrl(String micer2HeadUrl) {
		this.micer2HeadUrl = micer2HeadUrl;
	}
	public String getMicer3Uid() {
		return micer3Uid;
	}
	public void setMicer3Uid(String micer3Uid) {
		this.micer3Uid = micer3Uid;
	}
	public String getMicer3Name() {
		return micer3Name;
	}
	public void setMicer3Name(String micer3Name) {
		this.micer3Name = micer3Name;
	}
	public String getMicer3HeadUrl() {
		return micer3HeadUrl;
	}
	public void setMicer3HeadUrl(String micer3HeadUrl) {
		this.micer3HeadUrl = micer3HeadUrl;
	}
	public String getGiftId() {
		return giftId;
	}
	public void setGiftId(String giftId) {
		this.giftId = giftId;
	}
	public Integer getGiftPrice() {
		return giftPrice;
	}
	public void setGiftPrice(Integer giftPrice) {
		this.giftPrice = giftPrice;
	}
	public Integer getDoubleCount() {
		return doubleCount;
	}
	public void setDoubleCount(Integer doubleCount) {
		this.doubleCount = doubleCount;
	}
	public Integer getIsDoubleHit() {
		return isDoubleHit;
	}
	public void setIsDoubleHit(Integer isDoubleHit) {
		this.isDoubleHit = isDoubleHit;
	}
	public Integer getGiftCount() {
		return giftCount;
	}
	public void setGiftCount(Integer giftCount) {
		this.giftCount = giftCount;
	}
	public Integer getIsPaid() {
		return isPaid;
	}
	public void setIsPaid(Integer isPaid) {
		this.isPaid = isPaid;
	}
	public String getToast() {
		return toast;
	}
	public void setToast(String toast) {
		this.toast = toast;
	}
	public String getCommunicateId() {
		return communicateId;
	}
	public void setCommunicateId(String communicateId) {
		this.communicateId = communicateId;
	}
	public String getCommunicator() {
		return communicator;
	}
	public void setCommunicator(String communicator) {
		this.communicator = communicator;
	}
	/**
	 * Return type is Float while the field is float, so each call boxes the value; the result is
	 * never null and is 0.0 when the setter was never called.
	 */
	public Float getCommunicatePrice() {
		return communicatePrice;
	}
	/**
	 * Takes a primitive float, so passing a null Float here throws NullPointerException while
	 * unboxing, before anything is stored.
	 */
	public void setCommunicatePrice(float communicatePrice) {
		this.communicatePrice = communicatePrice;
	}
	public Long getQuestionPrice() {
		return questionPrice;
	}
	public void setQuestionPrice(Long questionPrice) {
		this.questionPrice = questionPrice;
	}
	public String getAsker() {
		return asker;
	}
	public void setAsker(String asker) {
		this.asker = asker;
	}
	public String getPullStreamAddress() {
		return pullStreamAddress;
	}
	public void setPullStreamAddress(String pullStreamAddress) {
		this.pullStreamAddress = pullStreamAddress;
	}
	public String getGoodsid() {
		return goodsid;
	}
	public void setGoodsid(String goodsid) {
		this.goodsid = goodsid;
	}
	public String getPayChannel() {
		return payChannel;
	}
	public void setPayChannel(String payChannel) {
		this.payChannel = payChannel;
	}
	public String getCotegoryid() {
		return cotegoryid;
	}
	public void setCotegoryid(String cotegoryid) {
		this.cotegoryid = cotegoryid;
	}
	public String getMt() {
		return mt;
	}
	public void setMt(String mt) {
		this.mt = mt;
	}
	public String getCard_uid() {
		return card_uid;
	}
	public void setCard_uid(String card_uid) {
		this.card_uid = card_uid;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public Integer getCount() {
		return count;
	}
	public void setCount(Integer count) {
		this.count = count;
	}
	public String getVideoid() {
		return videoid;
	}
	public void setVideoid(String videoid) {
		this.videoid = videoid;
	}
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public Integer getLikeCount() {
		return likeCount;
	}
	public void setLikeCount(Integer likeCount) {
		this.likeCount = likeCount;
	}
	public String getSourceType() {
		return sourceType;
	}
	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public String getResource_version() {
		return resource_version;
	}
	public void setResource_version(String resource_version) {
		this.resource_version = resource_version;
	}
	public String getResource_name() {
		return resource_name;
	}
	public void setResource_name(String resource_name) {
		this.resource_name = resource_name;
	}
	public String getMagicStatus() {
		return magicStatus;
	}
	public void setMagicStatus(String magicStatus) {
		this.magicStatus = magicStatus;
	}
	public String getMagicID() {
		return magicID;
	}
	public void setMagicID(String magicID) {
		this.magicID = magicID;
	}
	public String getMagicRaw() {
		return magicRaw;
	}
	public void setMagicRaw(String magicRaw) {
		this.magicRaw = magicRaw;
	}
	public String getTopic() {
		return topic;
	}
	public void setTopic(String topic) {
		this.topic = topic;
	}
	public String getContentId() {
		return contentId;
	}
	public void setContentId(String contentId) {
		this.contentId = contentId;
	}
	public String getShareChannel() {
		return shareChannel;
	}
	public void setShareChannel(String shareChannel) {
		this.shareChannel = shareChannel;
	}
	public String getIsScreenShotShare() {
		return isScreenShotShare;
	}
	public void setIsScreenShotShare(String isScreenShotShare) {
		this.isScreenShotShare = isScreenShotShare;
	}
	public String getBlockReason() {
		return blockReason;
	}
	public void setBlockReason(String blockReason) {
		this.blockReason = blockReason;
	}
	public String getVideoUrl() {
		return videoUrl;
	}
	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getFeedType() {
		return feedType;
	}

	/**
	 * Returns this so calls chain, e.g. new DataLogcenterM().setFeedType(a).setOssResult(b); a
	 * void setter can only end such a chain.
	 */
	public DataLogcenterM setFeedType(String feedType) {
		this.feedType = feedType;
		return this;
	}

	/**
	 * Declared after the accessors that use them; Java resolves fields anywhere in the class body,
	 * so this order has no effect.
	 */
	private String feedType; //视频详情的视频来源
	private String ossResult; //上传成功ossResult=1,上传失败ossResult=0


	public String getOssResult() {
		return ossResult;
	}

	/**
	 * Chains like setFeedType and stores the text unchanged, so values other than "1" and "0" are
	 * accepted too.
	 */
	public DataLogcenterM setOssResult(String ossResult) {
		this.ossResult = ossResult;
		return this;
	}

	public Long getFragmentId() {
		return fragmentId;
	}

	public void setFragmentId(Long fragmentId) {
		this.fragmentId = fragmentId;
	}

	public Long getGachaId() {
		return gachaId;
	}

	public void setGachaId(Long gachaId) {
		this.gachaId = gachaId;
	}

	public Integer getGachaNum() {
		return gachaNum;
	}

	public void setGachaNum(Integer gachaNum) {
		this.gachaNum = gachaNum;
	}
}
