/*
 * Shows a dialog listing a room's questions through QuestionListPresenter and QuestionAdapter,
 * with refresh, paging, a tab filter and, for hosts, a lowest-price editor. onCreate reads the
 * host flag and starting price and registers on EventBus. createView builds the views first, then
 * gives the arguments to the presenter and requests the price, so the widgets exist before
 * presenter callbacks. The presenter replies through showData, showQuestionList, setLowestPrice
 * and setQuestionId. Hosts tap rows to answer and open the price dialog from the bottom button,
 * while other users ask questions with it.
 */
package com.solrino.room.question;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solrino.base.BaseView;
import com.solrino.base.AppManager;
import com.solrino.base.Presenter;
import com.solrino.base.bean.data.DataQuestionBean;
import com.solrino.base.bean.data.DataQuestionList;
import com.solrino.base.event.EventBusHelper;
import com.solrino.base.event.LowestPriceEvent;
import com.solrino.base.event.RefreshEvent;
import com.solrino.base.mvp.BaseDialogFragment;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.SpanUtils;
import com.solrino.config.AppConfig;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.view.ActionSheetDialog;
import com.solrino.room.R;
import com.solrino.room.guide.BackPackGuideManager;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import swipetoloadlayout.SwipeToLoadLayout;

public class  QuestionListFragment extends BaseDialogFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, QuestionListView, swipetoloadlayout.a_2, swipetoloadlayout.b_2 {
    public static final String TAG = "Android_QuestionListFragment";

    private View emptyArrow;
    private SwipeToLoadLayout refreshLayout;
    private ListView listView;
    private ImageView emptyIcon;
    private TextView emptyText;
    private QuestionAdapter adapter;

    private ActionSheetDialog lowestPriceDialog;
    private EditText customPriceInput;

    /**
     * Argument keys. onCreate reads IS_HOST and ROOM_LOWEST_PRICE itself, and loadInitialData
     * passes the whole bundle on to the presenter.
     */
    public final static String ROOM_ID = "roomId";
    public final static String ROOM_STATUS = "roomStatus";
    public final static String ROOM_TITLE = "roomTitle";
    public final static String NICK_NAME = "nickName";
    public final static String UID = "uid";
    public static final String IS_HOST = "isHost";
    public static final String QUESTION_LIST = "question_list";
    public static final String ROOM_LOWEST_PRICE = "room_lowest_price";
    public static final String ROOM_UNANSWER_QUESTION_NUM = "room_unanswer_question_num";
    public static final String USER_FORBIDDEN_COMMENT = "user_be_forbided_comment";
    private TextView askQuestionButton;
    private TextView titleText;
    private View titleLayout;
    /**
     * Rebuilt each time showFilterPopup runs. Only the popup's own rows dismiss it in onClick.
     */
    private PopupWindow filterPopup;

    /**
     * The current lowest price. It is seeded from the arguments, then changed by presenter
     * callbacks, LowestPriceEvent and the price dialog.
     */
    private long lowestPrice;
    private TextView questionTotalText;
    private TextView questionTotalGoldText;
    private boolean isHost;

    /**
     * Goes through newPresenter, which is protected so a subclass can return its own presenter.
     * The rest of the class casts getPresenter() to QuestionListPresenter.
     */
    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * Starts false, so a host who taps a row gets the answer-time toast until a caller enables
     * answering.
     */
    private boolean canAnswer = false;

    public void setCanAnswer(boolean b) {
        this.canAnswer = b;
    }

