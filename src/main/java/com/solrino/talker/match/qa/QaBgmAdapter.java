/*
 * Shows one cover image per background-music item and reports a tap on any cover to a single
 * listener, which is not told which item was tapped. Each holder can spin its cover with a looping
 * 60-second rotation: startRotation builds or reuses the animator, pauseRotation saves its play
 * time and cancels it, resumeRotation restarts it and seeks back to that time, and stopRotation
 * discards it. The saved play time lives in the adapter rather than the holder, so every holder
 * reads and writes the same value.
 */
package com.solrino.talker.match.qa;

import android.animation.ObjectAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataMediaRes;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.talker.R;

class QaBgmAdapter extends BaseRecyclerAdapter<DataMediaRes> {

    private LayoutInflater inflater;
    private QaBgmAdapter.BgmClickListener clickListener;
    private long playbackPosition; // 记录当前动画的播放进度

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is taken from the first parent's context and reused for every later row.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        View view = inflater.inflate(R.layout.t_item_qa_bgm, parent, false);
        return new BgmViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        BgmViewHolder bgmViewHolder = (BgmViewHolder) holder;
        DataMediaRes data = dataList.get(position);
        // A new listener replaces the one left by an earlier bind of a recycled holder; the
        // callback carries no position or item.
        bgmViewHolder.coverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onCoverClick();
                }
            }
        });
        ImageLoader.getInstance().load(bgmViewHolder.coverView, data.getCoverPic());
    }

    public void setClickListener(QaBgmAdapter.BgmClickListener clickListener) {
        this.clickListener = clickListener;
    }

    class BgmViewHolder extends RecyclerView.ViewHolder {

        private static final float ROTATE_START = 0f;
        private static final float ROTATE_END = 360.0f;
        private static final long ROTATE_DURATION_MS = 60000L;

        private final ImageView coverView;
        /**
         * Stays null until startRotation and goes back to null in stopRotation, which is what the
         * null checks in resume and pause rely on.
         */
        private ObjectAnimator rotateAnimator;

        public BgmViewHolder(View viewRoot) {
            super(viewRoot);
            coverView = (ImageView) viewRoot.findViewById(R.id.iv_cover);
        }

        /**
         * Resets the shared play time to 0, then builds the animator only on first use: a full
         * turn every 60000 ms, repeating without end at constant speed.
         */
        public void startRotation() {
            playbackPosition = 0;
            if (rotateAnimator == null) {
                rotateAnimator = ObjectAnimator.ofFloat(coverView, "rotation", ROTATE_START, ROTATE_END);
                rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                rotateAnimator.setInterpolator(new LinearInterpolator());
                rotateAnimator.setDuration(ROTATE_DURATION_MS);
            }
            rotateAnimator.start();
        }

        public void resumeRotation() {
            if (rotateAnimator != null) {
                if (!rotateAnimator.isRunning()) {
                    // The play time is set after start because start begins again from 0; a saved
                    // 15000 ms puts the cover back at a quarter turn (90 degrees).
                    rotateAnimator.start();
                    rotateAnimator.setCurrentPlayTime(playbackPosition);
                }
            }
        }

        public void pauseRotation() {
            if (rotateAnimator != null) {
                if (rotateAnimator.isRunning()) {
                    playbackPosition = rotateAnimator.getCurrentPlayTime(); // 保存当前播放进度
                    // Cancel stops the spin where it is, so the cover keeps its current angle
                    // while paused.
                    rotateAnimator.cancel();
                }
            }
        }

        public void stopRotation() {
            if (rotateAnimator != null) {
                playbackPosition = 0; // 重置播放进度
                rotateAnimator.cancel();
                // Dropping the animator makes the next startRotation build a fresh one.
                rotateAnimator = null;
            }
        }
    }

    public interface BgmClickListener {
        void onCoverClick();
    }
}
