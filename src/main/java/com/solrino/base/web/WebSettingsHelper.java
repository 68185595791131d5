/*
 * Applies one fixed WebView configuration: remote debugging in debug builds, a page cache size set
 * by reflection, layout, JavaScript, fonts, storage and caching, an optional user-agent suffix,
 * autoplay and mixed content. Version checks guard the setters that need newer API levels. The
 * cache mode is chosen from the network state at call time and is not changed if connectivity
 * changes later. applyDefaults and initSettings both delegate to applySettings.
 */
package com.solrino.base.web;

import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.solrino.base.AppManager;
import com.solrino.base.storage.StoragePaths;
import com.solrino.base.utils.DeviceUtils;
import com.solrino.library.utils.network.NetworkUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * WebSettings工具
 */
public class WebSettingsHelper {

    /** 最小字体大小 */
    private static final int MIN_FONT_SIZE = 8;
    /** 逻辑字体最小值 */
    private static final int MIN_LOGICAL_FONT_SIZE = 8;
    /** 字体默认大小 */
    private static final int DEFAULT_FONT_SIZE = 16;
    /** 固定宽度字体默认大小 */
    private static final int DEFAULT_FIXED_FONT_SIZE = 13;

    /**
     * 初始化WebView的配置
     *
     * @param webView        WebView对象
     * @param isSetUserAgent 是否在UserAgent后追加平台标识
     */
    public static void applySettings(WebView webView, boolean isSetUserAgent) {
        if (webView == null) {
            return;
        }
        //debug版本开启
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && AppManager.getInstance().getConfig().isDebug()) {
            // This is a static, process-wide switch, so it affects every WebView in the app, not
            // only this one.
            WebView.setWebContentsDebuggingEnabled(true);
        }

        WebSettings webSettings = webView.getSettings();
        if (webSettings == null) {
            return;
        }
        // Runs first and fails quietly, so the remaining settings still apply where the reflective
        // call is unavailable.
        setPageCacheCapacity(webSettings);
        //适应内容大小
        webSettings
                .setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        if (isSetUserAgent) {
            // The suffix is appended to whatever user agent is current, so each call with
            // isSetUserAgent true on the same WebView appends it again.
            webSettings.setUserAgentString(buildUserAgent(webSettings));
        }
        //加载图片
        webSettings.setLoadsImagesAutomatically(true);
        //支持Javascript
        webSettings.setJavaScriptEnabled(true);
        //设置默认编码
        webSettings.setDefaultTextEncodingName("utf-8");
        //不允许自动打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        /* 设置字体相关的属性 */
        //最小字号
        webSettings.setMinimumFontSize(MIN_FONT_SIZE);
        //逻辑字体最小字号
        webSettings.setMinimumLogicalFontSize(MIN_LOGICAL_FONT_SIZE);
        //默认字号
        webSettings.setDefaultFontSize(DEFAULT_FONT_SIZE);
        //默认固定字号
        webSettings.setDefaultFixedFontSize(DEFAULT_FIXED_FONT_SIZE);
        //文本大小
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        //默认缩放大小
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        //关闭轻触模式
        webSettings.setLightTouchEnabled(false);
        //允许保存表单数据
        webSettings.setSaveFormData(true);
        //允许保存密码
        webSettings.setSavePassword(true);
        //以概览模式加载页面
        webSettings.setLoadWithOverviewMode(true);
        //不需要焦点
        webSettings.setNeedInitialFocus(false);
        //不支持多窗口
        webSettings.setSupportMultipleWindows(false);
        //支持文件访问 图片选择器需要支持文件访问
        webSettings.setAllowFileAccess(true);
        //web缓存地址
        webSettings.setAppCachePath(StoragePaths.getWebViewCacheDir());
        //是否支持Application, Cache
        webSettings.setAppCacheEnabled(true);
        //开启本地DOM存储权限
        webSettings.setDomStorageEnabled(true);
        //是否开启本地数据库
        webSettings.setDatabaseEnabled(true);
        //设置自动播放视频
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Lets media start without a tap; the API 17 check matches the level that added this
            // setter.
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        // Online, pages follow normal HTTP caching. Offline, cached copies are used even when
        // expired, and the network is tried only when nothing is cached.
        if (NetworkUtil.isNetworkAvailable(AppManager.getInstance().getContext())) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        //设置混合加载
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets a secure page load some plain http subresources, such as
            // images, while blocking others.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    /**
     * Looks up the classic WebSettings implementation by class name and calls its
     * setPageCacheCapacity with 5. Where that class does not exist, the ClassNotFoundException is
     * swallowed silently; other reflection errors are only printed.
     */
    private static void setPageCacheCapacity(WebSettings webSettings) {
        Class<?> classType;
        try {
            classType = Class.forName("android.webkit.WebSettingsClassic");
            Method setPageCacheCapacity = classType.getMethod("setPageCacheCapacity", int.class);

            setPageCacheCapacity.invoke(webSettings, 5);
        } catch (ClassNotFoundException e) {
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    private static String buildUserAgent(WebSettings webSettings) {
        String currentUserAgent = webSettings.getUserAgentString();
        //在原来userAgent后面添加平台标识
        StringBuilder ua = new StringBuilder(currentUserAgent);
        // The result is the existing user agent, followed by a fixed platform tag and this
        // device's id from DeviceUtils.
        String dId = DeviceUtils.getDeviceId(AppManager.getInstance().getContext());
        ua.append("/hongdoulive/").append(dId);
        return ua.toString();
    }

    /**
     * Delegates unchanged to applySettings, as initSettings does.
     */
    public static void applyDefaults(WebView webView, boolean isSetUserAgent) {
        applySettings(webView, isSetUserAgent);
    }

    public static void initSettings(WebView webView, boolean isSetUserAgent) {
        applySettings(webView, isSetUserAgent);
    }
}
