/*
 * Plays a full-screen animation for one gift and reports when it is over. newInstance packs the
 * goods, room info and music flag into arguments. onCreate unpacks them and, while a backpack
 * guide is pending, locks that guide until onDestroy. onCreateView then starts the animation in
 * fl_view_container. The Lottie id comes from the goods itself or, for four fixed gift ids, from
 * the matching entry in the live room's common gift list. End, finish and error all call dismiss,
 * while updateGoods and setTotalCount change the count or restart for a new hidden-Lottie lun.
 */
package com.solrino.room.gift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.solrino.base.BaseFragment;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.data.DataGoodsList;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.gift.GiftGoodsUtil;
import com.solrino.base.log.AppLog;
import com.solrino.room.R;
import com.solrino.room.core.creat.LiveStreamingActivity;
import com.solrino.room.core.manager.LiveRoomModel;
import com.solrino.room.guide.BackPackGuideManager;
import com.solrino.room.playback.PlayerActivity;

import java.util.ArrayList;

public class BigGiftAnimFragment extends BaseFragment implements View.OnClickListener {

    private final static String TAG = "BigGiftAnimActivity";

    private final static String KEY_GIFT_ID = "gift_id";
    private final static String KEY_NICK_NAME = "nick_name";
    private final static String KEY_GIFT_NAME = "gift_name";
    private final static String KEY_DATA_GOODS = "data_godds";
    private final static String KEY_ROOM_INFO = "roominfo";
    private final static String KEY_PLAY_GIFT_MUSIC = "play_gift_music";
    private DataLiveRoomInfo mRoomInfo;
    private DataGoods mGoods;
    private String giftName;
    private Context mContext;
    private FrameLayout mContainer;
    private View mRootView;
    private LottieGiftView mLottieView;
    private boolean inPlayer;

    private boolean enabled = true;
    private OnDismissListener mOnDismissListener;
    private int count;
    /**
     * 是否播放大礼物音乐。
     */
    private boolean playGiftMusic = true;
    /**
     * The lun value for which the hidden Lottie was last started. initArguments sets it only when
     * the goods carry a hidden Lottie id above 0, and updateGoods compares against it to decide
     * whether to replay.
     */
    private long mHiddenLottieLun;
    private long giftId;
    private String ownerName;
    private long mLun;

    public long getGiftId() {
        return giftId;
    }

