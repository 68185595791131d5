/*
 * Singleton that shows tip containers and remembers each one under an integer type in a
 * SparseArray, so a later dismissTips with the same type can hide it. A click on a shown container
 * dismisses it through the same path.
 */
package com.solrino.room.manager;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

/**
 * 直播间按钮旁的功能提示（如主播第一次进直播间时“更多”按钮的提示）。
 * 按type记录正在显示的提示容器，showTips显示、dismissTips隐藏.
 */
public class MoreTipsManager {

    private static volatile MoreTipsManager sInstance;

    /**
     * Weak references let a container be collected once its page is gone, and dismissTips then
     * finds null and does nothing. Showing a second container with the same type replaces the
     * first entry.
     */
    private final SparseArray<WeakReference<ViewGroup>> showingTips = new SparseArray<>();

    private MoreTipsManager() {
    }

    public static MoreTipsManager getInstance() {
        if (sInstance == null) {
            synchronized (MoreTipsManager.class) {
                if (sInstance == null) {
                    sInstance = new MoreTipsManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 显示提示容器；点击提示后提示消失.
     */
    public void showTips(Context context, ViewGroup tipsContainer, View anchor, final int type) {
        if (context == null || tipsContainer == null) {
            return;
        }
        tipsContainer.setVisibility(View.VISIBLE);
        showingTips.put(type, new WeakReference<>(tipsContainer));
        tipsContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissTips(type);
            }
        });
    }

    public void dismissTips(int type) {
        WeakReference<ViewGroup> ref = showingTips.get(type);
        // The entry is removed before the null check, so an unknown or already dismissed type does
        // nothing and no entry is left behind.
        showingTips.remove(type);
        ViewGroup container = ref == null ? null : ref.get();
        if (container != null) {
            container.setVisibility(View.GONE);
        }
    }
}
