/*
 * Shows the one group chosen for binding and lets the user change it through
 * SingleGroupDialogFragment. The view starts hidden, and onDataUpdated makes it visible. It then
 * restores the last stored choice from RoomConfigStore when that choice's id is still among the
 * current tags, and refreshes the label. The class is also the dialog's callback: it hands over
 * the selectable tags and the current choice, and a pick comes back through onGroupSelected into
 * selectedTag and the label. Callers read the result through getSelectedGroupIds or
 * getSelectedTag.
 */
package com.solrino.room.createlive.bindgroup;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solrino.base.BaseActivity;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.mvp.BaseWidget;
import com.solrino.room.R;
import com.solrino.room.manager.RoomConfigKey;
import com.solrino.room.manager.RoomConfigStore;
import com.solrino.room.network.data.DataGroupBindList;

import java.util.List;

/**
 * Single-choice group binding: shows the chosen group name, restores the last saved choice, and
 * opens the picker on tap.
 */
public class SingleBindGroupView extends BaseWidget<DataGroupBindList> implements BindGroupView, SingleGroupDialogFragment.SingleGroupCallback {


    private TextView nameText;
    private SingleGroupDialogFragment singleDialog;
    /**
     * Null means no group is chosen; it decides both the label text and the id string returned to
     * callers.
     */
    private DataTag selectedTag;

    public SingleBindGroupView(BaseActivity activity) {
        super(activity);
    }
    @Override
    protected View createView() {
        // Inflated with no parent, so whoever attaches getContentView supplies the layout params.
        View itemView = LayoutInflater.from(activity).inflate(R.layout.item_live_choose_group_single, null);
        itemView.setVisibility(View.GONE);
        nameText = (TextView) itemView.findViewById(R.id.name_tv);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGroupDialog();
            }
        });
        return itemView;
    }

    @Override
    public void onDataUpdated() {
        // Expects data to be set, since getTagList is read from it below without a check.
        rootView.setVisibility(View.VISIBLE);
        // 加载上次保存的选择
        DataTag cache = RoomConfigStore.loadConfig(RoomConfigKey.GROUP_SINGLE_LAST_TIME_SELECTED, DataTag.class);
        // The cached choice is restored only if its id is still in the current list; otherwise the
        // previous selection is kept.
        List<DataTag> groupList = data.getTagList();
        if (cache != null && groupList != null) {
            boolean cacheStillListed = false;
            final int count = groupList.size();
            DataTag tag;
            // Example: a cached id 7 checked against list ids 3 and 7 matches at index 1, and
            // selectedTag becomes the cached object rather than the list entry, which is why the
            // dialog compares rows by id.
            int id = cache.getId();
            for (int i = 0; i < count; i++) {
                tag = groupList.get(i);
                if (tag != null && tag.getId() == id) {
                    cacheStillListed = true;
                    break;
                }
            }
            if (cacheStillListed) {
                selectedTag = cache;
            }
        }
        updateNameText();
    }

    @Override
    protected void onRelease() {

    }

    private void showGroupDialog() {
        if (singleDialog == null) {
            singleDialog = new SingleGroupDialogFragment();
        }
        singleDialog.setListener(this);
        // Uses the multi dialog's class name as the fragment tag.
        singleDialog.show(activity.getSupportFragmentManager(), BindGroupDialogFragment.class.getName());
    }

    @Override
    public String getSelectedGroupIds() {
        // An empty string, not null, means no group is selected.
        return selectedTag != null ? String.valueOf(selectedTag.getId()) : "";
    }

    @Override
    public boolean isTagListEmpty() {
        return data == null || data.getTagList() == null || data.getTagList().size() <= 0;
    }

    /**
     * Single mode has no initial groups to show, so this call does nothing.
     */
    @Override
    public void setGroupTags(List<DataTag> selectedTags) {
    }

    @Override
    public void setGroupVisible(boolean visible) {
        if (rootView != null) {
            rootView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public DataTag getSelectedTag() {
        return selectedTag;
    }

    @Override
    public void onGroupSelected(DataTag tag) {
        // The choice is not written back to RoomConfigStore here.
        selectedTag = tag;
        // A null tag from the dialog resets the label to the default text and makes
        // getSelectedGroupIds return an empty string.
        updateNameText();
    }

    @Override
    public List<DataTag> getSelectableTags() {
        return data != null ? data.getTagList() : null;
    }

    private void updateNameText() {
        if (nameText == null) {
            return;
        }
        if (selectedTag != null) {
            nameText.setText(selectedTag.getName());
        } else {
            nameText.setText(R.string.room_bind_group);
        }
    }

    @Override
    public View getContentView() {
        return rootView;
    }
}
