/*
 * Vertical index bar that draws a list of short labels in equal-height rows, centered as a block
 * in the view, and reports the row under the finger while it is pressed or dragged. setIndexData
 * fills the rows and places the block using the current height. onTouchEvent maps each touch y
 * back to a row through the same offset and row height. On each new row it updates the optional
 * tip view, notifies the listener and redraws with the highlight paint. Lifting or cancelling
 * clears the selection and hides the tip.
 */
package com.solrino.live.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.solrino.live.R;

import java.util.ArrayList;
import java.util.List;

public class SideIndexBar extends View {

    /**
     * Optional label that shows the touched entry's text while a finger is down and is hidden
     * again on release or cancel.
     */
    private TextView tipView;

    public void setNavigationBarHeight(int navigationBarHeight) {
        this.navigationBarHeight = navigationBarHeight;
    }

    /**
     * Height change, in pixels, that onSizeChanged treats as the navigation bar appearing or
     * disappearing; zero until set.
     */
    private int navigationBarHeight;

    private Context context;

    /**
     * Row currently under the finger, drawn with highlightPaint; -1 means none, and up or cancel
     * restores it.
     */
    private int selectedIndex = -1;
    /**
     * 主要用来绘制文本
     */
    private List<String> indexData;
    /**
     * 字体大小
     */
    private int textSize;
    /**
     * Fixed row height from resources; row i spans offsetY + i * itemHeight down to one row
     * further.
     */
    private float itemHeight;
    private int width;
    private int height;
    private int normalColor;
    private int highlightColor;
    private Paint normalPaint;
    private Paint highlightPaint;

    private OnIndexSelectedListener listener;
    /**
     * Top of the first row, chosen so the block of rows is centered vertically in the bar.
     */
    private float offsetY;

    public SideIndexBar(Context context) {
        this(context, null);
    }

    public SideIndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideIndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        indexData = new ArrayList<>();
        textSize = context.getResources()
                .getDimensionPixelSize(R.dimen.item_index_bar_tv_size);
        itemHeight = context.getResources()
                .getDimensionPixelSize(R.dimen.item_index_bar_tv_height);
        normalColor = context.getResources().getColor(R.color.color_A1A4A4);
        highlightColor = context.getResources().getColor(R.color.color_A1A4A4);
        normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        normalPaint.setTextSize(textSize);
        normalPaint.setColor(normalColor);
        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightPaint.setTextSize(textSize);
        highlightPaint.setColor(highlightColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0, size = indexData.size(); i < size; i++) {
            String label = indexData.get(i);
            Paint.FontMetrics fm = normalPaint.getFontMetrics();
            // Each label is centered horizontally, and the baseline formula centers the text's
            // top-to-bottom extent within its row. Example: itemHeight 40, fm.top -20, fm.bottom 5
            // gives 20 + 12.5 - 5 = 27.5 below the row's top.
            float x = (width - normalPaint.measureText(label)) / 2;
            float y = itemHeight / 2 + (fm.bottom - fm.top) / 2 - fm.bottom + itemHeight * i + offsetY;
            canvas.drawText(label, x, y, i == selectedIndex ? highlightPaint : normalPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = getWidth();
        // 高度变化恰为导航栏高度时采用新高度，否则取较大值
        if (Math.abs(h - oldh) == (navigationBarHeight)) {
            height = h;
        } else {
            // Otherwise the larger height is kept. Example: a shrink from 1800 to 1000 with a 120
            // bar leaves height at 1800.
            height = Math.max(getHeight(), oldh);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        performClick();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE: {
                float y = event.getY();
                int size = indexData.size();
                // Turns the touch y into a row and clamps it to the list. Example: offsetY 100,
                // itemHeight 40, y 190 gives (190 - 100) / 40 = 2.25, so row 2. With an empty list
                // the clamp yields 0 or -1, and the check below rejects both.
                int index = (int) ((y - offsetY) / itemHeight);
                if (index < 0) {
                    index = 0;
                } else if (index >= size) {
                    index = size - 1;
                }
                // Selection, tip and callback happen only when a listener is set and the row has
                // changed, so moving within one row fires once.
                if (listener != null && index >= 0 && index < size && index != selectedIndex) {
                    selectedIndex = index;
                    if (tipView != null) {
                        tipView.setVisibility(View.VISIBLE);
                        tipView.setText(indexData.get(index));
                    }
                    listener.onIndexSelected(indexData.get(index), index);
                    invalidate();
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                selectedIndex = -1;
                if (tipView != null) {
                    tipView.setVisibility(View.GONE);
                }
                invalidate();
                break;
            }
        }
        // Consuming every event keeps the whole gesture, including moves and the final up, coming
        // to this view.
        return true;
    }

    public SideIndexBar setTipView(TextView tip) {
        this.tipView = tip;
        return this;
    }

    public SideIndexBar setOnIndexSelectedListener(OnIndexSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnIndexSelectedListener {
        void onIndexSelected(String value, int index);
    }

    /**
     * 设置侧边栏索引数据
     *
     * @param data 索引数组
     */
    public void setIndexData(List<String> data) {
        // Null or empty data is ignored and the previous entries stay.
        if (data != null && data.size() > 0) {
            indexData.clear();
            indexData.addAll(data);
            // offsetY uses the height known at this call; onSizeChanged does not recompute it.
            offsetY = (height - itemHeight * indexData.size()) / 2;
            postInvalidate();
        }
    }

}
