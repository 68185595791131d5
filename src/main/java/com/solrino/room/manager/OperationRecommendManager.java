/*
 * Adds two panels to a caller's LinearLayout and keeps references to them in a static singleton
 * until release: a banner ViewPager of recommendations, and an activity-progress panel whose
 * WebView can collapse to a small image. Each panel is tagged with a private marker object, so a
 * second show call on the same container returns early. The progress panel's WebView loads the
 * item's link with user and device identifiers as extra headers, shows a tap-to-reload layout on
 * load errors, sends non-http URLs to PageRouter, and exposes a JavaScript bridge that hides the
 * panel. release detaches the views, destroys the WebView and drops the singleton.
 */
package com.solrino.room.manager;

import android.content.Context;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.solrino.base.bean.data.DataOperationRecommend;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.log.AppLog;
import com.solrino.base.web.BaseWebViewClient;
import com.solrino.base.web.WebSettingsHelper;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.PageRouter;
import com.solrino.device.DeviceIdManager;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.room.R;
import com.solrino.room.adapter.RecommendBannerAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class OperationRecommendManager {

    private static final String TAG = "OperationRecommendManager";
    /**
     * Plain Object markers compare by identity, so findViewWithTag matches only views this class
     * tagged itself.
     */
    private static final Object RECOMMEND_VIEW_TAG = new Object();
    private static final Object PROGRESS_VIEW_TAG = new Object();

    private static final int MARGIN_TOP_DP = 8;
    private static final int MARGIN_BOTTOM_DP = 8;
    private static final int PADDING_DP = 16;
    private static final int ICON_SIZE_DP = 13;

    private RelativeLayout progressView;
    private WebView webView;
    private ImageView smallActiveImage;
    private ImageView expandIcon;
    private RelativeLayout activeProgressLayout;
    private List<DataOperationRecommend> recommendations;
    private RecommendBannerAdapter pagerAdapter;
    private View recommendView;
    private LinearLayout noDataLayout;
    private View expandView;
    private static OperationRecommendManager instance;

    /**
     * Created lazily; after release clears instance, the next call returns a new manager that
     * holds no views.
     */
    public static OperationRecommendManager getInstance() {
        if (instance == null) {
            instance = new OperationRecommendManager();
        }
        return instance;
    }

    public void showRecommend(final Context context, final LinearLayout container, List<DataOperationRecommend> list) {
        // findViewWithTag searches the whole container subtree, so an already added banner makes
        // this call a no-op, even when the list differs.
        if (container.findViewWithTag(RECOMMEND_VIEW_TAG) != null) {
            return;
        }
        // Inflated without attaching, so the view can be added below with its own margins of 6dp
        // at the bottom and 12dp on the right.
        recommendView = LayoutInflater.from(context).inflate(R.layout.layout_operation_recommend, container, false);
        if (recommendView == null) {
            return;
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = DensityUtils.dip2px(context, 6);
        layoutParams.rightMargin = DensityUtils.dip2px(context, 12);

        recommendView.setTag(RECOMMEND_VIEW_TAG);


        // When the container already has children, the banner goes to index 1, right after the
        // first child, which is where showActiveProgress puts its panel at index 0; an empty
        // container simply gets it appended.
        if (container.getChildCount() > 0) {
            container.addView(recommendView, 1, layoutParams);
        } else {
            container.addView(recommendView, layoutParams);
        }
        ViewPager viewPager = recommendView.findViewById(R.id.viewPager);
        ViewGroup group = recommendView.findViewById(R.id.indicators);
        pagerAdapter = new RecommendBannerAdapter(viewPager, group, context);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.setData(list);
        pagerAdapter.startAutoScroll();

        // An empty list still leaves the banner in the container, only hidden.
        if (list.size() == 0) {
            recommendView.setVisibility(View.GONE);
        }

    }

    public void stopAutoScroll() {
        if (pagerAdapter != null) {
            pagerAdapter.stopAutoScroll();
        }
    }

    /**
     * Restarts only when the adapter has real items, so an empty banner never resumes scrolling.
     */
    public void resumeAutoScroll() {
        if (pagerAdapter != null) {
            if (pagerAdapter.getRealCount() > 0) {
                pagerAdapter.startAutoScroll();
            }
        }
    }

    public void release() {
        // Clearing the singleton first means later getInstance calls start over, even while this
        // object finishes the teardown.
        instance = null;
        if (recommendView != null) {
            if (recommendView.getParent() != null) {
                ((ViewGroup) (recommendView.getParent())).removeView(recommendView);
            }
            recommendView = null;
        }

        if (progressView != null) {
            progressView.removeAllViews();
            progressView = null;
        }

        if (webView != null) {
            webView.clearHistory();
            webView.removeAllViews();
            webView.destroy();
        }
        // Scrolling is stopped before the adapter is dropped, because stopAutoScroll does nothing
        // once pagerAdapter is null.
        stopAutoScroll();
        pagerAdapter = null;
    }

    public void setRecommendVisible(boolean visible) {
        if (recommendView != null) {
            if (visible) {
                recommendView.setVisibility(View.GONE);
            } else {
                recommendView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setProgressVisible(boolean visible) {
        if (progressView != null) {
            if (visible) {
                progressView.setVisibility(View.GONE);
            } else {
                progressView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void showActiveProgress(final Context context, LinearLayout container, DataOperationRecommend data) {
        // A missing item or an empty link leaves nothing to load, so no panel is added.
        if (data == null || TextUtils.isEmpty(data.getLink())) {
            return;
        }
        AppLog.logLiveCommon(TAG, data.getLink());
        if (container.findViewWithTag(PROGRESS_VIEW_TAG) != null) {
            return;
        }
        progressView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_active_progress, container, false);

        if (progressView == null) {
            return;
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = DensityUtils.dip2px(context, 6);
        layoutParams.rightMargin = DensityUtils.dip2px(context, 12);

        progressView.setTag(PROGRESS_VIEW_TAG);

        if (container.getChildCount() > 0) {
            // The progress panel always goes first in the container, ahead of any banner.
            container.addView(progressView, 0, layoutParams);
        } else {
            container.addView(progressView, layoutParams);
        }
        webView = progressView.findViewById(R.id.uxin_webview);
        smallActiveImage = progressView.findViewById(R.id.iv_small_active);
        noDataLayout = progressView.findViewById(R.id.ll_nodata);
        expandIcon = progressView.findViewById(R.id.ctv_expand);
        expandView = progressView.findViewById(R.id.view_expand);
        activeProgressLayout = progressView.findViewById(R.id.rela_active_progress);
        // This one params object is shared with the expand toggle below, which changes it and
        // applies it again; the cast relies on the panel's parent in the layout being a
        // LinearLayout.
        final LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) activeProgressLayout.getLayoutParams();
        layoutParams1.rightMargin = DensityUtils.dip2px(context, 12);
        activeProgressLayout.setLayoutParams(layoutParams1);

        progressView.findViewById(R.id.view_expand).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A visible small image means the panel is collapsed. Expanding sets the width to
                // 74dp with a 12dp right margin, reloads the page and hides the error layout;
                // collapsing sets the width to 23dp with no margin. The image, WebView and expand
                // view then swap visibility.
                boolean isVisible = smallActiveImage.getVisibility() == View.VISIBLE;
                int icRes;
                if (isVisible) {
                    icRes = R.drawable.active_progress_right;
                    layoutParams1.width = DensityUtils.dip2px(context, 74);
                    layoutParams1.rightMargin = DensityUtils.dip2px(context, 12);
                    webView.reload();
                    noDataLayout.setVisibility(View.GONE);
                } else {
                    icRes = R.drawable.active_progress_left;
                    layoutParams1.width = DensityUtils.dip2px(context, 23);
                    layoutParams1.rightMargin = DensityUtils.dip2px(context, 0);
                }
                activeProgressLayout.setLayoutParams(layoutParams1);
                expandIcon.setImageResource(icRes);
                smallActiveImage.setVisibility(isVisible ? View.GONE : View.VISIBLE);
                webView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
                expandView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            }
        });

        // Settings and the JS bridge are applied before loadUrl, so the first page load already
        // uses them.
        initWebSettings();
        // These entries are passed as extra HTTP headers to this load, while the loads started by
        // handleUrl do not add them. The token, hid and uxid are added only when non-empty; uid is
        // always sent as its string form.
        Map<String, String> arg = new HashMap<>();
        String authToken = ServiceLocator.getInstance().getUserService().getToken();
        if (!TextUtils.isEmpty(authToken)) {
            arg.put("x-auth-token", authToken);
        }

        arg.put("uid", String.valueOf(ServiceLocator.getInstance().getUserService().getUid()));

        String hid = DeviceIdManager.getHid();
        if (!TextUtils.isEmpty(hid)) {
            arg.put("hid", hid);
        }
        String uxid = DeviceIdManager.getUxid();
        if (!TextUtils.isEmpty(uxid)) {
            arg.put("uxid", uxid);
        }
        webView.loadUrl(data.getLink(), arg);

        // 小图
        ImageLoader.getInstance().displayImage(smallActiveImage, data.getPicUrl(), R.drawable.small_active_nodata,
                DensityUtils.dip2px(context, 23),
                DensityUtils.dip2px(context, 105));

        // Tapping the collapsed image runs the same toggle as the expand view.
        smallActiveImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                expandView.performClick();
            }
        });

        // The error layout doubles as a retry button: a tap reloads the page and hides the layout
        // until the next error.
        noDataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                webView.reload();
                noDataLayout.setVisibility(View.GONE);
            }
        });

        // Each error callback below shows the retry layout; the SDK checks guard the calls to
        // getDescription and getUrl, which exist only from those API levels.
        webView.setWebViewClient(new BaseWebViewClient() {
            @Override
            public void onLoadFailed() {

            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                noDataLayout.setVisibility(View.VISIBLE);
                if (Build.VERSION.SDK_INT >= 23) {
                    AppLog.logLiveCommon(TAG, error.getDescription().toString() + request.getUrl());
                }

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                noDataLayout.setVisibility(View.VISIBLE);
                AppLog.logLiveCommon(TAG, description + failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                noDataLayout.setVisibility(View.VISIBLE);
                AppLog.logLiveCommon(TAG, error.toString() + error.getUrl());
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                noDataLayout.setVisibility(View.VISIBLE);
                if (Build.VERSION.SDK_INT >= 21)
                    AppLog.logLiveCommon(TAG, errorResponse.getStatusCode() + request.getUrl().toString());
            }

            // The value from handleUrl decides whether the WebView itself goes on with the
            // navigation.
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                return handleUrl(context, s);
            }
        });
    }

    /**
     * Does nothing until showActiveProgress has found the WebView. The transparent background lets
     * the container show through around the page, and page scripts reach the bridge object under
     * the name JsInterface.
     */
    protected void initWebSettings() {
        if (webView == null) {
            return;
        }
        WebSettingsHelper.initSettings(webView, true);
        WebSettings webSettings = webView.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.addJavascriptInterface(new JsInterface(), "JsInterface");
    }

    /**
     * Any URL starting with "http", which includes https, is loaded in this WebView and false is
     * returned; any other scheme is handed to PageRouter, and returning true stops the WebView
     * from loading it.
     */
    private boolean handleUrl(Context context, String url) {
        if (url.startsWith("http")) {
            webView.loadUrl(url);
            return false;
        } else {
            PageRouter.open(context, url);
        }
        return true;
    }

    /**
     * Exposed to the page's JavaScript as "JsInterface". Both calls only hide the progress panel,
     * on the main thread, since the bridge calls in on its own; after release there is none.
     */
    class JsInterface {

        private final Runnable hideProgress = new Runnable() {
            @Override
            public void run() {
                if (progressView != null) {
                    progressView.setVisibility(View.GONE);
                }
            }
        };

        @JavascriptInterface
        public void closePage() {
            new Handler(Looper.getMainLooper()).post(hideProgress);
        }

        @JavascriptInterface
        public void actionTypeBackUp() {
            new Handler(Looper.getMainLooper()).post(hideProgress);
        }
    }

}
