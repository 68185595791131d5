/*
 * Keeps one process-wide HTTPDNS helper that stays dormant until init reads the server switch and
 * reportUnknownHost later raises the fallback flag. Only after that are hard-coded IPs cached and
 * an Alibaba HTTPDNS poll run to fill resolvedIps with per-host addresses. OkHttp requests reach
 * these addresses through DnsResolverImpl and DnsErrorInterceptor on the shared client. WebView
 * requests are rewritten to a cached IP and fetched with HttpURLConnection, which sends the
 * original hostname as the Host header and checks certificates against it. Failures are reported
 * as analytics events.
 */
package com.solrino.base.network.dns;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.alibaba.sdk.android.httpdns.HttpDns;
import com.alibaba.sdk.android.httpdns.HttpDnsService;
import com.google.gson.Gson;
import com.solrino.analytics.AnalyticsTracker;
import com.solrino.base.R;
import com.solrino.base.bean.data.DataCommonConfiguration;
import com.solrino.base.bean.response.ResponseCommonConfiguration;
import com.solrino.base.imageloader.SslHelper;
import com.solrino.base.log.AppLog;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.base.view.CommonDialog;
import com.solrino.library.thread.TaskExecutor;
import com.solrino.library.utils.general.StringUtils;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

/**
 * HTTPDNS请求加速
 */
public class HttpDnsManager {
    public static final String TAG = HttpDnsManager.class.getSimpleName();
    // HttpDNS请求的目标Host
    public final String mainHost = "alpha.example";
    public final String h5LogHost = "h5log.beta.example";
    public final String liveHost = "live.beta.example";
    public final String videoHost = "v.beta.example";
    public final String notifyHost = "n.beta.example";
    public final String talkerHost = "talker.beta.example";
    public final String downloadHost = "download.alpha.example";
    public final String imageHost = "img.alpha.example";
    public final String downloadAltHost = "download.beta.example";
    public final String streamHost = "stream.alpha.example";
    public final String pullLiveHost = "pull.live.alpha.example";
    public final String webHost = "web.alpha.example";
    public final String resourceHost = "res.alpha.example";
    public final String imHost = "uim.gamma.example";
    public final String novelHost = "novel.alpha.example";
    public final String audioHost = "audio.alpha.example";
    public final String dramaHost = "drama.alpha.example";

    // ip直连时，需要使用原有的hostname作为http协议的host字段
    public static final String HOST_HEADER = "Host";
    /**
     * Preference key for the server's DNS switch; updateFromConfig writes it and init reads it,
     * defaulting to true.
     */
    private static final String DNS_SWITCH_KEY = "server_enable_dns";

    private Context context;
    /**
     * Server switch as read in init; nothing else assigns it, so a value stored later by
     * updateFromConfig applies only when init runs again.
     */
    private boolean dnsEnabled;
    /**
     * Only reportUnknownHost sets this to true, and nothing here clears it, so HTTPDNS stays off
     * until the first unknown-host failure.
     */
    private boolean dnsFallbackEnabled = false;
    /**
     * Maps each host to its setting object; addResolvedIp attaches that object to every cached
     * address of the host, and lookupAddresses reads its isSupportCdn flag.
     */
    private Map<String, HostAddressInfo> hostConfigs;
    /**
     * Maps each host to its cached addresses, hard-coded ones from preloadResolvedIps first and
     * polled ones after, with no repeat of the same IP and origin.
     */
    private Map<String, List<DataHostAddress>> resolvedIps;
    /**
     * Volatile so callers of resolveAllAsync and the worker running pollHttpDnsResults see the
     * same value.
     */
    private volatile boolean polling;
    /**
     * Keeps at most one DNS failure dialog open; the dialog's dismiss listener clears it.
     */
    private boolean dialogShown = false;
    /**
     * Invoked from the task submitted by resolveAllAsync once each poll has finished.
     */
    private ResolveCallback resolveCallback;

    public interface ResolveCallback {
        void onResolved();
    }

