/*
 * Feeds a RecyclerView of timeline content cards, with one leading header row and an optional
 * trailing spacer, and drives autoplay of video cards. getItemViewType maps each item's type code
 * to a negative view type. onCreateViewHolder wraps a matching content view in a DynamicCardView,
 * and onBindViewHolder fills it, while the payload overload redraws only follow, like and comment
 * state. Positions pass through two offsets: the adapter's own header row, plus any XRecyclerView
 * headers once attached, and each method subtracts one or both. The scrolling owner calls
 * playVideoAndPreload and the visibility checks to start, report and preload videos.
 */
package com.solrino.dynamic;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.analytics.page.UxaPageProvider;
import com.solrino.base.R;
import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataChatRoomResp;
import com.solrino.base.bean.unitydata.DynamicModel;
import com.solrino.base.bean.unitydata.TakerResp;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.event.FollowEvent;
import com.solrino.base.log.AppLog;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.view.display.DisplayHelper;
import com.solrino.base.view.onlinechat.OnlineChatView;
import com.solrino.dynamic.analytics.DynamicAnalytics;
import com.solrino.dynamic.card.DynamicCardView;
import com.solrino.dynamic.card.audio.AudioPlayerCardView;
import com.solrino.dynamic.card.audio.AudioSceneSource;
import com.solrino.dynamic.card.img.NineGridLayout;
import com.solrino.dynamic.card.novel.NovelTypeView;
import com.solrino.dynamic.card.room.LiveRoomJumpAction;
import com.solrino.dynamic.card.room.RoomTypeView;
import com.solrino.dynamic.card.talker.TalkerView;
import com.solrino.dynamic.card.video.DynamicVideoClickHandler;
import com.solrino.dynamic.card.video.VideoTypeView;
import com.solrino.gsylibrarysource.video.StandardGSYVideoPlayer;
import com.solrino.library.utils.density.DensityUtils;

import java.util.List;

import xrecyclerview.XRecyclerView;

public class AutoPlayAdapter extends BaseRecyclerAdapter {

    /**
     * Optional view placed in the header row; set it before the header holder is created, because
     * it is attached only in onCreateViewHolder.
     */
    protected View topView;
    /**
     * Optional view placed in the header row after topView, hidden when the header is created and
     * revealed by showEmptyState.
     */
    protected View emptyStateView;
    /**
     * Starts as the constructor's context and is replaced by the parent's context each time a
     * holder is created; playVideoAndPreload reads page ids from it.
     */
    protected Context context;
    private String sourcePage;
    /**
     * Player option builder handed to every video card when it is bound.
     */
    private com.solrino.gsylibrarysource.builder.PlayerOptionBuilder videoListener;
    private TimelineItemListener itemListener;
    /**
     * These display flags are read only when a card holder is created, so changing them later
     * affects only holders created afterwards.
     */
    private boolean showGroupTag = true;
    private boolean showGroupFrom;
    private boolean showDynamicTime = true;
    private static final String TAG = "AutoPlayAdapter";
    /**
     * Card view types are negative so they cannot collide with VIEW_TYPE_HEADER, a positive layout
     * resource id that onCreateViewHolder also inflates directly.
     */
    private static final int TYPE_VIDEO = -10;
    private static final int TYPE_ROOM = -20;
    private static final int TYPE_NOVEL = -30;
    private static final int TYPE_NINE_GRID = -40;
    private static final int TYPE_AUDIO = -50;
    private static final int TYPE_ONLINE_CHAT = -60;
    private static final int TYPE_TALKER = -70;
    private static final int TYPE_FOOTER_DATA = -90;
    private static final int TYPE_SPACER = -80;
    private static final int TYPE_FOOTER_LIMIT = -100;
    protected static final int VIEW_TYPE_HEADER = R.layout.item_auto_play_header_container;
    /**
     * Screen area counted as visible for the autoplay visibility checks, fixed once in the
     * constructor.
     */
    private Rect visibleRect;
    private DynamicPageType channelInfo;
    private int channelId;
    private long sortKey;
    private String sourceTag;
    /**
     * Set in onAttachedToRecyclerView; until then XRecyclerView header counts are 0 and the
     * view-holder lookups cannot run.
     */
    private RecyclerView recyclerView;
    private long sourceId;
    /**
     * Passed to each card on every bind, and to live-room click handlers when their holders are
     * created.
     */
    private long traceId = 0;
    /**
     * A spacer row is added at the end while the mini player covers the bottom of the list.
     */
    private boolean hasFooter;


