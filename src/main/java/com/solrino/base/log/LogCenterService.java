/*
 * Forwards each received log entry, and the app start signal, from the LogCenterCallback hooks to
 * the shared LogReportManager instance, which is looked up again on every call.
 */
package com.solrino.base.log;

import com.solrino.base.bean.data.DataLogcenterM;
import com.solrino.base.user.LogCenterCallback;

/**
 * 日志中心服务: 把收到的日志交给 LogReportManager 上报. LogReportManager 在第一次使用时才创建
 * (它读取已初始化的 AppConfig).
 */
public class LogCenterService implements LogCenterCallback {

    @Override
    public void onLogReceived(DataLogcenterM dataLogcenterM) {
        LogReportManager.getInstance().addLog(dataLogcenterM);
    }

    @Override
    public void onStart() {
        LogReportManager.getInstance().onAppStart();
    }
}
