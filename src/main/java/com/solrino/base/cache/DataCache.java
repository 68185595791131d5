/*
 * Stores and restores app data as JSON strings in preference storage through PrefsHelper, always
 * using the application context from AppManager. Each kind of data has a save method and a get
 * method that build the same key, and some keys append a uid, date, category, page or
 * caller-supplied prefix so that several copies can coexist. Most save methods skip null or empty
 * input, so the last non-empty value stays cached. Most list getters return an empty list when
 * nothing is stored. Every call makes its own Gson instance, and preference storage is the only
 * state the methods share.
 */
package com.solrino.base.cache;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solrino.base.AppManager;
import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.data.DataAdv;
import com.solrino.base.bean.data.DataAnchorsRank;
import com.solrino.base.bean.data.DataCategoryItem;
import com.solrino.base.bean.data.DataDailySpecialBean;
import com.solrino.base.bean.data.DataDiscoveryBean;
import com.solrino.base.bean.data.DataFansBean;
import com.solrino.base.bean.data.DataFindAnchor;
import com.solrino.base.bean.data.DataGroupInfo;
import com.solrino.base.bean.data.DataHomeTag;
import com.solrino.base.bean.data.DataHomeTopic;
import com.solrino.base.bean.data.DataMessageList;
import com.solrino.base.bean.data.DataNovelLeaderBoard;
import com.solrino.base.bean.data.DataPiaPraiseOrCommentMessage;
import com.solrino.base.bean.data.DataPlayBackProgress;
import com.solrino.base.bean.data.DataRecommendFeed;
import com.solrino.base.bean.data.HotGroupTitleInfo;
import com.solrino.base.log.AppLog;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.live.network.entity.data.DataLogin;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class DataCache {

    private static final String TAG = "DataCacheUtils";


    /**
     * Get adv data from cache
     */
    public static ArrayList<DataAdv> getAdvList(String key) {
        // Starting with an empty list means a missing key yields an empty list rather than null.
        ArrayList<DataAdv> advs = new ArrayList<>();
        String data = (String) PrefsHelper.getValue(AppManager.getInstance().getContext(), key, "");
        if (!TextUtils.isEmpty(data)) {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // DataAdv objects instead of generic maps; malformed stored JSON makes Gson throw out
            // of this method, since nothing here catches it.
            advs = gson.fromJson(data, new TypeToken<ArrayList<DataAdv>>() {
            }.getType());
        }
        return advs;
    }

    /**
     * Save adv data to cache
     */
    public static void saveAdvList(String key, List<DataAdv> advs) {
        // Null or empty lists are not written, so the previously cached list survives; this method
        // cannot clear a key.
        if (advs != null && advs.size() > 0) {
            Gson gson = new Gson();
            String json = gson.toJson(advs);
            PrefsHelper.putValue(AppManager.getInstance().getContext(), key, json);
        }
    }

    /**
     * 获取分类item缓存
     */
    public static List<DataCategoryItem> getCategoryItems() {
        List<DataCategoryItem> dataItems = new ArrayList<>();
        // The same key is read by isCategoryItemsChanged, so both must change together.
        String json = (String) PrefsHelper.getValue(AppManager.getInstance().getContext(), "PrefsCategoryItem", "");
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            dataItems = gson.fromJson(json, new TypeToken<ArrayList<DataCategoryItem>>() {
            }.getType());
        }
        return dataItems;
    }

    /**
     * 缓存分类item
     */
    public static void saveCategoryItems(List<DataCategoryItem> items) {
        if (items != null && items.size() > 0) {
            Gson gson = new Gson();
            String json = gson.toJson(items);
            PrefsHelper.putValue(AppManager.getInstance().getContext(), "PrefsCategoryItem", json);
        }
    }

    /**
     * Compares the JSON text that items would serialize to with the stored text, so any difference
     * in element order or in any serialized field counts as a change.
     */
    public static boolean isCategoryItemsChanged(List<DataCategoryItem> items) {
        String oldItems = (String) PrefsHelper.getValue(AppManager.getInstance().getContext(), "PrefsCategoryItem", "");

        String newItems;
        // Null or empty input maps to "", the value returned when the key is absent, so it counts
        // as unchanged only when nothing is cached. For example, if a list is stored and items is
        // null, "" differs from the stored JSON and the method returns true.
        if (items == null || items.size() <= 0) {
            newItems = "";
        } else {
            Gson gson = new Gson();
            newItems = gson.toJson(items);
        }

        if (TextUtils.equals(oldItems, newItems)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Save present status to cache
     */
    public static void savePresentStatus(long uid, boolean status) {
        // The uid is appended to the key, so each account keeps its own flag; for example, uid 42
        // uses "PrefsPresentStatus42".
        PrefsHelper.putValue(AppManager.getInstance().getContext(), "PrefsPresentStatus" + uid, status);
    }

    /**
     * Get present status from cache
     */
    public static boolean getPresentStatus(DataLogin login) {
        // A null login returns false without reading storage.
        if (login != null) {
            return (boolean) PrefsHelper.getValue(AppManager.getInstance().getContext(), "PrefsPresentStatus" + login.getUid(), false);
        }
        return false;
    }

    /**
     * 缓存每日精选
     */
    public static void saveDailySpecials(List<DataDailySpecialBean> specials) {
        if (specials != null && specials.size() > 0) {
            Gson gson = new Gson();
            String json = gson.toJson(specials);
            PrefsHelper.putValue(AppManager.getInstance().getContext(), "PrefsHomeDailySpecial", json);
        }
    }

    /**
     * 获取每日精选缓存
     */
    public static List<DataDailySpecialBean> getDailySpecials() {
        List<DataDailySpecialBean> specials = new ArrayList<>();
        String specialJson = (String) PrefsHelper.getValue(AppManager.getInstance().getContext(), "PrefsHomeDailySpecial", "");
        if (!TextUtils.isEmpty(specialJson)) {
            Gson gson = new Gson();
            specials = gson.fromJson(specialJson, new TypeToken<List<DataDailySpecialBean>>() {
            }.getType());
        }
        return specials;
    }

    /**
     * 缓存首页主播排行
     */
    public static void saveHomeAnchorRank(List<DataFindAnchor> anchors) {
        if (anchors != null && anchors.size() > 0) {
            Gson gson = new Gson();
            String json = gson.toJson(anchors);
            PrefsHelper.putValue(AppManager.getInstance().getContext(), "PrefsHomeAnchorRank", json);
        }
    }

    /**
     * 获取首页主播排行
     */
    public static List<DataFindAnchor> getHomeAnchorRank() {
        List<DataFindAnchor> anchors = new ArrayList<>();
        String json = (String) PrefsHelper.getValue(AppManager.getInstance().getContext(), "PrefsHomeAnchorRank", "");
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            anchors = gson.fromJson(json, new TypeToken<List<DataFindAnchor>>() {
            }.getType());
        }
        return anchors;
    }

    /**
     * 缓存更多主播排行
     */
    public static void saveMoreAnchorRank(List<DataAnchorsRank> rankData, String date) {
        if (rankData != null && rankData.size() > 0) {
            Gson gson = new Gson();
            String json = gson.toJson(rankData);
            // The date string is appended as given, so getMoreAnchorRank must be called with
            // exactly the same text; a null date becomes the suffix "null" through string
            // concatenation.
            PrefsHelper.putValue(AppManager.getInstance().getContext(), "PrefsMoreAnchorRank" + date, json);
        }
    }

    /**
     * 获取更多主播排行
     */
    public static List<DataAnchorsRank> getMoreAnchorRank(String date) {
        List<DataAnchorsRank> rankData = new ArrayList<>();
        String json = (String) PrefsHelper.getValue(AppManager.getInstance().getContext(), "PrefsMoreAnchorRank" + date, "");
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            rankData = gson.fromJson(json, new TypeToken<List<DataAnchorsRank>>() {
            }.getType());
        }
        return rankData;
    }

    /**
     * 缓存签到通知框显示的日期
     */
    public static void saveSignEverydayShownDate(long uid, long date) {
        PrefsHelper.putValue(AppManager.getInstance().getContext(), "PrefsSignEverydayShownDate" + uid, date);
    }

    /**
     * 获取签到通知框显示的日期
     */
    public static long getSignEverydayShownDate(long uid) {
        // -1 is returned when nothing has been saved for this uid, which separates "never shown"
        // from any stored date.
        long date = (long) PrefsHelper.getValue(AppManager.getInstance().getContext(), "PrefsSignEverydayShownDate" + uid, -1L);
        return date;
    }

    /**
     * 缓存签到日期
     */
    public static void saveSignEverydayDate(long uid, long date) {
        PrefsHelper.putValue(AppManager.getInstance().getContext(), "PrefsSignEverydayDate" + uid, date);
    }

    /**
     * 获取签到日期
     */
    public static long getSignEverydayDate(long uid) {
        // As with the shown date, -1 means that no sign date has been stored for this uid.
        long date = (long) PrefsHelper.getValue(AppManager.getInstance().getContext(), "PrefsSignEverydayDate" + uid, -1L);
        return date;
    }

    /**
     * 缓存回放观看进度
     */
    public static void savePlaybackProgress(long roomId, int playPosition) {
        // Each call appends a new entry, and entries already stored for the same room are not
        // replaced; getPlaybackProgress relies on this by reading from the end.
        DataPlayBackProgress progress = new DataPlayBackProgress();
        progress.setRoomId(roomId);
        progress.setPlayPosition(playPosition);

        Context context = AppManager.getInstance().getContext();
        String json = (String) PrefsHelper.getValue(context, "PrefsPlaybackProgress", "");
        PlaybackProgressList progresses = new PlaybackProgressList();
        Gson gson = new Gson();
        if (!TextUtils.isEmpty(json)) {
            // If parsing fails, the stored value is reset to "" and progresses keeps the empty
            // list created above, so the new entry starts a fresh list.
            try {
                progresses = gson.fromJson(json, new TypeToken<PlaybackProgressList>() {
                }.getType());
            } catch (Exception e) {
                AppLog.logLiveCommon(TAG, "savePlaybackProgress " + e.getMessage());
                PrefsHelper.putValue(context, "PrefsPlaybackProgress", "");
            }
        }
        // Gson yields null when the stored JSON is the literal null, and in that case nothing is
        // written.
        if (progresses != null) {
            // Caps the list at 100 entries: at 100 the oldest 50 are removed from the front and
            // the new entry is added, leaving 51. At 99 the entry is simply added, giving 100, and
            // the next call trims.
            if (progresses.size() < 100) {
                progresses.add(progress);
            } else {
                for (int i = 0; i < 50; i++) {
                    progresses.remove(0);
                }
                progresses.add(progress);
            }
            // The whole list is serialized and rewritten on every call.
            PrefsHelper.putValue(context, "PrefsPlaybackProgress", gson.toJson(progresses));
        }
    }

    /**
     * 获取回放观看进度
     */
    public static int getPlaybackProgress(long roomId) {
        Context context = AppManager.getInstance().getContext();
        String json = (String) PrefsHelper.getValue(context, "PrefsPlaybackProgress", "");
        List<DataPlayBackProgress> progresses = new ArrayList<>();
        Gson gson;
        if (!TextUtils.isEmpty(json)) {
            gson = new Gson();
            try {
                // Reads the JSON array written by savePlaybackProgress as a plain list; the
                // element shape is the same.
                progresses = gson.fromJson(json, new TypeToken<List<DataPlayBackProgress>>() {
                }.getType());
            } catch (Exception e) {
                AppLog.logLiveCommon(TAG, "getPlaybackProgress " + e.getMessage());
                // A corrupt value is cleared, and progresses remains the empty list, so 0 is
                // returned.
                PrefsHelper.putValue(context, "PrefsPlaybackProgress", "");
            }
        }
        if (null != progresses) {
            // Scans from the end because new entries are appended; when a room appears several
            // times, its most recently saved position wins.
            for (int i = progresses.size() - 1; i >= 0; i--) {
                DataPlayBackProgress item = progresses.get(i);
                if (null != item) {
                    long id = item.getRoomId();
                    if (id == roomId) {
                        return item.getPlayPosition();
                    }
                }
            }
        }
        // 0 is returned when the room has no saved entry.
        return 0;
    }

    /**
     * Concrete ArrayList subtype that Gson instantiates as the target type in
     * savePlaybackProgress; it also makes removeRange public.
     */
    private static class PlaybackProgressList extends ArrayList<DataPlayBackProgress> {
        @Override
        public void removeRange(int fromIndex, int toIndex) {
            super.removeRange(fromIndex, toIndex);
        }
    }

    /**
     * 缓存热门话题
     */
    public static void saveHomeTopics(List<DataHomeTopic> list) {
        if (list != null && list.size() > 0) {
            Gson gson = new Gson();
            String json = gson.toJson(list);
            PrefsHelper.putValue(AppManager.getInstance().getContext(), "PrefsHomeTopics", json);
        }
    }

    public static List<DataHomeTopic> getHomeTopics() {
        List<DataHomeTopic> homeTopics = new ArrayList<>();
        String json = (String) PrefsHelper.getValue(AppManager.getInstance().getContext(), "PrefsHomeTopics", "");
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            homeTopics = gson.fromJson(json, new TypeToken<ArrayList<DataHomeTopic>>() {
            }.getType());
        }
        return homeTopics;
    }

    /**
     * 缓存赞消息到本地
     */
    public static void savePraiseMessages(List<DataPiaPraiseOrCommentMessage> msgs) {
        // Only null is skipped, so an empty list is written as "[]" and replaces earlier cached
        // messages, unlike most save methods here.
        if (null != msgs) {
            // The key uses the uid of the current account at call time, so after an account switch
            // the get methods read another account's list.
            long uid = ServiceLocator.getInstance().getAccountService().getUid();
            Gson gson = new Gson();
            String json = gson.toJson(msgs);
            PrefsHelper.putValue(AppManager.getInstance().getContext(), "PrefsPraiseMsg_" + uid, json);
        }
    }

    /**
     * 获取缓存的赞消息
     */
    public static List<DataPiaPraiseOrCommentMessage> getPraiseMessages() {
        long uid = ServiceLocator.getInstance().getAccountService().getUid();
        List<DataPiaPraiseOrCommentMessage> msgs = new ArrayList<>();
        String json = (String) PrefsHelper.getValue(AppManager.getInstance().getContext(), "PrefsPraiseMsg_" + uid, "");
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            msgs = gson.fromJson(json, new TypeToken<ArrayList<DataPiaPraiseOrCommentMessage>>() {
            }.getType());
        }
        return msgs;
    }

    /**
     * 缓存评论消息
     */
    public static void saveCommentMessages(List<DataPiaPraiseOrCommentMessage> msgs) {
        if (null != msgs) {
            long uid = ServiceLocator.getInstance().getAccountService().getUid();
            Gson gson = new Gson();
            String json = gson.toJson(msgs);
            PrefsHelper.putValue(AppManager.getInstance().getContext(), "PrefsCommentMsg_" + uid, json);
        }
    }

    /**
     * 获取评论消息
     */
    public static List<DataPiaPraiseOrCommentMessage> getCommentMessages() {
        // Reads with the same per-uid key pattern as saveCommentMessages; an absent key gives an
        // empty list.
        long uid = ServiceLocator.getInstance().getAccountService().getUid();
        List<DataPiaPraiseOrCommentMessage> msgs = new ArrayList<>();
        String json = (String) PrefsHelper.getValue(AppManager.getInstance().getContext(), "PrefsCommentMsg_" + uid, "");
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            msgs = gson.fromJson(json, new TypeToken<ArrayList<DataPiaPraiseOrCommentMessage>>() {
            }.getType());
        }
        return msgs;
    }

    /**
     * Get discovery data from cache
     */
    public static ArrayList<DataDiscoveryBean> getDiscoveryBeans(String data, int page, int limit) {
        ArrayList<DataDiscoveryBean> discoveryBeans = new ArrayList<>();
        String result = (String) PrefsHelper.getValue(AppManager.getInstance().getContext(),
                buildDiscoveryKey(data, page, limit), "");
        if (!TextUtils.isEmpty(result)) {
            Gson gson = new Gson();
            discoveryBeans = gson.fromJson(result, new TypeToken<ArrayList<DataDiscoveryBean>>() {
            }.getType());
        }
        return discoveryBeans;
    }

    /**
     * Save discovery data to cache
     */
    public static void saveDiscoveryBeans(String data, List<DataDiscoveryBean> list, int page, int limit) {
        if (list != null && list.size() > 0) {
            Gson gson = new Gson();
            String json = gson.toJson(list);
            PrefsHelper.putValue(AppManager.getInstance().getContext(),
                    buildDiscoveryKey(data, page, limit), json);
        }
    }

    /**
     * Builds the key by direct concatenation; for example, data "discover", page 1 and limit 20
     * give "discover1_20".
     */
    private static String buildDiscoveryKey(String data, int page, int limit) {
        return data + page + "_" + limit;
    }

    /**
     * Get home tag data from cache
     */
    public static ArrayList<DataHomeTag> getHomeTags(String data) {
        ArrayList<DataHomeTag> homeTags = new ArrayList<>();
        // The data argument is itself the preference key, with no prefix added.
        String json = (String) PrefsHelper.getValue(AppManager.getInstance().getContext(), data, "");
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            homeTags = gson.fromJson(json, new TypeToken<ArrayList<DataHomeTag>>() {
            }.getType());
        }
        return homeTags;
    }

    /**
     * Save home tag data to cache
     */
    public static void saveHomeTags(String data, List<DataHomeTag> list) {
        if (list != null && list.size() > 0) {
            Gson gson = new Gson();
            String json = gson.toJson(list);
            PrefsHelper.putValue(AppManager.getInstance().getContext(), data, json);
        }
    }

    /**
     * Get novel leaderboard data from cache
     */
    public static List<DataNovelLeaderBoard> getNovelLeaderBoard(int sCategory) {
        List<DataNovelLeaderBoard> data = new ArrayList<>();
        // The category number is appended to the key, so each category has its own cached
        // leaderboard.
        String json = (String) PrefsHelper.getValue(AppManager.getInstance()
                .getContext(), "PrefsNovelLeaderBoardList" + sCategory, "");
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            data = gson.fromJson(json, new TypeToken<List<DataNovelLeaderBoard>>() {
            }.getType());
        }
        return data;
    }

    /**
     * Save novel leaderboard data to cache
     */
    public static void saveNovelLeaderBoard(List<DataNovelLeaderBoard> novelLeaderBoard, int sCategory) {
        if (novelLeaderBoard != null && novelLeaderBoard.size() > 0) {
            Gson gson = new Gson();
            String json = gson.toJson(novelLeaderBoard);
            PrefsHelper.putValue(AppManager.getInstance().getContext(),
                    "PrefsNovelLeaderBoardList" + sCategory, json);
        }
    }

    /**
     * 获取缓存的热门群聊
     */
    public static List<DataGroupInfo> getHotGroups(long uid) {
        List<DataGroupInfo> data = new ArrayList<>();
        // The key is per uid, so hot groups cached for one account are not read for another.
        String json = (String) PrefsHelper.getValue(AppManager.getInstance()
                .getContext(), "PrefsFindHotGroupData" + uid, "");
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            data = gson.fromJson(json, new TypeToken<List<DataGroupInfo>>() {
            }.getType());
        }
        return data;
    }

    /**
     * 缓存热门群聊
     */
    public static void saveHotGroups(List<DataGroupInfo> groups, long uid) {
        if (groups != null && groups.size() > 0) {
            Gson gson = new Gson();
            String json = gson.toJson(groups);
            PrefsHelper.putValue(AppManager.getInstance().getContext(),
                    "PrefsFindHotGroupData" + uid, json);
        }
    }

    /**
     * 获取缓存的热门群聊标签
     */
    public static List<HotGroupTitleInfo> getHotGroupTitles() {
        List<HotGroupTitleInfo> data = new ArrayList<>();
        String json = (String) PrefsHelper.getValue(AppManager.getInstance()
                .getContext(), "PrefsFindHotGroupTitleData", "");
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            data = gson.fromJson(json, new TypeToken<List<HotGroupTitleInfo>>() {
            }.getType());
        }
        return data;
    }

    /**
     * 缓存热门群聊标签
     */
    public static void saveHotGroupTitles(List<HotGroupTitleInfo> groups) {
        if (groups != null && groups.size() > 0) {
            Gson gson = new Gson();
            String json = gson.toJson(groups);
            PrefsHelper.putValue(AppManager.getInstance().getContext(), "PrefsFindHotGroupTitleData", json);
        }
    }

    /**
     * 缓存消息盒子列表
     */
    public static void saveMessageBox(DataMessageList dataMessageList){
        // The uid is read before the null check; the key is "message_box_data" followed by the
        // uid.
        String uid = String.valueOf(ServiceLocator.getInstance().getAccountService().getUid());
        if (dataMessageList != null){
            Gson gson = new Gson();
            String json = gson.toJson(dataMessageList);
            PrefsHelper.putValue(AppManager.getInstance().getContext(), "message_box_data"+uid, json);
        }
    }

    /**
     * 获取缓存的消息盒子列表
     */
    public static DataMessageList getMessageBox(){
        String uid = String.valueOf(ServiceLocator.getInstance().getAccountService().getUid());
        // Unlike the list getters, this returns null when nothing is cached.
        DataMessageList messageList = null;
        String  json = (String) PrefsHelper.getValue(AppManager.getInstance().getContext(), "message_box_data"+uid, "");
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            messageList = gson.fromJson(json,DataMessageList.class);
        }
        return messageList;
    }

    /**
     * 获取缓存的兴趣用户列表
     */
    public static ArrayList<DataFansBean> getFansInterestList(int pageNo, long activityID) {
        ArrayList<DataFansBean> fansBeanList = new ArrayList<>();
        // The key is the page number followed directly by activityID; for example, page 2 and
        // activityID 7 give "PrefsFansInterestList_27".
        String data = (String) PrefsHelper.getValue(AppManager.getInstance().getContext(), "PrefsFansInterestList_" + pageNo + activityID, "");
        if (!TextUtils.isEmpty(data)) {
            Gson gson = new Gson();
            fansBeanList = gson.fromJson(data, new TypeToken<ArrayList<DataFansBean>>() {
            }.getType());
        }
        return fansBeanList;
    }

    /**
     * 保存兴趣用户列表
     */
    public static void saveFansInterestList(List<DataFansBean> fansBeanList, int pageNo) {
        // The key is the page number followed directly by the current account's uid.
        String uid = String.valueOf(ServiceLocator.getInstance().getAccountService().getUid());
        if (fansBeanList != null && fansBeanList.size() > 0) {
            Gson gson = new Gson();
            String json = gson.toJson(fansBeanList);
            PrefsHelper.putValue(AppManager.getInstance().getContext(),
                    "PrefsFansInterestList_" + pageNo + uid, json);
        } else {
            // Null or empty input writes "", so a later read of this key returns an empty list.
            PrefsHelper.putValue(AppManager.getInstance().getContext(),
                    "PrefsFansInterestList_" + pageNo + uid, "");
        }
    }

    /**
     * 保存数据列表
     */
    public static void saveBaseDataList(String key, List<? extends BaseData> list) {
        // An empty or null key returns without writing.
        if (TextUtils.isEmpty(key)) return;

        if (list != null && list.size() > 0) {
            Gson gson = new Gson();
            String json = gson.toJson(list);
            PrefsHelper.putValue(AppManager.getInstance().getContext(), key, json);
        }
    }

    /**
     * 获取缓存的数据列表
     * 通过type解析
     *
     * @param type new TypeToken<ArrayList<DataFansBean>>() {}.getType()
     */
    public static <T> ArrayList<T> getCachedList(String key, Type type) {
        // Unlike the typed getters, this returns null both for an empty key and when nothing is
        // stored. The caller's type token decides what Gson builds, and the result is assigned to
        // ArrayList<T> without a check.
        if (TextUtils.isEmpty(key)) return null;

        ArrayList<T> list = null;
        String json = (String) PrefsHelper.getValue(AppManager.getInstance().getContext(), key, "");
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            list = gson.fromJson(json, type);
        }
        return list;
    }

    /**
     * 缓存单个对象
     */
    public static void saveObject(String key, Object obj) {
        // Null is not stored, so an earlier value under the key remains.
        if (obj != null) {
            Gson gson = new Gson();
            String json = gson.toJson(obj);
            PrefsHelper.putValue(AppManager.getInstance().getContext(), key, json);
        }
    }

    /**
     * 获取缓存的对象
     *
     * @param clazz 对象类型
     */
    public static <T> T getCachedObject(String key, Class<T> clazz) {
        String json = (String) PrefsHelper.getValue(AppManager.getInstance().getContext(), key, "");
        if (!TextUtils.isEmpty(json)) {
            // Parse errors are caught and printed, and the method then returns null, the same as
            // for a missing key.
            try {
                return new Gson().fromJson(json, clazz);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * 获取页面推荐数据
     */
    public static DataRecommendFeed getRecommendFeed(String key) {
        String json = (String) PrefsHelper.getValue(AppManager.getInstance().getContext(), key, "");
        if (!TextUtils.isEmpty(json)) {
            try {
                // Malformed JSON is caught below and treated like a missing entry, returning null.
                return new Gson().fromJson(json, new TypeToken<DataRecommendFeed>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * 更新页面推荐数据
     */
    public static void saveRecommendFeed(String key, DataRecommendFeed feed) {
        // A null feed leaves any existing cached feed in place.
        if (null != feed) {
            Gson gson = new Gson();
            String json = gson.toJson(feed);
            PrefsHelper.putValue(AppManager.getInstance().getContext(), key, json);
        }
    }

}
