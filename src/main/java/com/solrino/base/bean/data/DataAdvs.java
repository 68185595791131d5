/*
 * Wraps a list of DataAdv records in one public field, which is null until assigned.
 */
package com.solrino.base.bean.data;

import java.util.ArrayList;

public class DataAdvs implements BaseData {

    public ArrayList<DataAdv> list;
}
