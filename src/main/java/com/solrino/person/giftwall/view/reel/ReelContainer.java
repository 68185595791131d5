/*
 * Inflates the reel layout into itself and keeps the title, icon, reel and the two FlyParticleView
 * end pieces. Setters pass text and images on, and a null title or description is shown as empty
 * text. open and close call ReelLayout's expand and collapse. opened follows the state the expand
 * callback reports. The close-finish path clears it only after setCloseFinishCallback has been
 * called, and isOpened reports it.
 */
package com.solrino.person.giftwall.view.reel;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.view.TextViewVertical;
import com.solrino.person.R;
import com.solrino.person.giftwall.view.particle.FlyParticleView;

/**
 * Holder of the gift wall's scroll (ReelLayout): the tab's title, icon, description and the two
 * end pieces are set here, and the scroll is opened and closed through it.
 */
public class ReelContainer extends RelativeLayout {

    private final ReelLayout reelLayout;
    private final TextViewVertical titleView;
    private final ImageView iconView;
    private final FlyParticleView leftView;
    private final FlyParticleView rightView;
    /**
     * false until the reel reports a checked state; it is read only through isOpened.
     */
    private boolean opened;

    public ReelContainer(Context context) {
        this(context, null);
    }

    public ReelContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true adds the layout under this view, so the findViewById calls below
        // search it; the casts need those ids to have these types.
        LayoutInflater.from(context).inflate(R.layout.person_gift_wall_reel, this, true);
        reelLayout = (ReelLayout) findViewById(R.id.reel_layout);
        titleView = (TextViewVertical) findViewById(R.id.tv_title);
        iconView = (ImageView) findViewById(R.id.iv_reel_icon);
        leftView = (FlyParticleView) findViewById(R.id.ivLeft);
        rightView = (FlyParticleView) findViewById(R.id.ivRight);
        // Registered in the constructor so that opened tracks every state change from the start.
        reelLayout.setExpandCallback(new ReelLayout.ExpandCallback() {
            @Override
            public void onStateChanged(boolean checked) {
                opened = checked;
            }
        });
    }

    public void setDescription(String description) {
        // Null becomes an empty string, so the reel never receives null.
        reelLayout.setReelContent(description == null ? "" : description);
    }

    public void setTitle(String title) {
        titleView.setText(title == null ? "" : title);
    }

    public void setIconDrawable(Drawable drawable) {
        iconView.setImageDrawable(drawable);
    }

    public void setIconUrl(String url) {
        // The shared ImageLoader fills the icon from the URL instead of a drawable.
        ImageLoader.getInstance().display(iconView, url);
    }

    public void setLeftBackground(Drawable drawable) {
        leftView.setImageDrawable(drawable);
    }

    public void setRightBackground(Drawable drawable) {
        rightView.setImageDrawable(drawable);
    }

    /**
     * Returns this so that both end pieces can be set in one chain, for example
     * setLeftBackgroundUrl(a).setRightBackgroundUrl(b).
     */
    public ReelContainer setLeftBackgroundUrl(String url) {
        ImageLoader.getInstance().display(leftView, url);
        return this;
    }

    public ReelContainer setRightBackgroundUrl(String url) {
        ImageLoader.getInstance().display(rightView, url);
        return this;
    }

    public void setCloseFinishCallback(ReelLayout.CloseFinishCallback callback) {
        // Wraps the caller's callback so that opened is cleared first; a null callback still
        // clears the flag.
        reelLayout.setCloseFinishCallback(new ReelLayout.CloseFinishCallback() {
            @Override
            public void onCloseFinish() {
                opened = false;
                if (callback != null) {
                    callback.onCloseFinish();
                }
            }
        });
    }

    public boolean isOpened() {
        return opened;
    }

    public void open() {
        reelLayout.expand();
    }

    public void close() {
        reelLayout.collapse();
    }
}
