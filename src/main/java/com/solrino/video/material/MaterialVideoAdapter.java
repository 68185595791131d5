/*
 * Shows a material's details as a full-width header, followed by a three-column grid of videos
 * that use it, and plays the material's audio preview from the header. Adapter position 0 is
 * always the header, so item rows read data at position - 1 and getItemCount adds one row. The
 * player callbacks and the cover click update the shared playState field. Most of these changes
 * end with notifyItemChanged(0, true), so the payload bind redraws only the header's play icon and
 * progress bar. A grid-item click stamps the list with the material, hands it to the list player
 * manager and opens the single feed screen for the clicked video.
 */
package com.solrino.video.material;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.solrino.base.AppManager;
import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.view.tag.adapter.DataTagAdapter;
import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.data.DataLocalBlackScene;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.bean.unitydata.MaterialResp;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.log.AppLog;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.view.tag.FlowTagLayout;
import com.solrino.gsylibrarysource.transition.VideoTransitionController;
import com.solrino.gsylibrarysource.video.videolist.player.VideoListPlayerManager;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.player.UXAudioPlayer;
import com.solrino.video.BlackFeedActivityForSingle;
import com.solrino.video.R;

import java.util.List;

import tv.danmaku.uxijk.media.player.IMediaPlayer;

public class MaterialVideoAdapter extends BaseRecyclerAdapter<TimelineItemResp> {

    private static final String TAG = "MaterialVideoAdapter";
    /**
     * View types: getItemViewType returns VIEW_TYPE_HEADER only for position 0, and the span
     * lookup gives that type all 3 columns.
     */
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ITEM = 1;
    /**
     * Playback states of the header's audio preview. A cover click while PLAYING stops playback,
     * and a click from IDLE, ERROR, COMPLETED or STOPPED starts preparing again. A click while
     * PREPARING does nothing.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_ERROR = 3;
    private static final int STATE_COMPLETED = 4;
    private static final int STATE_STOPPED = 5;
    private Context context;
    /**
     * Current preview state, one of the STATE_ constants; it starts at 0 (STATE_IDLE) and is read
     * by the cover click and by the payload bind of the header.
     */
    private int playState;
    /**
     * One player per adapter, created in the constructor and reused for every preview start.
     */
    private UXAudioPlayer audioPlayer;
    /**
     * Material shown in the header; it is null until setData, and while it is null the header bind
     * leaves its views as inflated.
     */
    private MaterialResp material;
    private String sourceTag;
    private final LayoutInflater inflater;
    /**
     * Page number last passed to setData or appendItems; the scene built on an item click uses
     * pageNo + 1.
     */
    private int pageNo;

    /**
     * The player is built here, so the cover click can use audioPlayer without its own null check.
     */
    public MaterialVideoAdapter(Context context, String sourceTag) {
        this.context = context;
        this.sourceTag = sourceTag;
        inflater = LayoutInflater.from(context);
        initPlayer();
    }

