/*
 * Resolves a live-room entry code to a DataEnterRoomInfoMessage carrying the category type, its
 * prompt text and the one subtype. Category lists come from DataCache under a fixed key and are
 * scanned in order for the subtype. The legacy roomSourceType values 1 to 7 are first mapped to
 * subtypes. With no match, the OTHER category and the default string are returned.
 */
package com.solrino.base.bean.data;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.solrino.base.cache.DataCache;

import java.util.ArrayList;
import java.util.List;

public class LiveRoomSourceDataBuilder {

    /**
     * Filled lazily from DataCache on the first lookup and never replaced afterwards in this
     * class. A null load is retried on the next call, but an empty list is kept, and every lookup
     * then falls back.
     */
    private static ArrayList<DataEnterRoomInfoMessage> messageArrayList;

    /**
     * 根据入口subType获取消息对象
     */
    public static DataEnterRoomInfoMessage getEnterRoomInfoMessageOfSubType(Context context, long subType) {
        // A new message object and a new subtype list are built on every call, so callers own what
        // they receive.
        DataEnterRoomInfoMessage infoMessage = new DataEnterRoomInfoMessage();
        List<Long> subTypes = new ArrayList<>();

        if (null == messageArrayList) {
            messageArrayList = DataCache.getCachedList("enter_live_room_source_info_list",
                        new TypeToken<ArrayList<DataEnterRoomInfoMessage>>() {
                        }.getType());
        }

        if (null != messageArrayList && messageArrayList.size() > 0) {
            // 遍历不同的分类
            for (int i = 0; i < messageArrayList.size(); i++) {
                DataEnterRoomInfoMessage tmpInfoMessage = messageArrayList.get(i);
                if (null != tmpInfoMessage) {
                    // 获取当前分类对应的子类
                    List<Long> tmpSubTypes = tmpInfoMessage.getSubtypes();
                    // Each Long element is unboxed and compared with subType by value.
                    if (null != tmpSubTypes && tmpSubTypes.size() > 0) {
                        // 遍历当前子类
                        for (int j = 0; j < tmpSubTypes.size(); j++) {
                            // 找到subType 对应的分类
                            if (subType == tmpSubTypes.get(j)) {
                                // First match wins: if two categories list the same subtype, the
                                // earlier one in the cached list supplies the type and message.
                                infoMessage.setType(tmpInfoMessage.getType());
                                infoMessage.setMessage(tmpInfoMessage.getMessage());

                                // The result's subtypes hold only the requested code, not the
                                // category's full list.
                                subTypes.add(subType);
                                infoMessage.setSubtypes(subTypes);
                                return infoMessage;
                            }
                        }
                    }
                }
            }
        }
        // 默认是其他流量 和 对应的文案
        infoMessage.setType(LiveRoomSource.OTHER);
        // The Context is used only on this fallback path.
        infoMessage.setMessage(context.getString(LiveRoomSource.DEFAULT_MESSAGE));
        subTypes.add(LiveRoomSource.OTHER_SUBTYPE);
        infoMessage.setSubtypes(subTypes);
        return infoMessage;
    }

    /**
     * 根据roomSourceType在内部做出映射
     */
    public static DataEnterRoomInfoMessage getEnterRoomInfoMessageOfRoomSourceType(Context context, long roomSourceType) {
        // Example: roomSourceType 3 maps to SQUARE_AISLE_GROUP 17005, which is then looked up like
        // any other subtype.
        long roomSourceSubType = getRoomSourceSubtypeOfRoomSourceType(roomSourceType);
        return getEnterRoomInfoMessageOfSubType(context, roomSourceSubType);
    }

    /**
     * 通过roomSourceType 获得对应的Subtype
     */
    public static long getRoomSourceSubtypeOfRoomSourceType(long roomSourceType) {
        // Any roomSourceType outside 1 to 7 yields 0, which no traffic-category code uses, so the
        // lookup falls back to OTHER unless a cached category lists 0.
        long subtype = 0;
        if (roomSourceType == 1L) {
            subtype = LiveRoomSource.SQUARE_AISLE_RECOMMEND;// 关注
        } else if (roomSourceType == 2L) {
            subtype = LiveRoomSource.SQUARE_AISLE_FOLLOW;// 好友
        } else if (roomSourceType == 3L) {
            subtype = LiveRoomSource.SQUARE_AISLE_GROUP;// 群组
        } else if (roomSourceType == 4L) {
            subtype = LiveRoomSource.SQUARE_AISLE_HOT;// 热门
        } else if (roomSourceType == 5L) {
            subtype = LiveRoomSource.LIVE_ROOM_RECOMMEND;
        } else if (roomSourceType == 6L) { //新群组
            subtype = LiveRoomSource.SQUARE_AISLE_RECOMMEND_ATTENTION_GROUP;
        } else if (roomSourceType == 7L) {
            subtype = LiveRoomSource.SQUARE_SUPER_STAR_SUPPORT;
        }
        return subtype;
    }

}
