/*
 * Sizes a TextureView to the video's aspect ratio under the process-wide ScaleHelper mode, turns
 * it by a stored angle and applies an optional transform matrix. setVideoSize requests layout at
 * once. setRotationAngle and setTransformMatrix only store their values until refreshLayout or
 * refreshView applies them. onMeasure records the size it picks in viewWidth and viewHeight for
 * the getters.
 */
package com.solrino.gsylibrarysource.render.view;

import android.content.Context;
import android.graphics.Matrix;
import android.view.TextureView;
import android.view.View;

import com.solrino.gsylibrarysource.utils.ScaleHelper;

/**
 * The picture of a player view: lays itself out for the video size and the scale mode
 * (ScaleHelper), turns by the rotation angle and takes an extra transform (mirroring).
 */
public class GSYTextureView extends TextureView {

    private int videoWidth;
    private int videoHeight;
    private int rotationAngle;
    private int viewWidth;
    private int viewHeight;
    private Matrix transformMatrix;
    private int screenOrientation;

    public GSYTextureView(Context context) {
        super(context);
    }

    public void setVideoSize(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        requestLayout();
    }

    /**
     * The screen orientation the picture is laid out for (Configuration.ORIENTATION_*).
     */
    public void setScreenOrientation(int orientation) {
        if (screenOrientation != orientation) {
            screenOrientation = orientation;
            requestLayout();
        }
    }

    public int getRotationAngle() {
        return rotationAngle;
    }

    public void setRotationAngle(int rotationAngle) {
        this.rotationAngle = rotationAngle;
    }

    /**
     * Applies the rotation angle and measures again.
     */
    public void refreshLayout() {
        setRotation(rotationAngle);
        requestLayout();
    }

    public int getViewWidth() {
        return viewWidth;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    public void setTransformMatrix(Matrix matrix) {
        this.transformMatrix = matrix;
    }

    /**
     * Applies the transform set by setTransformMatrix.
     */
    public void refreshView() {
        if (transformMatrix != null) {
            setTransform(transformMatrix);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpec = widthMeasureSpec;
        int heightSpec = heightMeasureSpec;
        // A quarter turn such as 90 or 270 swaps the specs, because the view is measured in its
        // unrotated frame and then turned on screen.
        if (rotationAngle % 180 != 0) {
            widthSpec = heightMeasureSpec;
            heightSpec = widthMeasureSpec;
        }
        // getDefaultSize uses the video dimension only for an UNSPECIFIED spec; otherwise it takes
        // the size the parent offers.
        int width = View.getDefaultSize(videoWidth, widthSpec);
        int height = View.getDefaultSize(videoHeight, heightSpec);
        int showType = ScaleHelper.getShowType();
        float ratio = 0f;
        if (showType == ScaleHelper.SCREEN_TYPE_16_9) {
            ratio = 16f / 9f;
        } else if (showType == ScaleHelper.SCREEN_TYPE_4_3) {
            ratio = 4f / 3f;
        } else if (videoWidth > 0 && videoHeight > 0) {
            ratio = (float) videoWidth / videoHeight;
        }
        // Example in the default fit mode, with a 1080x1080 view and a 1920x1080 video (ratio
        // about 1.78): the view is not wider, so height becomes 1080/1.78 = 607 and the picture is
        // letterboxed. SCREEN_TYPE_FULL flips the test and gives width of about 1920, so the
        // picture overflows and is cropped. SCREEN_MATCH_FULL or an unknown ratio keeps the
        // offered size.
        if (showType != ScaleHelper.SCREEN_MATCH_FULL && ratio > 0 && width > 0 && height > 0) {
            boolean wider = (float) width / height > ratio;
            if (showType == ScaleHelper.SCREEN_TYPE_FULL ? !wider : wider) {
                width = (int) (height * ratio);
            } else {
                height = (int) (width / ratio);
            }
        }
        viewWidth = width;
        viewHeight = height;
        setMeasuredDimension(width, height);
    }
}