    /**
     * Only the host reacts to taps. The tapped bean gets a random avatar frame before it goes to
     * the answer listener, which must be set beforehand. A status 1 question is also removed
     * through the presenter, then the tap is tracked and the dialog closes.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
        if (isHost) {// 只有主播可以
            if (canAnswer) {//可以回答
                DataQuestionBean answerBean = adapter.getItem(i);
                answerBean.avatarFrame = answerBean.getRandomAvatarDecor();

                getAnswerListener().onAnswerQuestion(answerBean);
                // status 1: unanswered
                if (answerBean != null && answerBean.getStatus() == 1) {
                    ((QuestionListPresenter) getPresenter()).deleteQuestion(answerBean);

                }
                EventTracker.onEvent(getContext(),"click_liveroom_anchor_answer");
                dismiss();
            } else {
                showToast(R.string.answer_question_time);
            }

        }
    }


    public AnswerQuestionListener getAnswerListener() {
        return answerListener;
    }

    public void setAnswerListener(AnswerQuestionListener answerListener) {
        this.answerListener = answerListener;
    }
    private AnswerQuestionListener answerListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.LibraryDialog);
        // The arguments bundle must be present. Both values are read before createView, whose
        // layout choices depend on isHost.
        isHost = getArguments().getBoolean(IS_HOST);
        lowestPrice = getArguments().getLong(ROOM_LOWEST_PRICE);
        // Registered here and unregistered in onDestroy, so events can arrive before the views
        // exist. The RefreshEvent handler checks for that case.
        EventBusHelper.register(this);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_question_list, null);
        initViews(view);
        // Must run after initViews, because it changes titleText and titleLayout.
        loadInitialData();
        return view;
    }

    /**
     * For hosts, the tab title replaces the ask title and gives access to the filter popup. While
     * the list is open, the backpack guide's gift is marked as shown, and onDestroy clears it
     * again.
     */
    private void loadInitialData() {
        ((QuestionListPresenter) getPresenter()).loadBundleArgs(getArguments());

        ((QuestionListPresenter) getPresenter()).loadLowestPrice();
        if (isHost) {
            titleText.setVisibility(View.VISIBLE);
            titleLayout.setVisibility(View.GONE);
        }
        if (BackPackGuideManager.getInstance().isShouldShowGuide()) {
            BackPackGuideManager.getInstance().setGiftShown(true);
        }

    }

    protected QuestionListPresenter newPresenter() {
        return new QuestionListPresenter();
    }

    private void initViews(View view) {
        refreshLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
        listView = (ListView) view.findViewById(R.id.swipe_target);
        emptyArrow = view.findViewById(R.id.empty_view_arrow_middle);
        emptyIcon = (ImageView) view.findViewById(R.id.empty_icon);
        emptyText = (TextView) view.findViewById(R.id.empty_tv);
        emptyIcon.setImageResource(R.drawable.icon_empty_questions);
        askQuestionButton = (TextView) view.findViewById(R.id.ask_question);
        questionTotalText = (TextView) view.findViewById(R.id.question_total);
        questionTotalGoldText = (TextView) view.findViewById(R.id.question_total_hongdou);
        if (isHost) {
            // Hosts see the current lowest price in the button, clamped at 0 and formatted. When
            // showPriceIcon is set, SpanUtils inserts an icon 13dp square.
            int iconLenPx = DensityUtils.dip2px(getContext(), 13.0F);
            String priceStr = getString(R.string.set_lowest_price_des);
            priceStr = String.format(priceStr,
                    NumberFormatUtils.formatNumber(lowestPrice > 0 ? lowestPrice : 0));
            if (!AppConfig.showPriceIcon) {
                askQuestionButton.setText(priceStr);

            } else {
                SpannableString spanString =
                        SpanUtils.getIconSpan(priceStr, R.drawable.icon_price_white_bean, 12, 13, 0, 0,
                                iconLenPx, iconLenPx);
                askQuestionButton.setText(spanString);
            }
        } else {
            emptyText.setText(R.string.to_ask_question);
            askQuestionButton.setText(getString(R.string.ask_question));
        }
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setRefreshEnabled(true);
        refreshLayout.setLoadMoreEnabled(true);
        askQuestionButton.setOnClickListener(this);
        titleLayout = view.findViewById(R.id.ask_question_title);
        titleText = (TextView) view.findViewById(R.id.ask_question_title_host);
        titleText.setOnClickListener(this);

        // Posting defers the refresh indicator until the layout has been attached and laid out.
        // refreshList then only sets the tab title.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
        refreshList();
    }

