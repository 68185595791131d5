/*
 * Shows a checkout screen for virtual-avatar goods. It reads the model and the pending goods from
 * the launching intent, renders the model in a TalkerModelView and lists the goods horizontally
 * through GoodsAdapter. Each toggle callback from the adapter changes the shared goodsCount,
 * totalPrice and removedCategoryIds, then re-runs updateCashierData, which refreshes the count,
 * the price and the buy button against the presenter's gold balance. Buying either opens recharge
 * or hands the adapter's unselected goods and the total to CashierPresenter, which calls back into
 * refreshModel, setModelEngineCallback and showModelInfo. Leaving through back returns the totals
 * and the current model config to the caller as the activity result.
 */
package com.solrino.makeface.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.analytics.Analytics;
import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.bean.data.DataMakeFaceGoods;
import com.solrino.base.bean.data.DataSingleVirtualModel;
import com.solrino.base.event.EventBusHelper;
import com.solrino.base.log.AppLog;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.makeface.FaceModelLoader;
import com.solrino.makeface.R;
import com.solrino.makeface.TalkerModelView;
import com.solrino.makeface.adapter.GoodsAdapter;
import com.solrino.makeface.bean.CashierDate;
import com.solrino.makeface.presenter.CashierPresenter;
import com.solrino.makeface.view.FaceModelView;
import com.solrino.virtualimage.engine.AdapterEngineActionCallback;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * @Description : 收银台界面
 */
