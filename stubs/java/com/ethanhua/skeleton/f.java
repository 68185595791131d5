/*
 * Stand-in for the Skeleton library's SkeletonScreen (com.ethanhua:skeleton, R8-renamed to
 * com.ethanhua.skeleton.f), which no registry serves: a placeholder screen that can be hidden
 * (b() = hide).
 */
package com.ethanhua.skeleton;

public interface f {
    void b();
}
