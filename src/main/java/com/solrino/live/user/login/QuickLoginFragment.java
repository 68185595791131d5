/*
 * Presents the one-tap carrier login screen: it shows the number and operator label passed to
 * newInstance, starts quick login through a QLPresenter, and can switch to verification-code
 * login. The host must call setProtocolChecker and setPresenter; without the checker the login
 * button does nothing, and without the presenter it only records the click. The fragment passes
 * itself as the LoginCallback to presenter.quickLogin, so onLoginStart, onLoginSuccess and
 * onLoginFailed drive the waiting dialog and analytics, with loginStartTime shared to time the
 * attempt. onComplete hides the login button.
 */
package com.solrino.live.user.login;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrino.analytics.Analytics;
import com.solrino.analytics.AnalyticsTracker;
import com.solrino.base.BaseFragment;
import com.solrino.base.log.AppLog;
import com.solrino.base.log.LogEventFactory;
import com.solrino.base.log.LogReportManager;
import com.solrino.base.utils.DialogHelper;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.base.view.CommonDialog.ConfirmClickListener;
import com.solrino.live.R;
import com.solrino.live.comment.LoginHelper;
import com.solrino.live.comment.UrlOpener;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.live.user.login.account.LoginCallback;
import com.solrino.quicklogin.QLPresenter;
import com.solrino.quicklogin.QuickLoginCallback;
import com.solrino.quicklogin.OperatorManager;

import java.util.HashMap;

public class QuickLoginFragment extends BaseFragment implements View.OnClickListener, LoginCallback, QuickLoginCallback {
    private static final String TAG = "QuickLoginFragment";
    private static final String OPERATOR_KEY = "OPERATOR";
    private static final String MOBILE_KEY = "MOBILE";

    private ProtocolChecker protocolChecker;

    private TextView secretNumberView;
    private TextView pwdLoginView;
    private TextView operatorView;
    private QLPresenter presenter;
    /**
     * Set in onLoginStart and read by both result callbacks to give the start time reported in
     * quickLoginEvent; stays 0 if a result arrives without a start.
     */
    private long loginStartTime = 0;

    public QuickLoginFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of this fragment using the provided
     * parameters.
     *
     * @param mobileNumber Phone number.
     * @return A new instance of fragment QuickLoginFragment.
     */
    public static QuickLoginFragment newInstance(int operator, String mobileNumber) {
        // Values go into the arguments bundle, which the framework keeps across fragment
        // recreation, and are read back in updateOperatorInfo.
        Bundle args = new Bundle();
        args.putInt(OPERATOR_KEY, operator);
        args.putString(MOBILE_KEY, mobileNumber);
        QuickLoginFragment fragment = new QuickLoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must be set before the login button is tapped; onDestroy releases and clears it.
     */
    public void setPresenter(QLPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quick_login, container, false);
        pwdLoginView = view.findViewById(R.id.tv_confirm_pwd_login);
        view.findViewById(R.id.tv_code_login).setOnClickListener(this);
        secretNumberView = view.findViewById(R.id.secret_number);
        operatorView = view.findViewById(R.id.operator_tv);

        pwdLoginView.setOnClickListener(this);

        // Runs after the views are found because it writes to operatorView and secretNumberView.
        updateOperatorInfo();
        return view;
    }

