/*
 * Renders a contributor's timeline items in a RecyclerView, with one row layout for each kind of
 * item. getItemViewType maps each item's numeric itemType to a layout resource id, and
 * onCreateViewHolder inflates that id directly into the matching holder. onBindViewHolder then
 * dispatches on the holder's class to a bind method that reads the matching payload of
 * TimelineItemResp. Item types with no layout get an empty placeholder view that is never bound. A
 * tap on any row is sent to the optional ItemClickListener together with the index set through
 * setIndex and the bound item.
 */
package com.solrino.group.groupdetail.introduce.contributor;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.ChaptersBean;
import com.solrino.base.bean.data.DataAudioResp;
import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.data.DataImgTxtResp;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.bean.data.ImgInfo;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.imageloader.ImageLoadListener;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.log.AppLog;
import com.solrino.base.utils.DateUtils;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.dynamic.view.AnimeUpdateTextView;
import com.solrino.group.R;
import com.solrino.gsylibrarysource.utils.ScreenUtils;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.utils.density.DurationFormatUtils;
import com.solrino.library.view.round.RCRelativeLayout;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

public class ContributorProductionAdapter extends BaseRecyclerAdapter<TimelineItemResp> {
    private static final String TAG = "ContributorProductionAdapter";

    /**
     * This is not a layout resource id, so onCreateViewHolder falls to its last branch and builds
     * an empty placeholder for such rows.
     */
    private static final int ITEM_TYPE_OTHER = 3;

    // layout ids double as view types
    private static final int LAYOUT_LIVE = R.layout.group_item_contributor_production_live;
    private static final int LAYOUT_VIDEO = R.layout.group_item_contributor_production_video;
    private static final int LAYOUT_NOVEL = R.layout.group_item_contributor_production_novel;
    private static final int LAYOUT_IMG_TXT = R.layout.group_item_contributor_production_img_txt;
    private static final int LAYOUT_AUDIO = R.layout.group_item_contributor_production_audio;

    private ContributorListActvity.ItemClickListener itemClickListener;
    /**
     * Passed to every click callback in place of the row position; stays -1 until setIndex is
     * called.
     */
    private int index = -1;

