package com.solrino.room.liveutil;

import android.content.Context;
import android.text.TextUtils;

import com.solrino.base.AppManager;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.log.AppLog;
import com.solrino.base.network.download.playback.DownloadPlayBackManager;
import com.solrino.base.user.ServiceLocator;
import com.solrino.room.R;

public class LiveUtils {

    private static final String LOG_TAG = "LiveUtils";

    public static String applyIpToUrl(String originUrl, String ip) {
        if (TextUtils.isEmpty(originUrl) || TextUtils.isEmpty(ip)) {
            return originUrl;
        }
        String resultUrl = originUrl;
        if (resultUrl.startsWith("http://live-origin-a.example")) {
            resultUrl
                    = resultUrl.replace("http://live-origin-a.example", "http://" + ip +
                    "/live-origin-a.example");
            AppLog.logLiveCommon(LOG_TAG, "complex ip url:" + resultUrl);
        }
        if (resultUrl.startsWith("http://media-cdn-b.example/record/klive")) {
            resultUrl = resultUrl.replace("http://media-cdn-b.example/record/klive",
                    "http://" + ip + "/media-cdn-b.example/record/klive");
            AppLog.logLiveCommon(LOG_TAG, "complex ip url:" + resultUrl);
        }
        if (resultUrl.startsWith("http://live-origin-c.example")) {
            resultUrl = resultUrl.replace("http://live-origin-c.example", "http://" + ip +
                    "/live-origin-c.example");
            AppLog.logLiveCommon(LOG_TAG, "complex ip url:" + resultUrl);
        }
        return resultUrl;
    }

    public static String resolvePlayUrl(DataLiveRoomInfo dataLiveRoomInfo) {
        Context context = AppManager.getInstance().getContext();
        // Downloaded playback files are looked up by room id; an empty result means there is no
        // local copy.
        String localPlayBackPath = DownloadPlayBackManager.getInstance().queryFilePath(context,
                dataLiveRoomInfo.getRoomId());
        if (TextUtils.isEmpty(localPlayBackPath)) {
            return applyHostIp(dataLiveRoomInfo.getVideoUrl());
        } else {
            return localPlayBackPath;
        }
    }

    /**
     * Handles only the first of the host prefixes that applyIpToUrl knows, and takes the IP from
     * the common service.
     */
    private static String applyHostIp(String originUrl) {
        String hostIp = ServiceLocator.getInstance().getCommonService().getHostIp();
        if (TextUtils.isEmpty(originUrl) || TextUtils.isEmpty(hostIp)) {
            return originUrl;
        }
        String resultUrl = originUrl;
        if (resultUrl.startsWith("http://live-origin-a.example")) {
            resultUrl
                    = resultUrl.replace("http://live-origin-a.example", "http://" + hostIp +
                    "/live-origin-a.example");
            AppLog.logLiveCommon(LOG_TAG, "complex ip url:" + resultUrl);
        }
        return resultUrl;
    }

    public static String getLiveIconUrl() {
        StringBuilder builder = new StringBuilder();
        builder.append("res://");
        builder.append(AppManager.getInstance().getContext().getPackageName());
        builder.append("/");
        // The drawable's integer resource id becomes the last path segment of the URI.
        builder.append(R.drawable.live_icon_live_room_gift);
        return builder.toString();
    }

    public static String applyRtmpIp(String url) {
        String rtmpIp = ServiceLocator.getInstance().getCommonService().getRtmpIp();
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(rtmpIp)) {
            return url;
        }
        String resultUrl = url;
        if (resultUrl.startsWith("rtmp")) {
            resultUrl
                    = resultUrl.replace("rtmp://", "rtmp://" + rtmpIp + "/") + ";" + url;
            AppLog.logLiveCommon(LOG_TAG, "complex ip url:" + resultUrl);
        }
        return resultUrl;
    }
}
