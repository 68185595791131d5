/*
 * Holds one FrameLayout, set once in the constructor and never reassigned.
 */
package com.solrino.room.core.part.view;

import android.widget.FrameLayout;

public class ContainerHolder {

    public final FrameLayout container;

    public ContainerHolder(FrameLayout container) {
        this.container = container;
    }
}
