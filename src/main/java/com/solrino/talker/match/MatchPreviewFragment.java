/*
 * Hosts a TalkerMatchFragment in a child container to play a novel's story as a preview, and acts
 * as that child's MatchCallback. The preview info travels in the arguments bundle. The
 * PreviewCallback is held in a plain field; if it is missing, the first click looks it up from the
 * parent fragment or the activity. Of the callbacks, only isMatchOpen and onMatchFinished do
 * anything. Finishing posts a PreviewEvent of type 1 with the stored preview data.
 */
package com.solrino.talker.match;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.solrino.base.event.EventBusHelper;
import com.solrino.talker.R;
import com.solrino.talker.event.PreviewEvent;
import com.solrino.talker.match.preview.PreviewCallback;

/**
 * 剧本预览：以匹配页（只显示返回按钮）播放小说的剧本，播完发出 PreviewEvent(1)；
 * “重新创建”交给 PreviewCallback。
 */
public class MatchPreviewFragment extends Fragment implements MatchCallback {

    private static final String KEY_PREVIEW_INFO = "preview_info";
    private static final String TAG_MATCH = "preview_match";

    private PreviewInfo previewInfo;
    private PreviewCallback callback;

    public static MatchPreviewFragment newInstance(PreviewInfo previewInfo, PreviewCallback callback) {
        MatchPreviewFragment fragment = new MatchPreviewFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_PREVIEW_INFO, previewInfo);
        fragment.setArguments(args);
        // The callback is kept out of the bundle, so it is lost if the system recreates the
        // fragment; resolveCallback covers that case.
        fragment.callback = callback;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.t_fragment_match_preview, container, false);
        if (getArguments() != null) {
            previewInfo = (PreviewInfo) getArguments().getSerializable(KEY_PREVIEW_INFO);
        }
        rootView.findViewById(R.id.tv_recreate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreviewCallback cb = resolveCallback();
                if (cb != null) {
                    cb.onRecreateClick();
                }
            }
        });
        // The tag check stops a restored child from being replaced by a second one when the view
        // is created again.
        if (previewInfo != null && getChildFragmentManager().findFragmentByTag(TAG_MATCH) == null) {
            MatchInfo matchInfo = MatchInfo.createPending(previewInfo.novelId, 0L, null);
            // This fragment passes itself as the MatchCallback, so the child's finish reaches
            // onMatchFinished below.
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.fl_preview_container, TalkerMatchFragment.newInstance(matchInfo, this, true), TAG_MATCH)
                    .commitAllowingStateLoss();
        }
        return rootView;
    }

    private PreviewCallback resolveCallback() {
        // The lookup runs only while no callback is cached; once one is found, it is stored and
        // reused on later clicks.
        if (callback == null) {
            if (getParentFragment() instanceof PreviewCallback) {
                callback = (PreviewCallback) getParentFragment();
            } else if (getActivity() instanceof PreviewCallback) {
                callback = (PreviewCallback) getActivity();
            }
        }
        return callback;
    }

    /**
     * 停止预览：移除匹配页，停止其播放
     */
    public void stopPreview() {
        // The child fragment manager can't be used before the fragment is attached, so the call
        // does nothing then.
        if (!isAdded()) {
            return;
        }
        Fragment match = getChildFragmentManager().findFragmentByTag(TAG_MATCH);
        if (match != null) {
            getChildFragmentManager().beginTransaction().remove(match).commitAllowingStateLoss();
        }
    }

    @Override
    public boolean isMatchOpen() {
        // Open means resumed, so the child sees the match as closed while this fragment is paused
        // or stopped.
        return isResumed();
    }

    @Override
    public void onChangeRequested() {
    }

    @Override
    public void onActionsClick() {
    }

    @Override
    public void onErrorShown() {
    }

    @Override
    public void onMatchStarted() {
    }

    @Override
    public void onChangeTapped() {
    }

    @Override
    public void onPlayRequested(long uid, String nickname, boolean onAir, long liveRoomId, boolean fromClick) {
    }

    @Override
    public void onMatchFinished() {
        // A null previewInfo still posts the event, with null data.
        EventBusHelper.post(new PreviewEvent(1, previewInfo != null ? previewInfo.previewData : null));
    }
}
