/*
 * Stand-in for the Skeleton library's entry point Skeleton (com.ethanhua:skeleton, R8-renamed to
 * com.ethanhua.skeleton.d_2), which no registry serves: a(RecyclerView) = bind.
 */
package com.ethanhua.skeleton;

import androidx.recyclerview.widget.RecyclerView;

public class d_2 {
    public static RecyclerViewSkeletonScreen.Builder a(RecyclerView recyclerView) {
        return new RecyclerViewSkeletonScreen.Builder(recyclerView);
    }
}