    public long getLun() {
        return mLun;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getOwnerName() {
        return ownerName;
    }

    /**
     * Chooses the path by Lottie id: a positive id plays directly, and 0 or a negative id goes
     * through the lookup in startOtherGiftAnim.
     */
    private void startAnim(FrameLayout frameLayout) {
        if (mGoods.getLottieId() > 0) {
            startLottieAnim(frameLayout);
        } else {
            startOtherGiftAnim(frameLayout);
        }
    }

    /**
     * 当前的Goods可能不包含Lottie动画信息，此时从全部礼物中找到相同的礼物并取其数据。
     * 若获取不到，关闭。
     */
    private void startOtherGiftAnim(FrameLayout frameLayout) {
        // Only these four gift ids get the fallback lookup; any other goods without a Lottie id
        // dismisses without playing anything.
        if (giftId == 1026 || giftId == 73 || giftId == 72 || giftId == 1065) {
            AppLog.log(TAG, "三个大礼物之一，礼物ID：" + giftId);
            DataGoodsList dataGoodList = LiveRoomModel.getInstance().getGoodsList();
            // With no gift list loaded there is nothing to match against, so the fragment
            // dismisses.
            if (dataGoodList == null || dataGoodList.getTabGift() == null) {
                AppLog.log(TAG, "dataGoodList为空");
                dismiss();
                return;
            }
            ArrayList<DataGoods> commonGoods = dataGoodList.getTabGift().getCommon();
            // Relies on DataGoods equality to find the matching entry. If it is not in the common
            // list, nothing plays and the fragment dismisses.
            if (commonGoods.contains(mGoods)) {
                // From here mGoods is the list's entry, so the animation and showGiftInfo use its
                // Lottie id and fields, while giftId, ownerName, giftName and mLun keep the values
                // read from the arguments.
                mGoods = commonGoods.get(commonGoods.indexOf(mGoods));
                if (mGoods.getLottieId() > 0) {
                    startLottieAnim(frameLayout);
                } else {
                    dismiss();
                    AppLog.log(TAG, "三大礼物 lottieID为0！！！");
                }
            } else {
                dismiss();
            }
        } else {
            dismiss();
            AppLog.log(TAG, "startOtherGiftAnimationm id =" + giftId);
        }

    }

    /**
     * Called when the animation ends or finishes normally and on the close click, but not after an
     * animation error.
     */
    private OnBigGiftAnimEndListener endListener;

    public void setOnBigGiftAnimEndListener(OnBigGiftAnimEndListener listener) {
        endListener = listener;
    }

    public interface OnBigGiftAnimEndListener {
        void onBigGiftAnimEnd();
    }

    /**
     * The arguments are the fragment's only input; initArguments reads the music flag back with
     * true as its default.
     */
    public static BigGiftAnimFragment newInstance(DataGoods goods, DataLiveRoomInfo roomInfo, boolean playGiftMusic) {
        BigGiftAnimFragment fragment = new BigGiftAnimFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_DATA_GOODS, goods);
        args.putSerializable(KEY_ROOM_INFO, roomInfo);
        args.putBoolean(KEY_PLAY_GIFT_MUSIC, playGiftMusic);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken before initArguments and initView because startLottieAnim builds the Lottie view
        // with this context.
        mContext = getActivity();
        initArguments();
        // The lock is taken only while the guide is pending; onDestroy checks the same condition
        // to release it.
        if (BackPackGuideManager.getInstance().isShouldShowGuide()) {
            BackPackGuideManager.getInstance().setGuideLocked(true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView starts the animation right after inflating, so onCreate must already have set
        // mGoods from the arguments.
        mRootView = inflater.inflate(R.layout.gift_include_big_group, container, false);
        initView();
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindClick();
    }


    /**
     * Copies id, owner name, gift name, count and lun out of the goods once; later updateGoods
     * replaces mGoods but leaves these fields as they are.
     */
    private void initArguments() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            mRoomInfo = (DataLiveRoomInfo) bundle.getSerializable(KEY_ROOM_INFO);
            mGoods = (DataGoods) bundle.getSerializable(KEY_DATA_GOODS);
            playGiftMusic = bundle.getBoolean(KEY_PLAY_GIFT_MUSIC, true);
            if (mGoods == null) {
                dismiss();
            } else {
                giftId = mGoods.getId();
                ownerName = mGoods.getOname();
                giftName = mGoods.getName();
                count = mGoods.getCount();
                mLun = mGoods.getLun();
                if (mGoods.getHiddenLottieGiftResp() != null && mGoods.getHiddenLottieGiftResp().getHiddenLottieId() > 0) {
                    mHiddenLottieLun = mLun;
                }
            }

        }
        // inPlayer later makes startLottieAnim call resetBottomMargin on the new Lottie view.
        if (getActivity() instanceof PlayerActivity) {
            inPlayer = true;
        }
    }

    private void initView() {
        mContainer = (FrameLayout) mRootView.findViewById(R.id.fl_view_container);
        startAnim(mContainer);
    }

    /**
     * Acts only once a Lottie view exists; before that, or when no Lottie animation started, the
     * count is dropped.
     */
    public void setTotalCount(int count) {
        AppLog.log(TAG, "setTotalCount = " + count);
        if (mLottieView != null) {
            mLottieView.setGiftCount(count, false);
        }
    }

