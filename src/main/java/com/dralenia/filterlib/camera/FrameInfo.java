/*
 * Groups a texture id with its dimensions and a mirrored flag.
 */
package com.dralenia.filterlib.camera;

public class FrameInfo {
    public int textureId;
    public int width;
    public int height;
    public boolean mirrored;
}
