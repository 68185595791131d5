/*
 * Holds the app's settings record: version and download text, many feature switches, level
 * thresholds, upload limits, heartbeat values and a few nested objects and lists, all exposed
 * through plain getters and setters that store or return the field unchanged. A freshly built
 * instance is not all zero: the two message gaps start at 120, the level thresholds at 70 and 2,
 * and pushSwitch, kilaNovelGuide and youthModeSwitch start true. Two int flags, shieldSwitch and
 * chatSupportAudio, are also read as booleans through helpers that test for exactly 1. No method
 * validates, copies or synchronizes anything, so list and object fields share the caller's
 * references.
 */
package com.solrino.base.bean.data;

import java.util.List;

/**
 * 相关配置
 */
public class DataConfiguration implements BaseData {
    /**
     * If instances are written with Java serialization, this id must stay the same for copies
     * written earlier to be read back; changing it makes them fail to load.
     */
    private static final long serialVersionUID = -6789132879209699868L;

    /**
     * 默认撤回间隔
     */
    public static final int DEFAULT_MSG_WITHDRAW_LIMIT = 120;

    /**
     * 默认重编辑间隔
     */
    public static final int DEFAULT_MSG_REEDIT_LIMIT = 120;

    /**
     * 高于这个等级的不提示。
     */
    public static final int DEFAULT_HIGH_LEVEL = 70;

    /**
     * 低于这个等级的不提示。
     */
    public static final int DEFAULT_COMMENT_LEVEL = 2;

    /**
     * 最新android版本
     */
    private String latestVersion;

    /**
     * 标题
     */
    private String title;

    /**
     * 是否隐藏0:隐藏、1：显示
     */
    private String hide;

    /**
     * 图片路径
     */
    private String picturePath;

    /**
     * 描述
     */
    private String description;

    /**
     * 下载路径
     */
    private String downloadUrl;

    /**
     * 引擎版本更新策略
     */
    private String engineUpdateSwitch;

    /**
     * 房间进场动画等级：小于这个等级的不执行进场动画
     */
    private int enterRoomSELevel;
    /**
     * 是否有充值活动
     */
    private boolean hasChargeActivity = false;
    /**
     * 小说排行榜页面开关
     */
    private boolean novelRanklistSwitch;

    /**
     * 默认撤回间隔
     */
    private int canWithDrawGap = DEFAULT_MSG_WITHDRAW_LIMIT;

    /**
     * 默认重编辑间隔
     */
    private int canReEditGap = DEFAULT_MSG_REEDIT_LIMIT;


    /**
     * 是否已注册
     */
    private boolean hasRegistered;

    /**
     * 分享微信开关
     */
    private boolean weixinShareSwitch;

    /**
     * 是否是超级明星的开关: 0关闭, 1 打开
     */
    private int superStarSignSwitch;

    /**
     * 用户排序中高于这个等级的不提示。
     */
    private int highLevel = DEFAULT_HIGH_LEVEL;

    /**
     * 弹幕中低于这个等级的不提示。
     */
    private int commentLevel = DEFAULT_COMMENT_LEVEL;

    /**
     * 是否拉新站内屏蔽 0 关闭（不屏蔽），1 开启
     */
    private int shieldSwitch;

    /**
     * 是否展示前往新版关注列表（关注界面和关注回访）；0 关闭，1 开启
     */
    private int attentionDefaultIndexFlag;

    /**
     * 是否可更新用户信息
     */
    private boolean updateUserInfoSwitch = false;

    /**
     * 小说开关
     */
    private boolean novelWriteSwitch = false;

    /**
     * 房间分类列表
     */
    private List<DataCategoryItem> roomTagList;

    /**
     * 是否推送消息到icon上
     */
    private boolean pushSwitch = true;

    /**
     * 是否展示前往新版的描述
     */
    private String updateUserInfoDesc;

    /**
     * Starts as true on a new instance, unlike the other flags here that have no initializer and
     * so start false.
     */
    private boolean kilaNovelGuide = true;

    /**
     * Separate from uploadSwitch below; the two are set and read on their own and nothing here
     * ties one to the other.
     */
    private boolean forceUploadSwitch;

