/*
 * Screen for a nightly do-not-disturb window: it loads an on/off flag and start and end hours from
 * preferences, shows them, and hands toggles and hour picks to the presenter. The presenter
 * reports back through onPushSwitchChanged and onTimeSaved, which update the views and write the
 * new value to the same preference keys read at startup. The hour labels also hold state:
 * getStartHour and getEndHour parse the current hours back out of the displayed text, so the label
 * format built here must stay in step with that parsing.
 */
package com.solrino.live.user.other;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.base.BaseView;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.base.utils.ToastUtils;
import com.solrino.live.R;

/**
 * Description: 免打扰设置
 */
public class NotDisturbActivity extends BaseMVPActivity<NotDisturbPresenter>
        implements View.OnClickListener, NotDisturbView {

    public static final String TAG = "Android_NotDisturbActivity";
    /**
     * Type codes passed to the presenter: the start and end codes say which hour a picker edits
     * and come back in onTimeSaved, and SWITCH_TYPE tags the on/off request.
     */
    public static final int START_TIME_TYPE = 0;
    public static final int END_TIME_TYPE = 1;
    private static final int SWITCH_TYPE = 2;

    private ImageView switchView;
    private RelativeLayout startTimeLayout;
    private RelativeLayout endTimeLayout;
    private TextView startTimeText;
    private TextView endTimeText;
    private TextView nightTimeText;

    /**
     * Mirrors the stored on/off flag; a tap requests its negation, and the field changes only when
     * onPushSwitchChanged is called.
     */
    private boolean switchOpen;

    @Override
    protected NotDisturbPresenter createPresenter() {
        return newPresenter();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, NotDisturbActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.activity_not_disturb);
        initViews();
    }

    private void initViews() {
        switchView = findViewById(R.id.iv_not_distrub);
        startTimeLayout = findViewById(R.id.rl_start_time);
        endTimeLayout = findViewById(R.id.rl_end_time);
        startTimeText = findViewById(R.id.tv_start_time);
        endTimeText = findViewById(R.id.tv_end_time);
        nightTimeText = findViewById(R.id.tv_night_time);
        switchView.setOnClickListener(this);

        endTimeLayout.setOnClickListener(this);
        startTimeLayout.setOnClickListener(this);
        // With no saved value the window starts off, and the updateVisibility call below then
        // hides the time rows.
        switchOpen = (Boolean) PrefsHelper.getValue(NotDisturbActivity.this,
                "is_night_distrub_open", false);
        switchView.setImageResource(switchOpen ? R.drawable.icon_switch_open_pink : R.drawable.icon_switch_close_pink);

        updateVisibility(switchOpen);

        // Defaults are 11 for the start hour and 8 for the end hour when nothing has been saved
        // yet.
        int startTime = (Integer) PrefsHelper.getValue(this,
                "distrub_start_time", 11);
        int endTime = (Integer) PrefsHelper.getValue(this,
                "distrub_end_time", 8);
        // Label format is prefix + hour + ":00"; with a two-character prefix and hour 11,
        // getStartHour drops two characters, splits "11:00" on ':' and reads back 11.
        String left = getString(R.string.today_1) + startTime + ":00";
        String right = getString(R.string.next_day) + endTime + ":00";
        startTimeText.setText(left);
        endTimeText.setText(right);
    }

    protected NotDisturbPresenter newPresenter() {
        return new NotDisturbPresenter();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_start_time:
                // Both current hours are passed for either picker, so the presenter sees the whole
                // window and not just the end being edited.
                getPresenter().showHourPicker(this, START_TIME_TYPE, getStartHour(), getEndHour());
                break;
            case R.id.rl_end_time:
                getPresenter().showHourPicker(this, END_TIME_TYPE, getStartHour(), getEndHour());
                break;
            case R.id.iv_not_distrub:
                // The icon is not flipped here; it only changes when the presenter calls
                // onPushSwitchChanged with the confirmed state.
                getPresenter().setPushSwitch(SWITCH_TYPE, !switchOpen);
                break;
            default:
                break;
        }
    }

    /**
     * Hiding the night label and both time rows when off also removes their click targets, so hour
     * pickers can only be opened while the window is on.
     */
    private void updateVisibility(boolean visible) {
        nightTimeText.setVisibility(visible ? View.VISIBLE : View.GONE);
        startTimeLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        endTimeLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPushSwitchChanged(int type, boolean isOpen) {
        // Field, icon, stored flag and row visibility are updated together, so the next tap
        // negates the confirmed value.
        switchOpen = isOpen;
        switchView.setImageResource(switchOpen ? R.drawable.icon_switch_open_pink : R.drawable.icon_switch_close_pink);
        PrefsHelper.putValue(NotDisturbActivity.this,
                "is_night_distrub_open",
                switchOpen);
        updateVisibility(switchOpen);
    }

    @Override
    public void onTimeSaved(int type, int time) {
        // Any type other than START_TIME_TYPE is treated as the end hour.
        if (type == START_TIME_TYPE) {
            String left = getString(R.string.today_1) + time + ":00";
            startTimeText.setText(left);
            // Written under the same keys initViews reads, so the new hour is shown the next time
            // the screen opens.
            PrefsHelper.putValue(NotDisturbActivity.this,
                    "distrub_start_time",
                    time);
        } else {
            String right = getString(R.string.next_day) + time + ":00";
            endTimeText.setText(right);
            PrefsHelper.putValue(NotDisturbActivity.this,
                    "distrub_end_time",
                    time);
        }
    }

    @Override
    public void onSetSuccess() {
        ToastUtils.showToast(getString(R.string.change_switch_err));
    }

    @Override
    public void onSaveFailed() {
        ToastUtils.showToast(getString(R.string.time_set_err));
    }

    public int getStartHour() {
        // Skips the two-character day prefix and reads the hour before ':'
        String text = startTimeText.getText().toString().trim();
        String hour = text.substring(2);
        String[] hours = hour.split(":");
        return Integer.parseInt(hours[0]);
    }

    public int getEndHour() {
        // Skips the two-character day prefix and reads the hour before ':'
        String text = endTimeText.getText().toString().trim();
        String hour = text.substring(2);
        String[] hours = hour.split(":");
        return Integer.parseInt(hours[0]);
    }

    @Override
    protected BaseView getUI() {
        return this;
    }
}
