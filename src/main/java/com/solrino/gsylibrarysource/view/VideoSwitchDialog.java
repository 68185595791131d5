/*
 * Shows a dialog listing VideoItem entries and reports the index the user taps. The content is
 * built in showVideos, not in onCreate, so showVideos must be called before the dialog is shown,
 * and calling it again replaces the list and listener. A tap dismisses the dialog, then passes the
 * row position to the listener.
 */
package com.solrino.gsylibrarysource.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.solrino.base.R;
import com.solrino.gsylibrarysource.model.VideoItem;

import java.util.List;

public class VideoSwitchDialog extends Dialog {
    private List<VideoItem> videoList;
    private Context context;
    private ListView listView = null;
    private ArrayAdapter<VideoItem> adapter = null;
    private VideoSelectListener listener;

    public VideoSwitchDialog(Context context) {
        super(context, R.style.dialog_style);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void showVideos(List<VideoItem> list, VideoSelectListener listener) {
        this.listener = listener;

        // The adapter uses this list directly, so the rows refer to the caller's list rather than
        // a copy.
        videoList = list;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.switch_video_dialog, null);
        listView = (ListView) view.findViewById(R.id.switch_dialog_list);
        setContentView(view);

        // ArrayAdapter fills each row with the item's toString, and the row layout must be a
        // TextView.
        adapter = new ArrayAdapter<VideoItem>(context, R.layout.switch_video_dialog_item, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new VideoItemClickHandler());

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The dialog takes 80% of the screen width, for example 864 px on a 1080 px screen.
        params.width = (int) (dm.widthPixels * 0.8);
        window.setAttributes(params);
    }

    private class VideoItemClickHandler implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The dialog closes before the callback, and the position is the index in the list
            // passed to showVideos.
            dismiss();
            listener.onVideoSelected(position);
        }
    }

    public interface VideoSelectListener {
        void onVideoSelected(int index);
    }
}
