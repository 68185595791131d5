/*
 * Gathers the string names of event properties as public static final String fields, so code can
 * refer to a property by field instead of retyping its literal. The class holds no state and no
 * methods. Each value is a compile-time constant, which Java copies into any class that reads it,
 * so a changed value takes effect only in callers that are recompiled. Several fields share one
 * string value and therefore name the same property. Values mix camelCase and snake_case, so a new
 * key must match the exact spelling the receiving side expects.
 */
package com.solrino.analytics.data;

/**
 * 记录事件 所带属性的关键值，可随时扩充
 */
public class UxaObjectKey {
    /**
     * DURATION and KEY_DURATION both hold "duration", so a property set under one is read back
     * under the other; changing one value splits them.
     */
    public static final String DURATION = "duration";
    public static final String PAY_TYPE = "payType";
    /**
     * Same "room_source_type" value as KEY_ROOM_SOURCE_TYPE, so the two fields are
     * interchangeable.
     */
    public static final String ROOM_SOURCE_TYPE = "room_source_type";
    public static final String OPENSCREEN = "openscreen";
    public static final String GOTO_LIVING = "goto_living";
    /**
     * Same "ownerId" value as KEY_OWNERID.
     */
    public static final String OWNER_ID = "ownerId";
    public static final String MODULE_ID = "module_id";
    public static final String WINDOW_TYPE = "windowType";
    /**
     * Holds "novel", the same value as KEY_NOVEL, so both fields address one property.
     */
    public static final String NOVEL_ID = "novel";
    /**
     * LEAD and KEY_LEAD both hold "lead".
     */
    public static final String LEAD = "lead";
    public static final String RESULT = "result";
    public static final String LAYER_TYPE = "layerType";
    public static final String TOUWEI_BUTTON_STATE = "touweibuttonstate";
    /**
     * The value is the generic word "position"; the RECOMMEND_ part of the field name does not
     * appear in the string.
     */
    public static final String RECOMMEND_POSITION = "position";
    public static final String RECOMMEND_SOURCE_TYPE = "recommend_source_type";//查看直播间来源
    public static final String KEY_GROUP = "group";//推荐部落标示
    public static final String KEY_RES_ID = "resourceId";
    public static final String KEY_ROOMS = "rooms";
    public static final String KEY_LEAD = "lead";
    public static final String KEY_UNKNOWN_HOST_ADDRESS = "unknown_host_address";//DNS 缺省情况标识
    public static final String KEY_REPLACE_BEFORE_HOST = "replace_before_host";//DNS 替换前 host
    public static final String KEY_REPLACE_AFTER_IP = "replace_after_ip";//DNS 替换后 ip
    public static final String KEY_DNS_BUSINESS_TYPE = "business_type";//DNS 使用的时机
    public static final String KEY_PROTOCOL = "protocol";//协议
    public static final String KEY_ERROR_MESSAGE = "errorMessage";//errorMessage
    public static final String KEY_VIDEO = "video";//视频
    public static final String KEY_LINK = "link";//外链
    public static final String KEY_USER = "user";//用户
    public static final String KEY_NOVEL = "novel";//小说
    public static final String KEY_CHATROOM = "chatroom";
    public static final String KEY_COMMENT = "comment";
    public static final String KEY_DYNAMIC = "dynamic";
    public static final String KEY_LIVING_ROOM = "living_room";
    public static final String KEY_ADV_ID = "advId";
    public static final String KEY_OWNERID = "ownerId";
    public static final String KEY_PLAY_DURATION = "play_duration";//播放时长
    public static final String KEY_SOURCE_SUBTYPE = "source_subtype";
    /**
     * Shares "section_name" with SECTION_NAME_NOBLE_GIFT further down.
     */
    public static final String KEY_SECTION_NAME = "section_name";
    public static final String KEY_DAILY_TASK_ID = "daily_task_id";
    public static final String KEY_CHECK_IN_DAYS = "check_in_days";//签到天数
    public static final String KEY_IS_MEMBER = "is_member";//是否是贵族
    public static final String KEY_USER_NOBLE_ID = "user_noble_id";//贵族id
    public static final String KEY_LABELS = "labels";
    public static final String KEY_CELLPHONE = "cellPhone";//手机号区域码
    /**
     * The string is "anchor_uid", which differs from the field name and from KEY_UID's "uid", so
     * the two uid keys stay separate properties.
     */
    public static final String KEY_ANCHOR_ID = "anchor_uid";//主播 id
    public static final String KEY_USER_NOBLE_NAME = "user_noble_name";
    public static final String KEY_NOBLE_NAME = "noble_name";
    public static final String KEY_ROOM_SOURCE_TYPE = "room_source_type";//直播间来源类型
    public static final String KEY_IS_NEW_USER = "is_new_user";//新用户标签
    public static final String KEY_UID = "uid";
    public static final String KEY_USER_TYPE = "userType";
    public static final String KEY_ANSWER = "answer";//速配答案
    public static final String KEY_QUESTION = "question";//速配问题
    public static final String GOOD_ID = "good_id";
    public static final String KEY_DURATION = "duration";
    public static final String KEY_AUDIO_ID = "audio";
    public static final String VIP_FREE = "vipFree";
    public static final String BANNER_ID = "banner_id";
    public static final String BANNER_TYPE = "banner_type";
    public static final String GROUP_ACTIVITY_ID = "group_activity_id";
    public static final String LABEL_ID = "label_id";
    public static final String ROOM_INDEX = "room_index";
    public static final String MODULE_INDEX = "module_index";
    public static final String MODULE_NAME = "module_name";
    public static final String BUTTON_TYPE = "buttonType";//争宠按钮类型
    public static final String CLICK_TYPE = "clickType";
    public static final String RADIO_ID = "radioId";
    public static final String RADIO_SET_ID = "radiosetId";
    /**
     * "roleId" here and "role_id" in RADIO_ROLE_ID are different strings and so different
     * properties.
     */
    public static final String ROLE_ID = "roleId";//角色id
    /**
     * Equal to KEY_SECTION_NAME, whereas SECTION_NAME_NOBLE_BAR and SECTION_NAME_NOBLE_SEATS carry
     * values of their own.
     */
    public static final String SECTION_NAME_NOBLE_GIFT = "section_name";//礼物专栏
    public static final String SECTION_NAME_NOBLE_BAR = "noble_bar";
    public static final String SECTION_NAME_NOBLE_SEATS = "nobleseats";
    /**
     * "biz_type" here and "biztype" in BIZ_TYPE differ only by the underscore, so they are two
     * distinct properties despite the similar field names.
     */
    public static final String KEY_BIZ_TYPE = "biz_type";//贵族购买入口
    public static final String KEY_RES_NAME = "resourceName";//dress里面的资源名字
    public static final String LOCAL_STATE = "localstate";
    public static final String BIZ_TYPE = "biztype";
    public static final String NEXT_STEP = "nextstep";
    public static final String RADIO_STATUS = "radiostatus";//电台播放状态
    public static final String RADIO_PLAYE = "radioplay ";
    public static final String SEND_GIFT_STATE = "sendgiftstate";
    public static final String RADIO_PLAY_ID = "radioplay";
    /**
     * Uses snake_case "role_id", unlike ROLE_ID's camelCase "roleId".
     */
    public static final String RADIO_ROLE_ID = "role_id";
    public static final String RADIO_SET_STATE = "radiosetstate";
    public static final String KEY_CHAPTER = "chapter";
    public static final String KEY_BANNER_AD = "banner_ad";
    public static final String GIFT_NUM = "giftnum";
    public static final String GIFT_VALUE = "giftvalue";
    public static final String MANBO_RECOMMEND_ID = "manbo_recommend_id";
    /**
     * The value carries a group_ prefix that the field name leaves out.
     */
    public static final String KEY_CLASSFICATION = "group_classification";
}
