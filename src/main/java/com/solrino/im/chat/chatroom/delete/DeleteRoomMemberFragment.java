/*
 * Screen for picking chat-room members and removing them, hosted in ContainerActivity with the
 * session id passed as an argument. The presenter loads pages into DeleteMemberAdapter, the
 * adapter reports checkbox taps back here, and the title bar's right button shows the selection
 * count and opens a confirm dialog. Confirming sends the selected ids to the presenter, and once
 * removal succeeds the list reloads from page 1 and a flag records the change. Leaving through the
 * title bar or the back key returns RESULT_OK only when that flag is set.
 */
package com.solrino.im.chat.chatroom.delete;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrino.base.ContainerActivity;
import com.solrino.base.Presenter;
import com.solrino.base.RefreshView;
import com.solrino.base.log.AppLog;
import com.solrino.base.mvp.BaseMvpListFragment;
import com.solrino.base.mvp.FooterRecyclerAdapter;
import com.solrino.base.view.CommonDialog;
import com.solrino.im.R;
import com.solrino.im.chat.chatroom.membermodel.ChatRoomMemberState;
import com.solrino.library.view.OnSingleClickListener;

import java.util.List;

public class DeleteRoomMemberFragment extends BaseMvpListFragment implements DeleteMemberAdapter.OnMemberCheckListener, DeleteMemberView {

    public static final String PAGE_NAME = "Android_DeleteRoomMemberFragment";
    public static final String EXTRA_SESSION_ID = "SESSION_ID";
    private static final String LOG_TAG = "DeleteRoomMemberFragmen";
    /**
     * Read from the arguments before the view is built, and used for every load and removal call.
     */
    private long sessionId;
    /**
     * Set after a successful removal and never cleared, so the caller is told if anything was
     * removed.
     */
    private boolean resultChanged = false;

    /**
     * Packs the session id into the arguments bundle that onPreCreateView reads back.
     */
    public static final void start(Context context, long sessionId) {
        Bundle bundle = new Bundle();
        bundle.putLong(EXTRA_SESSION_ID, sessionId);

        ContainerActivity.start(context, DeleteRoomMemberFragment.class, bundle);
    }

    /**
     * Same as start, but the caller can receive the RESULT_OK that is set once members have been
     * removed.
     */
    public static final void startForResult(Activity activity, long sessionId, int reqCode) {
        Bundle bundle = new Bundle();
        bundle.putLong(EXTRA_SESSION_ID, sessionId);

        ContainerActivity.startForResult(activity, DeleteRoomMemberFragment.class, bundle, reqCode);
    }

    @Override
    protected void onPreCreateView(ViewGroup container, Bundle savedInstanceState) {
        super.onPreCreateView(container, savedInstanceState);

        // Reads the id that the start methods put in the bundle. A missing key gives 0.
        sessionId = getArguments().getLong(EXTRA_SESSION_ID);
    }

