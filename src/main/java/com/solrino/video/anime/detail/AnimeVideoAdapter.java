/*
 * Binds TimelineItemResp rows to the anime video item layout inside a FooterRecyclerAdapter. For
 * each row it loads the cover, fills in the rank, introduction and play count, and wires the taps:
 * a row tap goes to AnimeVideoListener.onItemClick with the whole row, and a more-icon tap goes to
 * onMoreClick with the inner video content. The more icon is visible only when operations are
 * enabled and the source is FROM_PRIMARY, so setOperateEnabled and setFromType must be called
 * before rows bind for the flags to apply.
 */
package com.solrino.video.anime.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.mvp.FooterRecyclerAdapter;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.video.R;

/**
 * 动漫视频适配器
 *
 */
public class AnimeVideoAdapter extends FooterRecyclerAdapter<TimelineItemResp> {

    private int itemLayoutId = R.layout.video_item_anime_video;
    /**
     * Starts false, so the more icon stays hidden until the fragment confirms that the signed-in
     * user owns the videos.
     */
    private boolean isOperateEnabled = false;
    /**
     * Stays 0 until setFromType is called, and 0 matches neither entry constant.
     */
    private int from;

    public void setOperateEnabled(boolean enabled) {
        isOperateEnabled = enabled;
    }

    public interface AnimeVideoListener {
        void onMoreClick(DataHomeVideoContent item, int position);

        void onItemClick(TimelineItemResp item, int position);
    }

    public void setFromType(int from) {
        this.from = from;
    }

    private AnimeVideoListener listener;

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(itemLayoutId, parent, false);
        VideoViewHolder viewHolder = new VideoViewHolder(itemView);
        return viewHolder;
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder holder, int itemViewType, final int position) {
        TimelineItemResp data = items.get(position);
        if (data == null) {
            return;
        }
        final DataHomeVideoContent item = data.getVideoResp();
        if (item == null) {
            return;
        }
        VideoViewHolder viewHolder = (VideoViewHolder) holder;
        bindCover(viewHolder, item, position);
        bindInfo(viewHolder, item, position);
        bindActions(viewHolder, item, position);
    }

    private void bindCover(VideoViewHolder holder, DataHomeVideoContent item, int position) {
        String cover = item.getCoverPic();
        // The size is read from the view at bind time, and a view that has not been laid out yet
        // reports 0 for both.
        int width = holder.cover.getWidth();
        int height = holder.cover.getHeight();
        ImageLoaderUtils.displayImage(cover, holder.cover, R.drawable.bg_round_corner, width, height);
        // The play icon is made visible on every bound row.
        holder.playIcon.setVisibility(View.VISIBLE);
    }

    private void bindInfo(VideoViewHolder holder, DataHomeVideoContent item, int position) {
        int videoRankInt = item.getVideoRankInt();
        holder.rank.setText(NumberFormatUtils.formatRank(videoRankInt));

        String introduce = item.getIntroduce();
        holder.introduce.setText(introduce);

        long playCount = item.getPlayCount();
        holder.playCount.setText(NumberFormatUtils.formatCount(playCount));
    }

    private void bindActions(VideoViewHolder holder, final DataHomeVideoContent item, final int position) {
        // For example, an owner who arrives from FROM_PRIMARY sees the icon, while the same owner
        // from FROM_SECONDARY does not.
        if (isOperateEnabled && from == AnimeDetailFragment.FROM_PRIMARY) {
            holder.operateMore.setVisibility(View.VISIBLE);
        } else {
            holder.operateMore.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The row is looked up from items at click time using the position captured
                    // when the row was bound.
                    TimelineItemResp data = items.get(position);
                    listener.onItemClick(data, position);
                }
            }
        });

        holder.operateMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMoreClick(item, position);
                }
            }
        });
    }

    /**
     * Looks up the child views once per inflated item so that rebinding does not search the layout
     * again.
     */
    static class VideoViewHolder extends RecyclerView.ViewHolder {

        private ImageView cover;
        private ImageView playIcon;
        private ImageView operateMore;
        private TextView rank;
        private TextView introduce;
        private TextView playCount;

        public VideoViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.iv_video_cover);
            playIcon = (ImageView) itemView.findViewById(R.id.iv_video_play_icon);
            operateMore = (ImageView) itemView.findViewById(R.id.iv_video_operate_more);
            rank = (TextView) itemView.findViewById(R.id.tv_video_rank);
            introduce = (TextView) itemView.findViewById(R.id.tv_video_introduce);
            playCount = (TextView) itemView.findViewById(R.id.tv_video_play_count);
        }
    }

    /**
     * Both click handlers check for null, so taps made before a listener is set are ignored.
     */
    public void setListener(AnimeVideoListener listener) {
        this.listener = listener;
    }
}
