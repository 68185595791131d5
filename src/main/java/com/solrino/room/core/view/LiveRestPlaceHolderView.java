/*
 * Shows a card slot for the virtual model that, when tapped anywhere, plays the hello animation
 * through the shared VirtualImageManager instance fetched once at construction.
 */
package com.solrino.room.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 预告卡表情包占位view
 */

public class LiveRestPlaceHolderView extends LiveRestCardBase implements View.OnClickListener {

    private VirtualImageManager animationHelper;

    public LiveRestPlaceHolderView(Context context) {
        this(context, null);
    }

    public LiveRestPlaceHolderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveRestPlaceHolderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        animationHelper = VirtualImageManager.getInstance();
        // The whole view is the click target.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        animationHelper.runHelloAnimation();
    }

}
