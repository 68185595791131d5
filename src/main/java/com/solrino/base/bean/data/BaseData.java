package com.solrino.base.bean.data;

import java.io.Serializable;

/**
 * Description:数据类的基类
 */
public interface BaseData extends Serializable {
}
