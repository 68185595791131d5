/*
 * Backs a RecyclerView feed of timeline entries, mapping each entry to one of four item layouts
 * and wiring each new holder with one shared player-options builder and listeners supplied through
 * setters. Outside code drives the feed by position: update methods change the entry's content in
 * place and post a TimelineItemState payload code, and the payload bind turns each code into a
 * holder action such as starting playback, refreshing like or comment counts, or switching ad and
 * anime states. currentHolder tracks the row at focusPosition or the one last told to play, and
 * the like-experience animation runs on it. A play can also schedule a delayed live-room guide on
 * the main thread, which release() cancels.
 */
package com.solrino.video;

import android.content.Context;

import com.solrino.gsylibrarysource.video.ProgressChangeListener;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.analytics.page.UxaPageProvider;
import com.solrino.base.AppManager;
import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.BaseVideoData;
import com.solrino.base.bean.data.DataComment;
import com.solrino.base.bean.data.DataCreateVideoReward;
import com.solrino.base.bean.data.DataEmptyVideo;
import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.data.DataLike;
import com.solrino.base.bean.data.DataLogcenterM;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.log.AppLog;
import com.solrino.base.log.LogEventFactory;
import com.solrino.base.utils.ToastUtils;
import com.solrino.gsylibrarysource.video.StandardGSYVideoPlayer;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.video.player.AdvPlayerListener;
import com.solrino.video.player.BlackFeedVideoPlayer;
import com.solrino.video.player.PlayerEventListener;
import com.solrino.video.player.VideoActionListener;
import com.solrino.video.report.StatManagerHolder;
import com.solrino.video.report.VideoReportManager;
import com.solrino.video.blocklog.VideoBlockEventLogPolicy;
import com.solrino.video.timeline.TimelineItemState;
import com.solrino.video.util.ScreenOrientationHelper;

import java.util.List;
import java.util.Locale;

/**
 * Uses the base adapter's items list and getItem directly; view types and binds not matched here
 * fall back to the base class.
 */
public class BlackFeedAdapter extends BaseRecyclerAdapter<BaseVideoData> {

    /**
     * Each view type is the layout resource id itself, so onCreateViewHolder inflates viewType
     * directly without a lookup table.
     */
    private final int VIEW_TYPE_VIDEO = R.layout.video_item_black_feed;
    private final int VIEW_TYPE_NO_MORE = R.layout.video_item_no_more_data_layout;
    private final int VIEW_TYPE_AD = R.layout.video_item_black_feed_ad;
    private final int VIEW_TYPE_ANIME = R.layout.video_item_black_feed_anime;

    /**
     * Taken from the parent in every onCreateViewHolder call; it stays null until the first holder
     * is created, and notifyItemPlayVideo then finds no page provider and reports an empty source
     * page id.
     */
    private Context context;
    /**
     * Position given at construction; a full bind at this position makes that holder current when
     * the list has more than one item.
     */
    private int focusPosition;
    /**
     * Set by full binds (see focusPosition) and by the play payload; getCurrentHolder casts it to
     * BlackFeedViewHolder.
     */
    private RecyclerView.ViewHolder currentHolder;
    private ScreenOrientationHelper feedCallback;
    private VideoActionListener videoPlayer;
    private com.solrino.gsylibrarysource.video.VideoProgressListener videoManager;
    private AdvPlayerListener adPlayer;
    /**
     * One builder shared by every video, ad and anime holder, so the listener attached in the
     * constructor receives events from whichever of their players is active.
     */
    private com.solrino.gsylibrarysource.builder.PlayerOptionBuilder playerOptions;
    private PlayerEventListener animePlayer;
    private int pageSource;
    private String pageTag;
    private List<DataComment> comments;
    /**
     * Replaced on each qualifying play payload, so the pending task acts on the holder most
     * recently played.
     */
    private AutoPlayCallback autoPlayCallback; // 延时任务到点后的回调
    /**
     * Bound to the main looper so the delayed guide runs on the UI thread, where holder views can
     * be changed.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Milliseconds between the play payload and showing the live-room guide.
     */
    private static final int AUTO_PLAY_DELAY_MS = 5000; // 直播中引导的延迟时间
    private OnVideoStateListener stateListener;

