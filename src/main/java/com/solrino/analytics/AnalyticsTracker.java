/*
 * Builds analytics events and hands them to EventDispatcher. The lazily created singleton gathers
 * device and app data once into a RequestParams object, reads the debug flag and sets single
 * upload mode before starting the dispatcher. Callers get an EventBuilder from newEvent, set
 * fields through its setters or their many aliases, and call report, which builds an
 * AnalyticsEvent, logs it and passes it to track. track and flush forward to the dispatcher only
 * while statistics are enabled in the app config. The upload mode in the shared config decides
 * whether events are sent one at a time or cached for batches.
 */
package com.solrino.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.solrino.analytics.page.UxaPageProvider;
import com.solrino.analytics.data.ActRelation;
import com.solrino.analytics.data.AnalyticsContent;
import com.solrino.analytics.data.AnalyticsEvent;
import com.solrino.analytics.data.ErrorInfo;
import com.solrino.analytics.data.EventInfo;
import com.solrino.analytics.data.PageInfo;
import com.solrino.analytics.data.RequestParams;
import com.solrino.analytics.data.UA;
import com.solrino.analytics.data.UXIdentify;
import com.solrino.base.AppConfig;
import com.solrino.base.AppManager;
import com.solrino.base.cache.CacheCleaner;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.ChannelUtil;
import com.solrino.base.utils.DeviceUtils;
import com.solrino.device.DeviceIdManager;
import com.solrino.library.utils.log.DebugLogger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class AnalyticsTracker {
    private static final String TAG = AnalyticsTracker.class.getSimpleName();
    private Context context;
    /**
     * The dispatcher and this tracker share one config object, because init stores the reference,
     * so toggleReportMode changes the mode that the worker thread sees.
     */
    private EventDispatcher dispatcher;
    private AnalyticsConfig config;
    /**
     * Device and identity data built once and placed in every event; fillUaInfo refreshes its ip
     * and network on each build, so all events refer to this one object.
     */
    private RequestParams requestParams;

    private final String clientCode = "0";
    private final String platform = "android";
    /**
     * In debug mode a missing topic, event key or page name makes build throw; otherwise the
     * problem is reported through the common service and the event is still built.
     */
    private boolean debugMode;

    /**
     * Runs once, on the first getInstance call, through the holder class. The context must be set
     * before initRequestParams reads device data from it, and config must exist before
     * dispatcher.init, which keeps the reference and starts the worker thread. The mode is set to
     * MODE_SINGLE here, replacing the MODE_BATCH default of AnalyticsConfig.
     */
    private AnalyticsTracker() {
        this.context = AppManager.getInstance().getContext();
        this.config = new AnalyticsConfig();
        if (requestParams == null) {
            initRequestParams();
        }
        AppConfig appConfig = AppManager.getInstance().getConfig();
        if (appConfig != null) {
            // debugMode stays false when there is no app config.
            this.debugMode = appConfig.isDebugLog();
        }
        this.config.setUploadMode(AnalyticsConfig.MODE_SINGLE);
        dispatcher = EventDispatcher.getInstance();
        dispatcher.init(this.context, config);
    }

    public static AnalyticsTracker getInstance() {
        return TrackerHolder.instance;
    }

    private void initRequestParams() {
        String ua_info = DeviceUtils.getUserAgent();
        // If encoding fails, the raw user agent string is kept and used.
        try {
            ua_info = URLEncoder.encode(ua_info, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        //头部参数
        UA ua = new UA("11", DeviceUtils.getDeviceModel(context),
                ua_info, platform, DeviceUtils.getOsVersion(), DeviceUtils.getNetworkType(context),
                ChannelUtil.getChannel(context), ChannelUtil.getVersionName(context), CacheCleaner.getCacheKey());
        // The location map starts empty, and nothing in this class fills it.
        ua.setLocation(new HashMap<String, String>());
        UXIdentify identify = new UXIdentify();
        identify.setHid(DeviceIdManager.getOsName());
        identify.setUxid(DeviceIdManager.getDeviceId());
        requestParams = new RequestParams(ua, identify);
    }

    /**
     * Triggers a track event.
     *
     * @param event A {@code AnalyticsEvent} object with all event fields.
     */
    public void track(AnalyticsEvent event) {
        // The enable flag is checked on every call, so turning statistics off stops later events,
        // even though builders still build and log them.
        if (AppManager.getInstance().getConfig().isEnableStats()) {
            dispatcher.post(event);
        }
    }

    /**
     * 批量上传埋点数据
     */
    public void flush() {
        // In batch mode this sends the cached events; in single mode it resends the failures saved
        // on the device.
        if (AppManager.getInstance().getConfig().isEnableStats()) {
            dispatcher.flush();
        }
    }

    /**
     * Switches between the two modes and returns the new one; for example MODE_SINGLE (1) gives
     * MODE_BATCH (2). The worker reads the mode when it handles each message, so events already in
     * the queue follow the new mode.
     */
    public int toggleReportMode() {
        int mode = config.getUploadMode();
        config.setUploadMode(mode == AnalyticsConfig.MODE_SINGLE ? AnalyticsConfig.MODE_BATCH : AnalyticsConfig.MODE_SINGLE);
        return config.getUploadMode();
    }

    /**
     * 该类提供了一个流畅的API来生成埋点事件。
     * 一般情况下，直接调用setXXXX映射到一个具体的字段即可。
     * 如果值不是String类型，那么它将被转换为String来存储。
     */
    public class EventBuilder {

        private String topic;//主题

        private String eventKey;//事件key

        /**
         * Captured once when the builder is made, whereas the uid in the event is read from the
         * account service at build time.
         */
        private String userId;//当前用户id

        private String eventType;//事件类型

        // 上一页面（source_page）
        private String sourcePageName;//上一页名称
        private Map<String, String> sourcePageParams;//上一页参数

        // 当前页面（now_page）
        private String nowPageName;//当前页名称
        private Map<String, String> nowPageParams;//当前页参数
        private String nowPageId;//当前页面ID
        private String nowPageTitle;//当前页名称描述

        // 功能主体
        private Map<String, String> relationParams;//功能关联参数

        // 错误事件信息
        private String errorCode;//错误码
        private String errorMessage;//错误描述

        // 其他数据
        private Map<String, String> inputParams;//输入
        private Map<String, String> chooseParams;//选择
        private Map<String, String> extensionParams;//扩展

        /**
         * EventBuilder is an inner class, so each builder reads the tracker's debug flag, request
         * params and config, and can call the tracker's flush.
         */
        public EventBuilder(String topic, String eventKey) {
            this.topic = topic;
            this.eventKey = eventKey;
            userId = ServiceLocator.getInstance().getCommonService().getUserId();
        }

        public EventBuilder setEventType(String eventType) {
            this.eventType = eventType;
            return this;
        }

        public EventBuilder setSourcePageName(String sourcePageName) {
            this.sourcePageName = sourcePageName;
            return this;
        }

        public EventBuilder setSourcePageParams(Map<String, String> sourcePageParams) {
            this.sourcePageParams = sourcePageParams;
            return this;
        }

        public EventBuilder setNowPageName(String nowPageName) {
            this.nowPageName = nowPageName;
            return this;
        }

        public EventBuilder setNowPageParams(Map<String, String> nowPageParams) {
            this.nowPageParams = nowPageParams;
            return this;
        }

        public EventBuilder setNowPageId(String nowPageId) {
            this.nowPageId = nowPageId;
            return this;
        }

        public EventBuilder setNowPageTitle(String nowPageTitle) {
            this.nowPageTitle = nowPageTitle;
            return this;
        }

        public EventBuilder setRelationParams(Map<String, String> relationParams) {
            this.relationParams = relationParams;
            return this;
        }

        public EventBuilder setErrorCodeInt(int errorCode) {
            this.errorCode = String.valueOf(errorCode);
            return this;
        }

        public EventBuilder setErrorCode(String errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        public EventBuilder setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
            return this;
        }

        public EventBuilder setInputParams(Map<String, String> inputParams) {
            this.inputParams = inputParams;
            return this;
        }

        public EventBuilder setChooseParams(Map<String, String> chooseParams) {
            this.chooseParams = chooseParams;
            return this;
        }

        /**
         * Replaces the extension map with the caller's own map and drops entries added before;
         * later addExtension calls then write into that caller's map. The map aliases further down
         * merge instead.
         */
        public EventBuilder setExtensionParams(Map<String, String> extensionParams) {
            this.extensionParams = extensionParams;
            return this;
        }

        // Other names the callers use for the setters above.
        public EventBuilder setCurrentPageId(String nowPageName) {
            // Each page alias from here to currentPageId only assigns nowPageName, and the four
            // type aliases and six source-page aliases below only assign their one field, so the
            // last value set is the one sent.
            return setNowPageName(nowPageName);
        }

        public EventBuilder setCurrentPage(String nowPageName) {
            return setNowPageName(nowPageName);
        }

        public EventBuilder setPageId(String nowPageName) {
            return setNowPageName(nowPageName);
        }

        public EventBuilder setPage(String nowPageName) {
            return setNowPageName(nowPageName);
        }

        public EventBuilder setPageName(String nowPageName) {
            return setNowPageName(nowPageName);
        }

        public EventBuilder withCurrentPage(String nowPageName) {
            return setNowPageName(nowPageName);
        }

        public EventBuilder currentPage(String nowPageName) {
            return setNowPageName(nowPageName);
        }

        public EventBuilder pageId(String nowPageName) {
            return setNowPageName(nowPageName);
        }

        public EventBuilder uxaPageId(String nowPageName) {
            return setNowPageName(nowPageName);
        }

        public EventBuilder setUxaPageId(String nowPageName) {
            return setNowPageName(nowPageName);
        }

        public EventBuilder withPageName(String nowPageName) {
            return setNowPageName(nowPageName);
        }

        public EventBuilder withPageId(String nowPageName) {
            return setNowPageName(nowPageName);
        }

        public EventBuilder currentPageId(String nowPageName) {
            return setNowPageName(nowPageName);
        }

        public EventBuilder setType(String eventType) {
            return setEventType(eventType);
        }

        public EventBuilder withType(String eventType) {
            return setEventType(eventType);
        }

        public EventBuilder eventType(String eventType) {
            return setEventType(eventType);
        }

        public EventBuilder type(String eventType) {
            return setEventType(eventType);
        }

        public EventBuilder setSourcePageId(String sourcePageName) {
            return setSourcePageName(sourcePageName);
        }

        public EventBuilder setSourcePage(String sourcePageName) {
            return setSourcePageName(sourcePageName);
        }

        public EventBuilder setSource(String sourcePageName) {
            return setSourcePageName(sourcePageName);
        }

        public EventBuilder withSourcePage(String sourcePageName) {
            return setSourcePageName(sourcePageName);
        }

        public EventBuilder sourcePage(String sourcePageName) {
            return setSourcePageName(sourcePageName);
        }

        public EventBuilder sourcePageId(String sourcePageName) {
            return setSourcePageName(sourcePageName);
        }

        public EventBuilder setSourceParams(Map<String, String> sourcePageParams) {
            return setSourcePageParams(sourcePageParams);
        }

        public EventBuilder setPageData(Map<String, String> nowPageParams) {
            return setNowPageParams(nowPageParams);
        }

        public EventBuilder setContentParams(Map<String, String> relationParams) {
            return setRelationParams(relationParams);
        }

        public EventBuilder setContentMap(Map<String, String> relationParams) {
            return setRelationParams(relationParams);
        }

        public EventBuilder contentData(Map<String, String> relationParams) {
            return setRelationParams(relationParams);
        }

        public EventBuilder setExtras(Map<String, String> params) {
            // Every map alias from here to setModuleParams merges into the extension block through
            // addExtensions. setExtensionParams replaces that block, and setSourceParams,
            // setPageData and the three content aliases above replace their maps.
            return addExtensions(params);
        }

        public EventBuilder setParams(Map<String, String> params) {
            return addExtensions(params);
        }

        public EventBuilder setExtraData(Map<String, String> params) {
            return addExtensions(params);
        }

        public EventBuilder setDataMap(Map<String, String> params) {
            return addExtensions(params);
        }

        public EventBuilder putData(Map<String, String> params) {
            return addExtensions(params);
        }

        public EventBuilder setEventParams(Map<String, String> params) {
            return addExtensions(params);
        }

        public EventBuilder addParams(Map<String, String> params) {
            return addExtensions(params);
        }

        public EventBuilder params(Map<String, String> params) {
            return addExtensions(params);
        }

        public EventBuilder withParams(Map<String, String> params) {
            return addExtensions(params);
        }

        public EventBuilder setExtraParams(Map<String, String> params) {
            return addExtensions(params);
        }

        public EventBuilder setEventData(Map<String, String> params) {
            return addExtensions(params);
        }

        public EventBuilder setExtra(Map<String, String> params) {
            return addExtensions(params);
        }

        public EventBuilder extraData(Map<String, String> params) {
            return addExtensions(params);
        }

        public EventBuilder setExtraMap(Map<String, String> params) {
            return addExtensions(params);
        }

        public EventBuilder extra(Map<String, String> params) {
            return addExtensions(params);
        }

        public EventBuilder extras(Map<String, String> params) {
            return addExtensions(params);
        }

        public EventBuilder setModuleParams(Map<String, String> params) {
            return addExtensions(params);
        }

        public EventBuilder setValue(String value) {
            // Each single-value setter below stores one fixed key in the extension block; for
            // example setLevel("3") adds level=3. Calling the same setter twice keeps only the
            // second value, and a later merged map with the same key overwrites it.
            return addExtension("value", value);
        }

        public EventBuilder setAction(String value) {
            return addExtension("action", value);
        }

        public EventBuilder setLevel(String value) {
            return addExtension("level", value);
        }

        public EventBuilder setPosition(String value) {
            return addExtension("position", value);
        }

        public EventBuilder setLabel(String value) {
            return addExtension("label", value);
        }

        public EventBuilder setParentCode(String value) {
            return addExtension("parent_code", value);
        }

        public EventBuilder setPageCode(String value) {
            return addExtension("page_code", value);
        }

        public EventBuilder version(String value) {
            return addExtension("version", value);
        }

        public EventBuilder setLocation(String value) {
            return addExtension("location", value);
        }

        public EventBuilder setReserve(String value) {
            return addExtension("reserve", value);
        }

        public EventBuilder setModule(String value) {
            return addExtension("module", value);
        }

        public EventBuilder setZone(String value) {
            return addExtension("zone", value);
        }

        public EventBuilder setBizType(String value) {
            return addExtension("biz_type", value);
        }

        public EventBuilder setBusinessType(String value) {
            return addExtension("business_type", value);
        }

        public EventBuilder setExpId(String value) {
            return addExtension("exp_id", value);
        }

        public EventBuilder setAccount(String value) {
            return addExtension("account", value);
        }

        /**
         * Adds the entries to the extension block, keeping the ones set before.
         */
        private EventBuilder addExtensions(Map<String, String> params) {
            // A null map changes nothing. Entries are merged with putAll, so on a duplicate key
            // the newer map wins: {a=1} followed by {a=2, b=3} leaves {a=2, b=3}.
            if (params == null) {
                return this;
            }
            if (extensionParams == null) {
                extensionParams = new HashMap<>();
            }
            extensionParams.putAll(params);
            return this;
        }

        private EventBuilder addExtension(String key, String value) {
            if (extensionParams == null) {
                extensionParams = new HashMap<>();
            }
            extensionParams.put(key, value);
            return this;
        }

        public void send() {
            // send and commit are other names for report.
            report();
        }

        public void commit() {
            report();
        }

        /**
         * Reports the event and sends the events waiting in the batch cache.
         */
        public void flush() {
            // The report comes first so that its event message is queued on the worker before the
            // flush message; the handler runs messages in the order they were sent, so in batch
            // mode this event is cached before the cache is uploaded.
            report();
            AnalyticsTracker.this.flush();
        }

        public void reportWith(Map<String, String> params) {
            // Merges the given map into the extension block before reporting, so it adds to values
            // set earlier instead of replacing them.
            addExtensions(params);
            report();
        }

        public AnalyticsEvent build() {
            // In debug mode the check throws before anything is built; otherwise building
            // continues with whatever empty fields were found.
            checkArguments();
            AnalyticsEvent event = new AnalyticsEvent(topic);
            AnalyticsContent content = new AnalyticsContent();
            // A source page block is always created, even when both its name and its params are
            // null.
            content.setRequired(new EventInfo(ServiceLocator.getInstance().getAccountService().getCurrentUid(), eventKey, userId, eventType));
            content.setSource_page(new PageInfo(sourcePageName, sourcePageParams));
            content.setNow_page(new PageInfo(nowPageName, nowPageParams, nowPageId, nowPageTitle));

            final ActRelation actRelation = new ActRelation(relationParams);
            actRelation.setInput(inputParams);
            actRelation.setChoose(chooseParams);
            actRelation.setExtension(extensionParams);

            // The error block is attached when either a code or a message is set; for example
            // setErrorCodeInt(404) alone gives code "404" with a null message.
            if (!TextUtils.isEmpty(errorCode) || !TextUtils.isEmpty(errorMessage)) { //不为空则设置
                actRelation.setError(new ErrorInfo(errorCode, errorMessage));
            }

            content.setAct_relation(actRelation);

            // The constructor normally fills the shared params; this check builds them only if
            // they are missing.
            if (requestParams == null) {
                initRequestParams();
            }
            // The ip and network type are written into the shared UA object each time an event is
            // built.
            fillUaInfo();
            content.setRequest_params(requestParams);
            event.setContent(content);
            return event;
        }

        private void checkArguments() {
            // The same pattern repeats for eventKey and nowPageName: throw in debug mode,
            // otherwise report the exception and return normally so that build goes on.
            if (TextUtils.isEmpty(topic)) {
                IllegalArgumentException e = new IllegalArgumentException("The topic cannot be null or empty" + eventKey);
                if (debugMode) {
                    throw e;
                } else {
                    ServiceLocator.getInstance().getCommonService()
                            .reportException(e);
                }
            }

            if (TextUtils.isEmpty(eventKey)) {
                IllegalArgumentException e = new IllegalArgumentException("The eventKey cannot be null or empty" + eventKey);
                if (debugMode) {
                    throw e;
                } else {
                    ServiceLocator.getInstance().getCommonService()
                            .reportException(e);
                }
            }

            if (TextUtils.isEmpty(nowPageName)) {
                IllegalArgumentException e = new IllegalArgumentException("The nowPageName cannot be null or empty" + eventKey);
                if (AnalyticsTracker.this.debugMode) {
                    throw e;
                } else {
                    ServiceLocator.getInstance().getCommonService()
                            .reportException(e);
                }
            }
        }

        private void fillUaInfo() {
            UA ua = requestParams.getUa();
            ua.setIp(ServiceLocator.getInstance().getCommonService().getIp());
            // Appending "" turns the network type into a string, whatever type the service
            // returns.
            ua.setNetwork(ServiceLocator.getInstance().getCommonService().getNetworkType() + "");
        }

        /**
         * 生成并上报埋点事件
         */
        public void report() {
            // The event is built and logged even when statistics are off, because only track
            // checks the enable flag. The logged mode is the mode at report time, which can differ
            // from the mode in effect when the worker handles the event.
            AnalyticsEvent analyticsEvent = build();
            DebugLogger.log(TAG, "----------------------------埋点数据--------------------------------");
            DebugLogger.log(TAG, "analyticsEvent:" + new Gson().toJson(analyticsEvent));

            DebugLogger.log(TAG, "当前上报开关为:" + (config.getUploadMode() == AnalyticsConfig.MODE_SINGLE ? "单条上报" : "批量上报"));
            DebugLogger.log(TAG, "-------------------------------------------------------------------");
            track(analyticsEvent);
        }
    }


    public EventBuilder newEvent(String topic, String eventKey) {
        // The page names are left unset; unless the caller sets nowPageName, build finds it empty.
        return new EventBuilder(topic, eventKey);
    }

    public EventBuilder createEvent(String topic, String eventKey) {
        return newEvent(topic, eventKey);
    }

    public EventBuilder newEvent(Context context, String topic, String eventKey) {
        EventBuilder builder = new EventBuilder(topic, eventKey);
        // For a Context that implements UxaPageProvider, both page names are filled from it; for
        // any other Context, or null, the result is the same as newEvent(topic, eventKey).
        if (context instanceof UxaPageProvider) {
            UxaPageProvider pageProvider = (UxaPageProvider) context;
            builder.setNowPageName(pageProvider.getUxaPageId())
                    .setSourcePageName(pageProvider.getSourcePageId());
        }
        return builder;
    }

    private static final class TrackerHolder {
        /**
         * Created when TrackerHolder is first used, which is on the first getInstance call; the
         * JVM initializes a class once, so only one tracker is made.
         */
        private static AnalyticsTracker instance = new AnalyticsTracker();
    }
}
