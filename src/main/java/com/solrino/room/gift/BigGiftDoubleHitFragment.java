/*
 * Shows a bottom-anchored dialog for repeat-sending one large gift to one receiver in a live room:
 * a round button sends one unit per tap, and up to four preset buttons send their shown multiple.
 * Each send first checks locally that the coin balance or backpack stock passed in at creation
 * still covers this batch plus everything sent since the dialog opened, then routes to a coin
 * order request or a backpack send. Success adds to sentCount and reports through
 * GiftEffectListener. A hidden-lottie result switches the dialog into a one-time highlighted
 * state. A progress countdown, restarted by every send, closes the dialog if the user stops
 * tapping, and onDestroy reports the final total.
 */
package com.solrino.room.gift;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.solrino.analytics.AnalyticsTracker;
import com.solrino.base.AppManager;
import com.solrino.base.bean.data.DataBackpackItem;
import com.solrino.base.bean.data.DataComboInfo;
import com.solrino.base.bean.data.DataGiftOrderResp;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.data.DataHiddenGiftOrderResp;
import com.solrino.base.bean.data.DataNobleGIftItem;
import com.solrino.base.bean.data.DataSendBackpackGift;
import com.solrino.base.bean.response.ResponseGiftOrder;
import com.solrino.base.gift.GiftGoodsUtil;
import com.solrino.base.gift.LottieGiftManager;
import com.solrino.base.log.AppLog;
import com.solrino.base.log.LogEventFactory;
import com.solrino.base.log.LogReportManager;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.ToastUtils;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.utils.general.StringUtils;
import com.solrino.library.view.RealCircleImageView;
import com.solrino.room.R;
import com.solrino.room.core.creat.LiveStreamingActivity;
import com.solrino.room.core.manager.LiveRoomModel;
import com.solrino.room.gift.backpack.BackpackCallbackAdapter;
import com.solrino.room.gift.backpack.BackpackManager;
import com.solrino.room.gift.backpack.BackpackReloadListener;
import com.solrino.room.playback.PlayerActivity;
import com.solrino.room.view.CircularSeekBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BigGiftDoubleHitFragment extends DialogFragment implements View.OnClickListener {

    private static final String LOG_TAG = "LiveDoubleHitFragment";
    private static final String ARG_GIFT = "gift_data";
    private static final String ARG_FORBID_COMMENT = "user_is_forbided_comment";
    private static final String ARG_RECEIVER_UID = "receive_uid";
    private static final String ARG_ROOM_ID = "room_id";
    private static final String ARG_ROOM_STATUS = "room_status";
    private static final String ARG_CUR_GOLDS = "cur_golds";
    private static final String ARG_LUN = "lun";
    private static final String ARG_GIFT_NUM = "gift_num";
    /**
     * Animation lengths in milliseconds: the button press bounce, the combo highlight transition,
     * and one full turn of the endless background rotation.
     */
    private static final int CLICK_ANIM_DURATION = 300;
    private static final int COMBO_ANIM_DURATION = 800;
    private static final int ROTATE_ANIM_DURATION = 3700;
    /**
     * Number of countdown ticks. Each tick is 60 ms, so after the 400 ms start delay the dialog
     * closes about 3.6 seconds after the last send.
     */
    private static final int MAX_PROGRESS = 60;
    /**
     * Passed as the source tag with every coin order and backpack send made from this dialog.
     */
    public static final String SOURCE_NAME = "Android_LiveDoubleHitFragmentForBigGift";

    private View dialogView;
    private TextView comboText0;
    private TextView comboText1;
    private TextView comboText2;
    private TextView comboText3;
    private CircularSeekBar progressBar;
    private RealCircleImageView giftButton;
    private RealCircleImageView bgImage;
    private RealCircleImageView effectImage;

    /**
     * The gift being sent, deserialized from the arguments. The coin and backpack send paths
     * mutate this object (receiver, order number, hidden-lottie response) before each request.
     */
    private DataGoods giftGoods;
    /**
     * True only for plain backpack items. A DataNobleGIftItem counts as not backpack, so it goes
     * through the coin order path even if it extends DataBackpackItem.
     */
    private boolean isBackpackGift;
    private boolean forbidComment;
    /**
     * Read from LiveRoomModel on each onCreate. It decides whether the four multiplier buttons are
     * shown and whether listeners get running totals or a fixed count of 1.
     */
    private boolean comboEnabled;
    private long receiveUid;
    private long roomId;
    private long roomStatus;
    /**
     * Balance handed in by the caller. It is never refreshed here, so affordability is computed as
     * this value minus everything sent since the dialog opened.
     */
    private long curGolds;
    private long lunId = 0;
    /**
     * Count the caller reports as already sent when the dialog opened. It is the baseline
     * subtracted from sentCount to get what this dialog itself has spent.
     */
    private int initialGiftNum;
    private int giftNum;

    private AnimatorSet comboAnimSet;
    private AnimatorSet bgAnimSet;
    private AnimatorSet scaleAnimSet;
    /**
     * Built lazily on the first tap and reused by every later press bounce. The critical set
     * scales the effect and background images, and the normal set scales the send button.
     */
    private ObjectAnimator[] criticalScaleAnims;
    private ObjectAnimator[] normalScaleAnims;
    /**
     * Set once by playComboAnimation and never cleared. It switches the press animation to the
     * critical set, renames analytics events, and blocks the highlight from playing twice.
     */
    private boolean criticalStrike;

    private long lastSendTime;
    /**
     * Running total that starts at initialGiftNum and grows only when a send succeeds. Requests
     * still in flight are therefore not counted against balance or stock.
     */
    private int sentCount;
    /**
     * Units sent by the current action: reset to 1 by the round button, set to the parsed
     * multiplier by a preset button.
     */
    private int selectedCount = 1;
    private int selectedIndex = -1;
    private final int COMBO_INDEX_0 = 0;
    private final int COMBO_INDEX_1 = 1;
    private final int COMBO_INDEX_2 = 2;
    private final int COMBO_INDEX_3 = 3;

    /**
     * Receives balance-shortage prompts, order success, every successful send, and the closing
     * summary. Every call is skipped when it is null.
     */
    private GiftEffectListener sendListener;
    private BackpackReloadListener backpackListener;

    /**
     * Packs all inputs into the arguments Bundle so the fragment can be recreated by the
     * framework; readArguments reads them back in onCreate. The gift must be Serializable to fit
     * in the Bundle.
     */
    public static BigGiftDoubleHitFragment newInstance(DataGoods gift, boolean isForbided,
                                                   long receiverId, long roomId, int roomStatus,
                                                   long curGolds, long lun, int giftNum) {
        BigGiftDoubleHitFragment fragment = new BigGiftDoubleHitFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_GIFT, gift);
        args.putBoolean(ARG_FORBID_COMMENT, isForbided);
        args.putLong(ARG_RECEIVER_UID, receiverId);
        args.putLong(ARG_ROOM_ID, roomId);
        args.putLong(ARG_ROOM_STATUS, roomStatus);
        args.putLong(ARG_CUR_GOLDS, curGolds);
        args.putLong(ARG_LUN, lun);
        args.putInt(ARG_GIFT_NUM, giftNum);
        fragment.setArguments(args);
        return fragment;
    }

    public void setSendListener(GiftEffectListener listener) {
        sendListener = listener;
    }

    public void setBackpackListener(BackpackReloadListener listener) {
        backpackListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before readArguments so the style applies to the dialog created later. comboEnabled
        // and giftGoods must be set here because initViews depends on them.
        this.setStyle(DialogFragment.STYLE_NORMAL, R.style.live_LibraryDialog);
        readArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        dialogView = inflater.inflate(R.layout.fragment_double_hit, container, false);
        initViews();
        return dialogView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Done after the dialog exists: anchors it to the bottom edge at full screen width with
        // content height, using the fade window animation.
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.live_LibraryAnimFade);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Without arguments every field keeps its default and giftGoods stays null. comboEnabled is
     * still read either way.
     */
    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            giftGoods = (DataGoods) args.getSerializable(ARG_GIFT);
            isBackpackGift = (giftGoods instanceof DataBackpackItem)
                    && !(giftGoods instanceof DataNobleGIftItem);
            forbidComment = args.getBoolean(ARG_FORBID_COMMENT);
            receiveUid = args.getLong(ARG_RECEIVER_UID);
            roomId = args.getLong(ARG_ROOM_ID);
            roomStatus = args.getLong(ARG_ROOM_STATUS);
            curGolds = args.getLong(ARG_CUR_GOLDS);
            lunId = args.getLong(ARG_LUN);
            // The default of 1 applies only when the key is absent; newInstance always writes it.
            giftNum = args.getInt(ARG_GIFT_NUM, 1);
            initialGiftNum = giftNum;
            // Starting the counter at the baseline makes sentCount - initialGiftNum zero before
            // the first send, so the first balance check uses only the chosen count.
            sentCount = initialGiftNum;
            AppLog.logLiveCommon("checkBalance", "传入的余额：" + curGolds);
            AppLog.logLiveCommon("checkBalance", "已经赠送成功的个数：" + sentCount);
        }
        comboEnabled = LiveRoomModel.getInstance().isCustomCombo();
    }

    /**
     * Binds views, fills the multiplier labels, wires the clicks, starts the first countdown, and
     * starts the highlight right away if the incoming gift already carries a playable hidden
     * lottie.
     */
    private void initViews() {
        comboText0 = dialogView.findViewById(R.id.tv_double_hit_fragment_count0);
        comboText1 = dialogView.findViewById(R.id.tv_double_hit_fragment_count1);
        comboText2 = dialogView.findViewById(R.id.tv_double_hit_fragment_count2);
        comboText3 = dialogView.findViewById(R.id.tv_double_hit_fragment_count3);
        giftButton = dialogView.findViewById(R.id.civ_double_hit);
        progressBar = dialogView.findViewById(R.id.progress_circular);
        buttonRow = dialogView.findViewById(R.id.rl_double_hit);

        bgImage = dialogView.findViewById(R.id.civ_double_hit_bg);
        effectImage = dialogView.findViewById(R.id.civ_double_hit_effect);

        // With custom combo on, the rates come from the combo info list, and entries of 1 or below
        // are dropped because the round button already sends single units. Otherwise the gift's
        // plain combo list is used as is, and that may be null.
        List<Integer> comboRates = new ArrayList<>();
        if (comboEnabled && giftGoods.getComboInfoList() != null) {
            for (int i = 0; i < giftGoods.getComboInfoList().size(); i++) {
                DataComboInfo combo = giftGoods.getComboInfoList().get(i);
                if (combo.getNumber() > 0 && combo.getNumber() != 1) {
                    comboRates.add(combo.getNumber());
                }
            }
        } else if (giftGoods != null) {
            comboRates = giftGoods.getComboList();
        }

        // Only the first four rates get a label, and later ones are ignored. A slot with no rate
        // keeps its layout text, and onComboSelected then sends nothing for it.
        if (comboRates != null && comboRates.size() > 0) {
            for (int i = 0; i < comboRates.size(); i++) {
                if (i == COMBO_INDEX_0) {
                    comboText0.setText("x" + comboRates.get(i));
                } else if (i == COMBO_INDEX_1) {
                    comboText1.setText("x" + comboRates.get(i));
                } else if (i == COMBO_INDEX_2) {
                    comboText2.setText("x" + comboRates.get(i));
                } else if (i == COMBO_INDEX_3) {
                    comboText3.setText("x" + comboRates.get(i));
                }
            }
        }

        giftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The round button always sends exactly one unit, whatever multiplier was picked
                // before.
                selectedCount = 1;

                if (giftGoods != null) {
                    if (isBackpackGift) {
                        sendBackpackBigGift(giftGoods, selectedCount);
                    } else {
                        sendGiftByCoin((DataGoods) giftGoods, selectedCount);
                        EventTracker.onEvent(getContext(), "click_gift_combo");
                    }
                    reportComboClick(criticalStrike, giftGoods);
                }
                // The bounce plays on every tap, even when the send was refused for balance, stock
                // or a comment ban.
                playClickAnimation();
            }
        });

        comboText0.setOnClickListener(this);
        comboText1.setOnClickListener(this);
        comboText2.setOnClickListener(this);
        comboText3.setOnClickListener(this);

        // Starts the idle countdown as soon as the view exists, so the dialog closes on its own if
        // nothing is sent.
        resetCountdown();

        // With custom combo off, all four multiplier buttons are hidden, so only the round button
        // can send.
        comboText0.setVisibility(comboEnabled ? View.VISIBLE : View.GONE);
        comboText1.setVisibility(comboEnabled ? View.VISIBLE : View.GONE);
        comboText2.setVisibility(comboEnabled ? View.VISIBLE : View.GONE);
        comboText3.setVisibility(comboEnabled ? View.VISIBLE : View.GONE);

        // Covers a gift that already carries a hidden-lottie response when the dialog opens;
        // otherwise the highlight waits for an order that returns one.
        if (hasHiddenLottie(giftGoods)) {
            playComboAnimation();
        }

        reportComboShow(criticalStrike, giftGoods);
    }

    /**
     * Event name and type differ between the normal and highlighted states. The gift id is sent as
     * good_id. Callers must pass a non-null gift because its id is read without a check.
     */
    private void reportComboShow(boolean isCritical, DataGoods gift){
        String eventName = isCritical ? "crticalStrike_show" : "comboBtn_show";
        AnalyticsTracker.EventBuilder builder = AnalyticsTracker.getInstance().newEvent("pay_gold", eventName);
        HashMap<String, String> relationParams = new HashMap<>();
        relationParams.put("good_id", String.valueOf(gift.getId()));
        builder.setRelationParams(relationParams);
        builder.setEventType("3").setNowPageName(getPageId()).report();
    }

    private void reportComboClick(boolean isCritical, DataGoods gift){
        String eventName = isCritical ? "click_crticalStrike" : "click_comboBtn";
        AnalyticsTracker.EventBuilder builder = AnalyticsTracker.getInstance().newEvent("pay_gold", eventName);
        HashMap<String, String> relationParams = new HashMap<>();
        relationParams.put("good_id", String.valueOf(gift.getId()));
        builder.setRelationParams(relationParams);
        builder.setEventType("1").setNowPageName(getPageId()).report();
    }

    /**
     * Returns the host's current page id only for the two known activity types, and null for any
     * other host or after detach.
     */
    private String getPageId(){
        FragmentActivity activity = getActivity();
        if(activity != null){
            if(activity instanceof LiveStreamingActivity){
                return ((LiveStreamingActivity)activity).getCurrentPageId();
            }else if(activity instanceof PlayerActivity){
                return ((PlayerActivity)activity).getCurrentPageId();
            }
        }
        return null;
    }

    /**
     * True only when the gift holds a hidden-lottie response with a positive id that
     * LottieGiftManager reports as existing, so the highlight never starts for an animation it
     * cannot find.
     */
    public static boolean hasHiddenLottie(DataGoods gift) {
        return gift.getHiddenLottieGiftResp() != null
                && gift.getHiddenLottieGiftResp().getHiddenLottieId() > 0
                && LottieGiftManager.getInstance().isLottieGiftExist(gift.getHiddenLottieGiftResp().getHiddenLottieId());
    }

    /**
     * Replaces the press bounce on each tap. Ending the old set first snaps its views to the final
     * scale, so a fast tap never starts from a half-shrunk size.
     */
    private void playClickAnimation() {
        if (scaleAnimSet != null) {
            scaleAnimSet.end();
            scaleAnimSet.cancel();
        }
        scaleAnimSet = new AnimatorSet();

        // Both arrays are created together on first use, so checking one is enough. The background
        // values (0.88 and 0.77) match the resting scale the highlight leaves on bgImage.
        if (normalScaleAnims == null) {
            normalScaleAnims = new ObjectAnimator[2];
            ObjectAnimator animX = ObjectAnimator.ofFloat(giftButton, "scaleX", 1f, 0.9f, 1f);
            ObjectAnimator animY = ObjectAnimator.ofFloat(giftButton, "scaleY", 1f, 0.9f, 1f);
            normalScaleAnims[0] = animX;
            normalScaleAnims[1] = animY;

            criticalScaleAnims = new ObjectAnimator[4];
            ObjectAnimator propertyValuesXCor = ObjectAnimator.ofFloat(effectImage, "scaleX", 1f, 0.9f, 1f);
            ObjectAnimator propertyValuesYCor = ObjectAnimator.ofFloat(effectImage, "scaleY", 1f, 0.9f, 1f);
            ObjectAnimator propertyValuesXBg = ObjectAnimator.ofFloat(bgImage, "scaleX", 0.88f, 0.7f, 0.88f);
            ObjectAnimator propertyValuesYBg = ObjectAnimator.ofFloat(bgImage, "scaleY", 0.77f, 0.7f, 0.77f);
            criticalScaleAnims[0] = propertyValuesXCor;
            criticalScaleAnims[1] = propertyValuesYCor;
            criticalScaleAnims[2] = propertyValuesXBg;
            criticalScaleAnims[3] = propertyValuesYBg;
        }

        if(criticalStrike){
            scaleAnimSet.playTogether(criticalScaleAnims);
        }else{
            scaleAnimSet.playTogether(normalScaleAnims);
        }

        scaleAnimSet.setDuration(CLICK_ANIM_DURATION);
        scaleAnimSet.start();
    }

    /**
     * Checks coins against everything this dialog has spent. Example: price 100, curGolds 1000,
     * initialGiftNum 1, sentCount 4 gives alreadySpent 300. Choosing 6 costs 600 and leaves 100,
     * so the send goes ahead. Choosing 8 costs 800 and leaves -100, so the balance prompt shows
     * instead.
     */
    private void sendGiftByCoin(DataGoods gift, int count) {
        long giftPrice = (long) gift.getPrice();
        long spent = giftPrice * count;
        long alreadySpent = giftPrice * (sentCount - initialGiftNum);
        long left = curGolds - spent - alreadySpent;
        AppLog.logLiveCommon("checkBalance", "单个价格：" + giftPrice + " 选择的数量：" + count + " 这次将要花费：" + spent + " 已经花费的红豆：" + alreadySpent + " 剩余金钱：" + left);
        if (curGolds - spent - alreadySpent < 0) {
            if (sendListener != null) {
                sendListener.showBalanceNotEnough();
            }
            return;
        }
        // A comment ban only shows a toast. The check runs after the balance test, so a shortage
        // prompt takes precedence.
        if (forbidComment) {
            ToastUtils.showToast(getString(R.string.user_be_forbided_gift));
        } else {
            // GiftGoodsUtil decides the route: the hidden-lottie order request, which can unlock
            // the highlight, or the plain order request.
            if (GiftGoodsUtil.isHiddenLottieOnly(gift)) {
                sendGiftOrder(gift, count);
            } else {
                sendGiftOrderPlain(gift, count);
            }
        }
    }

    /**
     * In every call here the argument is the giftGoods field itself, so the writes below also
     * update the fragment's gift, and the hasHiddenLottie check on the field sees the new
     * response.
     */
    private void sendGiftOrder(DataGoods giftGoods, int giftCount) {
        resetCountdown();
        giftGoods.setGiftReceiverID(receiveUid);
        giftGoods.setGiftReceiverName(this.giftGoods.getGiftReceiverName());
        long reqTime = System.currentTimeMillis();
        // Clears any earlier hidden-lottie response before the request, so only a response from
        // this order can start the highlight.
        giftGoods.setHiddenLottieGiftResp(null);
        ApiRequests.getInstance().createGiftOrder(receiveUid, 2, giftCount, giftGoods.getId(),
                roomId, lunId, SOURCE_NAME, new ResponseCallback() {
                    @Override
                    public void completed(Object data) {
                        onOrderSuccess((ResponseGiftOrder) data);
                    }

                    public void onOrderSuccess(ResponseGiftOrder responseGiftOrder) {
                        // An unsuccessful response ends here silently: no toast, no log, and
                        // sentCount is not raised.
                        if (responseGiftOrder == null || !responseGiftOrder.isSuccess()) {
                            return;
                        }
                        DataGiftOrderResp giftOrderResp = responseGiftOrder.getData();
                        if (giftOrderResp == null) {
                            AppLog.logLiveCommon(LOG_TAG, "createGiftOrder complete fail");
                            return;
                        }
                        // The value from BackpackManager.getResponseTime is what the listener
                        // receives as the order-success argument below.
                        long millis = BackpackManager.getResponseTime(responseGiftOrder);
                        DataHiddenGiftOrderResp hiddenGiftOrderResp = giftOrderResp.getHiddenLottieGiftResp();
                        // A positive hidden id stores the response on the gift and may start the
                        // highlight. playComboAnimation itself ignores repeats once criticalStrike
                        // is set.
                        if (hiddenGiftOrderResp != null && hiddenGiftOrderResp.getHiddenLottieId() > 0) {
                            long hiddenLottieId = hiddenGiftOrderResp.getHiddenLottieId();
                            giftGoods.setHiddenLottieGiftResp(hiddenGiftOrderResp);
                            if (hasHiddenLottie(BigGiftDoubleHitFragment.this.giftGoods)) {
                                playComboAnimation();
                            }
                            AppLog.logLiveCommon(LOG_TAG, "createGiftOrder 触发隐藏款礼物 hiddenLottieId == " + hiddenLottieId);
                        } else {
                            AppLog.logLiveCommon(LOG_TAG, "createGiftOrder 未触发隐藏款礼物");
                        }

                        if (sendListener != null) {
                            sendListener.onGiftOrderSuccess(millis);
                        }
                        // The order number is stored before onGiftOrderResult, so the listener and
                        // the closing summary in onDestroy see it.
                        giftGoods.setOrderNo(giftOrderResp.getOrderNo());
                        onGiftOrderResult(giftGoods, giftCount, reqTime, responseGiftOrder);
                    }

                    @Override
                    public void failure(Throwable e) {
                        // The toast is skipped for room status 4 and when the fragment is no
                        // longer attached, because getString needs an attached context.
                        if (roomStatus != 4 && isAdded()) {
                            ToastUtils.showToast(getString(R.string.toast_send_gift_fail));
                        }

                        long respTime = System.currentTimeMillis();
                        // Failure log entries carry the 300- prefix with the error message and
                        // elapsed time; success entries use 200-success.
                        LogReportManager.getInstance().addLog(LogEventFactory.sendGiftEvent(reqTime, (roomId + ""), (roomStatus + ""), respTime, respTime - reqTime, "300-" + e.getMessage(), ServiceLocator.getInstance().getAccountService().getCurrentUid(), giftGoods.getId() + "", (int) giftGoods.getPrice(), 1));
                    }
                });
    }

    /**
     * Same flow as sendGiftOrder without hidden-lottie handling. A missing data object still
     * counts as a sent gift, only without an order number.
     */
    private void sendGiftOrderPlain(DataGoods gift, int count) {
        resetCountdown();
        gift.setGiftReceiverID(receiveUid);
        gift.setGiftReceiverName(giftGoods.getGiftReceiverName());
        long startTime = System.currentTimeMillis();
        gift.setHiddenLottieGiftResp(null);
        ApiRequests.getInstance().getGiftOrder(receiveUid, 2, count, gift.getId(),
                roomId, SOURCE_NAME, lunId, new ResponseCallback() {
                    @Override
                    public void completed(Object data) {
                        onOrderSuccess((ResponseGiftOrder) data);
                    }

                    public void onOrderSuccess(ResponseGiftOrder responseGiftOrder) {
                        if (responseGiftOrder == null || !responseGiftOrder.isSuccess()) {
                            return;
                        }
                        DataGiftOrderResp giftOrderResp = responseGiftOrder.getData();
                        if (giftOrderResp != null) {
                            gift.setOrderNo(giftOrderResp.getOrderNo());
                        }
                        onGiftOrderResult(gift, count, startTime, responseGiftOrder);
                    }

                    @Override
                    public void failure(Throwable e) {
                        if (roomStatus != 4 && isAdded()) {
                            ToastUtils.showToast(getString(R.string.toast_send_gift_fail));
                        }
                        long l = System.currentTimeMillis();
                        LogReportManager.getInstance().addLog(LogEventFactory.sendGiftEvent(startTime, (roomId + ""), (roomStatus + ""), l, l - startTime, "300-" + e.getMessage(), ServiceLocator.getInstance().getAccountService().getCurrentUid(), gift.getId() + "", (int) gift.getPrice(), 1));
                    }
                });
    }

    /**
     * Shared success step for both coin paths. It raises sentCount by the batch, attaches any
     * progress data to the gift, notifies the listener, logs timing, and records the gift with the
     * common service.
     */
    private void onGiftOrderResult(DataGoods gift, int count, long startTime, ResponseGiftOrder responseGiftOrder) {
        sentCount += count;
        DataGiftOrderResp giftOrderResp = responseGiftOrder.getData();
        if (giftOrderResp != null && giftOrderResp.getGiftProgressResp() != null) {
            gift.setGiftProgressResp(giftOrderResp.getGiftProgressResp());
        }

        if (sendListener != null) {
            // With combo on, the listener gets the running total and this batch size. With combo
            // off, it always gets 1 and 1, since only single sends are possible then.
            if (comboEnabled) {
                sendListener.onGiftClickSend(gift, sentCount, count, lunId, true, false, curGolds, false);
            } else {
                sendListener.onGiftClickSend(gift, 1, 1, lunId, true, false, curGolds, false);
            }
        }
        long endTime = System.currentTimeMillis();
        LogReportManager.getInstance().addLog(LogEventFactory.sendGiftEvent(startTime, (roomId + ""), (roomStatus + ""), endTime, endTime - startTime, "200-success", ServiceLocator.getInstance().getAccountService().getCurrentUid(), gift.getId() + "", (int) gift.getPrice(), 1));
        ServiceLocator.getInstance().getCommonService().recordSentGift(gift.getId(), gift.getName(), gift.getPrice());
    }

    /**
     * Checks stock the same way as coins, counting units instead of price. Example: getNum 10,
     * initialGiftNum 1, sentCount 5 gives alreadySpent 4. Sending 6 leaves 0 and is allowed;
     * sending 7 leaves -1 and is refused.
     */
    private void sendBackpackBigGift(DataGoods gift, int count) {
        if (gift == null) {
            return;
        }
        DataBackpackItem backpackItem = (DataBackpackItem) gift;
        int totalCount = backpackItem.getNum();
        long spent = count;
        long alreadySpent = (sentCount - initialGiftNum);
        long left = totalCount - spent - alreadySpent;
        AppLog.logLiveCommon("checkBalance", "剩余总数：" + totalCount+" 选择的数量："+count+" 这次将要花费："+spent+" 已经花费的个数："+alreadySpent+" 剩余个数："+left);
        if (left < 0) {
            AppLog.logLiveCommon(LOG_TAG, "backpack send big gift insufficient rest");
            // When stock runs short, type 60 gets a toast and the dialog closes. Other types close
            // and ask the backpack to reload, but only when a reload listener is set; otherwise
            // nothing visible happens.
            if (backpackItem.getTypeId() == 60) {
                ToastUtils.showToast(getString(R.string.tip_gift_not_enough));
                dismissDialog();
            } else {
                if (backpackListener != null) {
                    dismissDialog();
                    backpackListener.onReload();
                }
            }
            return;
        }
        if (forbidComment) {
            ToastUtils.showToast(getString(R.string.user_be_forbided_gift));
        } else {
            if (GiftGoodsUtil.isHiddenLottieOnly(gift)) {
                sendBackpackGiftWithCallback(backpackItem, count);
            } else {
                sendBackpackGift(backpackItem, count);
            }
        }
    }

    /**
     * Backpack counterpart of sendGiftOrder. Success is reported first, and the highlight starts
     * only if the returned hidden gift has a playable lottie.
     */
    private void sendBackpackGiftWithCallback(DataBackpackItem backpackItem, int count) {
        resetCountdown();
        backpackItem.setGiftReceiverID(receiveUid);
        backpackItem.setGiftReceiverName(giftGoods.getGiftReceiverName());
        BackpackManager.getInstance().sendBackpackHiddenGift(backpackItem, count, roomId, receiveUid, lunId, SOURCE_NAME, new BackpackCallbackAdapter() {
            @Override
            public void onGiftSent(DataSendBackpackGift gift, DataBackpackItem hiddenGift, int hiddenCount, long orderId) {
                if (hiddenGift != null) {
                    backpackItem.setOrderNo(hiddenGift.getOrderNo());
                }
                notifyBackpackSent(backpackItem, count, orderId);

                if (hiddenGift != null && hasHiddenLottie(hiddenGift)) {
                    playComboAnimation();
                }
            }

            @Override
            public void onSendError(Throwable e, DataBackpackItem giftItem, int giftCount) {
                if (roomStatus != 4 && isAdded()) {
                    ToastUtils.showToast(getString(R.string.toast_send_gift_fail));
                }
            }
        });
    }

    /**
     * Plain backpack send: records any returned order number and reports success, with no
     * highlight check.
     */
    private void sendBackpackGift(DataBackpackItem backpackItem, int count) {
        resetCountdown();
        backpackItem.setGiftReceiverID(receiveUid);
        backpackItem.setGiftReceiverName(giftGoods.getGiftReceiverName());
        BackpackManager.getInstance().sendBackpackGift(backpackItem, count, roomId, receiveUid, SOURCE_NAME, lunId, new BackpackCallbackAdapter() {
            @Override
            public void onGiftSent(DataSendBackpackGift gift, DataBackpackItem hiddenGift, int hiddenCount, long orderId) {
                if (hiddenGift != null) {
                    backpackItem.setOrderNo(hiddenGift.getOrderNo());
                }
                notifyBackpackSent(backpackItem, count, orderId);
            }

            @Override
            public void onSendError(Throwable e, DataBackpackItem giftItem, int giftCount) {
                if (roomStatus != 4 && isAdded()) {
                    ToastUtils.showToast(getString(R.string.toast_send_gift_fail));
                }
            }
        });
    }

    /**
     * Shared success step for backpack sends. It returns early once detached, so a reply after
     * closing does not raise sentCount or notify the listener.
     */
    private void notifyBackpackSent(DataBackpackItem backpackItem, int count, long orderId) {
        if (!isAdded()) {
            return;
        }
        sentCount += count;
        if (sendListener != null) {
            // A zero order id is not forwarded as order success; the send itself is still
            // reported.
            if (orderId != 0) {
                sendListener.onGiftOrderSuccess(orderId);
            }
            if (comboEnabled) {
                sendListener.onGiftClickSend(backpackItem, sentCount, count, lunId, true, false, curGolds, false);
            } else {
                sendListener.onGiftClickSend(backpackItem, 1, 1, lunId, true, false, curGolds, false);
            }
        }
    }

    /**
     * Plays the one-time highlight. The multiplier buttons fade in and spread out, the progress
     * ring grows to 1.2 times its size, and a frame animation plays once on bgImage. When that
     * ends, a glow background and an endless rotation replace it.
     */
    private void playComboAnimation() {
        if (isAdded() && !isDetached()) {
            // Once highlighted, later hidden-lottie results do nothing, so the animators are not
            // stacked.
            if(criticalStrike){
                return;
            }
            progressBar.animateCircleColor(getContext().getResources().getColor(R.color.color_FFDD6F), Color.WHITE, COMBO_ANIM_DURATION);
            List<TextView> comboTextList = new ArrayList<>();
            List<Animator> comboAnims = new ArrayList<>();
            comboTextList.add(comboText0);
            comboTextList.add(comboText1);
            comboTextList.add(comboText2);
            comboTextList.add(comboText3);
            for (int i = 0; i < comboTextList.size(); i++) {
                ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(comboTextList.get(i), "alpha", 0.5f, 1.0f);
                comboAnims.add(alphaAnim);
            }
            // Offsets are in dp converted to pixels: the outer buttons move 9 dp sideways, and the
            // inner two move 4 dp sideways and 8 dp up.
            int offsetLeft = DensityUtils.dpToPx(getContext(), 9);
            ObjectAnimator animTranslationX0 = ObjectAnimator.ofFloat(comboText0, "translationX", -offsetLeft);
            comboAnims.add(animTranslationX0);
            int offset = DensityUtils.dpToPx(getContext(), 4);
            int offsetY = DensityUtils.dpToPx(getContext(), 8);
            ObjectAnimator animTranslationX1 = ObjectAnimator.ofFloat(comboText1, "translationX", -offset);
            ObjectAnimator animTranslationY1 = ObjectAnimator.ofFloat(comboText1, "translationY", -offsetY);
            comboAnims.add(animTranslationX1);
            comboAnims.add(animTranslationY1);
            ObjectAnimator animTranslationX2 = ObjectAnimator.ofFloat(comboText2, "translationX", offset);
            ObjectAnimator animTranslationY2 = ObjectAnimator.ofFloat(comboText2, "translationY", -offsetY);
            comboAnims.add(animTranslationX2);
            comboAnims.add(animTranslationY2);
            ObjectAnimator animTranslationX3 = ObjectAnimator.ofFloat(comboText3, "translationX", offsetLeft);
            comboAnims.add(animTranslationX3);
            ObjectAnimator scaleX1 = ObjectAnimator.ofFloat(progressBar, "scaleX", 1.0F, 1.2F);
            ObjectAnimator scaleY1 = ObjectAnimator.ofFloat(progressBar, "scaleY", 1.0F, 1.2F);
            comboAnims.add(scaleX1);
            comboAnims.add(scaleY1);

            comboText0.setBackground(getContext().getResources().getDrawable(R.drawable.live_kl_bg_gift_double_btn_small,null));
            comboText1.setBackground(getContext().getResources().getDrawable(R.drawable.live_kl_bg_gift_double_btn_small,null));
            comboText2.setBackground(getContext().getResources().getDrawable(R.drawable.live_kl_bg_gift_double_btn_small,null));
            comboText3.setBackground(getContext().getResources().getDrawable(R.drawable.live_kl_bg_gift_double_btn_small,null));

            bgImage.setVisibility(View.VISIBLE);
            bgImage.setBackground(getContext().getDrawable(R.drawable.anim_gift_double_btn));
            AnimationDrawable ad = (AnimationDrawable) bgImage.getBackground();
            ad.setOneShot(true);
            ad.start();

            comboAnimSet = new AnimatorSet();
            comboAnimSet.playTogether(comboAnims);
            comboAnimSet.setDuration(COMBO_ANIM_DURATION);
            comboAnimSet.start();

            // The listener is added right after start(); the set runs on later animation frames,
            // so the end callback still fires.
            comboAnimSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // At the end, the frame drawable is dropped, bgImage settles at the 0.88 by
                    // 0.77 scale, and the glow background is set only after that scale animation
                    // ends.
                    ad.stop();
                    effectImage.setVisibility(View.VISIBLE);
                    bgImage.setBackground(null);
                    ObjectAnimator animX = ObjectAnimator.ofFloat(bgImage, "scaleX", 0.88f);
                    ObjectAnimator animY = ObjectAnimator.ofFloat(bgImage, "scaleY", 0.77f);
                    bgAnimSet = new AnimatorSet();
                    bgAnimSet.playTogether(animX, animY);
                    bgAnimSet.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            bgImage.setBackground(getContext().getResources().getDrawable(R.drawable.live_kl_bg_gift_double_btn_light,null));
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
                    bgAnimSet.start();

                    // Rotates bgImage one full turn every 3700 ms with no end; LinearInterpolator
                    // keeps the speed even across turns.
                    ObjectAnimator roAnim = ObjectAnimator.ofFloat(bgImage, "rotation", 0, 360);
                    roAnim.setRepeatCount(ObjectAnimator.INFINITE);
                    roAnim.setDuration(ROTATE_ANIM_DURATION);
                    roAnim.setInterpolator(new LinearInterpolator());
                    roAnim.start();
                    // Removing the listeners stops this end handler from running again if the set
                    // is ever started or ended once more.
                    comboAnimSet.removeAllListeners();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            // Set only after all animations are started, so the early return above applies from
            // the next call on.
            criticalStrike = true;
        }
    }

    private View buttonRow;
    /**
     * Current tick of the countdown; resetCountdown sets it back to 0 on every send.
     */
    int progress = 0;
    /**
     * Removing the pending task first keeps only one countdown running, so repeated sends push the
     * close time back instead of adding parallel timers. Does nothing before the views exist.
     */
    private void resetCountdown() {
        progress = 0;
        if (progressBar != null) {
            progressBar.setMax(MAX_PROGRESS);
            if (countdownTask != null) {
                progressBar.removeCallbacks(countdownTask);
            }
            progressBar.postDelayed(countdownTask, 400);
        }
    }

    /**
     * Timing example: the first run, 400 ms after a reset, shows 0, and each later run 60 ms apart
     * shows the next value. The run that shows 60 comes about 4000 ms after the reset, raises
     * progress to 61, and closes the dialog instead of posting again.
     */
    public Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            if (progressBar != null) {
                progressBar.setProgress(progress);
                progress++;
                if (progress <= MAX_PROGRESS) {
                    progressBar.postDelayed(countdownTask, 60);
                } else {
                    dismissDialog();
                }
            }
        }
    };

    /**
     * Acts only while the fragment is visible. It closes the dialog and then removes the fragment,
     * and commitAllowingStateLoss avoids an exception if the host has already saved its state.
     */
    private void dismissDialog() {
        if (isVisible()) {
            Dialog d = getDialog();
            if (d != null) {
                d.dismiss();
            }
            FragmentManager fm = getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(this);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Stops the countdown so no tick runs after destruction, reports the session total, then
     * cancels the highlight animators and drops their listeners.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (progressBar != null && countdownTask != null) {
            progressBar.removeCallbacks(countdownTask);
        }
        // The summary is a copy of the gift with price -1 and a batch of 0, carrying the final
        // sentCount and last order number; the two flags differ from those of a normal send. It is
        // only sent when combo is on.
        if (sendListener != null && comboEnabled) {
            DataGoods fakeGift = new DataGoods();
            fakeGift.setName(giftGoods.getName());
            fakeGift.setPrice(-1);
            fakeGift.setGiftReceiverID(receiveUid);
            fakeGift.setGiftReceiverName(giftGoods.getGiftReceiverName());
            fakeGift.setIntimacy(giftGoods.getIntimacy());
            fakeGift.setHiddenLottieGoods(giftGoods.getHiddenLottieGoods());
            fakeGift.setId(giftGoods.getId());
            fakeGift.setSizeType(giftGoods.getSizeType());
            fakeGift.setOrderNo(giftGoods.getOrderNo());
            sendListener.onGiftClickSend(fakeGift, sentCount, 0, lunId, false, true, curGolds, false);
        }
        if (comboAnimSet != null) {
            if (comboAnimSet.isRunning()) {
                comboAnimSet.cancel();
            }
            comboAnimSet.removeAllListeners();
        }
        if(bgAnimSet != null){
            if(bgAnimSet.isRunning()){
                bgAnimSet.cancel();
            }
            bgAnimSet.removeAllListeners();
        }
    }

    /**
     * Each multiplier button logs its own click event with the gift id, then sends through
     * onComboSelected with its own label.
     */
    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if(vId == R.id.tv_double_hit_fragment_count0){
            if(giftGoods != null) {
                EventTracker.onEventValue(AppManager.getInstance().getContext(), "click_gift_66", giftGoods.getId() + "");
            }
            onComboSelected(comboText0, COMBO_INDEX_0);
        }else if(vId == R.id.tv_double_hit_fragment_count1){
            if(giftGoods != null) {
                EventTracker.onEventValue(AppManager.getInstance().getContext(), "click_gift_199", giftGoods.getId() + "");
            }
            onComboSelected(comboText1, COMBO_INDEX_1);
        }else if(vId == R.id.tv_double_hit_fragment_count2){
            if(giftGoods != null) {
                EventTracker.onEventValue(AppManager.getInstance().getContext(), "click_gift_520", giftGoods.getId() + "");
            }
            onComboSelected(comboText2, COMBO_INDEX_2);
        }else if(vId == R.id.tv_double_hit_fragment_count3){
            if(giftGoods != null) {
                EventTracker.onEventValue(AppManager.getInstance().getContext(), "click_gift_1314", giftGoods.getId() + "");
            }
            onComboSelected(comboText3, COMBO_INDEX_3);
        }
    }

    /**
     * Sends the multiple shown on the label. Example: "x66" becomes "66", parsed to 66, which
     * becomes selectedCount and is sent through the backpack or coin path.
     */
    private void onComboSelected(TextView comboText, int clickIndex) {
        selectedIndex = clickIndex;
        String valueText = (String) comboText.getText();
        if(!StringUtils.isEmpty(valueText)) {
            valueText = valueText.replace("x", "");
            if(!StringUtils.isEmpty(valueText)) {
                // Labels are set only as "x" followed by a combo number, so what remains after
                // removing x is digits; zero or negative values are skipped.
                int num = Integer.parseInt(valueText);
                if(num > 0) {
                    selectedCount = num;

                    if(giftGoods == null) {
                        return;
                    }

                    if(isBackpackGift) {
                        sendBackpackBigGift(giftGoods, selectedCount);
                    } else {
                        sendGiftByCoin(giftGoods, selectedCount);
                    }
                }
            }
        }
        // Logged for every tap, even when nothing was sent.
        reportComboClick(criticalStrike, giftGoods);
    }
}
