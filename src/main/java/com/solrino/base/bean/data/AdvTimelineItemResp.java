/*
 * Represents an advertisement card in a timeline: it reports item type and biz type -1, and takes
 * its content id from advInfoResp, falling back to 0 when that is null.
 */
package com.solrino.base.bean.data;

import com.solrino.base.bean.unitydata.TimelineItemResp;

import org.json.JSONObject;

public class AdvTimelineItemResp extends TimelineItemResp {

    public static final int ITEM_TYPE_ADV_CARD = -1;

    @Override
    public int getItemType() {
        return ITEM_TYPE_ADV_CARD;
    }

    @Override
    public int getBizType() {
        return -1;
    }

    @Override
    public long getContentId() {
        return advInfoResp != null ? advInfoResp.getAdvId() : 0;
    }

    @Override
    public JSONObject getExtraExpData() {
        return super.getExtraExpData();
    }
}
