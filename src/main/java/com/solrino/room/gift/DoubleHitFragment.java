/*
 * Subclass with no behaviour of its own. newInstance builds a temporary BigGiftDoubleHitFragment
 * only to copy its argument bundle into the new instance.
 */
package com.solrino.room.gift;

import com.solrino.base.bean.data.DataGoods;

/**
 * 小礼物的连击面板。与大礼物连击面板（BigGiftDoubleHitFragment）参数、送礼流程相同，
 * 两者在直播间里共用"double_hit_fragment"标签，同时只会显示一个.
 */
public class DoubleHitFragment extends BigGiftDoubleHitFragment {

    public static DoubleHitFragment newInstance(DataGoods gift, boolean isForbided,
                                                long receiverId, long roomId, int roomStatus,
                                                long curGolds, long lun, int giftNum) {
        DoubleHitFragment fragment = new DoubleHitFragment();
        // Both fragments therefore read the same arguments, so any change to the parent's argument
        // keys applies here too.
        fragment.setArguments(BigGiftDoubleHitFragment.newInstance(gift, isForbided, receiverId, roomId,
                roomStatus, curGolds, lun, giftNum).getArguments());
        return fragment;
    }
}
