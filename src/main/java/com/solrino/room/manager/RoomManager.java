/*
 * Decides how the app enters a live room. Entry points fill a RoomJumpExtra and query room info by
 * id. On success the flow checks login and the current host session, runs a forbid query for
 * non-owners, then routes by status and price to the pay page, the streaming page or the player.
 * The streaming page opens only after IM is initialised or its token refreshed. A filtered path
 * skips the forbid query, proceeds even after a failed query with a header, and opens unlisted
 * statuses. Each step after a request runs in its callback, and the extra is changed along the
 * way.
 */
package com.solrino.room.manager;

import android.content.Context;
import android.text.TextUtils;

import com.solrino.analytics.AnalyticsTracker;
import com.solrino.analytics.page.UxaPageProvider;
import com.solrino.base.AppManager;
import com.solrino.base.bean.BaseHeader;
import com.solrino.base.bean.RoomJumpExtra;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataUIContent;
import com.solrino.base.bean.data.LiveRoomSourceDataBuilder;
import com.solrino.base.bean.response.ResponseIsForbid;
import com.solrino.base.bean.response.ResponseLiveRoomInfo;
import com.solrino.base.bean.response.ResponseRoomPk;
import com.solrino.im.callback.ActionCallback;
import com.solrino.im.chat2.IMLoginManager;
import com.solrino.base.log.AppLog;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.config.AppConfig;
import com.solrino.library.utils.network.NetworkUtil;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.R;
import com.solrino.room.core.LiveSdkDelegate;
import com.solrino.room.core.creat.LiveStreamingActivity;
import com.solrino.room.paydesc.PayLiveRoomDesActivity;
import com.solrino.room.playback.PlayerActivity;

import java.util.HashMap;

/**
 * 直播房间管理器
 */
public class RoomManager {
    /**
     * Sent as the source argument of the forbid query and of the silent PK query made from this
     * class.
     */
    public static final String SOURCE_TAG = "Android_LiveRoomUtil";
    public static final String LOG_TAG = "LiveRoomUtil";


    /**
     * 进入直播间方法：
     * 1.判断网络是否正常；
     * 2.如果可以连接网络，判断房间号是否正常；
     * 3.网络请求查询房间，如果有权限，判断房间状态和付费付费状态。
     *
     * @param context
     * @param roomId
     * @param sourceSubtype 来源子类型
     */
    public static void enterLiveRoom(Context context, String srcDefine, long roomId, long sourceSubtype) {
        // Only sourceSubtype is set here; the uxa topic and event key keep whatever a new
        // RoomJumpExtra holds.
        RoomJumpExtra roomJumpExtra = new RoomJumpExtra();
        roomJumpExtra.sourceSubtype = sourceSubtype;
        queryRoomToEnter(context, srcDefine, roomId, roomJumpExtra);
    }


    /**
     * 进入直播间方法：
     * 1.判断网络是否正常；
     * 2.如果可以连接网络，判断房间号是否正常；
     * 3.网络请求查询房间，如果有权限，判断房间状态和付费付费状态。
     *
     * @param context
     * @param roomId
     * @param sourceSubtype
     */
    public static void enterLiveRoom(Context context, String srcDefine, long roomId, long sourceSubtype,
                                     String uxaTopic, String uxaEventKey) {
        // Setting both uxa fields lets queryRoomToEnter report trackRoomEnter after a successful
        // query, since it reports only when topic and key are both non-null.
        RoomJumpExtra roomJumpExtra = new RoomJumpExtra();
        roomJumpExtra.sourceSubtype = sourceSubtype;
        roomJumpExtra.uxaTopic = uxaTopic;
        roomJumpExtra.uxaEventKey = uxaEventKey;
        queryRoomToEnter(context, srcDefine, roomId, roomJumpExtra);
    }

    /**
     * 通过跳转参数进入直播间
     *
     * @param context
     * @param srcDefine 来源标识
     * @param roomId
     * @param roomJumpExtra
     */
    public static void enterLiveRoom(Context context, String srcDefine, long roomId, RoomJumpExtra roomJumpExtra) {
        // The caller's extra is used as given and later gets enterRoomInfoMessage written into it.
        queryRoomToEnter(context, srcDefine, roomId, roomJumpExtra);
    }

