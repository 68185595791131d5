/*
 * Collapsible panel that shows a pia script page in a lazily created WebView, under a header with
 * id, title, arrow, background-music, refresh and close controls. setPiaData prepares the panel in
 * the expanded state and shows the host-only controls. updatePiaData loads the content URL with
 * account and device headers whenever the URL changes. The arrow animates height, bottom margin,
 * arrow rotation and refresh alpha between the collapsed and expanded sizes, then reports the
 * change through PiaCallback. hidePia (animated for hosts) or resetPia tears down the WebView and
 * hides the panel. Layout params are cast to LinearLayout.LayoutParams, so the parent must be a
 * LinearLayout.
 */
package com.solrino.room.core.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.bean.data.DataWritePia;
import com.solrino.base.log.AppLog;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.view.CommonDialog;
import com.solrino.base.web.WebSettingsHelper;
import com.solrino.device.DeviceIdManager;
import com.solrino.gsylibrarysource.utils.ScreenUtils;
import com.solrino.library.view.OnSingleClickListener;
import com.solrino.library.view.round.RCLinearLayout;
import com.solrino.room.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 直播间pia容器视图
 */
public class LivePiaContainerView extends RCLinearLayout {
    private static final String TAG = LivePiaContainerView.class.getSimpleName();

    // 展开状态的高度
    private int expandedHeight;
    // 收起状态的高度
    private int collapsedHeight;
    // 展开状态下的bottom margin（最小）
    private int minMargin;
    // 最大bottom margin
    private int maxMargin;
    // 是否折叠
    private boolean collapsed;
    // 控件
    private TextView idText;
    private TextView titleText;
    private ImageView arrowView;
    private ImageView bgmView;
    private ImageView refreshView;
    private ImageView closeView;
    private WebView webView;
    private LinearLayout errorWebView;
    private FrameLayout webContainer;
    // 数据
    private boolean isHost;
    private DataWritePia piaData;
    private PiaCallback callback;
    private String contentUrl;
    // 点击监听器
    OnSingleClickListener clickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            // Dispatches by control id. After setPiaData, the music and close controls are gone
            // for viewers, so those branches only fire for hosts.
            int id = v.getId();
            if (id == R.id.iv_pia_arrow) {// 折叠展开
                toggleExpand();
            } else if (id == R.id.iv_pia_bgm) {//音乐点击
                if (callback != null) {
                    callback.onBgmClick(piaData);
                }
            } else if (id == R.id.iv_pia_refresh) {// webView刷新
                // Refresh shows the WebView again and hides the error layout before reloading. A
                // new main-frame failure switches back through the WebViewClient.
                setErrorState(true);
                if (webView != null) {
                    webView.reload();
                }
            } else if (id == R.id.iv_pia_close) {// 关闭pia
                showCloseDialog();
            }
        }
    };

    public LivePiaContainerView(Context context) {
        this(context, null);
    }

    public LivePiaContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LivePiaContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_pia_container_layout, this);
        // dp转px 计算展开、收起状态的高度及边距
        expandedHeight = ScreenUtils.dp2px(getContext(), 334);
        collapsedHeight = ScreenUtils.dp2px(getContext(), 30);
        minMargin = ScreenUtils.dp2px(getContext(), 7);
        maxMargin = ScreenUtils.dp2px(getContext(), 28);
        idText = (TextView) findViewById(R.id.tv_pia_id);
        titleText = (TextView) findViewById(R.id.tv_pia_title);
        arrowView = (ImageView) findViewById(R.id.iv_pia_arrow);
        bgmView = (ImageView) findViewById(R.id.iv_pia_bgm);
        refreshView = (ImageView) findViewById(R.id.iv_pia_refresh);
        closeView = (ImageView) findViewById(R.id.iv_pia_close);
        errorWebView = (LinearLayout) findViewById(R.id.pia_error_webview);
        webContainer = (FrameLayout) findViewById(R.id.pia_webview_container);
        // 为特定的按钮设置监听
        bindClickListeners();
    }


    /**
     * 确保webview存在
     */
    private void ensureWebView() {
        // The WebView is created only when absent. resetPia drops the instance, so the next
        // setPiaData or updatePiaData builds a fresh one. Its height is the expanded height minus
        // the collapsed height at creation time, for example 334 - 30 = 304 dp with the defaults.
        // setPiaHeight does not change it.
        if (webView == null) {
            webView = new WebView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            params.height = expandedHeight - collapsedHeight;
            webView.setLayoutParams(params);
            configureWebView();
            webContainer.addView(webView);
        }
    }

    /**
     * 对webView进行设置
     */
    private void configureWebView() {
        if (webView == null) {
            return;
        }
        // Shared settings are applied first. Overview mode and wide viewport then fit the page to
        // the container width, and the transparent background lets the panel's own background show
        // through.
        WebSettingsHelper.applySettings(webView, true);
        WebSettings webSettings = webView.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only main-frame failures switch to the error layout. Failed sub-resources such
                // as images leave the page visible.
                if (request.isForMainFrame()) {
                    setErrorState(false);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // On API 23 and later the request-based overload above handles errors, so this
                // older callback acts only on earlier versions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return;
                }
                setErrorState(false);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
                super.onReceivedHttpError(view, request, response);
                // Any main-frame status other than 200 counts as an error, including other 2xx
                // codes.
                if (request.isForMainFrame() && response != null && response.getStatusCode() != 200) {
                    setErrorState(false);
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient());
    }

    /**
     * 绑定特定的点击监听器
     */
    private void bindClickListeners() {
        arrowView.setOnClickListener(clickListener);
        bgmView.setOnClickListener(clickListener);
        refreshView.setOnClickListener(clickListener);
        closeView.setOnClickListener(clickListener);
    }

    /**
     * 设置错误状态
     *
     * @param loading true显示webView，false显示错误页
     */
    private void setErrorState(boolean loading) {
        // The parameter is true to show the page and false to show the error layout. Before
        // ensureWebView runs, webView is null and only the error layout changes.
        if (webView != null) {
            webView.setVisibility(loading ? VISIBLE : GONE);
        }
        errorWebView.setVisibility(loading ? GONE : VISIBLE);
    }

    /**
     * Returns true while expanded. The flag flips only when a toggle animation ends, so during the
     * animation it still reports the old state.
     */
    public boolean getPiaStatus() {
        return !collapsed;
    }

    /**
     * expandedHeight changes at once, so later toggles and setPiaData use the new value. The
     * layout params update is posted and runs later on the UI thread.
     */
    public void setPiaHeight(final int height) {
        expandedHeight = height;
        post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
                layoutParams.height = expandedHeight;
                setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * 设置pia数据 进行初始化操作
     *
     * @param isHost host
     */
    public void setPiaData(boolean isHost, DataWritePia piaData, PiaCallback callback) {
        // A null piaData leaves everything unchanged, including the host flag and the callback.
        if (piaData == null) {
            return;
        }
        AppLog.logLiveCommon(TAG, "setPiaData isHost = " + isHost + " piaData = " + piaData.toString());
        this.isHost = isHost;
        this.callback = callback;
        // The music and close controls are host-only, and showCloseDialog checks isHost as well.
        if (isHost) {
            bgmView.setVisibility(VISIBLE);
            closeView.setVisibility(VISIBLE);
        } else {
            bgmView.setVisibility(GONE);
            closeView.setVisibility(GONE);
        }
        // The title starts hidden in the expanded state. A finished toggle shows it when the panel
        // ends collapsed and hides it when the panel ends expanded.
        titleText.setVisibility(View.GONE);
        // 确保webView存在，并且现在处于加载中
        ensureWebView();
        setErrorState(true);
        // 恢复默认状态（展开）
        collapsed = false;
        arrowView.setRotation(0);
        refreshView.setAlpha(1f);
        // The cast needs a LinearLayout parent, and the params must already exist, so the view has
        // to be in its parent before this call.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
        layoutParams.height = expandedHeight;
        layoutParams.bottomMargin = minMargin;
        setLayoutParams(layoutParams);
        // Loading starts after the layout reset, and the panel becomes visible last.
        updatePiaData(piaData);
        setVisibility(VISIBLE);
    }

    /**
     * 更新pia数据
     */
    public void updatePiaData(DataWritePia piaData) {
        if (piaData == null) {
            return;
        }
        ensureWebView();
        AppLog.logLiveCommon(TAG, "updatePiaData piaData = " + piaData.toString());
        this.piaData = piaData;
        // 剧本编号
        String scriptNo = piaData.getScriptNo();
        idText.setText(TextUtils.isEmpty(scriptNo) ? "" : scriptNo);
        // 标题
        titleText.setText(String.format(getContext().getString(R.string.live_pia_detail_container_title), piaData.getTitle()));
        // webView内容区 如果url不一致才进行设置
        String newContentUrl = piaData.getContentUrl();
        // The page reloads only when the URL differs. An empty or null URL never matches, so it
        // goes to loadUrl each time. Because resetPia clears contentUrl, the same URL loads again
        // after a reset.
        if (!TextUtils.isEmpty(newContentUrl) && newContentUrl.equals(this.contentUrl)) {
            return;
        }
        this.contentUrl = piaData.getContentUrl();
        // The token and the two device ids are added only when non-empty. The uid is always sent,
        // as its string value.
        Map<String, String> additionalHttpHeaders = new HashMap<>();
        // 增加token
        String token = ServiceLocator.getInstance().getAccountService().getToken();
        if (!TextUtils.isEmpty(token)) {
            additionalHttpHeaders.put("x-auth-token", token);
        }
        // 用户id
        additionalHttpHeaders.put("uid", String.valueOf(ServiceLocator.getInstance().getAccountService().getUid()));
        // hid
        String hid = DeviceIdManager.getHid();
        if (!TextUtils.isEmpty(hid)) {
            additionalHttpHeaders.put("hid", hid);
        }
        // uxid
        String uxid = DeviceIdManager.getUxid();
        if (!TextUtils.isEmpty(uxid)) {
            additionalHttpHeaders.put("uxid", uxid);
        }
        webView.loadUrl(contentUrl, additionalHttpHeaders);
    }

    /**
     * 显示关闭对话框
     */
    private void showCloseDialog() {
        // Only hosts can close. For viewers the call does nothing.
        if (!isHost || getContext() == null) {
            return;
        }
        // Confirm notifies the callback and the dialog dismisses itself. Cancel does nothing else.
        CommonDialog commonDialog = new CommonDialog(getContext()).setDefaultStyle()
                .setConfirmText(R.string.dialog_4g_download_model_warning_confirm)
                .setCancelText(R.string.dialog_4g_download_model_warning_cancel)
                .setConfirmClickListener(new CommonDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View v) {
                        if (callback != null) {
                            callback.onCloseConfirmed();
                        }
                    }
                }).setAutoDismiss(true);
        commonDialog.setTitle(R.string.live_tips_title);
        commonDialog.setContentText(R.string.live_pia_close_dialog_content);
        commonDialog.show();
    }

    /**
     * 展开或折叠
     */
    private void toggleExpand() {
        // Ignored while the panel is gone.
        if (getVisibility() == GONE) {
            return;
        }
        // 获取变化的高度值
        int start = collapsed ? collapsedHeight : expandedHeight;
        int end = collapsed ? expandedHeight : collapsedHeight;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
        // 高度变化动画
        ValueAnimator heightCollapseAnimator = ValueAnimator.ofInt(start, end);
        heightCollapseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The margin moves opposite to the height: ratio is 1 at the expanded height and 0
                // at the collapsed one. In dp with the defaults, a height of 182 gives (182 - 30)
                // / (334 - 30) = 0.5. The margin is then 7 + 21 × 0.5 = 17.5, truncated to 17.
                int height = (int) animation.getAnimatedValue();
                layoutParams.height = height;
                float ratio = (float) (height - collapsedHeight) * 1.0f / (expandedHeight - collapsedHeight);
                layoutParams.bottomMargin = (int) (minMargin + (maxMargin - minMargin) * (1.0f - ratio));
                setLayoutParams(layoutParams);
            }
        });
        // 箭头需要进行旋转
        ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(arrowView, "rotation", collapsed ? 180f : 0, collapsed ? 360f : 180f);
        // 刷新键的透明度
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(refreshView, "alpha", collapsed ? 0f : 1f, collapsed ? 1f : 0f);
        // The arrow turns from 0 to 180 degrees when collapsing and from 180 to 360 when
        // expanding, which looks the same as 0 on screen. Refresh fades out when collapsing and
        // back in when expanding. All three animations run together for 250 ms.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(heightCollapseAnimator, rotateAnimator, alphaAnimator);
        animatorSet.setDuration(250);
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Here collapsed still holds the state before the toggle. A value of true means
                // the panel just expanded: the title is hidden and the callback receives true as
                // its expanded argument. Only then is the flag flipped.
                super.onAnimationEnd(animation);
                // 当收起后隐藏标题
                titleText.setVisibility(collapsed ? View.GONE : View.VISIBLE);
                // 通知上级
                if (callback != null) {
                    callback.onExpandChanged(collapsed);
                }
                // 反转折叠状态
                collapsed = !collapsed;
            }
        });
    }

    /**
     * 隐藏pia
     */
    public void hidePia() {
        // Viewers are reset at once with no animation. For hosts the panel first shrinks to zero
        // height.
        if (!isHost) {// 非host退出时直接重置
            resetPia();
            return;
        }
        // 获取当前高度 位于展开还是折叠状态
        int currentHeight = collapsed ? collapsedHeight : expandedHeight;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
        // 保存当前的bottom margin
        final int bottomMargin = layoutParams.bottomMargin;
        // 收起后隐藏
        ValueAnimator alphaAnimator = ValueAnimator.ofInt(currentHeight, 0);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int height = (int) animation.getAnimatedValue();
                // The bottom margin shrinks in proportion to the height. Halfway down, for example
                // 167 of 334 dp, the saved margin is halved.
                float alpha = height * 1.0f / currentHeight;
                layoutParams.height = height;
                layoutParams.bottomMargin = (int) (bottomMargin * alpha);
                setLayoutParams(layoutParams);
            }
        });
        alphaAnimator.setDuration(250);
        alphaAnimator.start();
        alphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The reset runs only after the shrink finishes; it hides the view and notifies
                // the callback.
                resetPia();
            }
        });
    }

    /**
     * 重置pia相关视图为初始值
     */
    public void resetPia() {
        try {
            if (callback != null) {
                // The callback always hears "not expanded" on exit, and only hosts receive
                // onReset.
                callback.onExpandChanged(false);//退出pia 通知为非展开状态
                if (isHost) {
                    callback.onReset();
                }
            }
            // Clearing contentUrl lets updatePiaData load the same URL again later.
            contentUrl = "";
            piaData = null;
            // The WebView is detached and dropped, so the next ensureWebView creates a new one.
            if (webView != null) {
                webContainer.removeView(webView);
                webView.removeAllViews();
                webView.clearHistory();
                webView = null;
            }
            setVisibility(GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Implemented by the panel's owner to react to expand changes, close confirmation, music
     * clicks and resets. onExpandChanged receives true only when a toggle ends expanded.
     */
    interface PiaCallback {
        /**
         * 展开/收起回调
         *
         * @param expanded 当前是否是展开状态
         */
        void onExpandChanged(boolean expanded);

        /**
         * 关闭pia回调
         */
        void onCloseConfirmed();

        /**
         * 音乐点击回调
         *
         * @param piaData pia数据
         */
        void onBgmClick(DataWritePia piaData);

        /**
         * 重置回调
         */
        void onReset();
    }

    public interface PiaActionListener {
        void onAction();
    }
}
