/*
 * Loads data for the gacha page and hands it to GashponView. loadGifts gets the gift list through
 * BackpackManager. loadContents fetches one backpack item's contents, caches each non-empty
 * successful reply by that item's id, and tags the reply with the same id when passing it to the
 * view. The fragment reads the cache through getCachedContents to show contents before the network
 * reply arrives.
 */
package com.solrino.room.gift.gashapon;

import android.util.LongSparseArray;

import com.solrino.base.bean.data.DataBackpackItem;
import com.solrino.base.bean.data.DataGashponContent;
import com.solrino.base.bean.data.DataGashponContentList;
import com.solrino.base.bean.data.DataGashponGiftItem;
import com.solrino.base.bean.response.ResponseGashponContent;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.room.gift.backpack.BackpackCallbackAdapter;
import com.solrino.room.gift.backpack.BackpackManager;

import java.util.ArrayList;
import java.util.List;

public class GashponPresenter extends BasePresenter<GashponView> {

    /**
     * Keyed by backpack item id. Entries are only added, by loadContents, and a newer reply for
     * the same id replaces the older one.
     */
    private LongSparseArray<DataGashponContentList> contentCache = new LongSparseArray<>();

    public void loadGifts() {
        BackpackManager.getInstance().queryGashponGiftList(getUI().getPageName(), new BackpackCallbackAdapter() {

            @Override
            public void onGashponListLoaded(ArrayList<DataGashponGiftItem> list) {
                // A reply that arrives after the activity has gone is dropped, and so is an empty
                // list, so the view is never touched in either case.
                if (!isActivityExist()) {
                    return;
                }
                if (null != list && list.size() > 0) {
                    getUI().showGifts(list);
                }
            }
        });
    }

    public void loadContents(DataBackpackItem backpackItem) {
        if (null == backpackItem) {
            return;
        }
        // The id is captured when the request starts, so the reply is cached and reported under
        // the requested item even if the selection changes before it returns.
        final long id = backpackItem.getId();
        ApiRequests.getInstance().getGashponContent(getUI().getPageName(), id, new ResponseCallback() {

            @Override
            public void completed(Object object) {
                handleResponse((ResponseGashponContent) object);
            }

            public void handleResponse(ResponseGashponContent responseGashponContent) {
                if (!isActivityExist()) {
                    return;
                }
                if (null != responseGashponContent && responseGashponContent.isSuccess()) {
                    DataGashponContentList data = responseGashponContent.getData();
                    if (data != null) {
                        List<DataGashponContent> list = data.getList();
                        if (null != list && list.size() > 0) {
                            // Only successful replies with a non-empty list are cached, so a later
                            // empty or failed reply never erases good cached contents.
                            contentCache.put(id, data);
                            getUI().showContents(list, data.getText(), id);
                        }
                    }
                }
            }

            // A failure leaves both the cache and the screen unchanged.
            @Override
            public void failure(Throwable e) {

            }
        });
    }

    public DataGashponContentList getCachedContents(long backpackId) {
        if (contentCache != null) {
            return contentCache.get(backpackId);
        }
        return null;
    }
}