    public AutoPlayAdapter(Context context, String sourcePage, com.solrino.gsylibrarysource.builder.PlayerOptionBuilder videoListener,
                           TimelineItemListener itemListener, DynamicPageType interests, int channelId,
                           long sortKey, String sourceTag, long sourceId) {
        super();
        this.context = context;
        this.sourcePage = sourcePage;
        this.videoListener = videoListener;
        this.itemListener = itemListener;
        this.channelInfo = interests;
        this.channelId = channelId;
        this.sortKey = sortKey;
        this.sourceTag = sourceTag;
        this.sourceId = sourceId;
        visibleRect = new Rect();
        // Leaves 44dp at the top, and 44dp plus the status bar height at the bottom. Example: a
        // 1080x2400 screen at density 3 with a 75px status bar gives left 0, top 132, right 1080,
        // bottom 2400 - 132 - 75 = 2193.
        visibleRect.set(0, DensityUtils.dip2px(context, 44.0F), DensityUtils.getScreenWidth(context),
                DensityUtils.getScreenHeight(context) - DensityUtils.dip2px(context, 44.0F)
                        - DensityUtils.getStatusBarHeight(context));
    }
    
    /**
     * Position 0 is always the header; when hasFooter is set the last position is the spacer;
     * every other position maps its item's type code, and a null item falls back to the superclass
     * type.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_TYPE_HEADER;
        }
        // Footer最后一个数据
        if (hasFooter && position == getItemCount() - 1) {
            return TYPE_SPACER;
        }
        // Example: with the header at 0, position 1 reads data item 0.
        TimelineItemResp data = getTimelineItem(position);
        if (data != null) {
            int viewType;
            switch (data.getItemType()) {
                case 12:
                case 13:
                case 4:
                case 107:
                    viewType = TYPE_VIDEO;
                    break;
                case 1:
                    viewType = TYPE_ROOM;
                    break;
                case 8:
                case 23:
                    viewType = TYPE_NOVEL;
                    break;
                case 37:
                    viewType = TYPE_AUDIO;
                    break;
                case 38:
                    viewType = TYPE_NINE_GRID;
                    break;
                case 54:
                    viewType = TYPE_ONLINE_CHAT;
                    break;
                case 103:
                    viewType = TYPE_TALKER;
                    break;
                // Unlisted codes become a no-more footer when footer data is present, otherwise a
                // limit footer when a limit text is present, otherwise a room card.
                default:
                    if (data.getFooterData() != null) {
                        viewType = TYPE_FOOTER_DATA;
                    } else if (!TextUtils.isEmpty(data.getFooterLimitDesc())) {
                        viewType = TYPE_FOOTER_LIMIT;
                    } else {
                        viewType = TYPE_ROOM;
                    }
            }
            return viewType;
        }
        return super.getItemViewType(position);
    }

    /**
     * Header holders inflate the layout named by the view type itself; each card type wraps its
     * own content view in a DynamicCardView and makes the holder the card's click listener.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Keeps the latest parent's context, which the card constructors below and
        // playVideoAndPreload use.
        context = parent.getContext();

        if (viewType == VIEW_TYPE_HEADER) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View mainView = inflater.inflate(viewType, parent, false);
            viewHolder = new HeaderViewHolder(mainView);
            if (topView != null) {
                if (((HeaderViewHolder) viewHolder).headerContainer != null) {
                    // A View can have only one parent, so topView is detached from an earlier
                    // header before being re-added; without this, addView would throw when the
                    // header row is recreated.
                    if (topView.getParent() != null) {
                        ((ViewGroup)topView.getParent()).removeView(topView);
                    }
                    ((HeaderViewHolder) viewHolder).headerContainer.addView(topView);
                }
            }
            if (emptyStateView != null) {
                if (((HeaderViewHolder) viewHolder).headerContainer != null) {
                    if (emptyStateView.getParent() != null) {
                        ((ViewGroup)emptyStateView.getParent()).removeView(emptyStateView);
                    }
                    ((HeaderViewHolder) viewHolder).headerContainer.addView(emptyStateView);
                    // Hidden here, so recreating the header resets it to hidden until
                    // showEmptyState runs again.
                    emptyStateView.setVisibility(View.GONE);
                }
            }
        } else if (viewType == TYPE_FOOTER_DATA) {
            viewHolder = NoMoreFooterViewHolder.create(parent.getContext(), parent);
        } else if (viewType == TYPE_FOOTER_LIMIT) {
            viewHolder = LimitFooterViewHolder.create(parent.getContext(), parent);
        } else if (viewType == TYPE_ROOM) {
            DynamicCardView cardView = new DynamicCardView(context);
            cardView.setIsShowGroupTag(showGroupTag);
            cardView.setIsShowGroupFrom(showGroupFrom);
            cardView.setIsShowDynamicTime(showDynamicTime);
            RoomTypeView roomContainer = new RoomTypeView(context);
            roomContainer.setBottomLivingAnim(false);
            cardView.setDifferentTypeView(roomContainer, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            viewHolder = new TimelineItemViewHolder(cardView, this, itemListener);
            // The click handler captures traceId now, so a later setTraceId does not reach this
            // holder's room clicks.
            roomContainer.setOnRoomTypeClickListener(new LiveRoomJumpAction(sourcePage, sourceId, traceId));
            cardView.setCardClickListener((TimelineItemViewHolder) viewHolder);
        } else if (viewType == TYPE_VIDEO) {
            DynamicCardView cardView = new DynamicCardView(context);
            cardView.setIsShowGroupTag(showGroupTag);
            cardView.setIsShowGroupFrom(showGroupFrom);
            cardView.setIsShowDynamicTime(showDynamicTime);
            VideoTypeView videoContainer = new VideoTypeView(context);
            cardView.setDifferentTypeView(videoContainer, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            viewHolder = new TimelineItemViewHolder(cardView, this, itemListener);
            // Video and audio click handlers capture the channel info, channel id, sort key and
            // source page given to the constructor.
            videoContainer.setOnVideoTypeClickListener(new DynamicVideoClickHandler(channelInfo, channelId, sortKey,
                    sourcePage));
            cardView.setCardClickListener((TimelineItemViewHolder) viewHolder);
        } else if (viewType == TYPE_NOVEL) {
            DynamicCardView cardView = new DynamicCardView(context);
            cardView.setIsShowGroupTag(showGroupTag);
            cardView.setIsShowGroupFrom(showGroupFrom);
            cardView.setIsShowDynamicTime(showDynamicTime);
            NovelTypeView novelContainer = new NovelTypeView(context);
            cardView.setDifferentTypeView(novelContainer, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            viewHolder = new TimelineItemViewHolder(cardView, this, itemListener);
            cardView.setCardClickListener((TimelineItemViewHolder) viewHolder);
        } else if (viewType == TYPE_NINE_GRID) {
            DynamicCardView cardView = new DynamicCardView(context);
            cardView.setIsShowGroupTag(showGroupTag);
            cardView.setIsShowGroupFrom(showGroupFrom);
            cardView.setIsShowDynamicTime(showDynamicTime);
            NineGridLayout nineGridLayout = new NineGridLayout(context);
            cardView.setDifferentTypeView(nineGridLayout, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            viewHolder = new TimelineItemViewHolder(cardView, this, itemListener);
            cardView.setCardClickListener((TimelineItemViewHolder) viewHolder);
        } else if (viewType == TYPE_AUDIO) {
            DynamicCardView cardView = new DynamicCardView(context);
            cardView.setIsShowGroupTag(showGroupTag);
            cardView.setIsShowGroupFrom(showGroupFrom);
            cardView.setIsShowDynamicTime(showDynamicTime);
            AudioPlayerCardView audioView = new AudioPlayerCardView(context);
            cardView.setDifferentTypeView(audioView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            viewHolder = new TimelineItemViewHolder(cardView, this, itemListener);
            cardView.setCardClickListener((TimelineItemViewHolder) viewHolder);
            audioView.setAudioTypeClickListener(new AudioSceneSource(channelInfo, channelId, sortKey,
                    sourcePage));
        } else if (viewType == TYPE_ONLINE_CHAT) {
            DynamicCardView cardView = new DynamicCardView(context);
            cardView.setIsShowGroupTag(showGroupTag);
            cardView.setIsShowGroupFrom(showGroupFrom);
            cardView.setIsShowDynamicTime(showDynamicTime);
            OnlineChatView chatView = new OnlineChatView(context);
            cardView.setDifferentTypeView(chatView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            viewHolder = new TimelineItemViewHolder(cardView, this, itemListener);
            cardView.setCardClickListener((TimelineItemViewHolder) viewHolder);
        } else if (viewType == TYPE_TALKER) {
            DynamicCardView cardView = new DynamicCardView(context);
            cardView.setIsShowGroupTag(showGroupTag);
            cardView.setIsShowGroupFrom(showGroupFrom);
            // Talker cards always hide the time, whatever showDynamicTime says.
            cardView.hideDynamicTime();
            TalkerView talkerView = new TalkerView(context);
            cardView.setDifferentTypeView(talkerView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            viewHolder = new TimelineItemViewHolder(cardView, this, itemListener);
            cardView.setCardClickListener((TimelineItemViewHolder) viewHolder);
        } else if (viewType == TYPE_SPACER) {
            View placeholderView = new View(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The spacer height comes from DisplayHelper so the last card can scroll above the
            // area the mini player covers.
            layoutParams.height = DisplayHelper.getInstance().getBottomSpaceHeight();
            placeholderView.setLayoutParams(layoutParams);
            viewHolder = new PlaceholderViewHolder(placeholderView);
        } else {
            // Unknown view types get an empty view, so creation never returns null.
            viewHolder = new DynamicItemViewHolder(new View(context));
        }

        return viewHolder;
    }

    /**
     * Footers bind their own data; card holders record exposure, fill the shared card parts, then
     * fill the content view for their view type, with instanceof checks skipping a content view
     * that does not match.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final TimelineItemResp data = getTimelineItem(position);

        if (getItemViewType(position) == TYPE_FOOTER_DATA && holder instanceof NoMoreFooterViewHolder) {
            ((NoMoreFooterViewHolder)holder).bind(data.getFooterData());
        } else if (getItemViewType(position) == TYPE_FOOTER_LIMIT && holder instanceof LimitFooterViewHolder) {
            ((LimitFooterViewHolder)holder).bind(data.getFooterLimitDesc());
        } else if (holder instanceof TimelineItemViewHolder && holder.itemView instanceof DynamicCardView && data != null) {
            TimelineItemViewHolder itemViewHolder = (TimelineItemViewHolder) holder;
            itemViewHolder.trackExposure(data);
            final DynamicCardView cardView = (DynamicCardView) holder.itemView;
            cardView.setData(data, sourcePage, channelInfo, sourceTag, sourceId, traceId);
            cardView.setBuriedPointDelegate(itemViewHolder.getExposureTracker());
            // Hides this card's divider when the next row is a limit footer; the bounds check
            // keeps the lookup inside the item count.
            if (position + 1 < getItemCount()) {
                if (getItemViewType(position + 1) == TYPE_FOOTER_LIMIT) {
                    cardView.getItemDivider().setVisibility(View.GONE);
                }
            }
            int type = getItemViewType(position);
            switch (type) {
                case TYPE_VIDEO:
                    View differentTypeView = cardView.getDifferentTypeView();
                    if (differentTypeView instanceof VideoTypeView) {
                        VideoTypeView roomTypeView = (VideoTypeView) differentTypeView;
                        roomTypeView.setData(data, videoListener, position, itemViewHolder.getExposureTracker());
                    }
                    break;
                case TYPE_ROOM:
                    differentTypeView = cardView.getDifferentTypeView();
                    if (differentTypeView instanceof RoomTypeView) {
                        RoomTypeView roomTypeView = (RoomTypeView) differentTypeView;
                        roomTypeView.setData(data, itemViewHolder.getExposureTracker());
                    }
                    break;
                case TYPE_NOVEL:
                    differentTypeView = cardView.getDifferentTypeView();
                    if (differentTypeView instanceof NovelTypeView) {
                        NovelTypeView novelTypeView = (NovelTypeView) differentTypeView;
                        // Novel cards bind the chapter payload for code 23 and the novel payload
                        // for code 8, the only two codes mapped to this type.
                        if (data.getItemType() == 23) {
                            novelTypeView.setData(data.getChapterResp(), sourcePage, itemViewHolder.getExposureTracker());
                        } else if (data.getItemType() == 8) {
                            novelTypeView.setData(data.getNovelResp(), sourcePage, itemViewHolder.getExposureTracker());
                        }
                    }
                    break;
                case TYPE_NINE_GRID:
                    differentTypeView = cardView.getDifferentTypeView();
                    if (differentTypeView instanceof NineGridLayout) {
                        NineGridLayout nineGridLayout = (NineGridLayout) differentTypeView;
                        nineGridLayout.setImageList(data, sourcePage, itemViewHolder.getExposureTracker());
                    }
                    break;
                case TYPE_AUDIO:
                    differentTypeView = cardView.getDifferentTypeView();
                    if (differentTypeView instanceof AudioPlayerCardView) {
                        AudioPlayerCardView audioView = (AudioPlayerCardView) differentTypeView;
                        audioView.setData(data, itemViewHolder.getExposureTracker());
                    }
                    break;
                case TYPE_ONLINE_CHAT:
                    // Chat and talker views are left unbound when their payload is null.
                    DataChatRoomResp chatRoomResp = data.getChatRoomResp();
                    differentTypeView = cardView.getDifferentTypeView();
                    if (differentTypeView instanceof OnlineChatView && chatRoomResp != null) {
                        OnlineChatView chatView = (OnlineChatView) differentTypeView;
                        chatView.setData(chatRoomResp, sourcePage, itemViewHolder.getExposureTracker());
                    }
                    break;
                case TYPE_TALKER:
                    TakerResp takerResp = data.getTalkerResp();
                    differentTypeView = cardView.getDifferentTypeView();
                    if (differentTypeView instanceof TalkerView && takerResp != null) {
                        TalkerView talkerView = (TalkerView) differentTypeView;
                        talkerView.setData(takerResp, sourcePage, itemViewHolder.getExposureTracker());
                    }
                    break;
            }
        }
    }

    /**
     * Example: 5 data items with the spacer on gives 5 + 1 + 1 = 7 rows: header at 0, items at 1
     * to 5, spacer at 6.
     */
    @Override
    public int getItemCount() {
        return super.getItemCount() + getBaseHeaderCount() + getTrailingSpacerCount();
    }

