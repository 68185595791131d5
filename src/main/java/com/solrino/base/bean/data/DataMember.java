package com.solrino.base.bean.data;

public class DataMember implements BaseData {
}
