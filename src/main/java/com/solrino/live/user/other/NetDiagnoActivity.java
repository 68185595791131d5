/*
 * Runs a network diagnosis on open and lets the user copy the report. onCreate clicks the button
 * itself to start it; that first click builds the diagnosis service with app and device details,
 * and the activity then gets progress through b, which appends text, and the final result through
 * a, which turns the button into a copy action. onDestroy calls h on the service if one was
 * created.
 */
package com.solrino.live.user.other;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solrino.base.BaseActivity;
import com.solrino.base.utils.ToastUtils;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.live.R;
import com.solrino.live.ldnet.LDNetDiagnoService.b_2;
import com.solrino.live.ldnet.LDNetDiagnoService.c_2;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.live.user.login.account.LoginInfoManager;

public class NetDiagnoActivity extends BaseActivity implements View.OnClickListener, b_2 {

    private Button diagnoButton;
    private TextView resultText;
    private ScrollView scrollView;

    private c_2 diagnoService;

    /**
     * Built only from the chunks passed to b; the copy action copies this text, not the string
     * passed to a.
     */
    private String reportText = "";

    /**
     * Switches the button from starting a diagnosis to copying; set once a runs.
     */
    private boolean reportReady = false;

    public static void start(Context context){
        context.startActivity(new Intent(context,NetDiagnoActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_diagno);
        diagnoButton = (Button) findViewById(R.id.btn);
        diagnoButton.setOnClickListener(this);
        resultText = (TextView) findViewById(R.id.text);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        // Starts the diagnosis immediately, as if the user had tapped the button.
        diagnoButton.performClick();
    }

    @Override
    public void onClick(View v) {
        if (v == diagnoButton) {
            if(!reportReady) {

                //创建网络诊断工具
                String appCode = "demo_user";
                // The preset code stays when no user is logged in; otherwise the login id is used
                // as text, e.g. id 42 gives "42".
                DataLogin loginData = LoginInfoManager.getInstance().getLoginData();
                if(loginData != null) {
                    appCode = "" + loginData.getId();
                }
                diagnoService = new c_2(this.getApplicationContext(),
                        "" + DensityUtils.getVersionCode(this), getString(R.string.app_name), DensityUtils.getVersionName(this),
                        appCode, DensityUtils.getDeviceId(this), "diagnose.example", DensityUtils.getCarrierName
                        (this), "cn", "460", "cn", this);
                diagnoService.c(true);
                diagnoService.c(new String[0]);
                resultText.setText("Traceroute with max 30 hops...");
                diagnoButton.setText("网络诊断中...");
                // Stays disabled until a runs, so taps cannot start a second diagnosis while one
                // is in progress.
                diagnoButton.setEnabled(false);
            }else{
                ClipboardManager cm = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(reportText);
                ToastUtils.show("复制成功");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //其他清理工作
        if (diagnoService != null) {
            diagnoService.h();
        }

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void a(String s) {
        resultText.setText(s);
        diagnoButton.setText("复制诊断报告");
        diagnoButton.setEnabled(true);
        reportReady = true;
    }

    @Override
    public void b(String s) {
        // Each chunk is appended and the whole report redisplayed; the scroll is posted so it runs
        // after the TextView has taken the new text.
        reportText += s;
        resultText.setText(reportText);
        resultText.post(new Runnable() {
            @Override public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

}
