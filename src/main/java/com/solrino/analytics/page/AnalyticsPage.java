/*
 * Empty marker interface: implementing it is the whole contract.
 */
package com.solrino.analytics.page;

public interface AnalyticsPage {
}
