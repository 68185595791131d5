/*
 * Package-private contract: isFuse returns true when a request to the URL should be blocked.
 */
package com.solrino.imsdk.core.refactor.post.http;

interface IFuse {
    boolean isFuse(String url);
}
