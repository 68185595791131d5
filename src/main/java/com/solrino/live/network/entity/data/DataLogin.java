/*
 * A user profile bean that Gson fills from server JSON, with a few extra fields set only on the
 * client. Its integer and byte flags are read through boolean helpers that compare them with 1 or
 * with the constants below. setUserInfo merges a chosen subset of fields from another instance
 * into this one, and it keeps a few existing values when the incoming ones are empty. Identity for
 * equals and hashCode is the numeric id alone. A static RandomGenerator, created on first use and
 * shared by all instances, picks one avatar frame out of several.
 */
package com.solrino.live.network.entity.data;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.data.DataAvatarFrame;
import com.solrino.base.bean.data.DataBindNumberInfo;
import com.solrino.base.bean.data.DataFansGroupLevelInfoResp;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataNoble;
import com.solrino.base.bean.data.DataPrivilegeResp;
import com.solrino.base.bean.data.DataSingleVirtualModel;
import com.solrino.base.bean.data.DataStaticUserInfo;
import com.solrino.base.bean.data.DataTalkerUser;
import com.solrino.base.bean.data.DataUserMedal;
import com.solrino.base.bean.data.DataUserRank;
import com.solrino.base.bean.data.DataVoucherRespList;
import com.solrino.base.bean.data.UserCharacterResp;
import com.solrino.base.bean.data.UserHonorResp;
import com.solrino.base.gift.util.RandomGenerator;

import java.util.List;

public class DataLogin implements BaseData {

    private static final long serialVersionUID = -1070626006102630359L;

    /**
     * Static, so it is shared by every instance and is not part of any object's state; Gson skips
     * static fields by default, so JSON never sets it. It stays null until getRandomAvatarDecor
     * needs it for a list of two or more frames.
     */
    private static RandomGenerator random;

    /**
     * Values that the gender field takes, as its own field comment also says.
     */
    public static final int GENDER_UNKNOWN = 0;
    public static final int GENDER_MALE = 1;
    public static final int GENDER_FEMALE = 2;

    public static final int LOGIN_TYPE_PHONENUM = 0;
    public static final int LOGIN_TYPE_WEIBO = 1;
    public static final int LOGIN_TYPE_QQ = 4;
    public static final int LOGIN_TYPE_WEIXIN = 8;

    public static final int TALKER_STORY_TYPE_ABNORMAL = 0;// 非正常出声 /故事播放
    public static final int TALKER_STORY_TYPE_NORMAL = 1;// 正常出声故事播放
    /**
     * Both role pairs use the values 1 and 2, but they are checked against different fields:
     * chatRoomRole by isRoomOwner and isRoomMember, groupRole by isGroupLeader and isGroupMember.
     * Any other value, including the default 0, counts as not a member.
     */
    public static final byte CHAT_ROOM_OWNER = 1;       // 群主
    public static final byte CHAT_ROOM_MEMBER = 2;      // 群员
    public static final byte GROUP_ROLE_LEADER = 1;     // 直播间管理员
    public static final byte GROUP_ROLE_MEMBER = 2;     // 直播间成员

    /**
     * The helpers isOrdinaryUser, isKVipUser and isNobleUser compare these with newUserType, not
     * with the older userType field, even though setUserInfo copies both.
     */
    public static final int USER_TYPE_ORDINARY = 0;     // 普通用户
    public static final int USER_TYPE_PAY_VIP = 1;      // K 会员
    public static final int USER_TYPE_NOBLE = 2;        // 贵族用户

    /**
     * Only an isKilaNew value equal to this counts in isKilaNewUser; every other value, 0
     * included, reads as not new.
     */
    public static final int KILA_NEW_USER = 1;      // 新用户
    /**
     * id : 1
     * outerId :
     * nickname : demo
     * headPortraitUrl :
     * source : 0
     * gender : 0
     * introduction :
     * status : 0
     * isNicknameSet : 0
     * createTime : 1448533305000
     * updateTime : 1448533305000
     */

