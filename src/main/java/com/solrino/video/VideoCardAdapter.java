/*
 * Turns timeline items into a grid of video cards, each as wide as half the screen minus 30 dp.
 * Each bind fills the card's cover and title at a 16:9 ratio. A tap clears the shared player
 * references and opens the single-video feed page with report scene 26 for the card's author.
 */
package com.solrino.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.AppManager;
import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.data.DataLocalBlackScene;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.gsylibrarysource.transition.VideoTransitionController;
import com.solrino.gsylibrarysource.video.videolist.player.VideoListPlayerManager;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.view.OnSingleClickListener;
import com.solrino.video.view.StaggeredItemView;

public class VideoCardAdapter extends BaseRecyclerAdapter<TimelineItemResp> {

    public static final int LAYOUT_RES = R.layout.video_item_staggered_videos_layout;

    /**
     * Taken from the parent in onCreateViewHolder and used to launch the feed page on a tap.
     */
    private Context context;
    /**
     * For example, on a screen 1080 px wide at density 3, 30 dp is 90 px, so each card is (1080 -
     * 90) / 2 = 495 px.
     */
    private final int itemWidth =
            (DensityUtils.getScreenWidth(AppManager.getInstance().getContext())
                    - DensityUtils.dp2px(AppManager.getInstance().getContext(), 30.0F)) / 2;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View v = LayoutInflater.from(parent.getContext()).inflate(LAYOUT_RES, parent, false);
        return new VideoCardViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TimelineItemResp item = this.dataList.get(position);
        // Null items and items with no video content are shown as a hidden, unclickable card.
        if (null == item) {
            clearCard(holder);
            return;
        }
        if (holder instanceof VideoCardViewHolder) {
            DataHomeVideoContent content = item.getVideoResp();
            if (content == null) {
                clearCard(holder);
                return;
            }
            holder.itemView.setVisibility(View.VISIBLE);
            // Layout params are replaced on each bind, so every card gets the fixed width.
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, RecyclerView.LayoutParams.WRAP_CONTENT));
            VideoCardViewHolder viewHolder = (VideoCardViewHolder) holder;
            viewHolder.videoCard.setCoverAndTitle(content);
            viewHolder.videoCard.setWidthAspectRatio(16, 9, itemWidth);
            viewHolder.videoCard.setTitleColor(R.color.white);
            viewHolder.videoCard.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // Cards with no author ignore taps, because the report scene needs the author
                    // id.
                    if (content.getUserResp() == null) {
                        return;
                    }
                    // Clears the transition source and the current list player before the feed
                    // page opens.
                    VideoTransitionController.getInstance().setSourcePlayer(null);
                    VideoListPlayerManager.getInstance().setCurrentPlayer(null, 0);
                    DataLocalBlackScene data4Report = DataLocalBlackScene.Builder.with()
                            .setPageNo(1).setBlackAssociatedId(content.getUserResp().getId()).setScene(26).build();
                    // -99 matches the default "from" value that BlackFeedActivityForSingle uses
                    // when none is passed.
                    BlackFeedActivityForSingle.start(context, item, -99, data4Report);
                }
            });
        }

    }

    private void clearCard(RecyclerView.ViewHolder holder) {
        // INVISIBLE keeps the card's space in the grid. Removing the listener stops a reused
        // holder from opening an earlier item.
        holder.itemView.setVisibility(View.INVISIBLE);
        if (holder instanceof VideoCardViewHolder) {
            ((VideoCardViewHolder) holder).videoCard.setOnClickListener((View.OnClickListener) null);
        }
    }

    class VideoCardViewHolder extends RecyclerView.ViewHolder {
        StaggeredItemView videoCard;

        public VideoCardViewHolder(View itemView) {
            super(itemView);
            videoCard = itemView.findViewById(R.id.video_card);
        }
    }
}
