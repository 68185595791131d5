/*
 * Lets a signed-in user prove control of the phone bound to the account before cancelling it. The
 * view shows the phone from the current login data, the get-code button asks the server to text a
 * verification code to that phone in encrypted form, and the next button hands the typed code to
 * the confirmation page. The only instance state is the code input field, set in onCreateView, so
 * clicks must come after the view exists. The phone is read again from LoginInfoManager on each
 * use rather than cached.
 */
package com.solrino.live.user.cancellation.verify;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.solrino.base.bean.data.DataCommonConfiguration;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.ToastUtils;
import com.solrino.library.utils.AesUtils;
import com.solrino.live.R;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.live.user.cancellation.CancellationTipsFragment;
import com.solrino.live.user.login.account.LoginInfoManager;

/**
 * 注销账号的验证码校验: 给绑定的手机号发验证码, 填写后进入确认注销页 (带上验证码).
 */
public class CancellationVerifyFragment extends Fragment implements View.OnClickListener {
    /**
     * Page name sent with the code request.
     */
    private static final String PAGE_TAG = "Android_CancellationVerifyFragment";
    /**
     * 已登录用户校验手机号的验证码类型
     */
    private static final int BIZ_TYPE_VERIFY = 2;

    /**
     * Assigned in onCreateView and read when next is tapped.
     */
    private EditText codeEditText;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cancellation_verify, container, false);
        TextView phoneView = view.findViewById(R.id.tv_cancellation_phone);
        // Shows an empty string when there is no login data; in that case tapping get-code sends
        // nothing.
        phoneView.setText(cellphone());
        codeEditText = view.findViewById(R.id.et_cancellation_code);
        view.findViewById(R.id.tv_cancellation_get_code).setOnClickListener(this);
        view.findViewById(R.id.tv_cancellation_next).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancellation_get_code) {
            sendCode(v);
        } else if (v.getId() == R.id.tv_cancellation_next) {
            // Trimmed, so input of only spaces counts as empty and shows the toast instead of
            // opening the confirm page.
            String code = codeEditText.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                ToastUtils.show(getString(R.string.login_password_empty));
                return;
            }
            showConfirmPage(code);
        }
    }

    private void sendCode(final View button) {
        String phone = cellphone();
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        // Disabled while the request is in flight so repeated taps do not ask for several codes;
        // both callbacks turn it back on, so it is usable again whether the request completed or
        // failed.
        button.setEnabled(false);
        long uid = LoginInfoManager.getInstance().getUid();
        // A uid of 0 is sent as null. The phone goes out encrypted, with a fixed area code.
        ApiRequests.getInstance().submitRecord(encrypt(phone), uid == 0 ? null : uid, BIZ_TYPE_VERIFY, "86",
                PAGE_TAG, new ResponseCallback<ResponseNoData>() {
                    @Override
                    public void completed(ResponseNoData responseNoData) {
                        button.setEnabled(true);
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        button.setEnabled(true);
                    }
                });
    }

    private void showConfirmPage(String code) {
        // If the fragment is no longer attached to an activity, the tap does nothing.
        if (getActivity() == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt(CancellationTipsFragment.KEY_CANCELLATION_TYPE, CancellationTipsFragment.TYPE_CONFIRM);
        bundle.putString(CancellationTipsFragment.KEY_VALIDATE_CODE, code);
        // Set to true here, since the code was entered on this page that works from the account's
        // bound phone.
        bundle.putBoolean(CancellationTipsFragment.KEY_HAS_BIND_PHONE, true);
        CancellationTipsFragment confirmFragment = new CancellationTipsFragment();
        confirmFragment.setArguments(bundle);
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // Added to the back stack, so pressing back returns to this verify page.
        transaction.addToBackStack(null);
        // Replaces whatever fragment is in the container R.id.rl.
        transaction.replace(R.id.rl, confirmFragment);
        transaction.commit();
    }

    private static String cellphone() {
        DataLogin login = LoginInfoManager.getInstance().getLoginData();
        // Returns "" when nobody is logged in, which sendCode treats as "no phone".
        return login == null ? "" : login.getCellphone();
    }

    private static String encrypt(String phone) {
        // Encrypts the phone with AES and encodes it as Base64, using the secret key from the
        // common configuration.
        DataCommonConfiguration commonConfiguration = LoginInfoManager.getInstance().getCommonConfiguration();
        String secretKey = commonConfiguration == null || TextUtils.isEmpty(commonConfiguration.getSecretKey())
                ? "" : commonConfiguration.getSecretKey();
        return AesUtils.encryptBase64(phone, secretKey);
    }
}
