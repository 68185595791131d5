/*
 * Each call builds a new sprite, so views never share one animator or one set of bounds.
 */
package com.solrino.room.mic.spinkit;

import com.solrino.room.mic.spinkit.sprite.Sprite;
import com.solrino.room.mic.spinkit.style.ThreeBounceGroup;

/**
 * 按样式创建加载动画。本应用只带了三点跳动（ThreeBounceGroup）这一种图元，所有样式都用它.
 */
public class SpriteFactory {

    private SpriteFactory() {
    }

    public static Sprite create(Style style) {
        return new ThreeBounceGroup();
    }
}
