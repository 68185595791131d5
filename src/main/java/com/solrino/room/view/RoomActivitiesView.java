/*
 * Shows a room's running activity as a collapsible panel. A small preview image appears when
 * collapsed and a WebView when expanded, toggled by the expand strip or by tapping the preview.
 * setData loads the activity link with account and device headers, or hides the panel when there
 * is no link. Any load error shows an empty layout that reloads on tap. Page script can hide the
 * whole panel through JsBridge. The WebView is destroyed on detach, so an instance is not reusable
 * after that.
 */
package com.solrino.room.view;

import android.content.Context;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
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

import com.solrino.base.bean.data.DataOperationRecommend;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.log.AppLog;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.web.BaseWebViewClient;
import com.solrino.base.web.WebSettingsHelper;
import com.solrino.device.DeviceIdManager;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.room.R;
import com.solrino.room.liveutil.LiveWebRouter;

import java.util.HashMap;
import java.util.Map;

/**
 * 房间进行中的活动的view
 */
public class RoomActivitiesView extends RelativeLayout {
    /**
     * Used only as the tag for AppLog entries.
     */
    public static final String TAG = "RoomOperationView";
    private WebView webView;
    private ImageView previewImage;
    private LinearLayout emptyLayout;
    private ImageView expandIcon;
    private View expandView;
    private RelativeLayout progressContainer;

    public RoomActivitiesView(Context context) {
        this(context, null);
    }

