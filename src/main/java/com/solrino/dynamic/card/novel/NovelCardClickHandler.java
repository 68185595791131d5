/*
 * Handles the clicks on a novel card. Chapter and novel taps both open the novel detail through
 * the extra service, passing the page id given at construction. A download tap does one of three
 * things: starts fetching the app package, reports that a fetch is already in progress, or
 * launches the installed app through a URL-decoded scheme. After handleDownload returns, the
 * download tap then records an analytics event.
 */
package com.solrino.dynamic.card.novel;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.solrino.analytics.AnalyticsTracker;
import com.solrino.analytics.page.UxaPageProvider;
import com.solrino.base.R;
import com.solrino.base.bean.data.ChaptersBean;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.manage.ApkDownLoadManager;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.DeviceUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.config.SchemeUrls;

import java.net.URLDecoder;

/**
 * 小说点击事件处理
 */
public class NovelCardClickHandler implements NovelTypeClickListener {
    private String pageId;

    public NovelCardClickHandler(String pageId) {
        this.pageId = pageId;
    }

    @Override
    public void onChapterClick(View v, ChaptersBean data) {
        // A chapter without its novel response has nothing to open, so the tap is ignored.
        if (data == null || data.getNovelResp() == null) {
            return;
        }
        DataNovelDetailWithUserInfo novel = data.getNovelResp();
        ServiceLocator.getInstance().getExtraService().openNovelDetail(v.getContext(), pageId, novel);
    }

    @Override
    public void onNovelClick(View v, DataNovelDetailWithUserInfo novel) {
        if (novel == null) {
            return;
        }
        ServiceLocator.getInstance().getExtraService().openNovelDetail(v.getContext(), pageId, novel);
    }

    @Override
    public void onDownloadClick(View v) {
        handleDownload(v);
        // Tracking runs once handleDownload returns, including when it returned early because a
        // download was already in progress.
        trackDownloadClick(v.getContext());
    }

    private void handleDownload(View v) {
        if (v.getContext() == null) return;
        String youDuPackageName = v.getContext().getResources().getString(R.string.kila_youdu_package_name);
        boolean isAppInstalled = DeviceUtils.isAppInstalled(v.getContext(), youDuPackageName);
        // If the app is not installed and its package is already downloaded but not downloading,
        // neither branch runs and the tap only records the event.
        if (!isAppInstalled) {
            boolean isDownloaded = ApkDownLoadManager.getInstance().
                    isDownloaded("https://downloads.example/apk/reader_release.apk");
            if (ApkDownLoadManager.getInstance().isDownloading("https://downloads.example/apk/reader_release.apk")) {
                ToastUtils.showToast(v.getContext().getString(R.string.download_downLoading));
                return;
            } else if (!isDownloaded) {
                ApkDownLoadManager.getInstance().startDownload(v.getContext().getResources().getString(R.string.kila_youdu_app_name), "https://downloads.example/apk/reader_release.apk", null);
            }
        } else {
            try {
                // The scheme string is URL-decoded before parsing, and an activity is started only
                // when the parsed Uri has a non-empty scheme.
                String url = URLDecoder.decode(SchemeUrls.getNovelAppScheme(), "UTF-8");
                if (url != null) {
                    Uri uri = Uri.parse(url);
                    if (!TextUtils.isEmpty(uri.getScheme()) && v.getContext() != null) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        // NEW_TASK lets startActivity work even when the view's context is not an
                        // Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        v.getContext().startActivity(intent);
                    }
                }
            } catch (Exception e) {
                // Decoding or launch failures, such as no app handling the Uri, are reported
                // instead of crashing the click.
                ServiceLocator.getInstance().getCommonService().reportException(e);
            }
        }
    }

    private void trackDownloadClick(Context context) {
        AnalyticsTracker.EventBuilder builder = AnalyticsTracker.getInstance().newEvent("default", "novelfeed_dl_click");
        // The page id is attached to the event only when the context implements UxaPageProvider.
        if (context instanceof UxaPageProvider) {
            builder.setPageId(((UxaPageProvider) context).getUxaPageId());
        }
        builder.setEventType("1").commit();
    }
}