public class MakeFaceCashierActivity extends BaseMVPActivity
        implements
            View.OnClickListener,
            GoodsAdapter.OnGoodsSelectionListener,
            FaceModelView{

    /**
     * Request code that start() passes to startActivityForResult; the caller matches it when it
     * reads the result set by returnCashierResult.
     */
    public static final int REQUEST_CODE = 100;
    public static final String EXTRA_VIRTUAL_IMAGE = "intent_virtual_image";
    public static final String EXTRA_CASHIER_DATE = "intent_cashier_date";
    public static final String EXTRA_ACTION = "intent_action";

    /**
     * 返回结果中的模型配置
     */
    public static final String EXTRA_PROTOCOL = "intent_protocol";
    /**
     * Boolean extra read in initData and passed to the presenter's setCloseAfterSave; if it is
     * absent the value is false.
     */
    public static final String EXTRA_IS_SET_MAIN_MODEL = "intent_is_set_main_model";
    private static final String TAG = "MakeFaceCashierActivity";

    private TalkerModelView talkerModelView;
    private RecyclerView goodsRecyclerView;
    private TextView selectCountText;
    private TextView buyButton;
    private TextView priceText;
    private TextView balanceText;
    private ImageView backButton;
    private TextView balanceNotEnoughText;

    private DataSingleVirtualModel virtualModel;
    private CashierDate cashierDate;
    private GoodsAdapter goodsAdapter;
    /**
     * Class ids of goods taken out of the purchase: onGoodsSelected adds to it, onGoodsDeselected
     * removes from it, and it goes back to the caller in the result.
     */
    private Set<Integer> removedCategoryIds;
    /**
     * Value of EXTRA_ACTION, default 1, forwarded unchanged inside ModelActionEvent by
     * showModelInfo.
     */
    private int action;

    private long pendantId;
    private long modelId;

    /**
     * Running count and total of goods to pay for. They are seeded from CashierDate, then changed
     * one item at a time by the adapter callbacks.
     */
    private int goodsCount = 0;
    private double totalPrice = 0d;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * Launches the cashier for a result; the model and the CashierDate travel as Serializable
     * extras and are read back in initData.
     */
    public static void start(Activity activity, DataSingleVirtualModel virtualImg, CashierDate cashierDate, int action, boolean isSetMainModel) {
        Intent intent = new Intent(activity, MakeFaceCashierActivity.class);
        intent.putExtra(EXTRA_VIRTUAL_IMAGE, virtualImg);
        intent.putExtra(EXTRA_CASHIER_DATE, cashierDate);
        intent.putExtra(EXTRA_ACTION, action);
        intent.putExtra(EXTRA_IS_SET_MAIN_MODEL, isSetMainModel);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Views must be bound before initData, because updateCashierData writes to them and to
     * goodsAdapter.
     */
    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.makeface_activity_cashier);
        initViews();
        initData();
    }

    private void initViews() {
        talkerModelView = findViewById(R.id.view_talker_model);
        goodsRecyclerView = findViewById(R.id.rv_cashier);
        selectCountText = findViewById(R.id.tv_cashier_select_count);
        buyButton = findViewById(R.id.tv_cashier_buy);
        priceText = findViewById(R.id.tv_price);
        balanceText = findViewById(R.id.tv_balance);
        backButton = findViewById(R.id.iv_back);
        balanceNotEnoughText = findViewById(R.id.tv_balance_not);

        backButton.setOnClickListener(this);
        buyButton.setOnClickListener(this);

        goodsRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Every item, the first included, gets a 13dp left gap; no right gap is added.
        goodsRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.left = DensityUtils.dip2px(MakeFaceCashierActivity.this, 13.0F);
            }
        });
        goodsRecyclerView.setAdapter(goodsAdapter = new GoodsAdapter(this, this));
    }

    /**
     * Reads the launch extras. A model or CashierDate extra of the wrong type is ignored, which
     * leaves that field null and skips its setup.
     */
    private void initData() {
        if (getIntent() == null) {
            return;
        }
        removedCategoryIds = new HashSet<>();
        Serializable serializable = getIntent().getSerializableExtra(EXTRA_VIRTUAL_IMAGE);
        action = getIntent().getIntExtra(EXTRA_ACTION, 1);

        if (serializable instanceof DataSingleVirtualModel) {
            virtualModel = (DataSingleVirtualModel) serializable;
        }

        if (virtualModel != null) {
            ((CashierPresenter) getPresenter()).initWithModel(virtualModel);

            // Kept so onPause can reload the same model with its pendant.
            pendantId = virtualModel.getPendantId();
            modelId = virtualModel.getId();

            FaceModelLoader.getInstance().loadCustomModel(modelId, virtualModel.getProtocol(), 10, talkerModelView, null);
        }

        Serializable serializableCashierDate = getIntent().getSerializableExtra(EXTRA_CASHIER_DATE);
        if (serializableCashierDate instanceof CashierDate) {
            cashierDate = (CashierDate) serializableCashierDate;
        }
        if (cashierDate != null) {
            // Seeds the adapter and the totals from the amounts the caller computed, for example 3
            // goods totalling 45.0.
            updateCashierData(cashierDate.needPayGoods, cashierDate.needPayGoodsCount, cashierDate.needPayGoodsPrice);
        }

        boolean isSetMainModel = getIntent().getBooleanExtra(EXTRA_IS_SET_MAIN_MODEL, false);
        ((CashierPresenter) getPresenter()).setCloseAfterSave(isSetMainModel);
    }

    /**
     * On pause the view reloads the same model id and pendant, using the config string and camera
     * position it holds at that moment.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (talkerModelView != null) {
            talkerModelView.loadModel(modelId, talkerModelView.getModelConfigStr(), pendantId, talkerModelView.getCameraPosition());
        }
    }

    protected CashierPresenter newPresenter() {
        return new CashierPresenter();
    }

    /**
     * Back returns the result and closes. Buy compares the gold balance with totalPrice: if the
     * balance is short, recharge opens with the current balance; otherwise it tracks an analytics
     * event with the unselected goods' key and asks the presenter to buy them. If the adapter
     * returns a null entry, the buy tap does nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            returnCashierResult();
            finish();
        } else if (id == R.id.tv_cashier_buy) {
            //如果金星余额不够，直接跳转到金星充值页面
            if (((CashierPresenter)getPresenter()).getGoldBalance() < totalPrice) {
                ServiceLocator.getInstance().getCommonService().showRecharge(this, ((CashierPresenter)getPresenter()).getGoldBalance(), 9);
            } else {
                Map.Entry unselectedGoods = goodsAdapter.getUnselectedGoods();
                if (unselectedGoods != null){
                    HashMap map = new HashMap<>();
                    map.put("good_id", unselectedGoods.getKey());
                    Analytics.track("pay_gold", "click_clothes_buy", "1", map, getCurrentPageId(), "");

                    ((CashierPresenter) getPresenter()).purchaseGoods(unselectedGoods,totalPrice);
                }
            }
        }
    }

    /**
     * Builds the result: a new CashierDate holding the removed class ids, the remaining total and
     * the count, plus the model's current config under EXTRA_PROTOCOL. needPayGoods is not set, so
     * the caller gets the totals but no goods list.
     */
    private void returnCashierResult() {
        Intent intent = new Intent();
        CashierDate date = new CashierDate();
        intent.putExtra(EXTRA_CASHIER_DATE, date);
        // 返回模型配置
        intent.putExtra(EXTRA_PROTOCOL,talkerModelView.getModelConfigStr());
        // 记录购买了什么
        date.removeCategoryId = removedCategoryIds;
        date.needPayGoodsPrice = totalPrice;
        date.needPayGoodsCount = goodsCount;
        setResult(RESULT_OK, intent);
    }

    /**
     * Used both for the initial data and after each toggle. A null or empty list keeps the
     * adapter's current items and only refreshes the labels; the toggle callbacks call it this
     * way.
     */
    public void updateCashierData(List<DataMakeFaceGoods> goodsList, int goodsCount, double totalPrice) {
        AppLog.logLiveCommon(TAG, "updateCashierData,goods = " + goodsList + ",goodsCount = " + goodsCount + ",totalPrice = " + totalPrice);
        this.goodsCount = goodsCount;
        this.totalPrice = totalPrice;
        if (goodsList != null && goodsList.size() > 0) {
            goodsAdapter.setData(goodsList);
        }

        String selectCountString =
                String.format(getResources().getString(R.string.makeface_cashier_select_count), goodsCount);
        selectCountText.setText(selectCountString);
        priceText.setText(NumberFormatUtils.formatPrice(totalPrice));
        // A balance below the total switches the button to its charge-and-buy text and shows the
        // shortfall notice; a balance equal to the total counts as enough.
        if (((CashierPresenter)getPresenter()).getGoldBalance() < this.totalPrice) {
            buyButton.setText(R.string.makeface_store_charge_buy);
            balanceNotEnoughText.setVisibility(View.VISIBLE);
        } else {
            buyButton.setText(R.string.makeface_store_buy);
            balanceNotEnoughText.setVisibility(View.GONE);
        }
        // With nothing left to buy, the button is dimmed to 40% but stays clickable.
        if (this.goodsCount == 0){
            buyButton.setAlpha(0.4f);
        } else {
            buyButton.setAlpha(1f);
        }
    }

    @Override
    public void onGoodsDeselected(DataMakeFaceGoods goods) {
        goodsCount++;
        removedCategoryIds.remove(Integer.valueOf(goods.getClassId()));
        if (goods.getIsShowActivity()) {
            totalPrice += goods.getActivityPrice();
        } else {
            totalPrice += goods.getPrice();
        }

        updateCashierData(null, goodsCount, totalPrice);

        talkerModelView.applyPartStyle(goods.getPendantResp().getModelData(), goods.getClassId());
    }

    @Override
    public void onGoodsSelected(DataMakeFaceGoods goods) {
        goodsCount--;
        removedCategoryIds.add(goods.getClassId());
        if (goods.getIsShowActivity()) {
            totalPrice -= goods.getActivityPrice();
        } else {
            totalPrice -= goods.getPrice();
        }

        updateCashierData(null, goodsCount, totalPrice);
        talkerModelView.resetPart((long) goods.getClassId());
    }

    @Override
    public void selectModel(long vaBalance) {
        balanceText.setText(NumberFormatUtils.formatBalance(vaBalance));
        if (((CashierPresenter)getPresenter()).getGoldBalance() < totalPrice) {
            buyButton.setText(R.string.makeface_store_charge_buy);
            balanceNotEnoughText.setVisibility(View.VISIBLE);
        } else {
            buyButton.setText(R.string.makeface_store_buy);
            balanceNotEnoughText.setVisibility(View.GONE);
        }
    }

    @Override
    public void refreshModel() {
        String config = talkerModelView.getModelConfigStr();
        ((CashierPresenter)getPresenter()).saveDataAndSnapshot(config);
    }

    @Override
    public void setModelEngineCallback(AdapterEngineActionCallback callback) {
        talkerModelView.takeSnapshot(callback);
    }

    @Override
    public void showModelInfo(DataSingleVirtualModel data) {
        EventBusHelper.post(new ModelActionEvent(action, data));
        finish();
    }

    @Override
    public void onBackPressed() {
        returnCashierResult();
        super.onBackPressed();
    }

    @Override
    public String getCurrentPageId() {
        return "dress_up_purchase";
    }

    @Override
    protected BaseView getUI() {
        return this;
    }
}
