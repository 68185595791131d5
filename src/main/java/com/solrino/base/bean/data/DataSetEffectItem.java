package com.solrino.base.bean.data;

/**
 * PK 时间轴显示item bean类
 */
public class DataSetEffectItem {
    private static final String TAG = DataSetEffectItem.class.getSimpleName();
    /**
     * Stored as long, but the setter only accepts an int.
     */
    private long relativeTime; // 时间点
    private DataBackgroundEffect backgroundEffect; // 背景特效
    private DataForegroundEffect foregroundEffect; // 主体特效
    private DataParticleEffect particleEffect; //粒子特效

    /**
     * 获取时间点
     */
    public long getTime() {
        // The getter is named getTime, not getRelativeTime, so get/set pairs do not line up for
        // bean tools.
        return relativeTime;
    }

    /**
     * 获取背景特效
     * @return DataBackgroundEffect
     */
    public DataBackgroundEffect getBackgroundEffect() {
        return backgroundEffect;
    }

    /**
     * 获取主体特效
     * @return DataForegroundEffect
     */
    public DataForegroundEffect getForegroundEffect() {
        return foregroundEffect;
    }

    /**
     * 获取粒子特效
     */
    public DataParticleEffect getParticularEffect() {
        // The getter is named getParticularEffect, while the setter is setParticleEffect.
        return particleEffect;
    }

    /**
     * 设置时间点
     * @param relativeTime 时间点
     */
    public void setRelativeTime(int relativeTime) {
        // The int widens to long without loss.
        this.relativeTime = relativeTime;
    }

    /**
     * 设置背景特效
     * @param backgroundEffect 背景特效bean类
     */
    public void setBackgroundEffect(DataBackgroundEffect backgroundEffect) {
        this.backgroundEffect = backgroundEffect;
    }

    /**
     * 设置主体特效
     * @param foregroundEffect 主体特效bean类
     */
    public void setForegroundEffect(DataForegroundEffect foregroundEffect) {
        this.foregroundEffect = foregroundEffect;
    }

    /**
     * 设置粒子特效
     * @param particleEffect 粒子特效bean类
     */
    public void setParticleEffect(DataParticleEffect particleEffect) {
        this.particleEffect = particleEffect;
    }
}
