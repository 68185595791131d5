/*
 * Screen where a user writes a question, picks either the preset price tier or a typed amount, and
 * submits it. start() packs the launch arguments into a Bundle, and initData reads them back. The
 * presenter receives lowestPrice before it computes the default tier price. The price field is
 * shared by the tier tap, the amount watcher and the focus listener. Each change recomputes the
 * tier text through updateMoneyResult and clears the presenter's stored question id. Submitting
 * validates through the presenter and asks for pay confirmation when price is positive; on success
 * it posts a RefreshEvent and finishes, and a FinishPageEvent also closes the screen.
 */
package com.solrino.room.question;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.base.BaseView;
import com.solrino.base.cache.PrivilegeUtils;
import com.solrino.base.event.FinishPageEvent;
import com.solrino.base.event.LowestPriceEvent;
import com.solrino.base.event.RefreshEvent;
import com.solrino.base.event.EventBusHelper;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.permission.PermissionUtils;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.library.view.OnSingleClickListener;
import com.solrino.library.view.TitleBar;
import com.solrino.library.view.ViewFinder;
import com.solrino.room.R;
import com.solrino.room.dialog.PayDialogs;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * CreateNewQuestionActivity
 * 创建提问的页面，包括输入内容，选择提问价格，以及最终提交
 */

