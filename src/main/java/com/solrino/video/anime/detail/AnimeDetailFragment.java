/*
 * Shows one anime's detail page. It reads the anime id, title and entry source from the arguments,
 * builds a title bar, an info header, an author row and a vertical video list, and then asks
 * AnimeDetailPresenter for the data. The presenter answers through the AnimeDetailView methods,
 * and the adapter reports taps through AnimeVideoAdapter.AnimeVideoListener. The animeInfo field
 * holds the id that refresh and load-more send, so arguments must be read before the first
 * request; showAnimeInfo later swaps in the server copy. Share results and follow changes arrive
 * as EventBus events on the main thread, and the share flow keeps the file name and size in fields
 * for a later download event.
 */
package com.solrino.video.anime.detail;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.bean.data.DataAnimeInfo;
import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.data.DataLocalBlackScene;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.event.FollowEvent;
import com.solrino.base.status.ResultStatus;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.mvp.BaseMvpFragment;
import com.solrino.base.utils.StringUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.base.view.UserInfoCombineLayout;
import com.solrino.base.view.UxinSimpleCoordinatorLayout;
import com.solrino.base.view.follow.AttentionButton;
import com.solrino.gsylibrarysource.transition.VideoTransitionController;
import com.solrino.gsylibrarysource.video.videolist.player.VideoListPlayerManager;
import com.solrino.library.utils.network.NetworkUtil;
import com.solrino.library.view.ActionSheetDialog;
import com.solrino.library.view.TitleBar;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.video.BlackFeedActivityForSingle;
import com.solrino.video.R;
import com.solrino.video.anime.view.AnimeDetailInfoLayout;
import com.solrino.video.util.VideoDownloadHelper;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xrecyclerview.XRecyclerView;

/**
 * 动漫详情页
 *
 */
