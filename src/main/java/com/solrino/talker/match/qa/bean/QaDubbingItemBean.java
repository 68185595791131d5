/*
 * Holds one line for voice dubbing: the text, the recording's local path, URL and name, its
 * duration, and its answer options. The options are kept as a JSON array string. setOptionBean
 * writes that string with Gson, and getOptionBean reads it back with org.json into
 * QaDubbingItemOptionBean objects, so both sides must agree on the keys.
 */
package com.solrino.talker.match.qa.bean;

import com.google.gson.Gson;
import com.solrino.base.bean.data.BaseData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QaDubbingItemBean implements BaseData {
    private long contentId;
    private String content;
    private String dubbingPath;
    private String dubbingUrl;
    private String dubbingName;
    /**
     * JSON array text with the keys content, targetChapterId, targetChapterRank, targetType and
     * isMeet in each entry.
     */
    private String options;
    private long optionId;
    private int voiceDuration;

    public int getVoiceDuration() {
        return voiceDuration;
    }

    public void setVoiceDuration(int voiceDuration) {
        this.voiceDuration = voiceDuration;
    }

    public String getDubbingName() {
        return dubbingName;
    }

    public void setDubbingName(String dubbingName) {
        this.dubbingName = dubbingName;
    }

    public String getDubbingPath() {
        return dubbingPath;
    }

    public void setDubbingPath(String dubbingPath) {
        this.dubbingPath = dubbingPath;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDubbingUrl() {
        return dubbingUrl;
    }

    public void setDubbingUrl(String dubbingUrl) {
        this.dubbingUrl = dubbingUrl;
    }

    public String getOptions() {
        return options;
    }

    public void setOptions(String options) {
        this.options = options;
    }

    public long getContentId() {
        return contentId;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    public long getOptionId() {
        return optionId;
    }

    public void setOptionId(long optionId) {
        this.optionId = optionId;
    }

    /**
     * Parses options into a new list on each call. A JSONException, such as one from a missing
     * key, is caught and printed. The list returned then keeps only the entries parsed before it:
     * a failure in the third entry returns the first two.
     */
    public List<QaDubbingItemOptionBean> getOptionBean(){
        List<QaDubbingItemOptionBean> optionBeans = new ArrayList<>();

        try {
            JSONArray optionArray = new JSONArray(options);
            for (int i = 0;i<optionArray.length();i++){
                JSONObject opObject = (JSONObject) optionArray.get(i);
                QaDubbingItemOptionBean optionBean = new QaDubbingItemOptionBean();
                if(opObject != null){
                    optionBean.setContent(opObject.getString("content"));
                    optionBean.setTargetChapterId(opObject.getInt("targetChapterId"));
                    optionBean.setTargetChapterRank(opObject.getInt("targetChapterRank"));
                    optionBean.setTargetType(opObject.getInt("targetType"));
                    optionBean.setIsMeet(opObject.getInt("isMeet"));
                    optionBeans.add(optionBean);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return optionBeans;
    }

    /**
     * Replaces options with the Gson form of the list. Gson writes each private field under its
     * own name, which gives the keys getOptionBean reads. By default Gson leaves out null fields,
     * so an option whose content is null is written with no content key.
     */
    public void setOptionBean(List<QaDubbingItemOptionBean> optionBeans){
        Gson gson = new Gson();
        options = gson.toJson(optionBeans);
    }
}
