package com.solrino.group.anim;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * The start of a transition: the activity that launches it and the on-screen bounds of the view
 * the next page grows out of.
 */
public class EasyTransitionOptions {

    private final Activity activity;
    private final Rect startBounds = new Rect();

    private EasyTransitionOptions(Activity activity, View view) {
        this.activity = activity;
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        startBounds.set(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    public static EasyTransitionOptions create(Activity activity, View view) {
        return new EasyTransitionOptions(activity, view);
    }

    Activity getActivity() {
        return activity;
    }

    Rect getStartBounds() {
        return startBounds;
    }
}
