package com.solrino.uxglview;

/**
 * 图片特效动画：在 duration 毫秒内透明度由 fromAlpha 变到 toAlpha，缩放由 fromScale 变到 toScale
 */
public class UxAnimation {

    public long duration = 500;
    public float fromAlpha = 0f;
    public float toAlpha = 1f;
    public float fromScale = 1f;
    public float toScale = 1f;
}
