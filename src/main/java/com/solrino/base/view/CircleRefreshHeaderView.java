/*
 * Pull-to-refresh header of a fixed 75 dp height that shows a looping frame animation while
 * active. The constructor inflates the home refresh layout, sets the black frame animation on its
 * image and keeps a reference to that AnimationDrawable. d() reports the height. l_() and a() with
 * isComplete false start the animation if it is stopped and show the image. b() and c() stop it
 * and hide the image.
 */
package com.solrino.base.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solrino.base.R;
import com.solrino.library.utils.density.DensityUtils;

import swipetoloadlayout.SwipeRefreshHeaderLayout;

/**
 * 首页下拉刷新Header
 */
public class CircleRefreshHeaderView extends SwipeRefreshHeaderLayout {

    private static final String TAG = "CircleRefreshHeaderView";
    private ImageView frameAnim;
    private AnimationDrawable frameAnimation;
    private int headerHeight;

    public CircleRefreshHeaderView(Context context) {
        this(context, null);
    }

    public CircleRefreshHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleRefreshHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // For example, 75 dp is 225 px at density 3.
        headerHeight = DensityUtils.dip2px(getContext(), 75.0F);

        // Inflating with a null root drops the layout's own root parameters, so addView below
        // supplies MATCH_PARENT by headerHeight.
        LinearLayout linearLayout =  (LinearLayout) LayoutInflater.from(getContext()).inflate(
                R.layout.refresh_header_home,null);
        this.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, headerHeight));
        addView(linearLayout,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        headerHeight));


        frameAnim = (ImageView) this.findViewById(R.id.frame_anim);
        //首页刷新黑色动画
        frameAnim.setImageResource(R.drawable.frame_home_refresh_black);
        // The cast depends on frame_home_refresh_black being an animation drawable.
        frameAnimation = (AnimationDrawable) frameAnim.getDrawable();
    }

    @Override
    public int d() {
        return headerHeight;
    }

    @Override
    public void l_() {
        if(frameAnimation != null) {
            if (!frameAnimation.isRunning()) frameAnimation.start();
        }

        frameAnim.setVisibility(VISIBLE);
    }

    @Override
    public void a(int yScrolled, boolean isComplete, boolean automatic) {

        if(!isComplete) {
            if(frameAnimation != null) {
                if (!frameAnimation.isRunning()) frameAnimation.start();
            }
            frameAnim.setVisibility(VISIBLE);
        }
    }

    @Override
    public void b() {
        if(frameAnimation != null) {
            if (frameAnimation.isRunning()) frameAnimation.stop();
        }

        frameAnim.setVisibility(GONE);

    }

    @Override
    public void c() {
        if(frameAnimation != null) {
            if (frameAnimation.isRunning()) frameAnimation.stop();
        }
        frameAnim.setVisibility(GONE);

    }
}
