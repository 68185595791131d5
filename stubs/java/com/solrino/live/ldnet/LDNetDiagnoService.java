/*
 * Builds a text report on a background thread from the constructor values, the device's
 * connectivity and its first non-loopback IPv4 address. Each piece goes to the listener's b and
 * the whole report to a, both posted on the main looper. h() stops any piece or report that has
 * not yet been delivered.
 */
package com.solrino.live.ldnet;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Stands in for the network diagnosis library (LDNetDiagnoService) that the settings page
 * "网络诊断" uses under the names b_2 (listener) and c_2 (service). The library's ping, DNS and
 * traceroute probes reach outside hosts; this stand-in reports only what the device knows
 * locally (app, device, carrier, network type, local addresses) and says that the remote probes
 * are not available, then finishes.
 */
public final class LDNetDiagnoService {

    private LDNetDiagnoService() {
    }

    /**
     * 诊断回调: a 诊断结束 (完整报告), b 诊断过程中追加的一段输出
     */
    public interface b_2 {
        void a(String report);

        void b(String log);
    }

    /**
     * 诊断服务: c(boolean) 是否用 JNI traceroute, c(String[]) 开始诊断, h() 停止
     */
    public static class c_2 {
        private final Context context;
        private final String appCode;
        private final String appName;
        private final String appVersion;
        private final String uid;
        private final String deviceId;
        private final String domain;
        private final String carrierName;
        private final String isoCountryCode;
        private final String mobileCountryCode;
        private final String mobileNetCode;
        private final b_2 listener;
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private final StringBuilder report = new StringBuilder();
        private volatile boolean stopped;
        private boolean useJniTrace;

        public c_2(Context context, String appCode, String appName, String appVersion, String uid,
                   String deviceId, String domain, String carrierName, String isoCountryCode,
                   String mobileCountryCode, String mobileNetCode, b_2 listener) {
            this.context = context;
            this.appCode = appCode;
            this.appName = appName;
            this.appVersion = appVersion;
            this.uid = uid;
            this.deviceId = deviceId;
            this.domain = domain;
            this.carrierName = carrierName;
            this.isoCountryCode = isoCountryCode;
            this.mobileCountryCode = mobileCountryCode;
            this.mobileNetCode = mobileNetCode;
            this.listener = listener;
        }

        /**
         * In this version the flag changes only the wording of the line about the unavailable
         * probes, which gains "(JNI)".
         */
        public void c(boolean useJniTrace) {
            this.useJniTrace = useJniTrace;
        }

        public void c(String[] params) {
            stopped = false;
            new Thread(this::diagnose, "NetDiagnose").start();
        }

        public void h() {
            stopped = true;
        }

        private void diagnose() {
            append("开始诊断...\n");
            append("应用code:\t" + appCode + "\n");
            append("应用名称:\t" + appName + "\n");
            append("应用版本:\t" + appVersion + "\n");
            append("用户id:\t" + uid + "\n");
            append("机器类型:\t" + android.os.Build.MANUFACTURER + ":" + android.os.Build.BRAND + ":"
                    + android.os.Build.MODEL + "\n");
            append("系统版本:\t" + android.os.Build.VERSION.RELEASE + "\n");
            append("机器ID:\t" + deviceId + "\n");
            append("运营商:\t" + carrierName + "\n");
            append("ISOCountryCode:\t" + isoCountryCode + "\n");
            append("MobileCountryCode:\t" + mobileCountryCode + "\n");
            append("MobileNetworkCode:\t" + mobileNetCode + "\n\n");
            append("诊断域名 " + domain + "...\n");
            append("当前是否联网:\t" + (isConnected() ? "已联网" : "未联网") + "\n");
            append("当前联网类型:\t" + networkType() + "\n");
            append("本地IP:\t" + localAddress() + "\n");
            append("\n域名解析、ping 与 traceroute" + (useJniTrace ? " (JNI)" : "") + ": 诊断服务不可用, 未执行\n");
            if (stopped) {
                return;
            }
            final String result = report.toString();
            mainHandler.post(() -> {
                if (!stopped && listener != null) {
                    listener.a(result);
                }
            });
        }

        private void append(String text) {
            if (stopped) {
                return;
            }
            report.append(text);
            mainHandler.post(() -> {
                if (!stopped && listener != null) {
                    listener.b(text);
                }
            });
        }

        private boolean isConnected() {
            NetworkInfo info = activeNetwork();
            return info != null && info.isConnected();
        }

        private String networkType() {
            NetworkInfo info = activeNetwork();
            return info == null ? "未知" : info.getTypeName();
        }

        private NetworkInfo activeNetwork() {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        }

        private static String localAddress() {
            try {
                for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                    for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                        if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                            return address.getHostAddress();
                        }
                    }
                }
            } catch (Exception e) {
                return "未知";
            }
            return "未知";
        }
    }
}
