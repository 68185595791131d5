/*
 * Supplies a page's analytics id and the id of its source page.
 */
package com.solrino.analytics.page;

public interface UxaPageProvider {
    String getUxaPageId();
    String getSourcePageId();
}
