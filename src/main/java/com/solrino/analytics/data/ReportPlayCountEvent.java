package com.solrino.analytics.data;

/**
 * JSON body of the offline play report of a radio drama set (ApiService.setOfflinePlay): the
 * tracking events played while offline.
 */
public class ReportPlayCountEvent extends AnalyticsEventList {
}
