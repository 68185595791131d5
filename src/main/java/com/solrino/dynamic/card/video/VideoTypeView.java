/*
 * Shows one video card in a feed: it inflates the layout and then sizes its container and player
 * from the video's aspect. It also feeds the player through a PlayerOptionBuilder and passes taps
 * on to a VideoTypeClickHandler. Screen size is read once in the constructor, and views are found
 * before listeners are bound. Taps read timelineItem, so setData must have run before the anime
 * tag or the player is tapped. Subclasses can react to the chosen container height through
 * onHeightChanged.
 */
package com.solrino.dynamic.card.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.base.R;
import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.utils.ClickCallback;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.dynamic.view.AnimeTagView;
import com.solrino.dynamic.view.AnimeUpdateTextView;
import com.solrino.gsylibrarysource.builder.PlayerOptionBuilder;
import com.solrino.gsylibrarysource.utils.DisplayUtils;
import com.solrino.gsylibrarysource.video.SampleCoverVideo;
import com.solrino.gsylibrarysource.video.StandardGSYVideoPlayer;
import com.solrino.gsylibrarysource.video.base.GSYVideoControlView;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.utils.density.DurationFormatUtils;
import com.solrino.library.view.OnSingleClickListener;

public class VideoTypeView extends FrameLayout {

    /**
     * Read once at construction and reused for every later layout.
     */
    private int screenWidth = 0;
    private int screenHeight = 0;
    public FrameLayout container;
    public StandardGSYVideoPlayer videoPlayer;
    LinearLayout playCountLayout;
    TextView playCountText;
    AnimeUpdateTextView updateCountText;
    AnimeTagView animeTag;
    private Context context;
    /**
     * May be null, and then taps only reach the play callback.
     */
    VideoTypeClickHandler clickHandler;

    /**
     * Stored by setData and read later by both tap listeners.
     */
    private TimelineItemResp timelineItem;
    private ClickCallback playCallback;

    public VideoTypeView(Context context) {
        this(context, null);
    }

