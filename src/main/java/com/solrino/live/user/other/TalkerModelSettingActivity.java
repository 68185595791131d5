/*
 * Shows the user's talker story status as a single switch image and changes it. On create the
 * image is set from the cached login data. A tap on an open switch asks for confirmation before
 * telling the presenter to close it, while a tap on a closed switch goes straight to the
 * presenter. setSaveEnabled, showText and onFieldSaved come from the ModifyFieldView interface,
 * and a TalkerStoryEvent of type 2 arriving on the main thread also updates the switch. The dialog
 * field is built on create, replaced when the close confirmation is shown, and reused by showText.
 */
package com.solrino.live.user.other;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.event.TalkerStoryEvent;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.view.CommonDialog;
import com.solrino.live.R;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.live.user.login.account.LoginInfoManager;
import com.solrino.talker.user.tips.TalkerTips;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TalkerModelSettingActivity extends BaseMVPActivity
        implements View.OnClickListener, ModifyFieldView {
    public static String PAGE_TAG = "Android_TalkerModelSettingActivity";
    /**
     * Login data cached on create; status 1 means the switch shows open.
     */
    private DataLogin userLogin;
    /**
     * Shared by the close confirmation and showText. showCloseTalkerDialog replaces it with a new
     * dialog that does not call hideTitle, and showText reconfigures whichever instance is
     * current.
     */
    private CommonDialog dialog;

    private ImageView switchImage;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected BaseView getUI() {
        return newView();
    }


    public static void start(Context context) {
        Intent intent = new Intent(context, TalkerModelSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.activity_talker_image_setting);
        initViews();
        handleListener();
        showSwitchImage();
        createDialog();
    }

    private void initViews() {
        switchImage = (ImageView) findViewById(R.id.iv_talker_open);
    }

    private void handleListener() {
        switchImage.setOnClickListener(this);
    }

    private void showSwitchImage() {
        // If login data is null the switch keeps its layout image, and a later click loads the
        // login data again before using it.
        userLogin = LoginInfoManager.getInstance()
                .getLoginData();
        if (null != userLogin) {
            if (userLogin.getTalkerStoryStatus() == 1) {
                switchImage.setImageResource(R.drawable.icon_switch_open_pink);
            } else {
                switchImage.setImageResource(R.drawable.icon_switch_close_pink);
            }
        }
    }

    private void createDialog() {
        dialog = new CommonDialog(TalkerModelSettingActivity.this)
                .hideTitle();
    }

    protected TalkerModelSettingPresenter newPresenter() {
        return new TalkerModelSettingPresenter();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_talker_open:
                // Retries the login lookup once; if it is still null the tap does nothing.
                if (null == userLogin) {
                    showSwitchImage();
                }
                if (null == userLogin) {
                    break;
                }
                // Only status 1 asks for confirmation, and confirming calls
                // changeTalkerStatus(true). Any other status calls changeTalkerStatus(false)
                // without a dialog.
                if (userLogin.getTalkerStoryStatus() == 1) {
                    showCloseTalkerDialog();
                } else {
                    ((TalkerModelSettingPresenter) getPresenter()).changeTalkerStatus(false);
                }
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TalkerStoryEvent event) {
        // Type 2 goes to setSaveEnabled(false), which stores status 1 and shows the open image;
        // other types are ignored.
        if (event.getType() == 2) {
            setSaveEnabled(false);
        }
    }


    private void showCloseTalkerDialog() {
        dialog = new CommonDialog(TalkerModelSettingActivity.this);
        // This dialog uses a gray confirm button and a pink cancel button; showText swaps the two
        // backgrounds and text colors.
        TextView confirmButton = dialog.getConfirmButton();
        if (confirmButton != null) {
            confirmButton.setBackgroundResource(R.drawable.selector_drawable_pressed_gray_btn);
        }
        dialog.setContentRes(R.string.close_talker_match_tips)
                .setCancelRes(R.string.later)
                .setCancelTextColor(ResourcesCompat.getColor(getResources(), R.color.color_white, null))
                .setCancelBackground(R.drawable.lib_selector_btn_bg_pink_alpha_40_sixdp)
                .setConfirmRes(R.string.confirm_close)
                .setConfirmTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null))
                .setOnConfirmClickListener(new CommonDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View v) {
                        ((TalkerModelSettingPresenter) getPresenter()).changeTalkerStatus(true);
                    }
                }).show();
    }


    @Override
    public void showText(String centerText) {
        // Reuses the dialog field, so the content, buttons and listener set here replace whatever
        // the close confirmation set on the same instance.
        TextView confirmButton = dialog.getConfirmButton();
        if (confirmButton != null) {
            confirmButton.setBackgroundResource(R.drawable.lib_selector_btn_bg_pink_alpha_40_sixdp);
        }
        dialog.setContent(centerText)
                .setCancelRes(R.string.later)
                .setCancelBackground(R.drawable.selector_drawable_pressed_gray_btn)
                .setCancelTextColor(ResourcesCompat.getColor(getResources(), R.color.color_2B2727, null))
                .setConfirmRes(R.string.edit_it_now)
                .setConfirmTextColor(ResourcesCompat.getColor(getResources(), R.color.color_white, null))
                .setOnConfirmClickListener(new CommonDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View v) {
                        ((TalkerModelSettingPresenter) getPresenter()).goToEdit();
                    }
                }).show();
    }


    @Override
    public void onFieldSaved(String centerText) {
        // Builds a fresh dialog each time, so it does not disturb the shared dialog field.
        new CommonDialog(TalkerModelSettingActivity.this)
                .hideTitle()
                .setContent(centerText)
                .setCancelRes(R.string.cancel)
                .setConfirmText(getString(R.string.record_now))
                .setOnConfirmClickListener(new CommonDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View v) {
                        TalkerTips.start(TalkerModelSettingActivity.this,
                                6);
                    }
                })
                .show();
    }

    @Override
    public void setSaveEnabled(boolean isOpen) {
        int status;
        int imageid;
        if (isOpen) {
            status = 0;
            imageid = R.drawable.icon_switch_close_pink;
        } else {
            status = 1;
            imageid = R.drawable.icon_switch_open_pink;
        }
        userLogin.setTalkerStoryStatus(status);
        switchImage.setImageResource(imageid);
    }

    @Override
    protected boolean canShowMini() {
        return true;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    public String getCurrentPageId() {
        return "user_setting";
    }

    protected ModifyFieldView newView() {
        return this;
    }
}
