/*
 * Bottom-anchored screen, started for a result, where the user picks a pay channel. The chosen
 * channel comes back as an int under EXTRA_PAY_CHANNEL with RESULT_OK. Without WeChat installed it
 * returns channel 1 at once and shows nothing. When started with pay type 1 and column data, it is
 * the ColumnChooseView for ColumnChoosePresenter, showing the column's price, update count and a
 * room list that loads more pages as the user scrolls near its end. Every exit runs the overridden
 * finish, which plays the slide-out animation.
 */
package com.solrino.live.tablive;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.data.DataColumnInfo;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.log.LogEventFactory;
import com.solrino.base.log.LogReportManager;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.live.R;
import com.solrino.live.comment.WechatInstallChecker;
import com.solrino.person.recharge.PayChannelView;

import java.util.List;

public class PayChannelChooseActivity extends BaseMVPActivity implements ColumnChooseView {
    /**
     * Used by the presenter as the tag of its room-list requests.
     */
    public static final String TAG = "Android_PayChannelChooseActivity";
    /**
     * 返回结果中支付渠道的key
     */
    public static final String EXTRA_PAY_CHANNEL = "pay_channel_choosed";

    private FrameLayout customLayout;
    private PayChannelView channelView;
    private View dividerLine;
    private TextView confirmButton;

    @Override
    protected Presenter createPresenter() {
        // Delegates to newPresenter so a subclass can supply its own presenter; onCreateExecute
        // casts the result to ColumnChoosePresenter, so an override must return that type.
        return newPresenter();
    }

    /**
     * 启动页面
     *
     * @param activity    启动环境
     * @param requestCode 请求码
     */
    public static void start(Activity activity, int requestCode) {
        // Sends no pay type, so the presenter's handleIntent finds no column data and shows no
        // preview.
        startWithData(activity, requestCode, null, 0);
    }

    /**
     * 启动页面
     *
     * @param activity    启动环境
     * @param requestCode 请求码
     * @param data        购买信息绑定对象
     * @param payType     购买类型，1：专栏
     */
    public static void startWithData(Activity activity, int requestCode, BaseData data,
                                     int payType) {
        Intent intent = new Intent(activity, PayChannelChooseActivity.class);
        // With pay type 0 the data argument is dropped and no extras are added.
        if (payType != 0) {
            intent.putExtra("paytype", payType);
            intent.putExtra("data", data);
        }
        activity.startActivityForResult(intent, requestCode);
        // The enter animation here pairs with the exit animation played in finish.
        activity.overridePendingTransition(R.anim.es_snack_in, 0);
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        // Returns the fixed channel value 1 before any layout is set when WeChat is missing.
        if (!WechatInstallChecker.isWechatInstalled(this)) {
            finishWithChannel(1);
            return;
        }
        setContentView(R.layout.activity_pay_channel_choose);
        Window win = getWindow();
        win.setGravity(Gravity.BOTTOM);
        initViews();
        ((ColumnChoosePresenter) getPresenter()).handleIntent(getIntent());

    }

    protected ColumnChoosePresenter newPresenter() {
        return new ColumnChoosePresenter();
    }

    private void initViews() {
        customLayout = findViewById(R.id.fl_custome_layout);
        channelView = (PayChannelView) findViewById(R.id.pcv_choose_pay_channel);
        dividerLine = findViewById(R.id.divier_line);

        confirmButton = findViewById(R.id.tv_choose_pay_channel_ok);
        confirmButton.setOnClickListener(v -> onConfirmClick(v));
    }

    private void onConfirmClick(View view) {
        // Reads the channel picked in PayChannelView, logs a recharge click event for it and
        // returns it as the result.
        int payChannel = channelView.getChoosePayChannel();
        LogReportManager.getInstance().addLog(LogEventFactory.rechargeClickEvent(payChannel));
        finishWithChannel(payChannel);
    }

    private void finishWithChannel(int payChannel) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_PAY_CHANNEL, payChannel);
        // RESULT_OK is set on every path through here, including the missing-WeChat case.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }


    @Override
    public void finish() {
        // Overridden so every way out (confirm, close or the missing-WeChat case) plays the
        // slide-out animation.
        super.finish();
        overridePendingTransition(0, R.anim.es_snack_out);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private TextView updateInfoView;
    private RecyclerView programList;
    private ColumnProgramAdapter programAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Starts from the column's expected count; if that is 0, the first showRooms replaces it with
     * the server total.
     */
    private int expectedCount = 0;


    @Override
    public void showColumnInfo(DataColumnInfo columnInfo) {
        if (columnInfo == null) {
            return;
        }
        // The inflated preview replaces everything in customLayout, and the divider is hidden
        // while it shows.
        View previewList = LayoutInflater.from(this).inflate(R.layout.include_column_preview_list, null);
        previewList.findViewById(R.id.iv_pay_close).setOnClickListener(v -> onCloseClick(v));
        updateInfoView = previewList.findViewById(R.id.tv_column_update_info);
        programList = previewList.findViewById(R.id.rv_column_programs);
        layoutManager = new LinearLayoutManager(this);
        programList.setLayoutManager(layoutManager);
        programList.addOnScrollListener(scrollListener);
        customLayout.removeAllViews();
        customLayout.addView(previewList);
        customLayout.setVisibility(View.VISIBLE);
        dividerLine.setVisibility(View.GONE);

        expectedCount = columnInfo.getExpectedShowCount();
        // Shows 0 rooms against the expected count until the first page arrives.
        updateInfoView.setText(String.format(getString(R.string.buy_column_update_info), 0, expectedCount));

        long price = columnInfo.getPrice();
        // Uses the VIP price when the column's category is VIP, otherwise the normal price.
        long properPrice = columnInfo.isCategoryVip() ? columnInfo.getVipPrice() : price;
        confirmButton.setText(String.format(getString(R.string.column_cofirm_buy),
                NumberFormatUtils.formatPrice(properPrice),
                String.valueOf(columnInfo.getExpectedShowCount())));

    }

    private void onCloseClick(View view) {
        finish();
    }

    @Override
    public void showRooms(List<DataLiveRoomInfo> rooms, int dataTotal) {
        // showColumnInfo must have run first, because it creates programList and updateInfoView.
        // The adapter is created on the first non-null list and reused for later pages.
        if (rooms != null) {
            if (programAdapter == null) {
                programAdapter = new ColumnProgramAdapter(this);
                programList.setAdapter(programAdapter);
            }
            programAdapter.setRooms(rooms);
        }
        // Example: an expected count of 0 and a total of 12 shows 12 against 12 from then on.
        if (expectedCount == 0) {
            expectedCount = dataTotal;
        }
        updateInfoView.setText(String.format(getString(R.string.buy_column_update_info), dataTotal, expectedCount));
    }

    @Override
    public void hideList() {
        // Hides the preview only when no rooms are shown yet, so a failed later page keeps the
        // rows already loaded.
        if (programAdapter == null || programAdapter.getItemCount() == 0) {
            customLayout.setVisibility(View.GONE);
        }
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Reacts only to downward scrolls. With 50 items, a last visible position of 46 meets
            // 46 >= 50 - 4 and asks the presenter for the next page.
            if (dy > 0) {
                int visibleItemCount = layoutManager.getChildCount();
                int fristScreenPosition = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();
                if (visibleItemCount > 0 && fristScreenPosition >= totalItemCount - 4) {
                    ((ColumnChoosePresenter) getPresenter()).loadMore();
                }
            }
        }
    };

    @Override
    protected BaseView getUI() {
        return this;
    }
}
