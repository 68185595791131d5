/*
 * Bottom sheet whose whole content is a WebView created in code. It loads the URL passed through
 * newInstance's arguments and is destroyed when the view is torn down.
 */
package com.solrino.room.panel.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.solrino.room.view.BottomSheetLiveDialog;

/**
 * 直播间活动面板：在底部弹窗里打开活动H5页.
 */
public class ActivityPanelDialog extends BottomSheetLiveDialog {

    private static final String KEY_URL = "url";

    private WebView webView;

    public static ActivityPanelDialog newInstance(String url) {
        ActivityPanelDialog dialog = new ActivityPanelDialog();
        Bundle args = new Bundle();
        args.putString(KEY_URL, url);
        dialog.setArguments(args);
        return dialog;
    }

    public void show(FragmentManager fragmentManager) {
        show(fragmentManager, ActivityPanelDialog.class.getSimpleName());
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        webView = new WebView(inflater.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        // The height is sixty percent of screen height, so 2400 px gives 1440 px.
        int height = (int) (inflater.getContext().getResources().getDisplayMetrics().heightPixels * 0.6f);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        String url = getArguments() == null ? null : getArguments().getString(KEY_URL);
        // An empty or missing URL leaves a blank WebView.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        return webView;
    }

    @Override
    public void onDestroyView() {
        // The WebView is destroyed and nulled before super, so its resources are released with the
        // view. The null check covers a view that was never created.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}
