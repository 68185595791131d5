/*
 * Binds a list of timeline items to home-feed video rows and forwards taps to a HomeVideoListener
 * supplied by the hosting page. Each row shows a title, counts, a source line, tags, the author
 * and an embedded player. The full onBindViewHolder builds every row. The payload overload reacts
 * to notifyItemChanged calls: an Integer payload from refreshAutoPlay starts playback and preloads
 * the next URL, and a Boolean payload from the like, comment and play-count update methods
 * refreshes only those counts. Shared state includes videoList, the canAutoPlay flag flipped by
 * player callbacks, the most recently created VideoOptionBuilder, and one reusable comment dialog
 * guarded by isCommenting.
 */
package com.solrino.video;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.AppManager;
import com.solrino.base.BaseFragment;
import com.solrino.base.ContainerActivity;
import com.solrino.base.bean.data.DataAnimeInfo;
import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.data.DataPiaShowTag;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.bean.data.DataVideoMusicTag;
import com.solrino.base.bean.response.ResponseCommentInfo;
import com.solrino.base.bean.unitydata.MaterialResp;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.exposure.ExposureTarget;
import com.solrino.base.cache.NoDataRequester;
import com.solrino.base.cache.PrivilegeUtils;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.log.LogEventFactory;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.user.UserInfoProvider;
import com.solrino.base.utils.CommentToaster;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.ImageStateListener;
import com.solrino.base.view.SparkButton;
import com.solrino.base.view.span.GuardedClickSpan;
import com.solrino.base.view.span.NoUnderlineSpan;
import com.solrino.base.view.tag.FlowTagLayout;
import com.solrino.base.view.tag.adapter.DataTagAdapter;
import com.solrino.comment.view.CommentInputDialog;
import com.solrino.comment.view.WonderfulCommentView;
import com.solrino.dynamic.view.AnimeTagView;
import com.solrino.dynamic.view.AnimeUpdateTextView;
import com.solrino.gsylibrarysource.VideoPlayerManager;
import com.solrino.gsylibrarysource.builder.VideoOptionBuilder;
import com.solrino.gsylibrarysource.listener.VideoListener;
import com.solrino.gsylibrarysource.listener.VideoStateListener;
import com.solrino.gsylibrarysource.utils.PlayerLogger;
import com.solrino.gsylibrarysource.utils.ScreenUtils;
import com.solrino.gsylibrarysource.transition.VideoTransitionController;
import com.solrino.gsylibrarysource.video.SampleCoverVideo;
import com.solrino.gsylibrarysource.video.StandardGSYVideoPlayer;
import com.solrino.gsylibrarysource.video.base.GSYVideoControlView;
import com.solrino.helper.PublishGuard;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.utils.density.DurationFormatUtils;
import com.solrino.library.utils.network.NetworkUtil;
import com.solrino.library.utils.general.StringUtils;
import com.solrino.library.view.OnSingleClickListener;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.video.anime.detail.AnimeDetailFragment;

import java.util.ArrayList;
import java.util.List;

import xrecyclerview.XRecyclerView;

/**
 * Feed adapter for the home video list. The XRecyclerView places HEADER_COUNT rows ahead of these
 * items and shifts each notifyItemChanged by its own header rows, so the calls pass the list
 * index.
 */
public class HomeVideosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ExposureTarget<TimelineItemResp> {
    /**
     * Passed to the player builder through setTag, so players bound here carry this adapter's tag.
     */
    public static final String TAG = "HomeVideosAdapter";
    /**
     * Must match the literal returned by getHeaderCount; the visibility checks use it as the first
     * adapter position that can hold a video row.
     */
    public static final int HEADER_COUNT = 2;
    private Context context;
    /**
     * Page label sent with tag adapters, the comment dialog, comment requests, the player
     * builder's from-tag and the playback-finished request.
     */
    private final String pageName = "Android_HomeVideosFragment";

    //头部布局id
    private final int HEADER_LAYOUT_ID = R.layout.video_item_home_header_view;
    //视频布局id
    private final int VIDEO_LAYOUT_ID = R.layout.video_item_home_videos_layout;
    /**
     * Receives every row action; most handlers check it for null, but the avatar load casts it to
     * BaseFragment, so in practice it must be a fragment.
     */
    private HomeVideoListener listener;
    /**
     * Never reassigned: replaceVideos, replaceVideosQuietly, addVideo and removeVideo change this
     * one list, so getItems and getVideoItems hand out the live list.
     */
    private List<TimelineItemResp> videoList = new ArrayList<>();
    /**
     * Screen size read once in the constructor; later rotation or resizing does not update these
     * values.
     */
    private int screenWidth = 0;
    private int screenHeight = 0;
    private Rect visibleRect;//控件在可见区域的位置信息
    /**
     * One flag for the whole feed: any row's player clears it when prepared and sets it again when
     * playback completes or fails.
     */
    private boolean canAutoPlay = true;
    /**
     * Overwritten on every bind, so it only refers to the tag adapter of the most recently bound
     * row.
     */
    private DataTagAdapter tagAdapter;
    private String source;
    /**
     * Used only to look up bound holders by adapter position in the visibility checks.
     */
    private final XRecyclerView recyclerView;
    /**
     * Caches the screen size and builds visibleRect, the screen band a video container must lie
     * inside to count as visible.
     */
    public HomeVideosAdapter(Context context, HomeVideoListener listener, XRecyclerView recyclerView,String source) {
        this.context = context;
        this.listener = listener;
        this.source = source;
        screenWidth = DensityUtils.getScreenWidth(context);
        screenHeight = DensityUtils.getScreenHeight(context);
        this.visibleRect = new Rect();
        // Leaves 44dp at the top and 44dp plus the navigation bar at the bottom. With a 2340px
        // screen, density 3 and a 126px bar, top is 132 and bottom is 2340 - 132 - 126 = 2082.
        visibleRect.set(0, DensityUtils.dp2px(context, 44.0F), DensityUtils.getScreenWidth(context), DensityUtils.getScreenHeight(context)
                - DensityUtils.dp2px(context, 44.0F)
                - DensityUtils.getNavigationBarHeight(context));
        this.recyclerView = recyclerView;
    }

