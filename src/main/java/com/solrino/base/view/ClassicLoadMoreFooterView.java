/*
 * Load-more footer that shows an arrow and a pull or release hint while dragging, and a looping
 * loading animation while loading. The child views are found in onFinishInflate, so it must be
 * inflated from XML that contains tvLoadMore, ivArrow and ivRefresh before any callback runs. a()
 * switches the hint by drag distance, d() starts loading, and b() and c() stop the animation and
 * hide the spinner. The a() and e() overrides with no arguments do nothing.
 */
package com.solrino.base.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.R;

import swipetoloadlayout.SwipeLoadMoreFooterLayout;

public class ClassicLoadMoreFooterView extends SwipeLoadMoreFooterLayout {

    /**
     * The initializer runs after the superclass constructor, so resources are available. The
     * two-argument constructor assigns the same dimension again.
     */
    private int footerHeight = getResources().getDimensionPixelOffset(R.dimen.load_more_footer_height_classic);
    private TextView tipText;
    private ImageView arrowIcon;
    private ImageView refreshIcon;
    private AnimationDrawable loadingAnimation;

    public ClassicLoadMoreFooterView(Context context) {
        this(context, null);
    }

    public ClassicLoadMoreFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        footerHeight = getResources().getDimensionPixelOffset(R.dimen.load_more_footer_height_classic);
    }

    public ClassicLoadMoreFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tipText = (TextView) findViewById(R.id.tvLoadMore);

        arrowIcon = (ImageView) findViewById(R.id.ivArrow);
        refreshIcon = (ImageView) findViewById(R.id.ivRefresh);
        // The loading frames come from ivRefresh's background, which must be an AnimationDrawable.
        loadingAnimation = (AnimationDrawable) refreshIcon.getBackground();
    }

    @Override
    public void a(int yScrolled, boolean isComplete, boolean automatic) {
        if(!isComplete) {
            loadingAnimation.stop();
            arrowIcon.setVisibility(VISIBLE);
            refreshIcon.setVisibility(GONE);
            // The drag is compared as -yScrolled. With footerHeight 60 px, -70 gives 70 >= 60 and
            // the release hint, while -40 gives the pull hint.
            if (-yScrolled >= footerHeight) {
                tipText.setText(R.string.release_load_more);
            } else {
                tipText.setText(R.string.pull_load_more);
            }
        }
    }

    @Override
    public void d() {
        tipText.setText(R.string.loading);
        refreshIcon.setVisibility(VISIBLE);
        loadingAnimation.start();
    }

    @Override
    public void b() {
        refreshIcon.setVisibility(GONE);
        loadingAnimation.stop();

        // Ends with the arrow shown and the spinner hidden, ready for the next drag.
        arrowIcon.setVisibility(VISIBLE);
    }

    @Override
    public void c() {
        loadingAnimation.stop();
        // Unlike b(), this leaves the arrow's visibility unchanged.
        refreshIcon.setVisibility(GONE);
    }

    @Override
    public void a() {

    }

    @Override
    public void e() {

    }
}
