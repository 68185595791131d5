/*
 * Mutable settings holder read by ImageLoader: each setter changes this object and returns it for
 * chaining. The package-private getters are what applyOptions, show and the notify helpers read.
 * Zero values mean unset, so a fresh object asks for no placeholder, size, crop, blur or fade,
 * with loading enabled.
 */
package com.solrino.base.imageloader;

import com.solrino.base.image.ImageInfoListener;

/**
 * 图片加载参数：占位图、圆角/圆形、目标尺寸、模糊、渐显时长和加载回调。设置方法返回自身，可链式调用。
 */
public class ImageOptions {

    /** 封面图：居中裁剪，带渐显。 */
    public static final ImageOptions COVER = new ImageOptions().setAnimDuration(300);

    /**
     * 0 means no placeholder; any other value is also used as the error image.
     */
    private int placeholder;
    private int radius;
    /**
     * When true, this takes precedence over radius.
     */
    private boolean circle;
    private int width;
    private int height;
    /**
     * Caps on width and height, applied by the getters; 0 means no cap.
     */
    private int maxWidth;
    private int maxHeight;
    private int blurRadius;
    private int blurSampling;
    private int animDuration;
    /**
     * Defaults to true; false makes show display the placeholder instead of loading.
     */
    private boolean enabled = true;
    private ImageLoadListener loadListener;
    private ImageInfoListener infoListener;

    public static ImageOptions create() {
        return new ImageOptions();
    }

    public static ImageOptions builder() {
        return new ImageOptions();
    }

    public static ImageOptions newBuilder() {
        return new ImageOptions();
    }

    public static ImageOptions getInstance() {
        // Unlike ImageLoader.getInstance, this returns a new object on each call.
        return new ImageOptions();
    }

    public ImageOptions placeholder(int resId) {
        this.placeholder = resId;
        return this;
    }

    /** 占位图, animated 为 true 时渐显. */
    public ImageOptions placeholder(int resId, boolean animated) {
        // Sets the placeholder, then sets animDuration to 300 or 0 through setAnimated.
        return placeholder(resId).setAnimated(animated);
    }

    public ImageOptions setPlaceholder(int resId) {
        return placeholder(resId);
    }

    public ImageOptions withPlaceholder(int resId) {
        return placeholder(resId);
    }

    /** 圆角半径，单位像素。 */
    public ImageOptions radius(int radius) {
        this.radius = radius;
        return this;
    }

    public ImageOptions circleRadius(int radius) {
        // Sets only the corner radius; it does not turn on circle.
        return radius(radius);
    }

    public ImageOptions cornerRadius(int radius) {
        return radius(radius);
    }

    public ImageOptions setRadius(int radius) {
        return radius(radius);
    }

    public ImageOptions setCornerRadius(int radius) {
        return radius(radius);
    }

    public ImageOptions roundRadius(int radius) {
        return radius(radius);
    }

    /** 圆角：两个半径取较大值。 */
    public ImageOptions setCorner(int radius, int otherRadius) {
        // For example, setCorner(8, 12) gives a radius of 12 px.
        return radius(Math.max(radius, otherRadius));
    }

    /** true 时渐显（300ms）。 */
    public ImageOptions setAnimated(boolean animated) {
        return setAnimDuration(animated ? 300 : 0);
    }

    public ImageOptions setOption(boolean animated) {
        return setAnimated(animated);
    }

    /** Glide 自动识别 gif，这里无需设置。 */
    public ImageOptions setSupportGif(boolean supportGif) {
        // The argument is ignored.
        return this;
    }

    public ImageOptions setCircle(boolean circle) {
        this.circle = circle;
        return this;
    }

    /** 目标尺寸，单位像素。 */
    public ImageOptions size(int width, int height) {
        // Both values must be above 0 for ImageLoader to resize; setting only one leaves the size
        // to Glide.
        this.width = width;
        this.height = height;
        return this;
    }

    public ImageOptions setSize(int width, int height) {
        return size(width, height);
    }

    public ImageOptions sized(int width, int height) {
        return size(width, height);
    }

    public ImageOptions resize(int width, int height) {
        return size(width, height);
    }

    /** 尺寸上限，目标尺寸超过时按上限加载。 */
    public ImageOptions setMaxSize(int maxWidth, int maxHeight) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        return this;
    }

    /** 高斯模糊：radius 为模糊半径，sampling 为先缩小的倍数。 */
    public ImageOptions blur(int radius, int sampling) {
        // Used only when radius is above 0; the blur treats a sampling below 1 as 1.
        this.blurRadius = radius;
        this.blurSampling = sampling;
        return this;
    }

    /** 渐显动画时长（毫秒），0 为不渐显。 */
    public ImageOptions setAnimDuration(int duration) {
        // Used as the cross-fade length in ms by show only; load(Context, ...) adds no transition.
        this.animDuration = duration;
        return this;
    }

    /** false 时不加载，只显示占位图。 */
    public ImageOptions enable(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public ImageOptions setListener(ImageLoadListener listener) {
        this.loadListener = listener;
        return this;
    }

    public ImageOptions setLoadListener(ImageLoadListener listener) {
        return setListener(listener);
    }

    /**
     * Overload chosen by parameter type: this one stores the info listener, which receives the
     * image size, not the load listener.
     */
    public ImageOptions setLoadListener(ImageInfoListener listener) {
        this.infoListener = listener;
        return this;
    }

    int getPlaceholder() {
        return placeholder;
    }

    int getRadius() {
        return radius;
    }

    boolean isCircle() {
        return circle;
    }

    int getWidth() {
        // Each side is capped on its own, so the aspect ratio can change: 800 x 400 with a 500 x
        // 500 cap becomes 500 x 400.
        return maxWidth > 0 && width > maxWidth ? maxWidth : width;
    }

    int getHeight() {
        return maxHeight > 0 && height > maxHeight ? maxHeight : height;
    }

    int getBlurRadius() {
        return blurRadius;
    }

    int getBlurSampling() {
        return blurSampling;
    }

    int getAnimDuration() {
        return animDuration;
    }

    boolean isEnabled() {
        return enabled;
    }

    ImageLoadListener getLoadListener() {
        return loadListener;
    }

    ImageInfoListener getInfoListener() {
        return infoListener;
    }
}
