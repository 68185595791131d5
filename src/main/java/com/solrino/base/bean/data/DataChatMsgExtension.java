/*
 * Empty class implementing BaseData, with no fields or behavior of its own.
 */
package com.solrino.base.bean.data;

public class DataChatMsgExtension implements BaseData {
}
