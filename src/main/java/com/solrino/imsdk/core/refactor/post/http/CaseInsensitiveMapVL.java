package com.solrino.imsdk.core.refactor.post.http;

import java.util.List;
import java.util.TreeMap;

/**
 * Response headers keyed without regard to case.
 */
public class CaseInsensitiveMapVL extends TreeMap<String, List<String>> {

    private static final long serialVersionUID = 1L;

    public CaseInsensitiveMapVL() {
        super(String.CASE_INSENSITIVE_ORDER);
    }
}
