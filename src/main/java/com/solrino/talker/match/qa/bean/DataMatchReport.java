/*
 * Collects the fields of one match result report through a Builder and turns them into the JSON
 * array sent as report data. Callers create a Builder with the entry type, chain its setters, call
 * build, then call trans2ReportData on the result. Type is fixed once built, while the other
 * fields stay public and writable.
 */
package com.solrino.talker.match.qa.bean;

import com.google.gson.Gson;
import com.solrino.base.bean.data.BaseData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 匹配结果上报数据model
 */
public class DataMatchReport implements BaseData {

    /**
     * 入口类型，TO物种关注，OP首页列表，favorite喜欢
     */
    public final String type;
    /**
     * 匹配完成时间
     */
    public long time;

    /**
     * 观察者uid
     */
    public long viewerUid;
    /**
     * 被观察者uid
     */
    public long vieweeUid;

    /**
     * 小说id
     */
    public long novelId;

    /**
     * 匹配结果（0为未匹配，1为匹配成功，2为其他不成功情况）
     */
    public int result;
    /**
     * 用户选择的答案集合 String:题目id; integer：选项id
     */
    public List<Map<String, Integer>> answer;

    /**
     * Copies each builder field; answer keeps the builder's list reference, so later changes to
     * that list show in the report.
     */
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
     * Produces a one-element array holding an object with type and a data object of time,
     * viewerUid, vieweeUid, novelId, result and answer; answer is nested as a Gson string, so
     * [{"3": 1}] becomes the text [{"3":1}].
     */
    public JSONArray trans2ReportData() {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject dataJson = new JSONObject();
            dataJson.put("time", time);
            dataJson.put("viewerUid", viewerUid);
            dataJson.put("vieweeUid", vieweeUid);
            dataJson.put("novelId", novelId);
            dataJson.put("result", result);

            // Omitted only when setAnswer(null) was called, since the builder starts with an empty
            // list that serialises to [].
            if (null != answer) {
                dataJson.put("answer", new Gson().toJson(answer));
            }
            jsonObject.put("type", type);
            jsonObject.put("data", dataJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(jsonObject);
        return jsonArray;
    }


    public static class Builder implements BaseData {
        private final String type;
        private long time;
        private long viewerUid;
        private long vieweeUid;
        private long novelId;
        private int result;
        /**
         * Defaults to an empty list, so reports built without setAnswer still carry an answer
         * entry.
         */
        private List<Map<String, Integer>> answer = new ArrayList<>();

        /**
         * 上报时的类型
         *
         * @param type 类型
         */
        public Builder(String type) {
            this.type = type;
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

        /**
         * Each call makes a new report, but all of them share this builder's answer list.
         */
        public DataMatchReport build() {
            DataMatchReport report = new DataMatchReport(this);
            return report;
        }
    }
}
