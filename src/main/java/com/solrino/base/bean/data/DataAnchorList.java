/*
 * Empty BaseData type; it carries no fields or methods.
 */
package com.solrino.base.bean.data;

public class DataAnchorList implements BaseData {
}
