/*
 * Widget that shows group tags as wrapping chips and lets the user add or remove them. The
 * RecyclerView stays hidden until setGroupTags or onDataUpdated creates the GroupTagAdapter and
 * shows it. Tapping the add chip opens BindGroupDialogFragment with this widget as its
 * SelectionCallback: the widget's data supplies the choosable tags, the adapter supplies the
 * current selection, and the confirmed tags flow back into the adapter via setTags.
 */
package com.solrino.room.createlive.bindgroup;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.solrino.base.BaseActivity;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.mvp.BaseWidget;
import com.solrino.base.mvp.FooterRecyclerAdapter;
import com.solrino.base.mvp.ItemActionListener;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.room.R;
import com.solrino.room.network.data.DataGroupBindList;

import java.util.List;

public class MultiBindGroupView extends BaseWidget<DataGroupBindList> implements BindGroupView, BindGroupDialogFragment.SelectionCallback {

    private RecyclerView recyclerView;
    private GroupTagAdapter groupAdapter;
    private BindGroupDialogFragment multiGroupDialog;

    public MultiBindGroupView(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected View createView() {
        recyclerView = new RecyclerView(activity);
        recyclerView.setVisibility(View.GONE);
        // Padding of 6dp on the sides and 2dp at the bottom, converted to pixels.
        int hori = DensityUtils.dpToPx(activity, 6);
        int bot = DensityUtils.dpToPx(activity, 2);
        recyclerView.setPadding(hori, 0, hori, bot);
        return recyclerView;
    }

    @Override
    public void onDataUpdated() {
        // Created lazily here or in setGroupTags, whichever runs first.
        if (null == groupAdapter) {
            initGroupAdapter();
        }
        recyclerView.setVisibility(View.VISIBLE);
        // Making the adapter editable lets it append the add button while room remains.
        groupAdapter.setEditable(true);
        groupAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onRelease() {

    }

    private void initGroupAdapter() {
        // Wrapping flexbox rows let chips flow onto further lines.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(activity);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        //侧轴排列方式
        layoutManager.setAlignItems(AlignItems.STRETCH);
        recyclerView.setLayoutManager(layoutManager);
        groupAdapter = new GroupTagAdapter();
        recyclerView.setAdapter(groupAdapter);
        groupAdapter.setChildClickListener(new ItemActionListener() {
            @Override
            public void onItemAction(FooterRecyclerAdapter adapter, View view, int position) {
                int id = view.getId();
                // The delete icon is visible only on chips after the bound groups, so removals
                // affect dialog-chosen tags.
                if (id == R.id.right_iv) {
                    // 删除
                    groupAdapter.removeTagAt(position);
                } else if (id == R.id.add_more_group) {
                    // 添加
                    showAddGroupDialog();
                }
            }
        });
    }

    private void showAddGroupDialog() {
        // One fragment instance is reused, and the listener is set again on every show.
        if (multiGroupDialog == null) {
            multiGroupDialog = new BindGroupDialogFragment();
        }
        multiGroupDialog.setListener(this);
        multiGroupDialog.show(activity.getSupportFragmentManager(), BindGroupDialogFragment.class.getName());
    }

    @Override
    public void setGroupTags(List<DataTag> selectedTags) {
        if (null == groupAdapter) {
            initGroupAdapter();
        }
        groupAdapter.addGroupTags(selectedTags);
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public String getSelectedGroupIds() {
        // Null until the adapter exists; otherwise the comma-joined ids of every chip.
        return groupAdapter != null ? groupAdapter.getGroupIds() : null;
    }

    @Override
    public boolean isTagListEmpty() {
        // Empty here means the widget's data offers no choosable tags.
        return data == null || data.getTagList() == null || data.getTagList().size() <= 0;
    }

    @Override
    public DataTag getSelectedTag() {
        return null;
    }

    @Override
    public void setGroupVisible(boolean visible) {
        if (visible) {
            // Showing is refused while the adapter is missing or reports no items.
            if (groupAdapter != null && groupAdapter.getItemCount() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
            }
        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public List<DataTag> getInitialTags() {
        // Null before data arrives, and the dialog passes this straight to its adapter.
        return data != null ? data.getTagList() : null;
    }

    @Override
    public List<DataTag> getSelectedTags() {
        return groupAdapter != null ? groupAdapter.getSelectedTags() : null;
    }

    @Override
    public void onTagsSelected(List<DataTag> tags) {
        if (groupAdapter != null) {
            groupAdapter.setTags(tags);
        }
    }

    @Override
    public View getContentView() {
        return rootView;
    }
}