    /**
     * Counts the adapter's own header row plus any XRecyclerView headers.
     */
    @Override
    public int getHeaderCount() {
        return getBaseHeaderCount() + getRecyclerHeaderCount();
    }

    private int getBaseHeaderCount() {
        return 1;
    }

    public int getTrailingSpacerCount() {
        return hasFooter ? 1 : 0;
    }

    /**
     * Returns 0 until the adapter is attached to an XRecyclerView.
     */
    public int getRecyclerHeaderCount() {
        if (recyclerView instanceof XRecyclerView) {
            return ((XRecyclerView) recyclerView).getAllHeaderCount();
        }
        return 0;
    }

    public TimelineItemResp getTimelineItem(int position) {
        // Converts an adapter position to a data index. For example, position 3 reads item 2,
        // because the header count is subtracted; the trailing spacer comes after all items.
        return (TimelineItemResp) super.getItem(position - getBaseHeaderCount());
    }

    /**
     * Takes a position that also counts XRecyclerView headers. Example: with 2 such headers,
     * position 5 becomes adapter position 3 and reads item 2.
     */
    public TimelineItemResp getTimelineItemByPosition(int position) {
        return getTimelineItem(position - getRecyclerHeaderCount());
    }

    /**
     * Routes generic lookups through the header offset, so getItem(0) refers to the header row,
     * not the first item.
     */
    @Override
    public Object getItem(int postion) {
        return getTimelineItem(postion);
    }

