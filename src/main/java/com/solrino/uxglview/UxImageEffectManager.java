/*
 * Implements IEffectManager by forwarding to one UxEffectRender built on the given SurfaceTexture:
 * view size, image, clearing, animation start and the pause, resume and destroy lifecycle.
 * hideParticle, pauseAni, showImage, showParticle, stopRender and cancelAni have empty bodies
 * here.
 */
package com.solrino.uxglview;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;

public class UxImageEffectManager implements IEffectManager {
    private UxEffectRender uxEffectRender = null;

    public UxImageEffectManager(SurfaceTexture surface) {
        uxEffectRender = new UxEffectRender(surface);
    }

    /**
     * view发生变化
     */
    public void viewChanged(int width, int height) {
        uxEffectRender.viewChanged(width, height);
    }

    /**
     * 设置显示图片
     *
     */
    @Override
    public void setImage(Bitmap bitmap,boolean m_loop) {
        uxEffectRender.SetImage(bitmap,m_loop);
    }

    /**
     * 清屏
     */
    public void clearCanvas() {
        uxEffectRender.ClearCanvas();
    }

    /**
     * 绘制动画
     *
     * @param uxAnimation
     */
    @Override
    public void startAni(UxAnimation uxAnimation) {
        uxEffectRender.StartAni(uxAnimation);
    }

    @Override
    public void hideParticle() {
    }

    @Override
    public void pauseAni() {
    }

    @Override
    public void showImage(String bitmapPath, boolean loop) {
    }

    @Override
    public void showParticle() {
    }

    @Override
    public void stopRender() {
    }

    @Override
    public void cancelAni(){

    }

    /**
     * Releases the renderer's resources before pausing it.
     */
    @Override
    public void onPause() {
        if(uxEffectRender != null) {
            uxEffectRender.onReleaseRes();
        }
        uxEffectRender.onPause();
    }

    @Override
    public void onResume() {
        uxEffectRender.onResume();
    }

    /**
     * Drops the renderer reference; nothing in this class creates a new one afterwards.
     */
    @Override
    public void onDestroy() {
        uxEffectRender.onDestroy();
        uxEffectRender = null;
    }
}
