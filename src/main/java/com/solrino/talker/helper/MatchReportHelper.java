/*
 * Builds a "story_match" report as a JSONArray with buildReport and sends it to the server with
 * uploadReport. The outcome is only logged and never returned to the caller.
 */
package com.solrino.talker.helper;

import com.solrino.base.log.AppLog;
import com.solrino.base.network.ResponseCallback;
import com.solrino.talker.match.qa.bean.DataMatchReport;
import com.solrino.talker.match.qa.bean.ResponseDataReport;
import com.solrino.talker.qa.TalkerQaService;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 报告上传工具类
 */
public class MatchReportHelper {
    private static final String TAG = MatchReportHelper.class.getSimpleName();

    public static void uploadReport(JSONArray content) {

        // A null report is dropped without making a network request.
        if (content == null) {
            return;
        }

        TalkerQaService.getInstance().reportData(content, new ResponseCallback<ResponseDataReport>() {
            @Override
            public void completed(ResponseDataReport entityResp) {
                AppLog.logLiveCommon(TAG, "上报数据成功");
            }

            @Override
            public void failure(Throwable error) {
                AppLog.logLiveCommon(TAG, "上报数据失败\n" + error.getMessage());
            }

            @Override
            public boolean isDealErrorCode(int errorCode, String message) {
                return true;
            }
        });
    }

    /**
     * 构建上报数据
     */
    public static JSONArray buildReport(long talkerId, long novelId, int result, List<Map<String, Integer>> answer) {
        // The time is stamped when the report is built, not when it is uploaded. The viewer id is
        // read from LoginInfo at that same moment.
        DataMatchReport buildReport = new DataMatchReport.Builder("story_match")
                // 设置时间
                .setTime(System.currentTimeMillis())
                // 设置匹配人id
                .setViewerUid(LoginInfo.getInstance().getUid())
                // 设置被匹配人id
                .setVieweeUid(talkerId)
                // 设置小说id
                .setNovelId(novelId)
                // 匹配结果
                .setResult(result)
                // 答案数据
                .setAnswer(answer).build();
        // Converts the built report into the JSONArray form that uploadReport expects.
        return buildReport.trans2ReportData();
    }
}
