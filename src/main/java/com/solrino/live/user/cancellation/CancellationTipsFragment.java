/*
 * Shows the account cancellation tips in one of two modes chosen by its arguments: a verify page
 * (the default) and a confirm page. On the verify page, confirm opens CancellationVerifyFragment
 * when a phone is bound. Otherwise it pushes a second instance of this fragment in confirm mode
 * with hasBindPhone set to false. On the confirm page, confirm hands validateCode to the
 * presenter, which submits the cancellation. Cancel always finishes the host activity.
 */
package com.solrino.live.user.cancellation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.solrino.base.BaseView;
import com.solrino.base.mvp.BaseMvpFragment;
import com.solrino.library.view.TitleBar;
import com.solrino.live.R;
import com.solrino.live.user.cancellation.verify.CancellationVerifyFragment;

public class CancellationTipsFragment extends BaseMvpFragment<CancellationTipsPresenter>
        implements View.OnClickListener, CancellationTipsView {

    /**
     * Argument keys read by readArguments; this fragment itself writes only the type and phone
     * keys when it pushes its own confirm page.
     */
    public static final String KEY_CANCELLATION_TYPE = "CANCELLATION_TYPE";
    public static final String KEY_VALIDATE_CODE = "VALIDATE_CODE";
    public static final String KEY_HAS_BIND_PHONE = "HAS_BIND_PHONE";

    /**
     * 注销提示页面
     */
    public static final int TYPE_VERIFY = 0;
    /**
     * 注销确认页面
     */
    public static final int TYPE_CONFIRM = 1;

    /**
     * Stays at TYPE_VERIFY (0) when there are no arguments or the key is absent, so a bare
     * instance shows the verify page.
     */
    private int cancellationType;
    private String validateCode;
    private boolean hasBindPhone;

    @Override
    protected CancellationTipsPresenter createPresenter() {
        return createCancellationPresenter();
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cancellation_tips, container, false);
        // Must run before initViews, which branches on cancellationType and hasBindPhone; swapped,
        // both would still hold their defaults.
        readArguments();
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_confirm).setOnClickListener(this);
        TitleBar title = view.findViewById(R.id.title);
        title.setTitleColor(R.color.white);
        title.setLeftCompoundDrawables(R.drawable.t_selector_back, 0, 0, 0);
        // Only the confirm page wires the title's left button and picks the tip text by phone
        // binding; the verify page keeps the text from the layout.
        if (cancellationType == TYPE_CONFIRM) {
            TextView tvTips = view.findViewById(R.id.tv_tips);
            title.setLeftOnClickListener(this);
            if (hasBindPhone) {
                tvTips.setText(R.string.account_cancellation_confirm_tips);
            } else {
                tvTips.setText(R.string.account_cancellation_confirm_tips_no_phone);
            }
        }
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            cancellationType = bundle.getInt(KEY_CANCELLATION_TYPE, 0);
            validateCode = bundle.getString(KEY_VALIDATE_CODE, null);
            hasBindPhone = bundle.getBoolean(KEY_HAS_BIND_PHONE, false);
        }
    }

    /**
     * Protected hook used by createPresenter, so a subclass can supply a different presenter.
     */
    protected CancellationTipsPresenter createCancellationPresenter() {
        return new CancellationTipsPresenter();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_back) {
            getActivity().getSupportFragmentManager().popBackStack();
        } else if (i == R.id.tv_cancel) {
            getActivity().finish();
        } else if (i == R.id.tv_confirm) {
            // Both verify-page branches replace the container R.id.rl and add to the back stack,
            // so popping the stack returns to this verify page.
            if (cancellationType == TYPE_VERIFY) {
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.addToBackStack(null);
                if (hasBindPhone) {
                    transaction.replace(R.id.rl, new CancellationVerifyFragment());
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt(KEY_CANCELLATION_TYPE, TYPE_CONFIRM);
                    bundle.putBoolean(KEY_HAS_BIND_PHONE, false);
                    CancellationTipsFragment newFragment = new CancellationTipsFragment();
                    newFragment.setArguments(bundle);
                    transaction.replace(R.id.rl, newFragment);
                }
                transaction.commit();
            } else {
                // Confirm page: on the no-phone path no validate code was put into the arguments,
                // so readArguments left it null and null is what gets submitted.
                getPresenter().cancelAccount(validateCode);
            }
        }
    }
}
