package com.solrino.gsylibrarysource.video.videolist.player;

import android.view.View;

/**
 * Reports a click on the video item at the given list position.
 */
public interface ItemClickListener {
    /**
     * Item click callback
     * @param position video item position
     * @param view clicked view
     * */
    boolean onItemClick(int position, View view);
}
