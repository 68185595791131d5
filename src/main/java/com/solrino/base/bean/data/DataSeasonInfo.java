/*
 * Empty BaseData type; no fields or methods are declared.
 */
package com.solrino.base.bean.data;

public class DataSeasonInfo implements BaseData {
}
