/*
 * Wraps the list of novels with user info for a works list; the list is null until filled.
 */
package com.solrino.base.bean.data;

import java.util.List;

/**
 * 作品列表中的小说列表
 */
public class DataNovelList implements BaseData {
    private List<DataNovelDetailWithUserInfo> data;

    public List<DataNovelDetailWithUserInfo> getData() {
        return data;
    }
}
