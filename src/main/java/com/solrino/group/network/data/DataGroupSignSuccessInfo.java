package com.solrino.group.network.data;

import com.solrino.base.bean.data.BaseData;

/**
 * Result of a group check-in; hint is the text shown to the user.
 */
public class DataGroupSignSuccessInfo implements BaseData {

    private String hint;

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }
}
