/*
 * Forwards this layout's window visibility changes to a listener and records the last state for
 * getIsVisibale.
 */
package com.solrino.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 用线性布局的父view 用来监听子控件显示状态的
 */
public class ListenWindowsChangeLinerLayout extends LinearLayout {
    private WindowVisibilityListener listener;
    private boolean visible = true;

    public ListenWindowsChangeLinerLayout(Context context) {
        super(context);
    }

    public ListenWindowsChangeLinerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListenWindowsChangeLinerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Without a listener the visible flag is not updated either, so it keeps its previous
        // value, which starts as true.
        if (listener != null) {
            // visible becomes true before onVisible runs but false only after onHidden returns, so
            // getIsVisibale reads true inside both callbacks.
            if (visibility == View.VISIBLE) {
                visible = true;
                listener.onVisible();
            } else if (visibility == View.INVISIBLE || visibility == View.GONE) {
                listener.onHidden();
                visible = false;
            }
        }
    }

    public void setOnWindowVisibilityChangeListener(WindowVisibilityListener listener) {
        this.listener = listener;
    }

    public boolean getIsVisibale() {
        return this.visible;
    }

    public static interface WindowVisibilityListener {
        public void onVisible();

        public void onHidden();
    }

}