    /**
     * 上传
     */
    private boolean uploadSwitch;

    /**
     * 直播礼物与书币汇率
     */
    private int exchangeRate;

    /**
     * 弹幕处是否支持语音
     */
    private int chatSupportAudio;

    /**
     * 是否在rank页面展示PK 记录切换入口
     */
    private boolean showPkHistoryRankEntry;

    /**
     * 是否在rank页面展示PK 入口
     */
    private boolean showPkInRankCenter;

    /**
     * A plain int code that this class never interprets: no named values, no range check, 0 until
     * set.
     */
    private int videoRoomFuncType;

    /**
     * 进入房间信息
     */
    private List<DataEnterRoomInfoMessage> enterRoomInfoMessage;


    /**
     * These three fields keep the "is" prefix while their accessors drop it, so a mapper that
     * reads fields sees isShowAudioNew and one that reads bean accessors sees showAudioNew;
     * renaming either side changes the name the other tools see.
     */
    private boolean isShowAudioNew;

    private boolean isShowImgTxtNew;

    private boolean isShowChatNew;

    /**
     * A boolean switch kept apart from the int shieldSwitch; nothing in this class reads one from
     * the other.
     */
    private boolean laxinSwitcher;

    /**
     * 连载作品单次发布最大章节数
     */
    private int chapterPublishMaxNum;

    /**
     * 接龙群发布置顶数量
     */
    private int groupTopNum;

    /**
     * 接龙群发布推荐数量
     */
    private int groupRecommendNum;

    /**
     * 已注册的用户是否优先审核小说作品
     */
    private boolean novelPriorityAudit;

    /**
     * Read through getInvitationSwitch rather than an is-prefixed getter, and kept separate from
     * invitationEventSwitch further down.
     */
    private boolean invitationSwitch;

    /**
     * The anchor-living and default heartbeat values are stored as given with no range check, so
     * zero or negative values pass straight through to callers.
     */
    private int imAnchorLivingHeartbeat;

    private int imDefaultHeartbeat;

    /**
     * Kept as a long with no clamping, so a negative offset is stored unchanged.
     */
    private long startTimeStampOffset;


    /**
     * 是否开启邀请活动
     */
    private boolean invitationEventSwitch;

    /**
     * 是否支持微信重新续费
     */
    private boolean weChatRenewalSwitch;

    /**
     * 视频上传时长限制
     */
    private long uploadVideoDurationLimit;

    /**
     * 粉丝团房间公告
     */
    private DataFansGroupNotice fansGroupNotice;

    /**
     * 是否开启青少年模式
     */
    private boolean youthModeSwitch = true;

    /**
     * 青少年模式状态
     */
    private int youthModeStatus;

    /**
     * 没关注用户主页退出直播间 默认切换到推荐下面 true切  false不切
     */
    private boolean isRecommendDefaultIndex;

    /**
     * 是否需要展示青少年模式弹窗 默认false, 不需要展示
     */
    private boolean showProtocolWindow;

    /**
     * 最新的青少年模式协议版本号
     */
    private int latestProtocolVersion;

    /**
     * Starts false; set only through setRoomTabPurplePoint.
     */
    private boolean roomTabPurplePoint;

    /**
     * Float threshold stored without bounds; it reads 0.0f until a setter runs.
     */
    private float talkerAudioCutMiniDb;

    /**
     * The explicit false matches the Java default for boolean, so the initializer does not change
     * a new instance.
     */
    private boolean indexSupportChoiceList = false;

    /**
     * 上传作品音频限制
     */
    private long uploadAudioDurationLimit;

    /**
     * Paired with uploadAudioDurationLimit above; both are longs that start at 0 and are never
     * checked here.
     */
    private long uploadAudioSizeLimit;

    private boolean piaScriptSwitcher;

    /**
     * Nested object that stays null until setBigGiftSwitcher runs, so callers must check for null
     * before reading from it.
     */
    private DataBigGiftSwitcher bigGiftSwitcher;

