/*
 * Stand-in for HappyBubble's BubbleDialog (com.xujiaji:happy-bubble, R8-renamed to
 * com.xujiaji.happybubble.b_2), which no registry serves: a dialog that shows a BubbleLayout next
 * to the clicked view, on the first side of the given positions that fits on screen.
 * R8 names: a(BubbleLayout) = setBubbleLayout, a(View) = setClickedView, a(a_2[]) = setPosition,
 * a(boolean) = calBar (the status bar is counted in the view's screen position), b() =
 * setTransParentBackground; a(MotionEvent, View) = whether a touch outside the bubble falls on
 * the clicked view (then it dismisses); field a = the clicked view, b = its screen position.
 */
package com.xujiaji.happybubble;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Shows the bubble as a wrap-content dialog placed from the top-left corner of the screen. locate
 * measures the layout against the screen and takes the first requested side with room, or the
 * first side if none fits. It centres the bubble along the clicked view, keeps x on screen and y
 * non-negative, and points a top or bottom arrow at the view's centre. With no clicked view, the
 * dialog is simply centred.
 */
public class b_2 extends Dialog {

    /** Position (R8 name a_2): where the bubble goes relative to the clicked view. */
    public enum a_2 {LEFT, TOP, RIGHT, BOTTOM}

    protected View a;
    protected int[] b = new int[2];

    private BubbleLayout bubbleLayout;
    private a_2[] positions = {a_2.BOTTOM};
    private boolean calBar;

    public b_2(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
    }

    public <T extends b_2> T a(BubbleLayout layout) {
        this.bubbleLayout = layout;
        return (T) this;
    }

    public <T extends b_2> T a(View clickedView) {
        this.a = clickedView;
        return (T) this;
    }

    public <T extends b_2> T a(a_2[] positions) {
        if (positions != null && positions.length > 0) {
            this.positions = positions;
        }
        return (T) this;
    }

    public <T extends b_2> T a(boolean calBar) {
        this.calBar = calBar;
        return (T) this;
    }

    public <T extends b_2> T b() {
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        return (T) this;
    }

    @Override
    public void show() {
        // Unlike the library, which supplies its own bubble layout when none is set, show() here
        // returns without showing anything until a(BubbleLayout) has been called.
        if (bubbleLayout == null) {
            return;
        }
        if (bubbleLayout.getParent() == null) {
            setContentView(bubbleLayout);
        }
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            locate(window);
        }
        super.show();
    }

    private void locate(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.TOP | Gravity.START;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (a == null) {
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
            return;
        }
        a.getLocationOnScreen(b);
        int statusBar = 0;
        if (!calBar) {
            int id = getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
            statusBar = id > 0 ? getContext().getResources().getDimensionPixelSize(id) : 0;
        }
        int screenW = getContext().getResources().getDisplayMetrics().widthPixels;
        int screenH = getContext().getResources().getDisplayMetrics().heightPixels;
        bubbleLayout.measure(View.MeasureSpec.makeMeasureSpec(screenW, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(screenH, View.MeasureSpec.AT_MOST));
        int bw = bubbleLayout.getMeasuredWidth();
        int bh = bubbleLayout.getMeasuredHeight();
        int viewX = b[0];
        int viewY = b[1] - statusBar;
        a_2 chosen = positions[0];
        for (a_2 p : positions) {
            boolean fits = (p == a_2.BOTTOM && viewY + a.getHeight() + bh <= screenH)
                    || (p == a_2.TOP && viewY - bh >= 0)
                    || (p == a_2.LEFT && viewX - bw >= 0)
                    || (p == a_2.RIGHT && viewX + a.getWidth() + bw <= screenW);
            if (fits) {
                chosen = p;
                break;
            }
        }
        int x;
        int y;
        switch (chosen) {
            case TOP:
                x = viewX + a.getWidth() / 2 - bw / 2;
                y = viewY - bh;
                bubbleLayout.setLook(BubbleLayout.Look.BOTTOM);
                break;
            case LEFT:
                x = viewX - bw;
                y = viewY + a.getHeight() / 2 - bh / 2;
                bubbleLayout.setLook(BubbleLayout.Look.RIGHT);
                break;
            case RIGHT:
                x = viewX + a.getWidth();
                y = viewY + a.getHeight() / 2 - bh / 2;
                bubbleLayout.setLook(BubbleLayout.Look.LEFT);
                break;
            default:
                x = viewX + a.getWidth() / 2 - bw / 2;
                y = viewY + a.getHeight();
                bubbleLayout.setLook(BubbleLayout.Look.TOP);
                break;
        }
        int clampedX = Math.max(0, Math.min(screenW - bw, x));
        boolean horizontal = chosen == a_2.TOP || chosen == a_2.BOTTOM;
        bubbleLayout.setArrowOffset(horizontal ? viewX + a.getWidth() / 2 - clampedX : -1);
        params.x = clampedX;
        params.y = Math.max(0, y);
        window.setAttributes(params);
    }

    /** Whether a touch outside the bubble falls on the clicked view (then it dismisses). */
    public boolean a(MotionEvent ev, View targetView) {
        if (targetView == null) {
            return false;
        }
        int[] location = new int[2];
        targetView.getLocationOnScreen(location);
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();
        return x >= location[0] && x <= location[0] + targetView.getWidth()
                && y >= location[1] && y <= location[1] + targetView.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && a(event, a)) {
            dismiss();
            return true;
        }
        return super.onTouchEvent(event);
    }
}
