/*
 * Full-screen paged list of party ads for one IP id, with an optional two-column grid of games as
 * a header. The ipId argument is read in onPreCreateView and sent to PartyListPresenter on
 * refresh. It is also passed on when the header's "more" link opens PartyGameFragment. The
 * presenter calls showPartyInfo on page 1 to attach or detach the game header, showAdvs to replace
 * or append ad rows, and showError to clear both. Scrolling changes the title bar's background
 * alpha according to the scroll delta.
 */
package com.solrino.live.ippage.party;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.ContainerActivity;
import com.solrino.base.Presenter;
import com.solrino.base.RefreshView;
import com.solrino.base.bean.data.DataAdv;
import com.solrino.base.bean.data.DataParty;
import com.solrino.base.mvp.BaseMvpListFragment;
import com.solrino.base.mvp.FooterRecyclerAdapter;
import com.solrino.base.view.decoration.GridSpacingDecoration;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.live.R;
import com.solrino.live.game.list.GameListAdapter;
import com.solrino.live.ippage.partygame.PartyGameFragment;

import java.util.List;

/**
 * 派对广告列表、游戏列表
 */
public class PartyListFragment extends BaseMvpListFragment implements PartyListUi {

    /**
     * Used as the source page for the ad and game adapters and sent with every PartyListPresenter
     * request.
     */
    public static final String PAGE_TAG ="Android_IpPartyListActivity";

    private GameListAdapter gameAdapter;
    private View gameHeader;

    private long ipId;

    @Override
    protected FooterRecyclerAdapter createAdapter() {
        return newAdapter();
    }

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected RefreshView createView() {
        return this;
    }


    /**
     * The "ipId" key must match what onPreCreateView reads here and what PartyGameFragment reads
     * as ARG_IP_ID.
     */
    public static Bundle createArguments(long ipId) {
        Bundle bundle = new Bundle();
        bundle.putLong("ipId", ipId);
        return bundle;
    }

    @Override
    protected void onPreCreateView(ViewGroup inflateRootView, Bundle savedInstanceState) {
        super.onPreCreateView(inflateRootView, savedInstanceState);
        if (getArguments()!=null){
            // If the arguments or the key are missing, ipId stays 0.
            ipId = getArguments().getLong("ipId",0);
        }
    }

    @Override
    protected void onPostCreateView(ViewGroup inflateRootView, Bundle savedInstanceState) {
        super.onPostCreateView(inflateRootView, savedInstanceState);
        titleBar.setTiteTextView(getString(R.string.tv_ip_page_party_title));
        titleBar.setBackgroundColor(getResources().getColor(R.color.white));
        titleBar.setShowLeft(View.VISIBLE);
        titleBar.setLeftOnClickListener(this::onBackClick);
    }

    private void onBackClick(View view) {
        getActivity().finish();
    }

    @Override
    public void showAdvs(List<DataAdv> advList,int pageIndex) {
        if (getAdapter()!=null){
            // Page 1 is a fresh load, so old rows are cleared before new ones are added, and later
            // pages append; a null or empty first page leaves the list empty.
            if (pageIndex==1){
                getAdapter().clearData();
            }
            if (advList!=null && advList.size()>0){
                getAdapter().addData(advList);
            }
        }

    }

    @Override
    public void showPartyInfo(DataParty dataParty) {
        if (getAdapter()!=null){
            // PartyListPresenter calls this only on page 1 and only with non-null data.
            List<DataAdv> gameList=dataParty.getGameList();
            //初始化header
            if (gameList!=null && gameList.size()>0){
                // The header is inflated once and reused, so the visibility of the "more" link set
                // here reflects the first response that had games; later calls only replace the
                // game rows.
                if (gameHeader==null) {
                    gameHeader = LayoutInflater.from(getContext()).inflate(R.layout.item_party_game_header, recyclerView, false);
                    View more_tv = gameHeader.findViewById(R.id.more_tv);
                    // The more link shows only when the flag equals 1.
                    more_tv.setVisibility((dataParty.getGameListIsMore()==1)?View.VISIBLE:View.GONE);
                    more_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openGameList();
                        }
                    });
                    RecyclerView game_rev = (RecyclerView) gameHeader.findViewById(R.id.game_rev);
                    game_rev.setLayoutManager(new GridLayoutManager(getContext(),2));
                    // 12dp is converted to pixels and used for both spacing arguments of the
                    // two-column grid decoration.
                    int space= DensityUtils.dpToPx(getContext(),12);
                    game_rev.addItemDecoration(new GridSpacingDecoration(2,space,space,true));
                    gameAdapter =new GameListAdapter(PAGE_TAG);
                    game_rev.setAdapter(gameAdapter);
                }
                // The count check prevents adding the header twice on refresh, and it re-attaches
                // the header after showError or an empty game list removed it.
                if (getAdapter().getHeaderCount()==0)
                    getAdapter().setHeaderView(gameHeader);
                gameAdapter.setData(gameList);
            }else {
                // With no games the header is detached but kept in gameHeader for reuse.
                getAdapter().removeHeaderView();
            }
        }
    }

    protected void openGameList() {
        Bundle bundle = new Bundle();
        bundle.putLong("ipId",ipId);
        ContainerActivity.start(getContext(), PartyGameFragment.class,bundle);
    }


    @Override
    public void showError() {
        if (getAdapter()!=null){
            getAdapter().removeHeaderView();
            getAdapter().clearData();
        }
    }

    /**
     * Restarts from page 1 with the current ipId; the presenter has to be a PartyListPresenter,
     * which newPresenter's return type ensures.
     */
    @Override
    public void onRefresh() {
        ((PartyListPresenter) getPresenter()).loadByIpId(ipId);
    }

    @Override
    public void onLoadMore() {
        ((PartyListPresenter) getPresenter()).loadMore();
    }

    @Override
    protected void onRecyclerScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onRecyclerScrolled(recyclerView, dx, dy);
        titleBar.setTitleBarBgAlphaByDy(dy);
    }

    protected PartyListAdapter newAdapter() {
        PartyListAdapter listAdapter=new PartyListAdapter(PAGE_TAG);
        // Dividers are off here, unlike in the compact PartyListView strip.
        listAdapter.setShowDivider(false);
        return listAdapter;
    }

    protected PartyListPresenter newPresenter() {
        return new PartyListPresenter();
    }
}
