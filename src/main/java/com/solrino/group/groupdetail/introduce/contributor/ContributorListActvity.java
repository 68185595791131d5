/*
 * Shows a ranked user list for one group as one of three boards (contributor, coser, talent),
 * chosen by an intent extra. start() packs the board type, title and tag id; setupViews reads them
 * back, builds the header and its title, and gives the adapter this screen's click listener.
 * onRefresh hands off to ContributorPresenter. showContributors fills the "my contribution"
 * header, keeps the rule URL, and then replaces or appends list rows depending on the presenter's
 * page. Row and content clicks open user, live, video, novel or comment screens, and FollowEvent
 * messages update the followed flag of the matching row.
 */
package com.solrino.group.groupdetail.introduce.contributor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.analytics.page.UxaPageProvider;
import com.solrino.base.Presenter;
import com.solrino.base.RefreshView;
import com.solrino.base.bean.data.ChaptersBean;
import com.solrino.base.bean.data.DataAudioResp;
import com.solrino.base.bean.data.DataImgTxtResp;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.event.FollowEvent;
import com.solrino.base.log.AppLog;
import com.solrino.base.mvp.BaseListMVPActivity;
import com.solrino.base.mvp.FooterRecyclerAdapter;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.PageRouter;
import com.solrino.base.view.AvatarImageView;
import com.solrino.group.R;
import com.solrino.group.comment.CommentActivity;
import com.solrino.group.network.data.ContributorRespDetailInfo;
import com.solrino.group.network.data.ContributorRespDetailInfoList;
import com.solrino.gsylibrarysource.transition.VideoTransitionController;
import com.solrino.gsylibrarysource.video.videolist.player.VideoListPlayerManager;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.view.TitleBar;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * this page is used to display the group contributor list
 */

