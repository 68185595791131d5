/*
 * Prepares a gift for sending. onGiftClickSend fills a DataGoods with its counts, its receiver,
 * the logged-in sender and the lun value. It then passes the goods and drawId to the subclass's
 * sendGiftRequest. Nothing is sent when the goods or the current login is null.
 */
package com.solrino.base.gift;

import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.gift.combo.ComboSwitcher;
import com.solrino.base.log.AppLog;
import com.solrino.base.user.ServiceLocator;
import com.solrino.live.network.entity.data.DataLogin;

public abstract  class GiftDataAdapter implements GiftSelectCallback {


    public static final String TAG = "GiftDataAdapter";




    /**
     *  main logic of onGiftClickSend：fill counts, receiver and sender info into dataGoods,
     *  then hand it to sendGiftRequest
     */

    public void onGiftClickSend(DataGoods dataGoods, int simpleCount, int count,
                                long lun, boolean comboFlag, boolean staticToTalkFlag,
                                long twoType, boolean isDraw, String drawId) {

        DataLogin dataLogin = ServiceLocator.getInstance().getAccountService().getLogin();
        if (dataGoods == null || dataLogin == null) {
            AppLog.logLiveCommon(TAG, "send reGift dataLogin is null");
            return;
        }

        //combo加法模式开关
        boolean isComboSwitcherOn = ComboSwitcher.getInstance().isComboEnabled();
        AppLog.logLiveCommon(TAG, "DataGoods getSizeType:" + dataGoods.getSizeType()
                + "onGiftClickSend is customComboSwitcher:" + isComboSwitcherOn);

        // Size type 4 gets its own count rules. For any other type, with simpleCount 1 and count
        // 10, doubleCount becomes 10 and count becomes 1. For type 4 with the combo switch on,
        // both become 1. With the switch off, doubleCount becomes 1 and count becomes 10.
        if (dataGoods.getSizeType() != 4) {
            if (count > 1) {
                dataGoods.setDoubleCount(count);
            } else {
                dataGoods.setDoubleCount(simpleCount);
            }
            dataGoods.setCount(simpleCount);
        } else {
            //处理两种加和模式的多个礼物表现 平铺表现
            if (isComboSwitcherOn) {
                //开关开启
                dataGoods.setDoubleCount(simpleCount);
                dataGoods.setCount(simpleCount);
            } else {
                dataGoods.setDoubleCount(simpleCount);
                dataGoods.setCount(count);
            }
        }

        if (dataGoods.getReceiveUser() == null) {
            AppLog.logLiveCommon(TAG, "DataGoods receiveUser is null");

            //组装要显示的接收礼物用户信息
            DataLogin receiveUser = new DataLogin();
            receiveUser.setNickname(dataGoods.getGiftReceiverName());
            dataGoods.setReceiveUser(receiveUser);
        }

        // The sender fields are filled from the current login, whose uid, nickname and avatar also
        // become the oid, oname and oAvatar values.
        dataGoods.setSendUser(dataLogin);
        dataGoods.setLun(lun);
        dataGoods.setOid(dataLogin.getUid());
        dataGoods.setOname(dataLogin.getNickname());
        dataGoods.setoAvatar(dataLogin.getAvatar());

        // drawId reaches the subclass as its second argument.
        sendGiftRequest(dataGoods,drawId);
    }


    /**
     * Called with fully filled goods; the subclass performs the actual send.
     */
    public abstract void sendGiftRequest(DataGoods dataGoods,String dataHandlerDetail);


}
