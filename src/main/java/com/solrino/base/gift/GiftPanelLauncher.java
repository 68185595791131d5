/*
 * Opens gift dialogs as fragments. Each method looks up an existing fragment by tag, removes it,
 * and adds a newly built instance in the same transaction. The transaction is committed allowing
 * state loss, so a repeated call replaces the earlier panel instead of stacking a second one. The
 * gift panel methods differ only in the arguments they pass to CommonGiftPanelFragment.newInstance
 * and in the extra setters they call before the add. The selection callback is attached before the
 * commit, so it is already set when the fragment is attached.
 */
package com.solrino.base.gift;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.solrino.base.bean.data.DataRadioDrama;
import com.solrino.base.bean.data.DataRadioDramaSet;
import com.solrino.base.gift.panel.CommonGiftPanelFragment;

public class GiftPanelLauncher {

    /**
     * Shows the anchor panel and passes cover as the fifth argument to newInstance. The leading
     * arguments true, 2 and 0 are the same in all three anchor methods.
     */
    public static void showGiftPanel(FragmentManager fragmentManager, long anchorId, long cover, GiftSelectCallback giftSelectCallback) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Every gift panel method uses this same tag, so any one of them replaces a panel that
        // another one opened.
        Fragment prev = fragmentManager.findFragmentByTag("CommonGiftPanelFragment");
        CommonGiftPanelFragment commonGiftPanelFragment = CommonGiftPanelFragment.newInstance(true, 2,
                0, anchorId, cover, true);
        if (prev != null) {
            // The removal and the add share one transaction, so the old panel leaves in the same
            // commit that adds the new one.
            transaction.remove(prev);
        }
        // The listener is set before the commit, so the fragment already has it when it is
        // attached.
        commonGiftPanelFragment.setGiftClickSendListener(giftSelectCallback);
        transaction.add(commonGiftPanelFragment, "CommonGiftPanelFragment");
        // commitAllowingStateLoss lets the call go through even after the host has saved its
        // state. The cost is that this change may be lost if that state is later restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Same flow as the anchor-and-cover method, but passes the planet id and the planet home id in
     * place of cover.
     */
    public static void showGiftPanel(FragmentManager fragmentManager, long anchorId, long planetId, long planetHomeId, GiftSelectCallback giftSelectCallback) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment prev = fragmentManager.findFragmentByTag("CommonGiftPanelFragment");
        CommonGiftPanelFragment commonGiftPanelFragment = CommonGiftPanelFragment.newInstance(true, 2,
                0, anchorId, planetId, planetHomeId, true);
        if (prev != null) {
            transaction.remove(prev);
        }
        commonGiftPanelFragment.setGiftClickSendListener(giftSelectCallback);
        transaction.add(commonGiftPanelFragment, "CommonGiftPanelFragment");
        transaction.commitAllowingStateLoss();

    }


    /**
     * momentId is passed to newInstance after planetHomeId, which is not the order of this
     * method's own parameters.
     */
    public static void showGiftPanel(FragmentManager fragmentManager, long anchorId, long planetId, long momentId, long planetHomeId, GiftSelectCallback giftSelectCallback) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment prev = fragmentManager.findFragmentByTag("CommonGiftPanelFragment");
        CommonGiftPanelFragment commonGiftPanelFragment = CommonGiftPanelFragment.newInstance(true, 2,
                0, anchorId, planetId, planetHomeId, momentId, true);
        if (prev != null) {
            transaction.remove(prev);
        }
        commonGiftPanelFragment.setGiftClickSendListener(giftSelectCallback);
        transaction.add(commonGiftPanelFragment, "CommonGiftPanelFragment");
        transaction.commitAllowingStateLoss();
    }


    /**
     * 开启播剧礼物面板
     */
    public static void showRadioDramaGiftPanel(FragmentManager fragmentManager, int bizType, long anchorId, long novelId, long novelChapterId, long dramaId, DataRadioDrama dataRadioDrama, DataRadioDramaSet dramaSet, boolean drdsSelected, GiftSelectCallback giftSelectCallback) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment prev = fragmentManager.findFragmentByTag("CommonGiftPanelFragment");
        // In the radio drama panel the caller supplies bizType. The flag arguments (false, 3, …,
        // false) differ from those of the anchor methods.
        CommonGiftPanelFragment commonGiftPanelFragment = CommonGiftPanelFragment.newInstance(false, 3,
                bizType, anchorId, novelId, novelChapterId, dramaId, false);
        if (prev != null) {
            transaction.remove(prev);
        }
        // Drama info is set on the fragment before it is added. The third argument is false here,
        // while the shorter radio drama method passes true.
        commonGiftPanelFragment.setRadioDramaInfo(dataRadioDrama, dramaSet, false, drdsSelected);
        commonGiftPanelFragment.setGiftClickSendListener(giftSelectCallback);
        transaction.add(commonGiftPanelFragment, "CommonGiftPanelFragment");
        transaction.commitAllowingStateLoss();
    }

    /**
     * 开启播剧礼物面板，需额外传入剧情相关的数据
     */
    public static void showRadioDramaGiftPanel(FragmentManager fragmentManager, long anchorId, long novelId, DataRadioDrama dataRadioDrama, GiftSelectCallback giftSelectCallback) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment prev = fragmentManager.findFragmentByTag("CommonGiftPanelFragment");
        // bizType is fixed at 58 here instead of being supplied by the caller.
        CommonGiftPanelFragment commonGiftPanelFragment = CommonGiftPanelFragment.newInstance(false, 3,
                58, anchorId, novelId, false);
        if (prev != null) {
            transaction.remove(prev);
        }
        // No drama set is given, so null is passed with the third flag true and the selection flag
        // false.
        commonGiftPanelFragment.setRadioDramaInfo(dataRadioDrama, null, true, false);

        commonGiftPanelFragment.setGiftClickSendListener(giftSelectCallback);
        transaction.add(commonGiftPanelFragment, "CommonGiftPanelFragment");
        transaction.commitAllowingStateLoss();
    }

    /**
     * Opens the big card of the gift card with the given id.
     */
    public static void openGiftCard(FragmentActivity activity, long cardId) {
        // Does nothing when there is no activity or the activity is finishing, so no transaction
        // is started on it.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Uses GiftBigCardDialog's own tag, so it replaces an open big card but leaves a gift
        // panel alone.
        Fragment prev = fragmentManager.findFragmentByTag(GiftBigCardDialog.TAG);
        if (prev != null) {
            transaction.remove(prev);
        }
        transaction.add(GiftBigCardDialog.newInstance(cardId), GiftBigCardDialog.TAG);
        transaction.commitAllowingStateLoss();
    }
}
