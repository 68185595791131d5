/*
 * Builds a bottom dialog in code that lists the current user's animes by title and sends the
 * tapped one to the event bus. onCreateDialog creates the list view and its adapter, then calls
 * loadAnimes. The request callback fills the shared animes list and refreshes the adapter, which
 * reads that same list for its rows and clicks. Only the first page of up to PAGE_SIZE animes is
 * requested, and a failed or unusable response leaves the list as it was.
 */
package com.solrino.video.anime;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataAnimeInfo;
import com.solrino.base.event.EventBusHelper;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.video.network.VideoApiManager;
import com.solrino.video.network.response.ResponseAnimeList;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet listing the user's own animes when a video is published; the picked one is posted
 * on the event bus as a DataAnimeInfo, which the publish page receives.
 */
public class AnimeSelectorFragment extends DialogFragment {

    /**
     * Passed to fetchAnimeList as the requesting page's name.
     */
    private static final String PAGE_NAME = "Android_AnimeSelectorFragment";
    private static final int PAGE_SIZE = 50;

    /**
     * Backing list for the adapter's rows and clicks; each successful load replaces its whole
     * content.
     */
    private final List<DataAnimeInfo> animes = new ArrayList<>();
    /**
     * Kept as a field so the request callback can notify it; it is assigned in onCreateDialog
     * before loadAnimes starts the request.
     */
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        float density = getResources().getDisplayMetrics().density;
        RecyclerView recyclerView = new RecyclerView(requireContext());
        recyclerView.setBackgroundColor(Color.WHITE);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView textView = new TextView(parent.getContext());
                float d = parent.getResources().getDisplayMetrics().density;
                // Paddings are in dp scaled by density: at density 2, 16dp becomes 32px and 14dp
                // becomes 28px.
                textView.setPadding((int) (16 * d), (int) (14 * d), (int) (16 * d), (int) (14 * d));
                textView.setTextSize(15);
                textView.setTextColor(Color.parseColor("#27292B"));
                textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new RecyclerView.ViewHolder(textView) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // Captured as final so the click posts the anime bound to this row, not whatever
                // the list holds later.
                final DataAnimeInfo anime = animes.get(position);
                ((TextView) holder.itemView).setText(anime.getTitle());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The event is posted before the dialog closes, so the receiver gets it
                        // even though this fragment goes away.
                        EventBusHelper.post(anime);
                        // dismissAllowingStateLoss avoids the exception a plain dismiss throws
                        // once the host's state has been saved.
                        dismissAllowingStateLoss();
                    }
                });
            }

            @Override
            public int getItemCount() {
                return animes.size();
            }
        };
        recyclerView.setAdapter(adapter);

        Dialog dialog = new Dialog(requireContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The list is fixed at 320dp high, for example 960px at density 3, whatever the number of
        // animes.
        dialog.setContentView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (320 * density)));
        Window window = dialog.getWindow();
        // getWindow can return null, so gravity and width are set only when a window exists.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Loading starts at dialog creation; rows appear when the callback arrives.
        loadAnimes();
        return dialog;
    }

    private void loadAnimes() {
        long uid = ServiceLocator.getInstance().getAccountService().getUid();
        // Always page 1 with PAGE_SIZE 50, so a user with more animes sees only the first 50.
        VideoApiManager.getInstance().fetchAnimeList(PAGE_NAME, uid, 1, PAGE_SIZE, new ResponseCallback<ResponseAnimeList>() {
            @Override
            public void completed(ResponseAnimeList response) {
                // isAdded stops updates once the fragment is detached; every level of the nested
                // response is checked for null before use.
                if (!isAdded() || response == null || !response.isSuccess() || response.getData() == null
                        || response.getData().getData() == null) {
                    return;
                }
                // Cleared before adding so a repeated load does not duplicate rows. An empty but
                // non-null list still clears the rows.
                animes.clear();
                animes.addAll(response.getData().getData());
                adapter.notifyDataSetChanged();
            }

            // Failures are ignored, so the list stays empty on a first load.
            @Override
            public void failure(Throwable throwable) {
            }
        });
    }
}
