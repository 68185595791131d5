/*
 * Collects the user's nickname during profile completion: a field capped at 15 characters drives a
 * live counter, an error line and the enabled state of the next button. Tapping next, at most once
 * per second, trims the text, writes it back into the field, asks NicknamePresenter to save it,
 * and then records analytics. The presenter reports back through the NicknameView methods:
 * showError shows the server message, and onNicknameSaved hands the trimmed field text to
 * CompleteUserInfoActivity. A starting nickname can come in through the arguments Bundle set by
 * newInstance, and it is put into the field when the view is created.
 */
package com.solrino.talker.user.complete.nickname;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.solrino.analytics.AnalyticsTracker;
import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.mvp.BaseMvpFragment;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.talker.R;
import com.solrino.talker.helper.LoginInfo;
import com.solrino.talker.user.complete.CompleteUserInfoActivity;

import java.util.HashMap;

public class NicknameFragment extends BaseMvpFragment implements TextWatcher, View.OnClickListener, NicknameView {

    /**
     * A tap that comes within this many milliseconds of the last handled tap is dropped in
     * onClick.
     */
    private static final long CLICK_INTERVAL_MS = 1000;

    /**
     * Enforced by a LengthFilter, so typed or pasted text beyond 15 characters is cut off.
     */
    private static final int MAX_LENGTH = 15;

    private static final String NICKNAME_KEY = "nickname";

    private TextView errorView;
    private TextView countView;
    private EditText nicknameInput;
    private View nextButton;

    /**
     * Time of the last tap that passed the throttle; it starts at 0, so the first tap always
     * passes.
     */
    private long lastClickTime;

    /**
     * The presenter and the view come from the protected buildPresenter and provideUi at the end
     * of the class, which a subclass can override.
     */
    @Override
    protected Presenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected BaseView getUI() {
        return provideUi();
    }

    /**
     * The nickname goes into the arguments Bundle, so it is still there if the system recreates
     * the fragment; null or empty leaves the field blank.
     */
    public static NicknameFragment newInstance(String nickname) {
        NicknameFragment fragment = new NicknameFragment();
        Bundle bundle = new Bundle();
        bundle.putString(NICKNAME_KEY, nickname);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.t_fragment_fill_nickname, container, false);
        // Views must be bound before fillNickname, because its setText fires onTextChanged, which
        // touches nextButton, errorView and countView.
        bindViews(view);
        fillNickname();
        return view;
    }

    private void bindViews(View view) {
        errorView = (TextView) view.findViewById(R.id.tv_error);
        countView = (TextView) view.findViewById(R.id.tv_current_count);
        nicknameInput = (EditText) view.findViewById(R.id.et_nickname);
        nextButton = view.findViewById(R.id.btn_next);

        // onTextChanged replaces this on every edit with the length followed by a slash, e.g. "5/"
        // after five characters.
        countView.setText("0/");
        nicknameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        nicknameInput.addTextChangedListener(this);
        nextButton.setOnClickListener(this);
    }

    private void fillNickname() {
        Bundle arguments = getArguments();
        // Only a non-empty argument is written, and writing it triggers onTextChanged, which
        // enables next.
        if (arguments != null && !TextUtils.isEmpty(arguments.getString(NICKNAME_KEY))) {
            nicknameInput.setText(arguments.getString(NICKNAME_KEY));
        }
    }

    @Override
    public void showError(String error) {
        errorView.setVisibility(View.VISIBLE);
        errorView.setText(error);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Runs on every edit, including the setText calls in fillNickname and onClick. An empty field
     * disables next at half opacity and shows the no-nickname hint; any text re-enables it and
     * clears the error. Whitespace-only text counts as non-empty here, because trimming happens
     * only on click.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (TextUtils.isEmpty(s)) {
            nextButton.setEnabled(false);
            nextButton.setAlpha(0.5f);
            errorView.setText(R.string.t_no_nickname_tips);
            errorView.setVisibility(View.VISIBLE);
        } else {
            nextButton.setEnabled(true);
            nextButton.setAlpha(1f);
            errorView.setText("");
            errorView.setVisibility(View.INVISIBLE);
        }
        countView.setText(s.length() + "/");
    }

    /**
     * Passes on the trimmed field text, and the getActivity check skips this when the fragment is
     * detached.
     */
    @Override
    public void onNicknameSaved(String nickname) {
        if (getActivity() != null) {
            ((CompleteUserInfoActivity) getActivity()).showNicknameStep(nicknameInput.getText().toString().trim());
        }
    }

    @Override
    public void onClick(View v) {
        // Example: taps at 10,000 ms and 10,600 ms differ by 600, which is less than 1000, so the
        // second returns early; lastClickTime changes only for taps that pass.
        long currentTimeMillis = System.currentTimeMillis();
        if ((currentTimeMillis - lastClickTime) < CLICK_INTERVAL_MS) {
            return;
        }
        lastClickTime = currentTimeMillis;

        int id = v.getId();
        if (id == R.id.btn_next) {
            String nickname = nicknameInput.getText().toString().trim();
            // Writing the trimmed text back shows exactly what is sent, and it fires onTextChanged
            // again; setSelection then moves the cursor to the end after setText.
            nicknameInput.setText(nickname);
            nicknameInput.setSelection(nickname.length());
            ((NicknamePresenter) getPresenter()).updateNickname(nickname);
            // The analytics are sent as soon as the save request starts, without waiting for its
            // result.
            trackNext();
        }
    }

    private void trackNext() {
        // The login type is optional: it is read from prefs with an empty default and added only
        // when it is non-empty.
        String mLastLoginType = (String) PrefsHelper.getValue(getContext(), "nowPageParamLoginType", "");
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("uid", "" + LoginInfo.getInstance().getUid());
        paramMap.put("nickname", LoginInfo.getInstance().getNickname());
        if (!TextUtils.isEmpty(mLastLoginType)) {
            paramMap.put("login", mLastLoginType);
        }
        AnalyticsTracker.getInstance().newEvent("register", "click_tuoke_nickname_next")
                .setEventType("1")
                .setParams(paramMap)
                .setCurrentPageId(getCurrentPageId())
                .commit();

        // The map is cleared and reused, so the EventTracker event carries only uid.
        paramMap.clear();
        paramMap.put("uid", "" + LoginInfo.getInstance().getUid());
        EventTracker.onEvent(getContext(), "click_tuoke_nickname_next", paramMap);
    }

    @Override
    public String getCurrentPageId() {
        return "talker_match";
    }

    protected NicknamePresenter buildPresenter() {
        return new NicknamePresenter();
    }

    protected NicknameView provideUi() {
        return this;
    }
}
