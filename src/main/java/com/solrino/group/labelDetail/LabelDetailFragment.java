/*
 * Shows a paged list of novels and radio dramas for one label, with pull-to-refresh and load-more.
 * The fragment is its own view for the MVP base: createView returns this, and the
 * LabelDetailPresenter it creates fetches pages and calls back through onLabelDataLoaded and
 * onLoadFinished. Arguments from newInstance are copied into the presenter before the view is
 * built. Row clicks from the adapter come back here to open detail pages and send analytics. The
 * host activity may optionally receive each response's category labels and a dismiss signal after
 * every load.
 */
package com.solrino.group.labelDetail;

import android.os.Bundle;
import android.view.ViewGroup;

import com.solrino.analytics.AnalyticsTracker;
import com.solrino.base.Presenter;
import com.solrino.base.RefreshView;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.bean.data.DataRadioDrama;
import com.solrino.base.bean.response.DataCategoryLabels;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.mvp.BaseMvpListFragment;
import com.solrino.base.mvp.FooterRecyclerAdapter;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.group.R;
import com.solrino.group.groupdetail.DismissListener;
import com.solrino.group.groupdetail.RefreshListener;
import swipetoloadlayout.OnLoadMoreListener;
import swipetoloadlayout.OnRefreshListener;

import java.util.HashMap;
import java.util.List;

public class LabelDetailFragment extends BaseMvpListFragment
        implements RefreshListener, LabelDetailCallback, OnRefreshListener,
        OnLoadMoreListener {

    /**
     * Set only when the host activity implements OnLabelsLoadedListener; otherwise the labels from
     * each response are dropped.
     */
    private OnLabelsLoadedListener labelsListener;

    /**
     * Holds the last value passed to setLoadingMore, starting at true, so onLoadFinished can
     * re-apply it after the base class has handled the end of a load.
     */
    private boolean hasMore = true;

    @Override
    protected FooterRecyclerAdapter createAdapter() {
        return newAdapter();
    }

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * These keys must match the ones LabelDetailPresenter.readArguments reads; a missing key reads
     * as 0 there.
     */
    public static LabelDetailFragment newInstance(int labelId, int labelType) {
        LabelDetailFragment fragment = new LabelDetailFragment();
        Bundle args = new Bundle();
        args.putInt("label_id", labelId);
        args.putInt("label_type", labelType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onPreCreateView(ViewGroup container, Bundle savedInstanceState) {
        super.onPreCreateView(container, savedInstanceState);
        // Runs before the view exists, so the label id and type are in the presenter before any
        // page request, which sends both.
        LabelDetailPresenter presenter = (LabelDetailPresenter) getPresenter();
        presenter.readArguments(getArguments());
    }

    @Override
    protected void onPostCreateView(ViewGroup container, Bundle savedInstanceState) {
        super.onPostCreateView(container, savedInstanceState);

        if (getActivity() instanceof OnLabelsLoadedListener) {
            this.labelsListener = (OnLabelsLoadedListener) getActivity();
        }
        ((LabelTimelineAdapter) getAdapter()).setItemClickListener(
                new LabelTimelineAdapter.OnItemClickListener() {
                    @Override
                    public void onNovelClick(DataNovelDetailWithUserInfo novel) {
                        if (novel != null) {
                            ServiceLocator.getInstance().getExtraService().openNovelDetail(getActivity(), createView().getPageName(), novel);
                        }
                    }

                    @Override
                    public void onRadioDramaClick(DataRadioDrama drama) {
                        // The adapter sets a row click even on a radio item with no drama, so a
                        // null drama can arrive here; it is ignored.
                        if (drama != null) {
                            ServiceLocator.getInstance().getExtraService().openRadioDrama(getActivity(), drama.getRadioDramaId());
                            reportRadioClick(drama);
                        }
                    }
                });
    }

    /**
     * Sends two separate reports: an AnalyticsTracker event tagged with this page id, then an
     * EventTracker event carrying the radio id and the presenter's label id as strings. The second
     * is skipped when the presenter or drama is null.
     */
    private void reportRadioClick(DataRadioDrama drama) {
        AnalyticsTracker.getInstance()
                .newEvent("consume", "click_radio_group_page_radio")
                .setCurrentPageId(getCurrentPageId())
                .setLevel("1")
                .report();
        if (getPresenter() != null && drama != null) {
            HashMap<String, String> map = new HashMap<>(4);
            map.put("Um_Key_radioID", String.valueOf(drama.getRadioDramaId()));
            map.put("Um_Key_labelID", String.valueOf(((LabelDetailPresenter) getPresenter()).getLabelId()));
            EventTracker.reportEvent(getContext(), "Um_Event_click_label_radio", map);
        }
    }

    /**
     * The page name comes from createView, which is this fragment, so the adapter and the
     * novel-click route use the same name.
     */
    protected LabelTimelineAdapter newAdapter() {
        return new LabelTimelineAdapter(getContext(),
                createView().getPageName());
    }

    protected LabelDetailPresenter newPresenter() {
        return new LabelDetailPresenter();
    }

    @Override
    public void onLabelDataLoaded(List<TimelineItemResp> data, DataCategoryLabels labels) {
        LabelTimelineAdapter adapter = (LabelTimelineAdapter) getAdapter();
        // The presenter passes its whole accumulated list, not only the latest page. An empty or
        // null list leaves the adapter's current rows in place, but the labels are still
        // forwarded.
        if (adapter != null && data != null && data.size() > 0) {
            adapter.setData(data);
        }
        if (labelsListener != null) {
            labelsListener.onCategoryLabels(labels);
        }
    }

    /**
     * Requests the presenter's current page number, which advances only after a page that returned
     * items, so after an empty or failed page the same number is requested again.
     */
    @Override
    public void onLoadMore() {
        ((LabelDetailPresenter) getPresenter()).loadPage();
    }

    public void onRefreshData() {
        ((LabelDetailPresenter) getPresenter()).reloadFirstPage();
    }

    /**
     * The type must be set first, because the request reads it when it is sent.
     */
    public void setLabelTypeAndReload(int labelType) {
        ((LabelDetailPresenter) getPresenter()).setLabelType(labelType);
        ((LabelDetailPresenter) getPresenter()).reloadFirstPage();
    }

    @Override
    protected boolean shouldShowTopContainer() {
        return false;
    }

    @Override
    public void onLoadFinished() {
        super.onLoadFinished();
        // Re-applies the stored flag after the base class's finish handling.
        this.setLoadingMore(this.hasMore);
        if (getActivity() instanceof DismissListener) {
            ((DismissListener) getActivity()).onDismiss();
        }
    }

    @Override
    protected RefreshView createView() {
        return this;
    }

    @Override
    public void onRefresh() {
        onRefreshData();
    }

    @Override
    protected int getEmptyTextRes() {
        return R.string.group_label_list_empty;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((LabelDetailPresenter) getPresenter()).reportPageShow();
    }

    @Override
    public void setLoadingMore(boolean loadingMore) {
        super.setLoadingMore(loadingMore);
        this.hasMore = loadingMore;
    }

    /**
     * Returns 0 without a presenter, which is also the presenter's value when no argument was
     * read.
     */
    public int getLabelId() {
        if (getPresenter() != null) {
            return ((LabelDetailPresenter) getPresenter()).getLabelId();
        }
        return 0;
    }

    @Override
    public String getCurrentPageId() {
        return "lable_page";
    }

    public interface OnLabelsLoadedListener {
        void onCategoryLabels(DataCategoryLabels labels);
    }
}
