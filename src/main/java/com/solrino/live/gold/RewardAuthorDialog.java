/*
 * Shows a reward dialog for a content owner: a header with the owner's avatar, name,
 * identification and a two-color tip count, a three-column grid of priced goods, and a row of
 * supporters' avatars. The resource type given to the constructor picks the text, the event key
 * sent with every request, and which of three create-reward requests the feed button sends. A
 * submitting flag and a loading dialog allow one request at a time, and each reply goes through
 * handleResponse or onRewardFailed, which clear both and call the optional RewardCallback. A reply
 * with code 4002 also queries the balance and opens NoGoldDialog.
 */
package com.solrino.live.gold;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.R;
import com.solrino.base.bean.data.DataCreateAudioReward;
import com.solrino.base.bean.data.DataCreateVideoReward;
import com.solrino.base.bean.data.DataNovelFeed;
import com.solrino.base.bean.data.ResponseCreateAudioReward;
import com.solrino.base.bean.response.BaseResponse;
import com.solrino.base.bean.response.ResponseBalance;
import com.solrino.base.bean.response.ResponseCreateFeed;
import com.solrino.base.bean.response.ResponseCreateVideoReward;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.SpanUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.identify.UserIdentificationInfoLayout;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.network.ApiRequests;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.view.CircleImageView;
import com.solrino.library.view.LoadingDialog;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

public class RewardAuthorDialog extends Dialog implements View.OnClickListener {

    private AvatarImageView authorAvatar;
    private TextView authorName;
    private UserIdentificationInfoLayout identifyLayout;
    private RecyclerView feedList;
    private TextView feedButton;
    private View closeButton;
    private TextView feedCountText;
    private RelativeLayout feederListLayout;
    private LinearLayout container;
    private TextView descText;
    /**
     * Only forwarded to the supporter list screen; stays null unless setSourcePage is called.
     */
    private String sourcePage;
    /**
     * Compared against 8, 12 and 37 to choose text, event key and request; see bindData and
     * submitReward.
     */
    private int feedType;
    private DataNovelFeed feed;
    /**
     * Must be positive for any reward request to be sent; it is also the id passed to the
     * supporter list.
     */
    private long feedId;
    /**
     * Built in showGoods; its selected id and selected price are read when a reward is submitted.
     */
    private GoldPriceAdapter goodsAdapter;
    public static final String EVENT_NOVEL = "Android_RewardAuthorDialog_Novel";
    public static final String EVENT_VIDEO = "Android_RewardAuthorDialog_Video";
    public static final String EVENT_AUDIO = "Android_RewardAuthorDialog_Audio";
    /**
     * Set in submitReward and cleared on every reply path and on an invalid selection, so taps
     * during a request are ignored.
     */
    private boolean submitting = false;
    /**
     * Created lazily and set back to null on hide, so each showLoading gets a new LoadingDialog.
     */
    private LoadingDialog loadingDialog;
    private RewardCallback rewardListener;
    /**
     * Overwritten in bindData before any request can be made; it tags every request, including the
     * balance query.
     */
    private String rewardEventKey = EVENT_NOVEL;

    /**
     * The id is stored as feedId for every resource type, novels included, and the feed is read in
     * onCreate, so it must be non-null by the first show().
     */
    public RewardAuthorDialog(Context context, DataNovelFeed feed, long videoResourceId, int resourceType) {
        super(context);
        this.feed = feed;
        this.feedId = videoResourceId;
        this.feedType = resourceType;
    }