    /**
     * Call this to enter any kinds of live room
     *
     * @param context
     * @param dataLiveRoomInfo
     * @param roomJumpExtra
     */
    @Deprecated
    public static void goLiveRoom(Context context, DataLiveRoomInfo dataLiveRoomInfo, RoomJumpExtra roomJumpExtra) {
        // Skips the network check, the room id check and the room query, so the given info is used
        // as it stands and no entry tracking is reported.
        checkEnterRoom(context, dataLiveRoomInfo, roomJumpExtra);
    }

    /**
     * 查询房间信息，成功后判断能否进入房间；失败时跳转到过渡页面处理错误码
     *
     * @param context
     * @param roomId
     * @param roomJumpExtra
     */
    private static void queryRoomToEnter(final Context context, final String srcDefine, long roomId, RoomJumpExtra roomJumpExtra) {
        // Offline callers get a toast and no request is sent; the check uses the application
        // context rather than the caller's.
        if (!isNetworkConnected()) {
            ToastUtils.show(context.getString(R.string.publish_live_net_disconnect));
            return;
        }

        // 房间号无效
        if (roomId <= 0) {
            // Zero and negative ids return silently, with no toast.
            return;
        }

        ApiRequests.getInstance().queryRoomInfo(roomId, srcDefine, new ResponseCallback() {
            @Override
            public boolean isDealErrorCode(int code, String msg) {
                // Claims only codes 5947 and 5950 as handled by this callback; the filtered query
                // also claims 5948 and 5949.
                return code == 5947 || code == 5950;
            }


            @Override
            public void failure(Throwable throwable) {
                // httpMessage is inherited from ResponseCallback; with isErrorToast off the
                // failure is only logged.
                if (roomJumpExtra.isErrorToast) {
                    ToastUtils.show(httpMessage);
                } else {
                    AppLog.logLiveCommon(RoomManager.LOG_TAG, "queryRoomToEnter failure message =" + throwable.getMessage());
                }

            }

            @Override
            public void completed(Object o) {
                handleRoomInfo((ResponseLiveRoomInfo) o);
            }

            private void handleRoomInfo(ResponseLiveRoomInfo response) {
                if (response == null) {
                    return;
                }

                // A success whose data is missing or has a non-positive room id ends the flow
                // silently.
                if (response.isSuccess()) {
                    DataLiveRoomInfo dataLiveRoomInfo = response.getData();
                    if (dataLiveRoomInfo == null || dataLiveRoomInfo.getRoomId() <= 0) {
                        return;
                    }

                    // Tracking follows checkEnterRoom's return, which can come before the forbid
                    // query answers or after an early return, so entry is reported even when no
                    // page opens.
                    checkEnterRoom(context, dataLiveRoomInfo, roomJumpExtra);
                    if (roomJumpExtra != null && roomJumpExtra.uxaTopic != null && roomJumpExtra.uxaEventKey != null) {
                        trackRoomEnter(context, roomId, roomJumpExtra);
                    }

                } else {
                    if (response.getBaseHeader() != null) {
                        BaseHeader header = response.getBaseHeader();
                        // A failed answer with a header goes to the transition page with the
                        // server code and message; one without a header does nothing.
                        RoomJumpTransitionActivity.start(context, srcDefine, header.getCode(), header.getMsg(), response.getData(), roomJumpExtra.isErrorToast);
                    }
                }
            }
        });
    }


