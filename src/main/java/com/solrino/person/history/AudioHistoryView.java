/*
 * Fills an inflated row layout with the title and watch time of an audio entry taken from a
 * timeline item. The two shorter constructors chain into the three-argument one, which inflates
 * the layout into this view and looks up both text views, so setData can be called on any
 * instance.
 */
package com.solrino.person.history;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solrino.base.bean.data.DataAudioResp;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.person.R;

public class AudioHistoryView extends FrameLayout {
    private TextView titleView;
    private TextView timeView;

    public AudioHistoryView(Context context) {
        this(context, null);
    }

    public AudioHistoryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioHistoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.audio_history_right_layout, this,
                true);
        titleView = view.findViewById(R.id.tv_title);
        timeView = view.findViewById(R.id.tv_time);
    }

    /**
     * Returns early when the item has no audio payload, so both text views keep whatever they
     * showed before.
     */
    public void setData(TimelineItemResp timeItem) {
        DataAudioResp audioResp = timeItem.getAudioResp();
        if (audioResp == null) {
            return;
        }

        // The title falls back in order: a non-empty title, then non-empty introduce text, then
        // the default string formatted with the user's nickname, then an empty string. For
        // example, an entry with an empty title and introduce "abc" shows "abc".
        String title;
        if (!TextUtils.isEmpty(audioResp.getTitle())) {
            title = audioResp.getTitle();
        } else if (!TextUtils.isEmpty(audioResp.getIntroduce())) {
            title = audioResp.getIntroduce();
        } else if (audioResp.getUserResp() != null) {
            title = getContext().getString(R.string.person_audio_title_default,
                    audioResp.getUserResp().getNickname());
        } else {
            title = "";
        }
        titleView.setText(title);
        timeView.setText(audioResp.getWatchHistoryTime());
    }
}
