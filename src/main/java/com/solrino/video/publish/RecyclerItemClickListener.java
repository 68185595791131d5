/*
 * Turns touches on a RecyclerView into item click and long-click callbacks that subclasses
 * implement. Each intercepted event passes through a gesture detector. Its listener finds the
 * child view under the touch point and hands that child's ViewHolder to onItemClick or
 * onItemLongClick.
 */
package com.solrino.video.publish;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    private GestureDetectorCompat gestureDetector;

    private RecyclerView recyclerView;

    public RecyclerItemClickListener(RecyclerView rv) {
        this.recyclerView = rv;
        this.gestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new
                GestureListener());
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Only observes the event: returning false leaves the touch to the RecyclerView and its
        // children, so scrolling and child clicks still work.
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    public abstract void onItemClick(RecyclerView.ViewHolder vh);

    public abstract void onItemLongClick(RecyclerView.ViewHolder vh);

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // A tap in empty space between items finds no child, and no callback runs.
            View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (childView != null) {
                RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(childView);
                onItemClick(vh);
            }
            // Returns true whether or not an item was hit, marking the tap as handled by the
            // detector.
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // Long presses use the same lookup, so a press outside any item is ignored.
            View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (childView != null) {
                RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(childView);
                onItemLongClick(vh);
            }
        }
    }
}
