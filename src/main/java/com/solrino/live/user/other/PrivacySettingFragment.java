/*
 * Static privacy page whose six permission rows each open the app's system settings page through
 * SettingsJumper. A rule sentence gets a tappable, coloured range that opens the permission
 * explanation page. The page makes no network calls and keeps no state; onCreateView inflates the
 * layout and initViews wires everything.
 */
package com.solrino.live.user.other;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrino.base.BaseFragment;
import com.solrino.base.utils.PageRouter;
import com.solrino.base.utils.SettingsJumper;
import com.solrino.base.view.span.NoUnderlineSpan;
import com.solrino.live.R;

public class PrivacySettingFragment extends BaseFragment implements View.OnClickListener {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView=inflater.inflate(R.layout.fragment_privacy_setting,container,false);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        TextView textView=(TextView)rootView.findViewById(R.id.tv_check_all_rule);
        rootView.findViewById(R.id.fl_goto_read_phone_permission).setOnClickListener(this);
        rootView.findViewById(R.id.fl_goto_camera_permission).setOnClickListener(this);
        rootView.findViewById(R.id.fl_goto_sdcard_permission).setOnClickListener(this);
        rootView.findViewById(R.id.fl_goto_audio_permission).setOnClickListener(this);
        rootView.findViewById(R.id.fl_goto_read_sms_permission).setOnClickListener(this);
        rootView.findViewById(R.id.fl_goto_location_permission).setOnClickListener(this);
        // Characters 4 up to 10 (end exclusive) of the check_all_rule string become the link. If
        // the string is shorter than 10 characters, setSpan throws IndexOutOfBoundsException.
        textView.setText(createPrivacyLinkText(getString(R.string.check_all_rule), 4, 10, 5));
        // Without LinkMovementMethod the ClickableSpan would receive no taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected int getScrollContentViewId() {
        return R.id.ll_container;
    }

    private SpannableString createPrivacyLinkText(String content, int start, int end, int type) {
        SpannableString spannableString=new SpannableString(content);
        ForegroundColorSpan foregroundColorSpan=new ForegroundColorSpan(Color.rgb(251,93,81));
        ClickableSpan clickableSpan=new ClickableSpan(){
            @Override
            public void onClick(View widget){
                PageRouter.openUrl(PrivacySettingFragment.this.getContext(), "https://www.app.example/forapp/permission_android");
            }
        };
        NoUnderlineSpan noUnderlineSpan=new NoUnderlineSpan();
        // All three spans cover the same range; SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at
        // either edge outside them.
        spannableString.setSpan(clickableSpan,start,end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(noUnderlineSpan,start,end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(foregroundColorSpan,start,end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    public void onClick(View v) {
        // All six permission rows go to the same settings page, and any other id is ignored.
        switch (v.getId()){
            case R.id.fl_goto_camera_permission:
            case R.id.fl_goto_audio_permission:
            case R.id.fl_goto_location_permission:
            case R.id.fl_goto_read_sms_permission:
            case R.id.fl_goto_sdcard_permission:
            case R.id.fl_goto_read_phone_permission:
                SettingsJumper.openAppSettings(getContext());
                break;
        }

    }
}
