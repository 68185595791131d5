/*
 * Empty BaseData type that declares no fields or methods of its own.
 */
package com.solrino.base.bean.data;

public class DataNovelVariable implements BaseData {
}
