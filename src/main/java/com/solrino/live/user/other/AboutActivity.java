/*
 * Shows the app version and a protocol line with three tappable links, and hides a developer entry
 * behind repeated taps on the logo. onCreate wires the logo to onClick, which counts taps with
 * clickCount and lastClickTime, and builds the link text through setupProtocolText.
 */
package com.solrino.live.user.other;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.solrino.base.BaseActivity;
import com.solrino.library.utils.general.AppInfoUtil;
import com.solrino.live.R;
import com.solrino.live.app.AppManager;
import com.solrino.live.comment.UrlOpener;
import com.solrino.live.tablive.act.LogAndApiOperationActivity;

/**
 * 关于界面.
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Number the next logo tap will have in the current series; starts at 1 and goes back to 1
     * after the hidden page opens.
     */
    private int clickCount = 1;
    /**
     * Time of the first tap of the current series; later taps are measured against it, not against
     * the tap before them.
     */
    private long lastClickTime = 0;

    /**
     * start this activity
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        View logoView = findViewById(R.id.about_logon);
        TextView versionText = (TextView) findViewById(R.id.version);
        logoView.setOnClickListener(this);

        String versionName = AppInfoUtil.getVersionName(getApplicationContext());
        versionText.setText(String.format(getString(R.string.version_about), versionName));

        TextView privacyText = (TextView) findViewById(R.id.tv_service_and_privacy_protocol);
        setupProtocolText(privacyText);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.about_logon:
                // five taps on the logo within two seconds open the log and api page
                if (clickCount == 1) {
                    lastClickTime = System.currentTimeMillis();
                }

                // Trace: four taps raise clickCount from 1 to 5, and the fifth, still under 2000
                // ms after the first, opens the page.
                if ((System.currentTimeMillis() - lastClickTime) < 2000) {
                    if (clickCount == 5) {
                        clickCount = 1;
                        LogAndApiOperationActivity.start(this);
                    } else {
                        clickCount++;
                    }
                } else {
                    // A tap after the window starts a new series and counts as its first, so
                    // clickCount jumps straight to 2.
                    lastClickTime = System.currentTimeMillis();
                    clickCount = 2;
                }
                break;
        }

    }

    /**
     * Links sit at fixed character offsets in the string resource: 0 to 6, 11 to 15 and 20 to the
     * end, so changing or translating that text means moving the offsets; the text needs at least
     * 20 characters or setSpan throws.
     */
    public void setupProtocolText(TextView tv) {
        String agreementStr = AppManager.getInstance().getString(R.string.talker_service_and_privacy_protocol);

        SpannableString spannableString = new SpannableString(agreementStr);
        spannableString.setSpan(new ClickableSpan() {
                                    @Override
                                    public void onClick(View widget) {
                                        UrlOpener.openUrl(AboutActivity.this, "https://www.sample-studio.example/Forapp/protocol_confignew.html");
                                    }
                                }, 0, 6,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ClickableSpan() {
                                    @Override
                                    public void onClick(View widget) {
                                        UrlOpener.openUrl(AboutActivity.this, "https://www.sample-studio.example/Forapp/privacy.html");
                                    }
                                }, 11, 15,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ClickableSpan() {
                                    @Override
                                    public void onClick(View widget) {
                                        UrlOpener.openUrl(AboutActivity.this, "https://www.sample-studio.example/forapp/broadcast_config");
                                    }
                                }, 20, spannableString.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // The grey colour span covers the whole string, the linked ranges included.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_9B9898)), 0,
                spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod routes taps to the ClickableSpans; without it the links do not
        // respond. The transparent highlight removes the press highlight.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setHighlightColor(getResources().getColor(android.R.color.transparent));
        tv.setText(spannableString);
    }
}
