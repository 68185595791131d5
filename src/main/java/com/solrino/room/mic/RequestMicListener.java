/*
 * Callbacks that the mic request list sends to the screen that owns it. They cover viewer request,
 * cancel and hang-up results, the host's connect or hang-up on a chosen row, opening and closing
 * the mic switch, list and config updates, and row taps. The adapter in this package calls only
 * the host connect, host hang-up and row-tap callbacks.
 */
package com.solrino.room.mic;

import com.solrino.base.bean.data.DataQueryMicConfig;
import com.solrino.base.bean.data.DataRequestMicItemBean;
import com.solrino.base.bean.data.DataRequestMicItemBean.DataBean;
import com.solrino.base.bean.data.DataRequestMicResultBean;

public interface RequestMicListener {
    /**
     * 观众端用户申请成功
     */
    void onClickRequestMicListRequestSuccessViewer(DataRequestMicResultBean bean);

    /**
     * 观众端取消申请成功
     */
    void onClickRequestMicListCancelRequestSuccessViewer();

    /**
     * 观众端挂断成功
     */
    void onClickRequestMicListHangUpViewer();

    /**
     * 主播连麦
     */
    void onClickRequestMicListConnectOneHost(DataBean bean);

    /**
     * 挂断
     */
    void onClickRequestMicListHangUpOneHost(DataBean bean);

    /**
     * 主播打开连麦开关
     */
    void hostOpenMicSwitchSuccess();

    /**
     * 主播关闭连麦开关
     */
    void hostCloseMicSwitchSuccuess();

    /*
    查看申请状态
     */
    void updateMicListInfo(DataRequestMicItemBean dataBean);

    /**
     * The adapter fires this from a row tap, and only when the row's id is positive.
     */
    void onClickMicListItem(long uid, String nickname);

    //轮询开关
     void rollPolling();

    void updateMicConfig(DataQueryMicConfig dataQueryMicConfig);
}
