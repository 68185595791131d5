/*
 * Gathers the data for a user's profile page: login data, work value, live room card, guard
 * rankings, level privileges, daily gift pack, fan group data, gift badges, follow state, novel
 * lists, timeline lists, chat info, inbox state, grid tabs, navigation and extended settings.
 * Every field is a plain property whose getter and setter pass the value through with no checks or
 * logic. The nested Navigation holds the header tab list and a default display value.
 * NavigationTab describes one tab by name, string bizType and integer businessType, and its equals
 * compares all three.
 */
package com.solrino.base.bean.data;

import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.ArrayList;
import java.util.List;

public class DataHomeUser implements BaseData {

    /*
     * 用户基本资料
     */
    private DataLogin userResp;
    /*
     * 用户的声音作品价值
     */
    private DataUserWorkResp userWorkResp;

    /*
     *  用户直播间信息
     */
    private DataLiveRoomInfo liveCard;

    /*
     *  守护值
     */
    private DataLiveAhchorRank facade;

    /*
     *  守护排行榜
     */
    private ArrayList<DataGuardRanking> anchorRankList;


    /*
     *  用户等级权益
     */
    private List<DataLevelPrivilege> newLevelPrivilegeList;

    /*
     *  每日经验礼包
     */
    private UserDailyExpGiftPack userDailyExpGiftPackResp;

    /*
     *  粉丝团
     */
    private FansGroupResp fansGroupResp;

    /*
     *  已加入的粉丝团
     */
    private DataJoinedGroupResp joinedGroupResp;

    /*
     * 礼物徽章
     */
    private DataGiftCardResp giftCardResp;

    /*
     * 是否已经被关注
     */
    private boolean isFollow;

    /*
    *  用户的发布的小说数量
    */
    private long workCount;
    /**
     * 历史数据 作品
     */
    private List<DataNovelDetailWithUserInfo> userWorks;

    /**
     * 历史数据 关注
     */
    private List<DataNovelDetailWithUserInfo> userCollections;

    /**
     * 历史数据 动态
     */
    private List<TimelineItemResp> workList;

    /*
    * 动态内容
    * */
    private List<TimelineItemResp> userCollectionList;

    /*
    * 他人资料中是否聊过天
    * */
    private TalkerUserInfoResp talkerUserInfoResp;

    /*
    * 是否未读消息
    * */
    private DataInBoxMsg inboxMessage;

    /*
    * 个人页面tab
    * */
    private List<PersonGridSectionItem> tabList;


    /*
    * 导航数据
    * */
    private Navigation navigation;

   /*
    * 用户个人资料设置*/
    private DataUserExtInfo ext;
    /*
     * 他的配音小说*/

    private List<DataNovelDetailWithUserInfo> userDubForNovels;

    /**
     * The list getters and setters here hand over the stored reference itself, with no copy, so a
     * caller that edits a returned list changes this object's list too.
     */
    public List<DataNovelDetailWithUserInfo> getUserDubForNovels() {
        return userDubForNovels;
    }

    public void setUserDubForNovels(List<DataNovelDetailWithUserInfo> userDubForNovels) {
        this.userDubForNovels = userDubForNovels;
    }

    public DataUserWorkResp getUserWorkResp() {
        return userWorkResp;
    }

    public void setUserWorkResp(DataUserWorkResp userWorkResp) {
        this.userWorkResp = userWorkResp;
    }

    public Navigation getNavigation() {
        return navigation;
    }

    public void setNavigation(Navigation navigation) {
        this.navigation = navigation;
    }

    public List<TimelineItemResp> getUserCollectionList() {
        return userCollectionList;
    }

    public void setUserCollectionList(List<TimelineItemResp> userCollectionList) {
        this.userCollectionList = userCollectionList;
    }

    /**
     * Plain int, 0 until set; nothing in this class reads or checks it.
     */
    private int column;

