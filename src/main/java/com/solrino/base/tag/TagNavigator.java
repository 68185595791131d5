/*
 * Opens a tag page through the ContentNavigator that the host registers in ServiceLocator.
 */
package com.solrino.base.tag;

import android.content.Context;

import com.solrino.base.bean.data.DataTag;
import com.solrino.base.user.ContentNavigator;
import com.solrino.base.user.ServiceLocator;

/**
 * 打开标签页: 交给宿主注册的内容导航 (ServiceLocator.getExtraService).
 */
public class TagNavigator {

    private TagNavigator() {
    }

    public static void openTag(Context context, DataTag tag) {
        // No source page is passed on to the navigator.
        openTagWithCallback(context, tag, null, null);
    }

    /**
     * @param requestPage 来源页, 作为标签页的来源
     * @param jumpInfo    跳转附加信息, 可为空
     */
    public static void openTagWithCallback(Context context, DataTag tag, String requestPage, Object jumpInfo) {
        ContentNavigator navigator = ServiceLocator.getInstance().getExtraService();
        // Without a registered navigator or a tag, the call does nothing.
        if (navigator != null && tag != null) {
            navigator.openTag(context, tag, requestPage);
        }
    }
}
