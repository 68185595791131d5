/*
 * Builds a bottom-anchored dialog entirely in code: a title over a fixed-height RecyclerView of
 * episodes. newInstance packs the arguments, and onCreateDialog reads them. It stores videoId
 * before any row is bound, then fills the list either from the passed DataAnimeVideoList or by
 * requesting page 1 from VideoApiManager. Both paths go through showEpisodes, which replaces the
 * shared episodes list and refreshes EpisodeAdapter. The row that matches videoId is tinted, and a
 * tap wraps the row's TimelineItemResp in AnimeModels.AnimeItem and hands it to the listener.
 */
package com.solrino.video.anime;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.network.ResponseCallback;
import com.solrino.video.network.VideoApiManager;
import com.solrino.video.network.data.DataAnimeVideoList;
import com.solrino.video.network.response.ResponseAnimeVideoList;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet listing the episodes of the anime the playing video belongs to; the playing one
 * is marked. Without a list handed in, it loads the episodes itself.
 */
public class AnimeSelectDialog extends DialogFragment {

    private static final String PAGE_NAME = "Android_AnimeSelectDialog";
    private static final String KEY_TITLE = "title";
    private static final String KEY_VIDEO_ID = "video_id";
    private static final String KEY_ANIME_ID = "anime_id";
    private static final String KEY_VIDEO_LIST = "video_list";
    /**
     * loadEpisodes asks for page 1 with this size and never requests a later page.
     */
    private static final int PAGE_SIZE = 50;

    /**
     * This field is not kept in the arguments, so an instance the framework recreates has no
     * listener, and taps do nothing until setListener is called again.
     */
    private AnimeSelectListener listener;
    /**
     * The single list the adapter reads; it stays the same object, and showEpisodes replaces its
     * contents.
     */
    private final List<TimelineItemResp> episodes = new ArrayList<>();
    private EpisodeAdapter adapter;
    /**
     * Compared with each row's content id to pick the highlight colour, and also sent with the
     * fetch request.
     */
    private long videoId;

    /**
     * Pass a null videoList, or one whose getData() is null, to make the dialog fetch the episodes
     * itself.
     */
    public static AnimeSelectDialog newInstance(String title, long videoId, long animeId, DataAnimeVideoList videoList) {
        AnimeSelectDialog dialog = new AnimeSelectDialog();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, title);
        bundle.putLong(KEY_VIDEO_ID, videoId);
        bundle.putLong(KEY_ANIME_ID, animeId);
        bundle.putSerializable(KEY_VIDEO_LIST, videoList);
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setListener(AnimeSelectListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With no arguments, the ids default to 0 and the title to null, which shows as empty
        // text.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        videoId = args.getLong(KEY_VIDEO_ID);
        // Converts dp to pixels: at density 3.0, the 16 dp padding is 48 px and the list height of
        // 320 dp is 960 px.
        float density = getResources().getDisplayMetrics().density;

        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#27292B"));
        TextView titleText = new TextView(requireContext());
        titleText.setText(args.getString(KEY_TITLE));
        titleText.setTextColor(Color.WHITE);
        titleText.setTextSize(16);
        int padding = (int) (16 * density);
        titleText.setPadding(padding, padding, padding, padding);
        root.addView(titleText);
        RecyclerView recyclerView = new RecyclerView(requireContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        adapter = new EpisodeAdapter();
        recyclerView.setAdapter(adapter);
        root.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (320 * density)));

        Dialog dialog = new Dialog(requireContext());
        // Must run before setContentView, because window features cannot be requested after
        // content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // This runs after the adapter is created, because showEpisodes calls
        // adapter.notifyDataSetChanged.
        DataAnimeVideoList videoList = (DataAnimeVideoList) args.getSerializable(KEY_VIDEO_LIST);
        if (videoList != null && videoList.getData() != null) {
            showEpisodes(videoList.getData());
        } else {
            loadEpisodes(args.getLong(KEY_ANIME_ID));
        }
        return dialog;
    }

    private void loadEpisodes(long animeId) {
        VideoApiManager.getInstance().fetchAnimeVideos(PAGE_NAME, animeId, videoId, 1, PAGE_SIZE,
                new ResponseCallback<ResponseAnimeVideoList>() {
                    @Override
                    public void completed(ResponseAnimeVideoList response) {
                        // The reply can arrive after the dialog has been dismissed; isAdded stops
                        // it from touching a detached fragment. An inner list that is null is
                        // turned into an empty list by showEpisodes.
                        if (!isAdded() || response == null || !response.isSuccess() || response.getData() == null) {
                            return;
                        }
                        showEpisodes(response.getData().getData());
                    }

                    // On failure the list stays as it was, empty on the fetch path.
                    @Override
                    public void failure(Throwable throwable) {
                    }
                });
    }

    /**
     * Replaces the list rather than appending to it, and null clears it.
     */
    private void showEpisodes(List<TimelineItemResp> list) {
        episodes.clear();
        if (list != null) {
            episodes.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    private class EpisodeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView textView = new TextView(parent.getContext());
            float density = parent.getResources().getDisplayMetrics().density;
            textView.setPadding((int) (16 * density), (int) (12 * density), (int) (16 * density), (int) (12 * density));
            textView.setTextSize(14);
            textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(textView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Declared final so the click listener can capture this row's item.
            final TimelineItemResp item = episodes.get(position);
            DataHomeVideoContent content = item.getVideoResp();
            TextView textView = (TextView) holder.itemView;
            textView.setText(content == null ? "" : content.getTitle());
            boolean playing = content != null && content.getId() == videoId;
            // Non-playing rows are set back to white because recycled holders keep the last colour
            // they were given.
            textView.setTextColor(playing ? Color.parseColor("#FF8383") : Color.WHITE);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so calling setListener after the dialog
                    // is shown still takes effect.
                    if (listener != null) {
                        listener.onAnimeSelected(new AnimeModels.AnimeItem(item));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return episodes.size();
        }
    }

    public interface AnimeSelectListener {
        void onAnimeSelected(AnimeModels.AnimeItem animeItem);
    }
}