    /**
     * Exposed so callers can see whether the last player event was a completion or error (true) or
     * a successful prepare (false).
     */
    public boolean getCanAutoPlay() {
        return canAutoPlay;
    }

    public void setCanAutoPlay(boolean canAutoPlay) {
        this.canAutoPlay = canAutoPlay;
    }

    /**
     * ExposureTarget access to the live backing list, not a copy.
     */
    @Override
    public List<TimelineItemResp> getItems() {
        return videoList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every created holder replaces this shared callback builder. All later binds configure
        // whichever VideoOptionBuilder was created last.
        videoOptions = new VideoOptionBuilder();
        // The viewType is not consulted; every holder is a HomeVideoViewHolder inflated from the
        // video layout.
        return new HomeVideoViewHolder(LayoutInflater.from(context).inflate(R.layout.video_item_home_videos_layout, parent, false));
    }

/**
 * Set in onCreateViewHolder and read in setupVideoPlayer, so the bind must come after at least one
 * holder has been created.
 */
VideoOptionBuilder videoOptions;
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof HomeVideoViewHolder) {
            final HomeVideoViewHolder viewHolder = (HomeVideoViewHolder) holder;
            final TimelineItemResp item = videoList.get(position);
            if (item == null) {
                return;
            }
            final DataHomeVideoContent content = item.getVideoResp();

            // Everything up to the author block needs the video content; a null content skips it
            // and leaves the recycled views as the previous bind left them.
            if (content != null) {
                // bizType 12 with source 0 or 1 gets the origin_flag prefix, and bizType 4 with a
                // theme gets the pia_flag prefix; any other case shows the plain introduce text.
                if (content.getBizType() == 12
                        && (content.getSource() == 1L
                        || content.getSource() == 0L)) {
                    try {
                        // The flag string and introduce text are joined first, and then only the
                        // first four characters are coloured.
                        SpannableString spannableString = new SpannableString(viewHolder.titleView.getResources().getString(R.string.origin_flag)
                                + content.getIntroduce());
                        int originColor = AppManager.getInstance().getContext().getResources().getColor(R.color.color_FCB932);
                        // Spans characters 0 to 4 exclusive. If the joined text is shorter than
                        // four characters, setSpan throws, the catch swallows it and this bind
                        // sets no title.
                        spannableString.setSpan(new ForegroundColorSpan(originColor), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置前景色 FCB932
                        viewHolder.titleView.setText(spannableString);
                    }catch (Throwable e){

                    }
                } else if (content.getBizType() == 4 && content.getThemeResp() != null) {

                    // Same four-character colour treatment as the origin branch, using the pia
                    // flag and its own colour.
                    try {
                        SpannableString spannableString = new SpannableString(viewHolder.titleView.getResources().getString(R.string.pia_flag) + content.getIntroduce());
                        //对内容进行颜色设置
                        int pingcolor = AppManager.getInstance().getContext().getResources().getColor(R.color.color_FE879D);
                        spannableString.setSpan(new ForegroundColorSpan(pingcolor), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置前景色 FE879D
                        viewHolder.titleView.setText(spannableString);
                    }catch (Throwable e){

                    }
                } else {
                    // A null introduce is passed straight to setText here.
                    viewHolder.titleView.setText(content.getIntroduce());
                }


                // isLiked is an int flag; only the value 1 counts as liked, and any other value
                // shows the unliked icon and colour.
                if(content.getIsLiked() == 1){
                    viewHolder.likeButton.setChecked(true);
                    viewHolder.likeCountView.setTextColor(AppManager.getInstance().getContext().getResources().getColor(R.color.color_FF8383));
                }else {
                    viewHolder.likeButton.setChecked(false);
                    viewHolder.likeCountView.setTextColor(AppManager.getInstance().getContext().getResources().getColor(R.color.color_27292B));
                }
                // Zero or negative counts show a label string instead of a number; positive counts
                // go through formatCount.
                if(content.getLikeCount() > 0){
                    viewHolder.likeCountView.setText(NumberFormatUtils.formatCount(content.getLikeCount()));
                }else {
                    viewHolder.likeCountView.setText(R.string.common_zan);
                }
                if(content.getCommentCount() > 0){
                    viewHolder.commentCountView.setText(NumberFormatUtils.formatCount(content.getCommentCount()));
                }else {
                    viewHolder.commentCountView.setText(R.string.video_common_comment);
                }
                //视频
                setupVideoPlayer(position, viewHolder, item, content);
                // The update-count and anime tag views read what they need directly from the
                // content.
                viewHolder.updateCountView.setData(content);
                viewHolder.animeTagView.setData(content);
                // Opens the anime detail page with title and id, only when the content has anime
                // info at the moment of the tap.
                viewHolder.animeTagView.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        DataAnimeInfo dataAnimeInfo = content.getAnimeResp();
                        if (dataAnimeInfo != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("anime_name", dataAnimeInfo.getTitle());
                            bundle.putLong("anime_id", dataAnimeInfo.getId());
                            ContainerActivity.start(context, AnimeDetailFragment.class, bundle);
                        }
                    }
                });
                //来自主播
                if (content.getBizType() == 13
                        && item.getRoomResp() != null && item.getRoomResp().getUserInfo() != null) {
                    // Runs only for bizType 13 items whose room has a user. It builds a sentence
                    // from video_home_video_form_info with tappable user and room parts.
                    String suffix = "...";
                    String nickname = item.getRoomResp().getUserInfo().getNickname();
                    // Names longer than ten characters keep eleven characters plus the suffix; a
                    // 15-character name becomes 11 characters followed by "...", 14 in all.
                    if (nickname.length() > 10) {
                        nickname = nickname.substring(0, 11);
                        nickname += suffix;
                    }
                    String formContent = String.format(context.getString(R.string.video_home_video_form_info), nickname);
                    // Span offsets are counted from the ends of the formatted string. For a
                    // 20-character result, the room tap, no-underline and colour spans cover 17 to
                    // 20, the user tap covers 5 to 14, and the user no-underline and colour cover
                    // 4 to 15.
                    SpannableString spannableString = new SpannableString(formContent);
                    int colorFB5D51 = AppManager.getInstance().getContext().getResources().getColor(R.color.color_FB5D51);
                    ForegroundColorSpan colorSpan_7E7A78 = new ForegroundColorSpan(colorFB5D51);
                    // Both spans use the same colour value, whatever their variable names say.
                    ForegroundColorSpan colorSpan_FB5D51 = new ForegroundColorSpan(colorFB5D51);
                    spannableString.setSpan(new GuardedClickSpan(roomClickListener), formContent.length() - 3, formContent.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    NoUnderlineSpan clickResion = new NoUnderlineSpan();
                    spannableString.setSpan(clickResion, formContent.length() - 3, formContent.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    //设置点击范围改变颜色
                    spannableString.setSpan(new GuardedClickSpan(userClickListener), 5, formContent.length() - 6,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    NoUnderlineSpan clickRegion_7E7A78 = new NoUnderlineSpan();
                    spannableString.setSpan(clickRegion_7E7A78, 4, formContent.length() - 5,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    //设置前景色
                    spannableString.setSpan(colorSpan_7E7A78, 4, formContent.length() - 5,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    //设置前景色
                    spannableString.setSpan(colorSpan_FB5D51, formContent.length() - 3, formContent.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    viewHolder.sourceInfoView.setText(spannableString);
                    // LinkMovementMethod lets the TextView pass taps on to the click spans set
                    // above.
                    viewHolder.sourceInfoView.setMovementMethod(LinkMovementMethod.getInstance());
                    // roomClickListener and userClickListener read these two tags from the view
                    // they receive.
                    viewHolder.sourceInfoView.setTag(R.id.video_from_room, item.getRoomResp().getRoomId());
                    viewHolder.sourceInfoView.setTag(R.id.video_from_user, item.getRoomResp().getUserInfo().getId());
                    viewHolder.sourceInfoView.setVisibility(View.VISIBLE);
                    // Background, drawables, padding and click listener are reset on every bind of
                    // this branch, because a recycled holder may carry other styling.
                    viewHolder.sourceInfoView.setBackgroundResource(0);
                    viewHolder.sourceInfoView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    viewHolder.sourceInfoView.setPadding(ScreenUtils.dp2px(context, 0.0F),
                            ScreenUtils.dp2px(context, 0.0F),
                            ScreenUtils.dp2px(context, 0.0F),
                            ScreenUtils.dp2px(context, 0.0F));
                    // With no view listener, taps on this line reach only the spans.
                    viewHolder.sourceInfoView.setOnClickListener(null);
                } else {
                    // Hidden for every other item, so a recycled holder does not keep a previous
                    // row's source line.
                    viewHolder.sourceInfoView.setVisibility(View.GONE);
                }

                // Taps anywhere in the like area are routed through the like button, so both paths
                // reach the same event listener.
                viewHolder.likeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewHolder.likeButton.performClick();
                    }
                });
                //喜欢 [点赞  取消点赞]
                viewHolder.likeButton.setEventListener(new ImageStateListener() {
                    @Override
                    public void updatePhotoState(ImageView imageView, boolean isSwitchOn) {

                    }

                    @Override
                    public void updateMikeState(ImageView imageView, boolean isSwitchOn) {

                    }

                    // Only this callback of the three reacts. It reports the liked flag stored at
                    // tap time, the id and the bound position; the stored state changes only when
                    // the host calls updateLikeState.
                    @Override
                    public void updateCameraState(ImageView imageView, boolean isSwitchOn) {
                        if (listener != null) {
                            listener.onLikeClick(content.getIsLiked(), content.getId(), position);
                        }
                    }

                });
                //分享
                viewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sharing needs an author; items without one ignore the tap.
                        if (listener != null && item != null) {
                            DataLogin user = item.getUserRespFromChild();
                            if (user != null) {
                                listener.onShareClick(content.getId(), user.getUid(), item.getVideoResp());
                            }

                        }
                    }
                });
                //评论
                viewHolder.commentIcon.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        if (listener != null) {
                            // With no comments yet, the tap opens the inline input dialog after
                            // the publish restriction check. Otherwise it records this row's
                            // player as the transition source and hands off to the listener.
                            if (content.getCommentCount() == 0) {
                                if (PublishGuard.checkAndShowIfRestricted(context, null)) {
                                    return;
                                }
                                showCommentDialog(position, content.getId(), content.getBizType());
                            } else {
                                VideoTransitionController.getInstance().setSourcePlayer(viewHolder.player);
                                listener.onCommentClick(position, item);
                            }
                        }
                    }
                });
                //评论标题
                viewHolder.titleView.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        // The check compares the count view's current text with "0" before
                        // registering the source player and opening the title target.
                        if (listener != null && !viewHolder.commentCountView.getText().equals("0")) {
                            VideoTransitionController.getInstance().setSourcePlayer(viewHolder.player);
                            listener.onTitleClick(position, item);
                        }
                    }
                });
                //视频title下面的tag
                tagAdapter = new DataTagAdapter(pageName);
                // A new tag adapter is created and attached on each bind, so tags from a recycled
                // row are not reused.
                viewHolder.tagLayout.setTagAdapter(tagAdapter);
                if (content.getTagList() != null) {
                    List<DataTag> dataTagList = content.getTagList();
                    // Items with a non-blank theme title get a type -2 tag at index 0 that carries
                    // the theme id.
                    if (content.getBizType() == 4 && content.getThemeResp() != null && !StringUtils.isBlank(content.getThemeResp().getTitle())) {
                        //如果是评+视频,需要把评视频标题加到tag中
                        if (dataTagList == null) {
                            dataTagList = new ArrayList<>();
                        }

                        boolean needAdd = false;

                        // Tags are added into the list that getTagList returned; checking index 0
                        // keeps repeated binds on the same list from inserting a second copy.
                        if (dataTagList.size() > 0) {
                            if (dataTagList.get(0).getType() != -2) {
                                //第0个tag不是 评+视频 的type
                                needAdd = true;
                            }
                        }

                        // An empty list always gets the tag; a non-empty list gets it only when
                        // index 0 is not already type -2.
                        if (dataTagList.size() == 0 || needAdd) {
                            DataPiaShowTag dataPiaShowTag = new DataPiaShowTag();
                            dataPiaShowTag.setType(-2);
                            dataPiaShowTag.setName(content.getThemeResp().getTitle());
                            dataPiaShowTag.setPiaShowId(content.getThemeResp().getId());
                            dataTagList.add(0, dataPiaShowTag);
                        }
                    } else if (content.getBizType()== 12 && content.getMaterialResp() != null && !StringUtils.isBlank(content.getMaterialResp().getTitle())) {
                        // Same rule for material items, using type -3 at index 0.
                        MaterialResp materialResp = content.getMaterialResp();
                        //如果是视频,需要把素材标题加到tag中
                        if (dataTagList == null) {
                            dataTagList = new ArrayList<>();
                        }
                        boolean needAdd = false;
                        if (dataTagList.size() > 0) {
                            if (dataTagList.get(0).getType() != -3) {
                                //第0个tag不是素材的type
                                needAdd = true;
                            }
                        }
                        if (dataTagList.size() == 0 || needAdd) {
                            DataVideoMusicTag dataVideoMusicTag = new DataVideoMusicTag();
                            dataVideoMusicTag.setType(-3);
                            // The material tag is inserted only when titleWithNickname is not
                            // blank; a blank title adds nothing, even for an empty list.
                            if(!StringUtils.isBlank(materialResp.getTitleWithNickname())){
                                dataVideoMusicTag.setName(materialResp.getTitleWithNickname());
                                dataVideoMusicTag.setMaterialId(materialResp.getId());
                                dataTagList.add(0, dataVideoMusicTag);
                            }
                            //素材名称为空的时候不展示.
                        }
                    }

                    // When getTagList is null, this whole block is skipped and the tag layout's
                    // visibility is left as it was.
                    if (dataTagList != null && dataTagList.size() > 0) {
                        viewHolder.tagLayout.setVisibility(View.VISIBLE);
                        tagAdapter.setItems(dataTagList);
                    } else {
                        viewHolder.tagLayout.setVisibility(View.GONE);
                    }
                }
                // Taps on a highlighted comment's text open the comment target; taps on its user
                // do nothing here.
                viewHolder.wonderfulCommentView.setData(content.getGodCommentRespList());
                viewHolder.wonderfulCommentView.setOnCommentViewClick(new WonderfulCommentView.OnCommentViewClickListener() {
                    @Override
                    public void onUserClick() {

                    }

                    @Override
                    public void onContentClick() {
                        if (listener != null) {
                            listener.onCommentClick(position, item);
                        }
                    }
                });
            }
            // Bound even when content is null. Avatar and name taps both report the author's uid.
            DataLogin userResp = item.getUserRespFromChild();
            if (userResp != null) {
                // The listener is cast to BaseFragment to scope the image load, so a non-fragment
                // listener throws here.
                ImageLoaderUtils.loadFragmentAvatar((BaseFragment) listener, (String) userResp.getHeadPortraitUrl(), (ImageView) viewHolder.authorAvatar, R.drawable.pic_me_avatar);
                viewHolder.authorName.setText(userResp.getNickname());
                viewHolder.authorAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onUserClick(userResp.getUid());
                        }
                    }
                });
                viewHolder.authorName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onUserClick(userResp.getUid());
                        }
                    }
                });
            }
        }
    }

    /**
     * Created once on first use and then reused for every row.
     */
    private CommentInputDialog commentDialog;

    /**
     * Opens the comment input for the row at pos. The callback is replaced on each call, so sends
     * always target the row that opened the dialog most recently.
     */
    private void showCommentDialog(int pos, long commentId, int bizType) {
        if (commentDialog == null) {
            commentDialog = new CommentInputDialog(context, pageName);
            setupDialogWindow(commentDialog);
            commentDialog.setCanceledOnTouchOutside(true);
        }

        commentDialog.setListener(new CommentInputDialog.CommentInputCallback() {
            @Override
            public void onSend(CharSequence result) {
                // The content id and bizType fill both the business and the parent slots, with
                // comment type 1 and no reply target.
                sendComment(1, commentId, bizType, commentId, bizType, result.toString(), 0,0,pos);
            }

        });
        commentDialog.show();
    }
