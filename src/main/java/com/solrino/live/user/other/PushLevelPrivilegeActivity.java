/*
 * Lets the user choose who may send them private messages: everyone (type 0) or only people they
 * follow (type 1). The current type arrives as an intent extra, a choice is sent to the
 * presenter's updatePrivilege, and showValue applies the confirmed type to the two check icons.
 * The first time the follow-only option is picked, a tip dialog opens instead and the update
 * happens only if the user confirms; a preference records that the tip was shown.
 */
package com.solrino.live.user.other;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.solrino.base.BaseView;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.base.view.CommonDialog;
import com.solrino.live.R;

/**
 * Description: 给我发私信的权限设置
 */
public class PushLevelPrivilegeActivity extends BaseMVPActivity<PushLevelPrivilegePresenter>
        implements View.OnClickListener, ValueView {

    public static final String EXTRA_ALL_PERSON = "intent_all_person";

    private ImageView allPersonIcon;
    private ImageView myFollowIcon;

    /**
     * 0 means all people; any other value, including the -1 used when the extra is absent, shows
     * the follow-only mark.
     */
    private int allPersonType;
    /**
     * Starts from a stored flag, so the tip appears at most once across launches.
     */
    private boolean tipDialogShowed;

    @Override
    protected PushLevelPrivilegePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Started for result with the caller's current type; PushSettingActivity reloads its values
     * from preferences when this screen returns.
     */
    public static void start(Activity activity, int allPerson, int requestCode) {
        Intent intent = new Intent(activity, PushLevelPrivilegeActivity.class);
        intent.putExtra(EXTRA_ALL_PERSON, allPerson);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.activity_push_level_privilege);
        readArguments();
        initViews();
    }

    protected PushLevelPrivilegePresenter newPresenter() {
        return new PushLevelPrivilegePresenter();
    }

    private void readArguments() {
        tipDialogShowed = (Boolean) PrefsHelper.getValue(this,
                "has_show_only_follow_tip", false);
        if (getIntent() != null) {
            allPersonType = getIntent().getIntExtra(EXTRA_ALL_PERSON, -1);
        }

    }

    private void initViews() {
        findViewById(R.id.fl_level_privilege_my_follow).setOnClickListener(this);
        findViewById(R.id.fl_level_privilege_all_person).setOnClickListener(this);
        allPersonIcon = (ImageView) findViewById(R.id.iv_level_privilege_all_person);
        myFollowIcon = (ImageView) findViewById(R.id.iv_level_privilege_my_follow);
        updateIcons();
    }

    private void updateIcons() {
        if (allPersonType == 0) {
            allPersonIcon.setVisibility(View.VISIBLE);
            myFollowIcon.setVisibility(View.GONE);
        } else {
            allPersonIcon.setVisibility(View.GONE);
            myFollowIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_level_privilege_all_person:
                getPresenter().updatePrivilege(0);
                break;
            case R.id.fl_level_privilege_my_follow:
                // On the first follow-only tap only the dialog opens; the flag is set before
                // showing, so a second tap goes straight to the presenter.
                if (!tipDialogShowed) {
                    tipDialogShowed = true;
                    showFollowTipDialog();
                } else {
                    getPresenter().updatePrivilege(1);
                }
                break;
            default:
                break;
        }
    }

    private void showFollowTipDialog() {
        // Stored before the dialog opens, so leaving with the later button still counts as having
        // seen the tip.
        PrefsHelper.putValue(this, "has_show_only_follow_tip", true);
        new CommonDialog(this).hideTitle()
                .setContentRes(R.string.push_level_privilege_only_follow_tips)
                .setCancelTextRes(R.string.later)
                .setConfirmTextRes(R.string.make_sure_to_set)
                .setConfirmListener(view -> onFollowConfirmed(view))
                .show();
    }

    private void onFollowConfirmed(View view) {
        getPresenter().updatePrivilege(1);
    }

    @Override
    public void showValue(int type) {
        // Icons change only on the presenter's confirmed type, not on the tap itself.
        allPersonType = type;
        updateIcons();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }
}