    /**
     * Any other tab value leaves the title as it was.
     */
    @Override
    public void refreshList() {
        // tabs: 1 all, 2 answered, 3 unanswered
        switch (((QuestionListPresenter) getPresenter()).getSelectedTab()) {
            case 1:
                titleText.setText(R.string.all_question);
                break;
            case 2:
                titleText.setText(R.string.answered_title);
                break;
            case 3:
                titleText.setText(R.string.unanswered_title);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the gift flag set in loadInitialData, under the same check.
        if (BackPackGuideManager.getInstance().isShouldShowGuide()) {
            BackPackGuideManager.getInstance().setGiftShown(false);
        }
        EventBusHelper.unregister(this);
    }

    @Override
    public void n_() {
        ((QuestionListPresenter) getPresenter()).loadQuestionList();
    }

    @Override
    public void k_() {
        ((QuestionListPresenter) getPresenter()).refreshQuestions();
    }

    @Override
    public void showData(List<DataQuestionBean> beanList) {
        // Presenter results can arrive after the fragment is detached, and they are dropped in
        // that case.
        if (!this.isAdded()) {
            return;
        }
        // The adapter and the item click listener are created with the first data, not in
        // initViews.
        if (null == adapter) {
            adapter = new QuestionAdapter(getContext(),isHost);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
        }
        adapter.setData(beanList);

        // An empty list hides the list at once, but the hint and arrow appear only 200 ms later.
        // The hint is chosen by tab, and hosts and viewers get different hints on the all tab. The
        // runnable checks isAdded again because the fragment may be gone by then.
        if (beanList.size() == 0) {
            emptyArrow.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isAdded()) {
                        return;
                    }
                    switch (((QuestionListPresenter) getPresenter()).getSelectedTab()) {
                        case 1:
                            if (isHost) {
                                emptyText.setText(R.string.no_question);
                            } else {
                                emptyText.setText(R.string.to_ask_question);
                            }
                            break;
                        case 2:
                            emptyText.setText(R.string.no_answered_question);
                            break;
                        case 3:
                            emptyText.setText(R.string.no_unanswered_question);
                            break;
                        default:
                    }
                    emptyArrow.setVisibility(View.VISIBLE);
                }
            }, 200L);
            listView.setVisibility(View.GONE);
        } else {
            emptyArrow.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRetry() {
        // Does nothing before initViews has set the layout. After that, each stop call sits behind
        // its own check on the layout.
        if (refreshLayout == null) {
            return;
        }
        if (refreshLayout.c()) {
            refreshLayout.setRefreshing(false);
        }
        if (refreshLayout.d()) {
            refreshLayout.setLoadingMore(false);
        }
    }

    @Override
    public void setRefreshing(boolean isrefreshEnable) {
        refreshLayout.setLoadMoreEnabled(isrefreshEnable);
    }

    @Override
    public void setLoadMoreEnabled(boolean isloadMoreEnable) {
        refreshLayout.setRefreshEnabled(isloadMoreEnable);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Dispatches by view id across the bottom button, the tab title, the three popup rows and
        // the price dialog's buttons. The popup and dialog ids exist only in their own layouts, so
        // filterPopup or lowestPriceDialog is already built when they fire. Confirming the price
        // hands the work to the presenter, and setQuestionId is the path that closes the dialog.
        if (id == R.id.ask_question) {
            if (isHost) {
                showLowestPriceDialog();
                EventTracker.onEvent(AppManager.getInstance().getContext(),"click_liveroom_anchor_question_setprice");
            } else {
                ((QuestionListPresenter) getPresenter()).askQuestion();
            }
        } else if (id == R.id.ask_question_title_host) {
            showFilterPopup(v);
        } else if (id == R.id.answered) {
            ((QuestionListPresenter) getPresenter())
                    .updateTab(2);
            // Picking a tab stores it in the presenter, starts the refresh indicator, renames the
            // title and closes the popup.
            refreshLayout.setRefreshing(true);
            titleText.setText(R.string.answered_title);
            filterPopup.dismiss();
        } else if (id == R.id.unanswered) {
            ((QuestionListPresenter) getPresenter())
                    .updateTab(3);
            refreshLayout.setRefreshing(true);
            titleText.setText(R.string.unanswered_title);
            filterPopup.dismiss();

        } else if (id == R.id.all_question) {
            ((QuestionListPresenter) getPresenter())
                    .updateTab(1);
            refreshLayout.setRefreshing(true);
            titleText.setText(R.string.all_question);
            filterPopup.dismiss();
        } else if (id == R.id.dialog_lowest_price_picker_close) {
            if (lowestPriceDialog.isShowing()) {
                lowestPriceDialog.dismiss();
            }
        } else if (id == R.id.live_lowest_price_common_confirm) {
            ((QuestionListPresenter) getPresenter()).setQuestionPrice();
        }
    }
    private void showLowestPriceDialog() {
        // The dialog and its input are built once and reused. Each later opening refreshes only
        // the prefilled price, the focus and the keyboard.
        if (lowestPriceDialog == null) {
            //初始化问题单价弹窗
            lowestPriceDialog = new ActionSheetDialog(getContext());
            applyBottomDialogStyle(lowestPriceDialog);
            View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_lowest_price, null);
            customPriceInput = (EditText) view.findViewById(R.id.live_lowest_price_custom_price);
            view.findViewById(R.id.dialog_lowest_price_picker_close).setOnClickListener(this);
            view.findViewById(R.id.live_lowest_price_common_confirm).setOnClickListener(this);
            TextView exchangeTv = (TextView) view.findViewById(R.id.exchange_rate_tv);
            exchangeTv.setVisibility(AppConfig.showExchangeRate ? View.VISIBLE : View.GONE);
            // Locale.CHINA fixes the number format of the exchange rate, whatever the device
            // locale is.
            exchangeTv.setText(String.format(Locale.CHINA,
                    getString(R.string.create_live_price_exchange),
                    ServiceLocator.getInstance().getAccountService().getExchangeRate()));
            customPriceInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    //限制最大问题单价，并智能编辑字符串长度
                    try {
                        // Caps the price at 1000000, so typing 1500000 becomes 1000000 with the
                        // cursor at the end. The setText call fires this watcher again, but
                        // 1000000 is not above the cap, so it stops there. Empty text, non-digits
                        // or digits past the int range throw NumberFormatException, which is
                        // caught, and the text stays as typed.
                        if (Integer.parseInt(customPriceInput.getText().toString().trim()) > 1000000) {
                            customPriceInput.setText(1000000 + "");
                            customPriceInput.setSelection(customPriceInput.getText().length());
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            });
            lowestPriceDialog.setCanceledOnTouchOutside(true);
            lowestPriceDialog.setCustomView(view);
        }
        //初始化当前问题单价
        if (lowestPrice > 0) {
            // A price of 0 or below leaves whatever the input held from the last opening.
            customPriceInput.setText(lowestPrice + "");
            //串豆输入框focus时，光标放到文本的末尾
            customPriceInput.setSelection(customPriceInput.getText().length());
        }
        //串豆输入框focus
        customPriceInput.requestFocus();
        lowestPriceDialog.show();
        //问题单价输入框focus时显示软键盘
        showSoftKeyboard();
    }

    private void applyBottomDialogStyle(Dialog dialog) {
        // Skipped when the dialog has no window. Otherwise it pins the dialog to the bottom with
        // the menu animation.
        Window window = dialog.getWindow();
        if (null != window) {
            window.setWindowAnimations(R.style.main_menu_animstyle);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.x = 0;
            // With BOTTOM gravity, a zero y offset keeps the dialog at the bottom edge before the
            // window animation style takes over.
            lp.y = 0;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
    }

    @Override
    public void showQuestionList(DataQuestionList dataQuestionList) {
        if (!this.isAdded()) {
            return;
        }
        String tv;
        int totalCount = dataQuestionList.getDataTotal();
        // The count is wrapped in a font tag that Html.fromHtml colours. For example, 5 becomes
        // <font color='#FF8383'>5</font> inside question_total_des. The gold total appears only
        // with a positive count and is clamped at 0.
        if (totalCount > 0) {
            tv = String.format(getString(R.string.question_total_des),
                    "<font color='#FF8383'>" + totalCount + "</font>");
            questionTotalGoldText.setVisibility(View.VISIBLE);
            questionTotalGoldText.setText(NumberFormatUtils.formatNumber((dataQuestionList.getQuestionTotalGoldPrice() > 0
                    ? dataQuestionList.getQuestionTotalGoldPrice() : 0)));
        } else {
            tv = String.format(getString(R.string.question_no_total_des),
                    "<font color='#FF8383'>" + totalCount + "</font>");
            questionTotalGoldText.setVisibility(View.GONE);
        }
        questionTotalText.setText(Html.fromHtml(tv));
    }
    @Override
    public int getQuestionCount() {
        // Returns the price input as an int, or 0 when the input is empty or not a number.
        int price = 0;
        try {
            price = Integer.parseInt(customPriceInput.getText().toString().trim());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return price;
    }

    @Override
    public void setLowestPrice(long price) {
        // Ignored when the fragment is detached or has no activity. Only a host with a changed
        // price redraws the button, here always with the price icon. LowestPriceEvent updates
        // lowestPrice first, so a later call with the same value redraws nothing.
        if (!isAdded()) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        if (isHost && lowestPrice != price) {
            lowestPrice = price;

            // 主播端显示
            askQuestionButton.setVisibility(View.VISIBLE);
            int iconLenPx = DensityUtils.dip2px(getContext(), 13.0F);
            String priceStr = getString(R.string.set_lowest_price_des);
            priceStr =
                    String.format(priceStr,
                            NumberFormatUtils.formatNumber(lowestPrice > 0 ? lowestPrice : 0));
            SpannableString spanString =
                    SpanUtils.getIconSpan(priceStr, R.drawable.icon_price_white_bean, 12, 13, 0, 0, iconLenPx,
                            iconLenPx);
            askQuestionButton.setText(spanString);

        }
    }

    @Override
    public void setQuestionId(long price) {
        // Acts only while the price dialog is showing. It closes the dialog, stores price as the
        // lowest price and redraws the button the same way setLowestPrice does.
        if (lowestPriceDialog.isShowing()) {
            lowestPriceDialog.dismiss();
            lowestPrice = price;
            // 主播端显示
            askQuestionButton.setVisibility(View.VISIBLE);
            int iconLenPx = DensityUtils.dip2px(getContext(), 13.0F);
            String priceStr = getString(R.string.set_lowest_price_des);
            priceStr =
                    String.format(priceStr,
                            NumberFormatUtils.formatNumber((lowestPrice > 0 ? lowestPrice : 0)));
            SpannableString spanString =
                    SpanUtils.getIconSpan(priceStr, R.drawable.icon_price_white_bean, 12, 13, 0, 0, iconLenPx,
                            iconLenPx);
            askQuestionButton.setText(spanString);
        }
    }

    @Override
    public void hideLoading() {

    }

    @Override
    protected BaseView getMvpView() {
        return this;
    }

    private void showFilterPopup(View v) {

        // A new popup is inflated on every call. The row for the current tab and one divider are
        // hidden, so only the other two tabs are offered.
        View contentView = View.inflate(getContext(), R.layout.pop_window, null);
        View unansweredView = contentView.findViewById(R.id.unanswered);
        View fixView = contentView.findViewById(R.id.fix_view);
        unansweredView.setOnClickListener(this);
        View answeredView = contentView.findViewById(R.id.answered);
        answeredView.setOnClickListener(this);
        View allView = contentView.findViewById(R.id.all_question);
        allView.setOnClickListener(this);

        switch (((QuestionListPresenter) getPresenter()).getSelectedTab()) {
            case 1:
                allView.setVisibility(View.GONE);
                contentView.findViewById(R.id.divider_1).setVisibility(View.GONE);
                break;
            case 2:
                answeredView.setVisibility(View.GONE);
                contentView.findViewById(R.id.divider_1).setVisibility(View.GONE);
                break;
            case 3:
                unansweredView.setVisibility(View.GONE);
                contentView.findViewById(R.id.divider_2).setVisibility(View.GONE);
                break;
            default:
        }

        float density = getResources().getDisplayMetrics().density;
        // Width and height are 100 and 400 dp, which at density 3 is 300 by 1200 px. A focusable
        // popup with a background drawable set closes on outside touches.
        filterPopup = new PopupWindow(contentView, (int) (100.f * density),
                (int) (400.f * density), true /* focus able*/);
        filterPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // fix_view is shown only on API 24 (N) and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fixView.setVisibility(View.VISIBLE);
        } else {
            fixView.setVisibility(View.GONE);
        }
        // Opens below the tab title that was tapped.
        filterPopup.showAsDropDown(v);
    }

    /**
     * Delivered on the main thread. It waits 300 ms before starting the refresh indicator and does
     * nothing while the views are not built.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshEvent event) {
        if (refreshLayout != null) {
            refreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(true);
                }
            }, 300);
        }
    }

    /**
     * Keeps the price locally and forwards it to the presenter without redrawing the button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LowestPriceEvent event) {
        lowestPrice = event.price;
        ((QuestionListPresenter) getPresenter()).setLowestPrice(lowestPrice);
    }

    /**
     * 软键盘弹起延时 100 毫秒
     */
    private void showSoftKeyboard() {
        // The Handler is bound to the calling thread's looper, and the context check covers a
        // fragment detached during the delay. toggleSoftInput flips the keyboard's state rather
        // than forcing it open.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getContext() != null) {
                    InputMethodManager imm = (InputMethodManager) getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0,
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }, 100);
    }


}
