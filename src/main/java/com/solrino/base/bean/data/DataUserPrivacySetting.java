package com.solrino.base.bean.data;

import java.util.List;

/**
 * 用户隐私设置: one switch per type.
 */
public class DataUserPrivacySetting implements BaseData {

    /**
     * 进直播间隐身, 榜单隐身
     */
    public static final int TYPE_DEFAULT_CLOAKING = 1;
    public static final int TYPE_RANK_CLOAKING = 2;

    private List<DataUserPrivacySetting.SwitchDataBean> data;

    public List<DataUserPrivacySetting.SwitchDataBean> getData() {
        return data;
    }

    /**
     * One privacy switch: its type, whether the user may change it (canSet) and its state.
     */
    public static class SwitchDataBean implements BaseData {
        private int type;
        private boolean canSet;
        private boolean state;

        public int getType() {
            return type;
        }

        public boolean isCanSet() {
            return canSet;
        }

        public boolean isState() {
            return state;
        }
    }
}
