/*
 * Empty BaseData type with no fields or methods of its own.
 */
package com.solrino.base.bean.data;

public class DataQuestionShareDetail implements BaseData {
}
