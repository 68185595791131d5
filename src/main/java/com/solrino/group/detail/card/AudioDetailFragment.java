/*
 * Shows an item as an audio player card on top of the shared detail screen from
 * DynamicDetailFragment. newInstance writes parentType 37 into the arguments, and createPresenter
 * builds the presenter with the same 37. bindDynamicData writes into audioCardView, which only
 * snapshotTopComments assigns, so the header view must be created before any data is bound.
 */
package com.solrino.group.detail.card;

import android.os.Bundle;
import android.view.View;

import com.solrino.base.Presenter;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.dynamic.card.audio.AudioPlayerCardView;
import com.solrino.dynamic.card.audio.AudioSceneSource;
import com.solrino.group.detail.DynamicDetailFragment;
import com.solrino.group.detail.DynamicDetailPresenterImpl;

public class AudioDetailFragment extends DynamicDetailFragment {

    protected AudioPlayerCardView audioCardView;

    public static AudioDetailFragment newInstance(Bundle args) {
        AudioDetailFragment fragment = new AudioDetailFragment();
        // The caller's Bundle is changed in place, so the same object carries parentType back to
        // the caller.
        args.putInt("parentType", 37);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Presenter createPresenter() {
        return new DynamicDetailPresenterImpl(37);
    }

    @Override
    protected View snapshotTopComments() {
        audioCardView = new AudioPlayerCardView(getContext());
        // Click handling for the audio type gets a scene source built from this page's name.
        audioCardView.setAudioTypeClickListener(new AudioSceneSource(getPageName()));
        return audioCardView;
    }

    @Override
    protected void bindDynamicData(TimelineItemResp dynamic) {
        audioCardView.setData(dynamic, null);
    }

    @Override
    protected boolean isStatisticsEnabled() {
        return true;
    }

    @Override
    protected boolean initStatistics() {
        return false;
    }
}
