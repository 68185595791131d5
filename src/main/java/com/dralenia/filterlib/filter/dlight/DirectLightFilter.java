/*
 * Adapts the BaseFilter lifecycle to DLightHandle: the constructor creates the native filter from
 * a path, then init, setSize, draw and onDestroy each forward to one native call.
 */
package com.dralenia.filterlib.filter.dlight;

import com.dralenia.filterlib.filter.base.BaseFilter;

public class DirectLightFilter extends BaseFilter {

    private DLightHandle handle = new DLightHandle();

    public DirectLightFilter(String path) {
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
        handle.drawFrame(texture);
        // The native drawFrame result is dropped, so callers always receive 0.
        return 0;
    }

    @Override
    protected void onDestroy() {
        handle.release();
    }
}
