/*
 * Holds the full and selected tag lists taken from the dialog arguments, applies add and remove
 * requests to the selected list, and refreshes the dialog after each. At most five tags can be
 * selected, and a tag already in the list is not added again.
 */
package com.solrino.room.audio;

import android.os.Bundle;

import com.solrino.base.bean.data.DataPiaDramaTagInfo;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.utils.ToastUtils;
import com.solrino.room.R;

import java.util.List;

/***********************************************************
 * 标签界面presenter
 **********************************************************/
public class PiaTagPresenter extends BasePresenter<DramaTagView> {
    private List<DataPiaDramaTagInfo> allTags;
    private List<DataPiaDramaTagInfo> selectedTags;

    public void loadArguments(Bundle bundle) {
        if (bundle == null) {
            return;
        }

        // A list is null when its key is missing; selectTag then does nothing, and removeTag needs
        // only selectedTags.
        allTags = (List<DataPiaDramaTagInfo>) bundle.getSerializable(PiaTagDialog.ARG_ALL_TAGS);
        selectedTags = (List<DataPiaDramaTagInfo>) bundle.getSerializable(PiaTagDialog.ARG_SELECTED_TAGS);

        getUI().setTagLists(allTags, selectedTags);
    }

    public void selectTag(int position) {
        if (selectedTags == null || allTags == null) {
            return;
        }
        if (allTags.size() <= position) {
            return;
        }

        // Up to five picks are allowed; once five are held, any further pick shows the limit
        // toast.
        if (selectedTags.size() >= 5) {
            ToastUtils.showToast(getContext().getResources().getString(R.string.live_pia_select_tag_limit));
            return;
        }

        if (selectedTags.contains(allTags.get(position))) {
            return;
        }

        DataPiaDramaTagInfo selectTag = allTags.get(position);
        selectedTags.add(selectTag);
        getUI().setSelectedTag(selectTag);

        getUI().showTagEmpty();
    }

    public void removeTag(int position) {
        if (selectedTags == null) {
            return;
        }
        // Removes by index, matching the position the EDIT adapter has just removed.
        selectedTags.remove(position);
        getUI().showTagEmpty();
    }

    public List<DataPiaDramaTagInfo> getSelectedTags() {
        // Returns the same list this presenter changes, not a copy.
        return selectedTags;
    }
}
