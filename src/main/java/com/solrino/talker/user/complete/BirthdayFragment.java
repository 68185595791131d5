/*
 * Birthday step of the profile completion flow: shows a date wheel, remembers the last selected
 * value and hands it to CompleteUserInfoActivity when the next button is tapped. The picker offers
 * years from MIN_YEAR to the current year minus MIN_AGE and starts at DEFAULT_YEAR. When a
 * yyyy-MM-dd birthday argument parses, the picker moves to that date instead. onWheelSelected
 * stores the selection and enables the button. onClick passes the stored value to the activity and
 * reports the click to two trackers.
 */
package com.solrino.talker.user.complete;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;

import com.solrino.analytics.AnalyticsTracker;
import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.mvp.BaseMvpFragment;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.view.wheelpicker.core.AbstractWheelPicker;
import com.solrino.talker.R;
import com.solrino.talker.helper.DateParser;
import com.solrino.talker.helper.LoginInfo;
import com.solrino.live.view.TalkerDatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class BirthdayFragment extends BaseMvpFragment implements View.OnClickListener,
        AbstractWheelPicker.OnWheelChangeListener {

    private static final String BIRTHDAY_ARG_KEY = "birthday";

    /**
     * Minimum gap in milliseconds between accepted taps on the next button.
     */
    private static final long CLICK_INTERVAL = 1000;

    private static final int MIN_YEAR = 1970;
    private static final int MIN_AGE = 20;
    private static final int DEFAULT_YEAR = 2000;

    private View nextButton;
    private String birthdayValue;
    private long lastClickTime;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    public static BirthdayFragment newInstance(String birthday) {
        BirthdayFragment fragment = new BirthdayFragment();

        Bundle bundle = new Bundle();
        bundle.putString(BIRTHDAY_ARG_KEY, birthday);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.t_fragment_choose_birthday, container, false);
        initPicker(rootView);

        return rootView;
    }

    private void initPicker(View rootView) {
        Context context = getContext();
        // Without a context the picker is left unconfigured and no listeners are attached.
        if (context == null) return;

        TalkerDatePicker datePicker = (TalkerDatePicker) rootView.findViewById(R.id.picker);
        // Value text size is given in sp and converted to pixels, while the label size 22 is
        // passed unconverted.
        datePicker.setTextSize((int) DensityUtils.sp2px(context, 30));

        Resources resources = getResources();
        datePicker.setTextColor(ResourcesCompat.getColor(resources, R.color.color_27292B, null));
        datePicker.setLabelTextSize(22);

        datePicker.setLabelColor(ResourcesCompat.getColor(resources, R.color.color_989A9B, null));

        // The latest year offered is MIN_AGE years before the current one; the earliest is always
        // MIN_YEAR.
        int maxYear = Calendar.getInstance().get(Calendar.YEAR) - MIN_AGE;
        datePicker.setYearRange(MIN_YEAR, maxYear);
        datePicker.setCurYear(DEFAULT_YEAR);
        datePicker.setOnWheelChangeListener(this);

        nextButton = rootView.findViewById(R.id.btn_next);
        nextButton.setOnClickListener(this);

        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString(BIRTHDAY_ARG_KEY))) {
            String birthday = getArguments().getString(BIRTHDAY_ARG_KEY);
            try {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                Date date = DateParser.parse(birthday, dateFormat);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);

                // Calendar months are zero-based, so 1 is added: a stored month 03 comes back from
                // Calendar as 2 and reaches the picker as 3.
                datePicker.setCurrentDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                        calendar.get(Calendar.DAY_OF_MONTH));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onWheelScrolling(float left, float right) {

    }

    @Override
    public void onWheelScrollStateChanged(int wheelId) {

    }

    @Override
    public void onWheelSelected(int wheelId, String selectedText) {
        // Only a wheel selection makes the next button opaque and enabled.
        nextButton.setAlpha(1.0f);
        nextButton.setEnabled(true);

        // birthdayValue stays null until the first selection, and whatever it holds is what
        // onClick passes on.
        birthdayValue = selectedText;
    }

    @Override
    public void onClick(View v) {
        long currentClickTime = System.currentTimeMillis();
        if (currentClickTime - lastClickTime < CLICK_INTERVAL) {
            return;
        }
        lastClickTime = currentClickTime;

        if (getActivity() != null) {
            // The cast requires the host to be CompleteUserInfoActivity.
            CompleteUserInfoActivity activity = (CompleteUserInfoActivity) getActivity();
            activity.showBirthdayStep(birthdayValue);

            trackNextClick();
        }
    }

    private void trackNextClick() {
        // The login type read from preferences is added to the relation map only when it is
        // non-empty.
        String loginType = (String) PrefsHelper.getValue(getContext(), "nowPageParamLoginType", "");

        AnalyticsTracker.EventBuilder eventBuilder = AnalyticsTracker.getInstance().newEvent("register"
                , "click_tuoke_birthday_next")
                .setEventType("1");

        Map<String, String> relationMap = new HashMap<>();
        relationMap.put("birthday", birthdayValue);
        relationMap.put("uid", LoginInfo.getInstance().getUid() + "");
        if (!TextUtils.isEmpty(loginType)) {
            relationMap.put("login", loginType);
        }

        eventBuilder.setRelationParams(relationMap);
        // The page id from getCurrentPageId becomes the reported event's page name.
        eventBuilder.setNowPageName(getCurrentPageId()).report();

        EventTracker.trackEventWithParams(getContext(), "click_tuoke_birthday_next", relationMap);
    }

    @Override
    public String getCurrentPageId() {
        return "talker_match";
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    protected BasePresenter<BaseView> newPresenter() {
        // An empty presenter subclass, since this step keeps no presenter logic.
        return new BasePresenter<BaseView>() {
        };
    }
}
