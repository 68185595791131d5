/*
 * Shows whether the user's virtual model is displayed as a switch image, and asks the presenter to
 * flip it on tap. On create the value is copied from the login data into a separate characterResp,
 * which then holds the screen's own view of the state. A tap sends a request with the opposite
 * value, and only showToggle(true) flips characterResp and the image, so a failed request leaves
 * both as they were.
 */
package com.solrino.live.user.other;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.bean.data.UserCharacterResp;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.utils.EventTracker;
import com.solrino.live.R;
import com.solrino.live.app.AppManager;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.live.user.login.account.LoginInfoManager;

public class VirtualModelSettingActivity
        extends BaseMVPActivity
        implements View.OnClickListener, ToggleView {
    public static String PAGE_TAG = "Android_VirtualModelSettingActivity";
    private DataLogin userLogin;
    private ImageView switchImage;

    /**
     * Null when the login data or its character data is missing; then taps are ignored and
     * showToggle does nothing.
     */
    private UserCharacterResp characterResp;
    private boolean isVirtualModelShown;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected BaseView getUI() {
        return newView();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, VirtualModelSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.activity_virtual_image_setting);
        initViews();
        handleListener();
        showSwitchImage();
    }

    private void initViews() {
        switchImage = (ImageView) findViewById(R.id.iv_virtual_model_show);
    }

    private void handleListener() {
        switchImage.setOnClickListener(this);
    }

    private void showSwitchImage() {
        userLogin = LoginInfoManager.getInstance()
                .getLoginData();
        if (null != userLogin) {
            UserCharacterResp resp = userLogin.getUserCharacterResp();
            if (null != resp) {
                // A new object carrying only the show flag, so later flips here change this copy
                // and not the object inside the login data.
                characterResp = new UserCharacterResp();
                characterResp.setIsShowVirtualModel(resp.getIsShowVirtualModel());
                switchImage.setImageResource(resp.isShowVirtualModel() ?
                        R.drawable.icon_switch_open_pink :
                        R.drawable.icon_switch_close_pink);
            }
        }
    }

    protected UserCharacterPresenter newPresenter() {
        return new UserCharacterPresenter();
    }


    @Override
    public void showToggle(boolean isSuccess) {
        if (isSuccess) {
            if (null == characterResp) {
                return;
            }
            // Example: if isShowVirtualModel() is true, the field becomes false, 0 is stored and
            // the closed image is shown.
            isVirtualModelShown = !characterResp.isShowVirtualModel();
            characterResp.setIsShowVirtualModel(isVirtualModelShown ? 1 : 0);
            switchImage.setImageResource(isVirtualModelShown ? R.drawable.icon_switch_open_pink :
                    R.drawable.icon_switch_close_pink);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_virtual_model_show:
                if (null == characterResp) {
                    return;
                }
                UserCharacterResp request = new UserCharacterResp();
                // A shown model requests 0 and a hidden one requests 1; characterResp itself is
                // left for showToggle to change.
                request.setIsShowVirtualModel(characterResp.isShowVirtualModel() ? 0 : 1);
                ((UserCharacterPresenter) getPresenter()).submitUserCharacter(request);
                // Tracks characterResp's flag as read after the submit call returns.
                EventTracker.track(AppManager.getInstance().getContext(), "click_nlswitch", characterResp.getIsShowVirtualModel() + "");
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean canShowMini() {
        return true;
    }

    @Override
    public String getCurrentPageId() {
        return "user_setting";
    }

    protected ToggleView newView() {
        return this;
    }
}