    public VideoTypeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoTypeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        screenWidth = DensityUtils.getScreenWidth(this.context);
        screenHeight = DensityUtils.getScreenHeight(this.context);
        LayoutInflater.from(context).inflate(R.layout.item_dynamic_card_video_type, this, true);
        // Views must be found before bindListeners attaches to animeTag and videoPlayer.
        findViews();
        bindListeners();
    }

    public void setOnVideoTypeClickListener(VideoTypeClickHandler clickHandler) {
        this.clickHandler = clickHandler;
    }

    private void findViews() {
        videoPlayer = (StandardGSYVideoPlayer) findViewById(R.id.sample_cover_video);
        container = (FrameLayout) findViewById(R.id.fl_video_container);
        playCountLayout = (LinearLayout) findViewById(R.id.ll_video_play_count);
        playCountText = (TextView) findViewById(R.id.tv_video_play_count);
        updateCountText = (AnimeUpdateTextView) findViewById(R.id.update_count_tv);
        animeTag = (AnimeTagView) findViewById(R.id.anime_tag_tv);
    }

    private void bindListeners() {
        animeTag.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (clickHandler != null){
                    clickHandler.onAnimeClick(view, timelineItem.getVideoResp());
                }
            }
        });
        // Only taps on the start button, the thumbnail or the surface container are forwarded. The
        // play callback is notified before the handler's onCardClick gets the player and the
        // stored item.
        videoPlayer.setOnOutSideDealClickListener(new GSYVideoControlView.b_2() {
            @Override
            public boolean a(int i, View view) {
                if (view.getId() == R.id.start || view.getId() == R.id.thumb || view.getId() == R.id.surface_container) {
                    if (null != playCallback) {
                        playCallback.onClick();
                    }

                    if (clickHandler != null){
                        clickHandler.onCardClick(videoPlayer, timelineItem);
                    }
                }

                return false;
            }
        });
    }

    /**
     * Passes no click callback, so play taps reach only the click handler.
     */
    public void setData(TimelineItemResp item, PlayerOptionBuilder playCallback, int position) {
        setData(item, playCallback, position, null);
    }

    /**
     * The PlayerOptionBuilder argument drives playback setup, while clickCallback is the one stored as
     * playCallback and used for the play-tap notification. A null video stops binding after
     * timelineItem and the callback have already been replaced.
     */
    public void setData(TimelineItemResp item, PlayerOptionBuilder playCallback, int position, ClickCallback clickCallback) {
        timelineItem = item;
        this.playCallback = clickCallback;
        DataHomeVideoContent video = item.getVideoResp();

        if (video == null) {
            return;
        }
        applyLayout(video, playCallback, position);
        updateCountText.setData(video);
        animeTag.setData(video);
    }

    /**
     * The order matters: container size and the onHeightChanged hook come first, then player and
     * progress-bar layout, then the cover, then the builder start, then the duration and
     * play-count text.
     */
    private void applyLayout(DataHomeVideoContent video, PlayerOptionBuilder playCallback, int position) {
        ViewGroup.LayoutParams containerLayoutParams = container.getLayoutParams();

        int ratio;
        // A video counts as vertical only when both dimensions are positive and its height is at
        // least its width. Unknown sizes (0) fall back to the landscape 16:9 layout.
        boolean isVertical = video.getWidth() > 0 && video.getHeight() > 0 && video.getHeight() >= video.getWidth();
        if (isVertical) {
            ratio = 16;
        } else {
            ratio = 9;
        }
        // Vertical videos get a square container and others get 16:9. On a 1080px-wide screen that
        // is 1080px versus 1080 * 9 / 16 = 607px.
        containerLayoutParams.height = screenWidth * ratio / 16;
        container.setLayoutParams(containerLayoutParams);
        // Subclasses are told the container height before the player's own size changes.
        onHeightChanged(screenWidth * ratio / 16);
        FrameLayout.LayoutParams layoutParams0 = (FrameLayout.LayoutParams) videoPlayer.getLayoutParams();
        layoutParams0.width = screenWidth;
        layoutParams0.height = screenWidth * ratio / 16;

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                DisplayUtils.dpToPx(context, 2));
        params.bottomMargin = 0;
        if (ratio == 16) {
            // 竖屏视频铺满屏幕高度，进度条上移到视频底部
            layoutParams0.height = screenHeight;
            // The vertical player is screen-height tall and centred in the square container, so it
            // overflows by (screenHeight - screenWidth) / 2 at each end. Lifting the bar by that
            // amount puts it on the container's bottom edge: a 1080x2340 screen gives a 630px
            // margin.
            params.bottomMargin = (screenHeight - screenWidth) / 2;
        }
        layoutParams0.gravity = Gravity.CENTER;
        videoPlayer.setLayoutParams(layoutParams0);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The 2dp bar uses a 0–100 scale and is anchored to the parent's bottom. It is skipped
        // when the player has no progress bar.
        if (((SampleCoverVideo) videoPlayer).progressBar != null) {
            ((SampleCoverVideo) videoPlayer).progressBar.setMax(100);
            ((SampleCoverVideo) videoPlayer).progressBar.setLayoutParams(params);
        }

        // Vertical covers fit inside with a ratio-neutral placeholder, and landscape covers crop
        // to fill with the large placeholder.
        if (((SampleCoverVideo) videoPlayer).coverImage != null) {
            if (isVertical) {
                ((SampleCoverVideo) videoPlayer).coverImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ((SampleCoverVideo) videoPlayer).setCover(video.getCoverPic(), R.drawable.bg_video_equal_ratio);
            } else {
                ((SampleCoverVideo) videoPlayer).coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ((SampleCoverVideo) videoPlayer).setCover(video.getCoverPic(), R.drawable.bg_big_placeholder);
            }
        }

        // start hands the configured builder to this card's player with the adapter position.
        playCallback.videoId(video.getId()).title(playCallback.cacheKey(video))
                .videoContent(video).videoUrl(video.getFileName()).title(video.getIntroduce()).position(position)
                .start(videoPlayer);
        // The duration is multiplied by 1000 before formatting, so 125 becomes 125000 ms.
        videoPlayer.totalTimeText.setText(DurationFormatUtils.formatDurationHmsCompact(video.getDuration() * 1000));

        setPlayCount(video);
    }


    /**
     * Public so the count can be refreshed without a full rebind, and it reads only the play
     * count.
     */
    public void setPlayCount(DataHomeVideoContent data) {
        playCountText.setText(NumberFormatUtils.formatCount(data.getPlayCount()));
    }

    /**
     * Empty here. It runs on every bind with the container's new height in pixels.
     */
    protected void onHeightChanged(int height) {

    }

}
