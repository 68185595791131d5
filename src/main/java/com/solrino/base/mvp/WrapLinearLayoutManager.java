/*
 * Makes a LinearLayoutManager whose child layout pass catches any exception and logs its message
 * and stack trace instead of rethrowing it; all three constructors pass their arguments straight
 * to the parent.
 */
package com.solrino.base.mvp;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.log.AppLog;

public class WrapLinearLayoutManager extends LinearLayoutManager {
    private static final String TAG = "WrapLinearLayoutManager";

    public WrapLinearLayoutManager(Context context) {
        super(context);
    }

    public WrapLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public WrapLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // After a caught exception the pass ends early, so the children keep whatever partial
        // layout the parent reached.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            AppLog.logLiveCommon(TAG,e.getMessage());
            e.printStackTrace();
        }
    }
}
