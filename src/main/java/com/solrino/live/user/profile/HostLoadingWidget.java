/*
 * Shows a frame animation on a single image while the host's model loads, placed with layout
 * params chosen by the caller. startLoading shows the image and starts the AnimationDrawable taken
 * from it, caching it on first use. stopLoading stops it, drops the cache and hides the image,
 * while onRelease only stops and drops it. Both startLoading and stopLoading do nothing before the
 * view exists.
 */
package com.solrino.live.user.profile;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solrino.base.BaseActivity;
import com.solrino.base.bean.data.DataHomeUser;
import com.solrino.base.mvp.BaseWidget;
import com.solrino.live.R;

public class HostLoadingWidget extends BaseWidget<DataHomeUser> {

    private ViewGroup.LayoutParams layoutParams;

    private ImageView loadingImage;

    private AnimationDrawable loadingAnimation;

    public HostLoadingWidget(BaseActivity activity, ViewGroup.LayoutParams layoutParams) {
        super(activity);
        // Kept as given and returned unchanged by getLayoutParams.
        this.layoutParams = layoutParams;
    }

    @Override
    protected View createView() {
        View view = View.inflate(activity, R.layout.person_widget_talker_host_loading, null);
        loadingImage = (ImageView) view.findViewById(R.id.iv_loading_host);
        return view;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    public void startLoading() {
        if (rootView == null) {
            return;
        }
        loadingImage.setVisibility(View.VISIBLE);
        if (loadingAnimation == null) {
            // The cast expects the image's drawable to be an AnimationDrawable; it is looked up
            // again after each stopLoading has cleared the cache.
            loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
        }
        loadingAnimation.start();
    }

    public void stopLoading() {
        if (rootView == null) {
            return;
        }
        if (null != loadingAnimation) {
            loadingAnimation.stop();
            // Clearing the reference makes the next startLoading fetch the drawable again.
            loadingAnimation = null;
        }
        loadingImage.setVisibility(View.GONE);
    }

    @Override
    protected void onRelease() {
        if (loadingAnimation != null) {
            loadingAnimation.stop();
            loadingAnimation = null;
        }
    }
}
