/*
 * Collects device and app facts for request headers and reports. Most getters take the context
 * from AppManager, and most return "", 0, "0" or false when that context or a system service is
 * missing. The device id is the one piece of stored state: it is made once and then read back from
 * preferences.
 */
package com.solrino.base.utils;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.solrino.base.AppConfig;
import com.solrino.base.AppManager;
import com.solrino.library.utils.general.AppInfoUtil;
import com.solrino.library.utils.network.NetworkUtil;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/**
 * 设备与应用信息: 请求头 ua、设备标识、存储/内存、耳机状态等.
 */
public class DeviceUtils {

    /**
     * Preference key that stores the device id.
     */
    private static final String KEY_DEVICE_ID = "device_uuid";

    private DeviceUtils() {
    }

    /**
     * Used by the getters that take no context argument. It can return null before AppManager
     * holds a context.
     */
    private static Context appContext() {
        return AppManager.getInstance().getContext();
    }

    public static String generateRequestId() {
        // A random UUID with its four dashes removed, so the result is 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * ua 请求头: 应用名/版本/平台/渠道/系统/机型/网络, 以 & 连接, 最后附上本次请求 id.
     */
    public static String buildUa(Context context, String requestId) {
        // The context argument is not used. The header is getUserAgent plus "&rid=" and the id, so
        // each request differs only in that last part.
        return getUserAgent() + "&rid=" + requestId;
    }

    public static String getUserAgent() {
        Context context = appContext();
        AppConfig config = AppManager.getInstance().getConfig();
        StringBuilder builder = new StringBuilder();
        // Fields keep a fixed order. A missing config falls back to the default app name and
        // platform value, and a missing context leaves v empty and sets n to -1.
        builder.append("app=").append(config == null ? AppConfig.DEFAULT_APP_NAME : config.getAppName())
                .append("&v=").append(context == null ? "" : AppInfoUtil.getVersionName(context))
                .append("&p=").append(config == null ? "2" : config.getPlatform())
                .append("&ch=").append(getAppChannel(context))
                .append("&os=").append(getOsVersion())
                .append("&m=").append(Build.MODEL)
                .append("&n=").append(context == null ? -1 : NetworkUtil.getNetworkType(context));
        return builder.toString();
    }

    /**
     * 设备唯一标识: 首次生成后保存在本地, 之后不变.
     */
    public static String getIdentify() {
        return getDeviceId(appContext());
    }

    public static String getDeviceId() {
        return getDeviceId(appContext());
    }

    /**
     * The first call with an empty preference generates an id and writes it synchronously. Later
     * calls return that stored value, so the id lasts until app data is cleared.
     */
    public static String getDeviceId(Context context) {
        if (context == null) {
            return "";
        }
        String id = (String) PrefsHelper.getValue(context, KEY_DEVICE_ID, "");
        if (TextUtils.isEmpty(id)) {
            id = generateRequestId();
            PrefsHelper.putValueSync(context, KEY_DEVICE_ID, id);
        }
        return id;
    }

    public static String getImei(Context context) {
        if (context == null) {
            return "";
        }
        // The value returned is the ANDROID_ID setting, or "" when the system gives none.
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    public static String getAppChannel(Context context) {
        AppConfig config = AppManager.getInstance().getConfig();
        // A non-empty channel in the config wins. Otherwise the channel compiled into BuildConfig
        // is used, and the context is not consulted.
        if (config != null && !TextUtils.isEmpty(config.getChannel())) {
            return config.getChannel();
        }
        return com.solrino.base.BuildConfig.CHANNEL;
    }

    public static String getAppVersion() {
        Context context = appContext();
        return context == null ? "" : AppInfoUtil.getVersionName(context);
    }

    public static int getVersionCode(Context context) {
        return context == null ? 0 : AppInfoUtil.getVersionCode(context);
    }

    public static String getVersionName(Context context) {
        return context == null ? "" : AppInfoUtil.getVersionName(context);
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getDeviceModel(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getNetworkType(Context context) {
        return String.valueOf(NetworkUtil.getNetworkType(context));
    }

    public static String getResolution(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Width then height in pixels joined by "*", for example "1080*2340". The values follow
        // the current orientation.
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }

    /**
     * 1: 锁屏中, 0: 未锁屏.
     */
    public static String getUnlockState() {
        Context context = appContext();
        if (context == null) {
            return "0";
        }
        KeyguardManager manager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // The keyguard being locked counts as 1. A missing manager counts as 0.
        return manager != null && manager.isKeyguardLocked() ? "1" : "0";
    }

    public static String getMacAddress() {
        Context context = appContext();
        if (context == null) {
            return "";
        }
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return "";
        }
        WifiInfo info = wifiManager.getConnectionInfo();
        // Returns "" when Wi-Fi info or its MAC value is missing.
        return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
    }

    /**
     * 本机第一个非回环 IPv4 地址, 没有时返回空串.
     */
    public static String getHostIp(Context context) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // A 4-byte raw address means IPv4. The loops return the first such
                    // non-loopback address in interface enumeration order.
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while enumerating interfaces gives "" instead of an exception.
            return "";
        }
        return "";
    }

    /**
     * 总内存, 单位字节.
     */
    public static long getTotalMemory(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return 0;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        // MemoryInfo is filled in place by getMemoryInfo, and its totalMem field is returned as
        // is.
        return info.totalMem;
    }

    /**
     * 外部存储可用空间, 单位字节; 未挂载时为 0.
     */
    public static double getAvailableExternalStorage(Context context) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return 0;
        }
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // The byte count is widened to double. The context is not used.
        return (double) statFs.getAvailableBytes();
    }

    public static double getAvailableSize(Context context) {
        return getAvailableExternalStorage(context);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // The lookup throws NameNotFoundException for an unknown package, and that exception
            // is what produces false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 有线或蓝牙耳机是否连接.
     */
    public static boolean isHeadsetOn(Context context) {
        if (context == null) {
            return false;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return false;
        }
        // From API 23 the output device list is checked for wired, USB or Bluetooth A2DP headsets.
        // Older systems fall back to the wired and A2DP flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (AudioDeviceInfo device : audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
                int type = device.getType();
                if (type == AudioDeviceInfo.TYPE_WIRED_HEADSET || type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES
                        || type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP || type == AudioDeviceInfo.TYPE_USB_HEADSET) {
                    return true;
                }
            }
            return false;
        }
        return audioManager.isWiredHeadsetOn() || audioManager.isBluetoothA2dpOn();
    }

    /**
     * Same as isHeadsetOn.
     */
    public static boolean isHeadsetConnected(Context context) {
        return isHeadsetOn(context);
    }

    public static boolean isHeadsetPlugged(Context context) {
        return isHeadsetOn(context);
    }
}