    /**
     * Starts false; read through isRadioDramaShowExchangeButton.
     */
    private boolean radioDramaShowExchangeButton;

    /**
     * 展示广播剧书币解锁情况
     */
    public boolean showRadioDramaBuyCount;

    /**
     * Starts false; only its accessor pair reads or writes it.
     */
    private boolean dressUpCenterSwitcher;

    private boolean updPwdTipSwitcher;

    /**
     * Returns the field as stored; no default other than false.
     */
    public boolean isRadioDramaShowExchangeButton() {
        return radioDramaShowExchangeButton;
    }

    public void setRadioDramaShowExchangeButton(boolean radioDramaShowExchangeButton) {
        this.radioDramaShowExchangeButton = radioDramaShowExchangeButton;
    }

    /**
     * Returns the stored flag; false on a new instance.
     */
    public boolean isRoomTabPurplePoint() {
        return roomTabPurplePoint;
    }

    public void setRoomTabPurplePoint(boolean roomTabPurplePoint) {
        this.roomTabPurplePoint = roomTabPurplePoint;
    }

    /**
     * Returns the raw float with no unit conversion.
     */
    public float getTalkerAudioCutMiniDb() {
        return talkerAudioCutMiniDb;
    }

    public void setTalkerAudioCutMiniDb(float talkerAudioCutMiniDb) {
        this.talkerAudioCutMiniDb = talkerAudioCutMiniDb;
    }

    /**
     * Any int is stored and returned as is; unlike shieldSwitch there is no helper that turns 1
     * into true here.
     */
    public int getSuperStarSignSwitch() {
        return superStarSignSwitch;
    }

    public void setSuperStarSignSwitch(int superStarSignSwitch) {
        this.superStarSignSwitch = superStarSignSwitch;
    }

    /**
     * audioPath is declared further down the class; Java lets methods use a field wherever it
     * appears in the body.
     */
    public String getAudioPath() {
        return audioPath;
    }

    /**
     * Raw int; isAudioSupport gives the boolean view of this value.
     */
    public int getChatSupportAudio() {
        return chatSupportAudio;
    }

    public void setChatSupportAudio(int chatSupportAudio) {
        this.chatSupportAudio = chatSupportAudio;
    }

    /**
     * Stores the path string as given, including null or empty.
     */
    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    /**
     * Returns the raw code; see the field comment above.
     */
    public int getVideoRoomFuncType() {
        return videoRoomFuncType;
    }

    public void setVideoRoomFuncType(int videoRoomFuncType) {
        this.videoRoomFuncType = videoRoomFuncType;
    }

    /**
     * 语音
     */
    private String audioPath;

    /**
     * 是否拉新站内屏蔽 0 关闭（不屏蔽），1 开启
     */
    public int getShieldSwitch() {
        // Raw stored value; isShieldSwitchOpen gives the boolean view.
        return shieldSwitch;
    }

    public void setShieldSwitch(int shieldSwitch) {
        this.shieldSwitch = shieldSwitch;
    }

    /**
     * 是否拉新站内屏蔽
     *
     * @return true 需要屏蔽， false 不需要屏蔽
     */
    public boolean isShieldSwitchOpen() {
        // True only for exactly 1: a stored 1 gives true, while 0, 2 or -1 all give false.
        return shieldSwitch == 1;
    }

    /**
     * Starts false on a new instance.
     */
    public boolean isUpdateUserInfoSwitch() {
        return updateUserInfoSwitch;
    }

    public void setUpdateUserInfoSwitch(boolean updateUserInfoSwitch) {
        this.updateUserInfoSwitch = updateUserInfoSwitch;
    }

    /**
     * Returns the text as stored; it stays null until setUpdateUserInfoDesc runs.
     */
    public String getUpdateUserInfoDesc() {
        return updateUserInfoDesc;
    }

    public void setUpdateUserInfoDesc(String updateUserInfoDesc) {
        this.updateUserInfoDesc = updateUserInfoDesc;
    }

    /**
     * Starts at DEFAULT_HIGH_LEVEL, 70, until a setter overrides it.
     */
    public int getHighLevel() {
        return highLevel;
    }