public class AnimeDetailFragment extends BaseMvpFragment
        implements AnimeVideoAdapter.AnimeVideoListener, AnimeDetailView {

    /**
     * Sent as the request page with every presenter API call and follow callback; getPageName
     * returns the class's simple name instead.
     */
    public static final String PAGE_NAME = "Android_AnimeDetailFragment";

    private static final String TAG = "AnimeDetailFragment";

    /**
     * Entry source passed to the adapter, which shows a row's more icon only for FROM_PRIMARY when
     * operations are enabled.
     */
    public static final int FROM_PRIMARY = 1;

    public static final int FROM_SECONDARY = 2;

    public static final String ARG_FROM = "from";

    private int from;

    public static final String ARG_ANIME_NAME = "anime_name";

    public static final String ARG_ANIME_ID = "anime_id";

    /**
     * Starts as an empty object, so getTitle and getId can be called before arguments or server
     * data arrive.
     */
    private DataAnimeInfo animeInfo = new DataAnimeInfo();

    private View rootView;

    private TitleBar titleBar;

    private UxinSimpleCoordinatorLayout coordinatorLayout;

    private AnimeDetailInfoLayout detailInfoLayout;

    private UserInfoCombineLayout authorInfoLayout;

    private XRecyclerView videoListView;

    private AnimeVideoAdapter adapter;

    private LinearLayout emptyView;

    // 标识当前是否显示“加载更多”試圖
    private boolean loadingMore;

    public AnimeDetailFragment() {
    }

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    protected AnimeDetailPresenter newPresenter() {
        return new AnimeDetailPresenter();
    }

    @Override
    protected boolean isBindEventBus() {
        return true;
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.video_fragment_anime_detail, container, false);
        // Arguments are read before the views are built because initTitleBar shows the passed
        // title and initVideoList hands from to the adapter; loadAnimeDetail then sends the id
        // that was read.
        readArguments();
        initViews();
        loadAnimeDetail();
        return rootView;
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    private void readArguments() {
        Bundle args = getArguments();
        if (args == null) {
            return;
        }

        // A missing key gives FROM_SECONDARY; when there is no bundle at all, from stays 0 and
        // matches neither constant.
        from = args.getInt(ARG_FROM, FROM_SECONDARY);

        String name = args.getString(ARG_ANIME_NAME);
        // Bundle.getLong returns 0 for a missing key, so the first refresh is then sent with id 0.
        long id = args.getLong(ARG_ANIME_ID);
        animeInfo.setTitle(name);
        animeInfo.setId(id);
    }

    private void initViews() {
        initTitleBar();
        initCoordinatorLayout();
    }

    private void initTitleBar() {
        titleBar = (TitleBar) rootView.findViewById(R.id.tb_base_list_title_bar);
        // The title is set only when it is non-empty; otherwise the bar keeps its layout text
        // until showAnimeInfo sets the server title.
        if (!TextUtils.isEmpty(animeInfo.getTitle())) {
            titleBar.setTiteTextView(animeInfo.getTitle());
        }
    }

    private void initCoordinatorLayout() {
        coordinatorLayout =
                (UxinSimpleCoordinatorLayout) rootView.findViewById(R.id.animeDetailCoordinatorLayout);
        // Pull-to-refresh is off on both the coordinator and the list, so scrolling to the bottom
        // is the only gesture that loads data.
        coordinatorLayout.setPullRefreshEnable(false);
        initHeadViews();
        initVideoList();
        initEmptyView();
    }

    private void initHeadViews() {
        View headLayout = rootView.findViewById(R.id.headLayout);
        detailInfoLayout = (AnimeDetailInfoLayout) headLayout.findViewById(R.id.animeDetailInfoHead);
        authorInfoLayout = (UserInfoCombineLayout) headLayout.findViewById(R.id.author_info_layout);
    }

    private void initVideoList() {
        videoListView = (XRecyclerView) rootView.findViewById(R.id.xrv_anime_video_list);
        videoListView.setPullRefreshEnabled(false);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        videoListView.setLayoutManager(mLayoutManager);
        adapter = new AnimeVideoAdapter();
        videoListView.setAdapter(adapter);

        // The fragment receives row and more-icon taps; from must already hold the argument value
        // here.
        adapter.setListener(this);
        adapter.setFromType(from);

        videoListView.setPullRefreshEnabled(false);
        // The listener's p_ override starts loadMore; its a override does nothing.
        videoListView.setLoadingListener(new XRecyclerView.c_2() {
            @Override
            public void p_() {
                loadMore();
            }

            @Override
            public void a() {
            }
        });
    }

    private void initEmptyView() {
        emptyView = (LinearLayout) rootView.findViewById(R.id.empty_view);
    }

    @Override
    public String getPageName() {
        return AnimeDetailFragment.class.getSimpleName();
    }

    /**
     * The presenter's refresh resets its page to 1 and requests both the anime info and the first
     * video page.
     */
    private void loadAnimeDetail() {
        ((AnimeDetailPresenter) getPresenter()).refresh(animeInfo.getId());
    }

    @Override
    public void loadMore() {
        // The flag is set before the request so that finishLoadMore, which the presenter calls
        // after every completed list response, acts only for loads started here and not for
        // refreshes.
        loadingMore = true;
        ((AnimeDetailPresenter) getPresenter()).loadMore(animeInfo.getId());
    }

    @Override
    public void disableLoadMore() {
        // Called by the presenter when a list response is missing, unsuccessful or failed; nothing
        // in this class turns load-more back on, not even refresh.
        videoListView.setLoadingMoreEnabledForBugfix(false);
    }

    @Override
    public void finishLoadMore() {
        if (loadingMore) {
            videoListView.a();
            loadingMore = false;
        }
    }

    @Override
    public void showAnimeInfo(DataAnimeInfo animeInfo) {
        if (animeInfo == null) {
            return;
        }

        // Replacing the placeholder means later refresh and loadMore calls use the server's id,
        // and follow events are matched against this object's author.
        this.animeInfo = animeInfo;

        String title = animeInfo.getTitle();
        titleBar.setTiteTextView(title);
        detailInfoLayout.setAnimeInfo(animeInfo);

        final DataLogin userResp = animeInfo.getUserResp();
        if (userResp == null) {
            return;
        }
        // The callback writes the new follow state into userResp only when the change succeeded,
        // so a failed toggle leaves the stored flag unchanged.
        authorInfoLayout.bindUser(userResp, new AttentionButton.FollowCallback() {
            @Override
            public void onFollowSuccess(boolean isFollowed) {
            }

            @Override
            public void onFollowChanged(boolean isFollowed, boolean success) {
                if (success) {
                    userResp.setFollowed(isFollowed);
                }
            }

            @Override
            public String getRequestPage() {
                return PAGE_NAME;
            }
        });
        // The fan count is hidden. The follow button is shown only when the author is not the
        // signed-in user and is not yet followed; for the user's own page its visibility is left
        // as it was.
        authorInfoLayout.setFansVisible(false);
        if (!StringUtils.isCurrentUser(userResp.getUid())) {
            authorInfoLayout.setAttentionVisible(!userResp.isFollowed());
        }
    }

    @Override
    public void showVideoList(List<TimelineItemResp> dataList) {
        // The presenter passes its whole accumulated list, so this branch shows the empty view
        // only when no page has delivered rows.
        if (dataList == null || dataList.isEmpty()) {
            setEmptyVisible(true);
        } else {
            // Ownership is judged from the first row only. For example, if the account uid is 42
            // and the first row's author uid is 42, operations are enabled for every row.
            long uid = dataList.get(0).getVideoResp().getUserResp().getUid();
            //当前用户是否是视频所有者
            boolean isCurrentUser =
                    ServiceLocator.getInstance().getAccountService().getUid() == uid;
            boolean isOperateEnabled = isCurrentUser;
            adapter.setOperateEnabled(isOperateEnabled);
            adapter.setData(dataList);
            setEmptyVisible(false);
        }
    }

    private void setEmptyVisible(boolean emptyVisible) {
        if (emptyVisible) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void refresh() {
        ((AnimeDetailPresenter) getPresenter()).refresh(animeInfo.getId());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDataEmpty() {
    }

    @Override
    public void onMoreClick(DataHomeVideoContent item, int position) {
        showMoreDialog(item);
    }

    @Override
    public void onItemClick(TimelineItemResp item, int position) {
        // Clears the shared transition source and the current list player before the full-screen
        // feed opens for the tapped item.
        VideoTransitionController.getInstance().setSourcePlayer(null);
        VideoListPlayerManager.getInstance().setCurrentPlayer(null, 0);

        // The feed is started with page 1 and scene 25, and the fixed value -99 is passed with the
        // item.
        DataLocalBlackScene dataLocalBlackScene = DataLocalBlackScene.Builder.with()
                .setPageNo(1)
                .setScene(25)
                .build();
        BlackFeedActivityForSingle.start(getContext(), item, -99, dataLocalBlackScene);
    }

    /**
     * Set by shareVideo and read by onShareResult when a type 4 result arrives; the two fields
     * hold the most recently shared video.
     */
    private String downloadFileName;

    private int fileSize;

    /**
     * The option handler switches on the clicked view's id and dismisses the sheet after either
     * choice; the cancel button only dismisses it.
     */
    private void showMoreDialog(final DataHomeVideoContent item) {
        final ActionSheetDialog dialog = new ActionSheetDialog(getContext());
        dialog.setItems(
                new String[]{
                        getContext().getString(R.string.video_share_video_text),
                        getContext().getString(R.string.video_delete_video_text)},
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // the item's id is its index in the array above
                        switch (v.getId()) {
                            case 0:
                                shareVideo(item);
                                break;
                            case 1:
                                showDeleteConfirm(item);
                                break;
                            default:
                                break;
                        }
                        dialog.dismiss();
                    }
                });
        dialog.setCancelButton(getString(R.string.common_cancel),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (dialog != null) dialog.dismiss();
                    }
                });
        // The window style is applied before showCancelable so the dialog opens with the menu
        // animation.
        setDialogStyle(dialog);
        dialog.showCancelable(true);
    }

    /**
     * Sets the menu animation on the dialog window and writes x 0 and y equal to the display
     * height into its layout params.
     */
    private void setDialogStyle(Dialog dialog) {
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.y = dialog.getContext().getResources().getDisplayMetrics().heightPixels;
    }

    public void shareVideo(DataHomeVideoContent videoContent) {
        // Without a connection only a toast appears; the file name and size are stored after the
        // share request has been sent.
        if (!NetworkUtil.isConnected(getContext())) {
            showToast(R.string.video_no_connect_network);
            return;
        }
        ((AnimeDetailPresenter) getPresenter()).shareVideo(videoContent);
        downloadFileName = videoContent.getDownLoadFileName();
        fileSize = videoContent.getSize();
    }

    private void showDeleteConfirm(final DataHomeVideoContent dataVideo) {
        // Confirming calls the presenter's deleteVideo with the video id; a successful response
        // makes the presenter call refresh, which reloads the info and page 1.
        CommonDialog deleteDialog = new CommonDialog(getContext());
        deleteDialog.hideTitle().setContent(getString(R.string.video_anime_delete_video_dialog_content))
                .setCancelText(getString(R.string.video_anime_delete_video_dialog_btn_cancel))
                .setConfirmText(getString(R.string.video_anime_delete_video_dialog_btn_confirm))
                .setConfirmClickListener(new CommonDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View view) {
                        //调接口删除视频
                        ((AnimeDetailPresenter) getPresenter()).deleteVideo(dataVideo.getId());
                    }
                })
                .show();
    }

    /**
     * Types 0, 1 and 2 show the success, fail and cancel toasts, and type 4 starts a download of
     * the result's extra. It uses this view's hashCode, the same value the presenter gives the
     * share service, together with the stored file name and size. Other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareResult(ResultStatus result) {
        switch (result.getType()) {
            case 0:
                showToastOnce(R.string.share_success);
                break;
            case 1:
                result.getException();
                showToastOnce(R.string.share_fail);
                break;
            case 2:
                showToastOnce(R.string.share_cancel);
                break;
            case 4:
                //显示下载
                new VideoDownloadHelper(getContext()).download(getUI().hashCode(), result.getExtra(), downloadFileName,
                        fileSize);
                break;
            default:
                break;

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FollowEvent event) {
        // When the event's user id equals the author's id, the stored follow flag is updated and
        // the author row is rebound so the button shows the new state.
        if (event == null) {
            return;
        }

        if (animeInfo != null) {
            DataLogin userResp = animeInfo.getUserResp();
            if (userResp != null && userResp.getId() == event.getUserId()) {
                boolean followed = event.isFollowed();
                userResp.setFollowed(followed);
                authorInfoLayout.bindUser(userResp, new AttentionButton.FollowCallback() {
                    @Override
                    public void onFollowSuccess(boolean isFollowed) {
                    }

                    @Override
                    public void onFollowChanged(boolean isFollowed, boolean success) {
                    }

                    @Override
                    public String getRequestPage() {
                        return PAGE_NAME;
                    }
                });
            }
        }
    }
}
