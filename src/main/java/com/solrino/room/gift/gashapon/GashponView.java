/*
 * Screen contract for the gacha page: it receives the gallery's gift list and a content list with
 * its description, tagged by backpack id.
 */
package com.solrino.room.gift.gashapon;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataGashponContent;
import com.solrino.base.bean.data.DataGashponGiftItem;

import java.util.ArrayList;
import java.util.List;

public interface GashponView extends BaseView {

    void showGifts(ArrayList<DataGashponGiftItem> items);

    void showContents(List<DataGashponContent> items, String text, long backpackId);
}
