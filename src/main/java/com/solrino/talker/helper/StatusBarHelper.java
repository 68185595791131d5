/*
 * Builder that collects four status bar options and applies them to one activity's window in a
 * single apply() call. apply() handles the options in a fixed order: enabled, translucent,
 * transparent, immersive. Because of that order, a later option can undo an earlier one. Options
 * left false change nothing.
 */
package com.solrino.talker.helper;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏设置：StatusBarHelper.with(activity).setXxx(true).apply()
 * <ul>
 * <li>transparent：内容延伸到状态栏下，状态栏透明</li>
 * <li>translucent：半透明状态栏</li>
 * <li>immersive：全屏沉浸，隐藏状态栏和导航栏</li>
 * <li>enabled：保持状态栏显示（清除全屏）</li>
 * </ul>
 */
public class StatusBarHelper {

    private final Activity activity;
    private boolean transparent;
    private boolean translucent;
    private boolean immersive;
    private boolean enabled;

    private StatusBarHelper(Activity activity) {
        this.activity = activity;
    }

    public static StatusBarHelper with(Activity activity) {
        return new StatusBarHelper(activity);
    }

    public StatusBarHelper setTransparent(boolean transparent) {
        this.transparent = transparent;
        return this;
    }

    public StatusBarHelper setTranslucent(boolean translucent) {
        this.translucent = translucent;
        return this;
    }

    public StatusBarHelper setImmersive(boolean immersive) {
        this.immersive = immersive;
        return this;
    }

    public StatusBarHelper setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public void apply() {
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        if (enabled) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (translucent) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // This clears the translucent flag that the step above may have just added, so setting
        // both options ends up transparent.
        if (transparent) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            // The existing visibility bits are kept and the layout bits are added, so content is
            // laid out under the status bar.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        if (immersive) {
            // Unlike transparent, this replaces all visibility bits instead of ORing them in, so
            // any set earlier are dropped. STICKY lets the hidden bars reappear briefly after a
            // swipe.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
}
