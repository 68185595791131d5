/*
 * Static helpers grouped by area: dp and sp to pixel conversion, screen and system bar sizes, hit
 * testing, package and device info, clipboard, audio, network state, media store updates, URL
 * checks, price rules and text trimming or coloring. Most helpers query a system service on each
 * call and keep no state beyond two compiled patterns and network type constants. Many public
 * methods are aliases forwarding to one implementation, so behavior changes belong in the target
 * method. Conversion and display-metric helpers accept a null Context through getResources.
 */
package com.solrino.library.utils.density;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 尺寸、屏幕、设备与文本的常用工具方法
 */
public class DensityUtils {

    private static final Pattern URL_PATTERN = Pattern.compile("^(https?|ftp)://\\S+$", Pattern.CASE_INSENSITIVE);
    /**
     * One or more ASCII letters or digits only; any space, punctuation or Chinese character makes
     * a code invalid.
     */
    private static final Pattern INVITATION_CODE_PATTERN = Pattern.compile("^[A-Za-z0-9]+$");

    /** 网络类型：无网络、WIFI、移动网络 */
    private static final int NETWORK_NONE = 0;
    private static final int NETWORK_WIFI = 1;
    private static final int NETWORK_MOBILE = 2;

    // ---------------------------------------------------------------- 尺寸换算

