/*
 * Loads one party's feed pages for a given group, party and sort, and hands the party details, a
 * deleted-party notice and item lists to a PartyView UI. The constructor reads ids from the same
 * bundle keys that GroupPartyFragment writes. refreshIfTagPage fetches the current page and falls
 * back to cached items when a response has no data or the request fails. updatePartyOrder posts a
 * move for an item and then asks the view to page its header.
 */
package com.solrino.group.groupactivity;

import android.os.Bundle;

import com.solrino.base.bean.data.DataPartyInfo;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.network.ResponseCallback;
import com.solrino.dynamic.DynamicPresenter;
import com.solrino.group.network.GroupApiManager;
import com.solrino.group.network.data.DataGroupPartyDynamic;
import com.solrino.group.network.response.ResponseGroupPartyDynamic;

public class GroupPartyFeedPresenter extends DynamicPresenter {

    private int groupId;
    private int partyType;
    private long partyId;

    public GroupPartyFeedPresenter(Bundle arguments) {
        // Bundle.getInt and getLong return 0 for missing keys, so a bundle without them requests
        // group 0, sort 0 and party 0.
        groupId = arguments.getInt("bundle_group_id");
        partyType = arguments.getInt("bundle_type");
        partyId = arguments.getLong("bundle_party_id");
    }

    @Override
    public void refreshIfTagPage() {
        // pageIndex and pageSize come from DynamicPresenter; partyType is the fragment's sort
        // code, changed through setPartyType before a reload.
        GroupApiManager.getInstance().fetchGroupPartyDynamic(getUI().getPageName(), groupId, partyType, partyId, pageIndex, pageSize, new ResponseCallback() {
            @Override
            public void completed(Object data) {
                handleResponse((ResponseGroupPartyDynamic) data);
            }

            public void handleResponse(ResponseGroupPartyDynamic response) {
                // code = 150, 该活动已不存在
                if (response.getBaseHeader().getCode() == 150) {
                    if (isPageAvailable()) {
                        ((PartyView) getUI()).showPartyDeleted();
                    }
                    return;
                }

                DataGroupPartyDynamic data = response.getData();
                if (data != null) {
                    // Party details are shown only with page 1; later pages only append items.
                    if (pageIndex == 1) {
                        if (isPageAvailable()) {
                            // 只有第一页有接口数据
                            ((PartyView) getUI()).showPartyInfo(data.getGroupActivityDetail());
                        }
                    }
                    onItemsLoaded(data.getDynamic());
                } else {
                    // A response without data is treated like a network failure and shows cached
                    // items.
                    loadFromCache();
                }
            }

            @Override
            public void failure(Throwable ex) {
                loadFromCache();

                // On a first-page failure the null info makes the fragment hide its header.
                if (pageIndex == 1 && isPageAvailable()) {
                    // 只有第一页有接口数据
                    ((PartyView) getUI()).showPartyInfo((DataPartyInfo) null);
                }
            }

            @Override
            public boolean isDealErrorCode(int code, String msg) {
                // Returns true only for 150, the same code handleResponse treats as a deleted
                // party.
                if (code == 150) {
                    return true;
                }

                return false;
            }
        });
    }

    public void setPartyType(int type) {
        partyType = type;
    }

    public void updatePartyOrder(long curId, long toId) {
        // Sends curId and toId through joinParty; on success the view's loadMore pages the header
        // using offsets the fragment stored beforehand, and failures are ignored.
        GroupApiManager.getInstance().joinParty(getUI().getPageName(), curId, toId, new ResponseCallback() {
            @Override
            public void completed(Object data) {
                handleUpdate((ResponseNoData) data);
            }

            public void handleUpdate(ResponseNoData response) {
                ((PartyView) getUI()).loadMore();
            }

            @Override
            public void failure(Throwable ex) {
            }
        });
    }
}
