/*
 * A TextureView that draws the particle effect through UxForeEffRenderThread. init() registers the
 * view as its own listener and makes it non-opaque. Each time a surface becomes available, a new
 * render thread is created, sized and started. Size changes, particle commands and surface
 * destruction are forwarded to that thread.
 */
package com.solrino.uxglview.ForeEffect;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.util.Log;
import android.view.TextureView;

public class UxForeEffectView extends TextureView implements TextureView.SurfaceTextureListener {

    private UxForeEffectManager effectManager = null;
    private UxForeEffRenderThread mRenderThread = null;

    private int mSurfaceWidth;
    private int mSurfaceHeight;

    public UxForeEffectView(Context context) {
        this( context,null);
    }

    public UxForeEffectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UxForeEffectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Must run before the surface becomes available; otherwise no render thread is ever started.
     */
    public void init(){
        this.setSurfaceTextureListener( this );
        this.setOpaque(false);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        mSurfaceWidth = width;
        mSurfaceHeight = height;
        mRenderThread = new UxForeEffRenderThread( surface );
        mRenderThread.viewChanged(mSurfaceWidth,mSurfaceHeight);
        mRenderThread.start();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        mSurfaceWidth = width;
        mSurfaceHeight = height;
        if(mRenderThread != null)
        {
            mRenderThread.viewChanged(mSurfaceWidth,mSurfaceHeight);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if(mRenderThread != null)
        {
            mRenderThread.viewDestroy();
            mRenderThread.interrupt();
            Log.e("UxForeEffectView","onSurfaceTextureDestroyed");
        }
        return false;
    }

    public void onPause(){
        if( mRenderThread != null ){
            mRenderThread.viewPause();
        }
    }

    public void onResume(){
        Log.e("UxForeEffectView","onResume");
    }

    public void onDestroy(){

    }

    @Override
    protected void onDetachedFromWindow(){
        super.onDetachedFromWindow();
        // Releases the SurfaceTexture kept alive by returning false from
        // onSurfaceTextureDestroyed.
        if(getSurfaceTexture() != null){
            getSurfaceTexture().release();
        }
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * Builds a showParticle command for the given code, for example UxCommonInfo.UxParticleSnow,
     * and queues it to native code. It is ignored until a surface has been available.
     */
    public void ShowParticle( int type ){
        if(mRenderThread != null ){
            mRenderThread.dealCmd(UxCmdBuilder.ShowParticle( type ) );
        }
    }

    public void HideParticle(int type){
    }

    public void HideAllParticles(){

    }
}
