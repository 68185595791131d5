/*
 * Hosts a PersonalHostFragment as the whole content of the personal home page and forwards
 * activity results to it by hand.
 */
package com.solrino.live.user.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solrino.base.BaseActivity;
import com.solrino.live.R;

/**
 * 我的主页
 */
public class PersonalHostActivity extends BaseActivity {
    /**
     * 来源页面标记
     */
    public static final String SOURCE_PAGE_TAG = "Android_UserOtherProfileActivity";

    private PersonalHostFragment hostFragment;

    public static void start(Context context) {
        // A null context is ignored, and nothing is started.
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, PersonalHostActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    public String getCurrentPageId() {
        return "profile_host";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_profile);
        hostFragment = new PersonalHostFragment();
        // commitAllowingStateLoss lets the replace go through even after state has been saved, at
        // the cost of the transaction not being kept if state is restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl, hostFragment).commitAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The hosted fragment receives activity results only through this explicit call.
        if (hostFragment != null) {
            hostFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