public class ContributorListActvity extends BaseListMVPActivity
                                                          implements ContributorView {

    private static final String TAG = "ContributorListActvity";

    /**
     * Sent as the page id when entering a live room or opening novel detail, and returned by the
     * adapter as the follow request page.
     */
    public static final String PAGE_ID = "Android_ContributorListActvity";

    /**
     * 贡献列表类型 1：贡献榜 2：cos榜 3：达人榜 默认是贡献榜
     */
    public static final String CONTRIBUTION_TYPE_KEY = "contribution_type";
    public static final String INTENT_KEY_TITLE = "intent_key_title";
    /**
     * Values of the CONTRIBUTION_TYPE_KEY extra; they choose the header title, whether the
     * my-contribution row is hidden at setup, the video detail type code and the page id.
     */
    public static final int TYPE_CONTRIBUTOR = 1;
    public static final int TYPE_COSER = 2;
    public static final int TYPE_TALENT = 3;

    /**
     * Starts as TYPE_CONTRIBUTOR and is replaced from the intent in loadArguments during
     * setupViews.
     */
    private int contributionType = TYPE_CONTRIBUTOR;

    /**
     * Read from the literal "tag_id" extra (0 when absent) and returned by getGroupId.
     */
    private int tagId;
    private String title;
    /**
     * Stays null until a response carries a non-empty rule URL; the title bar's right button opens
     * whatever value it holds at click time.
     */
    private String rulePageUrl;

    private TitleBar titleBar;
    private AvatarImageView avatarView;
    private TextView rankView;
    private TextView expValueView;
    private RelativeLayout myContributionLayout;

    /**
     * The returned adapter must be a ContributorListAdapter, because setupViews, showContributors,
     * the click handlers and the follow handler all cast getAdapter() to that type.
     */
    @Override
    protected FooterRecyclerAdapter createAdapter() {
        return initViews();
    }

    @Override
    protected Presenter createPresenter() {
        return createContributorPresenter();
    }

    /**
     * The tag id goes under the literal key "tag_id", which loadArguments must read with the same
     * string. When the caller is a UxaPageProvider, its page id is added as "key_source_page".
     */
    public static final void start(Context context, int contributionType, int tagId, String title) {
        Intent intent = new Intent();
        intent.setClass(context, ContributorListActvity.class);
        intent.putExtra(CONTRIBUTION_TYPE_KEY, contributionType);
        intent.putExtra(INTENT_KEY_TITLE, title);
        intent.putExtra("tag_id",tagId);

        if (context instanceof UxaPageProvider) {
            intent.putExtra("key_source_page", ((UxaPageProvider) context).getUxaPageId());
        }
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    /**
     * Requires getExtras to return a bundle. Missing keys fall back to TYPE_CONTRIBUTOR, 0 and
     * null.
     */
    private void loadArguments() {
        Bundle bundle = getExtras();
        this.contributionType = bundle.getInt(CONTRIBUTION_TYPE_KEY, TYPE_CONTRIBUTOR);
        this.tagId = bundle.getInt("tag_id",0);
        this.title = bundle.getString(INTENT_KEY_TITLE);

    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // Arguments must be loaded before initHeader, because the header title and the
        // my-contribution visibility depend on contributionType and title.
        loadArguments();
        initHeader();
        // The empty bottom view is 20 raw pixels high, since FrameLayout.LayoutParams takes pixels
        // and not dp.
        View bottomView = new View(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 20);
        setBottomView(bottomView, layoutParams);
        ((ContributorListAdapter) getAdapter()).setItemClickListener(itemClickListener);
    }

    /**
     * Inflates the header and sets its title. The contributor and coser boards format a non-empty
     * passed title into a string resource, and otherwise use a fixed title. Talent and unknown
     * types always use a fixed title. Every board except the contributor board hides the
     * my-contribution row here, though showContributors can show it again later.
     */
    private void initHeader() {
        View headerView = LayoutInflater.from(this)
                .inflate(R.layout.group_layout_contribution_list_header, null, false);
        titleBar = headerView.findViewById(R.id.title_bar);
        avatarView = headerView.findViewById(R.id.iv_header);
        rankView = headerView.findViewById(R.id.tv_rank);
        expValueView = headerView.findViewById(R.id.tv_contributor_exp_value);
        myContributionLayout = headerView.findViewById(R.id.rl_my_contribution);
        // For example, type 2 with title "X" formats "X" into group_coser_list_title and hides the
        // my-contribution row. Type 5 falls to default, which uses the weekly contributor title.
        switch (contributionType) {
            case TYPE_CONTRIBUTOR:
                if (!TextUtils.isEmpty(title)) {
                    titleBar.titleView.setText(
                            String.format(getResources().getString(R.string.group_contributor_list_title), title));
                } else {
                    titleBar.titleView.setText(R.string.group_contribute_week_list);
                }
                break;
            case TYPE_COSER:
                if (!TextUtils.isEmpty(title)) {
                    titleBar.titleView.setText(
                            String.format(getResources().getString(R.string.group_coser_list_title), title));
                } else {
                    titleBar.titleView.setText(R.string.group_cos_list_title);
                }

                myContributionLayout.setVisibility(View.GONE);
                break;
            case TYPE_TALENT:
                titleBar.titleView.setText(R.string.group_talent_list_title);
                myContributionLayout.setVisibility(View.GONE);
                break;
            default:
                titleBar.titleView.setText(R.string.group_contribute_week_list);
                myContributionLayout.setVisibility(View.GONE);
                break;
        }
        // The rule button is shown for every board; until a response supplies a URL, rulePageUrl
        // is still null when it is passed to PageRouter.
        titleBar.rightView.setText(R.string.group_contributor_rule_text);
        titleBar.rightView.setVisibility(View.VISIBLE);
        titleBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageRouter.openPage(ContributorListActvity.this, rulePageUrl);
            }
        });
        addTopView(headerView);
    }

    protected ContributorListAdapter initViews() {
        return new ContributorListAdapter();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    /**
     * Overridable factory; onRefresh and showContributors cast the presenter to
     * ContributorPresenter, so any override must return that type.
     */
    protected ContributorPresenter createContributorPresenter() {
        return new ContributorPresenter();
    }

    @Override
    protected RefreshView createView() {
        return this;
    }

    /**
     * Hands off to ContributorPresenter.refresh; showContributors later reads the same presenter's
     * page number to decide between replace and append.
     */
    @Override
    public void onRefresh() {
        ((ContributorPresenter) getPresenter()).refresh();
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Renders one response. The presenter's current page decides the outcome: page 1 replaces the
     * adapter data and later pages append to it. Header and rule URL are updated first, before the
     * list.
     */
    @Override
    public void showContributors(ContributorRespDetailInfoList respInfoList) {
        onLoadFinished();
        // A null response on page 1 clears the list. On any later page it returns and leaves the
        // list as it was.
        int page = ((ContributorPresenter) getPresenter()).getPage();
        //no data returned by server
        if (respInfoList == null) {
            //if it is required to load first page, set view to empty
            if (page == 1) {
                ((ContributorListAdapter) getAdapter()).clearData();
                setHasMore(true);
            }
            return;
        }
        // For any board type, the my-contribution row is shown whenever the response carries a
        // user entry and hidden otherwise.
        if (respInfoList.getUserResp() != null) {
            myContributionLayout.setVisibility(View.VISIBLE);
            avatarView.setData(respInfoList.getUserResp());
            // The rank is colored with color_FF8383 through DensityUtils.colorText, and the exp
            // value is formatted by NumberFormatUtils.
            rankView.setText(DensityUtils.colorText(respInfoList.getRank(),getResources().getColor(R.color.color_FF8383)));
            expValueView.setText(NumberFormatUtils.formatNumber(respInfoList.getExp()));
        } else {
            myContributionLayout.setVisibility(View.GONE);
        }
        String rulePageUrl = respInfoList.getRulePageUrl();
        // A missing or empty URL keeps the previous value, so the rule button keeps its last known
        // target.
        if (!TextUtils.isEmpty(rulePageUrl)) {
            this.rulePageUrl = rulePageUrl;
        }
        List<ContributorRespDetailInfo> data = respInfoList.getList();
        //check if the list is empty, load empty view if so
        if (data == null || data.isEmpty()) {
            setRefreshing(false);
            if (page == 1) {
                ((ContributorListAdapter) getAdapter()).clearData();
                setHasMore(true);
                return;
            }
        } else {
            setRefreshing(true);
        }
        setHasMore(false);
        //first page replaces the data, later pages append to it
        if (((ContributorPresenter) getPresenter()).getPage() == 1) {
            ((ContributorListAdapter) getAdapter()).setData(data);
        } else {
            ((ContributorListAdapter) getAdapter()).addData(data);
        }
        setRefreshing(false);
    }


    /**
     * Set on the adapter in setupViews; the adapter uses it for row taps and also hands it to each
     * row's production adapter. Each content handler opens a screen that depends on the content
     * kind.
     */
    private ContributorListActvity.ItemClickListener itemClickListener = new ContributorListActvity.ItemClickListener() {
        @Override
        public void onAvatarClick(View view, DataLogin userBean) {
            // Taps on a row whose user is null do nothing.
            if (userBean != null) {
                ServiceLocator.getInstance()
                        .getConfigService()
                        .openUserPage(ContributorListActvity.this, userBean.getId());
            }
        }

        @Override
        public void onLiveItemClick(View view, int index, TimelineItemResp mDada) {
            // A missing item or a missing room each log a marker and return without navigating.
            if (mDada == null) {
                AppLog.logLiveCommon(TAG, "onLiveItemClick111");
                return;
            }
            DataLiveRoomInfo dataLivingRoom = mDada.getRoomResp();
            if (dataLivingRoom == null) {
                AppLog.logLiveCommon(TAG, "onLiveItemClick222");
                return;
            }
            ServiceLocator.getInstance().getLiveModuleService().enterLiveRoom(
                    ContributorListActvity.this, ContributorListActvity.PAGE_ID,
                    dataLivingRoom.getRoomId(), 17004L);

        }

        @Override
        public void onVideoItemClick(View view, int index, TimelineItemResp mDada) {
            if (mDada == null) {
                AppLog.logLiveCommon(TAG, "onVideoItemClick111");
                return;
            }
            if (mDada.getVideoResp() == null) {
                AppLog.logLiveCommon(TAG, "onVideoItemClick2222");
                return;
            }

            try {
                // Looks up the outer row by index in the adapter data and copies its dynamic list.
                // An index out of range or a null list throws here, and the catch below absorbs
                // it, so no video opens.
                List<TimelineItemResp> dataList = ((ContributorListAdapter) getAdapter()).getData().get(index).getDynamic();
                List<TimelineItemResp> data = new ArrayList<>(dataList);
                List<TimelineItemResp> list = new ArrayList<>();
                for (int i = 0; i < data.size(); i++) {
                    TimelineItemResp dataRespItem = data.get(i);
                    if (dataRespItem != null && dataRespItem.getItemType() == 12) {
                        list.add(dataRespItem);
                        int compareResult = Long.compare(dataRespItem.getVideoResId(), mDada.getVideoResId());
                    }
                }

                VideoTransitionController.getInstance().setSourcePlayer(null);
                VideoListPlayerManager.getInstance().setCurrentPlayer(null, 0);
                // userId stays 0 when the item has no child user.
                long userId = 0;
                DataLogin userRespFromChild = mDada.getUserRespFromChild();
                if (null != userRespFromChild) {
                    userId = userRespFromChild.getId();
                }
                // The type code follows the board: contributor 17, coser 18, talent 19, and any
                // other value keeps 17. For example, contributionType 3 sends 19.
                int type = 17;
                if (contributionType == TYPE_CONTRIBUTOR) {
                    type = 17;
                } else if (contributionType == TYPE_COSER) {
                    type = 18;
                } else if (contributionType == TYPE_TALENT) {
                    type = 19;
                }
                ServiceLocator.getInstance().getExtraService()
                                .openVideoDetail(ContributorListActvity.this , mDada, type,
                                        userId);
            } catch (Exception e) {
                // Any exception in the block is printed and swallowed, and no screen is opened.
                e.printStackTrace();
            }
            }

        @Override
        public void onNovelItemClick(View view, int index, TimelineItemResp mDada) {
            if (mDada == null) {
                AppLog.logLiveCommon(TAG, "onNovelItemClick111");
                return;
            }
            DataNovelDetailWithUserInfo mNovelData = null;
            // Novel data comes from novelResp for item type 8, or from the chapter's novel for
            // type 23. Any other type, or a missing chapter, leaves it null and the method returns
            // after logging.
            if (mDada.getItemType() == 8) {
                mNovelData = mDada.getNovelResp();
            } else if (mDada.getItemType() == 23) {
                ChaptersBean chaptersBean = mDada.getChapterResp();
                if (chaptersBean != null) {
                    long chapterId = chaptersBean.getChapterId();
                    mNovelData = chaptersBean.getNovelResp();
                }
            }
            if (mNovelData == null) {
                AppLog.logLiveCommon(TAG, "onNovelItemClick222");
                return;
            }

            // A novel of type 2 with a non-empty jump URL opens that URL. All other novels open
            // the novel detail screen with PAGE_ID.
            if (mNovelData.getNovelType() == 2 &&
                    !TextUtils.isEmpty(mNovelData.getActivityJumpUrl())) {
                PageRouter.openPage(ContributorListActvity.this, mNovelData.getActivityJumpUrl());
            } else if (mNovelData != null) {
                ServiceLocator.getInstance().getExtraService()
                        .openNovelDetail(ContributorListActvity.this, PAGE_ID, mNovelData);
            }
        }

        @Override
        public void onImageTextItemClick(View view, int index, TimelineItemResp mDada) {
            // Opens the comment screen with the image-text id in several id arguments and as
            // "extraId" in the bundle. Nothing happens when the item has no image-text data.
            DataImgTxtResp mImgTxtData = mDada.getImgTxtResp();
            if (mImgTxtData != null) {
                Bundle bundle = new Bundle();
                bundle.putLong("extraId", mImgTxtData.getId());
                CommentActivity.start(ContributorListActvity.this, 10,
                        mImgTxtData.getUid(), mImgTxtData.getId(), mDada.getItemType(), mImgTxtData.getId(),
                        mDada.getItemType(), 1,
                        getString(R.string.tv_image_detail_title),
                        140,
                        bundle
                );
            }
        }

        @Override
        public void onAudioItemClick(View view, int index, TimelineItemResp mDada) {
            // Works the same way as the image-text handler, except that the first code is 9
            // instead of 10 and the data comes from the audio response. It also reuses the image
            // detail title string.
            DataAudioResp mDataAudioResp = mDada.getAudioResp();
            if (mDataAudioResp != null) {
                Bundle bundle = new Bundle();
                bundle.putLong("extraId", mDataAudioResp.getId());
                CommentActivity.start(ContributorListActvity.this, 9,
                        mDataAudioResp.getUid(), mDataAudioResp.getId(), mDada.getItemType(), mDataAudioResp.getId(),
                        mDada.getItemType(), 1,
                        getString(R.string.tv_image_detail_title),
                        140,
                        bundle);
            }
        }
    };

    /**
     * The adapter sends row taps to onAvatarClick and passes the whole listener on to
     * ContributorProductionAdapter. The video handler treats index as a row position in
     * ContributorListAdapter.
     */
    interface ItemClickListener {

        void onAvatarClick(View view, DataLogin userBean);

        void onLiveItemClick(View view, int index, TimelineItemResp mDada);

        void onVideoItemClick(View view, int index, TimelineItemResp mDada);

        /**
         * 小说 点击
         */
        void onNovelItemClick(View view, int index, TimelineItemResp mDada);

        /**
         * 图文 点击
         */
        void onImageTextItemClick(View view, int index, TimelineItemResp mDada);

        /**
         * 音频 点击
         */
        void onAudioItemClick(View view, int index, TimelineItemResp mDada);
    }


    /**
     * Returns the tag id read from the intent.
     */
    @Override
    public int getGroupId() {
        return tagId;
    }

    @Override
    public int getAnchorId() {
        return contributionType;
    }

    /**
     * 关注事件处理
     *
     * @param followEvent 关注相关事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FollowEvent followEvent) {
        // Ignores null events, and also events that arrive after the activity is destroyed.
        if (followEvent == null) {
            return;
        }
        try {
            if (isDestoryed()) {
                return;
            }
            // A linear scan finds the first row whose user id equals the event's user id; only
            // that first match is updated.
            int index = -1;
            int dataCount = ((ContributorListAdapter) getAdapter()).getItemCount();
            for (int i = 0; i < dataCount; i++) {
                ContributorRespDetailInfo data = ((ContributorListAdapter) getAdapter()).getItem(i);
                if (null != data && null != data.getUserResp() && data.getUserResp().getId() == followEvent.getUserId()) {
                    index = i;
                    break;
                }
            }
            if (0 > index) {
                return;
            }

            // Updates the model's followed flag, then notifies only that row with payload true, so
            // the row rebinds without a full list refresh.
            ContributorRespDetailInfo data = ((ContributorListAdapter) getAdapter()).getItem(index);
            if (null != data && null != data.getUserResp()) {
                data.getUserResp().setFollowed(followEvent.isFollowed());
            }
            ((ContributorListAdapter) getAdapter()).notifyItemChanged(index, true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The contributor board maps to "rank_group_contributor" and the talent board to
     * "rank_talent". The coser board and any other type return null.
     */
    @Override
    public String getCurrentPageId() {
        if (contributionType == 1){
            return "rank_group_contributor";
        }
        if (contributionType == 3){
            return "rank_talent";
        }
        return null;
    }
}