    public void setHighLevel(int highLevel) {
        this.highLevel = highLevel;
    }

    /**
     * Starts at DEFAULT_COMMENT_LEVEL, 2, until a setter overrides it.
     */
    public int getCommentLevel() {
        return commentLevel;
    }

    public void setCommentLevel(int commentLevel) {
        this.commentLevel = commentLevel;
    }

    /**
     * 是否展示前往新版关注列表（关注界面和关注回访）；0 关闭，1 开启
     */
    public int getAttentionDefaultIndexFlag() {
        // Only the raw int is offered; there is no boolean helper for this flag, so callers
        // compare the value themselves.
        return attentionDefaultIndexFlag;
    }

    public void setAttentionDefaultIndexFlag(int attentionDefaultIndexFlag) {
        this.attentionDefaultIndexFlag = attentionDefaultIndexFlag;
    }

    /**
     * 直播礼物与书币汇率
     */
    public int getExchangeRate() {
        // Raw int rate with no check for zero, so a caller dividing by it must guard against 0
        // itself.
        return exchangeRate;
    }

    public void setExchangeRate(int exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    /**
     * 是否推送消息到icon上
     */
    public boolean isPushSwitch() {
        // Starts true on a new instance.
        return pushSwitch;
    }

    public void setPushSwitch(boolean pushSwitch) {
        this.pushSwitch = pushSwitch;
    }

    public boolean isHasRegistered() {
        return hasRegistered;
    }

    public void setHasRegistered(boolean hasRegistered) {
        this.hasRegistered = hasRegistered;
    }

    /**
     * Kept as a String rather than a boolean, so callers compare its text.
     */
    public String getEngineUpdateSwitch() {
        return engineUpdateSwitch;
    }

    public void setEngineUpdateSwitch(String engineUpdateSwitch) {
        this.engineUpdateSwitch = engineUpdateSwitch;
    }

    /**
     * ugcForceUpgradeSwitch is declared just below these accessors.
     */
    public boolean isUgcForceUpgradeSwitch() {
        return ugcForceUpgradeSwitch;
    }

    public void setUgcForceUpgradeSwitch(boolean ugcForceUpgradeSwitch) {
        this.ugcForceUpgradeSwitch = ugcForceUpgradeSwitch;
    }

    /**
     * Returns the offset exactly as it was set.
     */
    public long getStartTimeStampOffset() {
        return startTimeStampOffset;
    }

    public void setStartTimeStampOffset(long startTimeStampOffset) {
        this.startTimeStampOffset = startTimeStampOffset;
    }

    /**
     * UGC强制升级开关
     */
    private boolean ugcForceUpgradeSwitch;

    public boolean isNovelWriteSwitch() {
        return novelWriteSwitch;
    }

    public void setNovelWriteSwitch(boolean novelWriteSwitch) {
        this.novelWriteSwitch = novelWriteSwitch;
    }

    /**
     * Returns the same list object that was passed to setRoomTagList, or null if none was set.
     */
    public List<DataCategoryItem> getRoomTagList() {
        return roomTagList;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes the caller makes to it
     * show through getRoomTagList.
     */
    public void setRoomTagList(List<DataCategoryItem> roomTagList) {
        this.roomTagList = roomTagList;
    }

    /**
     * Reads true unless a setter has cleared it.
     */
    public boolean isKilaNovelGuide() {
        return kilaNovelGuide;
    }

    public void setKilaNovelGuide(boolean kilaNovelGuide) {
        this.kilaNovelGuide = kilaNovelGuide;
    }

    /**
     * Independent of isUploadSwitch below.
     */
    public boolean isForceUploadSwitch() {
        return forceUploadSwitch;
    }

    public void setForceUploadSwitch(boolean forceUploadSwitch) {
        this.forceUploadSwitch = forceUploadSwitch;
    }

    public boolean isUploadSwitch() {
        return uploadSwitch;
    }

    public void setUploadSwitch(boolean uploadSwitch) {
        this.uploadSwitch = uploadSwitch;
    }

    /**
     * The six display setters from here on store their strings as given, with no trimming or null
     * check.
     */
    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setHide(String hide) {
        this.hide = hide;
    }

    public void setPicturePath(String picturePath) {
        this.picturePath = picturePath;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The value is a String, not a number, so callers compare its text against the values named in
     * the field comment.
     */
    public String getHide() {
        return hide;
    }

    public String getPicturePath() {
        return picturePath;
    }

    public String getDescription() {
        return description;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public boolean isWeixinShareSwitch() {
        return weixinShareSwitch;
    }

    public void setWeixinShareSwitch(boolean weixinShareSwitch) {
        this.weixinShareSwitch = weixinShareSwitch;
    }

    /**
     * Raw threshold; the comparison against a room level happens outside this class.
     */
    public int getEnterRoomSELevel() {
        return enterRoomSELevel;
    }

    public void setEnterRoomSELevel(int enterRoomSELevel) {
        this.enterRoomSELevel = enterRoomSELevel;
    }

    /**
     * Starts false because of its explicit initializer.
     */
    public boolean isHasChargeActivity() {
        return hasChargeActivity;
    }

    public void setHasChargeActivity(boolean hasChargeActivity) {
        this.hasChargeActivity = hasChargeActivity;
    }

    public boolean isNovelRanklistSwitch() {
        return novelRanklistSwitch;
    }

    public void setNovelRanklistSwitch(boolean novelRanklistSwitch) {
        this.novelRanklistSwitch = novelRanklistSwitch;
    }

    /**
     * Getter for the field isShowAudioNew.
     */
    public boolean isShowAudioNew() {
        return isShowAudioNew;
    }

    /**
     * Writes isShowAudioNew; the parameter name drops the prefix.
     */
    public void setShowAudioNew(boolean showAudioNew) {
        this.isShowAudioNew = showAudioNew;
    }

    public boolean isShowImgTxtNew() {
        return isShowImgTxtNew;
    }

    public void setShowImgTxtNew(boolean showImgTxtNew) {
        this.isShowImgTxtNew = showImgTxtNew;
    }

    public boolean isShowChatNew() {
        return isShowChatNew;
    }

    public void setShowChatNew(boolean showChatNew) {
        this.isShowChatNew = showChatNew;
    }

    public boolean isLaxinSwitcher() {
        return laxinSwitcher;
    }

    public void setLaxinSwitcher(boolean laxinSwitcher) {
        this.laxinSwitcher = laxinSwitcher;
    }

    /**
     * No upper or lower bound is applied; 0 until set.
     */
    public int getChapterPublishMaxNum() {
        return chapterPublishMaxNum;
    }

    public void setChapterPublishMaxNum(int chapterPublishMaxNum) {
        this.chapterPublishMaxNum = chapterPublishMaxNum;
    }

    @Override
    public String toString() {
        // Prints only the fields listed here, from latestVersion through roomTagList; later fields
        // such as the message gaps, level thresholds and youth-mode values never appear in this
        // string.
        return "DataConfiguration{" +
                "latestVersion='" + latestVersion + '\'' +
                ", title='" + title + '\'' +
                ", hide='" + hide + '\'' +
                ", picturePath='" + picturePath + '\'' +
                ", description='" + description + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", engineUpdateSwitch='" + engineUpdateSwitch + '\'' +
                ", enterRoomSELevel=" + enterRoomSELevel +
                ", hasChargeActivity=" + hasChargeActivity +
                ", novelRanklistSwitch=" + novelRanklistSwitch +
                ", hasRegistered=" + hasRegistered +
                ", weixinShareSwitch=" + weixinShareSwitch +
                ", forceUploadSwitch=" + forceUploadSwitch +
                ", uploadSwitch=" + uploadSwitch +
                ", roomTagList=" + roomTagList +
                '}';
    }

    /**
     * Raw count, with no check against groupTopNum or any range.
     */
    public int getGroupRecommendNum() {
        return groupRecommendNum;
    }

    public void setGroupRecommendNum(int groupRecommendNum) {
        this.groupRecommendNum = groupRecommendNum;
    }

    public int getGroupTopNum() {
        return groupTopNum;
    }

    public void setGroupTopNum(int groupTopNum) {
        this.groupTopNum = groupTopNum;
    }

    /**
     * Same test as isShieldSwitchOpen but on chatSupportAudio: 1 gives true, 0 or any other value
     * gives false.
     */
    public boolean isAudioSupport() {
        return chatSupportAudio == 1;
    }

    public boolean isNovelPriorityAudit() {
        return novelPriorityAudit;
    }

    public void setNovelPriorityAudit(boolean novelPriorityAudit) {
        this.novelPriorityAudit = novelPriorityAudit;
    }

    /**
     * The getter uses a "get" prefix for a boolean, so bean tools that look only for "is" getters
     * may not list this property.
     */
    public boolean getInvitationSwitch() {
        return invitationSwitch;
    }

    public void setInvitationSwitch(boolean invitationSwitch) {
        this.invitationSwitch = invitationSwitch;
    }

    /**
     * Returns the anchor-living heartbeat as stored.
     */
    public int getImAnchorLivingHeartbeat() {
        return imAnchorLivingHeartbeat;
    }

    public void setImAnchorLivingHeartbeat(int imAnchorLivingHeartbeat) {
        this.imAnchorLivingHeartbeat = imAnchorLivingHeartbeat;
    }

    /**
     * Returns the default heartbeat as stored.
     */
    public int getImDefaultHeartbeat() {
        return imDefaultHeartbeat;
    }

    public void setImDefaultHeartbeat(int imDefaultHeartbeat) {
        this.imDefaultHeartbeat = imDefaultHeartbeat;
    }

    public boolean isInvitationEventSwitch() {
        return invitationEventSwitch;
    }

    public void setInvitationEventSwitch(boolean invitationEventSwitch) {
        this.invitationEventSwitch = invitationEventSwitch;
    }

    public boolean isWeChatRenewalSwitch() {
        return weChatRenewalSwitch;
    }

    public void setWeChatRenewalSwitch(boolean weChatRenewalSwitch) {
        this.weChatRenewalSwitch = weChatRenewalSwitch;
    }

    public long getUploadVideoDurationLimit() {
        return uploadVideoDurationLimit;
    }

    public void setUploadVideoDurationLimit(long uploadVideoDurationLimit) {
        this.uploadVideoDurationLimit = uploadVideoDurationLimit;
    }

    /**
     * Returns the stored list reference; null until set.
     */
    public List<DataEnterRoomInfoMessage> getEnterRoomInfoMessage() {
        return enterRoomInfoMessage;
    }

    /**
     * Stores the caller's list directly, without copying it.
     */
    public void setEnterRoomInfoMessage(List<DataEnterRoomInfoMessage> enterRoomInfoMessage) {
        this.enterRoomInfoMessage = enterRoomInfoMessage;
    }

    public boolean isShowPkHistoryRankEntry() {
        return showPkHistoryRankEntry;
    }

    public void setShowPkHistoryRankEntry(boolean showPkHistoryRankEntry) {
        this.showPkHistoryRankEntry = showPkHistoryRankEntry;
    }

    public boolean isShowPkInRankCenter() {
        return showPkInRankCenter;
    }

    public void setShowPkInRankCenter(boolean showPkInRankCenter) {
        this.showPkInRankCenter = showPkInRankCenter;
    }

    /**
     * Returns null until setFansGroupNotice runs.
     */
    public DataFansGroupNotice getFansGroupNotice() {
        return fansGroupNotice;
    }

    public void setFansGroupNotice(DataFansGroupNotice fansGroupNotice) {
        this.fansGroupNotice = fansGroupNotice;
    }

    /**
     * Starts true on a new instance.
     */
    public boolean isYouthModeSwitch() {
        return youthModeSwitch;
    }

    public void setYouthModeSwitch(boolean youthModeSwitch) {
        this.youthModeSwitch = youthModeSwitch;
    }

    /**
     * Raw int status; 0 until set.
     */
    public int getYouthModeStatus() {
        return youthModeStatus;
    }

    public void setYouthModeStatus(int youthModeStatus) {
        this.youthModeStatus = youthModeStatus;
    }

    public boolean isRecommendDefaultIndex() {
        return isRecommendDefaultIndex;
    }

    /**
     * Assigns without "this." because the parameter name differs from the field name
     * isRecommendDefaultIndex.
     */
    public void setRecommendDefaultIndex(boolean recommendDefaultIndex) {
        isRecommendDefaultIndex = recommendDefaultIndex;
    }

    public boolean isShowProtocolWindow() {
        return showProtocolWindow;
    }

    public void setShowProtocolWindow(boolean showProtocolWindow) {
        this.showProtocolWindow = showProtocolWindow;
    }

    /**
     * Raw version number; this class never compares it with anything.
     */
    public int getLatestProtocolVersion() {
        return latestProtocolVersion;
    }

    public void setLatestProtocolVersion(int latestProtocolVersion) {
        this.latestProtocolVersion = latestProtocolVersion;
    }

    public boolean isIndexSupportChoiceList() {
        return indexSupportChoiceList;
    }

    public void setIndexSupportChoiceList(boolean indexSupportChoiceList) {
        this.indexSupportChoiceList = indexSupportChoiceList;
    }

    /**
     * Stored with no unit conversion or bound.
     */
    public long getUploadAudioDurationLimit() {
        return uploadAudioDurationLimit;
    }

    public void setUploadAudioDurationLimit(long uploadAudioDurationLimit) {
        this.uploadAudioDurationLimit = uploadAudioDurationLimit;
    }

    public long getUploadAudioSizeLimit() {
        return uploadAudioSizeLimit;
    }

    public void setUploadAudioSizeLimit(long uploadAudioSizeLimit) {
        this.uploadAudioSizeLimit = uploadAudioSizeLimit;
    }

    public boolean isPiaScriptSwitcher() {
        return piaScriptSwitcher;
    }

    public void setPiaScriptSwitcher(boolean piaScriptSwitcher) {
        this.piaScriptSwitcher = piaScriptSwitcher;
    }

    /**
     * Returns the nested object, which may be null.
     */
    public DataBigGiftSwitcher getBigGiftSwitcher() {
        return bigGiftSwitcher;
    }

    public void setBigGiftSwitcher(DataBigGiftSwitcher bigGiftSwitcher) {
        this.bigGiftSwitcher = bigGiftSwitcher;
    }

    /**
     * The field is also public, so it can be read or written directly as well as through these
     * accessors.
     */
    public boolean isShowRadioDramaBuyCount() {
        return showRadioDramaBuyCount;
    }

    public void setShowRadioDramaBuyCount(boolean showRadioDramaBuyCount) {
        this.showRadioDramaBuyCount = showRadioDramaBuyCount;
    }

    public boolean isDressUpCenterSwitcher() {
        return dressUpCenterSwitcher;
    }

    public void setDressUpCenterSwitcher(boolean dressUpCenterSwitcher) {
        this.dressUpCenterSwitcher = dressUpCenterSwitcher;
    }

    /**
     * Starts at DEFAULT_MSG_WITHDRAW_LIMIT, 120, so a new instance reports 120 until a setter
     * replaces it.
     */
    public int getCanWithDrawGap() {
        return canWithDrawGap;
    }

    public void setCanWithDrawGap(int canWithDrawGap) {
        this.canWithDrawGap = canWithDrawGap;
    }

    /**
     * Starts at DEFAULT_MSG_REEDIT_LIMIT, 120; kept separate from the withdraw gap even though
     * both defaults are the same.
     */
    public int getCanReEditGap() {
        return canReEditGap;
    }

    public void setCanReEditGap(int canReEditGap) {
        this.canReEditGap = canReEditGap;
    }

    /**
     * Starts false; set only through setUpdPwdTipSwitcher.
     */
    public boolean isUpdPwdTipSwitcher() {
        return updPwdTipSwitcher;
    }

    public void setUpdPwdTipSwitcher(boolean updPwdTipSwitcher) {
        this.updPwdTipSwitcher = updPwdTipSwitcher;
    }
}
