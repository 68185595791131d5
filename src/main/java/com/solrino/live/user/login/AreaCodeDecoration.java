/*
 * Draws alphabetical group headers for a RecyclerView of area codes, plus a sticky header for the
 * group at the top. Adapter layout positions are used directly as indexes into areaCodes, so that
 * list must line up item for item with the adapter's data. A group starts at index 0 and wherever
 * an entry's initial differs from the previous entry's. getItemOffsets reserves headerHeight above
 * each group start, onDraw paints that header inside the reserved gap, and onDrawOver paints the
 * pinned header last, above the items.
 */
package com.solrino.live.user.login;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataAreaCode;
import com.solrino.live.R;

import java.util.List;

public class AreaCodeDecoration extends RecyclerView.ItemDecoration {
    /**
     * 区号列表
     */
    private List<DataAreaCode> areaCodes;
    /**
     * Colors and sizes are resolved once in the constructor; the two text offsets stay 0 until
     * their setters are called.
     */
    private int itemBackgroundColor;
    private int headerBackgroundColor;
    private int headerHeight;
    private int titleTextSize;
    private int titleTextColor;
    private Paint itemPaint;
    private Paint headerPaint;
    private TextPaint titlePaint;
    private int textOffsetY;
    private int textOffsetX;
    private Rect textBounds;

    public AreaCodeDecoration(Context context, List<DataAreaCode> areaCodes) {
        this.areaCodes = areaCodes;
        itemBackgroundColor = context.getResources().getColor(R.color.color_transparent);
        headerBackgroundColor = context.getResources().getColor(R.color.color_white);
        headerHeight = context.getResources().getDimensionPixelSize(R.dimen.item_decoration_title_height);
        titleTextSize = context.getResources().getDimensionPixelSize(R.dimen.item_decoration_title_size);
        titleTextColor = context.getResources().getColor(R.color.color_2b2727);

        itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        itemPaint.setColor(itemBackgroundColor);

        headerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        headerPaint.setColor(headerBackgroundColor);

        titlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        titlePaint.setTextSize(titleTextSize);
        titlePaint.setColor(titleTextColor);

        textBounds = new Rect();
    }

    public void setTextOffsetY(int textOffsetY) {
        this.textOffsetY = textOffsetY;
    }

    public void setTextOffsetX(int textOffsetX) {
        this.textOffsetX = textOffsetX;
    }

    /**
     * Replaces the list read by all three drawing callbacks; it takes effect on the next layout
     * and draw pass.
     */
    public void setAreaCodes(List<DataAreaCode> areaCodes) {
        this.areaCodes = areaCodes;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(canvas, parent, state);
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            int index = layoutParams.getViewLayoutPosition();
            // An empty or null list means no headers at all; returning here ends the whole loop,
            // not just this child.
            if (areaCodes == null || areaCodes.isEmpty()) {
                return;
            }

            // Positions outside the list get no header and are skipped rather than indexed.
            if (index > areaCodes.size() - 1 || index < 0) {
                continue;
            }

            if (index == 0) {
                drawSectionTitle(canvas, left, right, child, layoutParams, index);
                continue;
            }
            // A null initial never starts a new group, even when the previous entry's initial
            // differs.
            if (areaCodes.get(index).getInitial() != null) {
                if (!areaCodes.get(index).getInitial().equals(areaCodes.get(index - 1).getInitial())) {
                    drawSectionTitle(canvas, left, right, child, layoutParams, index);
                }
            }

        }
    }

    /**
     * The header band spans the gap getItemOffsets reserved above the child. Text baseline
     * example: with headerHeight 60 and a text bounds height of 20, the baseline is 60/2 - 20/2 =
     * 20 px above the child's top margin edge, then shifted by textOffsetY. The initial must be
     * non-null here, which both callers check for any index other than 0.
     */
    private void drawSectionTitle(Canvas c, int left, int right, View child, RecyclerView.LayoutParams params, int position) {
        c.drawRect(left, child.getTop() - params.topMargin - headerHeight, right,
                child.getTop() - params.topMargin, itemPaint);
        titlePaint.getTextBounds(areaCodes.get(position).getInitial(), 0, areaCodes.get(position).getInitial().length(), textBounds);
        c.drawText(areaCodes.get(position).getInitial(), textOffsetX + child.getPaddingLeft(),
                child.getTop() - params.topMargin - (headerHeight / 2 - textBounds.height() / 2) + textOffsetY, titlePaint);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The cast requires the RecyclerView to use a LinearLayoutManager; a negative position
        // means nothing is visible yet.
        int topChildPosition = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        if (topChildPosition < 0) {
            return;
        }
        if (areaCodes == null || areaCodes.isEmpty()) {
            return;
        }
        String initial = areaCodes.get(topChildPosition).getInitial();
        if (initial == null) {
            return;
        }
        View topChild = parent.findViewHolderForLayoutPosition(topChildPosition).itemView;
        boolean flag = false;
        // When the next item starts a new group and the top child's bottom edge has moved above
        // headerHeight, the pinned header is shifted up by the difference. For example,
        // headerHeight 60, child top -30 and height 70 give bottom 40, so the canvas moves up 20
        // and the next header appears to push it out.
        if (((topChildPosition + 1) < areaCodes.size()) && initial != null
                && !initial.equals(areaCodes.get(topChildPosition + 1).getInitial())) {
            if (topChild.getHeight() + topChild.getTop() < headerHeight) {
                c.save();
                flag = true;
                c.translate(0, topChild.getHeight() + topChild.getTop() - headerHeight);
            }
        }
        // Drawn at the fixed top band under the parent's top padding, in white, over any items
        // scrolled beneath it.
        c.drawRect(parent.getPaddingLeft(), parent.getPaddingTop(), parent.getRight() - parent.getPaddingRight(),
                parent.getPaddingTop() + headerHeight, headerPaint);
        titlePaint.getTextBounds(initial, 0, initial.length(), textBounds);
        c.drawText(initial, textOffsetX + topChild.getPaddingLeft(),
                parent.getPaddingTop() + headerHeight - (headerHeight / 2 - textBounds.height() / 2), titlePaint);
        // Restores only when save was called above, keeping save and restore paired.
        if (flag) {
            c.restore();
        }

    }

    /**
     * Gives a top inset of headerHeight only to group starts, leaving every other item's offsets
     * as the superclass set them.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        int index = layoutParams.getViewLayoutPosition();
        if (areaCodes == null || areaCodes.isEmpty()) {
            return;
        }

        if (index > areaCodes.size() - 1 || index < 0) {
            return;
        }

        if (index == 0) {
            outRect.set(0, headerHeight, 0, 0);
            return;
        }

        if (areaCodes.get(index).getInitial() == null) {
            return;
        }

        String initial = areaCodes.get(index).getInitial();
        if (!initial.equals(areaCodes.get(index - 1).getInitial())) {
            outRect.set(0, headerHeight, 0, 0);
        }

    }
}