/**
 * Set for the duration of a comment request. A send made while it is true is dropped without
 * notice.
 */
private boolean isCommenting;
    /**
     * Posts a comment and then increments that row's count. Checks run in order: blank text, a
     * request already in flight, then the user's level limit. Only when all three pass is the flag
     * raised and the request sent.
     */
    private void sendComment(int commentType, long businessId,
                             int businessType, long parentId, int parentType, String comment, long replyId,long replyUserId, final int position) {
        // Trimmed first, so whitespace-only input shows the empty-comment toast.
        if (TextUtils.isEmpty(comment.trim())) {
            ToastUtils.showToast(AppManager.getInstance().getContext().getString(R.string.video_comment_cannot_empty));
            return;
        }

        if (isCommenting) {
            return;
        }

        UserInfoProvider accountService = ServiceLocator.getInstance().getAccountService();
        // Guests skip the level check; signed-in users below the required level get the limit
        // dialog and nothing is sent.
        if (!accountService.isGuest() && accountService.getUser().getLevel() < accountService.getLevelLimit()) {
            PrivilegeUtils.showCommentLevelLimitDialog(context);
            return;
        }

        isCommenting = true;

        // Capturing the item rather than the index lets the response find the same row even if the
        // list shifts meanwhile. An out-of-range position captures null.
        final TimelineItemResp sentItem = position >= 0 && position < videoList.size() ? videoList.get(position) : null;
        ApiRequests.getInstance().getCommentInfo(commentType, businessId,
                businessType, parentId, parentType, null, comment, 0, replyId,replyUserId, pageName, new ResponseCallback() {
                    @Override
                    public void completed(Object result) {
                        handleCommentResponse((ResponseCommentInfo) result);
                    }

                    @Override
                    public void failure(Throwable e) {
                        // A failed request only clears the in-flight flag; the input text stays in
                        // the dialog.
                        isCommenting = false;
                    }

                    private void handleCommentResponse(ResponseCommentInfo resp) {
                        // Cleared before the null check, so a null response still allows the next
                        // send.
                        isCommenting = false;
                        if (resp == null) {
                            return;
                        }
                        // The item captured when sending is looked up again here, so a list
                        // change in the meantime does not move the count to a different row. An
                        // item no longer listed gets no count, but the comment is still confirmed.
                        int index = videoList.indexOf(sentItem);
                        TimelineItemResp homeVideoItemResp = index < 0 ? null : videoList.get(index);
                        DataHomeVideoContent item = homeVideoItemResp == null ? null : homeVideoItemResp.getVideoResp();
                        if (item != null) {
                            // Increments the count held in the item, e.g. 7 becomes 8, and
                            // updateCommentCount then sends a Boolean payload to refresh just the
                            // counts.
                            int newCommentCount = item.getCommentCount() + 1;
                            updateCommentCount(index, newCommentCount);
                        }

                        if (resp.getData() != null) {
                            CommentToaster.showCommentToast(resp.getData());
                        }

                        // The input is cleared only after a non-null response, so failed sends
                        // keep the typed text.
                        if (commentDialog != null) {
                            commentDialog.clearInput();
                        }
                    }
                });
    }

    /**
     * Shows the dialog as a bottom sheet with the menu animation. getWindow is dereferenced
     * directly, so a dialog without a window would throw here.
     */
    private void setupDialogWindow(Dialog dialog) {
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.x = 0;
        // The y offset is the full display height in pixels, applied together with bottom gravity.
        attr.y = dialog.getContext().getResources().getDisplayMetrics().heightPixels;
        attr.gravity = Gravity.BOTTOM;
        window.setAttributes(attr);
    }

    /**
     * Sizes the container and player from the video's aspect, sets the cover, configures the
     * shared option builder and starts the player, then binds duration, play count and the tap
     * routes that reset other players.
     */
    private void setupVideoPlayer(final int position, final HomeVideoViewHolder holder, final TimelineItemResp resp, DataHomeVideoContent result) {
        ViewGroup.LayoutParams layoutParams = holder.videoContainer.getLayoutParams();
        int width = result.getWidth();
        int height = result.getHeight();
        int sizeHeight = 16;//高度比例
        // Portrait or square videos with known size use a 16:16 box; landscape videos and any
        // missing width or height (0 or less) use 16:9.
        if (width > 0 && height > 0 && height >= width) {
            sizeHeight = 16;//高度比例
        } else {
            sizeHeight = 9;
        }
        // With screenWidth 1080 the container is 1080 * 9 / 16 = 607 high for landscape and 1080
        // high for portrait.
        layoutParams.height = screenWidth * sizeHeight / 16;
        holder.videoContainer.setLayoutParams(layoutParams);


        // The player's own layout params are changed in place and only set back on the player
        // after the portrait adjustment below.
        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) ((SampleCoverVideo) holder.player).getLayoutParams();
        layoutParams2.width = screenWidth;
        layoutParams2.height = layoutParams2.width * sizeHeight / 16;

        //底部进度条的布局参数
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(context, 2.0F));
        //设置距离底部的距离
        lp.bottomMargin = 0;
        //竖屏视频时播放器高度取屏幕高度
        if (sizeHeight==16) {
            // A portrait player is as tall as the screen and centered in a container only
            // screenWidth high. With 2340 and 1080, it overflows by 630 above and below, and a 630
            // bottom margin places the bar at the container's bottom edge.
            layoutParams2.height = screenHeight;
            lp.bottomMargin = (layoutParams2.height - screenWidth) / 2;
        }

        layoutParams2.gravity = Gravity.CENTER;
        ((SampleCoverVideo) holder.player).setLayoutParams(layoutParams2);

        // The 2dp bar is pinned to the player's bottom, offset by the margin computed above; its
        // max is set to 100.
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        ((SampleCoverVideo) holder.player).progressBar.setMax(100);
        ((SampleCoverVideo) holder.player).progressBar.setLayoutParams(lp);



        // Portrait covers are shown whole with FIT_CENTER; landscape covers are cropped to fill
        // the frame, and each case uses its own placeholder.
        if (width > 0 && height > 0 && height >= width) {
            ((SampleCoverVideo) holder.player).coverImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ((SampleCoverVideo) holder.player).setCover(result.getCoverPic(), R.drawable.bg_video_equal_ratio);
        } else {
            ((SampleCoverVideo) holder.player).coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ((SampleCoverVideo) holder.player).setCover(result.getCoverPic(), R.drawable.icon_homecover_vacancy);
        }
        // Playback is not started automatically or looped, and fullscreen is neither locked nor
        // entered on its own. The position and video id passed here tie the player to this row.
        videoOptions.setAutoPlay(false)
                .setVideoId(resp.getVideoResId())
                .setVideoContent(resp.getVideoResp())
                .setFromTag(pageName)
                .setVideoUrl(resp.getVideoUrl())
                .setTitle(resp.getVideoResp() == null ? "" : resp.getVideoResp().getIntroduce())
                .setNetworkType(NetworkUtil.getNetworkType(AppManager.getInstance().getContext()))
                .setLoop(false)
                .setTitle(videoOptions.getCacheKey(result))
                .setTag(TAG)
                .setLockLand(false)
                .setAutoFullscreen(false)
                .setPosition(position)
                .setVideoListener(new VideoListener() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        // Audio is turned on only when the player is not fullscreen. A successful
                        // prepare clears canAutoPlay and logs a success event for this video.
                        super.onPrepared(url, objects);
                        if (!holder.player.isIfCurrentIsFullscreen()) {
                            VideoPlayerManager.getInstance().setAudioEnabled(true);
                        }
                        canAutoPlay = false;
                        LogEventFactory.videoPlayEvent(0, "200-success", resp.getVideoResId());
                    }

                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        // Completion re-enables auto-play and sends a type 4 request with the
                        // video's id, bizType and probe. bizType and probe default to 0 when the
                        // item has no video content.
                        super.onAutoComplete(url, objects);
                        Log.i("db", "onAutoComplete");
                        canAutoPlay = true;
                        int probe = 0;
                        int bizType = 0;
                        if (resp.getVideoResp() != null) {
                            probe = resp.getVideoResp().getProbe();
                            bizType = resp.getVideoResp().getBizType();
                        }
                        NoDataRequester.sendNoDataRequest(4, resp.getVideoResId(), bizType, probe, pageName);
                    }

                    @Override
                    public void onClickStop(String url, Object... objects) {
                        super.onClickStop(url, objects);
                        Log.i("db", "onClickStop");
                    }

                    @Override
                    public void onClickStopFullscreen(String url, Object... objects) {
                        super.onClickStopFullscreen(url, objects);
                        Log.i("db", "onClickStopFullscreen");
                    }

                    @Override
                    public void onStartPrepared(String url, Object... objects) {
                        super.onStartPrepared(url, objects);
                        // Audio is on when preparing and on entering fullscreen, and off when
                        // resuming by tap and on leaving fullscreen.
                        VideoPlayerManager.getInstance().setAudioEnabled(true);
                    }

                    @Override
                    public void onClickResume(String url, Object... objects) {
                        super.onClickResume(url, objects);
                        VideoPlayerManager.getInstance().setAudioEnabled(false);
                    }

                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        super.onEnterFullscreen(url, objects);
                        VideoPlayerManager.getInstance().setAudioEnabled(true);
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        VideoPlayerManager.getInstance().setAudioEnabled(false);
                    }

                    @Override
                    public void onPlayError(String url, Object... objects) {
                        super.onPlayError(url, objects);
                        // An error re-enables auto-play and logs a failure event for this video.
                        canAutoPlay = true;
                        LogEventFactory.videoPlayEvent(0, "300-fail", resp.getVideoResId());
                    }


                }).startPlayer(holder.player);

        // The stored duration is multiplied by 1000 before formatting, e.g. 75 becomes 75000.
        holder.player.totalTimeText.setText(DurationFormatUtils.formatDurationHmsCompact(result.getDuration() * 1000));
        holder.playCountView.setText(NumberFormatUtils.formatCount(result.getPlayCount()));
        // Taps on the row report the video and this row's player to the listener first, then reset
        // any other feed player that is playing. This listener is not null-checked, unlike the
        // player path below.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onVideoClick(result.getId(), position, holder.player);
                resetOtherPlayers(holder);
            }
        });
        holder.player.setOnOutSideDealClickListener(new GSYVideoControlView.b_2() {
            @Override
            public boolean a(int currentState, View v) {
                // Only taps on the start button, thumbnail or surface are routed to the listener;
                // taps on other controls do nothing here.
                if (v.getId() == R.id.start || v.getId() == R.id.thumb || v.getId() == R.id.surface_container) {
                    if (listener != null) {
                        listener.onVideoClick(result.getId(), position, holder.player);
                        resetOtherPlayers(holder);
                    }
                }

                return false;
            }
        });
    }

    /**
     * Logs the player manager's current and last listeners, then resets the current one when it
     * belongs to another feed row.
     */
    private void resetOtherPlayers(HomeVideoViewHolder holder) {
        PlayerLogger.log("resetGsyUIToOrigin listener = " + VideoPlayerManager.getInstance().listener);
        PlayerLogger.log("resetGsyUIToOrigin listener() = " + VideoPlayerManager.getInstance().getListener());
        PlayerLogger.log("resetGsyUIToOrigin lastListener = " + VideoPlayerManager.getInstance().lastListener);
        PlayerLogger.log("resetGsyUIToOrigin lastListener() = " + VideoPlayerManager.getInstance().getLastListener());

        VideoStateListener currentListener = VideoPlayerManager.getInstance().getListener();
        // Only a SampleCoverVideo that is not this row's player is reset, so the tapped player
        // keeps its state.
        if (currentListener != null && currentListener instanceof SampleCoverVideo && currentListener != holder.player) {
            PlayerLogger.log("resetGsyUIToOrigin 白流不同item，重置它");
            currentListener.reset();
        }
    }

    /**
     * Partial rebind. An Integer payload equal to the bound position starts playback and passes
     * the next item's URL to the cache factory. A Boolean payload refreshes the like, comment and
     * play counts. An empty payload list falls back to the full bind.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (!payloads.isEmpty() && holder instanceof HomeVideoViewHolder) {
            HomeVideoViewHolder viewHolder = (HomeVideoViewHolder) holder;
            for (Object payload : payloads) {
                if (payload instanceof Integer) {
                    int p = (int) payload;
                    // refreshAutoPlay sends pos as the payload, so playback starts only on the row
                    // it named; other Integer payloads are ignored.
                    if (p == position) {
                        viewHolder.player.startPlayback();

                        if (videoList != null && videoList.size() > 0) {
                            PlayerLogger.logDebug("白流播放 position=" + position);
                            // Only the item right after this one is preloaded; the last item has
                            // no successor and preloads nothing.
                            int nextPosition = position + 1;
                            if (nextPosition < videoList.size()) {
                                String videoUrl = videoList.get(nextPosition).getVideoUrl();
                                CacheVideoViewFactory.getInstance().playCachedVideo(videoUrl, viewHolder.player);
                            }
                        }

                    }
                } else if (payload instanceof Boolean) {
                    //更新 评论，赞，分享数据
                    bindLikeState(viewHolder, position, viewHolder);
                    // Reads the item again after bindLikeState, which has already returned early
                    // if the content is missing.
                    if (videoList != null && videoList.size() > 0) {
                        TimelineItemResp homeVideoItemResp = videoList.get(position);
                        if (homeVideoItemResp != null && homeVideoItemResp.getVideoResp() != null) {
                            DataHomeVideoContent item = homeVideoItemResp.getVideoResp();

                            if (item.getCommentCount() > 0) {
                                viewHolder.commentCountView.setText(NumberFormatUtils.formatCount(item.getCommentCount()));
                            } else {
                                viewHolder.commentCountView.setText(R.string.video_common_comment);
                            }

                            viewHolder.playCountView.setText(NumberFormatUtils.formatCount(item.getPlayCount()));
                        }
                    }
                }
            }
        } else {
            // The base implementation forwards to the two-argument onBindViewHolder, which
            // rebuilds the whole row.
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    /**
     * The only caller passes the same holder for both parameters. The colour for the unliked state
     * here uses a different resource than the full bind does.
     */
    private void bindLikeState(HomeVideoViewHolder holder, int position, HomeVideoViewHolder viewHolder){
        TimelineItemResp homeVideoItemResp = videoList.get(position);
        if (homeVideoItemResp == null || homeVideoItemResp.getVideoResp() == null) {
            return;
        }
        DataHomeVideoContent item = homeVideoItemResp.getVideoResp();

        if(item.getIsLiked() == 1){
            viewHolder.likeButton.setChecked(true);
            holder.likeCountView.setTextColor(AppManager.getInstance().getContext().getResources().getColor(R.color.color_FF8383));
        }else {
            viewHolder.likeButton.setChecked(false);
            holder.likeCountView.setTextColor(AppManager.getInstance().getContext().getResources().getColor(R.color.color_2B2727));
        }
        if(item.getLikeCount() > 0){
            viewHolder.likeCountView.setText(NumberFormatUtils.formatCount(item.getLikeCount()));
        }else {
            viewHolder.likeCountView.setText(R.string.common_zan);
        }
    }

    @Override
    public int getItemCount() {
        // videoList is never null, so this is always the list size.
        return videoList == null ? 0 : videoList.size();
    }

    public List<TimelineItemResp> getVideoItems() {
        return videoList;
    }

    /**
     * Looks up every view once when the holder is created and assigns the like button's on and off
     * icons; binding only fills them.
     */
    static class HomeVideoViewHolder extends RecyclerView.ViewHolder {
        StandardGSYVideoPlayer player;//视频
        FrameLayout videoContainer;//视频容器
        TextView sourceInfoView;//来自主播信息
        TextView titleView;
        ImageView authorAvatar;//头像
        TextView authorName;//名称
        WonderfulCommentView wonderfulCommentView;
        ImageView shareButton;//分享
        View likeLayout;
        SparkButton likeButton;
        TextView likeCountView;
        TextView commentCountView;
        ImageView commentIcon;//评论按钮
        FlowTagLayout tagLayout;

        LinearLayout playCountLayout;
        TextView playCountView;
        AnimeUpdateTextView updateCountView;
        AnimeTagView animeTagView;

        public HomeVideoViewHolder(View itemView) {
            super(itemView);
            player = itemView.findViewById(R.id.sample_cover_video);
            videoContainer = itemView.findViewById(R.id.rl_video_container);
            titleView = itemView.findViewById(R.id.tv_home_video_title);
            sourceInfoView = itemView.findViewById(R.id.tv_home_video_source_info);
            authorAvatar = itemView.findViewById(R.id.iv_home_video_author_avatar);
            authorName = itemView.findViewById(R.id.tv_home_video_author_nickname);
            shareButton = itemView.findViewById(R.id.tv_home_video_share);
            likeButton = itemView.findViewById(R.id.iv_home_video_like_num);
            likeButton.setActiveImage(R.drawable.video_icon_praise_small_s);
            likeButton.setInactiveImage(R.drawable.video_icon_praise_small_n);
            likeCountView = itemView.findViewById(R.id.tv_home_video_like_num);
            commentCountView = itemView.findViewById(R.id.tv_home_video_comment);
            commentIcon = itemView.findViewById(R.id.iv_home_video_comment);
            tagLayout = itemView.findViewById(R.id.fl_home_video_tag);
            wonderfulCommentView = itemView.findViewById(R.id.wonderful_comment);
            playCountLayout = itemView.findViewById(R.id.ll_video_play_count);
            playCountView = itemView.findViewById(R.id.tv_video_play_count);
            updateCountView = itemView.findViewById(R.id.update_count_tv);
            animeTagView = itemView.findViewById(R.id.anime_tag_tv);
            likeLayout = itemView.findViewById(R.id.ll_home_video_like);
        }
    }

    /**
     * Row actions reported to the page. onMoreClick and onRoomClick are not called from row
     * binding: onRoomClick comes only from the room span, and onMoreClick is never called here.
     */
    public interface HomeVideoListener {

        void onCommentClick(int pos, TimelineItemResp resp);

        void onTitleClick(int pos, TimelineItemResp resp);

        void onMoreClick();

        /**
         * 点赞
         * @param isLiked 是否点赞
         * @param id 视频id
         * @param pos 条目下标
         */
        void onLikeClick(int isLiked, long id, int pos);

        void onUserClick(long uid);

        void onRoomClick(long roomId);

        void onVideoClick(long id, int pos, StandardGSYVideoPlayer player);

        void onShareClick(long id, long uid, final DataHomeVideoContent dataHomeFeedInfoContent);
    }

    /**
     * Literal 2, which matches HEADER_COUNT.
     */
    @Override
    public int getHeaderCount() {
        return 2;
    }


    /**
     * Layout resource ids double as view types, so position 0 reports the header layout and every
     * other position the video layout.
     */
    @Override
    public int getItemViewType(int position) {
        //第一个用头布局
        if (position == 0) {
            return HEADER_LAYOUT_ID;
        }
        //视频布局
        return VIDEO_LAYOUT_ID;
    }

    /**
     * A null argument is ignored and leaves the current rows; a non-null one replaces all rows and
     * redraws them.
     */
    public void replaceVideos(List<TimelineItemResp> videos) {
        if (videos != null) {
            videoList.clear();
            videoList.addAll(videos);
            notifyDataSetChanged();
        }
    }

    /**
     * Same replacement without any notify, so the RecyclerView keeps its old rows until something
     * else redraws it.
     */
    public void replaceVideosQuietly(List<TimelineItemResp> videos) {
        if (videos != null) {
            videoList.clear();
            videoList.addAll(videos);
        }
    }

    /**
     * Sends pos as both index and payload; the payload bind starts playback only when the two
     * match.
     */
    public void refreshAutoPlay(int pos) {
        if (pos < 0 || pos >= getItemCount()) {
            return;
        }

        notifyItemChanged(pos, pos);
    }

    /**
     * 更新点赞数据
     * @param isLiked 是否点赞
     * @param pos 条目下标
     * @param likeCount 点赞次数
     */
    public void updateLikeState(boolean isLiked, int pos, int likeCount) {
        // A zero likeCount from the caller means "not supplied": the stored count is adjusted by
        // one instead, e.g. 5 goes to 6 on like or to 4 on unlike.
        if (pos < 0 || pos >= getItemCount()) {
            return;
        }

        TimelineItemResp item = videoList.get(pos);
        DataHomeVideoContent content = item.getVideoResp();
        if (content == null) {
            return;
        }
        content.setIsLiked(isLiked ? 1 : 0);
        if (likeCount == 0) {
            // The long count is narrowed to int before adjusting.
            likeCount = (int) content.getLikeCount();
            if (isLiked) {
                likeCount++;
            }else {
                likeCount--;
            }
        }
        content.setLikeCount(likeCount);

        // The Boolean payload makes the payload bind refresh only the like and count views.
        notifyItemChanged(pos, true);
    }

    /**
     * Replaces the stored comment count and redraws the counts of that row. Positions outside the
     * list are ignored.
     */
    public void updateCommentCount(int pos, int count) {
        if (pos < 0 || pos >= getItemCount()) {
            return;
        }

        if (videoList == null || videoList.size() <= 0) {
            return;
        }

        TimelineItemResp item = videoList.get(pos);
        DataHomeVideoContent post = item.getVideoResp();

        if (post == null) {
            return;
        }

        post.setCommentCount(count);

        notifyItemChanged(pos, true);
    }

    /**
     * Replaces the stored play count and redraws the counts of that row with a Boolean payload.
     */
    public void updatePlayCount(int pos, int count) {
        if (pos < 0 || pos >= getItemCount()) {
            return;
        }

        if (videoList == null || videoList.size() <= 0) {
            return;
        }

        TimelineItemResp item = videoList.get(pos);
        DataHomeVideoContent post = item.getVideoResp();

        if (post == null) {
            return;
        }

        post.setPlayCount(count);

        notifyItemChanged(pos, true);
    }

    /** 更新视频打赏数据 */
    public void updateVideoTip(int pos, int tipLevel, long diamond) {
        // Stores the tip level and diamond total in the item. No notify is sent, so the row shows
        // the new values only when it is next bound.
        if (pos < 0 || pos >= getItemCount()) {
            return;
        }

        if (videoList == null || videoList.size() <= 0) {
            return;
        }

        TimelineItemResp item = videoList.get(pos);
        DataHomeVideoContent post = item.getVideoResp();

        if (post == null) {
            return;
        }

        post.setVideoTipLevel(tipLevel);
        post.setVideoTotalTipDiamond(diamond);

    }

    /**
     * Looks up the bound holder at an adapter position and reports whether the rectangle built
     * from its video container's screen location and size lies inside visibleRect. A holder that
     * is not laid out returns false.
     */
    public boolean isItemFullyVisible(int adapterPosition) {
        // Header positions and anything past the list return false. For N items, the accepted
        // range is HEADER_COUNT to N + HEADER_COUNT - 1.
        if (adapterPosition < HEADER_COUNT || adapterPosition >= getItemCount() + HEADER_COUNT) {
            return false;
        }
        // The range check leaves only video rows, so this cast assumes the holder found here is a
        // HomeVideoViewHolder.
        HomeVideoViewHolder viewHolder = (HomeVideoViewHolder) recyclerView.findViewHolderForAdapterPosition(adapterPosition);
        if (viewHolder == null || viewHolder.videoContainer == null) {
            return false;
        }
        Rect rect = new Rect();
        int[] clickLocs = new int[2];
        viewHolder.videoContainer.getLocationOnScreen(clickLocs);
        int height = viewHolder.videoContainer.getHeight();
        int width = viewHolder.videoContainer.getWidth();
        rect.set(clickLocs[0], clickLocs[0] + clickLocs[1], width, clickLocs[1] + height);
        // Rect.contains is true only when the built rectangle fits inside visibleRect on all four
        // sides.
        return visibleRect.contains(rect);
    }

    /**
     * Same check as isItemFullyVisible, except the rectangle's bottom uses half the container
     * height.
     */
    public boolean isItemHalfVisible(int adapterPosition) {
        if (adapterPosition < HEADER_COUNT || adapterPosition >= getItemCount() + HEADER_COUNT) {
            return false;
        }
        HomeVideoViewHolder viewHolder = (HomeVideoViewHolder) recyclerView.findViewHolderForAdapterPosition(adapterPosition);
        if (viewHolder == null || viewHolder.videoContainer == null) {
            return false;
        }
        Rect rect = new Rect();
        int[] clickLocs = new int[2];
        viewHolder.videoContainer.getLocationOnScreen(clickLocs);
        int height = viewHolder.videoContainer.getHeight();
        int width = viewHolder.videoContainer.getWidth();
        // Half of the height is used, so a 600px container only needs its top 300px to fall in the
        // band.
        rect.set(clickLocs[0], clickLocs[0] + clickLocs[1], width, clickLocs[1] + height / 2);
        return visibleRect.contains(rect);
    }

    /**
     * Inserts at the top and redraws the whole list rather than notifying a single insertion.
     */
    public void addVideo(TimelineItemResp videoModel) {
        videoList.add(0, videoModel);
        notifyDataSetChanged();
    }

    /**
     * Builds a probe item holding only the id and removes the first element equal to it. Whether
     * anything is removed depends on how TimelineItemResp defines equality. The list is redrawn
     * either way.
     */
    public void removeVideo(long id) {
        TimelineItemResp timelineItemResp = new TimelineItemResp();
        DataHomeVideoContent dataHomeVideoContent = new DataHomeVideoContent();
        dataHomeVideoContent.setId(id);
        timelineItemResp.setVideoResp(dataHomeVideoContent);
        videoList.remove(timelineItemResp);
        notifyDataSetChanged();
    }

    /**
     * Fired from the room span. It reads the room id that onBindViewHolder stored as a tag on the
     * source line and ignores the tap unless that tag is a Long.
     */
    private View.OnClickListener roomClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                Object tag = v.getTag(R.id.video_from_room);
                if (tag != null && tag instanceof Long) {
                    long roomId = (long) tag;
                    listener.onRoomClick(roomId);
                }
            }
        }
    };
    /**
     * Same pattern for the user span, reading the user id tag and reporting it through
     * onUserClick.
     */
    private View.OnClickListener userClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                Object tag = v.getTag(R.id.video_from_user);
                if (tag != null && tag instanceof Long) {
                    long userId = (long) tag;
                    listener.onUserClick(userId);
                }
            }
        }
    };
}
