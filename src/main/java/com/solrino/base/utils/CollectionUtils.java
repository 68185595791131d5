/*
 * Null-safe emptiness check, so callers need no separate null test.
 */
package com.solrino.base.utils;

import java.util.Collection;

/**
 * 集合判空.
 */
public class CollectionUtils {

    private CollectionUtils() {
    }

    /** 集合不为 null 且至少有一个元素时返回 true. */
    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }
}
