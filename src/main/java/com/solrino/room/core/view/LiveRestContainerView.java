/*
 * Lays out the screen for a room that is not yet live: an optional full-size virtual model view
 * underneath and, 130 dp from the top, a horizontally centered 316 by 174 dp ViewPager of room
 * cards whose side pages shrink toward the center. bindData hands the banner and reservation room
 * data to the pager adapter. When virtual models are enabled, it also loads the host's model into
 * the model view and reports it outward through ModelCallback. setReservationVisibility reaches
 * the preview card through its tag.
 */
package com.solrino.room.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataRestRoomBannerInfo;
import com.solrino.base.bean.data.DataSingleVirtualModel;
import com.solrino.config.AppConfig;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.room.core.adapter.RestRoomPagerAdapter;

/**
 * 直播间未开播显示的容器
 */
public class LiveRestContainerView extends FrameLayout {

    public static final String TAG = "LiveRestContainerView#ViewPager";

    private RestRoomPagerAdapter adapter;
    private ViewPager viewPager;
    private LiveRestVirtualView virtualView;
    private DataLiveRoomInfo liveRoomInfo;
    private LiveRestCardPreviewView previewView;

    public LiveRestContainerView(Context context) {
        this(context, null);
    }

    public LiveRestContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveRestContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        if (AppConfig.VIRTUAL_MODEL_ENABLED) {
            // Added before the pager wrapper, so it is drawn beneath the cards.
            virtualView = new LiveRestVirtualView(getContext());
            addView(virtualView, -1, -1);
        }
        viewPager = new ViewPager(getContext());
        viewPager.setPageTransformer(false, new ScaleTransformer());
        // Keeps up to five pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(5);
        int pageMargin = DensityUtils.dip2px(getContext(), 13.0F);
        viewPager.setPageMargin(pageMargin);
        // Clipping is turned off here and on the wrapper so that neighbouring pages, drawn outside
        // the pager's narrow bounds, stay visible.
        viewPager.setClipChildren(false);
        viewPager.setOverScrollMode(OVER_SCROLL_NEVER);
        adapter = new RestRoomPagerAdapter();
        viewPager.setAdapter(adapter);

        int w = DensityUtils.dip2px(getContext(), 316.0F);
        int h = DensityUtils.dip2px(getContext(), 174.0F);
        FrameLayout.LayoutParams lpViewPager = new FrameLayout.LayoutParams(w, h);
        lpViewPager.gravity = Gravity.CENTER_HORIZONTAL;
        FrameLayout frameLayout = new FrameLayout(getContext());
        frameLayout.setTag(TAG);
        frameLayout.setClipChildren(false);
        frameLayout.addView(viewPager, lpViewPager);
        LayoutParams frameLp = new LayoutParams(-1, -2);
        int topMargin = DensityUtils.dip2px(getContext(), 130.0F);
        frameLp.topMargin = topMargin;
        addView(frameLayout, frameLp);
    }

    public void setLiveRestCallback(LiveRestCallbacks.LiveRestCallback callback) {
        adapter.setCallback(callback);
    }

    public void setReservationVisibility(int visibility) {

        if (previewView == null) {
            // The card is looked up once by its tag and cached; until the adapter has created it,
            // the call does nothing.
            previewView = (LiveRestCardPreviewView) findViewWithTag(LiveRestCardPreviewView.TAG);
        }
        if (previewView == null) {
            return;
        }
        // Gold-priced rooms always request VISIBLE, whatever was passed in; the card still ignores
        // this for the owner.
        if (liveRoomInfo != null && liveRoomInfo.getGoldPrice() > 0) {
            previewView.setReservationVisibility(VISIBLE);
        } else {
            previewView.setReservationVisibility(visibility);
        }
    }

    public void bindData(DataRestRoomBannerInfo dData, DataLiveRoomInfo reservationRoomInfo, ModelCallback callback) {
        // Both arguments are required; if either is null, the call leaves the current state
        // untouched.
        if (dData == null || reservationRoomInfo == null) {
            return;
        }
        // Stored for the gold-price check in setReservationVisibility.
        this.liveRoomInfo = reservationRoomInfo;
        adapter.setData(viewPager, dData, reservationRoomInfo);
        if (AppConfig.VIRTUAL_MODEL_ENABLED) {
            VirtualModelLoader.getInstance().loadUserModel(getContext(), reservationRoomInfo.getUserResp(), new LiveRestCallbacks.ModelCallbackAdapter() {

                // Selection binds the model into the local view, while a finished load is only
                // passed on to the caller's ModelCallback.
                @Override
                public void onModelSelected(DataSingleVirtualModel model) {
                    super.onModelSelected(model);
                    if (virtualView != null) {
                        virtualView.bindModel(model);
                    }
                }

                @Override
                public void onModelLoaded(DataSingleVirtualModel model) {
                    if (callback != null) {
                        callback.onModelSelected(model);
                    }
                }
            });
        }
    }

    /**
     * Loads the given model and binds it locally when selected; unlike bindData, nothing is
     * reported to a ModelCallback.
     */
    public void showVirtualModel(DataSingleVirtualModel model) {
        VirtualModelLoader.getInstance().loadModel(model, new LiveRestCallbacks.ModelCallbackAdapter() {
            @Override
            public void onModelSelected(DataSingleVirtualModel model) {
                super.onModelSelected(model);
                if (virtualView != null) {
                    virtualView.bindModel(model);
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


    /**
     * Scales each page by 1 - 0.35 × |position|: the centered page (0) stays at 1, a page half off
     * (0.5) becomes 0.825, and a page one step away (±1) becomes 0.65.
     */
    class ScaleTransformer implements ViewPager.PageTransformer {
        private static final float SCALE_FACTOR = 0.65f;

        @Override
        public void transformPage(View view, float position) {
            final float scale;
            if (position < 0) {
                scale = 1 + (1 - SCALE_FACTOR) * position;
            } else {
                scale = 1 - (1 - SCALE_FACTOR) * position;
            }
            // 设置下缩放中心刚好使两张封面紧贴
            if (position < 0) {
                // Left pages shrink toward their right edge and right pages toward their left
                // edge, both around the vertical center.
                view.setPivotX(view.getWidth());
                view.setPivotY(view.getHeight() / 2);
            } else {
                view.setPivotX(0);
                view.setPivotY(view.getHeight() / 2);
            }
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
    }

    public void reset() {

    }

    /**
     * Receives the model reported by onModelLoaded in bindData.
     */
    public interface ModelCallback {
        void onModelSelected(DataSingleVirtualModel model);
    }
}
