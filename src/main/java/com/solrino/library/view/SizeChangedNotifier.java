package com.solrino.library.view;

import android.view.View;

/**
 * Implemented by views that report changes to their layout bounds.
 */
public interface SizeChangedNotifier {

    /**
     * Interface definition for a callback to be invoked when the layout bounds of a view have
     * changed.
     */
    interface OnSizeChangedListener {
        void onSizeChanged(View view, int left, int top, int right, int bottom);
    }

    /**
     * Whether a later call replaces an earlier listener is up to the implementer.
     */
    void setOnSizeChangedListener(
            OnSizeChangedListener l);
}
