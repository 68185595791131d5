/*
 * Implements TagSelectListener with empty callbacks, so both selection events are silently
 * ignored.
 */
package com.solrino.base.view.tag;

public class EmptyTagSelectListener<T> implements TagSelectListener<T> {

    @Override
    public void onClearSelection() {

    }

    @Override
    public void onItemSelectChanged(int position, boolean select) {

    }
}