    public RoomActivitiesView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public RoomActivitiesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        bindListeners(context);
    }


    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_active_progress, this);
        webView = (WebView) findViewById(R.id.uxin_webview);
        previewImage = (ImageView) findViewById(R.id.iv_small_active);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_nodata);
        expandIcon = (ImageView) findViewById(R.id.ctv_expand);
        expandView = findViewById(R.id.view_expand);
        progressContainer = (RelativeLayout) findViewById(R.id.rela_active_progress);
        // Replaces the container's layout params with a fixed 86 by 118 dp box. Any margins or
        // RelativeLayout rules given for it in the XML are dropped.
        int widthPx = DensityUtils.dip2px(context, 86f);
        int heightPx = DensityUtils.dip2px(context, 118f);
        progressContainer.setLayoutParams(new RelativeLayout.LayoutParams(widthPx, heightPx));
        // Called after the view lookups, because configureWebView returns without doing anything
        // if webView is still null.
        configureWebView();
    }

    private void bindListeners(final Context context) {
        expandView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // No separate flag exists. A visible preview means the panel is collapsed, so this
                // tap expands it.
                boolean collpased = previewImage.getVisibility()==VISIBLE;
                int drawable = collpased? R.drawable.active_progress_right: R.drawable.active_progress_left;
                if (collpased){
                    // Each expand reloads the page and clears any earlier error screen.
                    webView.reload();
                    emptyLayout.setVisibility(GONE);
                    expandIcon.setVisibility(VISIBLE);
                }else {
                    // Collapsing also hides expandView itself. The preview's click is then the
                    // only way back, and performClick still runs this listener while expandView is
                    // GONE.
                    expandIcon.setVisibility(GONE);
                }
                expandIcon.setImageResource(drawable);
                previewImage.setVisibility(collpased?GONE:VISIBLE);
                webView.setVisibility(collpased?VISIBLE:GONE);
                expandView.setVisibility(collpased?VISIBLE:GONE);
            }
        });
        previewImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                expandView.performClick();
            }
        });
        emptyLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries the load. The empty layout returns if the retry fails again.
                webView.reload();
                emptyLayout.setVisibility(GONE);
            }
        });
        webView.setWebViewClient(new BaseWebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Every error callback shows the empty layout, including failures of
                // sub-resources, because none of them checks whether the request is for the main
                // frame.
                emptyLayout.setVisibility(VISIBLE);
                // WebResourceError.getDescription needs API 23, so older devices skip the log.
                if (Build.VERSION.SDK_INT>=23){
                    AppLog.logLiveCommon(TAG,error.getDescription().toString()+request.getUrl());
                }
            }

            @Override
            public void onLoadFailed() {

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                emptyLayout.setVisibility(VISIBLE);
                AppLog.logLiveCommon(TAG,description+failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                emptyLayout.setVisibility(VISIBLE);
                AppLog.logLiveCommon(TAG,error.toString()+error.getUrl());
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                emptyLayout.setVisibility(VISIBLE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                   AppLog.logLiveCommon(TAG,errorResponse.getStatusCode()+request.getUrl().toString());
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only this String overload is overridden, so the shouldOverrideUrlLoading variant
                // that takes a WebResourceRequest is not routed through handleUrl here.
                return handleUrl(context, url);
            }
        });
    }

    private boolean handleUrl(Context context, String url) {
        // The url must be non-null. Anything starting with "http" is loaded in this WebView with
        // no extra headers and returns false. Other schemes go to LiveWebRouter and return true,
        // so the WebView does not try to load them.
        if (url.startsWith("http")) {
            webView.loadUrl(url);
        } else {
            LiveWebRouter.openUrl(context, url);
            return true;
        }
        return false;
    }

    protected void configureWebView() {
        WebView webView = this.webView;
        if (webView == null) {
            return;
        }

        WebSettingsHelper.applyDefaults(webView, true);
        WebSettings webSettings = webView.getSettings();
        // Lays the page out at its declared viewport width and zooms out to fit it inside the
        // narrow fixed-size container.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        // A transparent background lets the panel behind show through until the page paints.
        webView.setBackgroundColor(0);
        // Page script reaches JsBridge as window.JsInterface. Only its @JavascriptInterface
        // methods are callable.
        webView.addJavascriptInterface(new JsBridge(), "JsInterface");
    }

    public void setData(DataOperationRecommend dataOperationRecommend) {
        // A null item or an empty link makes the panel INVISIBLE, so it still takes layout space
        // and nothing is loaded.
        if (dataOperationRecommend == null || TextUtils.isEmpty(dataOperationRecommend.getLink())) {
            setVisibility(INVISIBLE);
            return;
        }
        setVisibility(VISIBLE);
        expandIcon.setVisibility(VISIBLE);
        Map<String, String> header = new HashMap<>();
        // The token, hid and uxid headers are added only when non-empty. The uid is always sent.
        // These headers go with this initial load only.
        String token = ServiceLocator.getInstance().getAccountService().getToken();
        if (!TextUtils.isEmpty(token)) {
            header.put("x-auth-token", token);
        }
        header.put("uid", String.valueOf(ServiceLocator.getInstance().getAccountService().getUid()));
        String hid = DeviceIdManager.getHid();
        if (!TextUtils.isEmpty(hid)) {
            header.put("hid", hid);
        }
        String uxid = DeviceIdManager.getUxid();
        if (!TextUtils.isEmpty(uxid)) {
            header.put("uxid", uxid);
        }

        webView.loadUrl(dataOperationRecommend.getLink(), header);
        // Loads the collapsed-state preview, with small_active_nodata as the placeholder and the
        // two dp sizes converted to pixels.
        ImageLoader.getInstance().loadImage(previewImage, dataOperationRecommend.getPicUrl(), R.drawable.small_active_nodata, DensityUtils.dip2px(getContext(), 23), DensityUtils.dip2px(getContext(), 105));
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After destroy() the WebView cannot be used again. A view detached and reattached keeps
        // the destroyed instance.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
    }

    /**
     * Both methods hide the whole activities view; neither only collapses it. Page script calls
     * them on the web view's bridge thread, so the hide is posted to the UI thread.
     */
    class JsBridge {
        @JavascriptInterface
        public void closePage() {
            post(new Runnable() {
                @Override
                public void run() {
                    setVisibility(GONE);
                }
            });
        }

        @JavascriptInterface
        public void actionTypeBackUp() {
            post(new Runnable() {
                @Override
                public void run() {
                    setVisibility(GONE);
                }
            });
        }
    }

}
