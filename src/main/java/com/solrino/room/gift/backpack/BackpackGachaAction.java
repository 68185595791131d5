/*
 * Holds a gacha result, the sent backpack item and a target id. On launch it passes all three to
 * the shared BackpackManager, which shows the gashapon dialog.
 */
package com.solrino.room.gift.backpack;

import androidx.fragment.app.FragmentActivity;

import com.solrino.base.bean.data.DataBackpackGachagoList;
import com.solrino.base.bean.data.DataBackpackItem;
import com.solrino.room.gift.gashapon.GashaponController;

/**
 * 扭蛋礼物抽出action
 */
public class BackpackGachaAction implements GashaponController.GashaponLaunchCallback {
    private long targetId;
    private DataBackpackGachagoList gachaList;
    private DataBackpackItem item;

    public BackpackGachaAction(DataBackpackGachagoList gachagoList, DataBackpackItem backpackItem, long target) {
        gachaList = gachagoList;
        item = backpackItem;
        targetId = target;
    }

    @Override
    public void onLaunch(FragmentActivity activity) {
        if (activity == null) {
            return;
        }
        // A null activity silently skips the dialog; otherwise the stored values are passed on
        // unchanged.
        BackpackManager.getInstance().showGashaponDialog(activity, item, gachaList, targetId);
    }
}
