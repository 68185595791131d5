/*
 * Immutable holder for two values of independent types, readable through the public final fields
 * or through the getters.
 */
package com.solrino.base.utils;

/**
 * 两个值的组合.
 */
public class Pair<F, S> {

    public final F first;
    public final S second;

    public Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }

    public F getFirst() {
        return first;
    }

    public S getSecond() {
        return second;
    }
}
