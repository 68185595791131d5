/*
 * Holds PK timing and icon settings in static fields that every caller shares. loadSettings reads
 * a JSON string from preferences, parses it and passes the result to applySettings, which
 * overwrites only the fields the settings supply. The getters return milliseconds, except
 * getKillExecSeconds. reset sets the icon list and three durations to null or -1, so settings must
 * be applied again before those values mean anything.
 */
package com.solrino.room.core.part;

import com.solrino.base.bean.data.DataPkSettings;
import com.solrino.base.bean.data.RandomMatchPkConfig;
import com.solrino.base.AppManager;
import com.solrino.base.utils.JsonUtils;
import com.solrino.base.utils.PrefsHelper;

import java.util.List;

/**
 * PK内部常量配置.
 */
public class PkConfig {

    /**
     * PK相关配置项
     */
    private static List<String> pkLevelIcons;
    private static long killExecDuration;

    /**
     * Defaults in milliseconds (30 s and 120 s). They stay in use until applySettings receives a
     * positive seconds value.
     */
    private static long onceAgainDuration = 30000L;
    private static long autoHangUpDuration = 120000L;

    /**
     * PK自动出击前，多少时间弹出出击倒计时
     */
    private static long killLeadDuration = 120000L;

    /**
     * 加载配置项
     */
    public static void loadSettings() {
        String settingsJson = (String) PrefsHelper.getValue(
                AppManager.getInstance().getContext(),
                "PrefsPkSettings", "");

        DataPkSettings dataPkSettings = JsonUtils.fromJson(settingsJson, DataPkSettings.class);

        applySettings(dataPkSettings);
    }

    public static void applySettings(DataPkSettings dataPkSettings) {
        // A null result leaves every field as it was.
        if (null == dataPkSettings) {
            return;
        }

        pkLevelIcons = dataPkSettings.getPkLevelIconList();
        killExecDuration = dataPkSettings.getPkKillExecDuration();

        RandomMatchPkConfig pkConfig = dataPkSettings.getRandomMatchPkConfig();

        // Without a random-match block, only the icons and the kill execution time change; the
        // three durations keep their earlier values.
        if (null == pkConfig) {
            return;
        }

        if (pkConfig.getOnceAgainButtonDurationAfterPkEnd() > 0) {
            // The server values are seconds, so 20 becomes 20000 ms. Zero or a negative value
            // keeps the previous duration.
            onceAgainDuration = pkConfig.getOnceAgainButtonDurationAfterPkEnd() * 1000;
        }

        if (pkConfig.getAutoHangUpDurationAfterPkEnd() > 0) {
            autoHangUpDuration = pkConfig.getAutoHangUpDurationAfterPkEnd() * 1000;
        }

        if (dataPkSettings.getPkKillStartDuration() > 0) {
            // Match length in minutes is converted to ms, then the kill start time is subtracted
            // as ms. A 5-minute match with 180000 gives 300000 - 180000 = 120000.
            killLeadDuration = pkConfig.getRandomMatchPkDuration() * 60 * 1000
                    - dataPkSettings.getPkKillStartDuration();
        }
    }

    public static List<String> getPkLevelIcons() {
        return pkLevelIcons;
    }

    public static int getKillExecSeconds() {
        // Integer division truncates: 15500 ms gives 15, and the -1 left by reset gives 0.
        return (int) (killExecDuration / 1000);
    }

    /**
     * 获取PK出击前，多少时间弹出出击倒计时
     *
     * @return PK剩余时间少于这个值才出出击倒计时
     */
    public static long getKillLeadDuration() {
        return killLeadDuration;
    }

    /**
     * 获得PK倒计时结束后，继续重新匹配按钮展示的时间
     */
    public static long getOnceAgainDuration() {
        return onceAgainDuration;
    }

    /**
     * PK结束后，自动挂断的时间
     */
    public static long getAutoHangUpDuration() {
        return autoHangUpDuration;
    }

    /**
     * 重置
     */
    public static void reset() {
        // Afterwards the kill-lead and once-again getters return -1 and getKillExecSeconds returns
        // 0, until settings are applied again.
        pkLevelIcons = null;

        killExecDuration = -1;
        onceAgainDuration = -1;
        killLeadDuration = -1;
    }
}