    /**
     * Upper bound for getVideoPlayer and getVideoCoverView, adding XRecyclerView headers and
     * footers to this adapter's own count.
     */
    public int getFullItemCount() {
        if (recyclerView instanceof XRecyclerView) {
            return getItemCount() + ((XRecyclerView) recyclerView).getAllHeaderCount() +
                    ((XRecyclerView) recyclerView).getFooterCount();
        }

        return getItemCount();
    }

    /**
     * Replaces an item in place without notifying; pos counts both header kinds. Example: with 1
     * XRecyclerView header, pos 4 replaces item 2.
     */
    public void setTimelineItem(int pos, TimelineItemResp data) {
        dataList.set(pos - getBaseHeaderCount() - getRecyclerHeaderCount(), data);
    }

    /**
     * Toggles the trailing spacer; only a real change triggers a full refresh, because the item
     * count changes by one.
     */
    public void setMiniPlayerShowing(boolean showing) {
        if (hasFooter != showing) {
            hasFooter = showing;
            notifyDataSetChanged();
        }
    }

    public void clearFooter() {
        setMiniPlayerShowing(false);
    }

    public void setTopView(View topView) {
        this.topView = topView;
    }

    public View getEmptyStateView() {
        return emptyStateView;
    }

    public void setEmptyStateView(View emptyStateView) {
        this.emptyStateView = emptyStateView;
    }

