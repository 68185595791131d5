/*
 * Routes a tapped link either to a page opened through PageRouter or to an in-room panel, by
 * posting an ActionPanelEvent on the event bus. Any link containing ACTIVITY_PANEL_PATH goes to
 * the panel, using the URL in its activity_url query parameter. Other links are dispatched by
 * their webType query parameter. On request, from=click_advertisement and pageName are added as
 * query parameters before dispatch.
 */
package com.solrino.room.liveutil;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.solrino.base.event.EventBusHelper;
import com.solrino.base.log.AppLog;
import com.solrino.base.utils.PageRouter;
import com.solrino.room.core.RoomConstants;
import com.solrino.room.core.event.ActionPanelEvent;

public class LiveWebRouter {
    public static final String ACTIVITY_PANEL_PATH = "livingRoomActivityPanel";

    /**
     * 打开链接，不附加跟踪参数
     *
     * @param context
     * @param webUrl
     */
    public static void openUrl(Context context, String webUrl) {
        openUrlWithPageName(context, webUrl, false, "");
    }

    /**
     * 打开链接，可附加跟踪参数
     *
     * @param context
     * @param url
     * @param pageName 打开所在页面
     */
    public static void openUrlWithPageName(Context context, String url, boolean isAppendParam, String pageName) {
        // The check is a plain substring match on the whole link, so the marker can appear
        // anywhere in it.
        if (url.contains(ACTIVITY_PANEL_PATH)) {
            try {
                Uri uri = Uri.parse(url);
                String activityUrl = uri.getQueryParameter("activity_url");
                String targetUrl = isAppendParam ? appendTrackParams(activityUrl, pageName) : activityUrl;
                EventBusHelper.post(new ActionPanelEvent(targetUrl));
            } catch (Exception e) {
                AppLog.logLiveCommon(LiveWebRouter.class.getSimpleName(), "不合法的url，无法获取activity_url");
            }
            // Panel links return here even when parsing failed, so they never reach PageRouter.
            return;
        }
        String targetUrl = isAppendParam ? appendTrackParams(url, pageName) : url;
        //区分网页类型的跳转
        String linkStr = null;
        try {
            Uri uri = Uri.parse(targetUrl);
            linkStr = uri.getQueryParameter("webType");
        } catch (Exception e) {
            AppLog.logLiveCommon(LiveWebRouter.class.getSimpleName(), "不合法的url，无法获取webType");
        }
        if (TextUtils.isEmpty(linkStr)) {
            PageRouter.open(context, targetUrl);
        } else {
            // A webType that is not a number leaves this at 0, which falls to the default branch
            // and opens the page.
            int skipType = 0;
            try {
                skipType = Integer.parseInt(linkStr);
            } catch (NumberFormatException e) {
                AppLog.logLiveCommon(LiveWebRouter.class.getSimpleName(), "运营位跳转webType转换失败");
            }
            switch (skipType) {
                case 1:
                    PageRouter.open(context, targetUrl);
                    // Only webType 1 sets this flag, after opening the page; webType 2 posts the
                    // link to the panel instead.
                    RoomConstants.hasShowBackpack = true;
                    break;
                case 2:
                    EventBusHelper.post(new ActionPanelEvent(targetUrl));
                    break;
                default:
                    PageRouter.open(context, targetUrl);
                    break;
            }
        }
    }

    private static String appendTrackParams(String url, String pageName) {
        //附加来源参数 from=click_advertisement
        String targetUrl = PageRouter.appendQueryParameter(url, "from", "click_advertisement");
        //附加所在页面名
        return PageRouter.appendQueryParameter(targetUrl, "pageName", pageName);
    }
}
