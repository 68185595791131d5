/*
 * Lets the user pick drama tags in a dialog with two tag layouts: all tags in SHOW mode and the
 * current picks in EDIT mode. Tapping a tag in the full list asks PiaTagPresenter to add it, and
 * tapping a pick removes it from the adapter and from the presenter's list at the same index.
 * Confirm hands the presenter's selected list to the callback and dismisses, and every dismissal,
 * confirm included, then calls onCancelled. Both lists come from the dialog arguments and reach
 * the adapters through setTagLists.
 */
package com.solrino.room.audio;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataPiaDramaTagInfo;
import com.solrino.base.mvp.BaseMVPDialogFragment;
import com.solrino.base.view.tag.FlowTagLayout;
import com.solrino.gsylibrarysource.utils.ScreenUtils;
import com.solrino.library.view.round.RCLinearLayout;
import com.solrino.room.R;

import java.util.List;

/***********************************************************
 *  PIA标签选择弹窗
 **********************************************************/
public class PiaTagDialog extends BaseMVPDialogFragment<DramaTagView, PiaTagPresenter> implements View.OnClickListener, DramaTagView {
    /**
     * Keys for the Serializable lists read by PiaTagPresenter.loadArguments.
     */
    public static final String ARG_ALL_TAGS = "all_tag_list";
    public static final String ARG_SELECTED_TAGS = "selected_tag_list";

    private TextView cancelView;
    private TextView confirmView;
    private FlowTagLayout selectedTagLayout;
    private FlowTagLayout tagListLayout;
    private RCLinearLayout rootLayout;
    private View dividerView;

    private PiaTagAdapter tagListAdapter;
    private PiaTagAdapter selectedAdapter;
    private PiaTagDialog.OnTagSelectListener callback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.LibraryDialog);
    }

    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // bindViews must run before loadArguments, since the presenter at once pushes both lists
        // into the adapters.
        View view = inflater.inflate(R.layout.fragment_live_pia_tag_list, container);
        bindViews(view);
        loadArguments();
        bindListeners();

        return view;
    }

    private void bindListeners() {
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
    }

    private void loadArguments() {
        getPresenter().loadArguments(getArguments());
    }

    private void bindViews(View view) {
        cancelView = (TextView) view.findViewById(R.id.tv_cancel);
        confirmView = (TextView) view.findViewById(R.id.tv_confirm);
        selectedTagLayout = (FlowTagLayout) view.findViewById(R.id.ftl_selected_tag);
        tagListLayout = (FlowTagLayout) view.findViewById(R.id.ftl_tag_list);
        rootLayout = (RCLinearLayout) view.findViewById(R.id.rl_root_layout);
        dividerView = (View) view.findViewById(R.id.v_divid);

        // Fixes the dialog panel at half the screen height.
        rootLayout.getLayoutParams().height = ScreenUtils.getScreenHeight(getContext()) / 2;

        tagListAdapter = new PiaTagAdapter(PiaTagAdapter.TagMode.SHOW);
        selectedAdapter = new PiaTagAdapter(PiaTagAdapter.TagMode.EDIT);
        tagListLayout.setTagAdapter(tagListAdapter);
        selectedTagLayout.setTagAdapter(selectedAdapter);

        // The EDIT adapter has already removed the chip itself; this drops the same index from the
        // presenter list so both stay aligned.
        selectedAdapter.setOnTagRemoveListener(new PiaTagAdapter.OnTagRemoveListener() {
            @Override
            public void onRemove(int position) {
                getPresenter().removeTag(position);
            }
        });

        // In the full list this callback selects a tag; the presenter ignores out-of-range indexes
        // and tags already picked, and shows a toast once five are picked.
        tagListAdapter.setOnTagRemoveListener(new PiaTagAdapter.OnTagRemoveListener() {
            @Override
            public void onRemove(int position) {
                getPresenter().selectTag(position);
            }
        });


    }

    @Override
    protected PiaTagPresenter createPresenter() {
        return new PiaTagPresenter();
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.tv_cancel) {
            dismiss();
        } else if (i == R.id.tv_confirm) {
            // The callback gets onConfirmed here and then onCancelled from onDismiss.
            confirmSelection();
            dismiss();
        }
    }

    private void confirmSelection() {
        if (callback != null) {
            callback.onConfirmed(getPresenter().getSelectedTags());
        }
    }

    @Override
    public void setTagLists(List<DataPiaDramaTagInfo> tagList, List<DataPiaDramaTagInfo> selectedTagList) {
        tagListAdapter.setItems(tagList);
        selectedAdapter.setItems(selectedTagList);
    }

    @Override
    public void setSelectedTag(DataPiaDramaTagInfo tag) {
        selectedAdapter.addItem(tag);
    }

    @Override
    public void showTagEmpty() {
        // The divider between the two layouts is hidden while no tag is selected.
        if (selectedAdapter != null && selectedAdapter.getItems() != null) {
            dividerView.setVisibility(selectedAdapter.getItems().size() == 0 ? View.GONE : View.VISIBLE);
        }
    }

    public void setCallback(PiaTagDialog.OnTagSelectListener callback) {
        this.callback = callback;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal, including the one after confirm.
        if (callback != null) {
            callback.onCancelled();
        }
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    public interface OnTagSelectListener {
        void onConfirmed(List<DataPiaDramaTagInfo> selectedTagList);

        void onCancelled();
    }
}
