/*
 * Shows a full-screen, undimmed dialog listing users in a three-column grid for the user to follow
 * in one batch. The group id arrives through the extras bundle and the user list through setUsers.
 * Both are handed to the adapter when the view is built. The action button's label follows the
 * adapter's checked items. Clicking it sends a comma-joined uid string to the presenter, which
 * calls showJoinResult back. A successful follow shows a toast, logs analytics and closes the
 * dialog, while the skip button logs its own event and closes.
 */
package com.solrino.group.groupdetail;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.mvp.BaseDialogFragment;
import com.solrino.base.mvp.ItemEventListener;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.view.decoration.GridSpacingDecoration;
import com.solrino.group.R;
import com.solrino.group.analytics.GroupAnalytics;
import com.solrino.group.list.GroupAttentionAdapter;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

public class GroupBatchAttentionFragment extends BaseDialogFragment implements View.OnClickListener,
        ItemEventListener, GroupAttentionAdapter.OnItemActionListener, GroupBatchAttentionView {

    private TextView tvJump;
    private TextView tvTitle;
    private TextView tvEnterOrAttention;

    private RecyclerView useList;
    private GroupAttentionAdapter adapter;
    private GridLayoutManager layoutManager;
    public static final int SPAN_COUNT = 3; // 每行列数
    
    private List<DataLogin> users;
    private int groupId;

    public static final String KEY_GROUP_ID = "key_group_id";

    /**
     * Only the group id goes into the bundle, so the users must be given through setUsers before
     * the view is created.
     */
    public static GroupBatchAttentionFragment newInstance(int group_id) {

        Bundle args = new Bundle();
        args.putInt(KEY_GROUP_ID, group_id);
        GroupBatchAttentionFragment fragment = new GroupBatchAttentionFragment();
        fragment.setExtras(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.LibraryDialog);
    }

    @Override
    protected boolean isBottomDialog() {
        return false;
    }
    
    @Override
    protected boolean isWindowAnimEnabled() {
        return false;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.group_layout_batch_attention_fragment, null);
        
        bindViews(view);
        bindListeners();
        initList();
        return view;
    }

    private void bindViews(View view) {
        tvJump = view.findViewById(R.id.tv_jump);
        tvTitle = view.findViewById(R.id.tv_title);
        useList = view.findViewById(R.id.rv_use_list);
        tvEnterOrAttention = view.findViewById(R.id.tv_enter_or_attention);
    }
    
    private void bindListeners() {
        tvJump.setOnClickListener(this);
        tvEnterOrAttention.setOnClickListener(this);
    }

    private void initList() {
        if (null != extras) {
            groupId = extras.getInt(KEY_GROUP_ID);
        }
        adapter = new GroupAttentionAdapter(getContext());
        adapter.setOnItemActionListener((GroupAttentionAdapter.OnItemActionListener) this);
        adapter.setItemEventListener((ItemEventListener) this);
        layoutManager = new GridLayoutManager(getContext(),
                SPAN_COUNT,
                RecyclerView.VERTICAL,
                false);
        useList.addItemDecoration(new GridSpacingDecoration(SPAN_COUNT, DensityUtils.dip2px(getContext(), 12.0F), DensityUtils.dip2px(getContext(), 10.0F), false));
        useList.setLayoutManager(layoutManager);
        useList.setAdapter(adapter);
        // Passes whatever setUsers stored before createView; the button label is then set from the
        // initial checked state.
        adapter.setData(users);
        updateFollowButton();
    }

    /**
     * Read only in initList, so a call after the view exists does not reach the adapter.
     */
    public void setUsers(List<DataLogin> users) {
        this.users = users;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_jump) {
            GroupAnalytics.trackFollowContributorSkip(groupId, ServiceLocator.getInstance().getAccountService().getUid(), getCurrentPageId());
            dismiss();
        } else if (id == R.id.tv_enter_or_attention) {
            // An empty string means nothing was checked and no listed user has a non-zero uid, so
            // the dialog just closes.
            String uids = getSelectedUids();
            if (!TextUtils.isEmpty(uids)) {
                ((GroupBatchAttentionPresenter) getPresenter()).followUsers(uids);
            } else {
                dismiss();
            }
        }
    }

    private void updateFollowButton() {
        SparseArray<Long> selectedUserArray = adapter.getCheckedItems();
        // With no checked user the label reads as close, yet a click still follows every listed
        // user that getSelectedUids finds.
        if (selectedUserArray != null && selectedUserArray.size() > 0) {
            tvEnterOrAttention.setText(getString(R.string.group_tv_group_batch_attention_follow));
        } else {
            tvEnterOrAttention.setText(getString(R.string.group_tv_group_batch_attention_close));
        }
    }

    /**
     * Checked item values are used when any exist, otherwise every listed user with a non-zero
     * uid. For checked values 11 and 42 the result is "11,42"; with neither source it returns an
     * empty string.
     */
    private String getSelectedUids() {
        SparseArray<Long> selectedUserArray = adapter.getCheckedItems();
        StringBuilder sb = null;
        if (selectedUserArray != null && selectedUserArray.size() > 0) {
            sb = new StringBuilder();
            for (int i = 0; i < selectedUserArray.size(); i++) {
                Long value = selectedUserArray.valueAt(i);
                if (value != null) {
                    sb.append(value);
                    if (i < (selectedUserArray.size() - 1)) {
                        sb.append(",");
                    }
                }
            }
        } else {
            List<DataLogin> userList = adapter.getData();
            if (userList != null && userList.size() > 0) {
                sb = new StringBuilder();
                for (int i = 0; i < userList.size(); i++) {
                    DataLogin dataLogin = userList.get(i);
                    if (dataLogin != null && dataLogin.getUid() != 0) {
                        sb.append(dataLogin.getUid());
                        if (i < (userList.size() - 1)) {
                            sb.append(",");
                        }
                    }
                }
            }
        }
        return sb == null ? "" : sb.toString();
    }

    @Override
    public void showJoinResult(boolean success, String useIdList) {
        // A failed follow leaves the dialog open with no message. The analytics event depends on
        // whether any user was checked, and its uid string is rebuilt rather than taken from
        // useIdList.
        if (success) {
            showToast(R.string.group_toast_follow_user_success);
            if (adapter.getCheckedItems().size() > 0) {
                GroupAnalytics.sendCustomEvent("relation", "click_follow_selectedusers", "1",
                        getSelectedUids(), groupId, getCurrentPageId());
            } else {
                GroupAnalytics.sendCustomEvent("relation", "click_follow_allusers", "1",
                        getSelectedUids(), groupId, getCurrentPageId());
            }
           // Allowing state loss lets the dialog close even if the network reply lands after the
           // host has saved its state.
           dismissAllowingStateLoss();
        }
    }

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog's window exists by this point, so the dim behind it is removed here and the
        // window stretched to fill the screen.
        Window window = getDialog().getWindow();
        if (null != window) {
            window.setDimAmount(0.0f);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * onClick casts getPresenter() to GroupBatchAttentionPresenter, so an override must return
     * that type.
     */
    protected GroupBatchAttentionPresenter newPresenter() {
        return new GroupBatchAttentionPresenter();
    }

    @Override
    public void onItemClick(View v, int position) {
        // The payload true lets the adapter rebind just this cell; the selection itself lives in
        // the adapter's checked items.
        adapter.notifyItemChanged(position, true);
    }

    @Override
    public void onItemLongClick(View v, int position) {

    }

    @Override
    public void onItemAction() {
        updateFollowButton();
    }

    /**
     * This id goes with the skip and follow analytics events.
     */
    @Override
    public String getCurrentPageId() {
        return "group_page";
    }

    @Override
    public String getPageName() {
        return "Android_GroupBatchAttentionFragment";
    }

    @Override
    protected BaseView getMvpView() {
        return this;
    }
}
