/*
 * Builds one event report and turns it into JSON. A Builder, created with the event code that
 * becomes type, collects the ids, time, result and answer, and build() copies them into public
 * fields. trans2ReportData() then wraps these values as an array holding one object with type and
 * data keys, and encodes answer with Gson.
 */
package com.solrino.base.bean.data;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataMatchReport implements BaseData {


    public long time;
    public long viewerUid;
    public long vieweeUid;
    public long novelId;
    public int result;
    public List<Map<String, Integer>> answer;
    /**
     * Fixed at construction from the builder's event code, while the other fields stay public and
     * writable.
     */
    public final String type;

    private DataMatchReport(Builder builder) {
        type = builder.type;
        time = builder.time;
        viewerUid = builder.viewerUid;
        vieweeUid = builder.vieweeUid;
        novelId = builder.novelId;
        result = builder.result;
        answer = builder.answer;
    }


    /**
     * Returns a one-element array. If a put throws JSONException, the stack trace is printed and
     * the partly filled object is still returned, possibly without type or data.
     */
    public JSONArray trans2ReportData() {
        JSONObject topObject = new JSONObject();
        try {
            JSONObject object = new JSONObject();

            object.put("time", time);
            object.put("viewerUid", viewerUid);
            object.put("vieweeUid", vieweeUid);
            object.put("novelId", novelId);
            object.put("result", result);
            // Adds answer as a string of JSON text from Gson, not as a nested JSONArray, so
            // receivers must parse it a second time. A null answer leaves the key out.
            if (null != answer) {
                String answerJson = new Gson().toJson(answer);
                object.put("answer", answerJson);
            }
            topObject.put("type", type);
            topObject.put("data", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONArray topArray = new JSONArray();
        topArray.put(topObject);
        return topArray;
    }


    public static class Builder implements BaseData {
        private long time;
        private long viewerUid;
        private long vieweeUid;
        private long novelId;
        private int result;
        /**
         * Starts as an empty list, so a report built without setAnswer carries the text "[]".
         * setAnswer(null) makes the answer key disappear instead.
         */
        private List<Map<String, Integer>> answer = new ArrayList<>();

        private final String type;

        /**
         * Stores eventCode as type without a null check.
         */
        public Builder(String eventCode) {
            this.type = eventCode;
        }

        public Builder setTime(long time) {
            this.time = time;
            return this;
        }

        public Builder setViewerUid(long viewerUid) {
            this.viewerUid = viewerUid;
            return this;
        }

        public Builder setVieweeUid(long vieweeUid) {
            this.vieweeUid = vieweeUid;
            return this;
        }

        public Builder setNovelId(long novelId) {
            this.novelId = novelId;
            return this;
        }

        public Builder setResult(int result) {
            this.result = result;
            return this;
        }

        public Builder setAnswer(List<Map<String, Integer>> answer) {
            this.answer = answer;
            return this;
        }

        public DataMatchReport build() {
            return new DataMatchReport(this);
        }
    }
}