    /**
     * 判断进入房间
     *
     * @param dataLiveRoomInfo
     * @param roomJumpExtra
     */
    private static void checkEnterRoom(final Context context, final DataLiveRoomInfo dataLiveRoomInfo, final RoomJumpExtra roomJumpExtra) {
        // Each guard below ends entry with only a log line, and they run in this order, so a
        // missing login stops the flow before the host check.
        DataLogin dataLogin = ServiceLocator.getInstance().getAccountService().getLoginData();
        if (dataLogin == null) {
            AppLog.logLiveCommon(RoomManager.LOG_TAG, "goLiveRoom but dataLogin = null!");
            return;
        }

        DataLiveRoomInfo roomInfo = LiveSdkDelegate.getInstance().getDataLiveRoomInfo();
        // A user already hosting, whose current SDK room has status 4, cannot enter another room
        // from here.
        if (LiveSdkDelegate.getInstance().isHost() && roomInfo != null
                && roomInfo.getStatus() == 4) {
            AppLog.logLiveCommon(RoomManager.LOG_TAG, "goLiveRoom but is host, roomId = " + dataLiveRoomInfo.getRoomId());
            return;
        }

        if (roomJumpExtra == null) {
            AppLog.logLiveCommon(RoomManager.LOG_TAG, "goLiveRoom extra is null, roomId = " + dataLiveRoomInfo.getRoomId());
            return;
        }

        if (dataLiveRoomInfo == null) {
            AppLog.logLiveCommon(RoomManager.LOG_TAG, "goLiveRoom roomInfo is null");
            return;
        }

        // The room's owner skips the forbid query and is routed at once; everyone else is routed
        // only after the query reports not forbidden.
        long currentUid = ServiceLocator.getInstance().getAccountService().getCurrentUid();
        final boolean isCertifier = dataLiveRoomInfo.getUid() == currentUid;

        //写入进入直播间提示消息
        if (dataLiveRoomInfo.getRoomSourceType() > 0) {
            // A positive room source type from the server takes priority; otherwise the message
            // comes from the caller's sourceSubtype. Either way the caller's extra is changed.
            roomJumpExtra.enterRoomInfoMessage =
                    LiveRoomSourceDataBuilder.getEnterRoomInfoMessageOfRoomSourceType(context, dataLiveRoomInfo.getRoomSourceType());
        } else {
            roomJumpExtra.enterRoomInfoMessage =
                    LiveRoomSourceDataBuilder.getEnterRoomInfoMessageOfSubType(context, roomJumpExtra.sourceSubtype);
        }
        if (isCertifier) { //如果是主播再次进入直播间,直接跳入直播页面
            routeRoomByStatus(context, dataLiveRoomInfo, roomJumpExtra);
        } else {
            ApiRequests.getInstance().queryIsForbid(dataLiveRoomInfo.getRoomId(), currentUid, SOURCE_TAG, new ResponseCallback() {

                @Override
                public void failure(Throwable throwable) {
                    // A failed forbid query is only logged, so the user is not routed and sees
                    // nothing.
                    AppLog.logLiveCommonThrowable(RoomManager.LOG_TAG, "检查拉黑失败", throwable);
                }

                @Override
                public void completed(Object o) {
                    handleForbid((ResponseIsForbid) o);
                }

                private void handleForbid(ResponseIsForbid response) {
                    // A missing response or data body also stops the flow without feedback.
                    if (null != response && null != response.getData()) {
                        if (response.getData().isForbid()) {
                            // Release builds show a fixed forbidden string; debug builds show the
                            // server's message, and nothing when it is empty.
                            if (!AppConfig.isDebug) {
                                ToastUtils.show(ResourceUtils.getString(R.string.audience_enter_forbidden));
                            } else {
                                if (!TextUtils.isEmpty(response.getData().getMessage())) {
                                    ToastUtils.show(response.getData().getMessage());
                                }
                            }

                        } else {
                            routeRoomByStatus(context, dataLiveRoomInfo, roomJumpExtra);
                        }
                    }
                }
            });
        }
    }