    /**
     * Stores the page settings and builds the shared player options; pageSource is copied into the
     * options, and the video listener is attached once here for all holders.
     */
    public BlackFeedAdapter(int position, String pageTag, int pageSource, ScreenOrientationHelper callback) {
        this.pageTag = pageTag;
        this.pageSource = pageSource;
        this.focusPosition = position;
        this.feedCallback = callback;
        playerOptions = new com.solrino.gsylibrarysource.builder.PlayerOptionBuilder();
        playerOptions
                .showControls(true)
                .autoPlay(false)
                .fromTag("Android_BlackFeedFragment")
                .pageSource(this.pageSource)
                .loop(false)
                .tag("BlackFeedAdapter")
                .lockLand(false)
                .autoFullscreen(false)
                .dismissControlTime(3000)
                .scene(6)
                .videoListener(new com.solrino.gsylibrarysource.listener.VideoListenerAdapter() {
                    // Unmutes the shared manager, then, when the second argument is a
                    // StandardGSYVideoPlayer, logs a success play event with its response id and
                    // opens a block-log record keyed by the URL and the content's biz type.
                    @Override
                    public void onVideoPrepared(String url, Object... objects) {
                        super.onVideoPrepared(url, objects);
                        com.solrino.gsylibrarysource.GSYVideoManager.instance().setMuted(false);
                        AppLog.logLiveCommon(TAG, "onPrepared");
                        // The player instance arrives as the second vararg, so a null array or
                        // fewer than two arguments skips all logging.
                        if (objects != null && objects.length >= 2) {
                            if (objects[1] instanceof StandardGSYVideoPlayer) {
                                LogEventFactory.videoPlayEvent(1, "200-success", ((StandardGSYVideoPlayer) objects[1]).getVideoRespId());
                                int videoType = ((StandardGSYVideoPlayer) objects[1]).getDataHomeVideoContent().getBizType();
                                VideoBlockEventLogPolicy policy = StatManagerHolder.getInstance().getBlockLogPolicy();
                                DataLogcenterM videoCataEvent = new DataLogcenterM();
                                videoCataEvent.setVideoUrl(url);
                                // The biz type is stored as a string, for example 30 becomes "30".
                                videoCataEvent.setType("" + videoType);
                                policy.beginBlock(videoCataEvent);
                            }
                        }
                    }

                    // Restores sound, then shows a debug toast only for a player whose play
                    // position is 0 or more and whose play tag equals "HomeVideosAdapter"; context
                    // has to be set by onCreateViewHolder before this fires.
                    @Override
                    public void onFullscreenEntered(String url, Object... objects) {
                        super.onFullscreenEntered(url, objects);
                        com.solrino.gsylibrarysource.GSYVideoManager.instance().setMuted(false);
                        if (objects != null && objects.length >= 2) {
                            if (objects[1] instanceof StandardGSYVideoPlayer) {
                                int playPosition = ((StandardGSYVideoPlayer) objects[1]).getPlayPosition();
                                String playTag = ((StandardGSYVideoPlayer) objects[1]).getPlayTag();
                                if (playPosition >= 0 && playTag.equals("HomeVideosAdapter")) {
                                    Toast.makeText(context, " mute WhiteHolder  onQuitSmallWidget", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                        AppLog.logLiveCommon(TAG, "onQuitSmallWidget");
                    }

                    // Restores sound and asks the feed's action listener to refresh; videoPlayer
                    // is used without a null check, so setVideoPlayer must run before any video
                    // can pause.
                    @Override
                    public void onVideoPaused(String url, Object... objects) {
                        super.onVideoPaused(url, objects);
                        com.solrino.gsylibrarysource.GSYVideoManager.instance().setMuted(false);
                        AppLog.logLiveCommon(TAG, "onQuitFullscreen");
                        videoPlayer.onRefresh();
                    }

                    // Completion only restores sound and logs, and so does fullscreen exit below.
                    @Override
                    public void onVideoCompleted(String url, Object... objects) {
                        super.onVideoCompleted(url, objects);
                        com.solrino.gsylibrarysource.GSYVideoManager.instance().setMuted(false);
                        AppLog.logLiveCommon(TAG, "onEnterFullscreen");
                    }

                    @Override
                    public void onFullscreenQuit(String url, Object... objects) {
                        com.solrino.gsylibrarysource.GSYVideoManager.instance().setMuted(false);
                        AppLog.logLiveCommon(TAG, "onEnterSmallWidget");
                    }

                    // Logs a failed play event with the response id under the same argument rule
                    // as onVideoPrepared; no block-log record is opened.
                    @Override
                    public void onVideoError(String url, Object... objects) {
                        super.onVideoError(url, objects);
                        if (objects != null && objects.length >= 2) {
                            if (objects[1] instanceof StandardGSYVideoPlayer) {
                                LogEventFactory.videoPlayEvent(1, "300-fail", ((StandardGSYVideoPlayer) objects[1]).getVideoRespId());
                            }
                        }
                    }
                });
    }

    /**
     * Item type 30 is checked before the anime flag, so an entry of type 30 that is also anime
     * still gets the ad layout. DataEmptyVideo marks the end-of-feed row; any other data type
     * falls back to the base adapter.
     */
    @Override
    public int getItemViewType(int position) {
        BaseVideoData data = getItem(position);
        if (data instanceof TimelineItemResp) {
            TimelineItemResp resp = (TimelineItemResp) data;
            if (resp.getItemType() == 30) {
                return VIEW_TYPE_AD;
            } else if (resp.isAnimeVideo()) {
                return VIEW_TYPE_ANIME;
            } else {
                return VIEW_TYPE_VIDEO;
            }
        } else if (data instanceof DataEmptyVideo) {
            return VIEW_TYPE_NO_MORE;
        }
        return super.getItemViewType(position);
    }

    /**
     * The base holder is created first and kept only for view types not matched below. Each holder
     * receives the listeners stored at this moment, so setVideoPlayer, setVideoManager,
     * setAdPlayer and setAnimePlayer have to be called before the list creates holders, or those
     * holders receive null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        context = parent.getContext();
        holder = super.onCreateViewHolder(parent, viewType);
        if (viewType == VIEW_TYPE_VIDEO) {
            View view = LayoutInflater.from(context).inflate(viewType, parent, false);
            // The video holder gets the shared options, the action listener and the progress
            // listener; videoManager is cast to ProgressChangeListener, so the object given to
            // setVideoManager must implement that interface too, while null passes the cast.
            holder = new BlackFeedViewHolder(view, pageTag, feedCallback);
            ((BlackFeedViewHolder)holder).setFeedItemListener(videoPlayer);
            ((BlackFeedViewHolder)holder).setPlayerCallback(playerOptions);
            ((BlackFeedViewHolder)holder).setProgressListener((ProgressChangeListener) videoManager);
            // Only pageSource 40 hides the wrapper and count text; the choice is made once per
            // holder when it is created.
            if (pageSource == 40) {
                // 该来源页隐藏这两个控件
                ((BlackFeedViewHolder) holder).feedWrapper.setVisibility(View.GONE);
                ((BlackFeedViewHolder) holder).feedCountText.setVisibility(View.GONE);
            } else {
                ((BlackFeedViewHolder) holder).feedWrapper.setVisibility(View.VISIBLE);
                ((BlackFeedViewHolder) holder).feedCountText.setVisibility(View.VISIBLE);
            }
        } else if (viewType == VIEW_TYPE_AD) {
            View view = LayoutInflater.from(context).inflate(viewType, parent, false);
            // Ad holders get the ad listener instead of a progress listener.
            holder = new BlackFeedAdHolder(view, pageTag, feedCallback);
            ((BlackFeedAdHolder)holder).setFeedItemListener(videoPlayer);
            ((BlackFeedAdHolder)holder).setPlayerCallback(playerOptions);
            ((BlackFeedAdHolder)holder).setAdvListener(adPlayer);
        } else if (viewType == VIEW_TYPE_NO_MORE) {
            View view = LayoutInflater.from(context).inflate(viewType, parent, false);
            // The end-of-feed row uses a plain VideoViewHolder with no listeners and is not bound
            // further in this adapter.
            holder = new VideoViewHolder(view);
        } else if (viewType == VIEW_TYPE_ANIME) {
            View view = LayoutInflater.from(context).inflate(viewType, parent, false);
            // Anime holders get the progress listener, under the same cast rule as video holders,
            // plus the anime player event listener.
            holder = new TimelineVideoHolder(view, pageTag, feedCallback);
            ((TimelineVideoHolder)holder).setFeedItemListener(videoPlayer);
            ((TimelineVideoHolder)holder).setPlayerCallback(playerOptions);
            ((TimelineVideoHolder)holder).setProgressListener((ProgressChangeListener) videoManager);
            ((TimelineVideoHolder)holder).setPlayerEventListener(animePlayer);
        }
        return holder;
    }

    /**
     * Full bind for rows without payloads: binds the entry into its matching holder, then decides
     * whether that holder becomes current. The view type is recomputed for each branch, and a
     * holder of the wrong class is skipped.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseVideoData data = getItem(position);
        if (getItemViewType(position) == VIEW_TYPE_VIDEO) {
            if (data instanceof TimelineItemResp) {
                if (holder instanceof BlackFeedViewHolder) {
                    TimelineItemResp resp = (TimelineItemResp)data;
                    BlackFeedViewHolder feedViewHolder = (BlackFeedViewHolder) holder;
                    feedViewHolder.bind(resp, position);
                    // With more than one item only the row at focusPosition becomes current; with
                    // one item that row is current whatever focusPosition is. Example: five items
                    // and focusPosition 2 make only position 2 current, while a single item makes
                    // position 0 current even if focusPosition is 3.
                    if (items.size() > 1) {
                        if (position == focusPosition) {
                            currentHolder = holder;
                        }
                    } else {
                        currentHolder = holder;
                    }
                    // A new loading listener is set on every bind; it forwards loading changes to
                    // onFullscreenChanged and switch changes to onSmallWidgetChanged, and reads
                    // stateListener at callback time, so a listener set later still receives them.
                    feedViewHolder.setLoadingListener(new BlackFeedVideoPlayer.LoadingListener() {
                        @Override
                        public void onLoadingChanged(boolean mode) {
                            if (stateListener != null) {
                                stateListener.onFullscreenChanged(mode);
                            }
                        }

                        @Override
                        public void onSwitchChanged(boolean mode) {
                            if (stateListener != null) {
                                stateListener.onSmallWidgetChanged(mode);
                            }
                        }
                    });
                }
            }
        } else if (getItemViewType(position) == VIEW_TYPE_AD) {
            if (data instanceof TimelineItemResp) {
                if (holder instanceof BlackFeedAdHolder) {
                    TimelineItemResp resp = (TimelineItemResp) data;
                    BlackFeedAdHolder feedViewHolder = (BlackFeedAdHolder) holder;
                    feedViewHolder.bind(resp, position);
                    if (items.size() > 1) {
                        if (position == focusPosition) {
                            currentHolder = holder;
                        }
                    } else {
                        currentHolder = holder;
                    }
                }
            }
        } else if (getItemViewType(position) == VIEW_TYPE_ANIME) {
            if (data instanceof TimelineItemResp) {
                if (holder instanceof TimelineVideoHolder) {
                    TimelineItemResp resp = (TimelineItemResp)data;
                    TimelineVideoHolder feedViewHolder = (TimelineVideoHolder) holder;
                    feedViewHolder.bind(resp, position);
                    if (items.size() > 1) {
                        if (position == focusPosition) {
                            currentHolder = holder;
                        }
                    } else {
                        currentHolder = holder;
                    }
                }
            }
        }
    }

    /**
     * Stored only; holders pick it up when they are created, and the shared onVideoPaused callback
     * also calls it.
     */
    public void setVideoPlayer(VideoActionListener listener) {
        this.videoPlayer = listener;
    }

    public void setVideoManager(com.solrino.gsylibrarysource.video.VideoProgressListener listener) {
        this.videoManager = listener;
    }

    /**
     * Handed only to ad holders created after this call.
     */
    public void setAdPlayer(AdvPlayerListener listener) {
        this.adPlayer = listener;
    }

    /**
     * Handed only to anime holders created after this call.
     */
    public void setAnimePlayer(PlayerEventListener listener) {
        this.animePlayer = listener;
    }

    /**
     * 更新视频的打赏信息
     * @param position 视频的位置
     * @param reward 打赏返回体
     */
    public void updateReward(int position, DataCreateVideoReward reward) {
        // Writes the new tip level and diamond total into the entry's content in place; no notify
        // is sent, so a bound holder shows them only after its next bind. A null reward, an
        // out-of-range position or an entry without content is ignored.
        if (null != reward && position >= 0 && position < items.size()) {
            BaseVideoData videoData = items.get(position);
            if (videoData instanceof TimelineItemResp) {
                TimelineItemResp timelineItemResp = (TimelineItemResp) videoData;
                DataHomeVideoContent videoContent = timelineItemResp.getVideoResp();
                if (null != videoContent) {
                    videoContent.setVideoTipLevel(reward.getVideoTipLevel());
                    videoContent.setVideoTotalTipDiamond(reward.getVideoTotalTipDiamond());
                    timelineItemResp.setVideoResp(videoContent);
                    items.set(position, videoData);
                }
            }
        }
    }

    /**
     * Stores the liked flag as 1 or 0 and the count, then sends payload 90, which rebinds only the
     * like state of a video holder.
     */
    public void updateLikeState(int position, boolean isLiked, int likeCount) {
        if (position >= 0 && position < items.size()) {
            BaseVideoData videoData = items.get(position);
            if (videoData instanceof TimelineItemResp) {
                TimelineItemResp timelineItemResp = (TimelineItemResp) videoData;
                DataHomeVideoContent videoContent = timelineItemResp.getVideoResp();
                if (null != videoContent) {
                    videoContent.setIsLiked(isLiked ? 1 : 0);
                    // A likeCount of 0 means the count is derived from the stored one: stored 12
                    // becomes 13 on a like and 11 on an unlike; any other value is stored as
                    // given.
                    if (likeCount == 0) {
                        int tempLikeCount = (int) videoContent.getLikeCount();
                        likeCount = isLiked ? tempLikeCount + 1 : tempLikeCount - 1;
                    }
                    videoContent.setLikeCount(likeCount);
                    timelineItemResp.setVideoResp(videoContent);
                    notifyItemChanged(position, new TimelineItemState(90, timelineItemResp));
                }
            }
        }
    }

    /**
     * 更新当前视频点赞成功后的增加经验值
     * @param position 当前视频点赞成功的位置
     */
    public void onLikeResult(int position, boolean isLiked, int likeCount, DataLike dataLike) {
        // The like state is refreshed first, then dataLike, which must be non-null, decides the
        // feedback: an exp-limit flag of 1 shows the limit toast and skips the animation,
        // otherwise a positive exp gain plays the animation.
        updateLikeState(position, isLiked, likeCount);
        if (1 == dataLike.getIsExpLimit()) {
            String toast = AppManager.getInstance().getContext().getResources().getString(R.string.video_like_incr_exp_toplimit);
            ToastUtils.showToast(toast);
        } else if (dataLike.getIncrExp() > 0) {
            showLikeExpAnimation(position, isLiked, dataLike);
        }
    }

    /**
     * 执行点赞增加经验的动画
     */
    private void showLikeExpAnimation(int position, boolean isLiked, DataLike dataLike) {
        // The animation runs only for a like, and only when the current holder has an adapter
        // position of 0 or more that matches position; an unlike or a row that is not current
        // shows nothing.
        if (isLiked && null != getCurrentHolder() && getCurrentHolder().getAdapterPosition() >= 0) {
            if (position == getCurrentHolder().getAdapterPosition()) {
                // The holder's isEnabled field is the TextView that shows the exp gain.
                final TextView tvLikeExp = getCurrentHolder().isEnabled;
                tvLikeExp.setVisibility(View.VISIBLE);
                // The exp gain is formatted into the string resource using Locale.CHINA.
                String text = String.format(Locale.CHINA, AppManager.getInstance().getContext().getString(R.string.video_like_incr_exp_count), dataLike.getIncrExp());
                tvLikeExp.setText(text);
                //透明度设置  从不可见到可见
                AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
                // Timeline of the whole set: from 0 to 500 ms the text fades in while rising from
                // one own height below to its place; from 650 to 1050 ms it fades out while rising
                // by one more own height.
                alphaAnimation.setDuration(500);
                AccelerateInterpolator curInterpolator = new AccelerateInterpolator();
                alphaAnimation.setInterpolator(curInterpolator);
                // 动画类型  relativeToself 根据自身 Y坐标  开始动画位置
                TranslateAnimation translateAllIn = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 1.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f);
                translateAllIn.setDuration(500);
                translateAllIn.setInterpolator(curInterpolator);

                // 透明度设置  从可见到不可见 ( 0.0f-1.0f)
                AlphaAnimation curAlphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                curAlphaAnimation.setDuration(400);
                curAlphaAnimation.setInterpolator(curInterpolator);
                curAlphaAnimation.setStartOffset(650);

                // 动画类型  relativeToself 根据自身 Y坐标  结束动画位置
                TranslateAnimation curTranslateAnimate = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, -1.0f);
                curTranslateAnimate.setDuration(400);
                curTranslateAnimate.setStartOffset(650);
                curTranslateAnimate.setInterpolator(curInterpolator);

                // 动画集合
                AnimationSet animationSetAllIn = new AnimationSet(true);
                animationSetAllIn.setRepeatCount(1);
                animationSetAllIn.setRepeatMode(Animation.RESTART);
                animationSetAllIn.addAnimation(alphaAnimation);
                animationSetAllIn.addAnimation(translateAllIn);
                animationSetAllIn.addAnimation(curAlphaAnimation);
                animationSetAllIn.addAnimation(curTranslateAnimate);

                tvLikeExp.startAnimation(animationSetAllIn);
                // The listener is attached just after start; the end callback arrives on a later
                // frame, so it is still received and hides the text again.
                animationSetAllIn.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        tvLikeExp.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
        }
    }

    /**
     * 更新评论数
     * @param position 当前视频条目位置
     * @param comment 新评论数
     */
    public void updateCommentCount(int position, int comment) {
        // Stores the new count and sends payload 100, which rebinds only the comment count;
        // invalid positions and entries without content are ignored.
        if (position >= 0 && position < items.size()) {
            BaseVideoData videoData = items.get(position);
            if (videoData instanceof TimelineItemResp) {
                TimelineItemResp timelineItemResp = (TimelineItemResp) videoData;
                DataHomeVideoContent videoContent = timelineItemResp.getVideoResp();
                if (null != videoContent) {
                    videoContent.setCommentCount(comment);
                    timelineItemResp.setVideoResp(videoContent);
                    notifyItemChanged(position, new TimelineItemState(100, timelineItemResp));
                }
            }
        }
    }

    /**
     * 更新播放数
     * @param position 当前视频条目位置
     * @param count 新播放数
     */
    public void updatePlayCount(int position, int count) {
        // Stores the new play count in the content and sends payload 110 to the row; invalid
        // positions and entries without content are ignored.
        if (position >= 0 && position < items.size()) {
            BaseVideoData videoData = items.get(position);
            if (videoData instanceof TimelineItemResp) {
                TimelineItemResp timelineItemResp = (TimelineItemResp) videoData;
                DataHomeVideoContent videoContent = timelineItemResp.getVideoResp();
                if (null != videoContent) {
                    videoContent.setPlayCount(count);
                    timelineItemResp.setVideoResp(videoContent);
                    notifyItemChanged(position, new TimelineItemState(110, timelineItemResp));
                }
            }
        }
    }

    /**
     * 播放第position条视频
     * @param position 当前视频条目
     */
    public void notifyItemPlayVideo(int position) {
        // For an in-range entry with content, reports a play with a zero value and the source page
        // id; every in-range row then gets play payload 20 and a neighbour refresh. Out-of-range
        // positions only log.
        if (position >= 0 && position < items.size()) {
            BaseVideoData data = getItem(position);
            if (data instanceof TimelineItemResp) {
                TimelineItemResp timelineItemResp = (TimelineItemResp) data;
                DataHomeVideoContent videoContent = timelineItemResp.getVideoResp();
                if (null != videoContent) {
                    Context context = this.context;
                    // Stays empty when context is null because no holder has been created, or when
                    // it is not a UxaPageProvider.
                    String sourcePageId = "";
                    if (context instanceof UxaPageProvider) {
                        sourcePageId = ((UxaPageProvider) context).getSourcePageId();
                    }
                    VideoReportManager.getInstance().getPlayReporter()
                            .reportPlay(String.valueOf(videoContent.getId()),
                                    String.valueOf(videoContent.getOwnerId()),
                                    0L, sourcePageId, timelineItemResp.getRecommendSource());
                }
            }
            notifyItemChanged(position, new TimelineItemState(20));
            notifyAdjacentItems(position);
        }
        AppLog.logLiveCommon("BlackFeedFragment", "notifyItemPlayVideo  playPosition = " + position + " size = " + items.size());
    }

    /**
     * For each neighbour, ad rows get payload 30, anime rows get payload 60, and rows where
     * isItemTypeVideo holds get a full rebind; a row matching more than one check gets each
     * notification. Example: playing position 0 checks only position 1, and playing the last
     * position checks only the one before it.
     */
    private void notifyAdjacentItems(int position) {
        // 刷新前后相邻条目的状态
        if (position - 1 >= 0) {
            if (getItem(position - 1) != null) {
                BaseVideoData data = getItem(position - 1);
                if (data instanceof TimelineItemResp) {
                    TimelineItemResp itemResp = (TimelineItemResp) data;
                    if (itemResp.getItemType() == 30) {
                        notifyItemChanged(position - 1, new TimelineItemState(30));
                    }
                    if (itemResp.isAnimeVideo()) {
                        notifyItemChanged(position - 1, new TimelineItemState(60));
                    }
                    // A notify without a payload goes through the full bind, which can reassign
                    // currentHolder if this row is at focusPosition.
                    if (itemResp.isItemTypeVideo()) {
                        notifyItemChanged(position - 1);
                    }
                }
            }
        }
        if (position + 1 < getItemCount()) {
            if (getItem(position + 1) != null) {
                BaseVideoData data = getItem(position + 1);
                if (data instanceof TimelineItemResp) {
                    TimelineItemResp itemResp = (TimelineItemResp) data;
                    if (itemResp.getItemType() == 30) {
                        notifyItemChanged(position + 1, new TimelineItemState(30));
                    }
                    if (itemResp.isAnimeVideo()) {
                        notifyItemChanged(position + 1, new TimelineItemState(60));
                    }
                    if (itemResp.isItemTypeVideo()) {
                        notifyItemChanged(position + 1);
                    }
                }
            }
        }
    }

    /**
     * 更新用户关注状态
     * @param position 当前条目位置
     * @param isFollow 关注状态
     */
    public void updateFollowState(int position, boolean isFollow, boolean isReListener) {
        // Sets the followed flag on the author and sends payload 10 carrying isReListener, which
        // the payload bind reads back through isSelected.
        if (position >= 0 && position < items.size()) {
            BaseVideoData videoData = items.get(position);
            if (videoData instanceof TimelineItemResp) {
                TimelineItemResp timelineItemResp = (TimelineItemResp) videoData;
                DataLogin userInfo = timelineItemResp.getUserRespFromChild();
                if (null != userInfo) {
                    userInfo.setFollowed(isFollow);
                    timelineItemResp.setUserRespFromChild(userInfo);
                    notifyItemChanged(position, new TimelineItemState(10, isReListener));
                }
            }
        }
    }

    /**
     * Payload 40 acts only on ad holders, where it shows the downloading state.
     */
    public void notifyItemStop(int position) {
        notifyItemChanged(position, new TimelineItemState(40));
    }

    /**
     * Payload 50 acts only on ad holders, resetting them to the download state.
     */
    public void notifyItemResume(int position) {
        notifyItemChanged(position, new TimelineItemState(50));
    }

    /**
     * Payload 70 shows the mask on an anime holder whose entry is anime.
     */
    public void notifyItemSmallWidget(int position) {
        notifyItemChanged(position, new TimelineItemState(70));
    }

    /**
     * Payload 120 carries the episode list, which an anime holder shows as other videos.
     */
    public void updateAnimeEpisodes(int position, List<TimelineItemResp> animeEpisodes) {
        notifyItemChanged(position, new TimelineItemState(120, animeEpisodes));
    }

    /**
     * Replaces the entry and sends payload 80, which rebinds an anime holder with the new entry
     * and restarts its playback; a null list, null item or out-of-range index is ignored.
     */
    public void updateItem(int index, TimelineItemResp item) {
        if (items != null) {
            if (index >= 0 && index < getItemCount()) {
                if (item != null) {
                    items.set(index, item);
                    notifyItemChanged(index, new TimelineItemState(80, item));
                }
            }
        }
    }

    /**
     * Payload 130 shows the end label on an anime holder.
     */
    public void notifyItemAnimeEnd(int position) {
        notifyItemChanged(position, new TimelineItemState(130));
    }

    /**
     * Swaps the list contents without any notify call, so the adapter has to be notified
     * afterwards for the rows to change; null data leaves the list unchanged.
     */
    public void replaceData(List<BaseVideoData> data) {
        if (null != data) {
            items.clear();
            items.addAll(data);
        }
    }

    /**
     * Returns null until a focus bind or a play payload has set a holder.
     */
    public BlackFeedViewHolder getCurrentHolder() {
        return (BlackFeedViewHolder)currentHolder;
    }

    /**
     * Payloads are handled only when the holder is a BlackFeedViewHolder, the payload is a
     * TimelineItemState and the entry is a TimelineItemResp; any other combination, and an empty
     * payload list, goes to the base class. Codes without a case are ignored. Ad and anime
     * branches run only when the holder is also of that type.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position, List<Object> payloads) {
        if (!payloads.isEmpty()) {
            for (Object payload : payloads) {
                // The entry is read again from the list for each payload in the batch.
                BaseVideoData data = items.get(position);
                if (holder instanceof BlackFeedViewHolder && payload instanceof TimelineItemState
                        && data instanceof TimelineItemResp) {
                    TimelineItemState state = (TimelineItemState) payload;
                    TimelineItemResp itemResp = (TimelineItemResp)data;
                    DataHomeVideoContent videoData = itemResp.getVideoResp();
                    switch (state.getIndex()) {
                        case 10: // 关注
                            DataLogin userInfo = itemResp.getUserRespFromChild();
                            if (null != userInfo) {
                                // The holder's follow view receives the negated stored flag plus
                                // the selected flag carried by the payload, while an anime holder
                                // receives the stored flag itself.
                                boolean isFollow = userInfo.isFollowed();
                                ((BlackFeedViewHolder) holder).updateFollowState(!isFollow, state.isSelected());
                                // 动漫视频同步关注状态
                                if (holder instanceof TimelineVideoHolder) {
                                    ((TimelineVideoHolder) holder).updateFollowState(isFollow);
                                }
                            }
                            break;
                        case 20: // 播放
                            // The played holder becomes current even when it is not at
                            // focusPosition, so the like animation follows playback.
                            currentHolder = holder;
                            if (itemResp.isAnimeVideo() && holder instanceof TimelineVideoHolder) {
                                if (((TimelineVideoHolder) holder).isMaskShowing()) {
                                    // Returning leaves the whole method, so an anime row with its
                                    // mask showing neither starts playback nor handles later
                                    // payloads in this batch.
                                    return;
                                }
                            }
                            // Ad actions are bound before playback starts, and only for content
                            // that hasAdvert accepts in an ad holder.
                            if (hasAdvert(itemResp) && holder instanceof BlackFeedAdHolder) {
                                ((BlackFeedAdHolder) holder).bindAdActions(position, itemResp.getVideoResp().getAdvInfoResp());
                            }
                            ((BlackFeedViewHolder)holder).notifyAuthorClick(position, itemResp);
                            ((BlackFeedViewHolder)holder).videoPlayer.startPlayback();
                            // Any guide task from an earlier play is cancelled first, so at most
                            // one is pending.
                            handler.removeCallbacks(autoPlayRunnable);
                            // The guide is scheduled only when the content has a recommended room
                            // with status 4 and the holder's guide visibility value is non-zero; a
                            // consume event is tracked at the same time.
                            if (videoData != null && videoData.getRecommendRoomInfo() != null && videoData.getRecommendRoomInfo().getStatus() == 4 && ((BlackFeedViewHolder) holder).getGuideVisibility() != 0) {
                                handler.postDelayed(autoPlayRunnable, AUTO_PLAY_DELAY_MS);
                                // The callback is assigned after posting, which works because the
                                // runnable runs on this same main thread no sooner than 5000 ms
                                // later.
                                autoPlayCallback = new AutoPlayCallback() {
                                    @Override
                                    public void onAutoPlay() {
                                        ((BlackFeedViewHolder) holder).animateLivingGuide(true);
                                    }
                                };
                                ((BlackFeedViewHolder)holder).trackConsume("distribute_live_room_living", "7");
                            }
                            // 处理下一条视频的缓存
                            int nextPosition = position + 1;
                            // Prefetches the next entry's URL through the cache factory with the
                            // current player; the last row skips this.
                            if (nextPosition < items.size()) {
                                String videoUrl = items.get(nextPosition).getVideoUrl();
                                CacheVideoViewFactory.getInstance().playCachedVideo(videoUrl, ((BlackFeedViewHolder) holder).videoPlayer);
                            }
                            break;
                        // Shows the ad in its current state, using the entry's ad info.
                        case 30: // 广告
                            if (holder instanceof BlackFeedAdHolder) {
                                ((BlackFeedAdHolder) holder).showAdWithState(position, itemResp.getVideoResp().getAdvInfoResp());
                            }
                            break;
                        case 40:
                            if (holder instanceof BlackFeedAdHolder) {
                                ((BlackFeedAdHolder) holder).showDownloadingState();
                            }
                            break;
                        case 50:
                            if (holder instanceof BlackFeedAdHolder) {
                                ((BlackFeedAdHolder) holder).resetToDownload();
                            }
                            break;
                        // Clears the mask and hides the living guide on an anime holder whose
                        // entry is anime.
                        case 60:
                            if (itemResp.isAnimeVideo() && holder instanceof TimelineVideoHolder) {
                                TimelineVideoHolder animeHolder = (TimelineVideoHolder) holder;
                                animeHolder.resetMask();
                                animeHolder.animateLivingGuide(false);
                            }
                            break;
                        case 70:
                            if (itemResp.isAnimeVideo() && holder instanceof TimelineVideoHolder) {
                                ((TimelineVideoHolder) holder).showMask();
                            }
                            break;
                        // Rebinds the anime holder with the entry from the list and starts
                        // playback again.
                        case 80: // 条目更新
                            if (holder instanceof TimelineVideoHolder) {
                                ((TimelineVideoHolder) holder).rebind(itemResp, position);
                                ((BlackFeedViewHolder)holder).videoPlayer.startPlayback();
                            }
                            break;
                        // Rebinds only the like view from the content updated by updateLikeState.
                        case 90: // 点赞
                            ((BlackFeedViewHolder) holder).bindLikeState(videoData);
                            break;
                        case 100: // 评论数
                            ((BlackFeedViewHolder) holder).bindCommentCount(videoData);
                            break;
                        case 120:
                            if (itemResp.isAnimeVideo() && holder instanceof TimelineVideoHolder) {
                                ((TimelineVideoHolder) holder).showOtherVideos(state.getTimelineItems());
                            }
                            break;
                        case 130:
                            if (holder instanceof TimelineVideoHolder) {
                                ((TimelineVideoHolder) holder).showEndLabel();
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    super.onBindViewHolder(holder, position, payloads);
                }
            }
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    /**
     * A single runnable instance, so removeCallbacks cancels exactly the pending guide; it calls
     * whichever callback is stored when it fires.
     */
    Runnable autoPlayRunnable = new Runnable() {
        @Override
        public void run() {
            autoPlayCallback.onAutoPlay();
        }
    };

    /**
     * True only for non-null content whose biz type is 30 and which carries ad info; the play
     * payload uses it before binding ad actions.
     */
    private boolean hasAdvert(TimelineItemResp resp) {
        return resp != null && resp.getVideoResp() != null
                && resp.getVideoResp().getBizType() == 30 // 广告类型
                && resp.getVideoResp().getAdvInfoResp() != null;
    }

    /**
     * Read when the loading listener fires, not when it is set on the holder.
     */
    public void setStateListener(OnVideoStateListener listener) {
        this.stateListener = listener;
    }

    /**
     * Receives the loading and switch changes forwarded from video holders in the full bind.
     */
    public interface OnVideoStateListener {
        void onFullscreenChanged(boolean isLand);
        void onSmallWidgetChanged(boolean isSmall);
    }

    /**
     * Target of the delayed live-room guide task scheduled by the play payload.
     */
    interface AutoPlayCallback {
        void onAutoPlay();
    }

    /**
     * Cancels a pending guide and drops the handler; the null check makes a second call do
     * nothing.
     */
    public void release() {
        if (handler != null) {
            handler.removeCallbacks(autoPlayRunnable);
            handler = null;
        }
    }

    /**
     * Tag for the player callbacks' log lines.
     */
    public static final String TAG = "BlackFeedAdapter";
}
