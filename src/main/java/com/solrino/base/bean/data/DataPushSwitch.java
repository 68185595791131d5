/*
 * Read-only push settings: three int switch values and a list of interaction switches, each entry
 * holding one boolean status.
 */
package com.solrino.base.bean.data;

import java.util.List;

/**
 * 推送开关设置
 */
public class DataPushSwitch implements BaseData {
    private int followLetterSwitch;
    private int followLetterSwitchLevel;
    private int levelTabSwitch;
    private List<DataPushSwitch.InteractListBean> interactList;

    public int getFollowLetterSwitch() {
        return followLetterSwitch;
    }

    public int getFollowLetterSwitchLevel() {
        return followLetterSwitchLevel;
    }

    public int getLevelTabSwitch() {
        return levelTabSwitch;
    }

    public List<DataPushSwitch.InteractListBean> getInteractList() {
        return interactList;
    }

    /**
     * Interaction switch entry; isStatus() returns false when status was never set.
     */
    public static class InteractListBean implements BaseData {
        private boolean status;

        public boolean isStatus() {
            return status;
        }
    }
}
