/*
 * Dialog fragment that lists the room managers of one anchor and lets them be removed. newInstance
 * stores the anchor uid in the arguments. createView inflates the layout and hands those arguments
 * to RoomManagerPresenter, which loads the list and calls back showManagers or showEmpty. Removal
 * runs the other way: the adapter reports a tap to the presenter, and after the server call
 * succeeds, removeManager updates the list, the empty state, an optional listener and the user
 * card state.
 */
package com.solrino.room.manager2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseView;
import com.solrino.base.mvp.BaseDialogFragment;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.R;
import com.solrino.room.card.UserCardManager;

import java.util.List;

/**
 * 房间管理员列表
 */
public class RoomManagerListFragment extends BaseDialogFragment implements RoomManagerView{

    public static final String PAGE_TAG = "Android_RoomManagerListFragment";

    public static final String FRAGMENT_TAG = "RoomManagerListFragment";

    public static final String ARG_ANCHOR_UID = "anchor_uid";

    private RecyclerView recyclerView;

    private View emptyView;

    private RoomManagerAdapter adapter;

    private OnRemoveManagerListener removeListener;

    /**
     * The uid travels in the arguments, so it survives when the system recreates the fragment.
     */
    public static RoomManagerListFragment newInstance(long uid) {
        RoomManagerListFragment fragment = new RoomManagerListFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_ANCHOR_UID, uid);
        fragment.setArguments(args);
        return fragment;
    }

    public RoomManagerListFragment() {

    }

    public interface OnRemoveManagerListener {

        /**
         * @param uid 被移除者id
         */
        void onRemoveManagerSuccess(long uid);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.LibraryDialog);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.room_manager_fragment_list, container, false);
        // initViews must run before parseArguments below, because the load it starts calls back
        // into recyclerView and emptyView.
        initViews(view);
        ((RoomManagerPresenter) getPresenter()).parseArguments(getArguments());
        return view;
    }

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.lv_room_manager_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        emptyView = view.findViewById(R.id.empty_view);
        ((ImageView) emptyView.findViewById(R.id.empty_icon)).setImageResource(R.drawable.li_empty_room_manage);
        ((TextView) emptyView.findViewById(R.id.empty_tv)).setText(R.string.empty_manager);
    }

    @Override
    protected RoomManagerPresenter createPresenter() {
        return new RoomManagerPresenter();
    }

    @Override
    public void showManagers(List<DataLogin> managerList) {
        // The adapter is created on the first data and wired to the presenter, which implements
        // OnRemoveListener. Later calls only replace the data.
        if (adapter == null) {
            adapter = new RoomManagerAdapter();
            if (recyclerView != null) {
                adapter.setListener((RoomManagerAdapter.OnRemoveListener) getPresenter());
            }
            recyclerView.setAdapter(adapter);
        }
        adapter.setData(managerList);

        // Visibility flips only while the empty view is showing, so repeated loads leave the
        // layout alone.
        if (emptyView.getVisibility() == View.VISIBLE) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void removeManager(long mid, int position) {
        if (adapter != null) {
            adapter.removeItem(position);
            // Removing the last manager switches to the empty view.
            if (adapter.getItemCount() == 0) {
                showEmpty();
            }

            if (removeListener != null) {
                removeListener.onRemoveManagerSuccess(mid);
            }

            // Marks this uid as no longer a manager in UserCardManager, after the external
            // listener has been notified.
            UserCardManager.getInstance().updateManagerStatus(mid,false);
        }
    }

    @Override
    public void showEmpty() {
        if (emptyView.getVisibility() != View.VISIBLE) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    protected BaseView getMvpView() {
        return this;
    }

    public void setRemoveListener(OnRemoveManagerListener removeListener) {
        this.removeListener = removeListener;
    }
}
