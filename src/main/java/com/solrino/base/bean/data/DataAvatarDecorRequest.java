package com.solrino.base.bean.data;

import java.util.List;

/**
 * 保存头像挂件的请求体: the decoration ids and the status to set (1 wears them, 0 takes them off).
 */
public class DataAvatarDecorRequest implements BaseData {

    private static final int STATUS_SELECTED = 1;

    private List<Long> dataList;
    private int status;
    /**
     * Grid index of the decoration that the request is for; kept on the client only, so it is
     * not sent with the request.
     */
    public transient int position;

    public List<Long> getDataList() {
        return dataList;
    }

    public void setDataList(List<Long> dataList) {
        this.dataList = dataList;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * True when the request wears the decoration.
     */
    public boolean isSelectedStatus() {
        return status == STATUS_SELECTED;
    }
}
