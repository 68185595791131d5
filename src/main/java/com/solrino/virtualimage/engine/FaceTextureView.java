/*
 * A TextureView set non-opaque at construction, so content behind it shows through transparent
 * pixels; every constructor ends in init. It records its touch listener because View has no public
 * getter for it, which lets FaceModelManager copy the listener onto a replacement view.
 */
package com.solrino.virtualimage.engine;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;

/**
 * Description: 用于显示面部、肢体渲染内容
 */
public class FaceTextureView extends TextureView {

    private static final String TAG = "ModelTextureView";

    private View.OnTouchListener touchListener;

    public FaceTextureView(Context context) {
        this(context, null);
    }

    public FaceTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FaceTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOpaque(false);
    }



    @Override
    public void setOnTouchListener(OnTouchListener l) {
        super.setOnTouchListener(l);
        touchListener = l;
    }

    public View.OnTouchListener getOnTouchListener() {
        return touchListener;
    }
}
