/*
 * Fragment for binding the device's own number in one tap. It reads the operator type and logo
 * from its arguments and shows them. On confirm it hands itself to the injected QLPresenter as the
 * QuickLoginUI callback. The presenter must be set through setPresenter before that tap, or the
 * tap does nothing. The loading, success and failure callbacks are passed on to the hosting
 * BindPhoneNumberActivity, and only while the fragment is attached to that activity type; a
 * failure drops back to the manual phone page and shows the error message.
 */
package com.solrino.live.user.phone;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solrino.base.imageloader.ImageLoader;
import com.solrino.live.R;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.quicklogin.QLPresenter;
import com.solrino.quicklogin.QuickLoginUI;

/**
 * 一键绑定手机号的引导页 (放在绑定手机页的 quick_bind_container 里): 显示运营商,
 * 点击后用取号的同一个 QLPresenter 绑定本机号码; 也可改用其他手机号绑定.
 */
public class QuickBindFragment extends Fragment implements QuickLoginUI {
    /**
     * Argument keys written by newInstance and read back in onCreateView.
     */
    private static final String KEY_COMPANY_TYPE = "companyType";
    private static final String KEY_LOGO_URL = "logoUrl";
    private static final String KEY_IS_REGISTER = "isRegister";

    /**
     * Held only in this field and not in the arguments, so whoever creates the fragment has to
     * call setPresenter as well.
     */
    private QLPresenter presenter;

    /**
     * Packs the values into the arguments Bundle so that onCreateView can read them.
     */
    public static QuickBindFragment newInstance(int companyType, String logoUrl, boolean isRegister) {
        Bundle args = new Bundle();
        args.putInt(KEY_COMPANY_TYPE, companyType);
        args.putString(KEY_LOGO_URL, logoUrl);
        args.putBoolean(KEY_IS_REGISTER, isRegister);
        QuickBindFragment fragment = new QuickBindFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setPresenter(QLPresenter presenter) {
        this.presenter = presenter;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quick_bind, container, false);
        Bundle args = getArguments();
        // Without arguments the operator falls back to QLPresenter.DEFAULT, which matches no case
        // below, so the operator label keeps the text from the layout.
        int companyType = args != null ? args.getInt(KEY_COMPANY_TYPE) : QLPresenter.DEFAULT;
        String logoUrl = args != null ? args.getString(KEY_LOGO_URL) : null;
        // The logo url is null when there are no arguments.
        ImageLoader.displayImage(logoUrl, (ImageView) view.findViewById(R.id.iv_operator_logo), 0);
        TextView operatorView = view.findViewById(R.id.tv_quick_bind_operator);
        // Each of the three operator constants picks its own label string; any other value leaves
        // the label as inflated.
        switch (companyType) {
            case QLPresenter.CMCC:
                operatorView.setText(R.string.operator_login_cmcc);
                break;
            case QLPresenter.CUCC:
                operatorView.setText(R.string.operator_login_cumobile);
                break;
            case QLPresenter.CTCC:
                operatorView.setText(R.string.operator_login_189mobile);
                break;
            default:
                break;
        }
        view.findViewById(R.id.tv_quick_bind_confirm).setOnClickListener(v -> {
            if (presenter != null) {
                // Passes an empty string and this fragment as the callback, so the presenter
                // reports back through showLoading, onSuccess and onFailure below.
                presenter.quickBindCellPhone("", this);
            }
        });
        view.findViewById(R.id.tv_quick_bind_other).setOnClickListener(v -> {
            // Switches the host to the manual number-entry page; the instanceof check also skips
            // the call when the fragment is detached and getActivity returns null.
            if (getActivity() instanceof BindPhoneNumberActivity) {
                ((BindPhoneNumberActivity) getActivity()).showPhoneBindPage();
            }
        });
        return view;
    }

    @Override
    public void showLoading() {
        // Shows the host's waiting dialog, which onSuccess and onFailure later dismiss.
        if (getActivity() instanceof BindPhoneNumberActivity) {
            ((BindPhoneNumberActivity) getActivity()).showLoadingDialog();
        }
    }

    @Override
    public void onSuccess(String token, DataLogin dataLogin) {
        // Dismisses the waiting dialog opened through showLoading, then tells the host that the
        // binding succeeded.
        if (getActivity() instanceof BindPhoneNumberActivity) {
            BindPhoneNumberActivity activity = (BindPhoneNumberActivity) getActivity();
            activity.dismissWaitingDialogIfShowing();
            activity.onBindSuccess();
        }
    }

    @Override
    public void onFailure(int operator, String errCode, String errMsg, String informationOrExtra) {
        // On failure the dialog is closed, the manual page replaces this guide and errMsg is
        // shown.
        if (getActivity() instanceof BindPhoneNumberActivity) {
            BindPhoneNumberActivity activity = (BindPhoneNumberActivity) getActivity();
            activity.dismissWaitingDialogIfShowing();
            activity.showPhoneBindPage();
            activity.showError(errMsg);
        }
    }
}
