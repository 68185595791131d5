/*
 * Holds a list of SettingsBean entries. Each pairs an anchorId and nickname with a switcher flag.
 */
package com.solrino.base.bean.data;

import java.util.List;

/**
 * 主播开播提醒开关列表
 */
public class DataAnchorSwitchList implements BaseData {
    private List<DataAnchorSwitchList.SettingsBean> settings;

    public List<DataAnchorSwitchList.SettingsBean> getSettings() {
        return settings;
    }

    public static class SettingsBean implements BaseData {
        private String nickname;
        private boolean switcher;
        private long anchorId;

        public String getNickname() {
            return nickname;
        }

        public boolean isSwitcher() {
            return switcher;
        }

        /**
         * switcher is the only field here with a setter, so an entry's flag can change in place
         * after parsing without rebuilding the list.
         */
        public void setSwitcher(boolean switcher) {
            this.switcher = switcher;
        }

        public long getAnchorId() {
            return anchorId;
        }
    }
}
