/*
 * Dialog for choosing parties for a group, with a limit on how many can be chosen. When the view
 * is created it reads the group id, the limit and the count already chosen, gives the presenter
 * the group and the list passed to setSelectedParties, and shows them. Taps in the adapter come
 * back through onActivityToggled, which checks the limit and sends the toggle payload. The count
 * the adapter reports then updates the header. OK passes the selection to removeParties, and
 * onSubmitResult either hands the selection to the listener and dismisses or re-enables OK.
 */
package com.solrino.group.groupdetail.groupmanager;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.solrino.base.Presenter;
import com.solrino.base.RefreshView;
import com.solrino.base.bean.data.DataPartyInfo;
import com.solrino.base.mvp.BaseMvpDialogFragment;
import com.solrino.base.mvp.FooterRecyclerAdapter;
import com.solrino.group.R;
import com.solrino.library.utils.density.DensityUtils;

import java.util.List;

public class SelectActivityDialog extends
        BaseMvpDialogFragment<GroupManagerPresenter, ActivitySelectAdapter>
        implements GroupActivityView, ActivitySelectAdapter.OnActivitySelectListener {

    private static final String KEY_GROUP_ID = "group_id";
    private static final String KEY_MAX_SELECT_COUNT = "max_select_count";
    private static final String KEY_HAS_SELECT_COUNT = "has_select_count";

    /**
     * Given to the presenter in onPostCreateView, so setSelectedParties must be called before the
     * view is created; otherwise null is passed.
     */
    private List<DataPartyInfo> selectedParties;
    private long groupId;
    /**
     * 5 applies only when there is no argument bundle. newInstance always stores a value that
     * replaces it.
     */
    private int maxSelectCount = 5;
    /**
     * Parties already chosen elsewhere; they count against maxSelectCount together with the new
     * picks.
     */
    private int hasSelectCount;
    private TextView descText;
    private TextView okButton;
    private OnActivitiesChosenListener listener;

    @Override
    protected RefreshView getListUI() {
        return this;
    }

    @Override
    protected FooterRecyclerAdapter createAdapter() {
        return newAdapter();
    }

    protected ActivitySelectAdapter newAdapter() {
        return new ActivitySelectAdapter();
    }

    @Override
    protected Presenter createListPresenter() {
        return newPresenter();
    }

    protected GroupManagerPresenter newPresenter() {
        return new GroupManagerPresenter();
    }

    @Override
    public void onLoadMore() {
    }

    public static SelectActivityDialog newInstance(long groupId, int maxSelectCount, int hasSelectCount) {
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_GROUP_ID, groupId);
        bundle.putInt(KEY_MAX_SELECT_COUNT, maxSelectCount);
        bundle.putInt(KEY_HAS_SELECT_COUNT, hasSelectCount);
        SelectActivityDialog dialog = new SelectActivityDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected void onPostCreateView(ViewGroup parent, Bundle savedInstanceState) {
        super.onPostCreateView(parent, savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            groupId = bundle.getLong(KEY_GROUP_ID);
            maxSelectCount = bundle.getInt(KEY_MAX_SELECT_COUNT);
            hasSelectCount = bundle.getInt(KEY_HAS_SELECT_COUNT);
        }

        // 9dp top corners. The root is transparent so the rounded shape shows, and the list area
        // is painted white.
        int raduis = DensityUtils.dip2px(getContext(), 9);
        rootLayout.setTopLeftRadius(raduis);
        rootLayout.setTopRightRadius(raduis);
        rootLayout.setBackgroundColor(Color.TRANSPARENT);

        swipeToLoadLayout.setBackgroundColor(Color.WHITE);

        initHeaderView();

        setLoadingMore(false);

        // setParties must come before showParties so the presenter shows the list passed in;
        // onRefresh later reloads through loadParties.
        getListPresenter().setParties(groupId, selectedParties);
        getListPresenter().showParties();
        getAdapter().setSelectListener(this);
        // Starts at zero new picks with OK disabled. It needs descText and okButton, so
        // initHeaderView must run first.
        updateHeader(0);
    }

    private void initHeaderView() {
        // Inflating with a null parent ignores the layout params on the XML root; the base class
        // places the view through addTopView.
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.group_layout_select_acticity_header, null);

        descText = headerView.findViewById(R.id.tv_select_activity_des);
        okButton = headerView.findViewById(R.id.tv_select_activity_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<DataPartyInfo> list = getAdapter().getSelectedActivities();
                // The adapter's live selection list is handed over, not a copy.
                getListPresenter().removeParties(list);
                // Disabled until onSubmitResult, so a second tap cannot send the request again.
                okButton.setEnabled(false);
            }
        });
        addTopView(headerView);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        if (window != null) {
            // Full screen width, 361dp tall, with what lies behind dimmed to 30%.
            window.setLayout(DensityUtils.getScreenWidth(getContext()), DensityUtils.dip2px(getContext(), 361));
            window.setDimAmount(0.3f);
        }
    }

    public void setSelectedParties(List<DataPartyInfo> selectedParties) {
        this.selectedParties = selectedParties;
    }

    @Override
    public void onRefresh() {
        getListPresenter().loadParties();
    }

    @Override
    public void showActivities(List<DataPartyInfo> list) {
        // setData replaces the rows but not the adapter's selection list, so equal items that come
        // back stay selected.
        getAdapter().setData(list);
    }

    @Override
    public void onSubmitResult(boolean result) {
        if (result) {
            if (listener != null) {
                List<DataPartyInfo> list = getAdapter().getSelectedActivities();
                // The listener gets the same live list that was submitted.
                listener.onChosen(list);
            }
            // dismissAllowingStateLoss avoids an IllegalStateException when the host has already
            // saved its state.
            dismissAllowingStateLoss();
        } else {
            // On failure the selection is kept and OK is enabled again so the user can retry.
            okButton.setEnabled(true);
        }
    }

    @Override
    public void onActivityToggled(int position, boolean selected) {
        // selected=true means the user is deselecting, so a false payload is sent. Selecting is
        // refused once the picks reach the limit. For example, with max 5 and 2 already chosen, 3
        // new picks give 3+2=5≥5 and a toast; 2 new picks give 4<5, so the tap is allowed and the
        // total becomes 5.
        if (selected) {
            getAdapter().notifyItemChanged(position, false);
        } else if (getAdapter().getSelectedActivities().size() + hasSelectCount >= maxSelectCount) {
            showToast(String.format(getString(R.string.group_most_add_activity), maxSelectCount));
        } else {
            getAdapter().notifyItemChanged(position, true);
        }
    }

    @Override
    public void onSelectedCountChanged(int count) {
        updateHeader(count);
    }

    private void updateHeader(int count) {
        // Shows the total against the limit, e.g. 2 chosen earlier plus 1 new gives "3" of 5.
        descText.setText(String.format(getString(R.string.group_select_activity_des), hasSelectCount + count, maxSelectCount));
        // OK is enabled only when at least one new party is picked; the two colours mark the
        // enabled and disabled states.
        if (count > 0) {
            okButton.setEnabled(true);
            okButton.setTextColor(getResources().getColor(R.color.color_FF8383));
        } else {
            okButton.setEnabled(false);
            okButton.setTextColor(getResources().getColor(R.color.color_66FF8383));
        }
    }

    public void setOnChosenListener(OnActivitiesChosenListener listener) {
        this.listener = listener;
    }

    public interface OnActivitiesChosenListener {
        void onChosen(List<DataPartyInfo> list);
    }
}