    @SerializedName(value = "headPortraitUrl", alternate = {"avatar"})
    private String headPortraitUrl;
    /**
     * The headPortraitUrl annotation above lets Gson fill that field from either the
     * "headPortraitUrl" key or the "avatar" key; getAvatar and getHeadPortraitUrl both return it.
     */
    private int source;// 0 //用户来源：0-默认来源/Android，1-PC
    private int gender; // 0- 1-男 2-女
    private String introduction; // 签名
    private int status; // 0 审核中/有效
    // 是否设置了昵称
    // 1：设置昵称，第三方登录则需要；
    // 2：码客用户，已访问设置昵称页面；（记录数据库即可）
    // 3：如果用户已填写昵称，则表示已设置；（后台计算）
    private int isNicknameSet;
    private String cellphone;
    private String txSign;
    private long createTime;
    private long updateTime;
    private String thirdNickname;// 登录中使用
    private String thirdHeadPortraitUrl;// 登录中使用
    /**
     * Held as a byte and set only through setIsVip or deserialization; setUserInfo does not copy
     * it, so a merge keeps the current value.
     */
    private byte isVip; // 1-VIP; 0-非VIP
    private String vipInfo;
    private int level;
    /**
     * Read as a flag by isManager(), which is true only for 1.
     */
    private int isManager;
    private boolean nickNameExist;   // 获取昵称列表使用
    private int canSetChapterPrice; // 是否可以设置章节价格
    private String birthday;
    private int age;
    private int userType;
    private String backgroundPicUrl;
    /**
     * May be null; getMemberType returns -1 in that case, and setUserInfo overwrites it even when
     * the incoming value is null.
     */
    private DataPrivilegeResp privilegeResp;
    private DataStaticUserInfo statisticInfo;

    /**
     * Gson accepts either "id" or "uid" for this key. The id is the only input to equals and
     * hashCode, and getId, getUid and getUidStr all return it.
     */
    @SerializedName(value = "id", alternate = {"uid"})
    private long id;

    private String outerId;
    private String nickname;
    private long praiseCount;
    private List<UserHonorResp> userHonorRespList;
    private UserCharacterResp userDescribeResp;
    private UserHonorResp userHonorResp;
    private boolean isGetNewHonor;
    private long incrementFansCount; // 增加的粉丝数
    private String tags;
    private boolean isFollowed; // 是否关注
    private int isAnchor; // 新增主播字段 如果主播就显示加v字样
    private String badgeUrl;//主播用户头像上的徽章标识
    private String domain;//用户注册的时候以域名命名
    /**
     * The field that the USER_TYPE_* helpers check; setUserInfo copies it along with userType.
     */
    private int newUserType;
    private int priceLevelLimit;    // 设置价格时需要有限制的等级
    private List<DataUserMedal> userMedalInfoResp;
    private DataFansGroupLevelInfoResp fansGroupLevelInfoResp;
    private List<DataAvatarFrame> avatarFrameList;
    /**
     * setUserInfo copies this by reference, so after a merge it can be null if the source had
     * none.
     */
    private DataUserRank userRankResp;

    // 是否处于隐身状态
    private boolean stealthState;
    /**
     * There is no setter in this class, so its value comes only from deserialization, which Gson
     * writes reflectively into private fields.
     */
    private String talkerId;

    public String getTalkerId() {
        return talkerId;
    }

    //是否为活跃用户
    private int isLetter;
    /**
     * Values 1 and 0 are documented, but no helper here turns them into a boolean; callers compare
     * the raw int themselves.
     */
    private int talkerStoryPick; //出圈故事是否被精选：1精选，0不精选
    private int talkerStoryStatus; //出圈故事是否已播放：1已播放，0未播放
    private long talkerNovelId; //出圈故事 novelId
    private String ageDesc;
    private String constellationDesc;
    private String city;
    private String recommendation;

    private long guardianUpgradeTime;   // 上次守护等级升级/开通守护的时间(毫秒)
    private long receiveLevelUpgradeTime;   // 上次领取的礼物等级升级提醒的时间(毫秒)
    private String privilegeText;

    private DataBindNumberInfo numberInfo;

