/*
 * Setter contract implemented by AbstractWheelPicker, covering a wheel's data, selection, spacing,
 * row count, colours, text size, listener and decor.
 */
package com.solrino.library.view.wheelpicker.core;

import java.util.List;

/**
 * 滚轮选择器的公共接口
 */
public interface IWheelPicker {

    void setData(List<String> data);

    void setOnWheelChangeListener(AbstractWheelPicker.OnWheelChangeListener listener);

    void setItemIndex(int index);

    void setItemSpace(int space);

    /** 可见项数 */
    void setItemCount(int count);

    void setTextColor(int color);

    void setTextSize(int size);

    /** 回到当前选中项，停止滚动 */
    void reset();

    void setCurrentTextColor(int color);

    /** 在选中项旁绘制装饰（例如单位文字） */
    void setWheelDecor(boolean ignorePadding, WheelDecor decor);
}
