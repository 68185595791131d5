/*
 * Reuses DataColumnInfo unchanged under a separate type name.
 */
package com.solrino.base.bean.data;

public class DataMyOtherColumnBean extends DataColumnInfo {
}
