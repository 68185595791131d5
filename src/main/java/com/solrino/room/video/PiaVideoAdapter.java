/*
 * Shows the user's topic videos in a two-column grid of 16:9 covers with duration and title, and
 * keeps at most one selected. Clicks go to toggleSelect, which reports the selected item or null
 * to the VideoScanContract listener through onTopicContent and posts Boolean payloads so the
 * payload bind redraws only the check icon, while full binds read selectedPosition. Unlike the
 * local-video grid, no duration or size limit is applied.
 */
package com.solrino.room.video;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataVideoTopicContent;
import com.solrino.base.cache.scan.VideoScanContract;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.utils.density.DurationFormatUtils;
import com.solrino.room.R;

import java.util.List;

public class PiaVideoAdapter extends BaseRecyclerAdapter<DataVideoTopicContent> {

    private LayoutInflater inflater;
    private Activity activity;
    private int itemWidth;

    private VideoScanContract selectListener;
    private int selectedPosition = -1;

    public PiaVideoAdapter(Activity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        int sw = DensityUtils.getScreenWidth(activity);
        // Half the screen width after 1 dp of spacing, computed once; for example a 1080 px screen
        // where 1 dp is 3 px gives (1080 - 3) / 2 = 538 px.
        itemWidth = (sw - DensityUtils.dip2px(activity, 1F)) / 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PiaVideoViewHolder(inflater.inflate(R.layout.item_live_room_upload_piavideo, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof PiaVideoViewHolder) {
            PiaVideoViewHolder videoHolder = (PiaVideoViewHolder) holder;
            DataVideoTopicContent data = dataList.get(position);
            if (data != null) {
                // Height is width * 9 / 16 in integer math: 538 * 9 = 4842, and 4842 / 16
                // truncates to 302 px.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth, itemWidth * 9 / 16);
                videoHolder.rlContainer.setLayoutParams(lp);

                ImageLoaderUtils.loadRounded(activity, data.getCoverPic(), videoHolder.ivCover, R.drawable.icon_homecover_vacancy);
                videoHolder.tvDuration.setText(DurationFormatUtils.formatDurationHmsCompact(data.getDuration()));
                videoHolder.tvTitle.setText(data.getTitle());
                if (selectedPosition != -1 && selectedPosition == position) {
                    videoHolder.ivSelectStatus.setImageResource(R.drawable.icon_uploadvideo_check_s);
                } else {
                    videoHolder.ivSelectStatus.setImageResource(R.drawable.icon_uploadvideo_check_video_n);
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // Reads only the first payload and assumes a PiaVideoViewHolder; a Boolean redraws just
        // the check icon without reloading the cover, and other payload types do nothing.
        if (payloads != null && !payloads.isEmpty()) {
            PiaVideoViewHolder videoHolder = (PiaVideoViewHolder) holder;
            Object object = payloads.get(0);
            if (object instanceof Boolean) {
                boolean isSelected = (Boolean) object;
                if (isSelected) {
                    videoHolder.ivSelectStatus.setImageResource(R.drawable.icon_uploadvideo_check_s);
                } else {
                    videoHolder.ivSelectStatus.setImageResource(R.drawable.icon_uploadvideo_check_video_n);
                }
            }
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    public void setSelectListener(VideoScanContract selectListener) {
        this.selectListener = selectListener;
    }

    public void toggleSelect(int position) {
        // A second tap on the selected item deselects it and sends null to the listener.
        if (selectedPosition == position) {
            notifyItemChanged(position, false);
            if (selectListener != null) {
                selectListener.onTopicContent((DataVideoTopicContent) null);
            }
            selectedPosition = -1;
        } else {
            // The old check is cleared before the new one is set.
            if (selectedPosition != -1) {
                notifyItemChanged(selectedPosition, false);
            }
            notifyItemChanged(position, true);
            if (selectListener != null) {
                selectListener.onTopicContent(dataList.get(position));
            }
            selectedPosition = position;
        }
    }

    public void refreshSelection() {
        // Goes through the deselect branch of toggleSelect, so the listener is told null and the
        // index resets to -1.
        if (selectedPosition != -1) {
            toggleSelect(selectedPosition);
        }
    }

    /**
     * Resets the selection without calling the listener, then rebinds every item so all check
     * icons draw from the cleared index.
     */
    public void clearSelection() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    static class PiaVideoViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rlContainer;
        ImageView ivCover;
        ImageView ivSelectStatus;
        TextView tvDuration;
        TextView tvTitle;

        public PiaVideoViewHolder(View itemView) {
            super(itemView);
            rlContainer = (RelativeLayout) itemView.findViewById(R.id.rl_piavideo_container);
            ivCover = (ImageView) itemView.findViewById(R.id.iv_pia_video_cover);
            ivSelectStatus = (ImageView) itemView.findViewById(R.id.iv_my_pia_video_select_status);
            tvDuration = (TextView) itemView.findViewById(R.id.tv_pia_video_duration);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_my_pia_title);
        }
    }
}
