/*
 * Shows the end-of-live summary as a non-cancelable dialog fragment: duration, owner avatar and
 * name, watcher, diamond, follower or like counts, a top-ranked user strip, share buttons and an
 * optional playback button. The static show methods build arguments and add the fragment under a
 * single tag. onCreate restores the arguments into fields, onCreateView binds the views and then
 * fills them, and onActivityCreated sizes the window. Closing either notifies the OnCloseListener
 * or just dismisses, and onDismiss may finish a PlayerActivity host depending on
 * isPlaybackProducing.
 */
package com.solrino.room.end;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.solrino.analytics.AnalyticsTracker;
import com.solrino.base.bean.BaseHeader;
import com.solrino.base.bean.data.DataCloseRank;
import com.solrino.base.bean.data.DataEndLive;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.bean.data.DataJoinGroupMsg;
import com.solrino.base.bean.response.ResponseJoinGroupMsgData;
import com.solrino.base.log.AppLog;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.share.ShareItem;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.AvatarImageView;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.room.R;
import com.solrino.room.playback.PlayerActivity;

import java.util.List;

public class LiveEndFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Set from the arguments in onCreate. It chooses host statistics (diamonds, new fans) or
     * viewer statistics (likes) and is passed along when sharing.
     */
    private boolean isHost;
    private boolean isShowPlaybackBtn;

    private static final String PAGE_NAME = "Android_LiveEndFragment";

    private TextView tvTotalTime;
    private TextView btnPlayBack;
    private TextView tvNickname;
    private TextView tvQuestionCount;
    private TextView tvMicCount;
    private TextView tvWatcherCount;
    private TextView tvDiamondCount;
    private TextView tvFollowerCount;
    private TextView tvLikeCount;
    private AvatarImageView avatarView;
    private View closeRankingLayout;
    private LinearLayout closeRankingContainer;
    private View viewDiver;
    private View bottomDivider;
    private ImageView ivGroupBg;
    private TextView tvHotValue;
    private TextView tvGroupTitle;
    private TextView tvGroupNum;
    private TextView tvGroupWorks;
    private TextView tvAddGroup;
    private View llAddGroup;
    private View llAddGroupTitle;
    /**
     * Join-group target. The add-group click does nothing while this is null.
     */
    private DataGroup group;

    private static final String TAG = "LiveEndFragment";
    private DataEndLive liveData;
    private OnCloseListener callback;
    /**
     * Starts true and becomes false when the room has a video URL or when a close goes through the
     * callback. While it is true, dismissing a viewer's dialog finishes a PlayerActivity host.
     */
    private boolean isPlaybackProducing = true;

    /**
     * Hides DialogFragment.STYLE_NORMAL with the same value, 0.
     */
    public static final int STYLE_NORMAL = 0;

    /**
     * The callback lives only in a field, not in the arguments, so an instance the framework
     * recreates from its arguments starts without one.
     */
    public void setCallback(OnCloseListener callback) {
        this.callback = callback;
    }

    public interface OnCloseListener {
        void onClose();
    }

    /**
     * Host entry point: the playback button is hidden and no close callback is set.
     */
    public static void show(FragmentActivity activity, DataEndLive dataEndLive) {
        showFragment(activity, dataEndLive, true, false, null);
    }

    public static void show(
            FragmentActivity activity, DataEndLive dataEndLive, boolean isShowPlaybackBtn) {
        showFragment(activity, dataEndLive, false, isShowPlaybackBtn, null);
    }

    public static void show(
            FragmentActivity activity,
            DataEndLive dataEndLive,
            boolean isShowPlaybackBtn,
            OnCloseListener callback) {
        showFragment(activity, dataEndLive, false, isShowPlaybackBtn, callback);
    }

    /** 关闭 LiveEndFragment. */
    public static boolean dismissExisting(FragmentActivity activity) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        LiveEndFragment existing =
                (LiveEndFragment) fragmentManager.findFragmentByTag(TAG);
        if (existing != null) {
            existing.dismissAllowingStateLoss();
            return true;
        }
        return false;
    }

    private static void showFragment(
            FragmentActivity activity,
            DataEndLive dataEndLive,
            boolean isHost,
            boolean isShowPlaybackBtn,
            OnCloseListener callback) {
        if (activity == null) {
            return;
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Any earlier instance under the same tag is removed in the same transaction as the add,
        // so these methods keep at most one end dialog attached.
        Fragment prev = fragmentManager.findFragmentByTag(TAG);
        if (prev != null) {
            ft.remove(prev);
        }

        LiveEndFragment liveEndFragment = new LiveEndFragment();
        liveEndFragment.setCallback(callback);
        Bundle args = new Bundle();
        args.putBoolean("isHost", isHost);
        args.putBoolean("isShowPlaybackBtn", isShowPlaybackBtn);
        args.putSerializable("dataEndLive", dataEndLive);
        liveEndFragment.setArguments(args);

        // Added without a container view, so DialogFragment shows the layout in its own dialog
        // window.
        ft.add(liveEndFragment, TAG);

        // Committing with state loss allowed lets this run after the activity has saved its state,
        // where commit() would throw. In that case the fragment may be lost on restore.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which is why it sits in onCreate.
        setStyle(STYLE_NORMAL, R.style.LibraryDialog);
        Bundle args = getArguments();
        if (args != null) {
            isHost = args.getBoolean("isHost");
            isShowPlaybackBtn = args.getBoolean("isShowPlaybackBtn");
            liveData = (DataEndLive) args.getSerializable("dataEndLive");
        }
        // Back presses and outside taps do not dismiss the dialog. Leaving goes through the close
        // button or dismissExisting.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_end, container, false);
        // fillData writes into the views captured here, so binding must come first.
        bindViews(view);
        fillData();
        return view;
    }

    private void bindViews(View view) {
        view.findViewById(R.id.btn_close).setOnClickListener(this);
        tvTotalTime = (TextView) view.findViewById(R.id.tv_live_total_time);
        tvNickname = (TextView) view.findViewById(R.id.tv_nickname);

        tvQuestionCount = view.findViewById(R.id.anwser_question_count);
        tvMicCount = view.findViewById(R.id.anwser_mic_count);

        btnPlayBack = (TextView) view.findViewById(R.id.see_play_back_btn);
        btnPlayBack.setOnClickListener(this);
        tvWatcherCount = (TextView) view.findViewById(R.id.watcher_count);
        tvDiamondCount = (TextView) view.findViewById(R.id.diamond_count);
        tvFollowerCount = (TextView) view.findViewById(R.id.follwer_count);
        tvLikeCount = (TextView) view.findViewById(R.id.like_count);
        avatarView = (AvatarImageView) view.findViewById(R.id.aiv_user_header_info);

        closeRankingLayout = view.findViewById(R.id.close_ranking_layout);

        closeRankingContainer = (LinearLayout) view.findViewById(R.id.close_ranking_item_container);
        viewDiver = view.findViewById(R.id.view_diver);

        bottomDivider = view.findViewById(R.id.bottom_divider);

        ivGroupBg = view.findViewById(R.id.riv_group_bg);
        tvHotValue = view.findViewById(R.id.tv_hot_value);
        tvGroupTitle = view.findViewById(R.id.tv_group_title);
        tvGroupNum = view.findViewById(R.id.tv_group_num);
        tvGroupWorks = view.findViewById(R.id.tv_group_works);
        tvAddGroup = view.findViewById(R.id.tv_add_group);
        llAddGroup = view.findViewById(R.id.ll_add_group);
        llAddGroupTitle = view.findViewById(R.id.ll_add_group_title);

        tvAddGroup.setOnClickListener(this);

        LayoutInflater layoutInfalter = LayoutInflater.from(getContext());
        // 分享的信息
        LinearLayout shareContainer = (LinearLayout) view.findViewById(R.id.share_container);

        // Each share item becomes one inflated icon and label. When the service returns null or an
        // empty list, the container keeps its layout content.
        List<ShareItem> shareItems =
                ServiceLocator.getInstance().getShareService().getShareItems(getContext());
        if (shareItems != null && shareItems.size() > 0) {
            shareContainer.removeAllViews();
            for (int i = 0, shareItemSize = shareItems.size(); i < shareItemSize; i++) {
                final ShareItem shareItem = shareItems.get(i);

                View view1 =
                        layoutInfalter.inflate(R.layout.share_platform_wh33_item, shareContainer, false);

                ImageView platImg = (ImageView) view1.findViewById(R.id.platform_iv);
                platImg.setImageResource(shareItem.getIconRes());

                TextView platformTv = (TextView) view1.findViewById(R.id.platform_tv);
                platformTv.setText(shareItem.getName());

                // 点击分享
                platImg.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Passes the current activity and its hash code.
                                // LiveEndActivity.onActivityResult forwards results back to this
                                // same share service.
                                ServiceLocator.getInstance()
                                        .getShareService()
                                        .shareToPlatform(
                                                PAGE_NAME,
                                                getActivity(),
                                                shareItem,
                                                liveData,
                                                isHost,
                                                getActivity().hashCode());
                            }
                        });
                shareContainer.addView(view1);
            }
        }

        // Hosts lose the like row and viewers lose the diamond and new-follower rows, matching the
        // fields fillData fills for each mode.
        if (isHost) {
            // 主播没有点赞数
            view.findViewById(R.id.like_count_layout).setVisibility(View.GONE);
        } else {
            // 观众没有钻石和新增粉丝
            view.findViewById(R.id.diamond_count_layout).setVisibility(View.GONE);
            view.findViewById(R.id.follwer_count_layout).setVisibility(View.GONE);
        }

        // The playback button and the bottom divider are shown alternately, never both.
        if (isShowPlaybackBtn) {
            btnPlayBack.setVisibility(View.VISIBLE);
            bottomDivider.setVisibility(View.GONE);
        } else {
            btnPlayBack.setVisibility(View.GONE);
            bottomDivider.setVisibility(View.VISIBLE);
        }
    }

    private void fillData() {
        // With no data or no room response, every view keeps its layout defaults and
        // isPlaybackProducing stays true.
        if (liveData != null && liveData.getRoomResp() != null) {

            // Without a video URL the button is disabled and labelled as still producing. With one
            // it is labelled for watching, and taps go to onClick.
            if (liveData.isHasVideoUrl()) {
                isPlaybackProducing = false;
                btnPlayBack.setText(R.string.live_back_to_see);
            } else {
                btnPlayBack.setText(R.string.live_back_producting);
                isPlaybackProducing = true;
                btnPlayBack.setEnabled(false);
            }

            tvTotalTime.setText(liveData.getRoomResp().getCostTime());
            // Avatar and nickname are filled only when user info exists. The host's follower count
            // below has the same guard.
            if (liveData.getRoomResp().getUserInfo() != null) {
                avatarView.setData(liveData.getRoomResp().getUserInfo());
                tvNickname.setText(liveData.getRoomResp().getUserInfo().getNickname());
            }

            // 主播的钻石和新增粉丝
            if (isHost) {
                tvDiamondCount.setText(
                        NumberFormatUtils.format(liveData.getRoomResp().getDiamonds()));

                if (liveData.getRoomResp().getUserInfo() != null) {
                    long fansCount =
                            liveData.getRoomResp().getUserInfo().getIncrementFansCount();
                    // Negative increments are clamped, so a fan change of -3 shows as 0.
                    if (fansCount < 0) {
                        fansCount = 0;
                    }
                    tvFollowerCount.setText(NumberFormatUtils.format(fansCount));
                }
            } else {
                tvLikeCount.setText(NumberFormatUtils.format(liveData.getRoomResp().getLikeCount()));
            }

            // 收费直播间显示购买人次，非收费直播间显示观看人次。
            if (liveData.getRoomResp().getGoldPrice() > 0) {
                tvWatcherCount.setText(
                        NumberFormatUtils.format(liveData.getRoomResp().getPayNumber()));
            } else {
                tvWatcherCount.setText(
                        NumberFormatUtils.format(liveData.getRoomResp().getWatchNumber()));
            }

            List<DataCloseRank> userInfodatas = liveData.getRoomResp().getRankListUserInfo();
            if (userInfodatas != null && userInfodatas.size() > 0) {
                closeRankingLayout.setVisibility(View.VISIBLE);
                for (int i = 0, size = userInfodatas.size(); i < size; i++) {
                    DataCloseRank userInfoData = userInfodatas.get(i);
                    // Each ranked user gets a freshly inflated item, which is added to
                    // closeRankingContainer in list order.
                    final View inflate = View.inflate(getContext(), R.layout.close_ranking_item, null);

                    AvatarImageView aivUserHeaderInfo =
                            (AvatarImageView) inflate.findViewById(R.id.aiv_user_header_info_rank);

                    ImageView pendant = (ImageView) inflate.findViewById(R.id.aiv_user_header_pendant);

                    // Only the first three entries get a medal border colour and pendant. Later
                    // entries keep the item layout's defaults.
                    if (i == 0) {
                        aivUserHeaderInfo.setBorderColor(getResources().getColor(R.color.color_F1CE5F));
                        pendant.setImageResource(R.drawable.icon_rank_top_one);
                    } else if (i == 1) {
                        aivUserHeaderInfo.setBorderColor(getResources().getColor(R.color.color_BDBBBB));
                        pendant.setImageResource(R.drawable.icon_rank_top_two);
                    } else if (i == 2) {
                        aivUserHeaderInfo.setBorderColor(getResources().getColor(R.color.color_D4C2A1));
                        pendant.setImageResource(R.drawable.icon_rank_top_three);
                    }

                    TextView name = (TextView) inflate.findViewById(R.id.name);
                    String nickname = userInfoData.getNickname();
                    if (!TextUtils.isEmpty(nickname)) {
                        // Names longer than five characters are cut only when more than one user
                        // is ranked. For example, "abcdefg" becomes "abcde..." in a list of two
                        // but stays whole when it is alone.
                        if (nickname.length() > 5 && userInfodatas.size() > 1) {
                            name.setText(nickname.substring(0, 5) + "...");
                        } else {
                            name.setText(nickname);
                        }
                    }

                    aivUserHeaderInfo.setUserInfo(userInfoData.getHeadPortraitUrl(), userInfoData.getIsVip(), 0, 0);
                    LinearLayout.LayoutParams params =
                            new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.rightMargin = DensityUtils.dip2px(getContext(), 8);
                    // Items sit 16dp above the bottom when neither the question count nor the mic
                    // count will show below them, and 8dp otherwise.
                    if (liveData.getRoomResp().getQuestionNumber() <= 0
                            && liveData.getRoomResp().getCommunicateNumber() <= 0) {
                        params.bottomMargin = DensityUtils.dip2px(getContext(), 16); // 距底部16dp
                    } else {
                        params.bottomMargin = DensityUtils.dip2px(getContext(), 8); // 距底部8dp
                    }
                    closeRankingContainer.addView(inflate, params);
                }

                // The question and mic counts appear only alongside a non-empty ranking. The else
                // branch hides them even when their numbers are positive.
                if (liveData.getRoomResp().getQuestionNumber() > 0) {
                    tvQuestionCount.setText(
                            String.format(
                                    ResourceUtils.getString(R.string.answer_question_number),
                                    NumberFormatUtils.format(liveData.getRoomResp().getQuestionNumber())));
                    tvQuestionCount.setVisibility(View.VISIBLE);
                } else {
                    tvQuestionCount.setVisibility(View.GONE);
                }

                if (liveData.getRoomResp().getCommunicateNumber() > 0) {
                    tvMicCount.setText(
                            String.format(
                                    String.format(
                                            ResourceUtils.getString(R.string.connect_mic_number),
                                            NumberFormatUtils.format(
                                                    liveData.getRoomResp().getCommunicateNumber()))));
                    tvMicCount.setVisibility(View.VISIBLE);
                } else {
                    tvMicCount.setVisibility(View.GONE);
                }
                viewDiver.setVisibility(View.VISIBLE);
            } else {
                closeRankingLayout.setVisibility(View.GONE);
                tvQuestionCount.setVisibility(View.GONE);
                tvMicCount.setVisibility(View.GONE);
                viewDiver.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Close always dismisses. With a callback it first notifies it and clears
        // isPlaybackProducing, so onDismiss leaves a PlayerActivity host running. Without a
        // callback the flag keeps its value, so a viewer in a PlayerActivity whose video is not
        // ready yet has that activity finished.
        if (id == R.id.btn_close) {
            if (callback != null) {
                callback.onClose();
                isPlaybackProducing = false;
                dismissAllowingStateLoss();
            } else {
                dismissAllowingStateLoss();
            }
        } else if (id == R.id.see_play_back_btn) {
            if (callback != null) {
                callback.onClose();
                isPlaybackProducing = false;
                dismissAllowingStateLoss();
            }
        } else if (id == R.id.tv_add_group) {
            if (group != null) {
                joinGroup(group.getId());
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after the dialog exists and sizes it relative to the screen. On a 1080 by 1920
        // pixel screen where 1dp is 3px, the dialog is 936 by 1650 pixels.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.LibraryAnimFade_two);
            window.setLayout(
                    DensityUtils.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), 48),
                    DensityUtils.getScreenHeight(getContext()) - DensityUtils.dip2px(getContext(), 90));

            window.setDimAmount(0.3f);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        FragmentActivity activity = getActivity();
        // Only viewers are affected, and only when the host activity is a PlayerActivity. Hosts
        // never trigger finish here.
        if (!isHost && isPlaybackProducing && activity != null && activity instanceof PlayerActivity) {
            activity.finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Logs an analytics click, then asks the server to join the group.
     */
    public void joinGroup(int groupId) {
        AnalyticsTracker.getInstance()
                .newEvent("group_manage", "click_end_group")
                .setSource("live_room_living")
                .setType("1")
                .send();
        ApiRequests.getInstance()
                .getJoinGroupMsgData(
                        PAGE_NAME,
                        (long) groupId,
                        0,
                        new ResponseCallback() {
                            @Override
                            public void completed(Object data) {
                                handleJoinResult((ResponseJoinGroupMsgData) data);
                            }

                            @Override
                            public void failure(Throwable throwable) {
                                AppLog.le(TAG, "join group err  = " + throwable.getMessage());
                            }

                            @Override
                            public boolean isDealErrorCode(int code, String msg) {
                                // Reports code 127 as one this callback deals with itself.
                                // handleJoinResult treats 127 like 200 when updating the button.
                                return code == 127;
                            }

                            private void handleJoinResult(ResponseJoinGroupMsgData resp) {
                                // The isAdded and isDetached checks keep a late response from
                                // touching tvAddGroup after the fragment has left its activity.
                                if ((resp == null) || !isAdded() || isDetached()) {
                                    return;
                                }

                                // A toast appears only for a successful response whose data has
                                // group type 1 and a non-empty message.
                                if (resp.isSuccess()) {
                                    DataJoinGroupMsg id = resp.getData();
                                    if (id != null) {
                                        int type = id.getGroupType();
                                        if (type == 1) {
                                            String tipsToast = id.getToastMessage();

                                            if (!TextUtils.isEmpty(tipsToast)) {
                                                ToastUtils.show(tipsToast);
                                            }
                                        }
                                    }
                                }
                                BaseHeader header = resp.getBaseHeader();
                                if (header != null) {
                                    int code = header.getCode();
                                    // The button is marked as joined on header code 200 or 127
                                    // regardless of isSuccess. Other codes leave it unchanged.
                                    if ((code == 200) || (code == 127)) {
                                        tvAddGroup.setSelected(false);
                                        tvAddGroup.setText(getString(R.string.had_add_group));
                                    }
                                }
                            }
                        });
    }
}