    public static int dip2px(Context context, float dpValue) {
        final float scale = getDensity(context);
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel; 10 dp at
        // density 2.75 is 27.5, giving 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dp2px(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }

    public static int dpToPx(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }

    public static int dipToPx(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }

    public static int toPx(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }

    public static float dp2pxFloat(Context context, float dpValue) {
        // No rounding, for callers that need fractional pixels.
        return dpValue * getDensity(context);
    }

    public static int pxToDp(Context context, float pxValue) {
        return (int) (pxValue / getDensity(context) + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        // scaledDensity includes the user's font size setting, so the same sp gives more pixels
        // when system text is enlarged.
        final float fontScale = getResources(context).getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    public static int spToPx(Context context, float spValue) {
        return sp2px(context, spValue);
    }

    /** 按宽高比（宽/高）由宽度求高度 */
    public static float getHeightByRatio(float ratio, int width) {
        // A zero ratio returns 0 instead of dividing; ratio 16/9 with width 1080 gives 607.5.
        if (ratio == 0) {
            return 0;
        }
        return width / ratio;
    }

    private static float getDensity(Context context) {
        return getResources(context).getDisplayMetrics().density;
    }

    private static Resources getResources(Context context) {
        // A null Context falls back to Resources.getSystem(), which lets the conversion helpers
        // run without a Context.
        return context == null ? Resources.getSystem() : context.getResources();
    }

    // ---------------------------------------------------------------- 屏幕

    public static int getScreenWidth(Context context) {
        // Real metrics cover the whole display including system bars, unlike getDisplayHeight
        // which reads the ordinary display metrics.
        return getRealMetrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return getRealMetrics(context).heightPixels;
    }

    /** 可用显示区域的高度（不含导航栏） */
    public static int getDisplayHeight(Context context) {
        return getResources(context).getDisplayMetrics().heightPixels;
    }

    private static DisplayMetrics getRealMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        // Without a WindowManager, from a null Context or a missing service, the ordinary display
        // metrics are copied instead of the real ones.
        WindowManager wm = context == null ? null : (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null && wm.getDefaultDisplay() != null) {
            wm.getDefaultDisplay().getRealMetrics(metrics);
        } else {
            metrics.setTo(getResources(context).getDisplayMetrics());
        }
        return metrics;
    }

    public static int getStatusBarHeight(Context context) {
        Resources res = getResources(context);
        // Looks up the framework dimen by name; when the platform lacks it the status bar is
        // assumed to be 25 dp.
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return res.getDimensionPixelSize(resourceId);
        }
        return dip2px(context, 25);
    }

    public static int getNavigationBarHeight(Context context) {
        Resources res = getResources(context);
        // A missing navigation bar dimen yields 0 rather than a guessed size.
        int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return res.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    public static boolean isLandscape(Context context) {
        return getResources(context).getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isTablet(Context context) {
        // Masks out the size class and compares it, so large and xlarge screens both count as
        // tablets.
        return (getResources(context).getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** 系统“自动旋转屏幕”是否打开 */
    public static boolean isAutoRotateEnabled(Context context) {
        try {
            // Reads the system setting, 1 meaning on; a missing setting counts as off. This helper
            // needs a non-null Context.
            return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION) == 1;
        } catch (Settings.SettingNotFoundException e) {
            return false;
        }
    }

    public static boolean isScreenRotationOn(Context context) {
        return isAutoRotateEnabled(context);
    }

    public static boolean isScreenLocked(Context context) {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // A missing KeyguardManager counts as unlocked.
        return km != null && km.inKeyguardRestrictedInputMode();
    }

    // ---------------------------------------------------------------- 触摸区域

    /** 屏幕坐标 (x, y) 是否落在 view 内 */
    public static boolean isPointInView(View view, int x, int y) {
        // Uses the full bounds at the on-screen position, edges inclusive, even where the view is
        // clipped by a parent.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        return x >= left && x <= left + view.getWidth() && y >= top && y <= top + view.getHeight();
    }

    /** 坐标 (x, y) 是否落在 view 的可见矩形内 */
    public static boolean isTouchInView(View view, int x, int y) {
        if (view == null) {
            return false;
        }
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        // Unlike isPointInView this uses only the visible part of the view, and Rect.contains
        // treats the right and bottom edges as outside.
        return rect.contains(x, y);
    }

    public static void removeViewFromWindow(Activity activity, View view) {
        if (activity == null || view == null) {
            return;
        }
        // activity is only null-checked; the view is detached from whatever ViewGroup holds it,
        // and a view without a ViewGroup parent is left as is.
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    // ---------------------------------------------------------------- 应用与设备

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // A failed lookup yields 0 here and an empty string in getVersionName.
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return null;
        }
    }

    public static TelephonyManager getTelephonyManager(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static String getDeviceId(Context context) {
        // A null ANDROID_ID becomes an empty string, so callers never receive null.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** 运营商名称 */
    public static String getCarrierName(Context context) {
        TelephonyManager tm = getTelephonyManager(context);
        // Empty when there is no telephony service or no operator name.
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    /** 剪贴板中的邀请码 */
    public static String getInvitationCode(Context context) {
        // Reads only the first clip item's text, trimmed; a missing clipboard, clip, item or text
        // gives an empty string. Whether the text is a valid code is left to
        // isValidInvitationCode.
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null || !cm.hasPrimaryClip()) {
            return "";
        }
        ClipData clip = cm.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return "";
        }
        return clip.getItemAt(0).getText().toString().trim();
    }

    public static boolean isValidInvitationCode(String code) {
        return !TextUtils.isEmpty(code) && INVITATION_CODE_PATTERN.matcher(code).matches();
    }

    // ---------------------------------------------------------------- 音频

    public static boolean isHeadsetOn(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Wired headsets and Bluetooth A2DP or SCO audio all count as a headset.
        return am != null && (am.isWiredHeadsetOn() || am.isBluetoothA2dpOn() || am.isBluetoothScoOn());
    }

    public static boolean isEarphoneConnected(Context context) {
        return isHeadsetOn(context);
    }

    /** 媒体音量低于最大音量的五分之一 */
    public static boolean isVolumeLow(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am == null) {
            return false;
        }
        int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int current = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Multiplying avoids integer division: with max 15, volumes 0 to 2 are low, while 3 is not
        // since 3 * 5 equals 15. A zero max is never low.
        return max > 0 && current * 5 < max;
    }

    // ---------------------------------------------------------------- 网络

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // isAvailable only says the network could be used; isNetworkConnected additionally
        // requires an established connection.
        return info != null && info.isAvailable();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** 当前在用移动网络（非 WIFI） */
    public static boolean isSupported(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * @param countMobileAsWifi 为 true 时移动网络也按 WIFI 计
     * @return 0 无网络、1 WIFI、2 移动网络
     */
    public static int getNetworkType(Context context, boolean countMobileAsWifi) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        // With countMobileAsWifi any connected network reports 1; without it every connected type
        // other than WIFI reports 2, not only mobile.
        if (info.getType() == ConnectivityManager.TYPE_WIFI || countMobileAsWifi) {
            return NETWORK_WIFI;
        }
        return NETWORK_MOBILE;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        // A null Context means no network info, which each network helper here reads as
        // disconnected.
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    // ---------------------------------------------------------------- 文件与媒体库

    public static void scanFile(Context context, String path) {
        if (context == null || TextUtils.isEmpty(path)) {
            return;
        }
        // Asks the media scanner to index the path; the null MIME type lets the scanner infer it,
        // and no completion callback is registered.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    public static void notifyFileDeleted(Context context, String path) {
        if (context == null || TextUtils.isEmpty(path)) {
            return;
        }
        // Removes the media store row whose DATA column equals the path exactly; the file itself
        // is not touched here.
        context.getContentResolver().delete(MediaStore.Files.getContentUri("external"),
                MediaStore.MediaColumns.DATA + "=?", new String[]{path});
    }

    public static void saveVideoToGallery(Context context, String filePath) {
        if (context == null || TextUtils.isEmpty(filePath)) {
            return;
        }
        File file = new File(filePath);
        ContentValues values = new ContentValues();
        // The row is typed video/mp4 whatever the file's real format, and its size is read at call
        // time, so the file should be fully written first.
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        // After the insert, a scan of the same file URI is requested by broadcast.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }

    public static String formatFileSize(long size) {
        if (size <= 0) {
            return "0B";
        }
        // The pattern #.00 always prints two decimals: 1536 gives 1.50KB, 1073741824 gives 1.00GB,
        // and GB is the largest unit, so 2 TB prints 2048.00GB. The decimal separator follows the
        // default locale.
        DecimalFormat df = new DecimalFormat("#.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    // ---------------------------------------------------------------- 链接与路径

    public static boolean isUrl(String text) {
        return !TextUtils.isEmpty(text) && URL_PATTERN.matcher(text.trim()).matches();
    }

    public static boolean isGif(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        // Query and fragment are cut first, and the check ignores case, so a.GIF?x=1 counts as a
        // GIF.
        String lower = stripQuery(path).toLowerCase(Locale.ROOT);
        return lower.endsWith(".gif");
    }

    public static boolean isGifUrl(String url) {
        return isGif(url);
    }

    public static boolean isLocalPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        // Absolute file paths and file or content URIs count as local; anything else, including
        // relative paths, does not.
        return path.startsWith("/") || path.startsWith("file://") || path.startsWith("content://");
    }

    /** 不能加水印的地址：空、本地文件或 GIF */
    public static boolean isExcludedUrl(String url) {
        return TextUtils.isEmpty(url) || isLocalPath(url) || isGif(url);
    }

    public static String getParam(String key, Uri uri) {
        if (uri == null || TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            // Opaque URIs such as mailto: throw UnsupportedOperationException from
            // getQueryParameter, which maps to null just like a missing key.
            return uri.getQueryParameter(key);
        } catch (UnsupportedOperationException e) {
            return null;
        }
    }

    private static String stripQuery(String url) {
        // Cuts at the first ? and then at the first #, so a#b?c and a?b#c both reduce to a.
        int q = url.indexOf('?');
        if (q >= 0) {
            url = url.substring(0, q);
        }
        int h = url.indexOf('#');
        if (h >= 0) {
            url = url.substring(0, h);
        }
        return url;
    }

    // ---------------------------------------------------------------- 价格

    /** 价格须为 10 的整数倍 */
    public static boolean isPriceCompatible(int price) {
        // Negative values fail and zero passes; 120 is valid while 125 is not.
        return price >= 0 && price % 10 == 0;
    }

    public static boolean isPriceValid(int price) {
        return isPriceCompatible(price);
    }

    public static boolean isValidValue(int value) {
        return isPriceCompatible(value);
    }

    // ---------------------------------------------------------------- 文本

    /** 超过 maxLength 个字符时截断并加 "..." */
    public static String ellipsizeText(int maxLength, String text) {
        if (text == null) {
            return "";
        }
        // The ellipsis comes on top of maxLength, so maxLength 5 on abcdefg gives abcde... of 8
        // characters.
        if (text.length() <= maxLength) {
            return text;
        }
        return text.substring(0, maxLength) + "...";
    }

    public static String truncate(int maxLength, String text) {
        return ellipsizeText(maxLength, text);
    }

    public static String limitLength(int maxLength, String text) {
        return ellipsizeText(maxLength, text);
    }

    /**
     * 把 text 中位于 startTag 与 endTag 之间的文字（不含标记）染成 color；标记本身被去掉。
     * 标记为空串时，整段文字都染色。
     */
    public static SpannableString highlightText(String text, String startTag, String endTag, int color) {
        if (text == null) {
            text = "";
        }
        // Missing either tag colors the whole text, which is what colorText relies on.
        if (TextUtils.isEmpty(startTag) || TextUtils.isEmpty(endTag)) {
            SpannableString all = new SpannableString(text);
            all.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return all;
        }
        StringBuilder plain = new StringBuilder();
        java.util.List<int[]> ranges = new java.util.ArrayList<>();
        int from = 0;
        while (true) {
            // With tags <b> and </b>, a<b>x</b>c becomes axc with a span over x at [1,2). An
            // unmatched start tag ends the scan and the rest, tag included, is copied as plain
            // text.
            int s = text.indexOf(startTag, from);
            // The end tag is searched only after the start tag, so a second start tag inside a
            // pair stays in the output as literal text.
            int e = s < 0 ? -1 : text.indexOf(endTag, s + startTag.length());
            if (s < 0 || e < 0) {
                plain.append(text.substring(from));
                break;
            }
            plain.append(text, from, s);
            // begin is measured in the output rather than in text, because each removed tag shifts
            // every later position.
            int begin = plain.length();
            plain.append(text, s + startTag.length(), e);
            ranges.add(new int[]{begin, plain.length()});
            from = e + endTag.length();
        }
        SpannableString result = new SpannableString(plain.toString());
        for (int[] r : ranges) {
            result.setSpan(new ForegroundColorSpan(color), r[0], r[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return result;
    }

    public static SpannableString getSpannable(String text, String startTag, String endTag, int color) {
        return highlightText(text, startTag, endTag, color);
    }

    public static SpannableString buildHighlightText(String text, String startTag, String endTag, int color) {
        return highlightText(text, startTag, endTag, color);
    }

    public static SpannableString buildSpannable(String text, String startTag, String endTag, int color) {
        return highlightText(text, startTag, endTag, color);
    }

    public static SpannableString colorText(String text, int color) {
        // Passing null tags takes the whole-text branch of highlightText.
        return highlightText(text, null, null, color);
    }
}