    public void setItemClickListener(ContributorListActvity.ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View view;
        // viewType is itself the layout id returned by getItemViewType, so it is inflated as is;
        // attachToRoot is false because RecyclerView adds the row view itself.
        if (viewType == LAYOUT_LIVE) {
            view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
            viewHolder = new LiveViewHolder(view);
        } else if (viewType == LAYOUT_VIDEO) {
            view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
            viewHolder = new VideoViewHolder(view);
        } else if (viewType == LAYOUT_NOVEL) {
            view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
            viewHolder = new NovelViewHolder(view);
        } else if (viewType == LAYOUT_IMG_TXT) {
            view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
            viewHolder = new ImgTxtViewHolder(view);
        } else if (viewType == LAYOUT_AUDIO) {
            view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
            viewHolder = new AudioViewHolder(view);
        } else {
            // Unmapped types get a bare View with no content, which onBindViewHolder leaves alone
            // because no holder check matches it.
            view = new View(parent.getContext());
            viewHolder = new PlaceholderViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Binding with no data is skipped and only logged.
        if (null == data || data.isEmpty()) {
            AppLog.logLiveCommon(TAG, "onBindViewHolder data is empty");
            return;
        }
        TimelineItemResp bean = data.get(position);
        if (bean == null) {
            AppLog.logLiveCommon(TAG, "updateLiveViewHolder TimelineItemResp is null");
            return;
        }
        // Dispatch is by holder class, which follows from the view type chosen for this position;
        // a PlaceholderViewHolder matches no branch and stays blank.
        if (holder instanceof LiveViewHolder) {
            bindLiveViewHolder((LiveViewHolder) holder, position, bean);
        } else if (holder instanceof VideoViewHolder) {
            bindVideoViewHolder((VideoViewHolder) holder, position, bean);
        } else if (holder instanceof NovelViewHolder) {
            bindNovelViewHolder((NovelViewHolder) holder, position, bean);
        } else if (holder instanceof ImgTxtViewHolder) {
            bindImgTxtViewHolder((ImgTxtViewHolder) holder, position, bean);
        } else if (holder instanceof AudioViewHolder) {
            bindAudioViewHolder((AudioViewHolder) holder, position, bean);
        }
    }

    /**
     * Fills a live-room row with the price badge, cover, title, status badge and caption, then
     * sets the click handler.
     */
    private void bindLiveViewHolder(LiveViewHolder holder, int position,
                                    TimelineItemResp bean) {
        // Captured by the click listener so a tap reports the item bound at this point.
        final TimelineItemResp timelineItemResp = bean;
        DataLiveRoomInfo dataLiveRoomInfo = bean.getRoomResp();
        // Without room data the method returns before any view is touched or a click listener is
        // set.
        if (dataLiveRoomInfo == null) {
            AppLog.logLiveCommon(TAG, "updateLiveViewHolder DataLiveRoomInfo is null");
            return;
        }
        long goldPrice = dataLiveRoomInfo.getGoldPrice();

        // The price badge appears only for paid rooms; a zero price hides it.
        if (goldPrice > 0) {
            holder.priceView.setVisibility(View.VISIBLE);
            holder.priceView.setText(NumberFormatUtils.formatCount(goldPrice));
        } else{
            holder.priceView.setVisibility(View.GONE);
        }
        loadCover(dataLiveRoomInfo.getBackPic(), holder.coverView);
        holder.nameView.setText(dataLiveRoomInfo.getTitle());
        bindLiveStatus(dataLiveRoomInfo, holder.statusView, holder.watchNumberView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; with none set, taps do nothing.
                if (null != itemClickListener) {
                    itemClickListener.onLiveItemClick(v, index, timelineItemResp);
                }
            }
        });
    }

    /**
     * Picks the status badge and the caption under the cover from the room's status code, then
     * overrides the caption for paid rooms.
     */
    private void bindLiveStatus(DataLiveRoomInfo roomInfo, ImageView statusIv,
                                TextView tvWatchNumber) {
        int status = roomInfo.getStatus();
        int watchNumber = roomInfo.getWatchNumber();
        Context context = statusIv.getContext();

        // Status 4 gets an animated badge; the cast assumes find_live_anim loads as an
        // AnimationDrawable, and the animation starts after the caption is written.
        if (status == 4) {
            statusIv.setBackgroundResource(R.drawable.find_live_anim);
            AnimationDrawable animationDrawable = (AnimationDrawable) statusIv.getBackground();

            tvWatchNumber.setText(String.format(context.getResources().getString(R.string.discovery_room_view_number),
                            NumberFormatUtils.formatCount(watchNumber)));
            animationDrawable.start();
        } else if (status == 1) {
            statusIv.setBackgroundResource(R.drawable.icon_cover_live_trailer);
            tvWatchNumber.setText(DateUtils.formatStartTime(roomInfo.getLiveStartTime(),
                    new Date().getTime()));
        } else {
            // Any other status is shown as playback, with the watch count as caption.
            statusIv.setBackgroundResource(R.drawable.group_icon_cover_live_playback);
            tvWatchNumber.setText(String.format(context.getString(R.string.discovery_room_view_number),
                            NumberFormatUtils.formatCount(watchNumber)));
        }

        // paid rooms show the number of buyers instead
        if (roomInfo.getGoldPrice() > 0) {
            // Example: status 4 with goldPrice 10 and payNumber 37 keeps the animated badge, but
            // the caption becomes the formatted 37 followed by the buy label.
            tvWatchNumber.setText(NumberFormatUtils.formatCount(roomInfo.getPayNumber())
                    + context.getResources().getString(R.string.group_live_playback_num_buy_label));
        }
    }

    /**
     * An empty URL gives the big placeholder, a GIF URL is played as an animation, and anything
     * else loads as a still image sized to the view.
     */
    private void loadCover(String coverPic, final ImageView imageView) {
        if (TextUtils.isEmpty(coverPic)) {
            imageView.setImageResource(R.drawable.bg_big_placeholder);
        } else {
            if (DensityUtils.isGif(coverPic)) {
                // animated GIF cover
                ImageLoaderUtils.loadFileCallbackContext(imageView.getContext(), coverPic,
                        new ImageLoadListener<File>() {
                            @Override
                            public boolean onResourceReady(File resource) {
                                try {
                                    // The GIF is fetched as a file and wrapped in a GifDrawable so
                                    // it animates, with a fixed loop count of 65530; if decoding
                                    // throws, the error is printed and the view keeps its previous
                                    // image.
                                    GifDrawable drawable = new GifDrawable(resource);
                                    drawable.setLoopCount(65530);
                                    imageView.setImageDrawable(drawable);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                return true;
                            }
                        });
            } else {
                // getWidth and getHeight are 0 until the view has been laid out, so a first bind
                // passes zero sizes to the loader.
                int width = imageView.getWidth();
                int height = imageView.getHeight();
                ImageLoaderUtils.loadImageWithSize(coverPic, imageView,
                        R.drawable.bg_small_placeholder, width, height);
            }
        }
    }

    /**
     * Fills a video row; the shape of the cover box depends on the video's proportions, as set in
     * bindVideoCover.
     */
    private void bindVideoViewHolder(VideoViewHolder holder, int position,
                                     TimelineItemResp bean) {
        final TimelineItemResp timelineItemResp = bean;
        DataHomeVideoContent videoResp = bean.getVideoResp();
        // Without video data the method returns before any view is touched or a click listener is
        // set.
        if (videoResp == null) {
            AppLog.logLiveCommon(TAG, "updateVideoViewHolder DataHomeVideoContent is null");
            return;
        }
        String introduce = videoResp.getIntroduce();
        holder.nameView.setText(introduce);
        holder.updateCountView.setData(videoResp);
        bindVideoCover(holder, videoResp);
        
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != itemClickListener) {
                    itemClickListener.onVideoItemClick(v, index, timelineItemResp);
                }
            }
        });
    }

    // square or portrait videos get a square cover, landscape ones a wide cover
    private void bindVideoCover(VideoViewHolder holder, DataHomeVideoContent dataHomeVideoContent) {
        Context context = holder.container.getContext();
        ViewGroup.LayoutParams layoutParams = holder.container.getLayoutParams();

        int videoWidth = dataHomeVideoContent.getWidth();
        int videoHeight = dataHomeVideoContent.getHeight();
        boolean isSquare = false;
        // Square means equal sides that are non-zero, and portrait (taller than wide) is treated
        // the same. Example: 720x1280 gives a 114x114 dp box, 1280x720 gives 206x114 dp, and 0x0
        // matches neither branch, so it gets the wide box.
        if (videoHeight > 0 && videoHeight == videoWidth) {
            isSquare = true;
        } else if (videoHeight > videoWidth) {
            isSquare = true;
        }
        if (isSquare) {
            layoutParams.height = ScreenUtils.dip2px(context, 114);
            layoutParams.width = ScreenUtils.dip2px(context, 114);
        } else {
            layoutParams.height = ScreenUtils.dip2px(context, 114);
            layoutParams.width = ScreenUtils.dip2px(context, 206);
        }
        // Both sizes are set on every bind because a recycled holder may still carry the other
        // shape.
        holder.container.setLayoutParams(layoutParams);

        holder.coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // These sizes come from the cover view as it is currently laid out; the container change
        // above takes effect only on the next layout pass.
        int width = holder.coverView.getWidth();
        int height = holder.coverView.getHeight();
        ImageLoaderUtils.loadImageWithSize(dataHomeVideoContent.getCoverPic(), holder.coverView,
                R.drawable.icon_homecover_vacancy, width, height);
    }

    /**
     * Fills a novel row from either a novel item or a chapter item.
     */
    private void bindNovelViewHolder(NovelViewHolder holder, int position,
                                     TimelineItemResp bean) {
        final TimelineItemResp timelineItemResp = bean;
        DataNovelDetailWithUserInfo novelDetailWithUserInfo = null;
        int chapterRank = 0;
        // itemType 8 carries the novel directly, while 23 wraps it in a chapter with a rank; any
        // other type leaves the novel null, so the method returns below.
        int itemType = bean.getItemType();
        if (itemType == 8) {
            novelDetailWithUserInfo = bean.getNovelResp();
        } else if(itemType == 23){
            ChaptersBean chaptersBean = bean.getChapterResp();
            if (chaptersBean == null) {
                AppLog.logLiveCommon(TAG, "updateNovelViewHolder ChaptersBean is null");
                return;
            }
            novelDetailWithUserInfo = chaptersBean.getNovelResp();
            chapterRank = chaptersBean.getChapterRank();
        }

        if (novelDetailWithUserInfo == null) {
            AppLog.logLiveCommon(TAG, "updateNovelViewHolder DataNovelDetailWithUserInfo is null222");
            return;
        }

        int width = holder.coverView.getWidth();
        int height = holder.coverView.getHeight();
        ImageLoaderUtils.loadImageWithSize(novelDetailWithUserInfo.getCoverPicUrl(),
                holder.coverView, R.drawable.fictions_cover_empty, width, height);
        holder.titleView.setText(novelDetailWithUserInfo.getTitle());

        // A rank of 0 (always the case for type 8) hides the update line. Example: rank 12 fills
        // group_chapter_num with 12.
        if (chapterRank >= 1) {
            holder.updateInfoView.setVisibility(View.VISIBLE);
            Context context = holder.updateInfoView.getContext();
            String chapterText = String.format(
                        context.getString(R.string.group_chapter_num), chapterRank);
            holder.updateInfoView.setText(chapterText);
        } else {
            holder.updateInfoView.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != itemClickListener) {
                    itemClickListener.onNovelItemClick(v, index, timelineItemResp);
                }
            }
        });
    }

    /**
     * Fills an image-text row with its first image and its title.
     */
    private void bindImgTxtViewHolder(ImgTxtViewHolder holder, int position,
                                      TimelineItemResp bean) {
        final TimelineItemResp timelineItemResp = bean;
        DataImgTxtResp imgTxtResp = bean.getImgTxtResp();
        if (imgTxtResp == null) {
            AppLog.logLiveCommon(TAG, "updateImgTxtViewHolder DataImgTxtResp is null");
            return;
        }
        List<ImgInfo> imgInfoList = imgTxtResp.getImgList();
        // The post's first image is the cover; a missing or empty list shows a flat color instead.
        if (imgInfoList != null && imgInfoList.size() > 0) {
            ImageLoaderUtils.loadCoverSized(imgInfoList.get(0).getUrl(), holder.coverView,
                    R.color.color_f4f4f4);
        } else {
            holder.coverView.setBackgroundResource(R.color.color_f4f4f4);
        }

        String dynamicTitle = imgTxtResp.getDynamicTitle();
        // An empty title leaves the intro view's current text unchanged.
        if (!TextUtils.isEmpty(dynamicTitle)) {
            holder.introView.setText(dynamicTitle);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != itemClickListener) {
                    itemClickListener.onImageTextItemClick(v, index, timelineItemResp);
                }
            }
        });
    }

    /**
     * Fills an audio row with its title and formatted duration.
     */
    private void bindAudioViewHolder(AudioViewHolder holder, int position,
                                     TimelineItemResp bean) {
        final TimelineItemResp timelineItemResp = bean;
        DataAudioResp audioResp = bean.getAudioResp();
        if (audioResp == null) {
            AppLog.logLiveCommon(TAG, "updateAudioViewHolder DataAudioResp is null");
            return;
        }

        String dynamicTitle = audioResp.getDynamicTitle();
        // An empty title leaves the intro view's current text unchanged.
        if (!TextUtils.isEmpty(dynamicTitle)) {
            holder.introView.setText(dynamicTitle);
        }

        // duration comes in seconds, the formatter expects milliseconds
        long duration = audioResp.getDuration() * 1000;
        // Example: 95 seconds becomes 95000 ms before formatting.
        holder.durationView.setText(DurationFormatUtils.formatDurationHmsCompact(duration));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != itemClickListener) {
                    itemClickListener.onAudioItemClick(v, index, timelineItemResp);
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // With no data, the base class decides the type.
        if (null == data || data.isEmpty()) {
            return super.getItemViewType(position);
        }

        int itemType = data.get(position).getItemType();
        // Several server item types share a layout: 4, 12, 13 and 107 all render as video, and 8
        // and 23 as novel.
        switch (itemType) {
            case 1:
                return LAYOUT_LIVE;
            case 4:
            case 12:
            case 13:
            case 107:
                return LAYOUT_VIDEO;
            case 8:
            case 23:
                return LAYOUT_NOVEL;
            case 38:
                return LAYOUT_IMG_TXT;
            case 37:
                return LAYOUT_AUDIO;
            default:
                // Types without a layout are logged and fall back to the placeholder type.
                AppLog.logLiveCommon(TAG, "getItemViewType othertype = " + itemType);
                return ITEM_TYPE_OTHER;
        }
    }

    /**
     * Holds the live row's views, looked up once when the layout is inflated.
     */
    class LiveViewHolder extends RecyclerView.ViewHolder {
        ImageView coverView;
        TextView priceView;
        TextView nameView;
        ImageView statusView;
        TextView watchNumberView;

        public LiveViewHolder(@NonNull View view) {
            super(view);
            coverView = (ImageView) view.findViewById(R.id.iv_live_cover);
            priceView = (TextView) view.findViewById(R.id.tv_live_price);
            nameView = (TextView) view.findViewById(R.id.tv_live_name);
            statusView = (ImageView) view.findViewById(R.id.iv_live_status);
            watchNumberView = (TextView) view.findViewById(R.id.tv_live_watch_number);
        }
    }

    /**
     * Holds the video row's views; bindVideoCover resizes container for each item.
     */
    class VideoViewHolder extends RecyclerView.ViewHolder {
        RCRelativeLayout container;
        ImageView coverView;
        TextView nameView;
        AnimeUpdateTextView updateCountView;
        TextView watchNumberView;

        public VideoViewHolder(@NonNull View view) {
            super(view);
            container = (RCRelativeLayout) view.findViewById(R.id.fl_video_container);
            coverView = (ImageView) view.findViewById(R.id.iv_video_cover);
            nameView = (TextView) view.findViewById(R.id.tv_video_name);
            updateCountView = (AnimeUpdateTextView) view.findViewById(R.id.update_count_tv);
            watchNumberView = (TextView) view.findViewById(R.id.tv_video_watch_number);
        }
    }

    /**
     * Holds the novel row's views; updateInfoView shows the chapter number when there is one.
     */
    class NovelViewHolder extends RecyclerView.ViewHolder {
        ImageView coverView;
        TextView updateInfoView;
        TextView titleView;

        public NovelViewHolder(@NonNull View view) {
            super(view);
            coverView = (ImageView) view.findViewById(R.id.iv_novel_cover);
            updateInfoView = (TextView) view.findViewById(R.id.tv_update_info);
            titleView = (TextView) view.findViewById(R.id.tv_novel_title);
        }
    }

    /**
     * Holds the image-text row's cover and intro views.
     */
    class ImgTxtViewHolder extends RecyclerView.ViewHolder {
        ImageView coverView;
        TextView introView;

        public ImgTxtViewHolder(@NonNull View view) {
            super(view);
            coverView = (ImageView) view.findViewById(R.id.iv_production_img_txt);
            introView = (TextView) view.findViewById(R.id.tv_production_img_txt_intro);
        }
    }

    /**
     * Holds the audio row's duration and intro views.
     */
    class AudioViewHolder extends RecyclerView.ViewHolder {
        TextView durationView;
        TextView introView;

        public AudioViewHolder(@NonNull View view) {
            super(view);
            durationView = (TextView) view.findViewById(R.id.tv_production_audio_duration);
            introView = (TextView) view.findViewById(R.id.tv_production_audio_intro);
        }
    }

    /**
     * Wraps the empty View used for unmapped item types; it has no fields and is never bound.
     */
    class PlaceholderViewHolder extends RecyclerView.ViewHolder {
        public PlaceholderViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
