package com.solrino.gsylibrarysource.video.videolist.player;

import android.content.Context;

import com.solrino.gsylibrarysource.render.view.GSYTextureView;

/**
 * The picture of the video list player, sized to the video like the other player views.
 */
public class JCResizeTextureView extends GSYTextureView {

    public JCResizeTextureView(Context context) {
        super(context);
    }
}