    /**
     * 根据直播间状态路由到不同页面
     *
     * @param context
     * @param dataLiveRoomInfo
     * @param roomJumpExtra
     */
    private static void routeRoomByStatus(Context context, DataLiveRoomInfo dataLiveRoomInfo, RoomJumpExtra
            roomJumpExtra) {
        if (dataLiveRoomInfo == null) {
            AppLog.logLiveCommon(RoomManager.LOG_TAG, "goLiveRoom roomInfo is null");
            return;
        }

        // Example: status 1, goldPrice 30, isPaid false and the user is not the owner, so the pay
        // description page opens; with isPaid true the room opens instead.
        boolean isPaid = dataLiveRoomInfo.isPaid();
        long goldPrice = dataLiveRoomInfo.getGoldPrice();
        int topStatus = dataLiveRoomInfo.getStatus();
        boolean isCertifier = dataLiveRoomInfo.getUid() == ServiceLocator.getInstance().getAccountService().getCurrentUid();

        // Statuses 4, 11 and 1 share one rule written two ways: open when paid, free or owned,
        // otherwise show the pay page. Status 0 opens with no price check.
        switch (topStatus) {
            case 4:
            case 11:
                if (isPaid || goldPrice <= 0 || isCertifier) {
                    openRoomWhenSdkReady(context, dataLiveRoomInfo, roomJumpExtra);
                } else {
                    PayLiveRoomDesActivity.startWithNewTaskFlag(context, dataLiveRoomInfo, roomJumpExtra.isNotification);
                }
                break;
            case 1:
                if (goldPrice > 0 && !isPaid && !isCertifier) {
                    PayLiveRoomDesActivity.startWithNewTaskFlag(context, dataLiveRoomInfo, roomJumpExtra.isNotification);
                } else {
                    openRoomWhenSdkReady(context, dataLiveRoomInfo, roomJumpExtra);
                }
                break;
            case 0:
                openRoomWhenSdkReady(context, dataLiveRoomInfo, roomJumpExtra);
                break;
            // Status 10 applies the same price rule first; when allowed, a notification launch
            // uses launchPlayback with its flags and any other launch uses the plain player.
            case 10:
                // 回放
                if (goldPrice > 0 && !isPaid && !isCertifier) {
                    PayLiveRoomDesActivity.startWithNewTaskFlag(context, dataLiveRoomInfo, roomJumpExtra.isNotification);
                } else if (roomJumpExtra.isNotification) {
                    PlayerActivity.launchPlayback(context, dataLiveRoomInfo, roomJumpExtra.isNotification, true, false);
                } else {
                    PlayerActivity.launch(context, dataLiveRoomInfo);
                }
                break;
            default:
                // Any other status only shows a toast and opens nothing.
                ToastUtils.show(context.getString(R.string.live_end_conetent_desc3));
                break;
        }
    }

    /**
     * 初始化房间信息后,如果SDK已经创建,打开房间
     *
     * @param dataLiveRoomInfo
     * @param roomJumpExtra
     */
    private static void openRoomWhenSdkReady(Context context, DataLiveRoomInfo dataLiveRoomInfo, RoomJumpExtra roomJumpExtra) {
        // If getInstance returns null, nothing opens and no message is shown.
        if (LiveSdkDelegate.getInstance() != null) {
            initImAndOpenRoom(context, dataLiveRoomInfo, roomJumpExtra);
        }
    }

    /**
     * 初始化im,并在初始化成功后跳入直播间
     *
     * @param roomInfo
     * @param roomJumpExtra
     */
    private static void initImAndOpenRoom(final Context context, final DataLiveRoomInfo roomInfo, final RoomJumpExtra roomJumpExtra) {
        DataLogin dataLogin = ServiceLocator.getInstance().getAccountService().getLoginData();
        // Without login data nothing happens and no message is shown.
        if (dataLogin != null) {
            // With no IM token, the token is refreshed first and the activity starts only after
            // success. When the token already exists, IMLoginManager.init runs before the launch.
            if (TextUtils.isEmpty(dataLogin.getSelfImToken())) {
                IMLoginManager.refreshImToken(new ActionCallback() {
                    @Override
                    public void onSuccess() {
                        startLiveActivity(context, roomInfo, roomJumpExtra);
                    }

                    @Override
                    public void onFailure(String errMsg) {
                        // A failed token refresh shows a toast, fires the silent PK query for the
                        // room and never starts the activity.
                        ToastUtils.show(context.getString(R.string.live_sdk_init_toast_error));
                        if (null != roomInfo) {
                            fetchRoomPk(roomInfo.getRoomId(), SOURCE_TAG);
                        }
                    }
                });
            } else {
                IMLoginManager.init(context);
                startLiveActivity(context, roomInfo, roomJumpExtra);
            }
        }
    }

