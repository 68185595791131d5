/*
 * Shows the game list for one IP by giving LiveMvpFragment a PartyGamePresenter built from the
 * "ipId" argument, which PartyListFragment.openGameList supplies.
 */
package com.solrino.live.ippage.partygame;

import android.os.Bundle;

import com.solrino.base.Presenter;
import com.solrino.live.game.list.LiveMvpFragment;
import com.solrino.live.game.list.LivePresenter;

/**
 * IP派对游戏列表
 */
public class PartyGameFragment extends LiveMvpFragment {

    public static final String PAGE_TAG = "Android_IPagePartyGameFragment";

    public static final String ARG_IP_ID = "ipId";

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected LivePresenter newPresenter() {
        Bundle bundle = getArguments();
        // getArguments() has to be non-null here; a missing key yields 0.
        return new PartyGamePresenter(bundle.getLong(ARG_IP_ID));
    }
}
