/*
 * Shows a group's activities for management as a paged list. The fragment builds a
 * PartyManagePresenter and a PartyAdapter, sends pull-to-refresh and load-more to the presenter
 * with the activity type (as a string) and the group id, and gets results back through
 * onManageResult. Each row is filled in bindClickListeners from one DataPartyInfo: type 2 gets a
 * two-option vote layout and type 1 gets a single cover. A row's more button opens an action sheet
 * whose delete entry asks for confirmation before calling the presenter, which calls refresh on
 * success so the list reloads.
 */
package com.solrino.group.groupactivity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.Presenter;
import com.solrino.base.RefreshView;
import com.solrino.base.bean.data.DataPartyInfo;
import com.solrino.base.bean.data.DataPartyOption;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.mvp.BaseMvpListFragment;
import com.solrino.base.mvp.FooterRecyclerAdapter;
import com.solrino.base.mvp.ItemEventListener;
import com.solrino.base.utils.DialogHelper;
import com.solrino.base.view.CommonDialog;
import com.solrino.base.view.MaskImageView;
import com.solrino.group.R;
import com.solrino.group.groupactivity.view.PartyPkView;
import com.solrino.group.groupactivity.view.PartyTitleStatusTimeView;
import com.solrino.group.groupactivity.view.TextProgressView;
import com.solrino.group.network.data.DataGroupPartyManage;
import com.solrino.library.view.ActionSheetDialog;
import com.solrino.library.view.round.RCImageView;

import java.util.List;

/**
 * 群组活动管理列表
 */