    public void setRewardListener(RewardCallback rewardListener) {
        this.rewardListener = rewardListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated with a null parent, so the root's layout params come from the dialog's content
        // view rather than a parent.
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.dialog_feed_author, null, false));
        initViews();
        bindClickListeners();
        bindData();
        // The transparent window background lets the layout's own shape show instead of the
        // default dialog frame.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(R.color.transparent);
        }
    }

    private void initViews() {
        // Touches outside the dialog do not close it; the close button calls dismiss.
        setCanceledOnTouchOutside(false);
        authorAvatar = (AvatarImageView) findViewById(R.id.aiv_author_headimg);

        container = (LinearLayout) findViewById(R.id.lly_container);

        authorName = (TextView) findViewById(R.id.tv_author_name);
        identifyLayout = (UserIdentificationInfoLayout) findViewById(R.id.user_identify);

        feedList = (RecyclerView) findViewById(R.id.ryv_feed_bean_list);

        feedButton = (TextView) findViewById(R.id.tv_feed);
        feedCountText = (TextView) findViewById(R.id.tv_feed_count);
        feederListLayout = (RelativeLayout) findViewById(R.id.rly_feeder_list);
        closeButton = findViewById(R.id.iv_close);
        descText = (TextView) findViewById(R.id.tv_desc);

        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        feedList.setLayoutManager(manager);
    }

    private void bindClickListeners() {
        feedButton.setOnClickListener(this);
        findViewById(R.id.rly_feeder_container).setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    private void bindData() {
        // Type 8 gets the novel text and key, 37 the audio ones, and every other value, 12
        // included, falls to the video text and key.
        if (feedType == 8) {
            descText.setText(R.string.author_nice_give_encourage);
            rewardEventKey = EVENT_NOVEL;
            feedButton.setText(getContext().getString(R.string.feed_to_update));
        } else if (feedType == 37) {
            descText.setText(R.string.base_audio_reward_desc);
            rewardEventKey = EVENT_AUDIO;
            feedButton.setText(getContext().getString(R.string.feed));
        } else {
            descText.setText(R.string.video_reward_desc);
            rewardEventKey = EVENT_VIDEO;
            feedButton.setText(getContext().getString(R.string.feed));
        }
        List<DataLogin> list = feed.getUserRespList();
        // With no supporters the supporter row is hidden in showFeeders, so the container gets a
        // fixed 400dp height instead.
        if (list == null || list.size() == 0) {
            ViewGroup.LayoutParams params = container.getLayoutParams();
            params.height = DensityUtils.dip2px(getContext(), 400.0F);
            container.setLayoutParams(params);
        }

        // The owner is used without a null check, so the feed must carry one.
        DataLogin owner = feed.getOwner();
        authorAvatar.setData(owner);

        authorName.setText(owner.getNickname());
        identifyLayout.setLoginData(owner);

        // Builds one line in three spans; with a tip count of 15, the label is dark, "15" is in
        // the highlight color and the count suffix is dark again.
        String feedCount = String.valueOf(feed.getTipCount());
        feedCountText.setText(new SpanUtils().append(getContext().getString(R.string.base_recevier_feed))
                .setForegroundColor(getContext().getResources().getColor(R.color.black_27292B)).append(feedCount)
                .setForegroundColor(getContext().getResources().getColor(R.color.color_FF8383))
                .append(getContext().getString(R.string.base_feed_count))
                .setForegroundColor(getContext().getResources().getColor(R.color.black_27292B)).create());
        // Both lists come from the same feed; the supporter list was already checked above for the
        // height.
        showGoods(feed.getGoodsRespList());
        showFeeders(feed.getUserRespList());
    }

    private void showFeeders(List<DataLogin> userList) {
        if (null == userList || userList.size() == 0) {
            findViewById(R.id.rly_feeder_container).setVisibility(View.GONE);
        } else {
            findViewById(R.id.rly_feeder_container).setVisibility(View.VISIBLE);
            // Each avatar is shifted right by index times 26dp, so three supporters sit at 0, 26
            // and 52dp; later avatars are drawn over earlier ones where they overlap.
            for (int i = 0; i < userList.size(); i++) {
                DataLogin user = userList.get(i);
                // Inflating against the RelativeLayout with attach false gives the item
                // RelativeLayout.LayoutParams, which the cast on the next line relies on.
                View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_novel_feed_users, feederListLayout, false);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) itemView.getLayoutParams();
                params.setMargins(i * DensityUtils.dip2px(getContext(), 26.0F), 0, 0, 0);
                CircleImageView headImg = (CircleImageView) itemView.findViewById(R.id.civ_user_headimg);
                ImageLoaderUtils.loadImageWithPlaceholder(user.getHeadPortraitUrl(), headImg, R.drawable.pic_me_avatar);
                feederListLayout.addView(itemView, params);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tv_feed) {
            submitReward();
        } else if (viewId == R.id.rly_feeder_container) {
            // Opens the supporter list with the same id, source page and type this dialog was
            // built with.
            ServiceLocator.getInstance().getExtraService().openFeedUserList(getContext(), feedId, sourcePage, feedType);
        } else if (viewId == R.id.iv_close) {
            dismiss();
        }
    }

    private void submitReward() {
        // A second tap while a request is pending does nothing.
        if (submitting) {
            return;
        }
        submitting = true;
        showLoading();
        if (feedType == 8) {
            submitFeed();
        } else if (feedType == 12) {
            submitVideoReward();//视频打赏
        } else if (feedType == 37) {
            submitAudioReward();//音频打赏
        }
    }

    private void submitAudioReward() {
        // The selected goods id is sent as the reward id, while the selected price is kept for the
        // success and shortage paths.
        int tipDiamond = goodsAdapter.getSelectedId();
        int gold = goodsAdapter.getSelectedPrice();
        // Without a selection or a positive id, the flag and loader are cleared and the dialog
        // stays open with no message.
        if (tipDiamond > 0 && feedId > 0 && gold > 0) {
            ApiRequests.getInstance().createAudioReward(rewardEventKey, ServiceLocator.getInstance().getAccountService().getUid(), feedId, tipDiamond,
                    new ResponseCallback() {
                        @Override
                        public void completed(Object data) {
                            handleAudioReward((ResponseCreateAudioReward) data);
                        }

                        public void handleAudioReward(ResponseCreateAudioReward data) {
                            // The price captured when the request was sent, not the adapter's
                            // selection at reply time, goes to handleResponse.
                            handleResponse(data, gold);
                        }

                        @Override
                        public void failure(Throwable throwable) {
                            onRewardFailed();
                        }

                        @Override
                        public boolean isDealErrorCode(int code, String message) {
                            // Answers true only for 4002, the same code handleResponse checks.
                            return code == 4002;
                        }
                    });
        } else {
            submitting = false;
            hideLoading();
        }
    }

    /**
     * Follows submitAudioReward step for step; only the request and response types differ.
     */
    private void submitVideoReward() {
        int tipDiamond = goodsAdapter.getSelectedId();
        int gold = goodsAdapter.getSelectedPrice();
        if (tipDiamond > 0 && feedId > 0 && gold > 0) {
            ApiRequests.getInstance().createVideoReward(rewardEventKey, ServiceLocator.getInstance().getAccountService().getUid(), feedId, tipDiamond,
                    new ResponseCallback() {
                        @Override
                        public void completed(Object data) {
                            handleVideoReward((ResponseCreateVideoReward) data);
                        }

                        public void handleVideoReward(ResponseCreateVideoReward data) {
                            handleResponse(data, gold);
                        }

                        @Override
                        public void failure(Throwable throwable) {
                            onRewardFailed();
                        }

                        @Override
                        public boolean isDealErrorCode(int code, String message) {
                            return code == 4002;
                        }
                    });
        } else {
            submitting = false;
            hideLoading();
        }
    }

    /**
     * The novel request sends only the price, widened to long, and no goods id.
     */
    private void submitFeed() {
        int gold = goodsAdapter.getSelectedPrice();
        if (gold > 0 && feedId > 0) {
            ApiRequests.getInstance().createNovelFeed(rewardEventKey, feedId, (long) gold, new ResponseCallback() {
                @Override
                public void completed(Object data) {
                    handleFeedResponse((ResponseCreateFeed) data);
                }

                public void handleFeedResponse(ResponseCreateFeed data) {
                    handleResponse(data, gold);
                }

                @Override
                public void failure(Throwable throwable) {
                    onRewardFailed();
                }

                @Override
                public boolean isDealErrorCode(int code, String message) {
                    return code == 4002;
                }
            });
        } else {
            submitting = false;
            hideLoading();
        }
    }

    /**
     * Used for transport failures: clears the flag and loader, shows the failure toast, notifies
     * the listener and closes the dialog.
     */
    private void onRewardFailed() {
        submitting = false;
        hideLoading();
        ToastUtils.showToast(getContext().getString(R.string.feed_fail));
        if (rewardListener != null) {
            rewardListener.onFailed();
        }
        dismiss();
    }

    /**
     * Clears the flag and loader first, so every branch below leaves the dialog ready for another
     * request.
     */
    private void handleResponse(BaseResponse response, int gold) {
        submitting = false;
        hideLoading();
        // 4002: not enough gold to pay the reward
        if (response.getBaseHeader().getCode() == 4002) {
            submitting = false;
            if (rewardListener != null) {
                rewardListener.onFailed();
            }
            if (feedType != 37 && feedType != 12) {
                ToastUtils.showToast(getContext().getString(R.string.feed_fail));
            }
            checkBalance();
            dismiss();
        } else if (response.isSuccess()) {
            if (rewardListener != null) {
                if (response instanceof ResponseCreateVideoReward) {
                    DataCreateVideoReward videoReward = ((ResponseCreateVideoReward) response).getData();
                    if (null == videoReward) {
                        rewardListener.onSuccess(null, gold);
                    } else {
                        // The returned data is stamped with the price, not the goods id; selecting
                        // an item priced 50 yields 50 here.
                        videoReward.setVideoTipDiamond(gold);
                        rewardListener.onSuccess(videoReward, gold);
                    }
                } else if (response instanceof ResponseCreateAudioReward) {
                    DataCreateAudioReward audioReward = ((ResponseCreateAudioReward) response).getData();
                    if (null == audioReward) {
                        rewardListener.onSuccess(null, gold);
                    } else {
                        // Passing audio data to onSuccess compiles only because
                        // DataCreateAudioReward is assignable to DataCreateVideoReward.
                        audioReward.setVideoTipDiamond(gold);
                        rewardListener.onSuccess(audioReward, gold);
                    }
                } else {
                    // Novel rewards always report null data with the price.
                    rewardListener.onSuccess(null, gold);
                }
            }
            ToastUtils.showToast(getContext().getString(R.string.feed_success));
            dismiss();
        }
    }

    /**
     * A failed balance query is ignored, so the user then sees no shortage dialog.
     */
    private void checkBalance() {
        ApiRequests.getInstance().queryBalance(rewardEventKey, new ResponseCallback() {
            @Override
            public void completed(Object data) {
                handleBalance((ResponseBalance) data);
            }

            public void handleBalance(ResponseBalance data) {
                if (data != null && data.getData() != null) {
                    long balance = data.getData().getGold();
                    GoldInfo goldInfo = new GoldInfo();
                    // Reads the adapter's current selection, which is the item that was just
                    // submitted unless it changed meanwhile.
                    goldInfo.needPayGold = goodsAdapter.getSelectedPrice();
                    goldInfo.remainGold = balance;
                    // Only type 12 gets the video shortage title; types 8 and 37 both use the
                    // author title.
                    goldInfo.title = feedType == 12 ? getContext().getResources().getString(R.string.video_reward_not_enough) : getContext().getString(R.string.feed_author_gold_no_enough);
                    NoGoldDialog.show(getContext(), goldInfo);
                }
            }

            @Override
            public void failure(Throwable throwable) {
            }
        });
    }

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext());
        }
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Each call replaces the adapter, so any earlier selection is lost.
     */
    public void showGoods(List<DataNovelFeed.GoodsRespBean> goodsRespBeanList) {
        goodsAdapter = new GoldPriceAdapter(getContext());
        feedList.setAdapter(goodsAdapter);
        goodsAdapter.setData(goodsRespBeanList);
    }

    /**
     * Only stores the feed; bindData reads it in onCreate, so a new feed set after the first show
     * is not displayed.
     */
    public void setFeed(DataNovelFeed feed) {
        this.feed = feed;
    }

    public void setSourcePage(String sourcePage) {
        this.sourcePage = sourcePage;
    }

    /**
     * The audio path also reports through onSuccess, passing its DataCreateAudioReward in the
     * video-typed parameter.
     */
    public interface RewardCallback {

        void onSuccess(DataCreateVideoReward videoReward, int gold);

        void onFailed();
    }
}
