/*
 * Keeps the mini window's state in one shared instance as three flags: enabled, visible and
 * hidden. The window counts as showing only when enabled, visible and not hidden, and only then is
 * the bottom offset 72dp rather than 0. Every state change and every listener registration pushes
 * the recomputed offset to the current offset listener and mini player listener. Each slot holds
 * one listener, so a new one replaces the last.
 */
package com.solrino.base.view.display;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.solrino.base.view.mini.MiniPlayerListener;

/**
 * 小窗（悬浮播放窗）的全局状态：是否可用、是否显示，以及列表底部为小窗留出的空白。
 * 页面通过监听得知小窗底部偏移的变化。
 */
public class DisplayHelper {

    /** 小窗占用的底部空间，dp。 */
    private static final int MINI_HEIGHT_DP = 72;

    private static final DisplayHelper INSTANCE = new DisplayHelper();

    private boolean enabled;
    private boolean visible;
    private boolean hidden;
    private DisplayOffsetListener offsetListener;
    private MiniPlayerListener miniPlayerListener;

    private DisplayHelper() {
    }

    public static DisplayHelper getInstance() {
        return INSTANCE;
    }

    private static int dp(int value) {
        // Converted with system display metrics rather than a view's, e.g. 72dp at density 3 is
        // 216 px; the cast truncates.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                Resources.getSystem().getDisplayMetrics());
    }

    /** 小窗当前是否在屏幕上。 */
    public boolean isShowing() {
        return enabled && visible && !hidden;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        notifyOffset();
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        notifyOffset();
    }

    /** 离开直播间：finished 为 true 时直播已结束，小窗不再可用。 */
    public void onLiveRoomExit(boolean finished) {
        if (finished) {
            enabled = false;
        }
        // The window comes back exactly when it is still enabled, so leaving an unfinished live
        // room shows it again even after dismiss.
        visible = enabled;
        notifyOffset();
    }

    public void dismiss() {
        visible = false;
        notifyOffset();
    }

    public void dismissAll() {
        enabled = false;
        visible = false;
        notifyOffset();
    }

    public void release() {
        dismissAll();
    }

    /** 关掉小窗后执行 callback。 */
    public void execute(DisplayCallbacks.Callback callback) {
        // Dismissed before the callback runs, so the callback already sees the window as not
        // showing.
        dismiss();
        if (callback != null) {
            callback.onExecute();
        }
    }

    public void showDisplay() {
        hidden = false;
        notifyOffset();
    }

    public void hideDisplay(DisplayLayout.Callback callback) {
        hidden = true;
        // The callback runs right after listeners have been given the zero offset.
        notifyOffset();
        if (callback != null) {
            callback.onHidden();
        }
    }

    public void showMini() {
        showDisplay();
    }

    public void hideMini(DisplayLayout.Callback callback) {
        hideDisplay(callback);
    }

    public boolean hasBottomOffset() {
        return isShowing();
    }

    /** 小窗显示时的底部偏移（像素），不显示时为 0。 */
    public int getBottomOffset() {
        return isShowing() ? dp(MINI_HEIGHT_DP) : 0;
    }

    public int getBottomSpaceHeight() {
        return getBottomOffset();
    }

    public int getFooterHeight() {
        return getBottomOffset();
    }

    /**
     * 列表底部的 footer：showMini 为 true 且小窗显示时，底部加上小窗高度的留白。
     */
    public void bindFooter(View footer, int style, boolean showMini, boolean animate) {
        // The footer only gets bottom padding because no minimum height is passed.
        apply(footer, 0, style, showMini);
    }

    public void apply(View view, int minHeight, int style, boolean showMini) {
        if (view == null) {
            return;
        }
        // Example: with showMini true while showing at density 3, the bottom padding is 216 px,
        // and with minHeight 100 the height becomes 316; the layout params change only when
        // minHeight is above 0.
        int space = showMini ? getBottomOffset() : 0;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null && minHeight > 0) {
            lp.height = minHeight + space;
            view.setLayoutParams(lp);
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), space);
    }

    public void applyStyle(View view, int minHeight, int style, boolean showMini) {
        apply(view, minHeight, style, showMini);
    }

    public void addListener(DisplayOffsetListener listener) {
        this.offsetListener = listener;
        // The new listener gets the current offset at once, so a page starts with the right
        // margin.
        notifyOffset();
    }

    public void removeListener() {
        this.offsetListener = null;
    }

    public void register(MiniPlayerListener listener) {
        this.miniPlayerListener = listener;
        notifyOffset();
    }

    public void unregister() {
        this.miniPlayerListener = null;
    }

    private void notifyOffset() {
        float offset = getBottomOffset();
        if (offsetListener != null) {
            offsetListener.onOffsetChanged(offset);
        }
        if (miniPlayerListener != null) {
            miniPlayerListener.updateFloatBottomMargin(offset);
        }
    }
}