    private static void startLiveActivity(Context context, DataLiveRoomInfo roomInfo, RoomJumpExtra roomJumpExtra) {
        if (roomInfo != null) {
            // Only the owner of a mobile video live room takes the camera permission launch; a
            // null roomInfo or any other case falls through to the plain launch with the same
            // arguments.
            if (LiveSdkDelegate.isMobileVideoLive(roomInfo.getFuncType())) {
                final long mCurrentUid = ServiceLocator.getInstance().getAccountService().getCurrentUid();
                boolean isCoHost = roomInfo.getUid() == mCurrentUid ? true : false;
                if (isCoHost) {
                    LiveStreamingActivity.launchWithCameraPermission(context, roomInfo, roomJumpExtra);
                    return;
                }
            }
        }
        LiveStreamingActivity.launch(context, roomInfo, roomJumpExtra);
    }

    /**
     * 通过直播间创建者id进入直播间
     *
     * @param context
     * @param uid
     */
    public static void enterLiveRoomByUser(final Context context, long uid, final String srcDefine, final long sourceSubType) {
        // A failed lookup is ignored without feedback.
        ApiRequests.getInstance().fetchLiveRoomInfo(uid, srcDefine, new ResponseCallback() {

            @Override
            public void failure(Throwable throwable) {
            }

            @Override
            public void completed(Object o) {
                handleRoomInfo((ResponseLiveRoomInfo) o);
            }

            private void handleRoomInfo(ResponseLiveRoomInfo response) {
                // The room is entered by id through the normal query, while tracking is reported
                // here at once with a fixed topic and event key, before that query answers and
                // whether or not entry succeeds.
                DataLiveRoomInfo dataLiveRoomInfo = response.getData();
                if (dataLiveRoomInfo != null) {
                    enterLiveRoom(context, srcDefine, dataLiveRoomInfo.getRoomId(), sourceSubType);
                    RoomJumpExtra roomJumpExtra = new RoomJumpExtra();
                    roomJumpExtra.sourceSubtype = sourceSubType;
                    roomJumpExtra.uxaTopic = "default";
                    roomJumpExtra.uxaEventKey = "click_mypage_liveroom";
                    trackRoomEnter(context, dataLiveRoomInfo.getRoomId(), roomJumpExtra);
                }
            }
        });
    }

    /**
     * 进入直播间的埋点上报
     */
    public static void trackRoomEnter(Context context, long roomId, RoomJumpExtra roomJumpExtra) {
        // The relation map carries sourceSubtype under room_source_type, while the extension map
        // carries sourceType and sourceSubtype under their own keys; roomJumpExtra must not be
        // null.
        HashMap<String, String> reportMap = new HashMap<>();
        reportMap.put("living_room", String.valueOf(roomId));
        reportMap.put("room_source_type", String.valueOf(roomJumpExtra.sourceSubtype));

        HashMap<String, String> extensionMap = new HashMap<>();
        extensionMap.put("living_room", String.valueOf(roomId));
        extensionMap.put("source_type", String.valueOf(roomJumpExtra.sourceType));
        extensionMap.put("source_subtype", String.valueOf(roomJumpExtra.sourceSubtype));

        AnalyticsTracker.EventBuilder builder = AnalyticsTracker.getInstance().newEvent(roomJumpExtra.uxaTopic, roomJumpExtra.uxaEventKey)
                .setEventType("1");
        // Page names are added only when the context implements UxaPageProvider; otherwise the
        // event is reported without them.
        if (context instanceof UxaPageProvider) {
            UxaPageProvider uxaPageProvider = (UxaPageProvider) context;
            builder.setNowPageName(uxaPageProvider.getUxaPageId())
                    .setSourcePageName(uxaPageProvider.getSourcePageId());
        }
        builder.setRelationParams(reportMap).setExtensionParams(extensionMap).report();
    }


    private static boolean isNetworkConnected() {
        return NetworkUtil.isNetworkAvailable(AppManager.getInstance().getContext());
    }


    /**
     * 静默请求房间PK接口,忽略结果
     *
     * @param roomId
     */
    public static void fetchRoomPk(long roomId, String srcDefine) {
        ApiRequests.getInstance().queryRoomPk(roomId, srcDefine, new ResponseCallback() {
            @Override
            public boolean isDealErrorCode(int code, String msg) {
                // Every error code is claimed as handled and the handlers below do nothing, so the
                // request runs with no visible result.
                return true;
            }

            @Override
            public void failure(Throwable throwable) {
            }

            @Override
            public void completed(Object o) {
                handleRoomPk((ResponseRoomPk) o);
            }

            private void handleRoomPk(ResponseRoomPk response) {
            }
        });

    }

