/*
 * Either shows an error message as a toast, or starts a full-screen activity built in code that
 * shows the message in a centered TextView and finishes on any tap. start packs source, code,
 * message and room info into the intent, and onCreate reads back only the message.
 */
package com.solrino.room.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.BaseActivity;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.utils.ToastUtils;

/**
 * 进入直播间失败（服务端返回业务错误）时的过渡页：显示错误信息，点击任意处关闭。
 * 只需提示时（isErrorToast）直接弹出提示，不打开页面.
 */
public class RoomJumpTransitionActivity extends BaseActivity {

    private static final String KEY_SOURCE = "source";
    private static final String KEY_CODE = "code";
    private static final String KEY_MSG = "msg";
    private static final String KEY_ROOM_INFO = "room_info";

    public static void start(Context context, String source, int code, String msg, DataLiveRoomInfo roomInfo) {
        start(context, source, code, msg, roomInfo, false);
    }

    /**
     * With isErrorToast true nothing is started, and a null or empty msg then shows nothing at
     * all.
     */
    public static void start(Context context, String source, int code, String msg, DataLiveRoomInfo roomInfo,
                             boolean isErrorToast) {
        if (context == null) {
            return;
        }
        if (isErrorToast) {
            if (!TextUtils.isEmpty(msg)) {
                ToastUtils.show(msg);
            }
            return;
        }
        Intent intent = new Intent(context, RoomJumpTransitionActivity.class);
        intent.putExtra(KEY_SOURCE, source);
        intent.putExtra(KEY_CODE, code);
        intent.putExtra(KEY_MSG, msg);
        intent.putExtra(KEY_ROOM_INFO, roomInfo);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as the application context, and throws without it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView messageView = new TextView(this);
        messageView.setGravity(Gravity.CENTER);
        // Converts 24 dp to pixels, so at density 3.0 the padding is 72 px on each side.
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        messageView.setPadding(pad, pad, pad, pad);
        messageView.setText(getIntent().getStringExtra(KEY_MSG));
        root.addView(messageView);
        // The listener sits on the root layout, which setContentView sizes to fill the window, so
        // a tap anywhere closes the page.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(root);
    }
}
