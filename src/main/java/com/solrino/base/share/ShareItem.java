/*
 * Immutable description of one share platform: its id, its title string resource and its icon
 * drawable resource.
 */
package com.solrino.base.share;

import com.solrino.base.AppManager;

/**
 * 分享面板中的一个平台: 平台 id, 名称文字与图标资源.
 */
public class ShareItem {

    private final int platform;
    private final int titleResId;
    private final int iconResId;

    public ShareItem(int platform, int titleResId, int iconResId) {
        this.platform = platform;
        this.titleResId = titleResId;
        this.iconResId = iconResId;
    }

    public int getPlatform() {
        return platform;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public int getIconResId() {
        return iconResId;
    }

    /**
     * Returns the same value as getIconResId.
     */
    public int getIconRes() {
        return iconResId;
    }

    /**
     * Looks the title up on every call through the application context, which must already be set.
     */
    public String getName() {
        return AppManager.getInstance().getContext().getString(titleResId);
    }
}
