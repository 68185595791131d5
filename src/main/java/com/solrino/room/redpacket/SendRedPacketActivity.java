/*
 * Lets a viewer send a red packet to a live room by entering a total diamond amount and a packet
 * count. start puts the room id into the intent extras, and onCreate reads it back and builds the
 * two number fields and a send button in code. send parses both fields, checks that every packet
 * can get at least one diamond, and calls the sendRedPacket API. On success it shows a toast and
 * closes the screen; on failure it re-enables the button so the user can try again.
 */
package com.solrino.room.redpacket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.solrino.base.BaseActivity;
import com.solrino.base.bean.response.ResponseSendRedPacket;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.ToastUtils;
import com.solrino.room.R;

/**
 * 在直播间发红包：输入红包总额（钻石）和个数，发到当前直播间.
 */
public class SendRedPacketActivity extends BaseActivity {

    private static final String KEY_ROOM_ID = "room_id";
    private static final String KEY_ANCHOR_UID = "anchor_uid";
    private static final String REQUEST_PAGE = "Android_SendRedPacketActivity";

    private long roomId;
    private EditText amountInput;
    private EditText countInput;
    private Button sendButton;

    public static void start(Context context, long roomId, long anchorUid) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, SendRedPacketActivity.class);
        intent.putExtra(KEY_ROOM_ID, roomId);
        intent.putExtra(KEY_ANCHOR_UID, anchorUid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to 0 when the extra is missing, so the screen still opens and the request is
        // made with room id 0.
        roomId = getIntent().getLongExtra(KEY_ROOM_ID, 0);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        amountInput = new EditText(this);
        amountInput.setHint(R.string.red_packet_amount_hint);
        // The number input type limits the keyboard to digits, but parse still guards against text
        // it cannot read.
        amountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        countInput = new EditText(this);
        countInput.setHint(R.string.red_packet_count_hint);
        countInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        sendButton = new Button(this);
        sendButton.setText(R.string.red_packet_send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        root.addView(amountInput);
        root.addView(countInput);
        root.addView(sendButton);
        setContentView(root);
    }

    private void send() {
        long amount = parse(amountInput.getText().toString());
        long count = parse(countInput.getText().toString());
        // 每个红包至少1钻石
        if (amount <= 0 || count <= 0 || count > amount) {
            ToastUtils.show(getString(R.string.red_packet_input_invalid));
            return;
        }
        // The button is disabled while the request is in flight so repeated taps cannot send
        // twice; only the failure callback turns it back on.
        sendButton.setEnabled(false);
        ApiRequests.getInstance().sendRedPacket(roomId, amount, (int) count, REQUEST_PAGE,
                new ResponseCallback<ResponseSendRedPacket>() {
                    @Override
                    public void completed(ResponseSendRedPacket response) {
                        // The response can arrive after the user has already left, so no toast is
                        // shown and finish is not called again.
                        if (isFinishing()) {
                            return;
                        }
                        ToastUtils.show(getString(R.string.red_packet_send_success));
                        finish();
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        if (!isFinishing()) {
                            sendButton.setEnabled(true);
                        }
                    }
                });
    }

    /**
     * Returns 0 for empty text, text that is not a number, or a value too large for a long; send
     * then rejects 0 as invalid input.
     */
    private static long parse(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
