package com.solrino.room.guard;

import com.solrino.base.bean.data.DataChatRoomInfo;
import com.solrino.base.bean.data.GuardianGroupResp;
import com.solrino.base.bean.data.LiveRoomPriceData;
import com.solrino.base.BaseView;

/**
 * 守护圈界面
 */
public interface GuardianGroupView extends BaseView {
    /**
     * 展示空布局状态
     */
    void showEmptyState(boolean isEmpty);

    /**
     * 展示退出守护圈成功
     */
    void showQuitSuccess();

    /**
     * 展示守护圈数据
     */
    void showGuardianGroupInfo(GuardianGroupResp guardianGroupResp);

    /**
     * 展示房间价格
     */
    void showRoomPrice(LiveRoomPriceData liveRoomPriceData);

    /**
     * 展示粉丝团信息
     * 
     * @param isPurchase 是否购买，true代表已经购买。主要区分，是粉丝团，还是守护团
     */
    void showFansGroupBadge(boolean isPurchase, String name, int style, int level);

    /**
     * 展示未加入群聊
     */
    void showNotJoined();

    /**
     * 展示群聊信息
     */
    void showChatRoomInfo(DataChatRoomInfo result);
}
