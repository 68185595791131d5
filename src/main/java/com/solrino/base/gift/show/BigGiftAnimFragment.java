/*
 * Shows a full-screen big-gift overlay. The gift arrives as a serialized DataGoods argument, and
 * onCreate reads it. onCreateView then fills in the sender and receiver text and starts a Lottie
 * animation in a container. The fragment removes itself through dismiss when the animation ends or
 * fails, or when the close button is tapped. Gifts without a Lottie id are looked up again in the
 * ComboSwitcher gift list for a few fixed ids, and are otherwise closed at once. The owner can
 * push combo counts into the running view; FinishListener reports a normal end or a close, and
 * DismissListener reports each removal done by dismiss.
 */
package com.solrino.base.gift.show;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.solrino.base.BaseFragment;
import com.solrino.base.R;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.data.DataGoodsList;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.gift.combo.ComboSwitcher;
import com.solrino.base.gift.show.view.CommonLottieGiftView;
import com.solrino.base.log.AppLog;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.view.identify.UserIdentificationInfoLayout;
import com.solrino.library.utils.general.StringUtils;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.ArrayList;

/**
 * 大礼物动画
 */
public class BigGiftAnimFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "BigGiftAnimActivity";

    private static final String KEY_GIFT_ID = "gift_id";

    private static final String KEY_NICK_NAME = "nick_name";

    private static final String KEY_GIFT_NAME = "gift_name";

    private static final String KEY_DATA_GOODS = "data_godds";

    /**
     * newInstance does not put this key, so roomInfo is null for fragments built through
     * newInstance.
     */
    private static final String KEY_ROOM_INFO = "roominfo";

    private static final String KEY_PLAY_GIFT_MUSIC = "play_gift_music";

    private Context context;

    private DataLiveRoomInfo roomInfo;

    private View rootView;

    private FrameLayout container;

    private DataGoods goods;

    private long goodsId;

    private String senderName;

    private int count;

    private long giftRound;

    private String giftName;

    private FinishListener finishListener;

    private boolean playMusic = true;

    private boolean canClose = true;

    /**
     * Checked in startLottieAnimation to reset the new view's bottom margin before the gift is
     * shown.
     */
    private boolean lottieStarted;

    /**
     * Handles both the close button and the root view, which bindRootClick also routes here. Only
     * the close id acts, so taps elsewhere on the overlay are consumed without effect. A close tap
     * removes the fragment and then reports finish, the same as a normal end.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_living_close) {
            dismiss();
            if (finishListener != null) {
                finishListener.onFinish();
            }
        }
    }

    public interface FinishListener {
        void onFinish();
    }

    public interface DismissListener {
        void onDismiss();
    }

    /**
     * Created only in startLottieAnimation, so it is null until then, or for good when the gift
     * never reaches a Lottie animation; the count methods check for this.
     */
    private CommonLottieGiftView lottieView;

    /**
     * 动画连击次数更新
     *
     * @param totalCount 总的连击次数
     */
    public void setTotalCount(int totalCount) {
        // Forwards the combo total to the running view; calls made before the view exists are
        // dropped.
        AppLog.logLiveCommon(TAG, "setTotalCount = " + totalCount);
        if (lottieView != null) {
            lottieView.updateGiftCount(totalCount, false);
        }
    }

    /**
     * Falls back to 1 when no Lottie view exists.
     */
    public int getCurrentCount() {
        int currentCount = 1;
        if (lottieView != null) {
            currentCount = lottieView.getCurrentCount();
        }
        return currentCount;
    }

    public void setFinishListener(FinishListener finishListener) {
        this.finishListener = finishListener;
    }

    /**
     * Only the goods and the music flag are stored, and the goods go into the bundle as
     * Serializable.
     */
    public static BigGiftAnimFragment newInstance(DataGoods dataGoods, boolean playMusic) {
        BigGiftAnimFragment fragment = new BigGiftAnimFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable(KEY_DATA_GOODS, dataGoods);
        arguments.putBoolean(KEY_PLAY_GIFT_MUSIC, playMusic);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are parsed here, before onCreateView, so initViews can read goods and the
        // copied fields.
        context = getActivity();
        parseArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching. initViews runs right away and starts the animation, so
        // missing goods trigger dismiss before the view is returned.
        rootView = inflater.inflate(R.layout.common_gift_include_big_group, container, false);
        initViews();
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The root click listener is set here, after the view exists; see onClick.
        bindRootClick();
    }

    private void parseArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // parseArguments runs in onCreate, so dismiss() here usually returns early because the
            // fragment is not yet added. initViews checks goods again before using it.
            roomInfo = (DataLiveRoomInfo) bundle.getSerializable(KEY_ROOM_INFO);
            goods = (DataGoods) bundle.getSerializable(KEY_DATA_GOODS);
            playMusic = bundle.getBoolean(KEY_PLAY_GIFT_MUSIC, true);
            if (goods == null) {
                dismiss();
                return;
            }

            // These fields are copied once. Later changes to goods, such as the swap in
            // startOtherGiftAnimation, do not update them.
            goodsId = goods.getId();
            senderName = goods.getOname();
            giftName = goods.getName();
            count = goods.getCount();
            giftRound = goods.getLun();
            // A zero count is raised to 1 on the goods object, but the count field keeps the 0
            // read above.
            if (count == 0) {
                goods.setCount(1);
            }
        }
    }

    private void initViews() {
        if (goods == null) {
            dismiss();
            return;
        }
        TextView tvGiftName = (TextView) rootView.findViewById(R.id.tv_send_big_gift_name);
        TextView tvGiftHint = (TextView) rootView.findViewById(R.id.tv_send_big_gift_tips);
        UserIdentificationInfoLayout mOutIdentificationInfo =
                (UserIdentificationInfoLayout) rootView.findViewById(R.id.uiil_user_info);
        // When the goods carries no sender name, the send user's nickname is used and written back
        // to the goods, so later readers of the goods see it too.
        if (TextUtils.isEmpty(senderName)) {
            DataLogin sendUserData = goods.getSendUser();
            if (sendUserData != null) {
                senderName = sendUserData.getNickname();
                goods.setOname(senderName);
            }
        }
        tvGiftName.setText(senderName);
        mOutIdentificationInfo.setGuardGroupFromLogin(goods.getGiftSender());

        // The receiver name comes from the receive user and is written back to the goods. If it is
        // empty, the anchor title string is shown instead, while the goods keeps the empty name.
        String receiverName = "";
        DataLogin receiverData = goods.getReceiveUser();
        if (receiverData != null) {
            receiverName = receiverData.getNickname();
            goods.setGiftReceiverName(receiverName);
        }
        if (TextUtils.isEmpty(receiverName)) {
            receiverName = ResourceUtils.getString(R.string.sub_title_anchor);
        }
        // The format string takes the receiver name, and the gift name is appended after the
        // formatted text.
        String hint = String.format(ResourceUtils.getString(R.string.live_send_gift_for_anchor), receiverName);
        // 高亮礼物名称
        if (!StringUtils.isBlank(hint) && !StringUtils.isBlank(giftName)) {
            // The span covers only the appended gift name: with a 12-character hint and a
            // 4-character name it runs from 12 to 16. When either string is blank, the hint view
            // keeps its layout text.
            SpannableString totalASS = new SpannableString(
                    hint + giftName);
            totalASS.setSpan(
                    new ForegroundColorSpan(
                            context.getResources().getColor(
                                    R.color.live_color_feca50)),
                    hint.length(),
                    hint.length() + giftName.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvGiftHint.setText(totalASS);
        }

        View closeView = rootView.findViewById(R.id.iv_living_close);
        closeView.setOnClickListener(this);

        // The animation starts as soon as the views are bound, still inside onCreateView.
        container = (FrameLayout) rootView.findViewById(R.id.fl_view_container);
        startAnimation(container);
    }

    public long getGoodsId() {
        return goodsId;
    }

    public long getGiftRound() {
        return giftRound;
    }

    public boolean canClose() {
        return canClose;
    }

    public String getSenderName() {
        return senderName;
    }

    private void startAnimation(FrameLayout container) {
        // A positive Lottie id plays directly; zero or negative goes through the fallback lookup.
        if (goods.getLottieId() > 0) {
            startLottieAnimation(container);
        } else {
            startOtherGiftAnimation(container);
        }
    }

    /**
     * 没有lottieID的礼物：三个大礼物从礼物列表中取带有lottieID的礼物播放，其余直接关闭
     */
    private void startOtherGiftAnimation(FrameLayout container) {
        // 判断是否是三个大礼物之一的其中之一
        if (goodsId == 1026 || goodsId == 73 || goodsId == 72 || goodsId == 1065) {

            // Only these fixed ids get a second chance: the gift list's common tab is searched for
            // an equal DataGoods, and that entry replaces goods if it has a Lottie id. Every other
            // path, including a missing list or no match, ends in dismiss without the finish
            // callback.
            AppLog.logLiveCommon(TAG, "三个大礼物之一，礼物ID：" + goodsId);
            DataGoodsList dataGoodsList = ComboSwitcher.getInstance().getGiftList();
            if (dataGoodsList == null || dataGoodsList.getTabGift() == null) {
                AppLog.logLiveCommon(TAG, "dataGoodList为空");
                dismiss();
                return;
            }
            ArrayList<DataGoods> bigGiftList = dataGoodsList.getTabGift().getCommon();

            if (bigGiftList.contains(goods)) {
                // indexOf uses the same equality as contains, so this fetches the list's own
                // entry, which may carry the Lottie id the incoming goods lacked.
                goods = bigGiftList.get(bigGiftList.indexOf(goods));
                if (goods.getLottieId() > 0) {
                    startLottieAnimation(container);
                    return;
                } else {
                    dismiss();
                    AppLog.logLiveCommon(TAG, "三大礼物 lottieID为0！！！");
                    return;
                }
            }
            dismiss();
            return;
        }
        dismiss();
        AppLog.logLiveCommon(TAG, "startOtherGiftAnimationm id =" + goodsId);
    }

    private void bindRootClick() {
        rootView.setOnClickListener(this);
    }

    /**
     * 启动礼物lottie动画
     */
    private void startLottieAnimation(FrameLayout container) {
        if (goods == null) {
            return;
        }
        AppLog.logLiveCommon(TAG, "startLottieAnim");
        // Each call adds a new view filling the container; -1 is MATCH_PARENT for both sizes.
        lottieView = new CommonLottieGiftView(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        container.addView(lottieView, params);
        if (lottieStarted) {
            lottieView.resetBottomMargin();
        }
        // Gift details are bound at animation start, not before. End and finish both check isAdded
        // first, so a callback arriving after the fragment was removed does nothing. onError
        // dismisses without calling finishListener.
        lottieView.showGift(goods, playMusic, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                lottieView.bindGiftInfo(goods, senderName, giftName, false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isAdded()) {
                    return;
                }
                dismiss();
                if (finishListener != null) {
                    finishListener.onFinish();
                }
                AppLog.logLiveCommon(TAG, "onAnimationEnd");
            }
        }, new CommonLottieGiftView.GiftAnimationCallback() {
            @Override
            public void onFinished() {
                if (!isAdded()) {
                    return;
                }
                dismiss();
                if (finishListener != null) {
                    finishListener.onFinish();
                }
            }

            @Override
            public void onError(String errorMsg) {
                // lottie动画出现异常时，转为普通礼物的处理
                dismiss();
            }
        });
    }

    public void dismiss() {
        // Returns early when the fragment is not attached or its activity is gone, so
        // dismissListener does not fire in that case.
        if (!isAdded() || getActivity() == null || getActivity().isDestroyed()) {
            return;
        }
        if (lottieView != null) {
            lottieView.release();
        }
        // commitAllowingStateLoss lets the removal go through even after the activity has saved
        // its state, where commit would throw. The removal is applied asynchronously, so isAdded
        // may still be true just after this call.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.remove(this);
        ft.commitAllowingStateLoss();
        // Fires right after the removal is scheduled, and before finishListener in the callers
        // that call both.
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    private DismissListener dismissListener;

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onDestroy() {
        // Listeners are dropped so no owner callback runs once the fragment is destroyed.
        if (dismissListener != null) {
            dismissListener = null;
        }
        if (finishListener != null) {
            finishListener = null;
        }
        super.onDestroy();
    }
}
