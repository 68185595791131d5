/*
 * Shows every member of one chat room in a five-column grid, paged through a presenter that
 * fetches 50 members per request. start() packs the room info into the fragment arguments, and
 * onCreateViewExecute reads it back before building the views and asking the presenter for page
 * one. The presenter answers through the view callbacks: the total goes into the title, the
 * growing member list goes to the adapter, an empty page triggers disableLoadMore, and every
 * response ends with onLoadComplete. A title-bar action opens an action sheet whose items differ
 * for the room's group leader.
 */
package com.solrino.im.chat.chatroom.allmember;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.ContainerActivity;
import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.bean.data.DataChatRoomInfo;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.mvp.BaseMvpFragment;
import com.solrino.base.mvp.ItemEventListener;
import com.solrino.base.utils.DialogHelper;
import com.solrino.base.view.CommonDialog;
import com.solrino.im.R;
import com.solrino.im.bean.DataChatRoomMember;
import com.solrino.im.chat.chatroom.groupchat.GroupChatMemberAdapter;
import com.solrino.gsylibrarysource.utils.ScreenUtils;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.view.ActionSheetDialog;
import com.solrino.library.view.TitleBar;

import java.util.List;

import xrecyclerview.XRecyclerView;

public class AllMemberFragment extends BaseMvpFragment implements View.OnClickListener, AllMemberView {

    /**
     * Despite its name, this key carries the whole serialized DataChatRoomInfo, not only an id.
     */
    public static final String KEY_SESSION_ID = "session_id";
    private static final String TAG = "AllMemberInfoFragment";

    private View rootView;
    private TitleBar titleBar;
    private XRecyclerView recyclerView;

