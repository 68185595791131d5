/*
 * Same as ItemSpaceDecoration with nothing added; all arguments go straight to its constructor.
 */
package com.solrino.base.view.decoration;

/**
 * 条目之间的间隔（像素），用 color 填充；同 ItemSpaceDecoration。
 */
public class SpacingItemDecoration extends ItemSpaceDecoration {

    public SpacingItemDecoration(int orientation, int space, int color) {
        super(orientation, space, color);
    }
}