    private void updateOperatorInfo() {
        // Requires the fragment to have been created by newInstance, since the bundle is read
        // without a null check.
        Bundle b = getArguments();
        int operator = b.getInt(OPERATOR_KEY);
        String mobileNumber = b.getString(MOBILE_KEY);
        AppLog.logTaggedMessage("QL", TAG,
                ResourceUtils.getFormattedString("operator = %d / mobileNumber = %s", operator, mobileNumber));

        // Stays 0 for any operator other than 1, 2 or 3, which leaves the label unchanged and
        // skips the protocol text below.
        int rule = 0;
        switch (operator) {
            case 1:
                operatorView.setText(R.string.operator_login_cmcc);
                rule = R.string.quick_login_cmcc_rule;
                break;
            case 2:
                operatorView.setText(R.string.operator_login_cumobile);
                rule = R.string.quick_login_cucc_rule;
                break;
            case 3:
                operatorView.setText(R.string.operator_login_189mobile);
                rule = R.string.quick_login_ctcc_rule;
                break;
            default:
                break;
        }

        // The number is shown exactly as it was passed in.
        secretNumberView.setText(mobileNumber);


        // Only a LoginActivity host receives the operator and its rule string resource for the
        // agreement text.
        if (rule != 0 && getActivity() instanceof LoginActivity) {
            ((LoginActivity) getActivity()).setProtocolText(operator, rule);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm_pwd_login:
                if (protocolChecker == null)
                    return;
                // The agreement must be checked first; otherwise the checker shows its tip and
                // neither login nor tracking happens.
                if (!protocolChecker.isProtocolChecked()) {
                    protocolChecker.showProtocolTip();
                    return;
                }
                if (presenter != null) {
                    presenter.quickLogin(getLoginSource(), this);
                }
                // Tracked after the presenter check, so the click is recorded even when no
                // presenter is set.
                EventTracker.trackEvent(getContext(), "one_click_login");
                break;
            case R.id.tv_code_login:
                // Leaving quick login is delegated to the activity; under any other host only the
                // tracking below runs.
                if (getActivity() instanceof LoginActivity) {
                    ((LoginActivity) getActivity()).closeQuickLogin();
                }
                EventTracker.trackEvent(getContext(), "verify_code_login");
                AnalyticsTracker.getInstance().newEvent("register", "click_verify_code_login")
                        .setNowPageName(Analytics.getUxaPageId(getContext()))
                        .setSourcePageName(Analytics.getSourcePageId(getContext()))
                        .setEventType("1")
                        .report();
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoginStart() {
        showWaitingDialog();
        // Captured after the dialog is shown; the end time is taken in the result callbacks.
        loginStartTime = System.currentTimeMillis();
    }


    @Override
    public void onLoginSuccess(String token, DataLogin dataLogin) {
        dismissWaitingDialogIfShowing();
        // Stores the login result through LoginHelper before notifying the activity, which
        // receives the constant 6 with the data.
        LoginHelper.onLoginSuccess(dataLogin, token);
        if (getActivity() instanceof LoginActivity) {
            ((LoginActivity) getActivity()).onLoginSuccess(dataLogin, 6);
        }
        // Success is logged with fixed code "200" and message "success", and with the operator
        // type read from OperatorManager.
        LogReportManager.getInstance().addLog(
                LogEventFactory.quickLoginEvent(loginStartTime,
                        System.currentTimeMillis(), String.valueOf(OperatorManager.getOperatorType()),
                        "200", "success"));
        AnalyticsTracker.EventBuilder eventBuilder = AnalyticsTracker.getInstance().newEvent("register", "click_one_key_login");
        // The new-user flag is attached only when login data is present.
        if (dataLogin != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put("is_new_user", String.valueOf(dataLogin.getIsNewUser()));
            eventBuilder.setExtensionParams(params);
        }
        eventBuilder.setNowPageName(Analytics.getUxaPageId(getContext()))
                .setEventType("1")
                .setErrorCode("200")
                .setErrorMessage("success").report();
        reportTuokeLogin(dataLogin);
    }


    /**
     * Reports result "1" with the uid when data is present and "2" otherwise, sending the same map
     * to AnalyticsTracker and EventTracker; the failure path passes null.
     */
    private void reportTuokeLogin(DataLogin dataLogin) {
        HashMap<String, String> params = new HashMap<>();
        if (dataLogin != null) {
            params.put("uid", dataLogin.getUid() + "");
            params.put("result", "1");//登陆成功
        } else {
            params.put("result", "2");//登陆失败
        }
        AnalyticsTracker.getInstance().newEvent("register", "click_tuoke_onekey_login")
                .setEventType("1")
                .setNowPageName(Analytics.getUxaPageId(getContext()))
                .setRelationParams(params).report();

        EventTracker.trackEventWithParams(getContext(), "click_tuoke_onekey_login", params);
    }

    @Override
    public void onLoginFailed(int operator, String resultCode, String message, String sdkToken) {
        // A result can arrive after the fragment is detached or destroyed; then nothing is shown,
        // logged or reported.
        if (isDetached() || isDestoryed() || getActivity() == null) return;
        dismissWaitingDialogIfShowing();
        // The confirm button leads to password login by closing quick login in the activity;
        // cancel only dismisses the dialog.
        new CommonDialog(getActivity())
                .setMessage(ResourceUtils.getFormattedString(R.string.quick_login_error_msg, resultCode))
                .enableTwoButtons()
                .setConfirmText(R.string.change_to_password_login)
                .setCancelText(R.string.common_cancel)
                .setConfirmClickListener(new ConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View dialog) {
                        if (getActivity() instanceof LoginActivity) {
                            ((LoginActivity) getActivity()).closeQuickLogin();
                        }
                    }
                })
                .show();

        // 一键登录失败全量上报
        AppLog.logLiveCommon(TAG, "Operator = " + operator + " resultCode = " + resultCode + " message = " + message + " sdkTokenResult = " + sdkToken);
        // Unlike the success path, which asks OperatorManager for the operator type, this uses
        // the operator passed to the callback.
        LogReportManager.getInstance().addLog(
                LogEventFactory.quickLoginEvent(loginStartTime,
                        System.currentTimeMillis(), String.valueOf(operator),
                        resultCode, message));

        // The failure event carries the SDK result code and message as its error fields and has no
        // extension params.
        AnalyticsTracker.getInstance().newEvent("register", "click_one_key_login")
                .setNowPageName(Analytics.getUxaPageId(getContext()))
                .setEventType("1")
                .setErrorCode(resultCode)
                .setErrorMessage(message).report();

        reportTuokeLogin(null);
    }

