/*
 * Shows a web page in a fragment. onCreateView inflates the layout, initViews binds the title bar,
 * WebView, video container, progress bar, root and error view, and setupWebView then applies
 * shared settings through WebSettingsHelper. Subclasses adjust this by overriding initViews,
 * setupWebView or shouldInjectJs.
 */
package com.solrino.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.solrino.base.web.WebSettingsHelper;
import com.solrino.library.view.TitleBar;

public class BaseWebFragment extends BaseFragment {
    protected TitleBar titleBar;
    protected WebView webView;
    protected FrameLayout videoContainer;
    protected ProgressBar progressBar;
    protected View rootView;
    protected String title;
    /**
     * Shown instead of the page when loading fails.
     */
    protected View errorView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the container passed in is not used for layout params.
        View view = View.inflate(getContext(), R.layout.activity_webview, null);
        initViews(view);
        return view;
    }

    protected void initViews(View view) {

        titleBar = (TitleBar) view.findViewById(R.id.titlebar);
        // title is read only here, so it must be set before the view is created; later changes to
        // the field do not reach the bar.
        titleBar.setTiteTextView(title);

        webView = (WebView) view.findViewById(R.id.uxin_webview);
        videoContainer = (FrameLayout) view.findViewById(R.id.fl_html_video_container);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        rootView = view.findViewById(R.id.root);
        errorView = view.findViewById(R.id.web_error_view);

        setupWebView();
    }

    protected void setupWebView() {
        // Returns early when the layout yields no WebView, so no settings are applied.
        if (webView == null) {
            return;
        }
        WebSettingsHelper.applySettings(webView, shouldInjectJs());

    }


    /**
     * Defaults to true; a subclass returns false to have it passed to applySettings as false.
     */
    protected boolean shouldInjectJs() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Exceptions thrown while tearing down the WebView are printed and do not leave onDestroy.
        try {
            if (webView != null) {
                webView.removeAllViews();
                webView.clearHistory();
                webView.destroy();
                webView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