    /**
     * 使用系统默认的证书校验
     */
    public final X509TrustManager trustManager = new X509TrustManager() {
        // Looked up once when the manager is built. If the platform offers no X509 trust manager
        // this is null, every check below throws CertificateException, and getAcceptedIssuers
        // returns an empty array.
        private final X509TrustManager systemTrustManager = createSystemTrustManager();

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            if (systemTrustManager == null) {
                throw new CertificateException("No system trust manager");
            }
            systemTrustManager.checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            if (systemTrustManager == null) {
                throw new CertificateException("No system trust manager");
            }
            systemTrustManager.checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            if (systemTrustManager == null) {
                return new X509Certificate[0];
            }
            return systemTrustManager.getAcceptedIssuers();
        }
    };
    // 开启了请求失败重试
    public OkHttpClient client = new OkHttpClient.Builder()
            .dns(new DnsResolverImpl())
            .retryOnConnectionFailure(true)
            .addInterceptor(new DnsErrorInterceptor())
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .sslSocketFactory(SslHelper.createSocketFactory(), trustManager)
            .hostnameVerifier(new SslHelper.DefaultHostnameVerifier())
            .build();

    /**
     * Field initializers run before this empty body in declaration order, so trustManager is
     * already set when client is built with it.
     */
    public HttpDnsManager() {
    }

    /**
     * Initialises the default TrustManagerFactory with a null KeyStore, which loads the platform's
     * installed CA certificates, and returns its first X509 trust manager. Returns null if there
     * is none or the factory throws.
     */
    private static X509TrustManager createSystemTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Initialization-on-demand holder: the JVM creates INSTANCE once, when getInstance first
     * touches this class, with no explicit locking.
     */
    private static final class InstanceHolder {
        private static HttpDnsManager INSTANCE = new HttpDnsManager();
    }

    public static HttpDnsManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Must run with a non-null context before any other method here does real work. It stores the
     * context and reads the server switch, and when the switch is off it returns before building
     * hostConfigs.
     */
    public void init(Context context) {
        this.context = context;
        dnsEnabled = (boolean) PrefsHelper.getValue(context, DNS_SWITCH_KEY, true);
        if (!dnsEnabled) {
            return;
        }
        initHostConfigs();
        // These three calls do nothing yet because isDnsEnabled stays false until
        // reportUnknownHost raises the fallback flag. preloadResolvedIps only creates the empty
        // map here.
        setupHttpDns();
        preloadResolvedIps();
        resolveAllAsync();
    }

    /**
     * Registers the seventeen hosts to preresolve. put replaces existing entries, so a repeat call
     * leaves the same contents.
     */
    private void initHostConfigs() {
        if (hostConfigs == null) {
            hostConfigs = new HashMap<>();
        }

        hostConfigs.put(mainHost, new HostAddressInfo(false));
        hostConfigs.put(h5LogHost, new HostAddressInfo(false));
        hostConfigs.put(liveHost, new HostAddressInfo(false));
        hostConfigs.put(videoHost, new HostAddressInfo(false));
        hostConfigs.put(notifyHost, new HostAddressInfo(false));
        hostConfigs.put(talkerHost, new HostAddressInfo(false));
        hostConfigs.put(downloadHost, new HostAddressInfo(true));
        hostConfigs.put(imageHost, new HostAddressInfo(true));
        hostConfigs.put(downloadAltHost, new HostAddressInfo(true));
        hostConfigs.put(streamHost, new HostAddressInfo(true));
        hostConfigs.put(pullLiveHost, new HostAddressInfo(true));
        hostConfigs.put(webHost, new HostAddressInfo(true));
        hostConfigs.put(resourceHost, new HostAddressInfo(true));
        hostConfigs.put(imHost, new HostAddressInfo(false));
        hostConfigs.put(novelHost, new HostAddressInfo(false));
        hostConfigs.put(audioHost, new HostAddressInfo(false));
        hostConfigs.put(dramaHost, new HostAddressInfo(true));
    }

    /**
     * Seeds the cache with fixed addresses marked hard-coded. addResolvedIp ignores every call
     * while the fallback is off, so this stores something only when reportUnknownHost calls it.
     * Hosts without a line here get IPs only from polling.
     */
    private void preloadResolvedIps() {
        if (resolvedIps == null) {
            resolvedIps = new ConcurrentHashMap<>();
        }

        addResolvedIp(mainHost, "203.0.113.1", true);
        addResolvedIp(mainHost, "203.0.113.2", true);

        addResolvedIp(h5LogHost, "203.0.113.3", true);

        // One address serves three hosts, and each host gets its own list entry.
        addResolvedIp(liveHost, "203.0.113.4", true);
        addResolvedIp(videoHost, "203.0.113.4", true);
        addResolvedIp(notifyHost, "203.0.113.4", true);

        addResolvedIp(talkerHost, "203.0.113.1", true);


        addResolvedIp(imHost, "203.0.113.5", true);
        addResolvedIp(imHost, "203.0.113.6", true);

        addResolvedIp(novelHost, "203.0.113.1", true);
        addResolvedIp(novelHost, "203.0.113.2", true);
        addResolvedIp(audioHost, "203.0.113.1", true);

    }

    private void setupHttpDns() {
        // This returns while DNS is not enabled, because getHttpDnsService returns null then.
        // reportUnknownHost calls it again once the fallback is on.
        if (!isDnsEnabled()) {
            return;
        }

        HttpDnsService httpDnsService = getHttpDnsService();
        if (httpDnsService != null) {
            // 允许返回过期的解析记录，降低域名的解析时延
            httpDnsService.setExpiredIPEnabled(true);

            // 预解析host
            httpDnsService.setPreResolveHosts(new ArrayList<>(hostConfigs.keySet()));
        }

    }

    /**
     * Does nothing if a poll is already running. The polling flag is set before the task is
     * submitted, so two calls made close together submit only one task.
     */
    public synchronized void resolveAllAsync() {
        if (!isDnsEnabled()) {
            return;
        }
        if (isPolling()) {
            return;
        }
        polling = true;
        // The task runs pollHttpDnsResults, which resets the flag after its host loop, and then
        // notifies the callback.
        TaskExecutor.getInstance().submit3(new Runnable() {
            @Override
            public void run() {
                pollHttpDnsResults();
                notifyResolveCallback();
            }
        });
    }

    /**
     * Runs after each poll, whether or not that poll cached any address.
     */
    private void notifyResolveCallback() {
        if (!isDnsEnabled()) {
            return;
        }
        if (resolveCallback != null) {
            resolveCallback.onResolved();
        }
    }

    private boolean isPolling() {
        return polling;
    }

    /**
     * Both flags must be true: the server switch read in init and the fallback raised by
     * reportUnknownHost. Most methods here check this first and return null, their input, or
     * nothing when it is false.
     */
    public boolean isDnsEnabled() {
        return dnsFallbackEnabled && dnsEnabled;
    }

    /**
     * Only persists the server's switch; dnsEnabled is untouched, so the change takes effect the
     * next time init runs. A null switch in the response leaves the stored value alone, and
     * nothing happens before init has set context.
     */
    public void updateFromConfig(ResponseCommonConfiguration rCC) {
        if (context == null || rCC == null || rCC.getData() == null) {
            return;
        }
        DataCommonConfiguration data = rCC.getData();
        if (data.isEnableDNS() != null) {
            boolean isEnableDNS = data.isEnableDNS();
            AppLog.logLiveCommon(TAG, "server isEnableDNS = " + isEnableDNS);
            PrefsHelper.putValue(context, DNS_SWITCH_KEY, isEnableDNS);
        }
    }

    /**
     * 轮询HttpDns的解析结果并缓存
     */
    private void pollHttpDnsResults() {
        if (!isDnsEnabled()) return;
        polling = true;
        HttpDnsService httpDns = getHttpDnsService();
        if (httpDns == null) {
            AppLog.logLiveCommon(TAG, "pollHttpDnsResult httpDnsService is null");
            return;
        }

        // Each host is polled up to 30 times with 100 ms sleeps, so a host that never answers
        // costs about 3 seconds; with all 17 hosts unanswered, one poll lasts roughly 51 seconds.
        // Every IP returned is cached as not hard-coded.
        for (String host : hostConfigs.keySet()) {
            if (TextUtils.isEmpty(host)) {
                continue;
            }
            for (int i = 0; i < 30; i++) {
                String[] result = httpDns.getIpsByHostAsync(host);
                if (result != null && result.length > 0) {
                    for (String ip : result) {
                        addResolvedIp(host, ip, false);
                    }
                    // Stops polling this host after its first non-empty answer.
                    break;
                } else {
                    try {
                        // An interrupt is printed and the loop goes on, so the remaining attempts
                        // still run.
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        polling = false;

    }

    /**
     * 自定义 dns 的查询，返回HttpDns解析结果及缓存的ip
     */
    public List<InetAddress> lookupAddresses(String host) {
        if (!isDnsEnabled()) {
            return null;
        }

        // httpdns host ip 缓存列表
        ArrayList<InetAddress> inetAddresses = new ArrayList<>();

        HttpDnsService httpDns = getHttpDnsService();
        if (httpDns != null) {
            String ip = httpDns.getIpByHostAsync(host);
            try {
                // A null or non-IPv4 answer makes ipToBytes return null, and nothing is added.
                byte[] bs = ipToBytes(ip);
                if (bs != null && bs.length != 0) {
                    inetAddresses.add(InetAddress.getByAddress(host, bs));
                }
            } catch (UnknownHostException e) {
                e.printStackTrace();
            }
        }

        // 添加不走CDN的缓存ip
        if (resolvedIps != null && resolvedIps.get(host) != null) {
            for (DataHostAddress hostAddress : resolvedIps.get(host)) {
                if (!hostAddress.getHostAddressInfo().isSupportCdn()) {
                    try {
                        byte[] bs = ipToBytes(hostAddress.getIp());
                        if (bs != null && bs.length != 0) {
                            inetAddresses.add(InetAddress.getByAddress(host, bs));
                        }
                    } catch (UnknownHostException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return inetAddresses;
    }

    /**
     * Returns the cached IM addresses as strings in insertion order, hard-coded ones first.
     * Returns null when DNS is off or nothing is cached for imHost, and an empty list if no entry
     * has an IP.
     */
    public List<String> getImHostIps() {
        if (isDnsEnabled()) {
            if (resolvedIps == null || resolvedIps.get(imHost) == null) {
                return null;
            }
            List<DataHostAddress> hostAddresses = resolvedIps.get(imHost);
            final List<String> ips = new ArrayList<>(hostAddresses.size());

            for (int i = 0; i < hostAddresses.size(); i++) {
                DataHostAddress item = hostAddresses.get(i);
                if (item != null) {
                    String ip = item.getIp();
                    if (!TextUtils.isEmpty(ip)) {
                        ips.add(ip);
                    }
                }
            }
            return ips;
        }
        return null;
    }

    /**
     * Returns the first cached entry that converts to an address, whatever its CDN flag or origin.
     * An IP that ipToBytes rejects makes getByAddress throw; the exception is printed and the next
     * entry is tried. The result keeps the hostname, so getHostAddress yields the IP string.
     */
    public InetAddress getResolvedAddress(String host) {
        if (!isDnsEnabled()) {
            return null;
        }

        if (resolvedIps == null || resolvedIps.get(host) == null) {
            return null;
        }

        for (DataHostAddress ipInfo : resolvedIps.get(host)) {
            try {
                return InetAddress.getByAddress(host, ipToBytes(ipInfo.getIp()));
            } catch (UnknownHostException e) {
                e.printStackTrace();
            }
        }

        for (DataHostAddress ipInfo : resolvedIps.get(host)) {
            try {
                return InetAddress.getByAddress(host, ipToBytes(ipInfo.getIp()));
            } catch (UnknownHostException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Returns the first non-null entry's IP without checking that it parses. Preloading runs
     * before polling, so for a seeded host the hard-coded address wins over polled ones.
     */
    public String getResolvedIp(String host) {
        if (isDnsEnabled() && resolvedIps != null && host != null) {
            List<DataHostAddress> hostAddresses = resolvedIps.get(host);
            if (hostAddresses == null) {
                return null;
            }
            final int size = hostAddresses.size();
            for (int i = 0; i < size; i++) {
                DataHostAddress item = hostAddresses.get(i);
                if (item != null) {
                    return item.getIp();
                }

            }

        }
        return null;
    }

    /**
     * 上报UnKnownHost ,开启dns的加速逻辑
     */
    public void reportUnknownHost(RequestSource requestSource, String host) {
        // The order matters: the fallback flag must go up first, because setupHttpDns,
        // preloadResolvedIps and resolveAllAsync all return early while it is down. dnsEnabled can
        // only be true after init has built hostConfigs. Repeat calls add nothing new to the
        // cache, since addResolvedIp skips duplicates and resolveAllAsync skips while a poll runs,
        // but each call sends another analytics event.
        if (!dnsEnabled) {
            return;
        }

        dnsFallbackEnabled = true;
        setupHttpDns();
        preloadResolvedIps();
        HashMap<String, String> params = new HashMap<>();
        long uid = ServiceLocator.getInstance().getAccountService().getUid();
        params.put("uid", String.valueOf(uid));
        params.put("business_type", requestSource.name());
        // host is null when the interceptor could not read it from the request URL.
        params.put("unknown_host_address", host);
        AnalyticsTracker.getInstance().newEvent("dns", "dns_parser_open_switch")
                .addParams(params)
                .setModule("dns")
                .setAction("dns")
                .send();

        resolveAllAsync();
    }

    /**
     * 提示用户 DNS解析失败，同一时间只显示一个弹窗
     */
    public void showDnsFailureDialog(SoftReference<Activity> activity) {
        if (!dnsEnabled) {
            return;

        }
        // The activity is held through a soft reference, so this returns without showing anything
        // once the reference is cleared or the activity is destroyed.
        if (activity == null || activity.get() == null || activity.get().isDestroyed()) {
            return;
        }
        if (dialogShown) {
            return;
        }
        dialogShown = true;
        CommonDialog commonDialog = CommonDialog.newInstance(activity.get(), 0,
                R.string.dialog_content_dns_parser_fail, R.string.common_confirm, 0);
        commonDialog.getBuilder().create().show();
        // The listener is set after show and clears the flag so that a later failure can show the
        // dialog again.
        commonDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialogShown = false;
            }
        });
    }


    /**
     * Returns null while DNS is off or before init has set the context, which is why every caller
     * checks for null. Otherwise it asks the HTTPDNS SDK for its service for this context and
     * account id.
     */
    public HttpDnsService getHttpDnsService() {
        HttpDnsService httpDnsService = null;
        if (context != null && isDnsEnabled()) {
            httpDnsService = HttpDns.getService(context, "YOUR_HTTPDNS_ACCOUNT_ID");
        }
        return httpDnsService;
    }

    /**
     * Synchronized so that two writers cannot both create a host's list and overwrite each other's
     * put; readers use the concurrent map and copy-on-write lists without locking. An entry counts
     * as present only if both the IP and the hard-coded flag match, so one IP can be stored twice,
     * once hard-coded and once polled. A host missing from hostConfigs gets a new
     * HostAddressInfo(true).
     */
    public synchronized void addResolvedIp(String host, String ip, boolean hardCoreIp) {
        if (hostConfigs == null || !isDnsEnabled()) {
            return;
        }

        if (resolvedIps == null) {
            resolvedIps = new ConcurrentHashMap<>();
        }

        // 判定是否已包含相同的IP
        List<DataHostAddress> ipList = resolvedIps.get(host);
        if (ipList == null) {
            ipList = new CopyOnWriteArrayList<>();
        }
        boolean contained = false;
        for (DataHostAddress item : ipList) {
            if (item != null && item.getIp().equals(ip) && item.isHardCoreIp() == hardCoreIp) {
                contained = true;
            }
        }

        if (!contained) {
            HostAddressInfo hostAddressInfo = hostConfigs.get(host);
            if (hostAddressInfo == null) {
                hostAddressInfo = new HostAddressInfo(true);
            }

            ipList.add(new DataHostAddress(ip, hardCoreIp, hostAddressInfo));
            resolvedIps.put(host, ipList);
        }
    }

    /**
     * Accepts dotted IPv4 text only. Fewer than four parts gives null; a fifth part overruns the
     * four-byte array, which is caught and also gives null, as does any non-numeric part. Each
     * part is narrowed to a byte, so 192 becomes -64, which InetAddress reads back as 192.
     */
    public byte[] ipToBytes(String ip) {
        if (ip == null || ip.isEmpty() || !isDnsEnabled()) {
            return null;
        }
        String[] arrays = ip.split("\\.");
        if (arrays == null || arrays.length < 4) {
            return null;
        }
        byte[] ips = new byte[4];
        try {
            int i = 0;
            while (i < arrays.length) {
                ips[i] = (byte) Integer.parseInt(arrays[i]);
                i++;
            }
            return ips;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * H5页面的http请求拦截替换, Android 21以上的接口
     */
    public WebResourceResponse interceptRequest(WebResourceRequest request) {
        // A null return tells the WebView to load the request itself. That happens when DNS is
        // off, the host has no cached address, or buildWebResponse declines.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || !isDnsEnabled()) {
            return null;
        }
        final InetAddress address = getResolvedAddress(request.getUrl().getHost());

        if (address != null) {
            return buildWebResponse(request, address.getHostAddress());
        }
        return null;
    }

    public String rewriteUrl(String url) {
        // Swaps the URL's host for the first cached address. The URL comes back unchanged when DNS
        // is off, it is malformed, or nothing is cached.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || !isDnsEnabled()) {
            return url;
        }
        try {
            final InetAddress address = getResolvedAddress(new URL(url).getHost());

            if (address != null) {
                return replaceHostWithIp(url, address.getHostAddress());
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        return url;
    }

    public void reportIpError(String host, RequestSource business_type) {
        // Sends an event naming the failing host and, as JSON, the addresses lookupAddresses now
        // gives for it. Does nothing for an empty host or while DNS is off.
        if (HttpDnsManager.getInstance().isDnsEnabled() && !TextUtils.isEmpty(host)) {
            HashMap<String, String> params = new HashMap<>();
            long uid = ServiceLocator.getInstance().getAccountService().getUid();
            params.put("uid", String.valueOf(uid));//用户id
            params.put("business_type", business_type.name());//请求类型
            params.put("replace_before_host", host);//被替换host域名
            String ip = new Gson().toJson(HttpDnsManager.getInstance().lookupAddresses(host));
            params.put("replace_after_ip", ip);
            AnalyticsTracker.getInstance().newEvent("dns", "dns_parser_ip_error")
                    .setModule("dns")
                    .setAction("dns")
                    .addParams(params)
                    .send();
        }
    }

    /**
     * Joins the first configured locale's language and country, so "zh" and "CN" give "zh-CN".
     * Uses getLocales on Android N and later and the older locale field before that. Returns null
     * when no context is set.
     */
    public String getAcceptLanguage() {
        final Context context = this.context;
        Locale locale = null;
        if (context == null) {
            return null;
        }
        final Configuration configuration = context.getResources().getConfiguration();
        if (configuration == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            final LocaleList localeList = configuration.getLocales();
            if (localeList != null && localeList.get(0) != null) {
                locale = localeList.get(0);
            }
        } else if (configuration.locale != null) {
            locale = configuration.locale;
        }
        return locale.getLanguage() + "-" + locale.getCountry();
    }

    /**
     * True for 300 through 399, so openConnection also treats a 304 as a redirect.
     */
    private boolean isRedirectCode(int code) {
        return (code >= HttpURLConnection.HTTP_MULT_CHOICE && code < HttpURLConnection.HTTP_BAD_REQUEST);
    }

    /**
     * Matches any header name containing "Cookie", case-sensitively: "Cookie" and "Cookie2" match,
     * "cookie" does not. requestHeaders must not be null.
     */
    private boolean hasCookieHeader(Map<String, String> requestHeaders) {
        for (Map.Entry<String, String> entry : requestHeaders.entrySet()) {
            String key = entry.getKey();
            if (key.contains("Cookie")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 改进openconnection , 添加host header , responseCode不是重定向类型跳转，
     * 直接返回
     *
     * @param ip httpdns解析的ip
     */
    private URLConnection openConnection(String url, Map<String, String> requestHeaders, final String ip) {
        // Never throws. Returns null when there is no IP, when a redirect cannot be followed, or
        // on any error, and a timeout is also reported through reportIpError as a WebView error.
        if (ip == null) {
            return null;
        }
        try {
            // The original URL supplies the Host header and is what redirect hosts are compared
            // against.
            URL url_new = new URL(url);
            String url4ip = replaceHostWithIp(url, ip);
            // 替换后的
            URL url1 = new URL(url4ip);

            HttpURLConnection urlConnection = (HttpURLConnection) url1.openConnection();
            if (requestHeaders != null) {
                for (Map.Entry<String, String> entry : requestHeaders.entrySet()) {
                    urlConnection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }

            // Set after the copied WebView headers so it overrides any Host among them; the server
            // sees the original hostname although the socket goes to the IP.
            urlConnection.setRequestProperty(HOST_HEADER, url_new.getHost());
            urlConnection.setRequestProperty("Connection", "keep-alive");
            urlConnection.setRequestProperty("Accept-Language", getAcceptLanguage());
            urlConnection.setConnectTimeout(30000);
            urlConnection.setReadTimeout(30000);
            // Redirects are handled below, so each hop can be sent to a cached IP with the right
            // Host header.
            urlConnection.setInstanceFollowRedirects(false);
            if (urlConnection instanceof HttpsURLConnection) {
                final HttpsURLConnection httpsURLConnection = (HttpsURLConnection) urlConnection;
                // IP直连的方式访问HTTPS的URL时，会出现SSL证书与访问的URL的domain不一致情况，此时需要通过HostnameVerifier的verify
                // 函数作一次验证，防止中间人攻击的风险。
                httpsURLConnection.setSSLSocketFactory(new HostnameVerifyingSocketFactory((HttpsURLConnection) urlConnection));
                httpsURLConnection.setHostnameVerifier(new HostnameVerifier() {

                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        // The certificate is checked against the original hostname from the Host
                        // header, not against the IP in the URL. Only if that header is missing
                        // does it use the URL host.
                        String host = httpsURLConnection.getRequestProperty(HOST_HEADER);
                        if (null == host) {
                            host = httpsURLConnection.getURL().getHost();
                        }
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
                    }
                });
            }


            // getResponseCode sends the request. Redirects are followed by hand, with the cached IP
            // of each hop's host and no hop limit.
            if (isRedirectCode(urlConnection.getResponseCode())) {
                // 带Cookie的请求不跟随重定向
                if (hasCookieHeader(requestHeaders)) {
                    // A null here makes buildWebResponse return null, so the WebView performs the
                    // request itself.
                    return null;
                }

                String redirectUrl = urlConnection.getHeaderField("Location");
                redirectUrl = redirectUrl == null ? urlConnection.getHeaderField("location") : redirectUrl;
                if (redirectUrl != null) {
                    if (!redirectUrl.startsWith("http://") && !redirectUrl.startsWith("https://")) {
                        URL context = new URL(url);
                        redirectUrl = context.getProtocol() + "://" + context.getHost() + redirectUrl;
                    }
                    String redirectHost = new URL(redirectUrl).getHost();
                    String redirectIp = ip;
                    // A same-host hop keeps the current IP. Another host needs a cached address;
                    // without one redirectIp is null and the recursive call returns null.
                    if (!redirectHost.equalsIgnoreCase(url_new.getHost())) {
                        InetAddress redirectAddress = getResolvedAddress(redirectHost);
                        redirectIp = redirectAddress == null ? null : redirectAddress.getHostAddress();
                    }
                    return openConnection(redirectUrl, requestHeaders, redirectIp);
                } else {
                    return null;
                }
            }
            return urlConnection;
        } catch (MalformedURLException e) {
        } catch (SocketTimeoutException e) {
            // Timeouts are reported against the original URL's host; every other failure,
            // including a malformed URL, just gives null.
            String host = null;
            try {
                URL url_new = new URL(url);
                host = url_new.getHost();
            } catch (MalformedURLException e1) {
                e1.printStackTrace();
            }
            reportIpError(host, RequestSource.WEBVIEW);
        } catch (Exception e) {
        }
        return null;
    }


    /**
     * Reads only the second ';' segment: "text/html; charset=utf-8" gives "utf-8", and "text/html"
     * alone gives null.
     */
    private String extractCharset(String contentType) {
        if (contentType == null) {
            return null;
        }

        String[] values = contentType.split(";");
        if (values.length <= 1) {
            return null;
        }

        String temp = values[1];

        if (!temp.contains("=")) {
            return null;
        }

        temp = temp.substring(temp.indexOf("=") + 1);

        return temp;
    }

    /**
     * Returns everything before the first ';', such as "text/html" from "text/html;
     * charset=utf-8", untrimmed.
     */
    private String extractMimeType(String contentType) {
        if (contentType == null) {
            return null;
        }

        String[] values = contentType.split(";");
        return values[0];
    }

    /**
     * 改进 webview的interceptRequest,
     * 添加header ，自动处理重定向的情况
     *
     * @param ip 从httpDns获取的ip
     */
    public WebResourceResponse buildWebResponse(WebResourceRequest request, String ip) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || !isDnsEnabled()) {
            return null;
        }
        final String scheme = request.getUrl().getScheme().trim();
        final String method = request.getMethod();
        Map<String, String> headers1 = request.getRequestHeaders();
        final String url = request.getUrl().toString();

        // Only GET over http or https is served this way; other methods and schemes return null
        // and are left to the WebView.
        if ((scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https")) && method.equalsIgnoreCase("get")) {
            try {
                URLConnection urlConnection = openConnection(url, headers1, ip);
                // null covers a missing IP, a redirect that was not followed, and any connection
                // error.
                if (urlConnection == null) {
                    return null;
                }

                // getResponseCode in openConnection already sent the request, so these calls read
                // the response that came back.
                String contentType = urlConnection.getContentType();

                String mimeType = extractMimeType(contentType);
                String encoding = extractCharset(contentType);

                // 调用前提是不是重定向跳转
                HttpURLConnection connection = (HttpURLConnection) urlConnection;
                int responseCode = connection.getResponseCode();
                String responseMessage = connection.getResponseMessage();

                Set<String> keys = connection.getHeaderFields().keySet();

                // Without a mime type in Content-Type the response is not served, and the WebView
                // loads the URL itself.
                if (TextUtils.isEmpty(mimeType)) {
                    return null;
                }

                // The WebView reads the body from this live stream, and the connection is not
                // closed here.
                WebResourceResponse response = new WebResourceResponse(mimeType, encoding, connection.getInputStream());
                response.setStatusCodeAndReasonPhrase(responseCode, responseMessage);
                // set response headers
                Map<String, String> headerMap = new HashMap<String, String>();
                // Each header name maps to the single value getHeaderField returns, so repeated
                // headers collapse into one entry.
                for (String key : keys) {
                    headerMap.put(key, connection.getHeaderField(key));
                }
                response.setResponseHeaders(headerMap);


                return response;
            } catch (MalformedURLException e) {
                // A malformed URL falls through to the final return null.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public String replaceHostWithIp(String url, String ip) {
        if (StringUtils.isBlank(ip) || !isDnsEnabled()) {
            return url;
        }

        try {
            URL url_url = new URL(url);
            return url.replaceFirst(url_url.getHost(), ip);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * 将url中的host替换为缓存的ip
     */
    public String rewriteUri(String url) {
        // Parses with java.net.URI instead of URL and passes the first cached IP, which may be
        // null, to IpUrlRewriter. A URL whose host cannot be read is returned unchanged.
        if (!isDnsEnabled() || TextUtils.isEmpty(url)) {
            return url;
        }

        String host = null;
        try {
            URI uri = new URI(url);
            host = uri.getHost();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(host)) {
            return url;
        }

        String ip = getResolvedIp(host);
        String result = IpUrlRewriter.rewriteHost(url, ip);
        return result;
    }

    /**
     * Holds one listener: a new call replaces the previous one, and null removes it.
     */
    public void setResolveCallback(ResolveCallback callback) {
        this.resolveCallback = callback;
    }
}
