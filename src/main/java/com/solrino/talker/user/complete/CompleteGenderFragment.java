/*
 * Shows a two-option sex picker in the profile completion flow. A gender passed through
 * newInstance pre-checks one button and enables Next, and any later change of the checked button
 * also enables it. Pressing Next, throttled to one accepted press per second, maps the checked
 * button to 1 or 2. It hands that value to the hosting CompleteUserInfoActivity through
 * showGenderStep, then records the choice with two analytics trackers. The presenter is an empty
 * placeholder, so no data passes through it.
 */
package com.solrino.talker.user.complete;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.solrino.analytics.AnalyticsTracker;
import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.mvp.BaseMvpFragment;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.talker.R;
import com.solrino.talker.helper.LoginInfo;

import java.util.HashMap;

/**
 * User select sex Fragment
 */
public class CompleteGenderFragment extends BaseMvpFragment
        implements View.OnClickListener {

    /**
     * Bundle key written by newInstance and read back in bindViews to preselect a button.
     */
    private static final String ARG_GENDER = "gender";
    /**
     * Minimum gap between accepted Next presses; a press arriving sooner after the last accepted
     * one is dropped.
     */
    private static final long CLICK_INTERVAL_MS = 1000L;

    private RadioGroup mRgSex;
    private View mNextButton;
    /**
     * Time of the last accepted click; it starts at 0, so the first press always passes the check
     * in onClick.
     */
    private long lastClickTime;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * Gender 1 pre-checks the male button, any other nonzero value the female button, and 0 leaves
     * both unchecked and Next untouched.
     */
    public static CompleteGenderFragment newInstance(int gender) {
        CompleteGenderFragment fragment = new CompleteGenderFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_GENDER, gender);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.t_fragment_choose_sex, container, false);
        bindViews(view);
        setListeners();
        return view;
    }

    private void bindViews(View view) {
        mRgSex = (RadioGroup) view.findViewById(R.id.rg_sex);
        mNextButton = view.findViewById(R.id.btn_next);

        // With no arguments or a stored 0, nothing is checked and Next is only enabled later by
        // the check-change listener.
        Bundle bundle = getArguments();
        if (bundle != null && bundle.getInt(ARG_GENDER) != 0) {
            if (bundle.getInt(ARG_GENDER) == 1) {
                RadioButton rb = view.findViewById(R.id.rb_male);
                rb.setChecked(true);
            } else {
                RadioButton rb =  view.findViewById(R.id.rb_female);
                rb.setChecked(true);
            }
            enableNextButton();
        }
    }

    private void setListeners() {
        mRgSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                enableNextButton();
            }
        });
        mNextButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Example: an accepted click at 5000 ms and another at 5600 ms gives 600 < 1000, so the
        // second returns without updating lastClickTime, and a press at 6100 ms passes again.
        long now = System.currentTimeMillis();
        if (now - lastClickTime < CLICK_INTERVAL_MS) {
            return;
        } else {
            lastClickTime = now;
        }

        // getActivity() is null once the fragment is detached; the cast requires the host to be
        // CompleteUserInfoActivity.
        if (view.getId() == R.id.btn_next && getActivity() != null) {
            int gender;
            // Any checked id other than the male button, including none, maps to 2.
            if (mRgSex.getCheckedRadioButtonId() == R.id.rb_male) {
                gender = 1;
            } else {
                gender = 2;
            }
            ((CompleteUserInfoActivity) getActivity()).showGenderStep(gender);
            trackGenderSelected(gender);
        }
    }

    private void trackGenderSelected(int gender) {
        // The login type is read from prefs under this key and added to the params only when
        // non-empty.
        String loginType =
                (String) PrefsHelper.getValue(getContext(), "nowPageParamLoginType", "");
        HashMap<String, String> map = new HashMap<>();
        map.put("gender", gender + "");
        map.put("uid", LoginInfo.getInstance().getUid() + "");
        if (!TextUtils.isEmpty(loginType)) {
            map.put("login", loginType);
        }
        // The same params map is sent to both AnalyticsTracker and EventTracker under one event
        // name.
        AnalyticsTracker.getInstance().newEvent("register", "click_tuoke_gender_next").setValue("1")
                .setParams(map)
                .setPageId(getCurrentPageId())
                .commit();
        EventTracker.onEvent(getContext(),"click_tuoke_gender_next", map);
    }

    /**
     * Nothing in this fragment disables Next again once this has run.
     */
    private void enableNextButton() {
        mNextButton.setAlpha(1.0f);
        mNextButton.setEnabled(true);
    }

    protected BasePresenter<BaseView> newPresenter() {
        return new BasePresenter<BaseView>() {};
    }

    @Override
    public String getCurrentPageId() {
        return "talker_match";
    }

    @Override
    protected BaseView getUI() {
        return this;
    }
}
