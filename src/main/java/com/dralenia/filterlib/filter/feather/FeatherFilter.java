/*
 * Wraps FeatherHandle as a BaseFilter: the constructor creates the native filter from a path, and
 * init, setSize, draw and destroy each forward to the matching native call.
 */
package com.dralenia.filterlib.filter.feather;

import android.util.Log;

import com.dralenia.filterlib.filter.base.BaseFilter;

public class FeatherFilter extends BaseFilter {

    private FeatherHandle handle = new FeatherHandle();

    public FeatherFilter(String path) {
        handle.createFilter(path);
    }

    @Override
    public void init() {
        handle.init();
    }

    @Override
    public void setSize(int width, int height) {
        handle.onInputSizeChanged(width, height);
    }

    @Override
    public int draw(int texture) {
        // Writes an error-level log line on every frame drawn.
        Log.e("Avery", "Yumao drawFrame");
        handle.drawFrame(texture);
        return 0;
    }

    @Override
    public void destroy() {
        handle.release();
    }
}
