/*
 * Empty BaseData type; it declares no fields or methods of its own.
 */
package com.solrino.base.bean.data;

public class DataRequestStoryContentListBean implements BaseData {
}
