/*
 * Collection list screen: it opens for a user id and adds a title bar with tabs and a count.
 * Collected items load through CollectionPresenter into CollectionAdapter. Refresh asks the
 * presenter for the first page filtered by the selected tab, load-more asks for the next page, and
 * the presenter answers through showItems and showTabs. Removing an item goes through a confirm
 * dialog; a successful removal or a tab change puts the list back into refreshing. Item clicks
 * open a novel or a radio drama through the extra service.
 */
package com.solrino.person.colection;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.solrino.base.Presenter;
import com.solrino.base.RefreshView;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.bean.data.DataRadioDrama;
import com.solrino.base.bean.data.DataTabResp;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.mvp.BaseListMVPActivity;
import com.solrino.base.mvp.FooterRecyclerAdapter;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.view.CommonDialog;
import com.solrino.person.R;
import com.solrino.person.purchase.OnItemClickListener;
import com.solrino.person.view.NReferTitleLayout;

import java.util.List;

/**
 * 收藏列表: the radio dramas and novels a user collected, with a tab per content type.
 */
public class ColectionActivity extends BaseListMVPActivity implements CollectionView, OnItemClickListener {

    public static final String REQUEST_PAGE = "Android_ColectionActivity";

    private static final String EXTRA_UID = "uid";

    private long userId;
    /**
     * Selected tab; business type 7 is the default "all" tab and loads with no filter.
     */
    private DataTabResp tabResp;
    private NReferTitleLayout titleLayout;

    public static void start(Context context, long uid) {
        // A null context starts nothing.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ColectionActivity.class);
        intent.putExtra(EXTRA_UID, uid);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected RefreshView createView() {
        return this;
    }

    @Override
    protected FooterRecyclerAdapter createAdapter() {
        return new CollectionAdapter(this);
    }

    @Override
    protected Presenter createPresenter() {
        return new CollectionPresenter();
    }

    @Override
    public String getCurrentPageId() {
        return "my_collection_list";
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // With no uid extra the list shows the signed-in account's own collection.
        userId = getIntent().getLongExtra(EXTRA_UID,
                ServiceLocator.getInstance().getAccountService().getUid());
        titleLayout = new NReferTitleLayout(this);
        addTopView(titleLayout);
        titleLayout.setTitleBarContent(getString(R.string.person_collection_title));
        titleLayout.setEditVisibility(View.GONE);
        // The count reads 0 until showTabs supplies the real total.
        titleLayout.setDefaultCountDesc(getString(R.string.person_collection_count, 0));
        // Until a tab is picked, the list loads unfiltered.
        tabResp = new DataTabResp();
        tabResp.setBusinessType(7);
    }

    @Override
    public void onRefresh() {
        String filter = null;
        // Any tab other than the type-7 tab passes its biz type as the filter; null means all
        // items.
        if (tabResp != null && tabResp.getBusinessType() != 7) {
            filter = tabResp.getBizType();
        }
        ((CollectionPresenter) getPresenter()).refreshCollection(userId, filter);
    }

    @Override
    public void onLoadMore() {
        ((CollectionPresenter) getPresenter()).loadNextPage();
    }

    @Override
    public void showItems(List<TimelineItemResp> items) {
        // Replaces the whole list rather than appending to it.
        if (getAdapter() != null) {
            getAdapter().setData(items);
        }
    }

    @Override
    public void showTabs(final List<DataTabResp> tablist, final long count) {
        // The callback captures tablist and count from this call, so a later showTabs replaces
        // both.
        titleLayout.setIReferProtelBarCompat(new NReferTitleLayout.TitleBarCallback() {
            @Override
            public List<DataTabResp> getTabs() {
                return tablist;
            }

            @Override
            public void onTabSelected(DataTabResp tab) {
                // The tab is stored before refreshing starts, so onRefresh, when it runs, reads
                // the new filter.
                tabResp = tab;
                swipeToLoadLayout.setRefreshing(true);
            }

            @Override
            public String getCountDesc() {
                return getString(R.string.person_collection_count, count);
            }
        });
    }

    /**
     * Asks before the item is taken out of the collection.
     */
    public void confirmRemove(final TimelineItemResp item, String requestPage) {
        // Removal reaches the presenter only on confirm; cancel just closes the dialog.
        new CommonDialog(this)
                .hideTitle()
                .setContent(R.string.person_collection_cancel_confirm)
                .setConfirmText(R.string.common_confirm)
                .setCancelText(R.string.common_cancel)
                .setConfirmClickListener(new CommonDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View v) {
                        ((CollectionPresenter) getPresenter()).removeCollection(item);
                    }
                }).show();
    }

    @Override
    public void onRemoveSuccess() {
        // Puts the list back into refreshing after a removal.
        swipeToLoadLayout.setRefreshing(true);
    }

    // 8: novel, 105/106: radio drama or album
    @Override
    public void onItemClick(int action, Object data) {
        // An action whose data has another type falls through and does nothing.
        if (action == 8 && data instanceof DataNovelDetailWithUserInfo) {
            ServiceLocator.getInstance().getExtraService().openNovel(this, REQUEST_PAGE,
                    (DataNovelDetailWithUserInfo) data);
        } else if ((action == 105 || action == 106) && data instanceof TimelineItemResp) {
            DataRadioDrama radioDrama = ((TimelineItemResp) data).getRadioDramaResp();
            // Items without radio drama data are ignored.
            if (radioDrama != null) {
                ServiceLocator.getInstance().getExtraService().openRadioDrama(this, radioDrama.getRadioDramaId());
            }
        }
    }
}