    /**
     * Drops the spacer before revealing the empty view; does nothing when no empty view was set.
     */
    public void showEmptyState() {
        if (getEmptyStateView() != null) {
            clearFooter();
            getEmptyStateView().setVisibility(View.VISIBLE);
        }
    }

    public void hideEmptyState() {
        if (getEmptyStateView() != null) {
            getEmptyStateView().setVisibility(View.GONE);
        }
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Stored before the superclass call so header counts and view-holder lookups work from
        // attachment on.
        this.recyclerView = recyclerView;
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Only the first payload is read; when it is a FollowEvent.ContentTypes, comments or the video
     * play count are also redrawn for the matching types, while operation and follow state are
     * redrawn in every case. Empty payloads and non-card holders go to the superclass bind; a null
     * item or DynamicModel ends the refresh without drawing.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        if (!payloads.isEmpty() && holder instanceof TimelineItemViewHolder) {
            Object payloadDataObj = payloads.get(0);
            FollowEvent.ContentTypes syncDataType = null;
            if (payloadDataObj instanceof FollowEvent.ContentTypes) {
                syncDataType = (FollowEvent.ContentTypes)payloadDataObj;
            }
            AppLog.logLiveCommon(TAG,"payloads syncDataType :" + syncDataType);
            if (!(holder.itemView instanceof DynamicCardView)){
                super.onBindViewHolder(holder, position,payloads);
                return;
            }
            TimelineItemResp data = getTimelineItem(position);
            if (data == null) {
                return;
            }
            DynamicModel dynamicModel = data.getDynamicModel();
            if (dynamicModel == null) {
                return;
            }

            ((DynamicCardView) holder.itemView).setOperationData(dynamicModel);
            ((DynamicCardView) holder.itemView).setFollowData(dynamicModel, channelInfo);
            if (syncDataType == FollowEvent.ContentTypes.ContentTypeComment) {
                ((DynamicCardView) holder.itemView).updateCommentView();
            }
            if (syncDataType == FollowEvent.ContentTypes.ContentTypeCommentAndLikeAndPlayCount) {
                View differentTypeView = ((DynamicCardView) holder.itemView).getDifferentTypeView();
                if (differentTypeView instanceof VideoTypeView) {
                    VideoTypeView videoTypeView = (VideoTypeView)differentTypeView;
                    videoTypeView.setPlayCount(data.getVideoResp());
                }
            }
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    /**
     * position counts XRecyclerView headers. Playback starts only when the player's state is 0 or
     * 7; then a play report is sent if the item holds a video, and the next item's URL is
     * preloaded into the same player. Nothing happens when no video card is bound at the position.
     */
    public void playVideoAndPreload(int position, int channelId) {
        StandardGSYVideoPlayer videoPlayer = getVideoPlayer(position);
        if (videoPlayer != null) {
            int currentState = videoPlayer.getCurrentPlayer().getCurrentState();
            if (currentState == 0 || currentState == 7) {
                videoPlayer.startPlayback();
            }

            // Below here, position is converted from an adapter position to a dataList index.
            if (dataList == null || dataList.size() <= 0) {
                return;
            }
            // Example: 1 XRecyclerView header plus the adapter header make 2, so position 3 gives
            // data index 1 and item 2 is preloaded.
            int dataIndex = position - getTotalHeaderCount();
            if (dataIndex >= 0 && dataIndex < dataList.size() && dataList.get(dataIndex) != null
                    && ((TimelineItemResp) dataList.get(dataIndex)).getVideoResp() != null) {
                // Both page values stay empty unless the context implements UxaPageProvider.
                String pageName = "";
                if (context != null && context instanceof UxaPageProvider) {
                    pageName = ((UxaPageProvider) context).getSourcePageId();
                }
                String pageId = "";
                if (context != null && context instanceof UxaPageProvider) {
                    pageId = ((UxaPageProvider) context).getUxaPageId();
                }
                // Stays 0 when no media player exists or reading its position throws.
                long currentPosition =0;
                try {
                    if (com.solrino.gsylibrarysource.GSYVideoManager.instance().mediaPlayer() != null) {
                        currentPosition = com.solrino.gsylibrarysource.GSYVideoManager.instance().mediaPlayer().getCurrentPosition();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                DynamicAnalytics.getInstance().getVideoPlayReporter().reportVideoPlay(
                        String.valueOf(((TimelineItemResp) dataList.get(dataIndex)).getVideoResp().getId()), currentPosition,
                        com.solrino.gsylibrarysource.GSYVideoManager.instance().getDuration(), pageId, pageName);
            }
            com.solrino.gsylibrarysource.utils.DebugLog.log("播放 position=" + position);
            String url = null;
            // 预加载下一个视频
            if (dataIndex + 1 >= 0 && dataIndex + 1 < dataList.size()) {
                TimelineItemResp dataNext = (TimelineItemResp) dataList.get(dataIndex + 1);
                if (dataNext != null) {
                    url = dataNext.getVideoUrl();
                    ServiceLocator.getInstance().getVideoModuleService().preloadVideo(url, videoPlayer);
                }
            }

        }
    }

    /**
     * Returns null when the position is out of range, no holder is laid out there, or the card's
     * content is not a video view; the adapter must already be attached, since recyclerView is
     * used directly.
     */
    public StandardGSYVideoPlayer getVideoPlayer(int position) {
        StandardGSYVideoPlayer videoPlayer = null;
        if (position >= 0 && position < getFullItemCount()) {
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
            if (viewHolder instanceof TimelineItemViewHolder
                    && viewHolder.itemView instanceof DynamicCardView
                    && ((DynamicCardView) viewHolder.itemView).getDifferentTypeView()
                    instanceof VideoTypeView) {
                VideoTypeView videoTypeView = (VideoTypeView) ((DynamicCardView) viewHolder.itemView)
                        .getDifferentTypeView();
                videoPlayer = videoTypeView.videoPlayer;
            }
        }

        return videoPlayer;
    }

    /**
     * Same lookup as getVideoPlayer, but returns the video container used by the visibility tests.
     */
    private View getVideoCoverView(int position) {
        View videoCoverIv = null;
        if (position >= 0 && position < getFullItemCount()) {
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
            if (viewHolder instanceof TimelineItemViewHolder
                    && viewHolder.itemView instanceof DynamicCardView
                    && ((DynamicCardView) viewHolder.itemView).getDifferentTypeView()
                    instanceof VideoTypeView) {
                VideoTypeView videoTypeView = (VideoTypeView) ((DynamicCardView) viewHolder.itemView)
                        .getDifferentTypeView();
                videoCoverIv = videoTypeView.container;
            }
        }
        return videoCoverIv;
    }

    /**
     * Reads the container's on-screen location at call time and tests whether a rectangle built
     * from it lies inside visibleRect; false when no video card is bound at the position.
     */
    public boolean isVideoFullyVisible(int position) {
        boolean isVisable = false;
        View videoCoverIv = getVideoCoverView(position);
        if (videoCoverIv != null) {
            Rect currentRect = new Rect();
            int[] location = new int[2];
            videoCoverIv.getLocationOnScreen(location);
            currentRect.set(location[0], location[0] + location[1], videoCoverIv.getWidth(),
                    location[1] + videoCoverIv.getHeight());
            isVisable = visibleRect.contains(currentRect);
        }

        return isVisable;
    }

    /**
     * Same test as isVideoFullyVisible, except that the rectangle's bottom edge stops at half the
     * container height.
     */
    public boolean isVideoHalfVisible(int position) {
        boolean isVisable = false;
        View videoCoverIv = getVideoCoverView(position);
        if (videoCoverIv != null) {
            Rect currentRect = new Rect();
            int[] location = new int[2];
            videoCoverIv.getLocationOnScreen(location);
            currentRect.set(location[0], location[0] + location[1], videoCoverIv.getWidth(),
                    location[1] + videoCoverIv.getHeight() / 2);
            isVisable = visibleRect.contains(currentRect);
        }

        return isVisable;
    }
    
    /**
     * Removes by equals rather than by position, shows the empty state once the list is empty,
     * then refreshes every row.
     */
    public void removeItem(TimelineItemResp item) {
        if (dataList != null) {
            dataList.remove(item);
            if (dataList.size() == 0) {
                showEmptyState();
            }
            notifyDataSetChanged();
        }
    }
    
    /**
     * 在列表末尾追加一条.
     */
    public void addItem(TimelineItemResp item) {
        // Does nothing when the list is not set; otherwise the item is appended and every row is
        // refreshed.
        if (dataList == null) {
            return;
        }
        dataList.add(item);
        notifyDataSetChanged();
    }

    /**
     * Data index 0 appears directly after all header rows.
     */
    public void addItemToTop(TimelineItemResp item) {
        if (dataList == null) {
            return;
        }
        dataList.add(0, item);
        notifyDataSetChanged();
    }

    /**
     * 根据指定position移除单个item
     * @param position 在列表中的position（包含头部）
     * @return 移除的item，如果没有找到或移除失败则返回null
     */
    public TimelineItemResp removeItemAt(int position) {
        // Example: with 1 XRecyclerView header, position 4 gives data index 2, while
        // notifyItemRemoved receives the unconverted position 4.
        int position2 = position - getRecyclerHeaderCount() - getBaseHeaderCount();
        AppLog.logLiveCommon(TAG,
            "removeSingleItem position = " + position + " / XRecyclerHeaderCount = " + getRecyclerHeaderCount() +
                " / " + getBaseHeaderCount());
        if (position2 >= 0 && position2 < dataList.size()) {
            TimelineItemResp itemToRemove = (TimelineItemResp) dataList.get(position2);
            // A null entry is left in place and reported as not found.
            if (itemToRemove != null) {
                dataList.remove(position2);
                notifyItemRemoved(position);
                return itemToRemove;
            }
        }
        return null;
    }

    public int getTotalHeaderCount() {
        return getRecyclerHeaderCount() + getBaseHeaderCount();
    }

    /**
     * The flag setters affect only holders created after the call.
     */
    public void setShowGroupFrom(boolean showGroupFrom) {
        this.showGroupFrom = showGroupFrom;
    }

    public void setShowGroupTag(boolean showGroupTag) {
        this.showGroupTag = showGroupTag;
    }

    public void setShowDynamicTime(boolean showDynamicTime) {
        this.showDynamicTime = showDynamicTime;
    }

    /**
     * Cards read traceId on every bind; live-room click handlers keep the value from when their
     * holder was created.
     */
    public void setTraceId(long traceId) {
        this.traceId = traceId;
    }
}
