/*
 * Hosts a web page in a fragment and bridges it to native features. Arguments from newInstance
 * drive loadPageWithHeaders, which loads the URL with auth and device headers. initViews installs
 * the WebViewClient and WebChromeClient that handle errors, titles, progress, file picking and
 * fullscreen video, and exposes WebJsInterface to page scripts as JsInterface. Script calls arrive
 * on a WebView background thread; three of them are posted to the UI thread, and native results go
 * back to the page by running javascript: URLs. Sharing is a round trip: the share button asks the
 * page for content, handleShareInfo merges it and starts sharing, and onShareResult receives the
 * outcome over EventBus.
 */
package com.solrino.live.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.solrino.base.BaseWebFragment;
import com.solrino.base.bean.data.DataH5ShareInfo;
import com.solrino.base.download.DownloadHelper;
import com.solrino.base.download.DownloadStateListener;
import com.solrino.base.event.EventBusHelper;
import com.solrino.base.status.ResultStatus;
import com.solrino.base.imageloader.ImageLoadListener;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.log.AppLog;
import com.solrino.base.manage.ApkDownLoadManager;
import com.solrino.base.share.ShareInfo;
import com.solrino.base.storage.StoragePaths;
import com.solrino.base.utils.PageRouter;
import com.solrino.base.utils.ToastUtils;
import com.solrino.device.DeviceIdManager;
import com.solrino.library.view.ActionSheetDialog;
import com.solrino.library.view.OnSingleClickListener;
import com.solrino.live.R;
import com.solrino.live.app.AppManager;
import com.solrino.live.thirdplatform.share.ShareHelper;
import com.solrino.live.thirdplatform.share.ShareManager;
import com.solrino.live.thirdplatform.share.bean.OpenAuthToken;
import com.solrino.live.thirdplatform.share.bean.ShareAuthParams;
import com.solrino.live.thirdplatform.share.bean.ShareUserInfo;
import com.solrino.live.thirdplatform.share.sso.SsoAppChecker;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebViewFragment extends BaseWebFragment implements View.OnLongClickListener {

    /**
     * Argument keys read by loadPageWithHeaders. newInstance never sets KEY_APK_NAME or
     * KEY_WEB_TYPE, so they fall back to an empty string and 0 unless a caller adds them to the
     * Bundle.
     */
    public static final String KEY_URL = "URL";
    public static final String KEY_USER_UID = "user_uid";
    public static final String KEY_USER_TOKEN = "user_token";
    public static final String KEY_IS_SHOW_TITLE_BAR = "is_show_title_bar";

    public static final String KEY_SHOW_CUSTOMER_SERVICE = "show_customer_service";
    public static final String KEY_APK_NAME = "apk_name";
    public static final String KEY_WEB_TYPE = "web_type";

    private static final String LOG_TAG = "YxWebViewFragment";
    public static final String ANALYTICS_TAG = "Android_YxWebViewFragment";
    /**
     * Request code used by both file choosers. onActivityResult only answers results that carry
     * it.
     */
    public static final int REQUEST_CODE_PICK_IMAGE = 100;

    private static final int REQUEST_CODE_PICK_FILE = 100;
    private String url;
    private String userUid;
    private String userToken;
    /**
     * Set by onShowCustomView and released by onHideCustomView after the WebView is told the
     * custom view is gone.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Pending upload callbacks, one from the legacy openFileChooser path and one from
     * onShowFileChooser. onActivityResult answers each once and then clears it.
     */
    private ValueCallback<Uri> uploadCallback;
    private ValueCallback<Uri[]> uploadCallbackArray;
    private boolean initialized = false;
    protected String title2 = "";
    /**
     * Chooses where the title comes from. When true, onPageFinished sets the document title; when
     * false, onReceivedTitle does.
     */
    protected boolean hasCustomTitle = false;
    /**
     * When true, every finished page shows the title bar share button.
     */
    private boolean showShareButton = false;
    private boolean showTitleBar = true;
    /**
     * Share content passed to ShareHelper. The share button resets the first three to defaults,
     * and handleShareInfo overwrites them only with non-empty values from the page.
     */
    private String shareTitle = "";
    private String shareDesc = "";
    private String shareThumbnail = "";
    private String shareUrl = "";
    private String apkName = "";
    private int webType = 0;

    /**
     * Packs the arguments into a Bundle so they survive fragment recreation; loadPageWithHeaders
     * reads them back on every load.
     */
    public static WebViewFragment newInstance(String url, String userToken, String useUid, boolean showTitle) {
        Bundle args = new Bundle();
        args.putString(KEY_URL, url);
        args.putString(KEY_USER_TOKEN, userToken);
        args.putString(KEY_USER_UID, useUid);
        args.putBoolean(KEY_IS_SHOW_TITLE_BAR, showTitle);
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Convenience form with no user token or uid and a visible title bar.
     */
    public static WebViewFragment newInstance(String url) {

        return newInstance(url, null, null, true);
    }

    @Override
    protected void initViews(View rootView) {

        super.initViews(rootView);
        // Registered here and unregistered in onDestroy, so onShareResult receives share results
        // while the fragment lives.
        EventBusHelper.register(this);
        titleBar.setBackgroundColor(Color.WHITE);
        //隐藏左侧返回
        titleBar.setShowLeft(View.GONE);
        // The download listener, JS interface, clients and long click handler are all installed
        // before the first load, so the page sees JsInterface and the callbacks fire from the
        // start.
        webView.setDownloadListener(new DownloadStartListener());
        webView.addJavascriptInterface(new WebJsInterface(), "JsInterface");
        setupWebClients();
        webView.setOnLongClickListener(this);
        loadPageWithHeaders();

        // Retry path: hides the error view, shows the WebView again and reloads with the same
        // arguments and freshly built headers.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重新加载url
                errorView.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                loadPageWithHeaders();
            }
        });
    }

    private void loadPageWithHeaders() {
        // Arguments are reread on each call, so a retry loads the same url. Without a Bundle the
        // previous url field is reused, and that field is null before the first load.
        Bundle bundle = getArguments();
        if (bundle != null) {
            url = bundle.getString(KEY_URL);
            userUid = bundle.getString(KEY_USER_UID);
            userToken = bundle.getString(KEY_USER_TOKEN);
            // getBoolean defaults to false, so a Bundle without this key hides the title bar.
            showTitleBar = bundle.getBoolean(KEY_IS_SHOW_TITLE_BAR);
            apkName = bundle.getString(KEY_APK_NAME, "");
            webType = bundle.getInt(KEY_WEB_TYPE, 0);
            if (!showTitleBar) {
                titleBar.setVisibility(View.GONE);
            }
        }

        // Each header is added only when its value is non-empty. For example, a load without token
        // or uid sends at most hid and uxid.
        Map<String, String> headers = new HashMap<>();

        if (!TextUtils.isEmpty(userToken)) {
            headers.put("x-auth-token", userToken);
        }
        if (!TextUtils.isEmpty(userUid)) {
            headers.put("uid", userUid);
        }
        String os = DeviceIdManager.getOsName();
        if (!TextUtils.isEmpty(os)) {
            headers.put("hid", os);
        }

        String deviceId = DeviceIdManager.getDeviceId();
        if (!TextUtils.isEmpty(deviceId)) {
            headers.put("uxid", deviceId);
        }
        // The headers go only with this load call; links later followed through handleUrlOverride
        // load without them.
        webView.loadUrl(url, headers);
    }

    @Override
    public boolean onLongClick(View v) {
        // A null result or an unknown hit type returns false, leaving the long press to default
        // handling. Any other type consumes it, but only an image hit opens the save menu.
        WebView.HitTestResult result = webView.getHitTestResult();
        if (null == result) {
            return false;
        }
        int type = result.getType();
        if (type == WebView.HitTestResult.UNKNOWN_TYPE) {
            return false;
        }
        if (type == WebView.HitTestResult.IMAGE_TYPE) {
            showImageMenu(result);
        }
        return true;
    }

    protected void setupWebClients() {

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {

                try {
                    // primaryError follows the SslError constants 0 to 4, from not yet valid
                    // through date invalid; any other value gets the generic text.
                    String i;
                    AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
                    int primaryError = error.getPrimaryError();
                    switch (primaryError) {
                        case 0:
                            i = "The certificate is not yet valid.";
                            break;
                        case 1:
                            i = "The certificate has expired.";

                            break;
                        case 2:
                            i = "The certificate Hostname mismatch.";
                            break;
                        case 3:
                            i = "The certificate authority is not trusted.";
                            break;
                        case 4:
                            i = "The date of the certificate is invalid";
                            break;
                        default:
                            i = "A generic error occurred";
                            break;
                    }
                    i += " Do you want to continue anyway?";

                    b.setTitle("SSL Certificate Error");
                    b.setMessage(i);
                    // The user's choice settles the handler: continue calls proceed, cancel calls
                    // cancel.
                    b.setPositiveButton("continue",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    handler.proceed();
                                }
                            });
                    b.setNegativeButton("cancel",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    handler.cancel();

                                }
                            });
                    b.create().show();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Without the user's consent the invalid certificate is rejected
                    handler.cancel();
                }

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The document title replaces the bar title here only when hasCustomTitle is set;
                // onReceivedTitle covers the opposite case.
                String title = view.getTitle();
                if (!TextUtils.isEmpty(title) && hasCustomTitle) {
                    titleBar.setTiteTextView(title);
                }
                // Re-adds the share button after each finished page while the flag is on.
                if (showShareButton) {
                    showShareButton();
                }
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Non-http schemes are routed natively; see handleUrlOverride.
                return handleUrlOverride(url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (request.isForMainFrame()) {
                    // 是为 true 时，表示当前是主页面；是为 false 时，表示当前页面是 iframe 子页面
                    // 只是主页面才显示错误视图
                    showErrorView();
                }
            }

            // Only handled below API 23; newer versions report through the request-based overload
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return;
                }

                showErrorView();
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);

                // Only a main frame response with a status other than 200, such as 404 or 500,
                // shows the error view. Failing iframe or image requests are ignored.
                if (null != errorResponse && request.isForMainFrame() && errorResponse.getStatusCode() != HttpURLConnection.HTTP_OK) {
                    showErrorView();
                }
            }

            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                // Defers to the default WebViewClient handling of the auth request.
                super.onReceivedHttpAuthRequest(view, handler, host, realm);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides. Any lower value, for example 40, shows the bar at that
                // level.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Page titles only show when no custom title is set; onPageFinished handles the
                // custom case.
                if (!hasCustomTitle) {
                    titleBar.setTiteTextView(title);
                }
            }

            // Legacy chooser hooks without @Override. The overloads with acceptType and capture
            // chain down to this one, which ignores both and always asks for images.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                uploadCallback = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                // The picked uri comes back through onActivityResult under this request code.
                startActivityForResult(Intent.createChooser(i, "选择图片"), REQUEST_CODE_PICK_IMAGE);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                        String acceptType) {
                openFileChooser(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                        String acceptType, String capture) {
                openFileChooser(uploadMsg, acceptType);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Unlike the legacy path, this ignores fileChooserParams and accepts any type.
                // Returning true commits to answering filePathCallback later, which
                // onActivityResult does.
                uploadCallbackArray = filePathCallback;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                startActivityForResult(Intent.createChooser(intent, "选择图片"), REQUEST_CODE_PICK_IMAGE);

                return true;
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                // The callback is only kept when a container exists to hold the view;
                // onHideCustomView undoes both steps.
                if (null != videoContainer) {
                    videoContainer.addView(view);
                    videoContainer.setVisibility(View.VISIBLE);
                    customViewCallback = callback;
                }
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                if (null != customViewCallback) {
                    // Tells the WebView the fullscreen view is gone, then clears the container and
                    // drops the reference.
                    customViewCallback.onCustomViewHidden();
                    customViewCallback = null;
                }
                if (null != videoContainer) {
                    videoContainer.setVisibility(View.GONE);
                    videoContainer.removeAllViews();
                }
            }
        });
    }

    /**
     * Swaps the WebView for the error view. The error view's click listener in initViews reverses
     * this and reloads.
     */
    private void showErrorView() {
        errorView.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    private void showImageMenu(final WebView.HitTestResult result) {
        final ActionSheetDialog dialog = new ActionSheetDialog(getActivity());

        String saveImgStr = getString(R.string.webview_save_img_item);
        String[] items = new String[]{saveImgStr};

        dialog.setItems(items, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The save action handles the clicked view whose id is 0. Every click, handled or
                // not, dismisses the dialog afterwards.
                switch (v.getId()) {
                    case 0:

                        String httpUrl = result.getExtra();
                        if (!TextUtils.isEmpty(httpUrl)) {
                            String downloadUrl;
                            String destPath;
                            String imageName;
                            // The query string is cut off before the file name is taken. For a url
                            // ending in /a/p.png?w=2, downloadUrl drops ?w=2 and imageName is
                            // p.png. The check is index > 0, so a url that starts with ? keeps its
                            // query.
                            int index = httpUrl.indexOf("?");
                            if (index > 0) {
                                downloadUrl = httpUrl.substring(0, index);
                                imageName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
                            } else {
                                imageName = httpUrl.substring(httpUrl.lastIndexOf("/") + 1);
                                downloadUrl = httpUrl;
                            }
                            destPath = StoragePaths.getImageDir() + File.separator + imageName;
                            // When isDataImageUrl is true, the name is a timestamp. Its extension
                            // is the text between the first / and the first ;, so
                            // data:image/png;base64,... is saved as <millis>.png.
                            if (ImageLoaderUtils.isDataImageUrl(httpUrl)) {
                                String type = httpUrl.substring(httpUrl.indexOf("/") + 1, httpUrl.indexOf(";"));
                                destPath = StoragePaths.getImageDir() + File.separator + System.currentTimeMillis() + "." + type;
                            }

                            // Success and failure each only show a toast.
                            ImageLoaderUtils.saveImageToFile(getActivity(), downloadUrl, destPath, new ImageLoadListener<File>() {
                                @Override
                                public boolean onLoadFailed(Exception e) {
                                    showToast(R.string.story_save_content_fail);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(File resource) {
                                    showToast(R.string.save_to_loacal_success);
                                    return false;
                                }
                            });
                        }
                        break;
                }
                dialog.dismiss();
            }
        });
        // The cancel label is read through the application context held by AppManager rather than
        // through the fragment.
        dialog.setCancelButton(AppManager.getInstance().getContext().getString(R.string.common_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != dialog) {
                    dialog.dismiss();
                }
            }
        });
        // Window placement and animation are set up before the dialog is shown.
        setupDialogWindow(dialog);
        dialog.showCancelable(true);
    }

    private void setupDialogWindow(Dialog dialog) {
        // getWindow is used without a null check, so the dialog must already have a window. Sets x
        // to 0 and y to the screen height in pixels, for example 1920 on a 1080x1920 display.
        Window window = dialog.getWindow();

        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are ignored after the base call.
        if (requestCode != REQUEST_CODE_PICK_IMAGE) {
            return;
        }
        // A cancelled pick or missing data yields null, which the array callback receives as null
        // rather than as an empty array. For example, RESULT_OK with content uri X gives new
        // Uri[]{X}.
        Uri result = (resultCode == Activity.RESULT_OK && null != data) ? data.getData() : null;
        // Each callback is cleared after use, so a request is answered only once.
        if (null != uploadCallbackArray) {
            uploadCallbackArray.onReceiveValue(null == result ? null : new Uri[]{result});
            uploadCallbackArray = null;
        }
        if (null != uploadCallback) {
            uploadCallback.onReceiveValue(result);
            uploadCallback = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregistering pairs with the register call in initViews. Failures are logged instead of
        // thrown, so destruction continues.
        try {
            EventBusHelper.unregister(this);
            webView.removeJavascriptInterface("JsInterface");
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.logLiveCommon(LOG_TAG, "EventBus unregister exception " + e.getMessage());
        }
    }

    protected class DownloadStartListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype,
                                    long contentLength) {
            try {
                // APK links go to ApkDownLoadManager with the apkName argument, which is empty by
                // default. Any other url goes to an external ACTION_VIEW activity, and failures
                // such as having no matching app are logged.
                if (ApkDownLoadManager.isApkUrl(url)) {
                    ApkDownLoadManager.getInstance().startDownload(apkName, url, null);
                    return;
                }
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);

            } catch (Exception e) {
                e.printStackTrace();
                AppLog.logLiveCommon(LOG_TAG, "web view download exception,e:" + e.getMessage());
            }
        }

    }

    //from html
    public class WebJsInterface {
        /**
         * Shared DownloadHelper instance used by downStart.
         */
        DownloadHelper downloader;

        public WebJsInterface() {
            downloader = DownloadHelper.getInstance();
        }

        /**
         * Called from page script. The outcome goes back through notifyDownloadReady or
         * notifyDownloadError with the string the listener supplies; added and cancelled events
         * are ignored.
         */
        @JavascriptInterface
        public void downStart(String mp3Url, String musicId, String musicName) {
            downloader.downloadMp3(mp3Url, musicId, musicName, new DownloadStateListener() {
                @Override
                public void onDownloadAdded(long downloadId) {
                }

                @Override
                public void onDownloadCancelled(String musicId) {
                }

                @Override
                public void onDownloadFailed(String info) {
                    notifyDownloadError(info);
                }

                @Override
                public void onDownloadSucceeded(String info) {
                    notifyDownloadReady(info);
                }
            });
        }

        public void notifyDownloadReady(String musicId) {
            webView.loadUrl("javascript:downReady(\'" + musicId + "\')");
        }

        public void notifyDownloadError(String musicId) {
            webView.loadUrl("javascript:downError(\'" + musicId + "\')");
        }

        @JavascriptInterface
        public void noplay(String msg) {
            ToastUtils.show(msg);
        }

        @JavascriptInterface
        public void getWeiboToken() {
            // Bridge calls arrive on a WebView background thread, so this posts to the UI thread
            // before touching the WebView.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    parseWeiboToken();
                }
            });
        }

        @JavascriptInterface
        public void weiboOauth() {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    startWeiboSso();
                }
            });
        }

        @JavascriptInterface
        public void onReceiveShareContent(final String info) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    handleShareInfo(info);
                }
            });
        }
    }

    /**
     * Logs the calling thread, clears the stored authorized user, enables SSO on ShareManager
     * before authorize is called, and then starts authorization from the hosting activity.
     */
    private void startWeiboSso() {
        AppLog.logLiveCommon(LOG_TAG, "Thead:" + Thread.currentThread().getId() + "; name:" + Thread.currentThread().getName());
        SsoAppChecker.clearAuthorizedUser(AppManager.getInstance().getContext());

        ShareAuthParams ssoParams = new ShareAuthParams();
        ssoParams.setAppKey("YOUR_WEIBO_APP_KEY");
        ShareManager.setSsoEnabled(true);
        SsoAppChecker.authorize(getActivity(), ssoParams);

    }

    /**
     * Empty input does nothing, and JSON that Gson cannot parse is logged without starting a
     * share. Fields change only for non-empty values, so defaults from the share button stay. The
     * shared page url falls back to the loaded url when shareUrl is empty.
     */
    private void handleShareInfo(String info) {
        if (!TextUtils.isEmpty(info)) {
            try {
                DataH5ShareInfo dataH5ShareInfo = new Gson().fromJson(info, DataH5ShareInfo.class);
                if (dataH5ShareInfo != null) {
                    if (!TextUtils.isEmpty(dataH5ShareInfo.getTitle())) {
                        shareTitle = dataH5ShareInfo.getTitle();
                    }
                    if (!TextUtils.isEmpty(dataH5ShareInfo.getDes())) {
                        shareDesc = dataH5ShareInfo.getDes();
                    }
                    if (!TextUtils.isEmpty(dataH5ShareInfo.getImgUrl())) {
                        shareThumbnail = dataH5ShareInfo.getImgUrl();
                    }
                    if (!TextUtils.isEmpty(dataH5ShareInfo.getWebPage())) {
                        shareUrl = dataH5ShareInfo.getWebPage();
                    }
                }
                // Mapping into the builder: title to setAppName, description to setTitle,
                // thumbnail to setShareDescWxTime, page url to setShareDescQq.
                ShareInfo shareInfo = ShareInfo.ShareInfoBuilder.create(0, "8", "Android_YxWebviewActivity", 1l).setAppName(shareTitle)
                        .setTitle(shareDesc).setShareDescWxTime(shareThumbnail)
                        .setShareDescQq(TextUtils.isEmpty(shareUrl) ? url : shareUrl)
                        .build();
                ShareHelper.share(getActivity(), shareInfo);
                AppLog.logLiveCommon(LOG_TAG, "\ntitle = " + shareTitle + "\ndes = " + shareDesc + "\nthumbnail = " + shareThumbnail + "\nshareUrl = " + shareUrl);
            } catch (JsonSyntaxException e) {
                AppLog.logLiveCommon(LOG_TAG, "JsonSyntaxException: " + e + ", json:" + info);
            }
        }
    }

    /**
     * Hands the token to the page only when two things hold. The current page must have the same
     * host as the url argument, ignoring case, and a valid non-empty token must exist. Otherwise
     * parseWeibo gets an empty string.
     */
    private void parseWeiboToken() {
        ShareUserInfo userInfo = SsoAppChecker.getUserInfo(AppManager.getInstance().getContext());
        // String.valueOf turns a null url into the text null. Its parsed host is null, so a
        // missing page url fails the check instead of throwing.
        String pageHost = Uri.parse(String.valueOf(webView.getUrl())).getHost();
        if (null == pageHost || !pageHost.equalsIgnoreCase(Uri.parse(String.valueOf(url)).getHost())
                || null == userInfo || null == userInfo.getToken()
                || !userInfo.isTokenValid() || TextUtils.isEmpty(userInfo.getToken().getToken())) {
            webView.loadUrl("javascript:parseWeibo(\'\')");
            return;
        }

        OpenAuthToken token = userInfo.getToken();
        webView.loadUrl("javascript:parseWeibo(\'" + token.getToken() + "\')");
    }

    /**
     * Urls starting with http, which also covers https, are reloaded in this WebView and false is
     * returned. Any other scheme goes to PageRouter, and true stops the WebView from loading it.
     */
    private boolean handleUrlOverride(String url) {
        if (url.startsWith("http")) {
            webView.loadUrl(url);
            return false;
        }
        PageRouter.open(getActivity(), url);
        return true;
    }

    /**
     * Shows the right title bar button with the share drawable; each call installs a new click
     * listener.
     */
    private void showShareButton() {
        titleBar.setShowRight(View.VISIBLE);
        titleBar.setRightCompoundDrawables(0, 0, R.drawable.selector_share_user_profile, 0);
        titleBar.setRightOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Resets the share fields to the default title and image, then runs the page's
                // h5share function. Non-empty values that reach onReceiveShareContent overwrite
                // these defaults.
                shareTitle = getString(R.string.webview_share_title_default);
                shareDesc = shareTitle;
                shareThumbnail = "http://img.share-host.example/p201607273041431801576847739.png";
                if (null != webView) {
                    webView.loadUrl("javascript:h5share()");
                }
            }
        });
    }

    /**
     * EventBus delivers this on the main thread. Types 0, 1 and 2 log and toast success, failure
     * and cancel; any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareResult(ResultStatus status) {
        switch (status.getType()) {
            case 0:
                AppLog.logLiveCommon(LOG_TAG, "onShareResult#ShareBusEvent.TYPE_SUCCESS "
                        + status.getValue() + " " + status.getExtra());
                ToastUtils.show(getString(R.string.share_success));
                break;
            case 1:
                Exception e = status.getException();
                AppLog.logLiveCommon(LOG_TAG, "onShaƒreResult#ShareBusEvent.TYPE_FAILURE "
                        + status.getValue() + " " + e.toString());
                ToastUtils.show(getString(R.string.share_fail));
                break;
            case 2:
                AppLog.logLiveCommon(LOG_TAG, "onShareResult#ShareBusEvent.TYPE_CANCEL "
                        + status.getValue() + " ");
                ToastUtils.show(getString(R.string.share_cancel));
                break;
        }
    }

}