    private int isRadioAuthor; // 是否为作者
    private int styleId; // 主播的背景颜色
    private boolean isBuyFansGroup; //是否为开通粉丝团
    private String fansGroupName; // 主播粉丝团名称
    /**
     * Boxed, so it stays null when the JSON has no such key; getShowRecommendPage can return null,
     * and a caller that unboxes it needs a null check first.
     */
    private Boolean isShowRecommendPage;

    private String remarkName;//标记名称
    /**
     * Checked by hasKneadFace() against 1. It is separate from userKneadFaceResp, so the flag and
     * the face data can disagree.
     */
    private int hasKneadFace;  // 标识是不是有捏脸,1为有
    private int isKilaNew;  // 是否是新用户
    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }
    private boolean registered;
    /**
     * Only a getter exists, so this is set solely by deserialization.
     */
    private boolean registering; // 是否正在注册

    private int guardLevel;// 守护等级

    public boolean isRegistering() {
        return registering;
    }

    public int getIsKilaNew() {
        return isKilaNew;
    }

    public void setIsKilaNew(int isKilaNew) {
        this.isKilaNew = isKilaNew;

    }

    /**
     * For example, isKilaNew 1 gives true, while 0 or 2 gives false.
     */
    public boolean isKilaNewUser() {
        return isKilaNew == KILA_NEW_USER;
    }

    private DataLiveRoomInfo roomResp;

    public DataLiveRoomInfo getRoomResp() {
        return roomResp;
    }

    public void setRoomResp(DataLiveRoomInfo roomResp) {
        this.roomResp = roomResp;
    }

    private int isGuest;
    public int getIsGuest() {
        return isGuest;
    }

    public void setIsGuest(int isGuest) {
        this.isGuest = isGuest;
    }
     /**
      * True only for isGuest equal to 1; any other value reads as not a guest.
      */
     public boolean isHonoredGuest() {
        return isGuest == 1;
    }
    private byte groupRole;
    public byte getGroupRole() {
        return groupRole;
    }

    public void setGroupRole(byte groupRole) {
        this.groupRole = groupRole;
    }
    private byte chatRoomRole;

    public byte getChatRoomRole() {
        return chatRoomRole;
    }

    public void setChatRoomRole(byte chatRoomRole) {
        this.chatRoomRole = chatRoomRole;
    }

    /**
     * An owner also counts as a member here; chatRoomRole 1 or 2 gives true, and 0 gives false.
     */
    public boolean isRoomMember() {
        return chatRoomRole == CHAT_ROOM_OWNER || chatRoomRole == CHAT_ROOM_MEMBER;
    }

    public boolean isRoomOwner() {
        return chatRoomRole == CHAT_ROOM_OWNER;
    }

    /**
     * A leader also counts as a member; groupRole 1 or 2 gives true.
     */
    public boolean isGroupMember() {
        return groupRole == GROUP_ROLE_LEADER || groupRole == GROUP_ROLE_MEMBER;
    }

    public boolean isGroupLeader() {
        return groupRole == GROUP_ROLE_LEADER;
    }

    /**
     * Not copied by setUserInfo and not printed by toString, so it survives a profile merge
     * unchanged.
     */
    private String selfImToken;

    public String getSelfImToken() {
        return selfImToken;
    }

    public void setSelfImToken(String selfImToken) {
        this.selfImToken = selfImToken;
    }


    public long getIncrementFansCount() {
        return incrementFansCount;
    }

    public void setIncrementFansCount(long incrementFansCount) {
        this.incrementFansCount = incrementFansCount;
    }

    public boolean isFollowed() {
        return isFollowed;
    }

    public void setFollowed(boolean followed) {
        isFollowed = followed;
    }

    public int getIsAnchor() {
        return isAnchor;
    }

    public void setIsAnchor(int isAnchor) {
        this.isAnchor = isAnchor;
    }

    public String getConstellationDesc() {
        return constellationDesc;
    }

    public DataUserRank getUserRankResp() {
        return userRankResp;
    }

    public void setUserRankResp(DataUserRank userRankResp) {
        this.userRankResp = userRankResp;
    }

    /**
     * Returns false when there is no noble data at all. Otherwise it looks at openFlag: 2 or 3
     * gives true, and any other value gives false.
     */
    public boolean isRenewNoble() {
        if (userNobleResp == null) {
            return false;
        }
        int openFlag = userNobleResp.getOpenFlag();
        return openFlag == 2 || openFlag == 3;
    }

    /**
     * Goes through getNewUserType() rather than the field itself. For example, newUserType 0 with
     * openFlag 3 gives true, while newUserType 2 gives false whatever the flag. It is also false
     * when userNobleResp is null, since the null check comes before getOpenFlag is called.
     */
    public boolean isNobleRenewProtect() {
        return getNewUserType() != USER_TYPE_NOBLE && userNobleResp != null && userNobleResp.getOpenFlag() == 3;
    }

    /**
     * Declared below the methods that read it, which Java allows for fields. It is used by
     * isRenewNoble, isNobleRenewProtect and isNobleUser.
     */
    private DataNoble userNobleResp;

    public DataNoble getUserNobleResp() {
        return userNobleResp;
    }

    public void setUserNobleResp(DataNoble userNobleResp) {
        this.userNobleResp = userNobleResp;
    }

    private List<DataVoucherRespList> voucherRespList;

    public List<DataVoucherRespList> getVoucherRespList() {
        return voucherRespList;
    }

    public void setVoucherRespList(List<DataVoucherRespList> voucherRespList) {
        this.voucherRespList = voucherRespList;
    }

    public String getCity() {
        return city;
    }

    public int getTalkerStoryPick(){
        return talkerStoryPick;
    }

    public void setConstellationDesc(String constellationDesc) {
        this.constellationDesc = constellationDesc;
    }

    public String getAgeDesc() {
        return ageDesc;
    }

    public void setAgeDesc(String ageDesc) {
        this.ageDesc = ageDesc;
    }

    public long getTalkerNovelId(){
        return talkerNovelId;
    }

    public void setTalkerNovelId(long talkerNovelId) {
        this.talkerNovelId = talkerNovelId;
    }

    public int getIsLetter() {
        return isLetter;
    }
    public int getTalkerStoryStatus() {
        return talkerStoryStatus;
    }

    public void setTalkerStoryStatus(int talkerStoryStatus){
        this.talkerStoryStatus = talkerStoryStatus;
    }

    public boolean isRegistered() {
        return registered;
    }

    public void setRegistered(boolean registered) {
        this.registered = registered;
    }

    public boolean isBuyFansGroup() {
        return isBuyFansGroup;
    }

    public void setBuyFansGroup(boolean buyFansGroup) {
        isBuyFansGroup = buyFansGroup;
    }

    public String getFansGroupName() {
        return fansGroupName;
    }

    public void setFansGroupName(String fansGroupName) {
        this.fansGroupName = fansGroupName;
    }

    public int getStyleId() {
        return styleId;
    }

    public void setStyleId(int styleId) {
        this.styleId = styleId;
    }

    public int getGuardLevel() {
        return guardLevel;
    }

    public void setGuardLevel(int guardLevel) {
        this.guardLevel = guardLevel;
    }

    public Boolean getShowRecommendPage() {
        return isShowRecommendPage;
    }

    public void setShowRecommendPage(Boolean showRecommendPage) {
        isShowRecommendPage = showRecommendPage;
    }

    public String getRecommendation() {
        return recommendation;
    }

    public void setRecommendation(String recommendation) {
        this.recommendation = recommendation;
    }

    public long getReceiveLevelUpgradeTime() {
        return receiveLevelUpgradeTime;
    }

    public void setReceiveLevelUpgradeTime(long receiveLevelUpgradeTime) {
        this.receiveLevelUpgradeTime = receiveLevelUpgradeTime;
    }

    public long getGuardianUpgradeTime() {
        return guardianUpgradeTime;
    }

    public void setGuardianUpgradeTime(long guardianUpgradeTime) {
        this.guardianUpgradeTime = guardianUpgradeTime;
    }

    public String getPrivilegeText() {
        return privilegeText;
    }

    public void setPrivilegeText(String privilegeText) {
        this.privilegeText = privilegeText;
    }

    public String getBackgroundPicUrl() {
        return backgroundPicUrl;
    }

    public void setBackgroundPicUrl(String backgroundPicUrl) {
        this.backgroundPicUrl = backgroundPicUrl;
    }

    public String getBadgeUrl() {
        return badgeUrl;
    }

    public void setBadgeUrl(String badgeUrl) {
        this.badgeUrl = badgeUrl;
    }

    public DataStaticUserInfo getStatisticInfo() {
        return this.statisticInfo;
    }

    public DataBindNumberInfo getNumberInfo() {
        return numberInfo;
    }

    public void setNumberInfo(DataBindNumberInfo numberInfo) {
        this.numberInfo = numberInfo;
    }

    public void setStatisticInfo(DataStaticUserInfo statisticInfo) {
        this.statisticInfo = statisticInfo;
    }

    /**
     * 获取的个人主页信息不能全部赋值，过滤掉一些字段
     */
    public void setUserInfo(DataLogin info) {
        // info must not be null, since its fields are read directly. Only the fields assigned
        // below are taken; the rest, such as isVip, vipInfo, isManager, tags, isFollowed, the room
        // and group roles, guardLevel and the talker fields, keep this object's current values.
        this.id = info.id;
        this.outerId = info.outerId;
        this.nickname = info.nickname;
        this.headPortraitUrl = info.headPortraitUrl;
        this.source = info.source;
        this.gender = info.gender;
        this.introduction = info.introduction;
        this.status = info.status;
        this.isNicknameSet = info.isNicknameSet;
        this.cellphone = info.cellphone;
        this.backgroundPicUrl = info.backgroundPicUrl;
        // TextUtils.isEmpty treats both null and "" as empty, so an incoming blank signature never
        // replaces the one already held.
        if (!TextUtils.isEmpty(info.getTxSign())) {
            this.txSign = info.txSign;
        }
        this.createTime = info.createTime;
        this.updateTime = info.updateTime;
        this.thirdNickname = info.thirdNickname;
        this.thirdHeadPortraitUrl = info.thirdHeadPortraitUrl;
        this.level = info.level;
        // A null statisticInfo in the source keeps the current one; most other object fields below
        // are overwritten even when the incoming value is null.
        if (null != info.statisticInfo) {
            this.statisticInfo = info.statisticInfo;
        }
        this.isAnchor = info.isAnchor;
        this.userType = info.userType;
        this.newUserType = info.newUserType;
        this.privilegeResp = info.getPrivilegeResp();
        this.canSetChapterPrice = info.getCanSetChapterPrice();
        this.priceLevelLimit = info.getPriceLevelLimit();
        this.praiseCount = info.getPraiseCount();
        // Lists are assigned by reference, so after this both objects share the same list
        // instance, and a change through one is seen through the other.
        this.userHonorRespList = info.getUserHonorRespList();
        this.userDescribeResp = info.getUserCharacterResp();
        this.isGetNewHonor=info.isGetNewHonor();
        this.birthday=info.getBirthday();
        this.isNewUser=info.getIsNewUser();
        this.isRecharge=info.isRecharge();
        this.isHasBind=info.getIsHasBind();
        // As with statisticInfo, a null face model in the source leaves the existing one in place.
        if (info.getUserKneadFaceResp() != null) {
            this.userKneadFaceResp=info.getUserKneadFaceResp();
        }
        this.userMedalInfoResp=info.getUserMedalInfoResp();
        this.avatarFrameList = info.getAvatarFrameList();
        this.voucherRespList = info.getVoucherRespList();
        this.userNobleResp = info.getUserNobleResp();
        this.userRankResp = info.getUserRankResp();
    }

    public String getThirdNickname() {
        return thirdNickname;
    }

    public void setThirdNickname(String thirdNickname) {
        this.thirdNickname = thirdNickname;
    }

    public String getThirdHeadPortraitUrl() {
        return thirdHeadPortraitUrl;
    }

    public void setThirdHeadPortraitUrl(String thirdHeadPortraitUrl) {
        this.thirdHeadPortraitUrl = thirdHeadPortraitUrl;
    }

    public void setTxSign(String txSign) {
        this.txSign = txSign;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setIsNicknameSet(int isNicknameSet) {
        this.isNicknameSet = isNicknameSet;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public void setHeadPortraitUrl(String headPortraitUrl) {
        this.headPortraitUrl = headPortraitUrl;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setOuterId(String outerId) {
        this.outerId = outerId;
    }

    public String getTxSign() {
        return txSign;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    /**
     * Never returns null: a missing nickname comes back as an empty string.
     */
    public String getNickname() {
        return nickname == null ? "" : nickname;
    }

    /**
     * Names of 18 or more characters are cut to their first 14 characters plus "...". A
     * 20-character name therefore becomes 17 characters, and names of 17 or fewer are returned
     * whole, so the result never exceeds 17 characters. Null gives "".
     */
    public String getNicknameFormat() {
        if (nickname != null) {
            if (nickname.length() >= 18) {
                return nickname.substring(0, 14) + "...";
            }
            return nickname;
        }
        return "";

    }

    public int getStatus() {
        return status;
    }

    public int getIsNicknameSet() {
        return isNicknameSet;
    }

    public long getId() {
        return id;
    }

    /**
     * Returns the same value as getId.
     */
    public long getUid() {
        return id;
    }

    /**
     * The decimal form of id; equals and hashCode compare through this string.
     */
    public String getUidStr() {
        return String.valueOf(id);
    }

    public int getSource() {
        return source;
    }

    public String getCellphone() {
        return cellphone;
    }

    public String getHeadPortraitUrl() {
        return headPortraitUrl;
    }

    public int getGender() {
        return gender;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getOuterId() {
        return outerId;
    }

    /**
     * Returns the same field as getHeadPortraitUrl.
     */
    public String getAvatar() {
        return headPortraitUrl;
    }

    public byte getIsVip() {
        return isVip;
    }

    public void setIsVip(byte isVip) {
        this.isVip = isVip;
    }

    public String getVipInfo() {
        return vipInfo;
    }

    public void setVipInfo(String vipInfo) {
        this.vipInfo = vipInfo;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getIsManager() {
        return isManager;
    }

    public boolean isManager() {
        return isManager == 1;
    }

    public void setIsManager(int isManager) {
        this.isManager = isManager;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public boolean isNickNameExist() {
        return nickNameExist;
    }

    public void setNickNameExist(boolean nickNameExist) {
        this.nickNameExist = nickNameExist;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getNewUserType() {
        return newUserType;
    }

    public void setNewUserType(int newUserType) {
        this.newUserType = newUserType;
    }

    /**
     * Reads only newUserType, so the default 0 counts as ordinary even before any data arrives.
     */
    public boolean isOrdinaryUser() {
        return newUserType == DataLogin.USER_TYPE_ORDINARY;
    }

    public boolean isKVipUser() {
        return newUserType == DataLogin.USER_TYPE_PAY_VIP;
    }

    /**
     * Needs more than the type code: newUserType must be 2, noble data must exist, and its nobleId
     * must be above 0. A user of type 2 with missing noble data is therefore none of ordinary, K
     * VIP or noble.
     */
    public boolean isNobleUser() {
        return newUserType == DataLogin.USER_TYPE_NOBLE && userNobleResp != null && userNobleResp.getNobleId() > 0;
    }

    public DataPrivilegeResp getPrivilegeResp() {
        return privilegeResp;
    }

    public void setPrivilegeResp(DataPrivilegeResp privilegeResp) {
        this.privilegeResp = privilegeResp;
    }

    public int getCanSetChapterPrice() {
        return canSetChapterPrice;
    }

    public void setCanSetChapterPrice(int canSetChapterPrice) {
        this.canSetChapterPrice = canSetChapterPrice;
    }

    /**
     * True only for 1; setUserInfo copies the raw int, so this follows the merged value.
     */
    public boolean canSetChapterPrice() {
        return canSetChapterPrice == 1;
    }

    public int getPriceLevelLimit() {
        return priceLevelLimit;
    }

    public void setPriceLevelLimit(int priceLevelLimit) {
        this.priceLevelLimit = priceLevelLimit;
    }

    private DataSingleVirtualModel userKneadFaceResp;//用户捏脸数据
     /**
     * 是否首充新用户
     */
    private int isNewUser;

    public int getIsNewUser() {
        return isNewUser;
    }

    public void setIsNewUser(int isNewUser) {
        this.isNewUser = isNewUser;
    }
    /**
     * True only for isNewUser 1, the same int that getIsNewUser returns.
     */
    public boolean isNewUser() {
        return isNewUser == 1;
    }

    /**
     * 是否充值
     */
    private boolean isRecharge;

    public boolean isRecharge() {
        return isRecharge;
    }

    public void setRecharge(boolean recharge) {
        isRecharge = recharge;
    }

    /**
     * 是否绑定手机号
     */
    private int isHasBind;


    public int getIsHasBind() {
        return isHasBind;
    }

    public void setIsHasBind(int isHasBind) {
        this.isHasBind = isHasBind;
    }
    /**
     * Together with isNoHasBind, any value other than 0 or 1 makes both methods false.
     */
    public boolean isHasBind() {
        return isHasBind == 1;
    }
    public boolean isNoHasBind() {
        return isHasBind == 0;
    }

    public DataSingleVirtualModel getUserKneadFaceResp() {
        return userKneadFaceResp;
    }

    public void setUserKneadFaceResp(DataSingleVirtualModel decodeInfo) {
        this.userKneadFaceResp = decodeInfo;
    }

    /**
     * Only ids are compared; every other field is ignored. Two instances both left at the default
     * id 0 compare equal, and a null argument fails the instanceof test and gives false.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof DataLogin)) {
            return false;
        }

        DataLogin other = (DataLogin) obj;
        return getUidStr().equals(other.getUidStr());
    }

    /**
     * Uses the same string as equals, so equal objects hash alike in sets and maps.
     */
    @Override
    public int hashCode() {
        return getUidStr().hashCode();
    }

    /**
     * -1 is the answer when privilege data is absent; any other value comes from privilegeResp.
     */
    public int getMemberType() {
        if (privilegeResp != null) {
            return privilegeResp.getMemberType();
        }
        return -1;
    }

    public long getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(long praiseCount) {
        this.praiseCount = praiseCount;
    }

    public List<UserHonorResp> getUserHonorRespList() {
        return userHonorRespList;
    }

    public void setUserHonorRespList(List<UserHonorResp> honorRespList) {
        this.userHonorRespList = honorRespList;
    }

    public UserCharacterResp getUserCharacterResp() {
        return userDescribeResp;
    }

    public void setUserCharacterResp(UserCharacterResp userDescribeResp) {
        this.userDescribeResp = userDescribeResp;
    }

    public boolean isGetNewHonor() {
        return isGetNewHonor;
    }

    public void setGetNewHonor(boolean isGetNewHonor) {
        this.isGetNewHonor = isGetNewHonor;
    }

    public UserHonorResp getUserHonorResp() {
        return userHonorResp;
    }

    public void setUserHonorResp(UserHonorResp userHonorResp) {
        this.userHonorResp = userHonorResp;
    }

    public List<DataUserMedal> getUserMedalInfoResp() {
        return userMedalInfoResp;
    }

    public void setUserMedalInfoResp(List<DataUserMedal> userMedalInfoResp) {
        this.userMedalInfoResp = userMedalInfoResp;
    }

    public DataFansGroupLevelInfoResp getFansGroupLevelInfoResp() {
        return fansGroupLevelInfoResp;
    }

    public void setFansGroupLevelInfoResp(DataFansGroupLevelInfoResp fansGroupLevelInfoResp) {
        this.fansGroupLevelInfoResp = fansGroupLevelInfoResp;
    }

    public boolean isStealthState() {
        return stealthState;
    }

    public void setStealthState(boolean stealthState) {
        this.stealthState = stealthState;
    }

    public boolean isCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(boolean currentUser) {
        this.currentUser = currentUser;
    }
    public boolean isLetter() {
        return isLetter == 1;
    }
    public boolean hasKneadFace() {
        return hasKneadFace == 1;
    }

    /**
     * A client-side flag set through setCurrentUser; setUserInfo does not copy it.
     */
    private boolean currentUser; // 是否展示我的页面，本地字段


    /**
     * Starts as true. Gson builds this class through its no-argument constructor, so the
     * initializer runs, and the value stays true when the JSON has no such key.
     */
    private boolean haveNoviceMission = true; // 他人是否领取新手任务

    public boolean isHaveNoviceMission() {
        return haveNoviceMission;
    }

    public void setHaveNoviceMission(boolean haveNoviceMission) {
        this.haveNoviceMission = haveNoviceMission;
    }

    private DataTalkerUser talkerUser;

    public DataTalkerUser getTalkerUser() {
        return talkerUser;
    }

    public void setTalkerUser(DataTalkerUser talkerUser) {
        this.talkerUser = talkerUser;
    }

    public boolean isVirtualUser() {
        return isVirtualUser;
    }

    public void setVirtualUser(boolean virtualUser) {
        isVirtualUser = virtualUser;
    }

    /**
     * Declared after its accessors and set only through setVirtualUser or deserialization.
     */
    private boolean isVirtualUser;


    public int getIsRadioAuthor() {
        return isRadioAuthor;
    }

    public void setIsRadioAuthor(int isRadioAuthor) {
        this.isRadioAuthor = isRadioAuthor;
    }

    public boolean isRadioAuthor() {
        return isRadioAuthor == 1;
    }

    public List<DataAvatarFrame> getAvatarFrameList() {
        return avatarFrameList;
    }

    public void setAvatarFrameList(List<DataAvatarFrame> avatarFrameList) {
        this.avatarFrameList = avatarFrameList;
    }

    /**
     * Returns null for a null or empty frame list. With one frame it returns that frame's picUrl
     * without touching the generator. With more, it uses the index from nextInt(count) straight
     * away, so it relies on that call returning 0 to count-1. For example, with 3 frames each call
     * can pick index 0, 1 or 2, so repeated calls may give different URLs. A frame whose picUrl is
     * null also gives null.
     */
    public String getRandomAvatarDecor() {
        List<DataAvatarFrame> avatarList = getAvatarFrameList();
        String picUrl = null;
        if (avatarList != null && avatarList.size() > 0) {
            int count = avatarList.size();
            if (count == 1) {
                picUrl = avatarList.get(0).getPicUrl();
            } else {
                int index = getRandom().nextInt(count);
                picUrl = avatarList.get(index).getPicUrl();
            }
        }
        return picUrl;
    }

    /**
     * Creates the shared generator on first call and then returns the same one for every later
     * call on any instance.
     */
    private RandomGenerator getRandom() {
        if (random == null) {
            random = new RandomGenerator();
        }
        return random;
    }


    /**
     * Prints a fixed subset of the fields. Fields added later, such as the noble, medal, rank and
     * talker data, appear only if they are added to this list.
     */
    @Override
    public String toString() {
        return "DataLogin{" +
                "id=" + id +
                ", outerId='" + outerId + '\'' +
                ", nickname='" + nickname + '\'' +
                ", headPortraitUrl='" + headPortraitUrl + '\'' +
                ", source=" + source +
                ", gender=" + gender +
                ", introduction='" + introduction + '\'' +
                ", status=" + status +
                ", isNicknameSet=" + isNicknameSet +
                ", cellphone='" + cellphone + '\'' +
                ", txSign='" + txSign + '\'' +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                ", thirdNickname='" + thirdNickname + '\'' +
                ", thirdHeadPortraitUrl='" + thirdHeadPortraitUrl + '\'' +
                ", isVip=" + isVip +
                ", vipInfo='" + vipInfo + '\'' +
                ", level=" + level +
                ", isManager=" + isManager +
                ", nickNameExist=" + nickNameExist +
                ", canSetChapterPrice=" + canSetChapterPrice +
                ", incrementFansCount=" + incrementFansCount +
                ", tags='" + tags + '\'' +
                ", isFollowed=" + isFollowed +
                ", isAnchor=" + isAnchor +
                ", badgeUrl='" + badgeUrl + '\'' +
                ", birthday='" + birthday + '\'' +
                ", domain='" + domain + '\'' +
                ", age=" + age +
                ", userType=" + userType +
                ", privilegeResp=" + privilegeResp +
                ", backgroundPicUrl='" + backgroundPicUrl + '\'' +
                ", statisticInfo=" + statisticInfo +
                '}';
    }

}