public class CreateNewQuestionActivity extends BaseMVPActivity
        <CreateNewQuestionPresenter> implements CreateNewQuestionView {
    /**
     * Also used as the tag on every network request the presenter makes, and passed to the auth
     * check before submitting.
     */
    public static final String TAG = "Android_CreateNewQuestionActivity";
    /**
     * Bundle keys shared by start() and initData(); both sides must use the same constants.
     */
    private static final String KEY_ROOM_ID = "question_roomid";
    private static final String KEY_ROOM_STATUS = "question_roomStatus";
    private static final String KEY_ANSWER_ID = "question_answerid";
    private static final String KEY_QUESTION_LIST = "qustion_list";

    private static final String KEY_ANSWER_NICKNAME = "answer_nickname";
    private static final String KEY_ROOM_TITLE = "room_title";
    private static final String KEY_LOWEST_PRICE = "question_lowest_price";

    private int maxContentLength = 100;

    private EditText contentInput;//文本输入框
    private TextView contentLengthView;//字数提示View
    private TextView princeView;
    private TextView hongdouView;
    private TextView moneyResultDesc;
    private TextView moneyResultHongdouView;

    private RelativeLayout princeLayout;
    private ImageView princeSelectedIcon;
    private TextView princeValueView;
    private EditText moneyInput;
    private Button submitButton;
    private CommonDialog dialog;
    /**
     * 0 means no tier is highlighted (a custom amount is being typed), 1 means the preset tier is
     * highlighted; clearSelectedState reads it to know what to unhighlight.
     */
    private int selectedState = 0;//当前选中的状态
    /**
     * Amount sent with the question: the default tier value, the parsed typed amount, or 0 when
     * the amount field gains focus or the floor reloads.
     */
    private int price;//提问的价格
    private String content;

    private long roomId;
    private int roomStatus;
    private String roomTitle;
    private long answerId;
    private String answerNickname;
    /**
     * Floor from the launch extras, replaced in onLowestPriceLoaded after the server rejects a
     * submission with code 5405.
     */
    private long lowestPrice;
    /**
     * May be null; element 0, when positive, is shown at the top, and the whole list is scanned by
     * findPriceTierIndex.
     */
    private ArrayList<Integer> questionList;

    private int highlightColor;

    private SpannableStringBuilder moneyResultText = null;

    /**
     * questionList may be null, in which case initData shows 0 at the top and the presenter falls
     * back to the floor alone for the default price.
     */
    public static void start(Context context,
                             long roomId,
                             int roomStatus,
                             String roomTitle,
                             long answerId,
                             String answerNickname,
                             long lowestPrice,
                             ArrayList<Integer> questionList) {
        Intent intent = new Intent(context, CreateNewQuestionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_ROOM_ID, roomId);
        bundle.putInt(KEY_ROOM_STATUS, roomStatus);
        bundle.putString(KEY_ROOM_TITLE, roomTitle);
        bundle.putLong(KEY_ANSWER_ID, answerId);
        bundle.putString(KEY_ANSWER_NICKNAME, answerNickname);
        bundle.putLong(KEY_LOWEST_PRICE, lowestPrice);
        bundle.putIntegerArrayList(KEY_QUESTION_LIST, questionList);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected CreateNewQuestionPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.activity_question_create_new);
        // Views must exist before initData, because initData writes hints and labels into them.
        initViews();
        initData();

        ServiceLocator.getInstance().getLoginService().refresh();
    }

    private void initViews() {
        ViewFinder viewFinder = new ViewFinder(this);

        TitleBar titleBar = viewFinder.findView(R.id.tb_ask_anchor_question_title_bar);

        titleBar.setLayoutBackgroundResource(R.color.color_E6FAFAFA);
        contentInput = viewFinder.findView(R.id.et_ask_anchor_input_content);
        contentInput.addTextChangedListener(contentWatcher);

        contentLengthView = viewFinder.findView(R.id.tv_ask_anchor_content_length_info);
        princeView = viewFinder.findView(R.id.tv_ask_anchor_top_prince);
        hongdouView = viewFinder.findView(R.id.tv_ask_anchor_top_hongdou);

        moneyResultDesc = viewFinder.findView(R.id.tv_ask_anchor_money_result_des);
        moneyResultHongdouView = viewFinder.findView(R.id.tv_ask_anchor_money_result_hongdou);
        View view = viewFinder.findView(R.id.rl_ask_anchor_top_prince);
        view.setOnClickListener(clickListener);
        // findViewById on a view also matches the view itself, so princeLayout is the same
        // clickable tier layout that was found above.
        princeLayout = (RelativeLayout) view.findViewById(R.id.rl_ask_anchor_top_prince);
        princeValueView = (TextView) view.findViewById(R.id.tv_ask_anchor_prince_value);
        princeSelectedIcon = (ImageView) view.findViewById(R.id.iv_ask_anchor_prince_selected_icon);
        moneyInput = viewFinder.findView(R.id.et_ask_anchor_input_money);
        moneyInput.addTextChangedListener(moneyWatcher);
        moneyInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing the amount field abandons the tier: the highlight is removed and price
                // drops to 0 until digits are typed.
                if (hasFocus) {
                    getPresenter().resetQuestionId();
                    // Must run before selectedState is zeroed, since clearSelectedState reads the
                    // old state to decide what to unhighlight.
                    clearSelectedState();
                    selectedState = 0;
                    price = 0;
                    updateMoneyResult();
                }
            }
        });
        submitButton = viewFinder.findView(R.id.btn_ask_anchor_immediatly);
        submitButton.setOnClickListener(clickListener);
    }

    private void initData() {
        // Absent keys yield 0 for the numbers and null for the strings and the list.
        roomId = getData().getLong(KEY_ROOM_ID);
        roomStatus = getData().getInt(KEY_ROOM_STATUS);
        roomTitle = getData().getString(KEY_ROOM_TITLE);
        answerId = getData().getLong(KEY_ANSWER_ID);
        answerNickname = getData().getString(KEY_ANSWER_NICKNAME);
        lowestPrice = getData().getLong(KEY_LOWEST_PRICE);
        questionList = getData().getIntegerArrayList(KEY_QUESTION_LIST);

        // Must come before getDefaultPrice, which derives the default from the presenter's
        // lowestPrice.
        getPresenter().setLowestPrice(lowestPrice);
        highlightColor = Color.parseColor("#FF8383");

        // E.g. floor 0 and list [500, ...]: the floor is not above 500, so the default is 500 +
        // 100 = 600.
        int defaultPrice = getPresenter().getDefaultPrice(questionList);
        princeValueView.setText(String.format(getString(R.string.pay_question_prince), defaultPrice));
        resetPrice();
        contentLengthView.setText(String.format(getString(R.string.ask_anchor_text_length), "0"));
        // A null or empty list, or a non-positive first element, shows 0.
        if (questionList != null && questionList.size() > 0) {
            Integer integer = questionList.get(0);

            if (integer != null && integer > 0) {
                hongdouView.setText(NumberFormatUtils.formatNumber(integer));
            } else {
                hongdouView.setText("0");
            }
        } else {
            hongdouView.setText("0");
        }
        updateMoneyResult();

        String rangeText = "";
        // At or above the one_hundred_thousand resource value the hint is the bare number; below
        // it the floor is filled into the range template.
        if (lowestPrice >= getResources().getInteger(R.integer.one_hundred_thousand)) {
            rangeText += lowestPrice;
            moneyInput.setHint(rangeText);
        } else {
            moneyInput.setHint(String.format(getString(R.string.money_range), lowestPrice));
        }
    }

    protected CreateNewQuestionPresenter newPresenter() {
        return new CreateNewQuestionPresenter();
    }


    /**
     * 重置为选择价格档提问，高亮选择框
     */
    private void resetPrice() {
        // Clearing the text fires moneyWatcher, which sets price to 0, so the default must be
        // assigned after this call or it would be overwritten.
        clearMoneyInput();

        price = getPresenter().getDefaultPrice(questionList);

        // setSelectedState recomputes the result text with the new price and clears the
        // presenter's question id.
        setSelectedState(1);
    }

    /**
     * 提交当前输入的提问
     *
     * @param askType 提问方式
     */
    private void submitQuestion(int askType) {
        // Submission stops here when the permission check reports the user as blocked.
        if (PermissionUtils.isBlocked(this)) {
            return;
        }

        // Re-read so that the pay-dialog path submits the text as it is when the user confirms.
        content = contentInput.getText().toString().trim();
        getPresenter().submitQuestion(this, roomId, roomStatus, roomTitle, answerId, answerNickname, price, content, askType);
    }

    /**
     * 清楚文本框内的内容
     */
    private void clearMoneyInput() {
        if (moneyInput.isFocused()) {
            moneyInput.clearFocus();
        }
        // Only clears a non-empty field, so an already empty field does not fire moneyWatcher
        // again.
        if (!TextUtils.isEmpty(moneyInput.getText().toString())) {
            moneyInput.setText("");
        }
    }

    /**
     * 设置当前的提问类型
     *
     * @param state 0为没有选中任何状态，1为选中的提问档
     */
    private void setSelectedState(int state) {
        // Only state 1 has visuals; any other value only refreshes the text and records the state.
        if (state == 1) {
            princeSelectedIcon.setVisibility(View.VISIBLE);
            princeLayout.setBackgroundResource(R.drawable.rect_st1_ff8383_c9);
        }

        updateMoneyResult();
        selectedState = state;
        // Any change of price or tier invalidates a stored question id.
        getPresenter().resetQuestionId();
    }

    /**
     * 清除价格档的选中状态
     */
    private void clearSelectedState() {
        // Depends on selectedState still holding the previous value, so callers clear the
        // highlight before changing it.
        switch (selectedState) {
            case 1:
                princeSelectedIcon.setVisibility(View.GONE);
                princeLayout.setBackgroundResource(R.drawable.rect_st1_989a9b_c9);
            default:
                break;
        }
    }

    @Override
    public void onCreateSuccess() {
        // The presenter's reply can arrive after the screen has started closing; nothing is posted
        // then.
        if (!isFinishing() && !isDestoryed()) {
            RefreshEvent refreshEvent = new RefreshEvent();
            refreshEvent.price = price;
            // Listeners get both the raw price and the price divided by the account's exchange
            // rate.
            refreshEvent.convertedPrice = refreshEvent.price / ServiceLocator.getInstance().getAccountService().getExchangeRate();

            EventBusHelper.post(refreshEvent);
            EventTracker.onEvent(this, "click_liveroom_audience_questionsuccess");
            finish();
        }
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    @Override
    public void onLowestPriceLoaded(long lowestPrice) {
        // Zeroing price and removing the highlight discards the rejected choice; the tier label is
        // rebuilt from the new floor, which the presenter already holds.
        this.price = 0;
        this.lowestPrice = lowestPrice;
        princeValueView.setText(String.format(getString(R.string.pay_question_prince), getPresenter().getDefaultPrice(questionList)));
        String rangeText = "";
        if (this.lowestPrice >= getResources().getInteger(R.integer.one_hundred_thousand)) {
            rangeText += this.lowestPrice;
            moneyInput.setHint(rangeText);
        } else {
            moneyInput.setHint(String.format(getString(R.string.money_range), this.lowestPrice));
        }
        clearSelectedState();
        updateMoneyResult();
        // Other subscribers are told about the new floor.
        EventBusHelper.post(new LowestPriceEvent(lowestPrice));
    }

    /**
     * 刷新价格修改之后的提问数显示区域
     */
    private void updateMoneyResult() {
        // Index of the first list value strictly below price, or the list size when none is; e.g.
        // price 350 with [500, 300, 100] gives 1, and price 0 gives 3.
        int result = getPresenter().findPriceTierIndex(price, questionList);

        String showText = "";

        // From 20 upward a different template is used, and the highlight ends before the text_more
        // marker instead of text_count.
        if (result >= 20) {
            showText = String.format(getString(R.string.ask_anchor_money_result_more), result);
        } else {
            showText = String.format(getString(R.string.ask_anchor_money_result), result);
        }

        moneyResultText = new SpannableStringBuilder(showText);

        if (result >= 20) {
            // The highlight starts one character after the start of the text_have marker and runs
            // up to the marker that follows the number.
            moneyResultText.setSpan(
                    new ForegroundColorSpan(
                            highlightColor),
                    showText.indexOf(getString(R.string.text_have))
                            + 1,
                    showText.indexOf(getString(
                            R.string.text_more)), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            moneyResultText.setSpan(
                    new ForegroundColorSpan(
                            highlightColor),
                    showText.indexOf(getString(R.string.text_have))
                            + 1,
                    showText.indexOf(getString(
                            R.string.text_count)), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // Non-positive prices are shown as 0.
        moneyResultHongdouView.setText(NumberFormatUtils.formatNumber(price <= 0 ? 0 : price));

        moneyResultDesc.setText(showText);
        moneyResultText = null;
    }


    /**
     * Lets other screens close this one through the event bus; it is registered because
     * isBindEventBusHere returns true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FinishPageEvent event) {
        finish();
    }


    @Override
    protected void onDestroy() {
        // Dismissing the pay dialog before the window goes away keeps it from leaking.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Confirming the pay dialog submits with ask type 4, the same type used for a zero price.
     */
    private CommonDialog.ConfirmClickListener confirmClickListener = new CommonDialog.ConfirmClickListener() {
        @Override
        public void onConfirmClick(View view) {
            submitQuestion(4);
        }

    };

    private OnSingleClickListener clickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_ask_anchor_immediatly) {
                // Nothing further happens, not even the tracking event, unless the auth check
                // passes.
                if (PrivilegeUtils.requireAuth(CreateNewQuestionActivity.this, TAG)) {
                    content = contentInput.getText().toString().trim();
                    // validateInput shows its own toast when it rejects the input.
                    if (getPresenter().validateInput(price, content)) {
                        if (price > 0) {
                            long myUid = ServiceLocator.getInstance().getAccountService().getUid();
                            // A negative uid aborts without showing the dialog.
                            if (myUid < 0) {
                                return;
                            }

                            // Kept in a field so onDestroy can dismiss it; 5 and the current gold
                            // balance are passed through to PayDialogs.
                            dialog = PayDialogs.showPayConfirmDialog(CreateNewQuestionActivity.this, 5, price, ServiceLocator.getInstance().getAccountService().getGoldBalance(), confirmClickListener);
                        } else {
                            submitQuestion(4);
                        }

                    }
                    // Tracked on every authorized tap, whether or not validation passed.
                    EventTracker.onClickEvent(CreateNewQuestionActivity.this, "create_question");
                }
            } else if (id == R.id.rl_ask_anchor_top_prince) {
                resetPrice();
            }
        }
    };

    private TextWatcher contentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence chars, int start, int before, int count) {

        }

        @Override
        public void onTextChanged(CharSequence chars, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Counts the raw length, including leading and trailing spaces that are trimmed at
            // submit time; the HTML wrapper makes Html.fromHtml color the number black inside the
            // template.
            String contentLength = "<font color= 'black'>" + editable.length() + "</font>";

            contentLengthView.setText(Html.fromHtml(String.format(getString(R.string.ask_anchor_text_length),
                    contentLength)));
            getPresenter().resetQuestionId();
        }
    };

    private TextWatcher moneyWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            try {
                // Empty, non-numeric or out-of-int-range text becomes 0; e.g. "" and "99999999999"
                // both give 0.
                price = Integer.parseInt(editable.toString());
            } catch (NumberFormatException e) {
                price = 0;
            }
            updateMoneyResult();
            getPresenter().resetQuestionId();
        }
    };

    @Override
    public String getCurrentPageId() {
        // Matches the tracking event name sent on submit taps.
        return "create_question";
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }
}
