/*
 * Wraps a View so a property animator can drive its layout width and top margin through plain
 * getter/setter pairs. Changed params are written back with setLayoutParams so the change takes
 * effect.
 */
package com.solrino.makeface.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * 包装一个View，供属性动画修改它的布局参数（如 "topMargin"）
 */
public class ViewDelegate {

    private final View view;

    public ViewDelegate(View view) {
        this.view = view;
    }

    public int getHeight() {
        return view.getHeight();
    }

    public void setWidth(int width) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        view.setLayoutParams(params);
    }

    public int getTopMargin() {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Views whose params carry no margins read as 0 here, and setTopMargin leaves them
        // unchanged.
        return params instanceof ViewGroup.MarginLayoutParams ? ((ViewGroup.MarginLayoutParams) params).topMargin : 0;
    }

    public void setTopMargin(int topMargin) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).topMargin = topMargin;
            view.setLayoutParams(params);
        }
    }

    public Object getTag() {
        return view.getTag();
    }

    public void setTag(Object tag) {
        view.setTag(tag);
    }
}
