/*
 * Declares page launches keyed by an int type, optionally carrying a Bundle, View, id or share
 * data, plus group, label and dynamic-detail pages. Every member is abstract. Most take a Context
 * and an int type, so which page opens for a given int is up to the implementation.
 */
package com.solrino.base.user;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.dynamic.DynamicPageType;

public interface ContextLauncher {

    void launchPage(Context context, int type);

    void launchPageWithBundle(Context context, int type, Bundle bundle);

    void launchPageWithView(Context context, int type, View view);

    void launchById(Context context, long id, int type);

    /**
     * launchWithShare and the five-argument openGroupDetail share (Context, String, Bitmap, int,
     * View).
     */
    void launchWithShare(Context context, String shareInfo, Bitmap bitmap, int width, View container);

    void launchWithPosition(Activity activity, TimelineItemResp timelineItemResp, long id, int position, boolean isOwner);

    void launchWithType(Activity activity, TimelineItemResp timelineItemResp, long id, DynamicPageType pageType, int type1, int type2, int width, boolean isOwner);

    void closePage(Context context, int type);

    void joinGroup(Context context, int type);

    void launchGroupDetail(Context context, int type);

    void launchGroupPage(Context context, int type);

    void openCategoryLabel(Context context, long id);

    /**
     * This long openDynamicDetail adds a DynamicPageType and three ints, like launchWithType; the
     * short overload takes a single int instead.
     */
    void openDynamicDetail(Context context, TimelineItemResp timelineItemResp, long id, DynamicPageType dynamicPageType, int type, int type2, int type3, boolean flag);

    void openDynamicDetail(Context context, TimelineItemResp timelineItemResp, long id, int type, boolean flag);

    void openGroup(Context context, int type);

    void openGroupDetail(Context context, String text, Bitmap bitmap, int type, View view);

    void openGroupDetail(Context context, int type);

    void openGroupHomepage(Context context, int type);

    void openGroupPage(Context context, int type);

    void openGroupParty(Context context, long id, int type);

    void openLabelDetail(Context context, long id);

    void startGroupDetail(Context context, int type);
}
