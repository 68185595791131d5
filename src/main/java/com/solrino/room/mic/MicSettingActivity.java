/*
 * Lets the host set what a viewer pays to request the mic and how long a mic session lasts, then
 * saves both for a room. start passes the current price, duration and room id, and onCreate reads
 * them back. findViews, bindListeners and initViews must then run in that order, because listeners
 * and refreshes use the found views. price and duration are the shared state: preset items and the
 * two text watchers write them, the refresh methods redraw the items from them, and onClick checks
 * them before calling updateLiveSetting and finishing with RESULT_OK on success. A value of -1 in
 * either field marks custom input that has no valid number yet.
 */
package com.solrino.room.mic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.solrino.base.BaseActivity;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.ToastUtils;
import com.solrino.config.AppConfig;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.view.TitleBar;
import com.solrino.room.R;

import java.util.Locale;

/**
 * 配置连麦
 * <p>
 * 请求连麦 设置
 */

public class MicSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys written by start and read in onCreate; both sides must use the same key.
     */
    private static final String EXTRA_PRICE = "intent_price";
    private static final String EXTRA_DURATION = "intent_duration";
    private static final String EXTRA_ROOM_ID = "intent_roomid";
    /**
     * Passed to updateLiveSetting as the request tag.
     */
    public static final String TAG = "Android_MicSettingActivity";
    private TitleBar titleBar;
    private MicSettingItemView freeModeItem;
    private MicSettingItemView cashModeItem;
    private RelativeLayout priceLayout;
    private MicSettingItemView duration0Item;
    private MicSettingItemView duration1Item;
    private MicSettingItemView duration3Item;
    private MicSettingItemView duration10Item;
    private EditText priceEditText;
    private EditText durationEditText;
    /**
     * Room whose settings are saved; stays 0 if the intent has no such extra.
     */
    private long roomId;

    /**
     * 观众申请连麦时收的金额
     */
    private int price = 0;
    /**
     * 观众连麦的时长
     */
    private int duration = 0;

    /**
     * Opened for a result: the opener receives RESULT_OK only after the server accepts the save,
     * and leaving any other way keeps RESULT_CANCELED.
     */
    public static void start(Activity activity, int requestCode, int price, int duration, long roomId) {
        Intent intent = new Intent(activity, MicSettingActivity.class);
        intent.putExtra(EXTRA_PRICE, price);
        intent.putExtra(EXTRA_DURATION, duration);
        intent.putExtra(EXTRA_ROOM_ID, roomId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mic_setting);
        Intent intent = getIntent();
        // Without an intent, price and duration stay 0, which selects free mode and the 0 preset,
        // and roomId stays 0.
        if (intent != null) {
            price = intent.getIntExtra(EXTRA_PRICE, 0);
            duration = intent.getIntExtra(EXTRA_DURATION, 0);
            roomId = intent.getLongExtra(EXTRA_ROOM_ID, 0);
        }
        findViews();
        // Listeners are bound before initViews, so the setText calls inside the refresh methods
        // run the watchers, which parse the written number back into price or duration.
        bindListeners();
        initViews();
    }

    private void bindListeners() {
        titleBar.setRightOnClickListener(this);
        priceEditText.addTextChangedListener(priceWatcher);
        priceEditText.setOnFocusChangeListener(priceFocusListener);
        durationEditText.addTextChangedListener(durationWatcher);
        durationEditText.setOnFocusChangeListener(durationFocusListener);
        freeModeItem.setOnClickListener(this);
        cashModeItem.setOnClickListener(this);
        duration0Item.setOnClickListener(this);
        duration1Item.setOnClickListener(this);
        duration3Item.setOnClickListener(this);
        duration10Item.setOnClickListener(this);
    }

    /**
     * The price box is visible only in cash mode, so on focus refreshPriceMode keeps cash mode
     * checked; for a positive price it also rewrites the box and moves the cursor to the end.
     */
    private View.OnFocusChangeListener priceFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                refreshPriceMode();
            }
        }
    };
    private View.OnFocusChangeListener durationFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                // Focusing an empty duration box clears all preset ticks by using -1, the "custom
                // input" marker; until a number is typed, saving is refused. A number already in
                // the box is kept.
                if (TextUtils.isEmpty(durationEditText.getText().toString())) {
                    duration = -1;
                    refreshDurationMode();
                }
            }
        }
    };


    /**
     * Must run before bindListeners and initViews, which use these fields.
     */
    private void findViews() {
        titleBar = findViewById(R.id.tb_mic_setting_bar);
        freeModeItem = findViewById(R.id.msiv_free_mode);
        cashModeItem = findViewById(R.id.msiv_cash_mode);
        // Starts with the divider hidden; refreshPriceMode sets it again to match the mode.
        cashModeItem.setDividerVisible(View.INVISIBLE);
        duration0Item = findViewById(R.id.msiv_duration0);
        duration1Item = findViewById(R.id.msiv_duration1);
        duration3Item = findViewById(R.id.msiv_duration3);
        duration10Item = findViewById(R.id.msiv_duration10);
        priceLayout = findViewById(R.id.rl_mic_setting_price);
        priceEditText = findViewById(R.id.et_mic_setting_price);
        durationEditText = findViewById(R.id.et_mic_setting_duration);
        titleBar.setRightTextColor(R.color.color_FB5D51);
    }

    private void initViews() {
        /* 价格：0为免费，-1为自行输入，其他为具体金额 */
        refreshPriceMode();
        refreshDurationMode();
        // The hint is either a plain string or a format string filled with a value from the
        // account service; Locale.CHINA fixes how that value is formatted.
        if (!AppConfig.showPriceHintWithValue) {
            priceEditText.setHint(getString(R.string.mic_setting_hint_price1));
        } else {
            priceEditText.setHint(String.format(Locale.CHINA, getString(R.string.mic_setting_hint_price), ServiceLocator.getInstance().getAccountService().getPriceHintValue()));
        }
    }

    /**
     * -1 and positive values both check cash mode and show the price row, with the divider
     * visible. Only a positive value is written into the box, with the cursor after its digits,
     * e.g. 25 gives the text "25" and selection 2. 0 checks free mode and hides the row.
     */
    private void refreshPriceMode() {
        if (price == -1) {
            freeModeItem.setChecked(false);
            cashModeItem.setChecked(true);
            priceLayout.setVisibility(View.VISIBLE);
            cashModeItem.setDividerVisible(View.VISIBLE);
        } else if (price == 0) {
            freeModeItem.setChecked(true);
            cashModeItem.setChecked(false);
            priceLayout.setVisibility(View.GONE);
            cashModeItem.setDividerVisible(View.INVISIBLE);
        } else {
            freeModeItem.setChecked(false);
            cashModeItem.setChecked(true);
            priceLayout.setVisibility(View.VISIBLE);
            priceEditText.setText(price + "");
            priceEditText.setSelection(String.valueOf(price).length());
            cashModeItem.setDividerVisible(View.VISIBLE);
        }
    }

    /**
     * duration只有0，1，3，10选中
     */
    private void refreshDurationMode() {
        // Both -1 and default clear every tick. default covers any custom number, which is also
        // written to the duration box, e.g. 5 shows "5" with no preset ticked; the -1 case leaves
        // the box untouched.
        switch (duration) {
            case -1:
                duration0Item.setChecked(false);
                duration1Item.setChecked(false);
                duration3Item.setChecked(false);
                duration10Item.setChecked(false);
                break;
            case 0:
                duration0Item.setChecked(true);
                duration1Item.setChecked(false);
                duration3Item.setChecked(false);
                duration10Item.setChecked(false);
                break;
            case 1:
                duration0Item.setChecked(false);
                duration1Item.setChecked(true);
                duration3Item.setChecked(false);
                duration10Item.setChecked(false);
                break;
            case 3:
                duration0Item.setChecked(false);
                duration1Item.setChecked(false);
                duration3Item.setChecked(true);
                duration10Item.setChecked(false);
                break;
            case 10:
                duration0Item.setChecked(false);
                duration1Item.setChecked(false);
                duration3Item.setChecked(false);
                duration10Item.setChecked(true);
                break;
            default:
                duration0Item.setChecked(false);
                duration1Item.setChecked(false);
                duration3Item.setChecked(false);
                duration10Item.setChecked(false);
                durationEditText.setText(duration + "");
                break;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_right) {
            // Either field being -1 means cash mode or custom duration without a parsable number;
            // a typed negative number is also refused here.
            if (price < 0 || duration < 0) {
                ToastUtils.showToast(getString(R.string.toast_mic_setting_cannot_null));
            } else {
                // These bounds match the clamps in the text watchers: price 1000000 and duration
                // 100000.
                if (price > 1000000) {
                    ToastUtils.showToast(getString(R.string.mic_setting_price_range));
                } else if (duration > 100000) {
                    ToastUtils.showToast(getString(R.string.mic_setting_hint_duration));
                } else if (DensityUtils.isPriceCompatible(price)) {
                    // Sent only after every check above passes and DensityUtils.isPriceCompatible
                    // accepts the price; completed casts its data to ResponseNoData.
                    ApiRequests.getInstance().updateLiveSetting(roomId, duration, price, TAG, new ResponseCallback() {
                        @Override
                        public void completed(Object data) {
                            handleSuccess((ResponseNoData) data);
                        }

                        public void handleSuccess(ResponseNoData responseNoData) {
                            ToastUtils.showToast(getString(R.string.toast_mic_setting_success));
                            // RESULT_OK is set before finish so the opener's onActivityResult
                            // receives it.
                            setResult(RESULT_OK);
                            finish();
                        }

                        @Override
                        public void failure(Throwable throwable) {
                            // On failure the screen stays open with the values as entered, so
                            // saving can be tried again.
                            ToastUtils.showToast(getString(R.string.toast_mic_setting_fail));
                        }
                    });
                } else {
                    ToastUtils.showToast(getString(R.string.price_compatiable));
                }
            }
        } else if (id == R.id.msiv_free_mode) {
            price = 0;
            refreshPriceMode();
        } else if (id == R.id.msiv_cash_mode) {
            // Cash mode starts at -1, and saving is refused until the price box parses a number.
            price = -1;
            refreshPriceMode();
        } else if (id == R.id.msiv_duration0) {
            // Clear before assigning: emptying the box runs durationWatcher, which sets duration
            // to -1. Assigning first would have the preset overwritten.
            clearDurationInput();
            duration = 0;
            refreshDurationMode();
        } else if (id == R.id.msiv_duration1) {
            clearDurationInput();
            duration = 1;
            refreshDurationMode();
        } else if (id == R.id.msiv_duration3) {
            clearDurationInput();
            duration = 3;
            refreshDurationMode();
        } else if (id == R.id.msiv_duration10) {
            clearDurationInput();
            duration = 10;
            refreshDurationMode();
        }
    }

    /**
     * Drops focus so that a later tap on the box counts as a new focus gain for
     * durationFocusListener. It empties the box only when it has text, which avoids an extra
     * watcher run.
     */
    private void clearDurationInput() {
        if (durationEditText.isFocused()) {
            durationEditText.clearFocus();
        }
        if (!TextUtils.isEmpty(durationEditText.getText().toString())) {
            durationEditText.setText("");
        }
    }

    /**
     * Parses the whole box on every change. Empty text, non-digits or a number beyond int range
     * throw NumberFormatException and set price to -1. Values above 1000000 are clamped: setText
     * runs this watcher again with "1000000", so typing 1234567 leaves price at 1000000 with the
     * box showing it.
     */
    private TextWatcher priceWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                price = Integer.parseInt(s.toString());
                if (price > 1000000) {
                    price = 1000000;
                    priceEditText.setText("1000000");
                }
                // Keeps the cursor at the end, including after the clamping setText replaced the
                // text.
                priceEditText.setSelection(priceEditText.getText().length());
            } catch (NumberFormatException e) {
                price = -1;
            }

        }
    };
    /**
     * Same parsing and clamping as priceWatcher, with a 100000 cap. Preset clicks also trigger it
     * when they empty the box, which is why they assign their value after clearing.
     */
    private TextWatcher durationWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                duration = Integer.parseInt(s.toString());
                if (duration > 100000) {
                    duration = 100000;
                    durationEditText.setText("100000");
                }
                durationEditText.setSelection(durationEditText.getText().length());
            } catch (NumberFormatException e) {
                duration = -1;
            }
        }
    };
}