    /**
     * 解析直播间样式标记位，保留 1、2、4、8、16 五个标记位
     *
     * @param type
     * @return
     */
    public static int parseUiType(DataUIContent type) {
        // Each masked bit is distinct, so the sum equals keeping only the low five bits. Example:
        // uiType 37 is 32 + 4 + 1; bit 32 is dropped and the result is 5.
        int uiType = type.getUiType();
        int coverType = 0;
        coverType += (uiType & 0x01) | 0;
        coverType += (uiType & 4) | 0;
        coverType += (uiType & 2) | 0;
        coverType += (uiType & 8) | 0;
        coverType += (uiType & 16) | 0;
        AppLog.logLiveCommon("parseUiType", coverType + "");
        return coverType;
    }

    /*------------------过滤无效直播间的进入逻辑--------------------------------*/

    public static void enterLiveRoomFiltered(Context context, String srcDefine, long roomId, long sourceSubtype) {
        // Neither flag is read in this class; they travel in the extra to the streaming page. Only
        // sourceSubtype and these two flags are set here.
        RoomJumpExtra roomJumpExtra = new RoomJumpExtra();
        roomJumpExtra.sourceSubtype = sourceSubtype;
        roomJumpExtra.filterInvalidLive = true;
        roomJumpExtra.needFinishLiveStreamingEvent = true;
        queryRoomToEnterFiltered(context, srcDefine, roomId, roomJumpExtra);
    }

    /**
     * 进入直播间方法(过滤无效直播间):查询失败时仍以房间号继续进入流程
     * 1.判断网络是否正常；
     * 2.如果可以连接网络，判断房间号是否正常；
     * 3.网络请求查询房间，判断房间状态和付费付费状态。
     *
     * @param context
     * @param roomId
     * @param roomJumpExtra
     */
    private static void queryRoomToEnterFiltered(final Context context, final String srcDefine, long roomId, RoomJumpExtra roomJumpExtra) {
        if (!isNetworkConnected()) {
            ToastUtils.show(context.getString(R.string.publish_live_net_disconnect));
            return;
        }

        // 房间号无效
        if (roomId <= 0) {
            return;
        }

        ApiRequests.getInstance().queryRoomInfo(roomId, srcDefine, new ResponseCallback() {
            @Override
            public boolean isDealErrorCode(int code, String msg) {
                // Claims 5948 and 5949 on top of the two codes the plain query claims.
                return code == 5947 || code == 5948
                        || code == 5949
                        || code == 5950;
            }


            @Override
            public void failure(Throwable throwable) {
                if (roomJumpExtra.isErrorToast) {
                    ToastUtils.show(httpMessage);
                } else {
                    AppLog.logLiveCommon(RoomManager.LOG_TAG, "queryRoomToEnter failure message =" + throwable.getMessage());
                }

            }

            @Override
            public void completed(Object o) {
                handleRoomInfo((ResponseLiveRoomInfo) o);
            }

            private void handleRoomInfo(ResponseLiveRoomInfo response) {
                if (response == null) {
                    return;
                }

                if (response.isSuccess()) {
                    DataLiveRoomInfo dataLiveRoomInfo = response.getData();
                    if (dataLiveRoomInfo == null || dataLiveRoomInfo.getRoomId() <= 0) {
                        return;
                    }

                    checkFilteredEnter(context, dataLiveRoomInfo, roomJumpExtra);
                    if (roomJumpExtra != null && roomJumpExtra.uxaTopic != null && roomJumpExtra.uxaEventKey != null) {
                        trackRoomEnter(context, roomId, roomJumpExtra);
                    }
                } else {
                    if (response.getBaseHeader() != null) {
                        // A failed answer with a header still enters: the returned data is used,
                        // or else a placeholder holding only the room id, whose status and price
                        // are whatever a new DataLiveRoomInfo holds.
                        DataLiveRoomInfo roomInfo = response.getData();
                        if (roomInfo == null) {
                            roomInfo = new DataLiveRoomInfo();
                            roomInfo.setRoomId(roomId);
                        }
                        checkFilteredEnter(context, roomInfo, roomJumpExtra);
                    }
                }
            }
        });
    }


