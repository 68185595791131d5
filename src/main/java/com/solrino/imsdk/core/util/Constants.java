package com.solrino.imsdk.core.util;

/**
 * Process-wide connection state held in mutable statics, so every reader shares whatever the last
 * writer set; the KEY_ strings name the same values when passed as keys.
 */
public class Constants {

    /**
     * Left null until assigned, unlike the room ID and URL below, which start as empty strings.
     */
    public static String CURRENT_CONNECT_BUSINESS;  //连接的业务
    public static long CURRENT_CONTAINER_ID = 0;    //容器ID
    public static int  CURRENT_CONTAINER_TYPE = 0;  //容器类型
    public static String CURRENT_APP_KEY;      //连接的appkey
    public static boolean NEED_SSL = false;         //是否需要使用加密通道
    public static String CURRENT_ROOM_ID = "";      //连接的直播间ID
    public static String REQUEST_URL = "";          //连接的服务器域名
    public static int REQUEST_PORT = 0;             //连接的服务器端口号
    public static boolean IS_CHAT_ROOM = false;     //是否为聊天室
    public static long CURRENT_LOG_TID;
    /**
     * Priority constants: a smaller number means a higher priority (1 high, 2 normal, 3 low).
     */
    public static final int MESSAGE_PRIORITY_HIGH = 1;//优先级：高
    public static final int MESSAGE_PRIORITY_NORMAL = 2;//优先级：普通
    public static final int MESSAGE_PRIORITY_LOW = 3;//优先级：低
    public static final String SERVER_V4 = "/2/";   //服务器接口版本号
    /**
     * Mutable, so the host can be replaced at run time; the default is plain HTTP on port 38080.
     * The system property "imsdk.server_host" overrides the default (tests and local runs point it
     * at this machine).
     */
    public static String SERVER_HOST = System.getProperty("imsdk.server_host", "http://203.0.113.10:38080");    //服务器地址

    public static final String IM_SERVER_HOST = "im_server_host";   //IM服务器地址
    public static final String MSG_EXTENSION = "extResp";           //消息扩展

    public static final String KEY_REQUEST_URL = "request_url";
    public static final String KEY_REQUEST_PORT = "request_port";
    public static final String KEY_AUTHORIZATION = "authorization";
    public static final String KEY_VP = "vp";
    public static final String KEY_WM = "wm";
    public static final String KEY_FROM = "from";
    public static final String DEVICE_ID = "device_id";
    public static final String USER_AGENT = "user_agent";

    public static final String KEY_NEED_SSL = "need_ssl";
    public static final String KEY_APPKEY = "appkey";
    public static final String KEY_IS_CHATROOM = "is_chat_room";
    public static final String WEIBO_DEFAULT_APPKEY = "weibo_live_im_appkey";
}
