/*
 * Wraps SnowHandle as a BaseFilter: the constructor builds the native filter from a path, and
 * init, setSize, draw and onDestroy each forward to one native call, with draw always returning 0.
 */
package com.dralenia.filterlib.filter.snow;

import com.dralenia.filterlib.filter.base.BaseFilter;

public class SnowFilter extends BaseFilter {

    private SnowHandle handle = new SnowHandle();

    public SnowFilter(String path) {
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
        return 0;
    }

    @Override
    protected void onDestroy() {
        handle.release();
    }
}
