/*
 * Application entry point whose onCreate runs startup in a fixed order. The app-level AppManager
 * is initialized first, then the base module's AppManager with an AppConfig that wires each host
 * service. Storage, the database and logging follow, then the common request parameters and any
 * saved token on ApiClient. Last comes an asynchronous request for the bootstrap configuration.
 * The API base URL comes from getApiBaseUrl.
 */
package com.solrino.live.app;

import android.app.Application;
import android.text.TextUtils;

import com.solrino.base.AppConfig;
import com.solrino.base.log.AppLog;
import com.solrino.base.log.LogCenterService;
import com.solrino.base.bean.response.ResponseCommonConfiguration;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.network.api.ApiClient;
import com.solrino.base.provider.LiveFileProviderHelper;
import com.solrino.base.service.stub.NoopMediaService;
import com.solrino.base.storage.StorageManager;
import com.solrino.base.utils.DeviceUtils;
import com.solrino.group.dynamicnav.DynamicNavigator;
import com.solrino.im.ImModuleService;
import com.solrino.live.BuildConfig;
import com.solrino.live.app.host.HostAccount;
import com.solrino.live.app.host.HostAppState;
import com.solrino.live.app.host.HostChatService;
import com.solrino.live.app.host.HostContentNavigator;
import com.solrino.live.app.host.HostLogin;
import com.solrino.live.app.host.MainHostImpl;
import com.solrino.live.app.host.TalkerShareService;
import com.solrino.live.user.login.account.LoginInfoManager;
import com.solrino.person.PersonNavigator;
import com.solrino.room.navigation.RoomNavigationImpl;
import com.solrino.video.VideoModuleService;

import java.util.Locale;

/**
 * 应用入口: 初始化应用级单例, 各模块的服务 (ServiceLocator), 存储, 日志与接口公共参数.
 * <p>
 * 接口地址取自设置 talker.api.base_url (系统属性, 或环境变量 TALKER_API_BASE_URL),
 * 未设置时指向本机的后端替身 (stubs/server).
 */
public class TalkerApplication extends Application {

    /**
     * 有页面处于前台时为 true, 由 AppManager 按页面生命周期维护
     */
    public static boolean isForeground;

    /**
     * getApiBaseUrl looks up the system property under this key first, then the environment
     * variable, then falls back to the default.
     */
    public static final String KEY_API_BASE_URL = "talker.api.base_url";
    public static final String ENV_API_BASE_URL = "TALKER_API_BASE_URL";
    public static final String DEFAULT_API_BASE_URL = "http://127.0.0.1:18080/";

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs first so that anything reading the context through AppManager during the rest of
        // startup gets this Application.
        AppManager.getInstance().init(this);

        // The resolved API base URL is passed as the app id; each setter supplies the host
        // implementation that other modules reach through the config.
        AppConfig config = new AppConfig.Builder(this)
                .setAppId(getApiBaseUrl())
                .setDebug(BuildConfig.DEBUG)
                .setDebugLog(BuildConfig.DEBUG)
                .setLocale(Locale.CHINA)
                .setVersionCode(BuildConfig.VERSION_CODE)
                .setVersionName(BuildConfig.VERSION_NAME)
                .setChannel(BuildConfig.CHANNEL)
                .setUserInfoProvider(new HostAccount())
                .setAppStateHelper(new HostAppState())
                .setLogCenterCallback(new LogCenterService())
                .setLoginNavigator(new HostChatService())
                .setFileProviderHelper(new LiveFileProviderHelper())
                .setChatRoomNavigator(new ImModuleService())
                .setContentNavigator(new HostContentNavigator())
                .setLoginCallback(new HostLogin())
                .setShareNavigator(new TalkerShareService())
                .setTimelineNavigator(new NoopMediaService())
                .setYueHuaLiveNavigator(new RoomNavigationImpl())
                .setMainNavigator(new MainHostImpl())
                .setMediaNavigator(new VideoModuleService())
                .setContextLauncher(new DynamicNavigator())
                .setNobleCenterNavigator(new PersonNavigator())
                .build();
        // Must run before setCommonParams below, which reads the API host back from this manager.
        com.solrino.base.AppManager.getInstance().init(config);

        StorageManager.getInstance().init(this);
        com.solrino.base.manage.database.GreenDaoManager.getInstance().onFinished();
        AppLog.initLogger(this, BuildConfig.DEBUG);

        ApiClient.setCommonParams(DeviceUtils.getDeviceId(this), null,
                com.solrino.base.AppManager.getInstance().getApiHost(),
                DeviceUtils.getUserAgent(), DeviceUtils.getIdentify());
        // A token saved in an earlier session is restored so requests carry it from the start; an
        // empty one leaves ApiClient without a token.
        String token = LoginInfoManager.getInstance().getAccessToken();
        if (!TextUtils.isEmpty(token)) {
            ApiClient.setAuthToken(token);
        }
        // launch configuration: the secret key that phone numbers and passwords are sent under
        ApiRequests.getInstance().getBootstrapConfiguration(BuildConfig.VERSION_CODE, "application", new ResponseCallback<ResponseCommonConfiguration>() {
            @Override
            public void completed(ResponseCommonConfiguration response) {
                // Only a non-null, successful response is saved; otherwise nothing is stored.
                if (response != null && response.isSuccess()) {
                    LoginInfoManager.getInstance().saveCommonConfiguration(response.getData());
                }
            }

            @Override
            public void failure(Throwable throwable) {
                // Failure is only logged; startup neither waits for this request nor retries it.
                AppLog.logHttpRequestThrowable("bootstrap configuration", throwable);
            }
        });
    }

    /**
     * 接口地址设置, 以 / 结尾
     */
    private static String getApiBaseUrl() {
        String url = System.getProperty(KEY_API_BASE_URL);
        if (TextUtils.isEmpty(url)) {
            url = System.getenv(ENV_API_BASE_URL);
        }
        if (TextUtils.isEmpty(url)) {
            url = DEFAULT_API_BASE_URL;
        }
        // Appends a slash only when it is missing, so paths resolve under the base.
        return url.endsWith("/") ? url : url + "/";
    }
}
