package com.solrino.uxglview;

import android.graphics.Bitmap;

/**
 * 图片特效管理：显示图片、播放动画、显示/隐藏粒子，随页面生命周期暂停、恢复与销毁
 */
public interface IEffectManager {

    void setImage(Bitmap bitmap, boolean loop);

    void startAni(UxAnimation uxAnimation);

    void hideParticle();

    void pauseAni();

    void showImage(String bitmapPath, boolean loop);

    void showParticle();

    void stopRender();

    void cancelAni();

    void onPause();

    void onResume();

    void onDestroy();
}