    /**
     * A goods that is hidden-Lottie-only, with a positive hidden id and a lun other than the last
     * one shown, fades the current view out over 1000 ms and replays the whole animation. Any
     * other goods only updates the count. Calls made before a Lottie view exists are ignored,
     * including the goods swap.
     */
    public void updateGoods(int count, long lun, DataGoods goods) {
        AppLog.log(TAG, "setTotalCount = " + count);
        if (mLottieView != null) {
            this.mGoods = goods;
            if (GiftGoodsUtil.isHiddenLottieOnly(goods) && mGoods.getHiddenLottieGiftResp() != null && mGoods.getHiddenLottieGiftResp().getHiddenLottieId() > 0 && mHiddenLottieLun != lun) {
                // 新一轮的隐藏礼物：淡出后重新开始动画
                mHiddenLottieLun = lun;
                // The fade runs alpha from 1 to 0. The listener waits for the final value 0, then
                // clears the container and calls startAnim, which adds a fresh LottieGiftView at
                // full alpha and replaces mLottieView.
                ObjectAnimator animator = ObjectAnimator.ofFloat(mLottieView, "alpha", 1, 0);
                animator.setDuration(1000);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        if ((float) animation.getAnimatedValue() == 0) {
                            AppLog.log(TAG, "加载隐藏礼物显示");
                            mContainer.removeAllViews();
                            startAnim(mContainer);
                            // Removing itself keeps the restart from running on any later update
                            // of this animator.
                            animator.removeUpdateListener(this);
                        }
                    }
                });
                animator.start();
            } else {
                // For the same lun, or for goods that are not hidden-only, the animation keeps
                // playing and only its count changes.
                mLottieView.setGiftCount(count, false);
            }
        }
    }

    /**
     * Reports 1 when no Lottie view has been created.
     */
    public int getCurrentCount() {
        return mLottieView != null ? mLottieView.getCurrentCount() : 1;
    }


    private void bindClick() {
        mRootView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The listener sits on the root view, and dismissal plus the end callback run only when
        // the clicked view's id is iv_living_close.
        if (view.getId() == R.id.iv_living_close) {
            dismiss();
            if (endListener != null) {
                endListener.onBigGiftAnimEnd();
            }
        }
    }

    private void startLottieAnim(FrameLayout frameLayout) {
        if (mGoods == null) {
            return;
        }
        AppLog.log(TAG, "startLottieAnim");
        // Read from a public field of the host activity (isOnLowMemory for LiveStreamingActivity,
        // isActive for PlayerActivity) and left false for any other host; it is only passed on to
        // showGiftInfo.
        boolean isLowMemory = false;
        if (getActivity() instanceof LiveStreamingActivity) {
            isLowMemory = ((LiveStreamingActivity) getActivity()).isOnLowMemory;
        } else if (getActivity() instanceof PlayerActivity) {
            isLowMemory = ((PlayerActivity) getActivity()).isActive;
        }

        // Each call adds a new view that fills the container; the replay in updateGoods clears the
        // container first.
        mLottieView = new LottieGiftView(mContext);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        frameLayout.addView(mLottieView, params);

        if (inPlayer) {
            mLottieView.resetBottomMargin();
        }
        // Copied into a final local so the anonymous listener can read it.
        final boolean finalIsLowMemory = isLowMemory;
        mLottieView.playGiftLottie(mGoods, playGiftMusic, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Gift info is shown once playback starts, using mGoods as it is at that moment.
                mLottieView.showGiftInfo(mGoods,
                        ownerName,
                        giftName,
                        mGoods.getGiftReceiverName(), mRoomInfo, finalIsLowMemory);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Callbacks may arrive after the fragment has been detached; in that case nothing
                // is dismissed or reported.
                if (!isAdded()) {
                    return;
                }
                dismiss();
                if (endListener != null) {
                    endListener.onBigGiftAnimEnd();
                }
                AppLog.log(TAG, "onAnimationEnd");
            }
        }, new LottieGiftView.GiftAnimationListener() {
            @Override
            public void onAnimationError(String message) {
                // An error dismisses without notifying endListener.
                dismiss();
            }

            @Override
            public void onAnimationFinish() {
                if (!isAdded()) {
                    return;
                }
                dismiss();
                if (endListener != null) {
                    endListener.onBigGiftAnimEnd();
                }
            }
        });
    }

    /**
     * Does not remove the fragment itself. It empties the container, which drops the Lottie view,
     * and calls the dismiss listener unless the activity is gone or finishing. When the fragment
     * is not added, nothing happens.
     */
    public void dismiss() {
        if (isAdded()) {
            mContainer.removeAllViews();
            if (getActivity() != null && !getActivity().isFinishing() && mOnDismissListener != null) {
                mOnDismissListener.onDismiss();
            }
        }
    }


    public void setDismissListener(OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (BackPackGuideManager.getInstance().isShouldShowGuide()) {
            BackPackGuideManager.getInstance().setGuideLocked(false);
        }
    }
}
