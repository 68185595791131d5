/*
 * Privacy screen with two toggles, one for hiding from live rooms and one for hiding from
 * rankings, whose on state is the selected state of each ImageView. During creation the presenter
 * is asked to load the saved settings, which come back through showCloakingStates or the
 * single-toggle callbacks. A tap asks the presenter for the opposite of the current selected
 * state; the view only changes when the presenter calls back.
 */
package com.solrino.live.user.other;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.solrino.base.BaseView;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.live.R;

/**
 * @Description: 隐私设置页相关
 */
public class PrivacyActivity extends BaseMVPActivity<PrivacySettingPresenter>
        implements View.OnClickListener, PrivacyCloakingView {

    private ImageView enterRoomSwitch;
    private ImageView rankSwitch;

    @Override
    protected PrivacySettingPresenter createPresenter() {
        return newPresenter();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, PrivacyActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.activity_privacy);
        getPresenter().loadPrivacySetting();
        initViews();
    }

    private void initViews() {
        enterRoomSwitch = findViewById(R.id.iv_enter_room_switcher);
        rankSwitch = findViewById(R.id.iv_rank_switcher);
        enterRoomSwitch.setOnClickListener(this);
        rankSwitch.setOnClickListener(this);
    }

    protected PrivacySettingPresenter newPresenter() {
        return new PrivacySettingPresenter();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_enter_room_switcher:
                // isSelected is the only record of the current state, so the request is its
                // negation; the switch itself is not flipped here.
                getPresenter().setLiveRoomHidden(!enterRoomSwitch.isSelected());
                break;
            case R.id.iv_rank_switcher:
                getPresenter().setRankingHidden(!rankSwitch.isSelected());
                break;
            default:
                break;
        }
    }

    @Override
    public void showCloakingStates(boolean liveside, boolean ranking) {
        showCloakingState(liveside);
        showRankCloaking(ranking);
    }

    @Override
    public void showCloakingState(boolean selected) {
        enterRoomSwitch.setSelected(selected);
    }

    @Override
    public void showRankCloaking(boolean selected) {
        rankSwitch.setSelected(selected);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the base back handling, any waiting dialog that is still showing is dismissed.
        dismissWaitingDialogIfShowing();
    }

    @Override
    protected boolean canShowMini() {
        return true;
    }

    @Override
    public String getCurrentPageId() {
        return "user_setting_hide";
    }

    @Override
    protected int getScrollContentViewId() {
        return R.id.ll_container;
    }

    @Override
    protected BaseView getUI() {
        return this;
    }
}
