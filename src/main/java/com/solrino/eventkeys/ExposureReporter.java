/*
 * Sends exposure and click reports for content objects. Each call turns one BaseExposureData into
 * one DataExposureContent, merging the data's own extra JSON with any extra map passed in. It then
 * sends a one-element list through ApiRequests with the business type and no callback.
 */
package com.solrino.eventkeys;

import com.solrino.base.bean.data.BaseExposureData;
import com.solrino.base.bean.data.DataExposureContent;
import com.solrino.base.bean.data.DataExposureList;
import com.solrino.base.network.ApiRequests;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 *用于埋点曝光上报
 */
public class ExposureReporter {

    /**
     * Click report of a content on a page: the page name goes with the data as "page".
     */
    public static void reportClick(String eventKey, String pageName, BaseExposureData data) {
        Map<String, Object> extra = new java.util.HashMap<>();
        // The page name travels in the extra data under "page", and the business type is the
        // data's own type as text, so reportClick needs no bizType argument.
        extra.put("page", pageName);
        report(eventKey, data == null ? null : String.valueOf(data.getBizType()), data, extra);
    }

    /**
     * 曝光上报
     * @param eventKey 事件key
     * @param bizType  业务类型
     * @param data 实体类实现BaseExposureData接口，传入实体类
     */
    public static void report(String eventKey, String bizType, BaseExposureData data){
        report(eventKey, bizType, data, null);
    }

    /**
     * 曝光上报
     * @param eventKey 事件key
     * @param bizType 业务类型
     * @param data 实体类实现BaseExposureData接口，传入实体类
     * @param extraExpData 额外上报字段
     */
    public static void report(String eventKey, String bizType, BaseExposureData data, Map<String,Object> extraExpData){
        if(data == null){
            return;
        }
        JSONObject defaultExtraExpData = data.getExtraExpData();
        if(extraExpData != null){
            try {
                // The merge writes into the JSON object the data returns, and creates a new one
                // only when the data has none; an extra key that already exists there is
                // overwritten.
                if(defaultExtraExpData == null){
                    defaultExtraExpData = new JSONObject();
                }
                for (String key:extraExpData.keySet()){
                    defaultExtraExpData.put(key,extraExpData.get(key));
                }
            } catch (JSONException e) {
                // A JSONException stops the merge at that key; keys added before it stay, and the
                // report is still sent.
                e.printStackTrace();
            }
        }
        // With no extra data at all, the content carries null instead of an empty JSON object.
        String rawExpData = defaultExtraExpData == null ? null:defaultExtraExpData.toString();
        DataExposureContent content = new DataExposureContent(data.getBizType(),data.getContentId(),rawExpData);
        content.setEventKey(eventKey);
        send(content, bizType);
    }

    /**
     * 发送曝光数据
     * @param content 曝光写入数据实体类
     * @param biz_type 业务类型
     */
    private static void send(DataExposureContent content, String biz_type) {
        List<DataExposureContent> exposureContentList = new ArrayList<>(1);
        exposureContentList.add(content);
        DataExposureList exposureList = new DataExposureList();
        exposureList.setExposureContent(exposureContentList);
        ApiRequests.getInstance().reportExposure(exposureList,biz_type,null);
    }
}