    @Override
    protected void onPostCreateView(ViewGroup container, Bundle savedInstanceState) {
        super.onPostCreateView(container, savedInstanceState);

        // The right button starts disabled and grey because nothing is selected yet.
        // updateRightButton later switches between this state and the enabled one.
        titleBar.setShowRight(View.VISIBLE);
        titleBar.setTiteTextView(getResources().getString(R.string.im_delete_room_member));
        titleBar.setRightEnabled(false);
        titleBar.setRightTextColor(R.color.color_9B9898);
        titleBar.setRightTextView(getResources().getString(R.string.im_delete_room_member_finish_disable));
        titleBar.setRightOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                showConfirmDialog();
            }
        });
        titleBar.setLeftOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Uses the same exit path as onBackKeyPressed.
                if (resultChanged) {
                    getActivity().setResult(Activity.RESULT_OK);
                }
                getActivity().finish();
            }
        });
        ((TextView) emptyView.findViewById(R.id.empty_tv)).setText(getString(R.string.im_delete_chat_room_member_empty_text));
        ((DeleteMemberAdapter) getAdapter()).setOnMemberCheckListener(this);
        setLoadingMore(false);

        ((DeleteMemberPresenter) getPresenter()).refresh(sessionId);
    }

    /**
     * Removal happens only after the user confirms. Cancelling leaves the selection as it is.
     */
    private void showConfirmDialog() {
        CommonDialog dialog = new CommonDialog(getContext());
        dialog.setTitleText(R.string.im_delete_room_member_dialog_title);
        dialog.setMessageText(R.string.im_delete_room_member_dialog_msg);
        int textColor = getResources().getColor(R.color.color_989A9B);
        dialog.getMessageView().setTextColor(textColor);
        dialog.setConfirmText(R.string.im_delete_room_member_confirm).setCancelText(R.string.hand_slipped).setConfirmClickListener(new CommonDialog.ConfirmClickListener() {
            @Override
            public void onConfirmClick(View view) {
                deleteSelectedMembers();
            }
        });

        dialog.show();
    }

    /**
     * Builds a comma-separated id list from the adapter's selection in tap order. For example, ids
     * 12 and 34 give "12,34". An empty selection sends nothing.
     */
    private void deleteSelectedMembers() {
        List<ChatRoomMemberState> selectedMembers = ((DeleteMemberAdapter) getAdapter()).getSelectedMembers();
        if (selectedMembers == null || selectedMembers.isEmpty()) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < selectedMembers.size(); i++) {
            ChatRoomMemberState member = selectedMembers.get(i);
            long kickId = member.getMember().getId();
            // A comma is written before every id except the first, so there is no trailing
            // separator.
            if (i == 0) {
                sb.append(kickId);
            } else {
                sb.append(",");
                sb.append(kickId);
            }
        }
        String kickIds = sb.toString();
        ((DeleteMemberPresenter) getPresenter()).deleteMembers(sessionId, kickIds);
    }

    /**
     * Supplies the concrete adapter type that the casts throughout this class expect.
     */
    protected DeleteMemberAdapter newAdapter() {
        return new DeleteMemberAdapter();
    }

    protected DeleteMemberPresenter newPresenter() {
        return new DeleteMemberPresenter();
    }

    @Override
    public void onLoadMore() {
        ((DeleteMemberPresenter) getPresenter()).loadMembers(sessionId);
    }

    @Override
    public void onMemberCheck(DeleteMemberAdapter.MemberViewHolder viewHolder, boolean checked, int position) {
        int selectedCount = ((DeleteMemberAdapter) getAdapter()).getSelectedCount();
        updateRightButton(selectedCount);
    }

    /**
     * A count of zero or less disables the button with grey text. Otherwise the button is enabled
     * and the count is formatted into its label, for example 3 for three selected members.
     */
    private void updateRightButton(int selectedCount) {
        if (selectedCount <= 0) {
            titleBar.setRightEnabled(false);
            titleBar.setRightTextColor(R.color.color_9B9898);
            titleBar.setRightTextView(getResources().getString(R.string.im_delete_room_member_finish_disable));
        } else {
            titleBar.setRightEnabled(true);
            titleBar.setRightTextColor(R.color.color_FF8383);
            titleBar.setRightTextView(getResources().getString(R.string.im_delete_room_member_finish_enable, Integer.valueOf(selectedCount)));
        }
    }

    @Override
    public void onNoMembers() {
        // Only stops the refresh indicator. The list content is set through showMembers.
        setRefreshing(false);
    }

    @Override
    public void showMembers(List<ChatRoomMemberState> memberList, boolean appendList) {
        // An empty reset page clears the adapter through clearData instead of setData.
        if (appendList) {
            ((DeleteMemberAdapter) getAdapter()).addData(memberList);
        } else {
            // A null list arrives from the presenter after a successful removal.
            if (memberList == null || memberList.isEmpty()) {
                ((DeleteMemberAdapter) getAdapter()).clearData();
            } else {
                ((DeleteMemberAdapter) getAdapter()).setData(memberList);
            }
        }
    }

    @Override
    public void onMembersDeleted() {
        // The flag is set before reloading, so leaving during the reload still returns RESULT_OK.
        resultChanged = true;
        ((DeleteMemberPresenter) getPresenter()).refresh(sessionId);
        // The button is reset as if nothing were selected.
        updateRightButton(0);
    }

    /**
     * Pull-to-refresh does nothing here. Loads come from the presenter calls made elsewhere in
     * this class.
     */
    @Override
    public void onRefresh() {
        // no-op
    }

    /**
     * Consumes the back key and finishes the activity directly, returning RESULT_OK if any removal
     * succeeded.
     */
    @Override
    public boolean onBackKeyPressed() {
        AppLog.d(LOG_TAG, "onBackKeyPressed");
        if (resultChanged) {
            getActivity().setResult(Activity.RESULT_OK);
        }
        getActivity().finish();
        return true;
    }

    /**
     * The fragment acts as its own view, so presenter callbacks land on the methods above.
     */
    @Override
    protected RefreshView createView() {
        return this;
    }

    @Override
    protected FooterRecyclerAdapter createAdapter() {
        return newAdapter();
    }

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }
}