    /**
     * 判断进入房间(过滤无效直播间):与checkEnterRoom相比不做拉黑检查
     *
     * @param context
     * @param dataLiveRoomInfo
     * @param roomJumpExtra
     */
    private static void checkFilteredEnter(final Context context, final DataLiveRoomInfo dataLiveRoomInfo, final RoomJumpExtra roomJumpExtra) {
        // Uses the same guards and message step as checkEnterRoom, but has no owner check and no
        // forbid query, so routing runs synchronously at the end.
        DataLogin dataLogin = ServiceLocator.getInstance().getAccountService().getLoginData();
        if (dataLogin == null) {
            AppLog.logLiveCommon(RoomManager.LOG_TAG, "goLiveRoom but dataLogin = null!");
            return;
        }

        DataLiveRoomInfo roomInfo = LiveSdkDelegate.getInstance().getDataLiveRoomInfo();
        if (LiveSdkDelegate.getInstance().isHost() && roomInfo != null
                && roomInfo.getStatus() == 4) {
            AppLog.logLiveCommon(RoomManager.LOG_TAG, "goLiveRoom but is host, roomId = " + dataLiveRoomInfo.getRoomId());
            return;
        }

        if (roomJumpExtra == null) {
            AppLog.logLiveCommon(RoomManager.LOG_TAG, "goLiveRoom extra is null, roomId = " + dataLiveRoomInfo.getRoomId());
            return;
        }

        if (dataLiveRoomInfo == null) {
            AppLog.logLiveCommon(RoomManager.LOG_TAG, "goLiveRoom roomInfo is null");
            return;
        }

        //写入进入直播间提示消息
        if (dataLiveRoomInfo.getRoomSourceType() > 0) {
            roomJumpExtra.enterRoomInfoMessage =
                    LiveRoomSourceDataBuilder.getEnterRoomInfoMessageOfRoomSourceType(context, dataLiveRoomInfo.getRoomSourceType());
        } else {
            roomJumpExtra.enterRoomInfoMessage =
                    LiveRoomSourceDataBuilder.getEnterRoomInfoMessageOfSubType(context, roomJumpExtra.sourceSubtype);
        }

        routeFilteredRoom(context, dataLiveRoomInfo, roomJumpExtra);
    }

    /**
     * 根据直播间状态路由到不同页面(过滤无效直播间)
     *
     * @param context
     * @param dataLiveRoomInfo
     * @param roomJumpExtra
     */
    private static void routeFilteredRoom(Context context, DataLiveRoomInfo dataLiveRoomInfo, RoomJumpExtra
            roomJumpExtra) {
        if (dataLiveRoomInfo == null) {
            AppLog.logLiveCommon(RoomManager.LOG_TAG, "goLiveRoom roomInfo is null");
            return;
        }

        boolean isPaid = dataLiveRoomInfo.isPaid();
        long goldPrice = dataLiveRoomInfo.getGoldPrice();
        int topStatus = dataLiveRoomInfo.getStatus();
        boolean isCertifier = dataLiveRoomInfo.getUid() == ServiceLocator.getInstance().getAccountService().getCurrentUid();

        // Status 1 joins 4 and 11 under the price rule, so statuses 0 and 10 fall to the default
        // branch.
        switch (topStatus) {
            case 1:
            case 4:
            case 11:
                if (isPaid || goldPrice <= 0 || isCertifier) {
                    openRoomWhenSdkReady(context, dataLiveRoomInfo, roomJumpExtra);
                } else {
                    PayLiveRoomDesActivity.startWithNewTaskFlag(context, dataLiveRoomInfo, roomJumpExtra.isNotification);
                }
                break;
            default:
                // Unlisted statuses show a recommendation toast yet still open the room; for
                // example status 10 with goldPrice 30 and unpaid opens the room rather than the
                // pay page.
                ToastUtils.showRes(R.string.live_no_listen_to_recommend_other_rooms);
                openRoomWhenSdkReady(context, dataLiveRoomInfo, roomJumpExtra);
                break;
        }
    }

}