    /**
     * Builds the player with the application context from AppManager rather than the adapter's
     * context, then registers callbacks that move playState and refresh the header through the
     * payload path. The null check makes a repeated call do nothing.
     */
    private void initPlayer() {
        if (null == audioPlayer) {
            audioPlayer = new UXAudioPlayer(AppManager.getInstance().getContext());
            audioPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer iMediaPlayer) {
                    // PLAYING is set before the refresh, so the payload bind hides the spinner and
                    // shows the stop icon; output starts only after that.
                    playState = STATE_PLAYING;
                    notifyItemChanged(0, true);
                    audioPlayer.start();
                }
            });
            audioPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer iMediaPlayer) {
                    playState = STATE_COMPLETED;
                    notifyItemChanged(0, true);
                }
            });
            audioPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                    // ERROR makes the next cover click set the path again and re-prepare from the
                    // start.
                    playState = STATE_ERROR;
                    audioPlayer.pause();
                    notifyItemChanged(0, true);
                    return false;
                }
            });
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than VIEW_TYPE_ITEM gets the header layout.
        if (viewType == VIEW_TYPE_ITEM) {
            final View contentView = inflater.inflate(R.layout.video_item_material_video, parent, false);
            VideoItemHolder itemHolder = new VideoItemHolder(contentView);
            return itemHolder;
        } else {
            final View headerView = inflater.inflate(R.layout.video_header_material_video, parent, false);
            VideoHeaderHolder headerHolder = new VideoHeaderHolder(headerView);
            return headerHolder;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The full header bind sets texts, cover, click handler and tags; the play icon and
        // spinner are changed only by the click handler and the payload bind.
        if (position == 0) {
            final VideoHeaderHolder headerHolder = (VideoHeaderHolder) holder;
            if (null != material) {
                headerHolder.nameText.setText(material.getTitle());
                if (TextUtils.isEmpty(material.getSourceIntroduce())) {
                    headerHolder.authorText.setVisibility(View.GONE);
                } else {
                    headerHolder.authorText.setVisibility(View.VISIBLE);
                    headerHolder.authorText.setText(material.getSourceIntroduce());
                }
                int type = material.getType();
                // Material type 6 hides the video label; every other type shows it.
                headerHolder.videoText.setVisibility(type == 6 ? View.GONE : View.VISIBLE);
                // Use-count text is the formatted reference count followed by the localized suffix
                // string.
                headerHolder.useTimeText.setText(NumberFormatUtils.formatNumber(material.getReferenceCount()) + context.getString(R.string.video_user_use));

                ImageLoaderUtils.loadCoverSized(material.getCoverPic(), headerHolder.coverImage, R.drawable.video_image_video_tacitly);
                // A new listener is set on each bind; it reads playState and material at click
                // time, not at bind time.
                headerHolder.coverImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stopping rewinds to 0 so the next play starts from the beginning; the
                        // play icon is set directly here instead of through notifyItemChanged.
                        if (playState == STATE_PLAYING) {
                            audioPlayer.pause();
                            audioPlayer.seekTo(0);
                            playState = STATE_STOPPED;
                            headerHolder.playSwitchImage.setImageResource(R.drawable.video_icon_video_editing_material_gather_play_n);
                        } else if (playState == STATE_ERROR || playState == STATE_COMPLETED || playState == STATE_IDLE || playState == STATE_STOPPED) {
                            // Restarts by setting the play URL again; audible playback begins only
                            // in the prepared callback, which sets PLAYING, and the spinner shows
                            // until then.
                            audioPlayer.setVideoPath(material.getPlayUrl(), 5);
                            headerHolder.playSwitchImage.setVisibility(View.GONE);
                            headerHolder.progressBar.setVisibility(View.VISIBLE);
                            playState = STATE_PREPARING;
                        }

                    }
                });
                // 获取标签适配器
                DataTagAdapter tagAdapter = new DataTagAdapter("Android_MaterialVideoActivity");
                // A new tag adapter is attached on every header bind; when there are no tags the
                // layout is hidden but the adapter stays attached.
                headerHolder.tagLayout.setTagAdapter(tagAdapter);
                List<DataTag> tagRespList = material.getTagRespList();
                if (tagRespList != null && tagRespList.size() > 0) {
                    headerHolder.tagLayout.setVisibility(View.VISIBLE);
                    tagAdapter.setItems(tagRespList);//添加数据
                } else {
                    headerHolder.tagLayout.setVisibility(View.GONE);
                }
            }
        } else {
            // Each cell is a third of the screen width after 3dp of gaps is taken off. Example: a
            // 1080px screen at density 3 gives (1080 - 9) / 3 = 357px wide; the height is fixed at
            // 165dp.
            int mGridItemWidth = (DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 3.0F)) / 3;
            int mGridItemHeight = DensityUtils.dp2px(context, 165.0F);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mGridItemWidth, mGridItemHeight);
            VideoItemHolder videoItemHolder = (VideoItemHolder) holder;
            videoItemHolder.itemView.setLayoutParams(params);
            // Adapter positions 1 to 3 hold the first three data items and get the labels NO.1 to
            // NO.3. Every other cell clears its label, because recycled holders would otherwise
            // keep an old rank.
            if (position == 1) {
                setRankText(videoItemHolder.rankText, "NO.1");
            } else if (position == 2) {
                setRankText(videoItemHolder.rankText, "NO.2");
            } else if (position == 3) {
                setRankText(videoItemHolder.rankText, "NO.3");
            } else {
                setRankText(videoItemHolder.rankText, "");
            }
            // position - 1 maps the adapter position back to the data index, skipping the header.
            if (data.get(position - 1) != null) {
                final DataHomeVideoContent videoContent = data.get(position - 1).getVideoResp();
                if (videoContent != null) {
                    ImageLoaderUtils.loadCoverSized(videoContent.getCoverPic(), videoItemHolder.materialImage, R.drawable.video_image_video_tacitly);
                }
                // Wraps the video's deepCopy result in a new timeline item of type 12. If copying
                // throws, the crash is logged and the original object is used instead; a null
                // videoContent also lands there and leaves the video unset.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TimelineItemResp resp = new TimelineItemResp();
                        resp.setItemType(12);
                        DataHomeVideoContent temVideoContent;
                        try {
                            temVideoContent = (DataHomeVideoContent) videoContent.deepCopy();
                        } catch (Exception e) {
                            AppLog.logCrash(TAG, e);
                            temVideoContent = videoContent;
                        }
                        resp.setVideoResp(temVideoContent);
                        if (videoContent != null) {
                            DataLogin userResp = videoContent.getUserResp();
                            if (userResp != null) {
                                // A Gson round trip builds a separate DataLogin instance, so the
                                // new item does not hold the list item's user object.
                                Gson gson = new Gson();
                                String json = gson.toJson(userResp);
                                DataLogin cloneResp = gson.fromJson(json, DataLogin.class);
                                resp.setUserRespFromChild(cloneResp);
                            }
                        }
                        // Every listed item is stamped with the current material before the same
                        // list is passed to the player manager.
                        List<TimelineItemResp> itemResps = getData();
                        if (itemResps != null && itemResps.size() > 0) {
                            for (int i = 0; i < itemResps.size(); i++) {
                                itemResps.get(i).setMaterialResp(material);
                            }
                        }
                        // Clears the transition source player, then queues the whole list starting
                        // at the clicked data index, position - 1.
                        VideoTransitionController.getInstance().setSourcePlayer(null);
                        VideoListPlayerManager.getInstance().playList(getData(), position - 1);
                        // A missing material gives id 0 in the scene, which is built with scene 9
                        // and page pageNo + 1.
                        long materialId = material == null ? 0L : material.getId();
                        DataLocalBlackScene blackScene = DataLocalBlackScene.Builder.with().setBlackAssociatedId(materialId).setPageNo(pageNo + 1).setScene(9).build();
                        BlackFeedActivityForSingle.start(context, resp, -99, blackScene);
                        AppLog.logLiveCommon("TAG", "dataHomeVideo = " + resp.toString());
                    }
                });
            }
        }
    }

    /**
     * Partial rebind used by notifyItemChanged(0, true). With no payload it falls back to the full
     * bind; otherwise only the header's spinner and play/stop icon follow playState, and payloads
     * on item rows are ignored.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (payloads == null || payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            if (position == 0) {
                VideoHeaderHolder headerHolder = (VideoHeaderHolder) holder;
                if (playState == STATE_PLAYING) {
                    headerHolder.progressBar.setVisibility(View.GONE);
                    headerHolder.playSwitchImage.setVisibility(View.VISIBLE);
                    headerHolder.playSwitchImage.setImageResource(R.drawable.video_icon_video_editing_material_gather_stop_n);
                } else if (playState == STATE_PREPARING) {
                    headerHolder.progressBar.setVisibility(View.VISIBLE);
                    headerHolder.playSwitchImage.setVisibility(View.GONE);
                } else if (playState == STATE_ERROR || playState == STATE_COMPLETED || playState == STATE_IDLE || playState == STATE_STOPPED) {
                    headerHolder.progressBar.setVisibility(View.GONE);
                    headerHolder.playSwitchImage.setVisibility(View.VISIBLE);
                    headerHolder.playSwitchImage.setImageResource(R.drawable.video_icon_video_editing_material_gather_play_n);
                }
            }
        }
    }

    /**
     * Copies the listed fields from videoContent into temVideoContent, which must be non-null, and
     * attaches the adapter's current material. It returns that same target object.
     */
    private DataHomeVideoContent copyVideoContent(DataHomeVideoContent videoContent, DataHomeVideoContent temVideoContent) {
        temVideoContent.setId(videoContent.getId());
        temVideoContent.setOwnerId(videoContent.getOwnerId());
        temVideoContent.setTopicId(videoContent.getTopicId());
        temVideoContent.setBizType(videoContent.getBizType());
        temVideoContent.setFormat(videoContent.getFormat());
        temVideoContent.setDuration(videoContent.getDuration());
        temVideoContent.setMaterialId(videoContent.getMaterialId());
        temVideoContent.setFileName(videoContent.getFileName());
        temVideoContent.setCoverPic(videoContent.getCoverPic());
        temVideoContent.setAudioBitRate(videoContent.getAudioBitRate());
        temVideoContent.setVideoBitRate(videoContent.getVideoBitRate());
        temVideoContent.setIntroduce(videoContent.getIntroduce());
        temVideoContent.setCreateTime(videoContent.getCreateTime());
        temVideoContent.setUpdateTime(videoContent.getUpdateTime());
        temVideoContent.setVideoStatus(videoContent.getVideoStatus());
        temVideoContent.setPlayCount(videoContent.getPlayCount());
        temVideoContent.setCommentCount(videoContent.getCommentCount());
        temVideoContent.setLikeCount(videoContent.getLikeCount());
        temVideoContent.setIsLiked(videoContent.getIsLiked());
        temVideoContent.setHeight(videoContent.getHeight());
        temVideoContent.setWidth(videoContent.getWidth());
        temVideoContent.setMaterialResp(material);
        return temVideoContent;
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so a null or empty list still shows the header on its own.
        return data != null ? data.size() + 1 : 1;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {//如果是gridlayoutManager,就处理它的单个item的占比。
            ((GridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int i) {
                    // The header returns 3 and each video returns 1, matching the third-of-screen
                    // cell width computed in the item bind.
                    return getItemViewType(i) == VIEW_TYPE_HEADER ? 3 : 1;
                }
            });
        }
    }

    /**
     * Adds a further page after the current items and records its page number; items must not be
     * null.
     */
    public void appendItems(List<TimelineItemResp> items, int pageNo) {
        this.pageNo = pageNo;
        data.addAll(items);
        // With the header offset, the new items start at adapter position data.size() + 1 -
        // items.size(). Example: 10 existing and 10 appended gives start 11.
        notifyItemRangeInserted(data.size() + 1 - items.size(), items.size());
    }

    /**
     * Adds the rows to the existing list rather than clearing it, stores the header's material and
     * redraws every row.
     */
    public void setData(List<TimelineItemResp> data, MaterialResp material, int pageNo) {
        this.pageNo = pageNo;
        this.data.addAll(data);
        this.material = material;
        notifyDataSetChanged();
    }

    /**
     * Skips a missing rank view instead of failing.
     */
    private void setRankText(TextView rankView, String rank) {
        if (rankView != null) {
            rankView.setText(rank);
        }
    }

    /**
     * Acts only while PREPARING or PLAYING: it pauses, rewinds, marks STOPPED and refreshes the
     * header icon through the payload bind. All other states are left unchanged.
     */
    public void stopPlayback() {
        if (null != audioPlayer) {
            if (playState == STATE_PREPARING || playState == STATE_PLAYING) {
                audioPlayer.pause();
                audioPlayer.seekTo(0);
                playState = STATE_STOPPED;
                notifyItemChanged(0, true);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_TYPE_HEADER;
        }
        return VIEW_TYPE_ITEM;
    }

    /**
     * Views of the header row, looked up once when the holder is created.
     */
    static class VideoHeaderHolder extends RecyclerView.ViewHolder {
        ImageView coverImage;
        ImageView playSwitchImage;
        TextView nameText;
        TextView videoText;
        TextView authorText;
        TextView useTimeText;
        ProgressBar progressBar;
        FlowTagLayout tagLayout;

        public VideoHeaderHolder(View headerView) {
            super(headerView);
            coverImage = (ImageView) headerView.findViewById(R.id.iv_video);
            playSwitchImage = (ImageView) headerView.findViewById(R.id.iv_video_switch);
            nameText = (TextView) headerView.findViewById(R.id.tv_video_name);
            videoText = (TextView) headerView.findViewById(R.id.tv_video);
            authorText = (TextView) headerView.findViewById(R.id.tv_video_author);
            useTimeText = (TextView) headerView.findViewById(R.id.tv_use_time);
            progressBar = (ProgressBar) headerView.findViewById(R.id.pb_media);
            tagLayout = (FlowTagLayout) headerView.findViewById(R.id.ftl_header_material_video);
        }
    }

    /**
     * Cover image and rank label of one grid cell.
     */
    static class VideoItemHolder extends RecyclerView.ViewHolder {
        ImageView materialImage;
        TextView rankText;

        public VideoItemHolder(View contentView) {
            super(contentView);
            materialImage = (ImageView) contentView.findViewById(R.id.iv_material);
            rankText = (TextView) contentView.findViewById(R.id.tv_video_rank);
        }
    }
}
