/*
 * Filter stage: it draws from a source texture, returns the result texture, and release frees the
 * stage.
 */
package com.solrino.uxglview.picedit.filters;

public interface ImageFilter {
    int drawToTexture(int texID,int srcWidth,int srcHeight);
    void release();
}