    private GroupChatMemberAdapter adapter;
    private DataChatRoomInfo roomInfo;
    private boolean loadingMore;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * The room info placed in the bundle must be non-null, because requestFirstPage calls
     * roomInfo.getId() right after readArguments casts it back.
     */
    public static final void start(Context context, DataChatRoomInfo data) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_SESSION_ID, data);
        ContainerActivity.start(context, AllMemberFragment.class, bundle);
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are read first because requestFirstPage needs roomInfo's id, and the views
        // must exist before the presenter's callbacks reach the adapter and title bar.
        readArguments();
        rootView = inflater.inflate(R.layout.im_fragment_chat_room_all_member, container, false);
        initViews();
        requestFirstPage();
        return rootView;
    }

    private void readArguments() {
        roomInfo = (DataChatRoomInfo) getArguments().getSerializable(KEY_SESSION_ID);
    }

    private void initViews() {
        titleBar = rootView.findViewById(R.id.tb_title_bar);
        titleBar.setTiteTextView(getString(R.string.im_chat_room_all_member_title));
        recyclerView = rootView.findViewById(R.id.rv_chat_room_all_member);
        // Only loading more is used; with pull-to-refresh off, onRefresh never needs to do
        // anything.
        recyclerView.setPullRefreshEnabled(false);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 5);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Spacing in dp is passed in left, top, right, bottom order: 7.5 on the sides and 9 above
        // and below each cell.
        recyclerView.addItemDecoration(new MemberItemDecoration(DensityUtils.dp2px(getContext(), 7.5f), DensityUtils.dp2px(getContext(), 9)
                , DensityUtils.dp2px(getContext(), 7.5f), DensityUtils.dp2px(getContext(), 9)));
        adapter = new GroupChatMemberAdapter(getContext());
        adapter.setItemEventListener(new ItemEventListener() {
            @Override
            public void onItemClick(View view, int position) {
                List<DataChatRoomMember> list = adapter.getData();
                // Positions are one-based against the adapter data, so position 0 is ignored,
                // position 3 opens the profile of list entry 2, and anything past the list size is
                // dropped.
                if (position < 1 || position > list.size()) {
                    return;
                }
                DataChatRoomMember dataChatRoomMember = list.get(position - 1);
                if (dataChatRoomMember == null) {
                    return;
                }
                ServiceLocator.getInstance().getConfigService().openOtherProfile(getContext(), dataChatRoomMember.getId());
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onLoadMore() {
                loadMoreMembers();
            }

            @Override
            public void onRefresh() {

            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The vertical scroll delta drives the title bar's background transparency as the
                // grid moves.
                titleBar.setTitleBarBgAlphaByDy(dy);
            }
        });
    }

    /**
     * Starts at page 1 through refreshMembers; loadingMore stays false here, so onLoadComplete
     * does not call loadMoreComplete for this first request.
     */
    private void requestFirstPage() {
        ((AllMemberPresenter) getPresenter()).refreshMembers(roomInfo.getId());
    }

    protected AllMemberPresenter newPresenter() {
        return new AllMemberPresenter();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void loadMoreMembers() {
        // Marks this request as a load-more so onLoadComplete knows to end the footer's loading
        // state; fetchMembers uses the presenter's current page index, which advances only after a
        // non-empty page.
        loadingMore = true;
        ((AllMemberPresenter) getPresenter()).fetchMembers(roomInfo.getId());
    }

    @Override
    public void disableLoadMore() {
        // Called when a page comes back empty, which stops further onLoadMore calls.
        recyclerView.setLoadingMoreEnabled(false);
    }

    @Override
    public void showTotalCount(int count) {
        // A total of zero or less leaves the plain title; a total of 120 shows the title followed
        // by "(120)".
        if (count > 0) {
            titleBar.setTiteTextView(getString(R.string.im_chat_room_all_member_title) + "(" + count + ")");
        }
    }

    @Override
    public void showMembers(List<DataChatRoomMember> members) {
        // A null or empty list leaves the adapter as it is; the presenter passes its whole
        // accumulated list, not only the newest page.
        if (members != null && !members.isEmpty()) {
            adapter.setData(members);
        }
    }

    @Override
    public void onLoadComplete() {
        // The flag is cleared here so a later first-page load is not treated as load-more.
        if (loadingMore) {
            recyclerView.loadMoreComplete();
            loadingMore = false;
        }
    }

    @Override
    public DataChatRoomInfo getRoomInfo() {
        return roomInfo;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_right) {
            // Group leaders get the recommend toggle plus report; everyone else gets only report.
            if (roomInfo.isGroupLeader()) {
                showOwnerMenu();
            } else {
                showMemberMenu();
            }
        }
    }

    private void showOwnerMenu() {
        final ActionSheetDialog sheet = new ActionSheetDialog(getContext());
        String[] items = new String[2];
        boolean hot = roomInfo.isHot();

        // The first label reflects the current hot state, and showRecommendConfirm reads isHot
        // again, so the label and the confirmation agree on which way the toggle goes.
        items[0] = hot ? getString(R.string.im_cancel_recommend) : getString(R.string.im_more_options_recommend);
        items[1] = getString(R.string.report);

        sheet.setItems(items, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view's id is treated as the item index: 0 is the recommend toggle
                // and 1 is report.
                switch (v.getId()) {
                    case 0:
                        showRecommendConfirm();
                        break;
                    case 1:
                        ((AllMemberPresenter) getPresenter()).reportMember(roomInfo.getOwnerId(), roomInfo.getId());
                        break;
                }

                // The sheet is dismissed after any item click, including ids that match neither
                // case.
                sheet.dismiss();
            }
        });

        sheet.setCancelButton(getString(R.string.common_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != sheet) {
                    sheet.dismiss();
                }
            }
        });
        DialogHelper.showDialog(sheet);
        sheet.setCanceledOnTouchOutside(true);
    }

    private void showMemberMenu() {
        final ActionSheetDialog sheet = new ActionSheetDialog(getContext());
        String[] items = new String[1];
        items[0] = getString(R.string.report);

        // With a single item, any click reports the room owner together with the room id, then
        // closes the sheet.
        sheet.setItems(items, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AllMemberPresenter) getPresenter()).reportMember(roomInfo.getOwnerId(), roomInfo.getId());

                sheet.dismiss();
            }
        });

        sheet.setCancelButton(getString(R.string.common_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != sheet) {
                    sheet.dismiss();
                }
            }
        });
        DialogHelper.showDialog(sheet);
        sheet.setCanceledOnTouchOutside(true);
    }

    private void showRecommendConfirm() {
        final boolean hot = roomInfo.isHot();
        CommonDialog confirm = new CommonDialog(getContext());
        // When hot the cancel-recommend message is shown, and the presenter gets !hot, so
        // confirming a hot room sends false.
        if (hot) {
            confirm.setMessage(R.string.im_confirm_unrecommend_chat_room);
        } else {
            confirm.setMessage(R.string.im_confirm_recommend_chat_room);
        }

        // The request is sent only from the confirm click, and the hot flag captured when the
        // dialog was built decides the direction.
        confirm.getConfirmView().setConfirmClickListener(new CommonDialog.ConfirmClickListener() {
            @Override
            public void onConfirmClick(View view) {
                ((AllMemberPresenter) getPresenter()).setRecommended(!hot);
            }
        });
        confirm.show();
    }

    /**
     * Page name the presenter sends with each member-list request.
     */
    public static final String PAGE_NAME = "Android_AllMemberInfoFragment";

    /**
     * An inner, non-static class, because it reads the fragment's recyclerView and context to get
     * the header count and convert 30dp.
     */
    public class MemberItemDecoration extends RecyclerView.ItemDecoration {
        private int left; //左间隔
        private int right; // 右间隔
        private int top;  // 上间隔
        private int bottom; // 下间隔

        /**
         * Uses the same spacing on all four sides.
         */
        public MemberItemDecoration(int value) {
            this.left = value;
            this.right = value;
            this.top = value;
            this.bottom = value;
        }

        public MemberItemDecoration(int left, int top, int right, int bottom) {
            this.left = left;
            this.right = right;
            this.top = top;
            this.bottom = bottom;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int postion = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
            int count = parent.getAdapter().getItemCount();
            // Header positions run from 0 to getAllHeaderCount() - 1; with one header, headerCount
            // is 0 and only position 0 takes the header branch.
            int headerCount = recyclerView.getAllHeaderCount() - 1;
            // Only the last adapter position gets 30dp below it in place of the usual bottom
            // spacing; this check comes before the header check, so it applies even when that
            // position is also a header.
            if (postion == count - 1) {
                outRect.bottom = ScreenUtils. dp2px(getContext(), 30);
                outRect.left = left;
                outRect.right = right;
                outRect.top = top;
            } else if (postion <= headerCount) {
                // 设置头视图间隔
                outRect.bottom = 0;
                outRect.top = 0;
                outRect.left = left;
                outRect.right = right;
            } else {
                outRect.bottom = bottom; // item之间的间隔
                outRect.left = left;
                outRect.right = right;
                outRect.top = top;
            }
        }
    }


}
