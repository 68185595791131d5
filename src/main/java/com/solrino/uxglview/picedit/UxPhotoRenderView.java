/*
 * Shows a camera preview or a still image on a TextureView by creating a UxPhotoRender once the
 * surface exists and handing it the SurfaceTexture and size. The mode comes from the cammode XML
 * attribute, which is read once in the constructor. Control calls (switchCamera, toggleTorch,
 * takePicture, onPause, onResume, setFilter) and every touch event are forwarded to that render.
 * Each of them does nothing while the render is still null, that is, before
 * onSurfaceTextureAvailable has run. showImg instead records the path so it can be applied when
 * the render is created.
 */
package com.solrino.uxglview.picedit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;

import com.solrino.uxglview.R;

public class UxPhotoRenderView extends TextureView implements TextureView.SurfaceTextureListener, View.OnTouchListener {
    private UxPhotoRender cameraRender = null;
    /**
     * True selects camera mode and false selects image mode; it is set only from the XML
     * attribute, so it cannot change after construction.
     */
    private boolean camMode = true;//默认摄像头方式

    /**
     * Last path given to showImg, kept so the image can be applied if the render is created after
     * that call.
     */
    private String imgPath = "";

    public UxPhotoRenderView(Context context) {
        this(context,null);
    }

    public UxPhotoRenderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UxPhotoRenderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
        setSurfaceTextureListener(this);
        setOnTouchListener(this);
        setClickable(true);
    }

    private void initAttrs(AttributeSet attrs) {
        TypedArray typedArray=getContext().obtainStyledAttributes(attrs, R.styleable.UxPhotoRenderView);
        camMode =  typedArray.getBoolean(R.styleable.UxPhotoRenderView_cammode,true);
        typedArray.recycle();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The render is built from the surface's size at this moment; onSurfaceTextureSizeChanged
        // does nothing, so later size changes are not passed on.
        cameraRender = new UxPhotoRender(getContext(), surface, camMode,width, height);
        if (!camMode) {
            cameraRender.setImage(imgPath);
        }
        cameraRender.start();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (cameraRender != null)
            cameraRender.release();
        // Returning false means TextureView does not release the SurfaceTexture itself;
        // onDetachedFromWindow releases it instead.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (getSurfaceTexture() != null) {
            getSurfaceTexture().release();
        }
    }

    /**
     * 切换前后置摄像头
     */
    public void switchCamera() {
        if (cameraRender != null) {
            cameraRender.switchCamera();
        }
    }

    /**
     * 闪光灯开关
     */
    public void toggleTorch() {
        if (cameraRender != null) {
            cameraRender.toggleTorch();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (cameraRender != null)
            cameraRender.onTouch(v,event);
        // Returning true consumes every event, so the view's own onTouchEvent does not run.
        return true;
    }

    public void takePicture(UxPhotoRender.TakePictureCallback callback) {
        if (cameraRender != null)
            cameraRender.takePicture(callback);

    }

    public void onPause() {
        if (cameraRender != null)
            cameraRender.onPause();
    }

    public void onResume() {
        if (cameraRender != null)
            cameraRender.onResume();
    }

    public void setFilter(int type,String path) {
        if (cameraRender != null) {
            cameraRender.setFilter(type,path);
        }
    }

    public void showImg(String path) {
        // the path is picked up when the surface becomes available, or handed to an existing render
        this.imgPath = path;
        if (cameraRender != null && !camMode) {
            cameraRender.setImage(path);
        }
    }
}
