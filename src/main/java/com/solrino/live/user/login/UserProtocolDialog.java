/*
 * Shows the non-cancelable user agreement and privacy policy dialog, with linked titles and a body
 * split into paragraphs. Agreeing stores the "hasShowProtocolDialog" preference and closes the
 * dialog; disagreeing closes it and opens a second prompt whose agree button stores the same flag
 * and whose disagree button finishes the activity. showDialog adds a new instance under a fixed
 * tag unless one is already present. The presenter is an empty BasePresenter subclass with no
 * overridden behavior.
 */
package com.solrino.live.user.login;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.mvp.BaseDialogFragment;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.base.view.CommonDialog;
import com.solrino.base.view.CommonDialog.ConfirmClickListener;
import com.solrino.base.view.CommonDialog.OnCancelClickListener;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.live.R;
import com.solrino.live.comment.UrlOpener;

/**
 * 用户协议及隐私政策弹窗
 */
public class UserProtocolDialog extends BaseDialogFragment<Presenter> {

    private static final String TAG = UserProtocolDialog.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set in onCreate, before the framework builds the dialog.
        setStyle(STYLE_NORMAL, R.style.LibraryDialog);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getDialog returns null when the fragment is not shown as a dialog, so window setup is
        // skipped then.
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window != null) {
            //设置背景阴影
            window.setDimAmount(0.5f);
            //设置布局方式为居中
            window.setGravity(Gravity.CENTER);
            // Wrap-content sizing fits the window to the layout instead of the default width.
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_user_protocol, container);
        // Back presses and outside touches cannot close the dialog, so the user has to choose one
        // of the buttons.
        setCancelable(false);
        setupButtons(view);
        return view;
    }

    private void setupButtons(View view) {
        setupProtocolLinks(view);
        fillProtocolContent(view);
        view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is stored before dismissing, using the button's context.
                PrefsHelper.putValue(v.getContext(), "hasShowProtocolDialog", true);
                UserProtocolDialog.this.dismissAllowingStateLoss();
            }
        });
        view.findViewById(R.id.tv_disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the second prompt and then closes this dialog; the final choice is made in
                // that prompt.
                showDisagreeDialog();
                UserProtocolDialog.this.dismissAllowingStateLoss();
            }
        });
    }

    private void showDisagreeDialog() {
        new CommonDialog(getContext())
                .enableTwoButtons()
                .setMessage(getString(R.string.disagree_protocol_tips))
                .setConfirmText(R.string.agree)
                .setConfirmClickListener(new ConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View dialog) {
                        // Agreeing in the second prompt stores the same flag as the main confirm
                        // button.
                        PrefsHelper.putValue(dialog.getContext(), "hasShowProtocolDialog", true);
                    }
                })
                .setCancelText(R.string.disagree)
                .setCancelClickListener(new OnCancelClickListener() {
                    @Override
                    public void onCancelClickListener(View dialog) {
                        // Finishes only when the prompt's context is an Activity; otherwise
                        // declining just closes the prompt.
                        if (dialog.getContext() instanceof Activity) {
                            ((Activity) dialog.getContext()).finish();
                        }
                    }
                })
                .show();
    }

    /**
     * Concatenates service title, conjunction, privacy title and tail, with offsets computed from
     * string lengths; with lengths 6, 1 and 6 the service span covers 0 to 6 and the privacy span
     * 7 to 13, and the tail stays unlinked.
     */
    private void setupProtocolLinks(View view) {
        TextView view1 = view.findViewById(R.id.tv_protocol_link);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String first = getString(R.string.service_protocol);
        int firstLength = first.length();
        builder.append(first);
        ClickableSpan service = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                UrlOpener.openUrl(getContext(), "https://www.appsite.example/Forapp/protocol_confignew.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Links are drawn without underline, in the color_7FA6FA resource color.
                ds.setUnderlineText(false);
                ds.setColor(ResourcesCompat.getColor(getResources(), R.color.color_7FA6FA, null));
            }
        };
        builder.setSpan(service, 0, firstLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        String and = getString(R.string.and);
        // Computed from the lengths of the first two pieces, so it is the offset where the privacy
        // title begins.
        int secondStart = firstLength + and.length();
        builder.append(and);
        String privacy = getString(R.string.privacy_protocol);
        // Despite the name this is the end offset of the privacy span, not its length.
        int secondLength = secondStart + privacy.length();
        builder.append(privacy);
        ClickableSpan policy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                UrlOpener.openUrl(getContext(), "https://www.appsite.example/Forapp/privacy.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(ResourcesCompat.getColor(getResources(), R.color.color_7FA6FA, null));
            }
        };
        builder.setSpan(policy, secondStart, secondLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(getString(R.string.user_protocol_link_tail));
        view1.setText(builder);
        // Without LinkMovementMethod, taps on the text would not reach the ClickableSpan handlers.
        view1.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void fillProtocolContent(View view) {
        LinearLayout protocolContainer = view.findViewById(R.id.ll_protocol_content);
        // Each newline-separated line becomes its own TextView; split drops trailing empty
        // strings, but blank lines inside the text still become empty views with margin.
        String[] protocolContent = getString(R.string.user_protocol_content).split("\n");

        int subColor = ResourcesCompat.getColor(getResources(), R.color.color_27292B, null);
        // One params object is shared by every row, giving each a 12dp bottom margin.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = DensityUtils.dp2px(getContext(), 12);
        for (String s : protocolContent) {
            TextView subTitle = new TextView(getContext());
            subTitle.setText(s);
            subTitle.setTextSize(13);
            subTitle.setTextColor(subColor);
            protocolContainer.addView(subTitle, params);
        }
    }

    @Override
    protected Presenter createPresenter() {
        return new BasePresenter<BaseView>() {
        };
    }

    /**
     * Does nothing when this instance is already added or the manager already holds a fragment
     * under TAG; otherwise it adds a fresh instance rather than this one, committing with allowed
     * state loss.
     */
    public void showDialog(androidx.fragment.app.FragmentManager manager) {
        if (this.isAdded()) {
            return;
        }
        if (manager.findFragmentByTag(TAG) != null) {
            return;
        }
        UserProtocolDialog dialog = new UserProtocolDialog();
        manager.beginTransaction().add(dialog, TAG).commitAllowingStateLoss();
    }

    /**
     * The dialog itself serves as the MVP view for its presenter.
     */
    @Override
    protected BaseView getMvpView() {
        return this;
    }

    @Override
    protected boolean isWindowAnimEnabled() {
        return false;
    }
}
