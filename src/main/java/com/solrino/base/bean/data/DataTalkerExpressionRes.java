/*
 * Public list of DataMakeFacePendant entries, assigned directly and null until set.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataTalkerExpressionRes implements BaseData{

    public List<DataMakeFacePendant> list;
}
