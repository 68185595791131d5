/*
 * Fetches one IP's party games in pages of 20 through the same getParty request that
 * PartyListPresenter uses, with a different first argument and page tag. Results go to
 * handleResponse and failures to onRequestFailed, both inherited from LivePresenter.
 */
package com.solrino.live.ippage.partygame;

import com.solrino.base.bean.response.ResponseParty;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.live.game.list.LivePresenter;

public class PartyGamePresenter extends LivePresenter {

    private long ipId;

    public PartyGamePresenter(long id) {
        this.ipId = id;
    }

    @Override
    protected void loadData() {
        // pageIndex is inherited from LivePresenter and is not changed in this class.
        ApiRequests.getInstance().getParty(2, ipId, PartyGameFragment.PAGE_TAG, pageIndex, 20,
                new ResponseCallback() {
                    @Override
                    public void completed(Object object) {
                        handleResponse((ResponseParty) object);
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        onRequestFailed();
                    }
                });
    }
}
