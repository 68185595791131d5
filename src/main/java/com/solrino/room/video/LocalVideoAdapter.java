/*
 * Shows scanned local videos as square cells in a three-column grid, each with a frame thumbnail,
 * duration text and a check icon, and keeps at most one selected. Item clicks reach toggleSelect,
 * which updates selectedPosition, reports the choice or a refusal to the VideoScanContract
 * listener and posts Boolean payloads so that the payload bind redraws only the check icon. Full
 * binds draw the icon from selectedPosition.
 */
package com.solrino.room.video;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataLocalVideoInfo;
import com.solrino.base.cache.scan.VideoScanContract;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.utils.density.DurationFormatUtils;
import com.solrino.room.R;

import java.util.List;

public class LocalVideoAdapter extends BaseRecyclerAdapter<DataLocalVideoInfo> {

    private LayoutInflater inflater;
    private Activity activity;

    private VideoScanContract selectListener;
    /**
     * Index of the single selected item, or -1 for none; kept in step with what the listener was
     * last told.
     */
    private int selectedPosition = -1;

    public LocalVideoAdapter(Activity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LocalVideoViewHolder(inflater.inflate(R.layout.item_room_short_video, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof LocalVideoViewHolder) {
            LocalVideoViewHolder videoHolder = (LocalVideoViewHolder) holder;
            DataLocalVideoInfo localVideoInfo = dataList.get(position);
            int sw = DensityUtils.getScreenWidth(activity);
            // Cell side is the screen width minus 6 dp, split three ways; for example a 1080 px
            // screen where 6 dp is 18 px gives (1080 - 18) / 3 = 354 px.
            int wh = (sw - DensityUtils.dip2px(activity, 6F)) / 3;
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(wh, wh);
            videoHolder.itemView.setLayoutParams(lp);
            if (localVideoInfo != null) {
                // The bitmap is produced inside this call on every full bind, which is why
                // selection changes go through payloads instead.
                Bitmap b = ImageLoaderUtils.extractVideoFrame(localVideoInfo.getPath(), wh, wh, 2000);
                videoHolder.ivCover.setImageBitmap(b);
                videoHolder.ivSelectStatus.setVisibility(View.VISIBLE);
                videoHolder.tvDuration.setText(DurationFormatUtils.formatDurationHmsCompact(localVideoInfo.getDuration()));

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
        // Reads only the first payload and assumes a LocalVideoViewHolder: true or false redraws
        // just the check icon, skipping the frame extraction, and a payload of any other type
        // changes nothing.
        if (payloads != null && !payloads.isEmpty()) {
            LocalVideoViewHolder videoHolder = (LocalVideoViewHolder) holder;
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

    /**
     * 单选
     * @param position 点击的位置
     */
    public void toggleSelect(int position) {
        if (selectedPosition == position) {
            notifyItemChanged(position, false);
            if (selectListener != null) {
                selectListener.onLocalVideo((DataLocalVideoInfo) null);
            }
            selectedPosition = -1;
        } else {
            // Refuses a video whose duration is over 300000 or whose size is over 100*1024*1024 =
            // 104,857,600, telling the listener via onVideoUpdated and leaving the current
            // selection as it was; a duration of 300001 is refused whatever the size.
            DataLocalVideoInfo video = dataList.get(position);
            //时长和大小判断
            if (video.getDuration()> 300000 || video.getSize() > 100*1024*1024) {
                if (selectListener != null) {
                    selectListener.onVideoUpdated(video);
                }
                return;
            }
            // Unmarks the previous item before marking the new one, so only one check shows.
            if (selectedPosition != -1) {
                notifyItemChanged(selectedPosition, false);
            }
            notifyItemChanged(position, true);
            if (selectListener != null) {
                selectListener.onLocalVideo(video);
            }
            selectedPosition = position;
        }
    }

    public void refreshSelection() {
        if (selectedPosition != -1) {
            // Runs toggleSelect on the current index, which takes the deselect branch: the icon is
            // cleared, the listener is given null and the index goes back to -1.
            toggleSelect(selectedPosition);
        }
    }

    static class LocalVideoViewHolder extends RecyclerView.ViewHolder {

        ImageView ivSelectStatus;
        ImageView ivCover;
        TextView tvDuration;

        public LocalVideoViewHolder(View itemView) {
            super(itemView);
            ivSelectStatus = (ImageView) itemView.findViewById(R.id.iv_video_select_status);
            ivCover = (ImageView) itemView.findViewById(R.id.iv_video_cover);
            tvDuration = (TextView) itemView.findViewById(R.id.tv_video_duration);
        }
    }
}