    /**
     * Colors the whole string white and makes everything from index 2 to the end clickable,
     * opening the given URL; for a 10-character string the link covers characters 2 to 9. The
     * string must have at least 2 characters for the span start to be valid.
     */
    public SpannableString buildProtocolSpan(int stringId, final String xieyiUrl) {
        SpannableString spannableString = new SpannableString(getContext().getString(stringId));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                UrlOpener.openUrl(getContext(), xieyiUrl);
            }
        };
        spannableString.setSpan(clickableSpan, 2, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.white));
        spannableString.setSpan(colorSpan, 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Gives "Android_QuickLoginFragment" here; a subclass would report its own simple name.
     */
    public String getLoginSource() {
        return "Android_" + this.getClass().getSimpleName();
    }

    public void setProtocolChecker(ProtocolChecker protocolChecker) {
        this.protocolChecker = protocolChecker;
    }

    /**
     * Supplied by the host so login is gated on the agreement being accepted.
     */
    public interface ProtocolChecker {
        boolean isProtocolChecked();

        void showProtocolTip();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reported on every resume, so returning to the screen counts as another show.
        reportLoginShow();
    }

    private void reportLoginShow() {
        AnalyticsTracker.getInstance().newEvent("register", "one_key_login_show")
                .setEventType("7")
                .setNowPageName(getCurrentPageId())
                .report();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Released once and nulled, so later taps on the login button skip the login call.
        if (presenter != null) {
            presenter.release();
            presenter = null;
        }
    }

    private void hideView(View view) {
        DialogHelper.hideView(view);
    }

    /**
     * Called through QuickLoginCallback; hides the login button via DialogHelper.
     */
    @Override
    public void onComplete() {
       hideView(pwdLoginView);
    }

    @Override
    public String getCurrentPageId() {
        return "user_login";
    }
}