public class GroupActivityManageFragment extends BaseMvpListFragment
        implements PartyManageView {

    /**
     * Both keys are written by newInstance and read back in onPreCreateView, so a rename must
     * change both sides together.
     */
    private static final String KEY_GROUP_ID = "groupId";
    private static final String KEY_ACTIVITY_TYPE = "activityType";

    private int groupId;
    private int activityType;

    /**
     * The parameter order is activityType then groupId, the reverse of the order in which they go
     * into the Bundle, so callers must pass the type first.
     */
    public static GroupActivityManageFragment newInstance(int activityType, int groupId) {
        Bundle args = new Bundle();
        args.putInt(KEY_GROUP_ID, groupId);
        args.putInt(KEY_ACTIVITY_TYPE, activityType);
        GroupActivityManageFragment fragment = new GroupActivityManageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onPreCreateView(ViewGroup root, Bundle savedInstanceState) {
        // Bundle.getInt returns 0 for an absent key, so a fragment built without newInstance ends
        // up with groupId 0 and activityType 0.
        Bundle bundle = getSavedData();
        groupId = bundle.getInt(KEY_GROUP_ID);
        activityType = bundle.getInt(KEY_ACTIVITY_TYPE);
    }

    @Override
    protected void onPostCreateView(ViewGroup root, Bundle savedInstanceState) {
        super.onPostCreateView(root, savedInstanceState);
        // The layout is inflated with no parent, so setEmptyView is given explicit MATCH_PARENT
        // params to make the empty view fill the list area.
        View view = View.inflate(getContext(), R.layout.include_empty_view_arrow_middle, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.empty_icon);
        imageView.setImageResource(R.drawable.icon_empty_dynamic);
        TextView textView = (TextView) view.findViewById(R.id.empty_tv);
        textView.setText(getString(R.string.group_manage_empty));
        setEmptyView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected Presenter createPresenter() {
        return createManagePresenter();
    }

    @Override
    protected FooterRecyclerAdapter createAdapter() {
        return createPartyAdapter();
    }

    /**
     * Set by createPartyAdapter and read by the item click listener and by onManageResult, which
     * does nothing while this is still null.
     */
    private PartyAdapter adapter;

    protected PartyAdapter createPartyAdapter() {
        adapter = new PartyAdapter();
        adapter.setItemClickListener(new ItemEventListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only an item with checkStatus 1 opens the detail screen; taps on items with any
                // other checkStatus, or on a null item, are ignored.
                DataPartyInfo info = (DataPartyInfo) adapter.getItem(position);
                if (info != null && info.getCheckStatus() == 1) {
                    GroupPartyDetailActivity.launch(view.getContext(), info.getId(), groupId);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        return adapter;
    }

    protected PartyManagePresenter createManagePresenter() {
        return new PartyManagePresenter();
    }

    /**
     * The cast relies on createPresenter returning a PartyManagePresenter, so a subclass
     * overriding createManagePresenter must keep that type. The presenter fetches the page it
     * currently holds.
     */
    @Override
    public void loadMore() {
        ((PartyManagePresenter) getPresenter()).loadPage(String.valueOf(activityType),groupId);
    }

    /**
     * refreshPage resets the presenter's page counter to 1 before it fetches.
     */
    @Override
    public void refresh() {
        ((PartyManagePresenter) getPresenter()).refreshPage(String.valueOf(activityType),groupId);
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    @Override
    public void onLoadMore() {
        loadMore();
    }

    @Override
    public void onManageResult(final DataGroupPartyManage manage,int currentPage) {
        if (adapter == null) {
            return;
        }
        if (adapter.getData()==null&&manage==null){
            return;
        }

        if (manage!=null){
            adapter.setData(manage.getGroupActivityList());
            return;
        }
        // The cast on null picks the List overload of setData.
        if (adapter.getData() != null && currentPage == 1)
            adapter.setData((List<DataPartyInfo>) null);

    }

    /**
     * 活动列表Adapter
     */
    protected class PartyAdapter extends FooterRecyclerAdapter<DataPartyInfo> {

        private final int layoutRes = R.layout.group_item_activity_manage;

        @Override
        protected RecyclerView.ViewHolder createItemViewHolder(LayoutInflater layoutInflater,
                                                               ViewGroup parent, int viewType) {
            // Inflating against parent with attachToRoot false gives the row the parent's layout
            // params and leaves attaching to RecyclerView.
            return new PartyViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
        }

        /**
         * Row content is bound here together with the listeners, so all per-item view state is set
         * on every bind of a position.
         */
        @Override
        protected void bindClickListeners(RecyclerView.ViewHolder holder, int viewType, final int position) {
            super.bindClickListeners(holder, viewType, position);
            // A position of -1 means no item to bind, so the row is left untouched.
            if(position == -1)return;
            if (holder instanceof PartyViewHolder) {
                PartyViewHolder partyViewHolder = (PartyViewHolder) holder;
                final DataPartyInfo info = items.get(position);
                if (info == null) {
                    return;
                }
                // Type 2 shows two option covers side by side; type 1 shows one title cover. Other
                // types only get the shared views bound below.
                if (info.getType() == 2) {
                    List<DataPartyOption> optionList = info.getOptions();
                    if (optionList.size() >= 2) {
                        partyViewHolder.richCoverLayout.setVisibility(View.VISIBLE);
                        partyViewHolder.coverLayout.setVisibility(View.GONE);
                        // Option 0 always fills the left side and option 1 the right; any further
                        // options are not shown.
                        ImageLoaderUtils.loadGroupCover(getActivity(), optionList.get(0).getImageUrl(), partyViewHolder.leftPkCover);
                        ImageLoaderUtils.loadGroupCover(getActivity(), optionList.get(1).getImageUrl(), partyViewHolder.rightPkCover);
                        partyViewHolder.leftImageText.setText(optionList.get(0).getName());
                        partyViewHolder.rightImageText.setText(optionList.get(1).getName());
                        if (info.getActivityStatus() == 2 || info.getActivityStatus() == 3) {
                            //进行中、已结束展示进度条
                            partyViewHolder.progressView.setVisibility(View.VISIBLE);
                            partyViewHolder.progressView.setAngle(80);
                            partyViewHolder.progressView.setTextLeftMargin(20);
                            partyViewHolder.progressView.setTextRightMargin(20);
                            // The left share is left votes over the total. For example, 30 and 10
                            // votes give 30 / 40 = 0.75 of the bar to the left.
                            long countVal = optionList.get(0).getVoteCount() + optionList.get(1).getVoteCount();
                            partyViewHolder.progressView.setLeftText(optionList.get(0).getVoteCount() + "人");
                            partyViewHolder.progressView.setRightText(optionList.get(1).getVoteCount() + "人");
                            // With no votes at all the bar is split evenly at 0.5, which avoids
                            // dividing by zero and getting NaN.
                            if (countVal > 0) {
                                partyViewHolder.progressView.setFraction(optionList.get(0).getVoteCount() / (double) countVal);
                            } else {
                                partyViewHolder.progressView.setFraction(0.5);
                            }
                        } else if (info.getActivityStatus() == 1) {
                            //未开始，隐藏进度条
                            partyViewHolder.progressView.setVisibility(View.GONE);
                        }

                    }
                    // The unchecked overlay is shown only when checkStatus is 3, whether or not
                    // the row has two options.
                    partyViewHolder.uncheckPkLayout.setVisibility(info.getCheckStatus() == 3 ? View.VISIBLE : View.GONE);
                } else if (info.getType() == 1) {
                    partyViewHolder.richCoverLayout.setVisibility(View.GONE);
                    partyViewHolder.coverLayout.setVisibility(View.VISIBLE);
                    ImageLoaderUtils.loadWithPlaceholder(getActivity(), info.getTitleUrl(),
                            partyViewHolder.coverImage, R.drawable.icon_homecover_vacancy);
                    partyViewHolder.uncheckNormalLayout.setVisibility(info.getCheckStatus() == 3 ? View.VISIBLE : View.GONE);
                }
                partyViewHolder.timeStatusView.setData(info);
                // The PK result view gets its cover hidden because the row draws its own covers
                // above.
                partyViewHolder.pkResultView.setCoverHidden(true);
                partyViewHolder.pkResultView.setData(info);

                bindActions(partyViewHolder, info);

            }
        }

        /**
         * The more button is shown, with a fresh listener, for activityStatus 1 or 3 and hidden
         * for 2. The listener reads the info captured at bind time.
         */
        private void bindActions(PartyViewHolder partyViewHolder, final DataPartyInfo info) {
            if (info.getActivityStatus() == 1 || info.getActivityStatus() == 3) {//未开始、已结束
                partyViewHolder.moreButton.setVisibility(View.VISIBLE);
                partyViewHolder.moreButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (info.getActivityStatus() == 1) {//未开始
                            if (info.getCheckStatus() == 3) {//未审核通过
                                // Edit is offered only when activityStatus is 1 and checkStatus is
                                // 3. When activityStatus is 1 and checkStatus is anything other
                                // than 1 or 3, a tap opens no dialog.
                                showActionDialog(new String[]{
                                        getContext().getResources().getString(R.string.group_activity_manage_edit),
                                        getContext().getResources().getString(R.string.group_activity_manage_delete)}, info);
                            } else if (info.getCheckStatus() == 1) {
                                // A null first entry keeps the delete label in the second slot,
                                // the slot that case 1 of the click switch handles.
                                showActionDialog(new String[]{
                                        null,
                                        getContext().getResources().getString(R.string.group_activity_manage_delete)}, info);
                            }
                        } else {
                            showActionDialog(new String[]{
                                    null,
                                    getContext().getResources().getString(R.string.group_activity_manage_delete)}, info);
                        }
                    }
                });

            } else if (info.getActivityStatus() == 2) {//进行中
                partyViewHolder.moreButton.setVisibility(View.GONE);
            }
        }

        /**
         * The switch reads v.getId() as 0 for the edit entry and 1 for delete. Edit opens
         * CreatePartyActivity with this info; delete asks for confirmation first.
         */
        private void showActionDialog(String[] strings, final DataPartyInfo info) {
            final ActionSheetDialog dialog = new ActionSheetDialog(getActivity());
            dialog.setItems(strings, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case 0:
                            if (info != null) {
                                CreatePartyActivity.startWithInfo(getActivity(), 10, info, info.getGroupId());
                            }
                            break;
                        case 1:
                            // The presenter's delete runs only when the confirmation is accepted;
                            // the cancel button does nothing.
                            DialogHelper.showOptionDialog(getContext(), null,
                                    getString(R.string.group_activity_manage_delete_content),
                                    getString(R.string.group_activity_manage_delete_cancel),
                                    getString(R.string.group_activity_manage_delete_confirm), 8,
                                    null, new CommonDialog.ConfirmClickListener() {
                                        @Override
                                        public void onConfirmClick(View commonDialog) {
                                            ((PartyManagePresenter) getPresenter()).deleteActivity(info);
                                        }
                                    });
                            break;
                        default:
                            break;
                    }
                    // The sheet is dismissed after any item click, including ids the switch does
                    // not handle.
                    dialog.dismiss();
                }
            });
            dialog.setCancelButton(getString(R.string.common_cancel), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
            // The padding is cleared after the dialog is shown through DialogHelper.
            DialogHelper.showSafely(dialog);
            dialog.clearPadding();
        }

    }

    /**
     * Holder
     */
    private static class PartyViewHolder extends RecyclerView.ViewHolder {
        private final TextProgressView progressView;
        private final FrameLayout richCoverLayout;
        private final RCImageView coverImage;
        private final FrameLayout coverLayout;
        private final PartyTitleStatusTimeView timeStatusView;
        private final TextView leftImageText;
        private final TextView rightImageText;
        private final MaskImageView leftPkCover;
        private final MaskImageView rightPkCover;
        private final View moreButton;
        private final LinearLayout uncheckPkLayout;
        private final LinearLayout uncheckNormalLayout;
        private final PartyPkView pkResultView;

        /**
         * Each view is looked up once when the row is inflated, and the holder keeps them so every
         * later bind reuses them.
         */
        public PartyViewHolder(View itemView) {
            super(itemView);
            progressView = (TextProgressView) itemView.findViewById(R.id.text_progressview);
            richCoverLayout = (FrameLayout) itemView.findViewById(R.id.fl_rich_coverview);
            coverImage = (RCImageView) itemView.findViewById(R.id.iv_coverview);
            coverLayout = (FrameLayout) itemView.findViewById(R.id.fl_coverview);
            leftImageText = (TextView) itemView.findViewById(R.id.left_img_text);
            rightImageText = (TextView) itemView.findViewById(R.id.right_img_text);
            timeStatusView = (PartyTitleStatusTimeView) itemView.findViewById(R.id.ptl_time_status);
            leftPkCover = (MaskImageView) itemView.findViewById(R.id.iv_pk_cover_left);
            rightPkCover = (MaskImageView) itemView.findViewById(R.id.iv_pk_cover_right);
            moreButton = (View) itemView.findViewById(R.id.iv_more);
            pkResultView = (PartyPkView) itemView.findViewById(R.id.pk_result_view);
            uncheckPkLayout = (LinearLayout) itemView.findViewById(R.id.ll_uncheck_cover_pk);
            uncheckNormalLayout = (LinearLayout) itemView.findViewById(R.id.ll_uncheck_cover_normal);

        }
    }

    /**
     * The fragment itself is handed to the base class as its RefreshView.
     */
    @Override
    protected RefreshView createView() {
        return this;
    }

    @Override
    protected boolean shouldShowTopContainer() {
        return false;
    }
}
