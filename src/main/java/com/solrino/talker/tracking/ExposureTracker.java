/*
 * Reports that a content item was shown. It puts the item's business type, content id and optional
 * JSON extras into a DataExposureContent tagged with the event key. It then sends that content as
 * a one-element exposure list through ApiRequests under the given page id. Caller params are
 * merged into the item's extra JSON before it is turned into a string.
 */
package com.solrino.talker.tracking;

import com.solrino.base.bean.data.BaseExposureData;
import com.solrino.base.bean.data.DataExposureContent;
import com.solrino.base.bean.data.DataExposureList;
import com.solrino.base.network.ApiRequests;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ExposureTracker {
    public static void trackExposure(String eventKey, String srcPageId, BaseExposureData item) {

        trackExposure(eventKey, srcPageId, item, null);
    }

    public static void trackExposure(String eventKey, String srcPageId, BaseExposureData item, Map<String, Object> params) {
        if (item == null) {
            return;
        }
        DataExposureContent exposureContent;
        String exposureData = null;
        JSONObject json = item.getExtraExpData();
        // Param entries overwrite keys of the same name; a JSONException ends the merge at that
        // key, but the event is still sent with whatever was merged.
        if (params != null) {
            try {
                if (json == null) {
                    json = new JSONObject();
                }
                Set<String> keys = params.keySet();
                for (String key : keys) {
                    json.put(key, params.get(key));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (json != null) {
            exposureData = json.toString();

        }
        // With no item extras and no params, exposureData stays null.
        exposureContent = new DataExposureContent(item.getBizType(), item.getContentId(), exposureData);

        exposureContent.setEventKey(eventKey);
        sendExposure(exposureContent,srcPageId);
    }


    /**
     * Each call builds its own single-item list, so exposures are never batched here.
     */
    private static void sendExposure(DataExposureContent expContent,String pageId) {
        List<DataExposureContent> list = new ArrayList<>(1);
        list.add(expContent);

        DataExposureList exposureList = new DataExposureList();
        exposureList.setExposureContent(list);
        ApiRequests.getInstance().reportExposure(exposureList, pageId, null);
    }
}
