/*
 * Collects a free-text reason for a mic request identified by communicateId and sends it with
 * setMicReason. Typing updates a live character count, and tapping submit rejects a blank trimmed
 * reason; otherwise it hides the keyboard and submits. Success shows a toast, sets RESULT_OK and
 * finishes, so the launching activity sees the result through the requestCode given to start. A
 * non-success response with a header, or a request failure, shows a failure toast and leaves the
 * page open.
 */
package com.solrino.room.mic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solrino.base.BaseActivity;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.ToastUtils;
import com.solrino.library.view.KeyboardUtils;
import com.solrino.library.view.TitleBar;
import com.solrino.room.R;

public class RequestMicReasonActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "Android_RequestMicReasonActivity";

    private static final String EXTRA_COMMUNICATE_ID = "intent_communicateId";

    private long communicateId;
    private String reason;

    private TitleBar titleBar;
    private Button submitButton;
    private EditText reasonInput;
    private TextView lengthText;

    /**
     * communicateId identifies the request the reason belongs to; onCreate falls back to 0 when
     * the extra is absent.
     */
    public static void start(Activity activity, int requestCode, long communicateId) {
        Intent intent = new Intent(activity, RequestMicReasonActivity.class);
        intent.putExtra(EXTRA_COMMUNICATE_ID, communicateId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mic_request_reason);
        Intent intent = getIntent();
        if (intent != null) {
            communicateId = intent.getLongExtra(EXTRA_COMMUNICATE_ID, 0);
        }
        bindViews();
        bindListeners();
        initData();
    }

    private void bindListeners() {
        submitButton.setOnClickListener(this);
        reasonInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Html.fromHtml renders the current count in black inside the
                // ask_anchor_text_length template; typing 12 characters, for example, places a
                // black 12 into it.
                lengthText.setText(Html.fromHtml(String.format(getString(R.string.ask_anchor_text_length),
                        "<font color= 'black'>" + s.length() + "</font>")));
            }
        });
    }

    private void initData() {

    }

    private void bindViews() {
        titleBar = (TitleBar) findViewById(R.id.tb_request_mic_reason);
        submitButton = (Button) findViewById(R.id.btn_request_mic_submit_reason);
        reasonInput = (EditText) findViewById(R.id.et_request_mic_reason_input_content);
        lengthText = (TextView) findViewById(R.id.tv_request_mic_reason_content_length);
        // Starts the counter at 0, because the watcher only runs after the first edit.
        lengthText.setText(String.format(getString(R.string.ask_anchor_text_length), "0"));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_request_mic_submit_reason) {
            EventTracker.onEvent(this, "click_callreason_edit");
            // Trimming means input made only of spaces counts as empty and is rejected with a
            // toast instead of being sent.
            reason = reasonInput.getText().toString().trim();
            if (TextUtils.isEmpty(reason)) {
                ToastUtils.show(getString(R.string.toast_please_enter_mic_reason));
            } else {
                KeyboardUtils.hideKeyboard(v.getContext(), v);
                submitReason();

            }
        }
    }


    private void submitReason() {
        // Any exception thrown while building or sending the request is printed, and the page
        // stays open without a toast.
        try {
            ApiRequests.getInstance().setMicReason(
                    communicateId, reason,
                    TAG, new ResponseCallback<ResponseNoData>() {
                        @Override
                        public void completed(ResponseNoData t) {
                            handleResult(t);
                        }

                        public void handleResult(ResponseNoData t) {
                            // A null response is ignored without a toast, and a non-success
                            // response without a header shows none either; only success finishes
                            // the page.
                            if (t != null) {
                                if (t.isSuccess()) {
                                    ToastUtils.show(getString(R.string.toast_set_mic_reason_success));
                                    setResult(RESULT_OK);

                                    finish();
                                } else if (t.getBaseHeader() != null) {
                                    ToastUtils.show(getString(R.string.toast_set_mic_reason_faile));
                                }
                            }
                        }

                        @Override
                        public void failure(Throwable throwable) {
                            ToastUtils.show(getString(R.string.toast_set_mic_reason_faile));
                        }

                        @Override
                        public boolean isDealErrorCode(int code, String msg) {
                            // handleResult shows the same failure toast for these codes as for any
                            // other non-success response that carries a header.
                            return code == 5001
                                    || code == 5201
                                    || code == 5402;
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
