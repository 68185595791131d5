/*
 * Lets the user pay to request a mic slot in a room: it shows the allowed price range, offers a
 * preset price option or a typed amount, confirms the payment in a dialog and submits it. onCreate
 * reads the room and price extras, and the click, focus and text handlers then keep mInputMoney
 * and modeState in step with what is selected. A confirmed request goes through submitRequest and,
 * on success, payOrder. Either a paid order or the server code 5432 sets RESULT_OK and finishes
 * the page, so the caller of start can react. Code 5431 instead reloads the mic config, which
 * resets the floor price and the selection through applyPrice and resetPriceSelection.
 */
package com.solrino.room.mic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.base.BaseActivity;
import com.solrino.base.bean.data.DataOrder;
import com.solrino.base.bean.data.DataQueryMicConfig;
import com.solrino.base.bean.response.ResponseOrder;
import com.solrino.base.bean.response.ResponseQueryMicConfig;
import com.solrino.base.bean.response.ResponseRequestMicResult;
import com.solrino.base.event.FinishPageEvent;
import com.solrino.base.log.LogEventFactory;
import com.solrino.base.log.LogReportManager;
import com.solrino.base.network.ApiException;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.view.TitleBar;
import com.solrino.room.R;
import com.solrino.room.dialog.PayDialogs;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RequestMicPayActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "Android_RequestMicPayActivity";

    private static final String EXTRA_ROOM_ID = "intent_roomid";
    private static final String EXTRA_PRICE_LIST = "intent_list";
    private static final String EXTRA_LOWEST_PRICE = "mlowestpriceint";
    private static final String EXTRA_MAX_PRICE = "mmaxpriceint";

    /**
     * Latest mic config from loadMicConfig; its min and max amounts replace the floor and ceiling
     * passed in through start.
     */
    private DataQueryMicConfig mMicConfig;
    private long mRoomId;
    /**
     * Floor price: the minimum accepted by isValidPrice and the lower clamp in pickDefaultPrice.
     * updateInputHint raises it to 100 when it is 0.
     */
    private int mLowestPrice;
    private int mHighestPrice;
    private int mLastPrice;

    /**
     * Preset prices from the caller; may be null, in which case pickDefaultPrice falls back to the
     * floor.
     */
    private ArrayList<Integer> mPriceList;
    /**
     * Amount that will be submitted. It holds the parsed typed amount, or the preset default while
     * the preset option is selected, and is 0 after the input gains focus or holds non-numeric
     * text.
     */
    private int mInputMoney;

    /**
     * 1 while the preset price option is selected, 0 while the amount comes from the text field;
     * clearModeSelection only restyles the option when this is 1.
     */
    private int modeState = 0;
    private SpannableStringBuilder hintText = null;
    private CommonDialog payDialog;

    private int hintColor;
    private int hintAlpha = 0x66;

    private TitleBar titleBar;
    private TextView floorPriceText;
    private TextView topPriceText;
    private EditText moneyInput;

    private RelativeLayout princeContainer;
    private TextView princeValueText;
    private ImageView princeSelectedIcon;
    private Button requestButton;
    private LinearLayout priceLayout;

    private int pendingCount;

    /**
     * Opens the page for a result; the caller receives RESULT_OK after a paid order succeeds or
     * after the server answers with code 5432.
     */
    public static void start(Activity activity,
                             int requestCode,
                             long roomId,
                             int lowestPrice,
                             int highestPrice,
                             ArrayList<Integer> priceList) {
        Intent intent = new Intent(activity, RequestMicPayActivity.class);
        intent.putExtra(EXTRA_ROOM_ID, roomId);
        intent.putExtra(EXTRA_LOWEST_PRICE, lowestPrice);
        intent.putExtra(EXTRA_MAX_PRICE, highestPrice);
        intent.putIntegerArrayListExtra(EXTRA_PRICE_LIST, priceList);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mic_request_pay);
        Intent intent = getIntent();
        // Missing extras leave the room id and prices at 0 and the price list at null.
        if (intent != null) {
            mRoomId = intent.getLongExtra(EXTRA_ROOM_ID, 0);
            mLowestPrice = intent.getIntExtra(EXTRA_LOWEST_PRICE, 0);
            mHighestPrice = intent.getIntExtra(EXTRA_MAX_PRICE, 0);
            mPriceList = intent.getIntegerArrayListExtra(EXTRA_PRICE_LIST);
            mLastPrice = mLowestPrice;
        }
        // Views must be found before listeners are attached and before initViews fills them in.
        bindViews();
        bindListeners();
        initViews();

        ServiceLocator.getInstance().getLoginService().refresh();
    }

    private void bindListeners() {
        princeContainer.setOnClickListener(this);

        moneyInput.addTextChangedListener(moneyWatcher);
        moneyInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // clearModeSelection runs before modeState is reset because it only restyles
                    // the preset option while modeState is still 1.
                    clearModeSelection();
                    modeState = 0;
                    // Zeroing the amount means the preset price no longer counts once the user
                    // starts typing; an empty field stays at 0 and fails isValidPrice whenever the
                    // floor is above 0.
                    mInputMoney = 0;
                    refreshState();
                }
            }
        });
        requestButton.setOnClickListener(this);
    }

    private void bindViews() {
        titleBar = (TitleBar) findViewById(R.id.tb_request_mic);
        titleBar.setLayoutBackgroundResource(R.color.white);
        floorPriceText = (TextView) findViewById(R.id.tv_request_mic_price_floor_hongdou);
        topPriceText = (TextView) findViewById(R.id.tv_request_mic_price_top_hongdou);
        priceLayout = (LinearLayout) findViewById(R.id.ll_request_mic_price_floor_and_top);
        princeContainer = (RelativeLayout) findViewById(R.id.rl_ask_anchor_top_prince);
        princeValueText = (TextView) findViewById(R.id.tv_ask_anchor_prince_value);
        princeSelectedIcon = (ImageView) findViewById(R.id.iv_pay_mic_prince_selected_icon);
        moneyInput = (EditText) findViewById(R.id.et_ask_anchor_input_money);
        requestButton = (Button) findViewById(R.id.btn_request_mic);
    }

    private void initViews() {
        hintColor = Color.parseColor("#FF8383");
        // Negative prices are displayed as 0.
        floorPriceText.setText(NumberFormatUtils.format(mLowestPrice > 0 ? mLowestPrice
                : 0));
        topPriceText.setText(NumberFormatUtils.format(mHighestPrice > 0 ? mHighestPrice
                : 0));
        priceLayout.setVisibility(View.VISIBLE);

        // Runs before pickDefaultPrice below, so a 0 floor is already raised to 100; for example,
        // with no extras and a null list the preset shows 100.
        updateInputHint();

        princeValueText.setText(String.format(getString(R.string.pay_question_prince),
                pickDefaultPrice(mPriceList)));
        // Starts with the preset option selected and its price as the amount.
        resetPriceSelection();
        refreshState();
    }

    private void loadMicConfig() {
        ApiRequests.getInstance().getMicConfig(mRoomId, TAG, new ResponseCallback<ResponseQueryMicConfig>() {

            @Override
            public void completed(ResponseQueryMicConfig t) {
                handleConfig(t);
            }

            public void handleConfig(ResponseQueryMicConfig t) {
                if (t != null) {
                    // A null body or null data leaves the previous prices and selection unchanged.
                    mMicConfig = t.getData();
                    if (mMicConfig != null) {
                        mLowestPrice = (int) mMicConfig.getMinAmount();
                        mHighestPrice = (int) mMicConfig.getMaxAmount();
                        floorPriceText.setText(NumberFormatUtils.format(mLowestPrice > 0 ? mLowestPrice
                                : 0));
                        topPriceText.setText(NumberFormatUtils.format(mHighestPrice > 0 ? mHighestPrice
                                : 0));
                        priceLayout.setVisibility(View.VISIBLE);
                        // applyPrice zeroes the amount and deselects the preset;
                        // resetPriceSelection then reselects it with a default based on the new
                        // floor.
                        applyPrice(mLowestPrice);
                        resetPriceSelection();

                    }
                }
            }

            @Override
            public void failure(Throwable throwable) {

            }
        });
    }

    private TextWatcher moneyWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                // Empty or non-numeric text, including values beyond int range, parses as 0.
                mInputMoney = Integer.parseInt(s.toString());
            } catch (NumberFormatException e) {
                mInputMoney = 0;
            }
            refreshState();
        }

    };

    private void refreshState() {
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.rl_ask_anchor_top_prince) {
            resetPriceSelection();
        } else if (viewId == R.id.btn_request_mic) {
            // isValidPrice shows its own toast, so an invalid amount just stops here.
            if (!isValidPrice(mInputMoney)) {
                return;
            }
            long userId = ServiceLocator.getInstance().getAccountService().getUserId();
            if (userId < 0) {
                return;
            }
            // The confirm dialog shows the amount against the gold balance, and only a confirm
            // click sends the request. The dialog is kept in a field so onDestroy can dismiss it.
            payDialog = PayDialogs.showPayConfirmDialog(this, 6, mInputMoney, ServiceLocator.getInstance().getAccountService().getGoldBalance(), new CommonDialog.ConfirmClickListener() {
                @Override
                public void onConfirmClick(View v) {
                    submitRequest();
                }
            });
        }
    }

    private void submitRequest() {
        showWaitingDialog();
        // The start time feeds the timestamps and latency of the apply log, which is written on
        // both a response and a failure.
        final long startTime = System.currentTimeMillis();
        ApiRequests.getInstance().requestMic(mRoomId,
                mInputMoney, TAG,
                new ResponseCallback<ResponseRequestMicResult>() {

                    @Override
                    public void completed(ResponseRequestMicResult t) {
                        handleResult(t);
                    }

                    public void handleResult(ResponseRequestMicResult t) {
                        // The waiting dialog is dismissed first so that every response, including
                        // a null one, clears it.
                        dismissWaitingDialogIfShowing();
                        if (t == null) {
                            return;
                        }
                        if (t != null && t.getBaseHeader() != null) {
                            final long endTime = System.currentTimeMillis();
                            int type = 1;
                            // Logs the server code and message joined by a dash, e.g. code 5431
                            // with message x becomes 5431-x.
                            LogReportManager.getInstance().addLog(
                                    LogEventFactory.communicateApplyEvent(startTime, mRoomId, endTime,
                                            endTime - startTime,
                                            t.getBaseHeader().getCode() + "-" + t.getBaseHeader().getMsg(), type, mInputMoney));
                        }

                        if (t.isSuccess()) {
                            // The returned communicateId is used as the order number for payOrder,
                            // which finishes the page once the order comes back with data.
                            payOrder(RequestMicPayActivity.this, t.getData().getCommunicateId());

                        } else {
                            if (t.getBaseHeader() != null &&
                                    5431 == t.getBaseHeader().getCode()) {
                                ToastUtils.show(
                                        "[" + t.getBaseHeader().getCode() + "]"
                                                + t.getBaseHeader().getMsg());
                                // Reloading the config picks up new min and max amounts and resets
                                // the selection, so the user can retry against the new floor.
                                loadMicConfig();
                            } else if (t != null && t.getBaseHeader() != null && 5432 == t.getBaseHeader().getCode()) {
                                ToastUtils.show(
                                        "[" + t.getBaseHeader().getCode() + "]"
                                                + t.getBaseHeader().getMsg());
                                // Code 5432 ends the page with RESULT_OK, the same result a paid
                                // order gives.
                                setResult(RESULT_OK);
                                finish();
                            }
                        }
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        int type = 1;
                        final long endTime = System.currentTimeMillis();
                        String content = "";
                        // Only an ApiException contributes a code and message to the log; any
                        // other error logs empty content.
                        if (throwable instanceof ApiException) {
                            ApiException msg = (ApiException) throwable;
                            content = msg.getCode() + "-" + msg.getMessage();
                        }
                        LogReportManager.getInstance().addLog(
                                LogEventFactory.communicateApplyEvent(startTime, mRoomId, endTime,
                                        endTime - startTime,
                                        content, type, mInputMoney));
                        ToastUtils.show(getString(R.string.toast_request_fail_try_again_later));
                        dismissWaitingDialogIfShowing();
                    }


                    @Override
                    public boolean isDealErrorCode(int code, String msg) {
                        // Returns true only for the two codes handleResult acts on.
                        return code == 5431
                                || code == 5432;
                    }
                });
    }

    // Index of the first price lower than money, or the list size when none is lower.
    public int findInsertIndex(int money, List<Integer> mPriceList) {
        // Example: for [500, 300, 100] and money 200 the first lower price is 100 at index 2;
        // money 50 finds none and returns 3; a null or empty list gives 0.
        int insertInt = 0;
        if (mPriceList != null) {
            if (!(mPriceList.size() == 0)) {
                insertInt = mPriceList.size();
                for (int i = 0; i < mPriceList.size(); i++) {
                    if (mPriceList.get(i) < money) {
                        insertInt = i;
                        break;
                    }
                }
            }
        }

        return insertInt;
    }

    /**
     * Uses the first preset price, raised to the floor when it is missing, 0 or not above the
     * floor: with floor 500, [800] gives 800, [300] gives 500 and null gives 500.
     */
    public int pickDefaultPrice(List<Integer> priceList) {
        int defaultPrice = 0;
        if (priceList != null && priceList.size() > 0) {
            defaultPrice = priceList.get(0);
        }
        if (defaultPrice == 0) {
            defaultPrice = mLowestPrice;
        } else if (defaultPrice <= mLowestPrice) {
            defaultPrice = mLowestPrice;
        }
        return defaultPrice;
    }

    private void resetPriceSelection() {
        // Clearing the text fires the watcher, which sets the amount to 0, so the default must be
        // assigned after this call.
        clearInputText();
        mInputMoney = pickDefaultPrice(mPriceList);
        setModeSelected(1);
    }

    private void clearInputText() {
        if (moneyInput.isFocused()) {
            moneyInput.clearFocus();
        }

        // Text is only replaced when present, so an already empty field does not fire the watcher
        // again.
        if (!TextUtils.isEmpty(moneyInput.getText()
                .toString())) {
            moneyInput.setText("");
        }
    }

    private void setModeSelected(int modeState) {
        if (modeState == 1) {
            princeContainer.setBackgroundResource(R.drawable.rect_st1_ff8383_c9);
            princeSelectedIcon.setVisibility(View.VISIBLE);
            System.out.println("========================    " + "View.VISIBLE");
        }
        refreshState();

        this.modeState = modeState;
    }

    /**
     * Only the preset option has a selected style, so nothing changes when modeState is 0.
     */
    private void clearModeSelection() {
        if (modeState == 1) {
            princeContainer.setBackgroundResource(R.drawable.rect_st1_989a9b_c9);
            princeSelectedIcon.setVisibility(View.GONE);
            System.out.println("========================    " + "View.GONE");
        }
    }

    public boolean isValidPrice(int inputPrice) {
        // Accepts amounts from the floor up to 1000000 inclusive; the toast names the floor.
        if (inputPrice < mLowestPrice || inputPrice > 1000000) {
            ToastUtils.show(String.format(getString(R.string.ask_anchor_error_money), mLowestPrice));
            return false;
        }
        // DensityUtils.isPriceCompatible can still reject an amount inside that range.
        if (!DensityUtils.isPriceCompatible(inputPrice)) {
            ToastUtils.show(getString(R.string.price_compatiable));
            return false;
        }

        return true;
    }

    /**
     * Takes the floor from the reloaded config: the amount drops to 0, the preset label and the
     * hint are recomputed against the new floor, and the preset is deselected.
     */
    private void applyPrice(int lowestPrice) {
        mInputMoney = 0;
        mLowestPrice = lowestPrice;
        mLastPrice = lowestPrice;

        princeValueText.setText(String.format(getString(R.string.pay_question_prince),
                pickDefaultPrice(mPriceList)));

        updateInputHint();
        clearModeSelection();

        refreshState();
    }

    private void updateInputHint() {
        // At or above the integer resource one_hundred_thousand the hint is the bare floor; below
        // it the money_range template is filled with the floor.
        if (mLowestPrice >= getResources().getInteger(R.integer.one_hundred_thousand)) {
            moneyInput.setHint(mLowestPrice
                    + "");
        } else {
            // A 0 floor is replaced by 100 here, which also changes mLowestPrice for later
            // validation and defaults.
            if (mLowestPrice == 0) {
                mLowestPrice = 100;
            }

            String text = String.format(getString(R.string.money_range),
                    mLowestPrice);
            moneyInput.setHint(text);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FinishPageEvent event) {
        // Closes this page whenever a FinishPageEvent is posted; the subscriber runs on the main
        // thread.
        finish();
    }

    public void payOrder(BaseActivity activity, long orderNo) {
        // Requests the order for orderNo. Only a successful response carrying data counts as paid;
        // any other completed response shows pay_fail and keeps the page open.
        ApiRequests.getInstance().getOrder(16, orderNo,
                4, TAG,
                new ResponseCallback<ResponseOrder>() {
                    @Override
                    public void completed(ResponseOrder t) {
                        handleOrder(t);
                    }

                    public void handleOrder(ResponseOrder t) {
                        if (t != null) {
                            if (t.isSuccess()) {
                                DataOrder data = t.getData();
                                if (data != null) {
                                    showToast(R.string.pay_success);
                                    setResult(RESULT_OK);
                                    finish();
                                } else {
                                    ToastUtils.show(getString(R.string.pay_fail));
                                }
                            } else {
                                ToastUtils.show(getString(R.string.pay_fail));
                            }
                        } else {
                            ToastUtils.show(getString(R.string.pay_fail));
                        }
                    }

                    @Override
                    public void failure(Throwable e) {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Dismisses a still-open confirm dialog before the activity is destroyed, so it is not
        // left attached to a finished page.
        if (payDialog != null && payDialog.isShowing()) {
            payDialog.dismiss();
        }
        super.onDestroy();
    }
}
