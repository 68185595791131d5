package com.solrino.base.gift.combo;

import com.solrino.base.bean.data.DataGoodsList;

/**
 * Holds the gift list last loaded by a gift panel and answers the combo switches it carries.
 */
public class ComboSwitcher {

    private static final ComboSwitcher INSTANCE = new ComboSwitcher();

    private DataGoodsList giftList;

    private ComboSwitcher() {
    }

    public static ComboSwitcher getInstance() {
        return INSTANCE;
    }

    public void setGiftList(DataGoodsList giftList) {
        this.giftList = giftList;
    }

    public DataGoodsList getGiftList() {
        return giftList;
    }

    /**
     * The custom (additive) combo mode of the loaded list; off while no list is loaded.
     */
    public boolean isComboEnabled() {
        return giftList != null && giftList.isCustomComboSwitcher();
    }

    public boolean isNewComboEnabled() {
        return isComboEnabled();
    }

    public int getMaxCustomNum() {
        return giftList != null ? giftList.getMaxComboCount() : new DataGoodsList().getMaxComboCount();
    }
}