    public int getColumn() {
        return column;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public List<PersonGridSectionItem> getTabList() {
        return tabList;
    }

    public void setTabList(List<PersonGridSectionItem> tabList) {
        this.tabList = tabList;
    }

    /**
     * The accessors are named isFollow and setFollow, so JavaBeans-style introspection sees a
     * property called follow, while the field itself is named isFollow.
     */
    public boolean isFollow() {
        return isFollow;
    }

    public void setFollow(boolean follow) {
        isFollow = follow;
    }

    public long getWorkCount() {
        return workCount;
    }

    public void setWorkCount(long workCount) {
        this.workCount = workCount;
    }

    public List<TimelineItemResp> getWorkList() {
        return workList;
    }

    public void setWorkList(List<TimelineItemResp> workList) {
        this.workList = workList;
    }

    public TalkerUserInfoResp getTalkerUserInfoResp() {
        return talkerUserInfoResp;
    }

    public void setTalkerUserInfoResp(TalkerUserInfoResp talkerUserInfoResp) {
        this.talkerUserInfoResp = talkerUserInfoResp;
    }

    public List<DataNovelDetailWithUserInfo> getUserWorks() {
        return userWorks;
    }

    public void setUserWorks(List<DataNovelDetailWithUserInfo> userWorks) {
        this.userWorks = userWorks;
    }

    public List<DataNovelDetailWithUserInfo> getUserCollections() {
        return userCollections;
    }

    public void setUserCollections(List<DataNovelDetailWithUserInfo> userCollections) {
        this.userCollections = userCollections;
    }

    public DataInBoxMsg getInboxMessage() {
        return inboxMessage;
    }

    public void setInboxMessage(DataInBoxMsg inboxMessage) {
        this.inboxMessage = inboxMessage;
    }

    public DataLogin getUserResp() {
        return userResp;
    }

    public void setUserResp(DataLogin userResp) {
        this.userResp = userResp;
    }

    public DataLiveRoomInfo getLiveCard() {
        return liveCard;
    }

    public void setLiveCard(DataLiveRoomInfo liveCard) {
        this.liveCard = liveCard;
    }

    public DataLiveAhchorRank getFacade() {
        return facade;
    }

    public void setFacade(DataLiveAhchorRank facade) {
        this.facade = facade;
    }

    /**
     * Declared as ArrayList rather than List, so the setter accepts only an ArrayList and the
     * getter exposes ArrayList methods.
     */
    public ArrayList<DataGuardRanking> getAnchorRankList() {
        return anchorRankList;
    }

    public void setAnchorRankList(ArrayList<DataGuardRanking> anchorRankList) {
        this.anchorRankList = anchorRankList;
    }

    public List<DataLevelPrivilege> getNewLevelPrivilegeList() {
        return newLevelPrivilegeList;
    }

    public void setNewLevelPrivilegeList(List<DataLevelPrivilege> newLevelPrivilegeList) {
        this.newLevelPrivilegeList = newLevelPrivilegeList;
    }

    public UserDailyExpGiftPack getUserDailyExpGiftPackResp() {
        return userDailyExpGiftPackResp;
    }

    public void setUserDailyExpGiftPackResp(UserDailyExpGiftPack userDailyExpGiftPackResp) {
        this.userDailyExpGiftPackResp = userDailyExpGiftPackResp;
    }

    public FansGroupResp getFansGroupResp() {
        return fansGroupResp;
    }

    public void setFansGroupResp(FansGroupResp fansGroupResp) {
        this.fansGroupResp = fansGroupResp;
    }

    public DataJoinedGroupResp getJoinedGroupResp() {
        return joinedGroupResp;
    }

    public void setJoinedGroupResp(DataJoinedGroupResp joinedGroupResp) {
        this.joinedGroupResp = joinedGroupResp;
    }

    public DataUserExtInfo getExt() {
        return ext;
    }

    public void setExt(DataUserExtInfo ext) {
        this.ext = ext;
    }

    /**
     * @Description 用户资料头部导航标签
     */
    public static class Navigation  {

        /**
         * Stored as given; nothing here checks it against the size or contents of navigations.
         */
        private int defaultDisplay;

        /**
         * Null until set; the getter returns null in that case rather than an empty list.
         */
        private List<NavigationTab> navigations;

        public List<NavigationTab> getNavigations() {
            return navigations;
        }

        public void setNavigations(List<NavigationTab> navigations) {
            this.navigations = navigations;
        }

        public int getDefaultDisplay() {
            return defaultDisplay;
        }

        public void setDefaultDisplay(int defaultDisplay) {
            this.defaultDisplay = defaultDisplay;
        }
    }

    /**
     * @Description 具体标签
     */
    public static class NavigationTab  {
        private String name;
        /**
         * Both strings may be null; equals treats two null values as matching.
         */
        private String bizType;
        /**
         * The constants below name the values 1 to 4 for this field, but the setter and
         * constructor accept any int.
         */
        private int businessType;
        /**
         * 他的语音
         */
        public final static int ABOUT_SOMEONE = 1;
        /**
         * 他的动态
         */
        public final static int DYNAMIC = 2;
        /**
         * 他的直播
         */
        public final static int LIVE = 3;
        /**
         * 他的小说
         */
        public final static int NOVEL = 4;

        /**
         * The parameter order is name, businessType, bizType, which differs from the field order;
         * the int comes before the string.
         */
        public NavigationTab(String name, int businessType, String bizType) {
            this.name = name;
            this.businessType = businessType;
            this.bizType = bizType;
        }

        /**
         * Leaves name and bizType null and businessType 0, a value none of the constants use.
         */
        public NavigationTab() {}

        @Override
        public boolean equals(Object o){
            // A null argument returns false before the cast, so comparing with null does not
            // throw.
            if (o == null) {
                return false;
            }

            NavigationTab object = (NavigationTab) o;

            // Each string is compared null-safely, then the int directly. For example, a tab built
            // as ("A", 2, "x") equals another ("A", 2, "x") but not ("A", 3, "x").
            return (name == null ? object.name == null : name.equals(object.name))
                    && (bizType == null ? object.bizType == null : bizType.equals(object.bizType))
                    && businessType == object.businessType;

        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getBizType() {
            return bizType;
        }

        public void setBizType(String bizType) {
            this.bizType = bizType;
        }

        public int getBusinessType() {
            return businessType;
        }

        public void setBusinessType(int businessType) {
            this.businessType = businessType;
        }
    }


    /**
     * Plain pass-through accessor for the gift badge data, like the accessors above the nested
     * classes.
     */
    public DataGiftCardResp getGiftCardResp() {
        return giftCardResp;
    }

    public void setGiftCardResp(DataGiftCardResp giftCardResp) {
        this.giftCardResp = giftCardResp;
    }
}
