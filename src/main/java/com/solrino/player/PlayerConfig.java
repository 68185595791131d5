package com.solrino.player;

import android.content.Context;

/**
 * Decoder settings for the players built by hand for outer links. The values are the player's
 * defaults: software decoding, no OpenSL ES, the default pixel format (empty = SDL_FCC_RV32).
 */
public class PlayerConfig {

    private final Context context;

    public PlayerConfig(Context context) {
        this.context = context;
    }

    public boolean isMediaCodecEnabled() {
        return false;
    }

    public boolean isAutoRotateEnabled() {
        return false;
    }

    public boolean isAutoRotate() {
        return isAutoRotateEnabled();
    }

    public boolean isOpenSLESEnabled() {
        return false;
    }

    public boolean isOpenSLES() {
        return isOpenSLESEnabled();
    }

    public String getPixelFormat() {
        return "";
    }

    public String getOverlayFormat() {
        return getPixelFormat();
    }
}
