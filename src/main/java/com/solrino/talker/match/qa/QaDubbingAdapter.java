/*
 * Binds each dubbing prompt's text into a row and forwards row taps and record-button taps to one
 * DubbingItemListener, logging an analytics event before a record tap. The host then drives
 * playback by position: startPlaying and stopPlaying find the bound holder through viewHolders,
 * animate the row's scale, background alpha and record button, swap the play icon between the one
 * shared AnimationDrawable and a static icon, and start or stop the GradientTextView sweep.
 * stopPlaying does nothing unless the shared animation is running, so it only restores a row after
 * startPlaying has started that animation.
 */
package com.solrino.talker.match.qa;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.user.ServiceLocator;
import com.solrino.analytics.AnalyticsTracker;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.library.view.OnSingleClickListener;
import com.solrino.talker.R;
import com.solrino.talker.match.qa.bean.QaDubbingItemBean;
import com.solrino.talker.view.GradientTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lists dubbing prompts and animates the item being played. Each holder is tracked once and is
 * looked up by its current adapter position.
 */
public class QaDubbingAdapter extends BaseRecyclerAdapter<QaDubbingItemBean> {

    public static final int ANIM_DURATION_MS = 500;
    private static final float SCALE_START = 1.0F;
    private static final float SCALE_PLAYING = 1.06F;
    /**
     * Used as the zero alpha the record button fades from and to, not as a scale.
     */
    private static final float SCALE_MIN = 0.0F;
    private static final float ALPHA_MAX = 1.0F;
    /**
     * 255 * 0.75 = 191.25, truncated to 191; the playing value below is 255 * 0.5 = 127.5,
     * truncated to 127. Both are applied only to the row's background drawable.
     */
    private static final int ALPHA_IDLE = (int) (255 * 0.75F);
    private static final int ALPHA_PLAYING = (int) (255 * 0.5F);
    /**
     * Every holder that has been bound, each stored once; findHolder scans it to map a position to
     * a holder.
     */
    private final List<DubbingViewHolder> viewHolders = new ArrayList<>();
    private final Context context;
    /**
     * A single drawable instance shared by all rows; stopPlaying tests its running state to decide
     * whether any row is playing.
     */
    private AnimationDrawable playingAnimation;
    private QaDubbingAdapter.DubbingItemListener listener;

    public QaDubbingAdapter(Context context) {
        this.context = context;

        // The cast requires the drawable resource to be an animation list.
        playingAnimation =
            (AnimationDrawable) ResourcesCompat.getDrawable(
                context.getResources(),
                R.drawable.t_anim_talker_match_dubbing_playing,
                null);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.t_item_qa, parent, false);
        return new DubbingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each holder is tracked once; recycled holders are looked up by their adapter position.
        if (!viewHolders.contains(holder)) {
            viewHolders.add((DubbingViewHolder) holder);
        }

        // The item comes from the holder's current adapter position, while the two click listeners
        // below capture the position argument of this bind.
        QaDubbingItemBean item = getItem(holder.getAdapterPosition());

        GradientTextView contentView = ((DubbingViewHolder) holder).contentView;
        TextView recordButton = ((DubbingViewHolder) holder).recordButton;

        contentView.setContent(item.getContent());

        // Each bind puts the background back to the idle alpha, so a recycled holder does not keep
        // the dimmer playing alpha.
        setViewAlpha(holder.itemView, ALPHA_IDLE);

        recordButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    // Question numbers are reported from 1, so row 0 is logged as question 1;
                    // nothing is logged when no listener is set.
                    trackQuestionEdit(position + 1);
                    listener.onRecordClick(item, position);
                }
            }
        });

        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    /**
     * Scales the row up to 1.06 over 500 ms, starts the shared playing animation, makes the record
     * button appear, and runs the text gradient for the given duration. Positions with no bound
     * holder are ignored.
     */
    public void startPlaying(int position, int duration) {
        // Only the upper bound is checked here; a position with no bound holder makes findHolder
        // return null and the call does nothing.
        if (position < getItemCount()) {
            DubbingViewHolder viewHolder = findHolder(position);
            if (viewHolder != null) {
                View itemView = viewHolder.itemView;
                TextView recordButton = viewHolder.recordButton;
                GradientTextView contentView = viewHolder.contentView;
                ImageView dubbingButton = viewHolder.dubbingButton;

                setViewAlpha(itemView, ALPHA_PLAYING);

                AnimatorSet animatorSet = new AnimatorSet();
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(itemView, "ScaleX", SCALE_START, SCALE_PLAYING);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(itemView, "ScaleY", SCALE_START, SCALE_PLAYING);
                animatorSet.setDuration(ANIM_DURATION_MS);
                animatorSet.play(scaleX).with(scaleY);
                animatorSet.start();

                // Clears any view animation on the icon before the shared frame animation takes
                // its place.
                dubbingButton.clearAnimation();
                dubbingButton.setImageDrawable(playingAnimation);
                playingAnimation.start();

                // The row stops taking taps while it plays, so onItemClick cannot fire for it;
                // stopPlaying makes it clickable again.
                itemView.setClickable(false);

                recordButton.setVisibility(View.VISIBLE);

                // The record button is made visible first and then fades from 0 to 1 over 500 ms.
                ObjectAnimator alpha = ObjectAnimator.ofFloat(recordButton, "alpha", SCALE_MIN, ALPHA_MAX);
                alpha.setDuration(ANIM_DURATION_MS);
                alpha.start();

                // The current text is set again before the duration is given and the sweep starts;
                // stopPlaying repeats the same call after stopping the sweep.
                contentView.setContent(contentView.getText());
                contentView.setDuration(duration);
                contentView.startAnimation();

            }
        }
    }

    /**
     * Reverses startPlaying. The static icon is loaded through the context passed in rather than
     * the adapter's own context. The shared animation is stopped even when the position has no
     * bound holder, in which case no row is changed.
     */
    public void stopPlaying(Context context, int position) {
        if (playingAnimation != null && playingAnimation.isRunning()) {
            playingAnimation.stop();

            if (position < getItemCount()) {
                DubbingViewHolder viewHolder = findHolder(position);
                if (viewHolder != null) {
                    View itemView = viewHolder.itemView;
                    final TextView recordButton = viewHolder.recordButton;
                    GradientTextView contentView = viewHolder.contentView;
                    ImageView dubbingButton = viewHolder.dubbingButton;

                    Drawable dubbingDrawable =
                        ResourcesCompat.getDrawable(context.getResources(), R.drawable.t_icon_dubbing_white3, null);
                    dubbingButton.setImageDrawable(dubbingDrawable);

                    contentView.stopAnimation();

                    itemView.setClickable(true);

                    AnimatorSet animatorSet = new AnimatorSet();
                    ObjectAnimator scaleX = ObjectAnimator.ofFloat(itemView, "ScaleX", SCALE_PLAYING, SCALE_START);
                    ObjectAnimator scaleY = ObjectAnimator.ofFloat(itemView, "ScaleY", SCALE_PLAYING, SCALE_START);
                    animatorSet.setDuration(ANIM_DURATION_MS);
                    animatorSet.play(scaleX).with(scaleY);
                    animatorSet.start();

                    setViewAlpha(itemView, ALPHA_IDLE);

                    // Fades the record button from 1 to 0 over 500 ms.
                    ObjectAnimator alpha = ObjectAnimator.ofFloat(recordButton, "alpha", ALPHA_MAX, SCALE_MIN);
                    alpha.setDuration(ANIM_DURATION_MS);
                    alpha.start();
                    alpha.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Hidden only when the fade ends, so the button stays in layout while
                            // it fades out.
                            recordButton.setVisibility(View.GONE);
                        }
                    });

                    contentView.setContent(contentView.getText());
                }
            }
        }
    }

    /**
     * Changes only the background drawable's alpha, so the row's text and child views keep full
     * opacity; a row without a background is left as it is.
     */
    private void setViewAlpha(View view, int alpha) {
        if (view.getBackground() != null) {
            view.getBackground().setAlpha(alpha);
        }
    }

    public void setListener(QaDubbingAdapter.DubbingItemListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the first tracked holder whose current adapter position equals the given one, or
     * null when none does.
     */
    private DubbingViewHolder findHolder(int position) {
        for (DubbingViewHolder holder : viewHolders) {
            if (holder.getAdapterPosition() == position) {
                return holder;
            }
        }
        return null;
    }

    private static class DubbingViewHolder extends RecyclerView.ViewHolder {

        GradientTextView contentView;
        TextView recordButton;
        ImageView dubbingButton;

        DubbingViewHolder(final View view) {
            super(view);

            contentView = (GradientTextView) view.findViewById(R.id.tv_qa_item_text);
            recordButton = (TextView) view.findViewById(R.id.tv_qa_item_record);
            dubbingButton = (ImageView) view.findViewById(R.id.iv_qa_item_dubbing_play);
        }
    }

    /**
     * Reads the logged-in user's data from the account service, so it expects login data to be
     * present.
     */
    private void trackQuestionEdit(int position) {
        HashMap<String, String> eventMap = new HashMap<>();
        DataLogin response = ServiceLocator.getInstance().getAccountService().getLoginData();
        eventMap.put("question", position + "");
        eventMap.put("is_kilanew", String.valueOf(response.getIsKilaNew()));
        AnalyticsTracker.getInstance().newEvent("produce", "click_tuoke_edit_reedit")
            .setParentCode("1")
            .setParams(eventMap)
            .setPageCode("tuoke")
            .commit();
    }

    public interface DubbingItemListener {

        void onItemClick(int position);

        void onRecordClick(QaDubbingItemBean selectQa, int position);
    }
}
