package com.solrino.base.view.tablayout;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 在 TabLayout 上加了：记录已注册的选中监听、指示器按内容宽度、切换动画开关，
 * 以及设置自定义 tab 视图后刷新各 tab 的选中状态。
 */
public class KilaTabLayout extends TabLayout {

    private final List<BaseOnTabSelectedListener> selectedListeners = new ArrayList<>();
    private boolean needSwitchAnimation;

    public KilaTabLayout(Context context) {
        super(context);
    }

    public KilaTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KilaTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        super.addOnTabSelectedListener(listener);
        if (listener != null && !selectedListeners.contains(listener)) {
            selectedListeners.add(listener);
        }
    }

    @Override
    public void removeOnTabSelectedListener(OnTabSelectedListener listener) {
        super.removeOnTabSelectedListener(listener);
        selectedListeners.remove(listener);
    }

    @Override
    public void clearOnTabSelectedListeners() {
        super.clearOnTabSelectedListeners();
        selectedListeners.clear();
    }

    public boolean hasOnTabSelectedListener(OnTabSelectedListener listener) {
        return selectedListeners.contains(listener);
    }

    /**
     * 记录是否需要 tab 切换动画（缩放动画由 TabItemScaleListener 等监听执行）。
     */
    public void setNeedSwitchAnimation(boolean needSwitchAnimation) {
        this.needSwitchAnimation = needSwitchAnimation;
    }

    /**
     * true 时指示器宽度与 tab 内容一致，false 时铺满 tab。
     */
    public void setIndicatorWidthWrapContent(boolean wrapContent) {
        setTabIndicatorFullWidth(!wrapContent);
    }

    /**
     * 设置自定义视图后调用：按当前选中的 tab 刷新每个 tab 视图（含自定义视图）的选中状态。
     */
    public void refreshTabs() {
        int selected = getSelectedTabPosition();
        for (int i = 0; i < getTabCount(); i++) {
            Tab tab = getTabAt(i);
            if (tab != null && tab.view != null) {
                tab.view.setSelected(i == selected);
                if (tab.getCustomView() != null) {
                    tab.getCustomView().setSelected(i == selected);
                }
            }
        }
    }

    public void updateTabViews() {
        refreshTabs();
    }

    public void initTabViews() {
        refreshTabs();
    }
}
