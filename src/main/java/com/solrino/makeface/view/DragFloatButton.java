/*
 * Draggable anchor dot for editing a blend shape position. It tells a BlendShapeCallback when it
 * is pressed, how far it has been dragged from the press point, and when the touch ends. It moves
 * itself with setX/setY while dragging and grows from 18dp to 24dp when highlighted. It draws a
 * white or highlighted circle only when it has no image drawable. Without a callback from
 * setOnDragListener it handles touches as a plain image view.
 */
package com.solrino.makeface.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import com.solrino.makeface.callback.BlendShapeCallback;
import com.solrino.virtualimage.bean.OgreBlendShapePosition;

/**
 * 捏骨骼页面的锚点：按下选中锚点，拖动时把相对按下位置的偏移（px）回调出去，松开后通知重新显示锚点。
 */
public class DragFloatButton extends AppCompatImageView {

    private static final float SMALL_SIZE_DP = 18f;
    private static final float LARGE_SIZE_DP = 24f;

    private BlendShapeCallback callback;
    private OgreBlendShapePosition position;
    /**
     * Passed back with onShapeSelected; -1 until setOnDragListener assigns one.
     */
    private int index = -1;

    private float downRawX;
    private float downRawY;
    private float downX;
    private float downY;
    private boolean highlighted;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DragFloatButton(Context context) {
        super(context);
        // Starts at the small size; setHighlighted reads these params to resize around the center.
        int size = dpToPx(context, SMALL_SIZE_DP);
        setLayoutParams(new ViewGroup.LayoutParams(size, size));
    }

    private static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setPosition(float x, float y) {
        setX(x);
        setY(y);
    }

    public void setOnDragListener(BlendShapeCallback callback, OgreBlendShapePosition position, int index) {
        this.callback = callback;
        this.position = position;
        this.index = index;
    }

    public void setDragParams(OgreBlendShapePosition position) {
        this.position = position;
    }

    public OgreBlendShapePosition getOgreBlendShapePosition() {
        return position;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
        int size = dpToPx(getContext(), highlighted ? LARGE_SIZE_DP : SMALL_SIZE_DP);
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            // 以中心为准放大或缩小
            float offset = (params.width - size) / 2f;
            setX(getX() + offset);
            setY(getY() + offset);
            params.width = size;
            params.height = size;
            setLayoutParams(params);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getDrawable() != null) {
            return;
        }
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(highlighted || isSelected() ? Color.parseColor("#FF8383") : Color.WHITE);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (callback == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because view-relative ones shift as the view
                // itself moves during the drag.
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downX = getX();
                downY = getY();
                callback.onShapeSelected(position, index);
                break;
            case MotionEvent.ACTION_MOVE:
                float offX = event.getRawX() - downRawX;
                float offY = event.getRawY() - downRawY;
                setX(downX + offX);
                setY(downY + offY);
                // Offsets are totals from the press point, not per-move deltas.
                callback.onShapeMoved(position, offX, offY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cancel is reported like a release, so the callback gets the end signal either
                // way.
                callback.onShapeToggled(position, true);
                break;
            default:
                break;
        }
        // Returning true for the down event keeps the following moves coming to this view.
        return true;
    }
}
