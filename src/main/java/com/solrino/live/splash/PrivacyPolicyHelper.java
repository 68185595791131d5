/*
 * Decides at app start whether to show a privacy consent dialog, an updated-policy dialog, or
 * neither, and records the result in preferences. checkPrivacyUpdate takes the server
 * configuration, remembers its latest protocol version and, when the stored version is older,
 * persists a flag and target version for the next showPrivacyDialog. showPrivacyDialog reads the
 * stored agree flag and update flag to pick a dialog, or calls the listener's onAgree right away.
 * The static fields sPolicyAgreed and pendingProtocolVersion are shared between checkPrivacyUpdate
 * and acceptPrivacy, so the order of these calls decides which version is written. Disagreeing on
 * either dialog opens a tips dialog that reuses the same agree and disagree listeners.
 */
package com.solrino.live.splash;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solrino.base.bean.data.DataCommonConfiguration;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.base.view.CommonDialog;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.live.R;
import com.solrino.live.app.AppManager;
import com.solrino.live.view.ActionDialogBuilder;
import com.solrino.live.webview.YxWebviewActivity;

public class PrivacyPolicyHelper {


    /**
     * 是否点击过同意
     */
    private static boolean sPolicyAgreed;
    /**
     * 待保存的协议版本
     */
    private static int pendingProtocolVersion;
    /**
     * 协议更新提示窗key
     */
    private static final String SHOW_UPDATE_DIALOG_KEY = "SHOW_PRIVACY_UPDATE_DIALOG";
    /**
     * 关联协议更新提示窗的最新协议版本
     */
    private static final String UPDATE_DIALOG_VERSION_KEY = "PRIVACY_UPDATE_DIALOG_VERSION";

    /**
     * If first consent was already given in this process, the latest version is written straight
     * to preferences. Otherwise, when the configuration asks for the protocol window and the
     * stored version is lower, the update is only scheduled. Example: stored 3 and latest 5 set
     * SHOW_UPDATE_DIALOG_KEY to true and UPDATE_DIALOG_VERSION_KEY to 5. With nothing stored the
     * default is -1, so any latest version of 0 or more also schedules it.
     */
    public static void checkPrivacyUpdate(DataCommonConfiguration dataConfiguration) {
        //更新隐私协议版本
        // Kept so acceptPrivacy can write it. If the agree click comes before this method
        // runs, the field still holds 0, and 0 is what gets stored.
        pendingProtocolVersion = dataConfiguration.getLatestProtocolVersion();
        // sPolicyAgreed is only set by acceptPrivacy, so this branch runs only after a
        // first-consent agree earlier in the same process.
        if (sPolicyAgreed) {
            PrefsHelper.putValue(AppManager.getInstance().getContext(),
                    "user_privacy_protocol_version", dataConfiguration.getLatestProtocolVersion());
        } else {
            //需要展示隐私协议
            if (dataConfiguration.isShowProtocolWindow()) {
                //获取当前协议版本号
                Object privacyProtocolVersion = PrefsHelper.getValue(AppManager.getInstance().getContext(),
                        "user_privacy_protocol_version", -1);
                //历史版本号<当前版本号，需要展示协议更新弹窗
                if (privacyProtocolVersion instanceof Integer
                        && (int) privacyProtocolVersion < dataConfiguration.getLatestProtocolVersion()) {
                    // The two values are written as a pair. The flag makes showPrivacyDialog
                    // choose the update dialog, and acceptPrivacyUpdate later copies the version
                    // into user_privacy_protocol_version. A stored value that is not an Integer
                    // skips both writes.
                    PrefsHelper.putValue(AppManager.getInstance().getContext(),
                            SHOW_UPDATE_DIALOG_KEY, true);
                    PrefsHelper.putValue(AppManager.getInstance().getContext(),
                            UPDATE_DIALOG_VERSION_KEY, dataConfiguration.getLatestProtocolVersion());
                }
            }

        }
    }

    //协议文案中两段可点击链接的字符区间
    public static final int FIRST_LINK_START = 29;
    public static final int FIRST_LINK_END = 35;

    /**
     * The ranges are half-open character offsets, 29 to 34 and 36 to 41, so the character at 35
     * between them is not linked.
     */
    public static final int SECOND_LINK_START = 36;
    public static final int SECOND_LINK_END = 42;

    /**
     * A stored value that is missing or not a Boolean counts as false. In that case the
     * first-consent dialog is shown even if an update flag is set.
     */
    public static void showPrivacyDialog(Context context, PrivacyPolicyListener listener) {
        boolean agreePrivacyPolicy = false;
        Object tmpHasAgree = PrefsHelper.getValue(AppManager.getInstance().getContext(), "user_has_agree_policy", false);
        if (tmpHasAgree instanceof Boolean) {
            agreePrivacyPolicy = (Boolean) tmpHasAgree;
        }
        if (!agreePrivacyPolicy) {
            CommonDialog.ConfirmClickListener confirmClickListener = view
                    -> onFirstAgree(listener, view);
            CommonDialog.OnCancelClickListener cancelClickListener = view
                    -> onFirstDisagree(listener, view);
            showProtocolDialog(context, confirmClickListener, cancelClickListener);
        } else {
            boolean showPrivacyUpdateDialog = false;
            Object tmpShowVal = PrefsHelper.getValue(context, SHOW_UPDATE_DIALOG_KEY, false);
            if (tmpShowVal instanceof Boolean) {
                showPrivacyUpdateDialog = (Boolean) tmpShowVal;
            }
            if (showPrivacyUpdateDialog) {
                CommonDialog.ConfirmClickListener confirmClickListener = view
                        -> onUpdateAgree(listener, view);
                CommonDialog.OnCancelClickListener cancelClickListener = view
                        -> onUpdateDisagree(listener, view);
                showUpdateProtocolDialog(context, confirmClickListener, cancelClickListener);
            } else {
                // Already agreed and no update pending, so the caller continues without any
                // dialog.
                listener.onAgree();
            }
        }
    }

    /**
     * Reached from the first-consent dialog's agree button and also from the agree button of the
     * tips dialog it leads to.
     */
    private static void onFirstAgree(PrivacyPolicyListener listener, View v) {
        acceptPrivacy(listener);
    }

    private static void onFirstDisagree(PrivacyPolicyListener listener, View v) {
        listener.onDisagree();
    }

    private static void onUpdateAgree(PrivacyPolicyListener listener, View v) {
        acceptPrivacyUpdate(listener);
    }

    private static void onUpdateDisagree(PrivacyPolicyListener listener, View v) {
        listener.onDisagree();
    }

    /**
     * The dialog's own cancel button is replaced by a lambda that opens the tips dialog. The
     * passed cancelClickListener therefore only runs from the tips dialog's disagree button, so
     * refusing takes two taps.
     */
    private static void showProtocolDialog(Context context,
                                           CommonDialog.ConfirmClickListener confirmClickListener,
                                           CommonDialog.OnCancelClickListener cancelClickListener) {
        buildProtocolDialog(context,
                R.string.talker_user_privacy_protocol,
                R.string.user_privacy_protocol,
                confirmClickListener,
                v -> onProtocolDisagree(
                        context,
                        confirmClickListener,
                        cancelClickListener,
                        v))
                .show();
    }

    private static void onProtocolDisagree(Context context,
                                           CommonDialog.ConfirmClickListener confirmClickListener,
                                           CommonDialog.OnCancelClickListener cancelClickListener,
                                           View v) {
        showDisagreeTipsDialog(context, confirmClickListener, cancelClickListener);
    }

    /**
     * Same two-step refusal as showProtocolDialog, but with the update title and the update agree
     * and disagree listeners.
     */
    private static void showUpdateProtocolDialog(Context context,
                                                 CommonDialog.ConfirmClickListener confirmClickListener,
                                                 CommonDialog.OnCancelClickListener cancelClickListener) {
        buildProtocolDialog(context,
                R.string.talker_user_privacy_protocol_update,
                R.string.user_privacy_protocol_update,
                confirmClickListener,
                v -> onUpdateProtocolDisagree(
                        context,
                        confirmClickListener,
                        cancelClickListener,
                        v))
                .show();
    }

    private static void onUpdateProtocolDisagree(Context context,
                                                 CommonDialog.ConfirmClickListener confirmClickListener,
                                                 CommonDialog.OnCancelClickListener cancelClickListener,
                                                 View v) {
        showDisagreeTipsDialog(context, confirmClickListener, cancelClickListener);
    }

    /**
     * The listener is notified before anything is persisted. The version stored is whatever
     * checkPrivacyUpdate last left in pendingProtocolVersion. Clearing SHOW_UPDATE_DIALOG_KEY
     * stops an update dialog scheduled before this agree from appearing on a later launch.
     */
    private static void acceptPrivacy(PrivacyPolicyListener listener) {
        listener.onAgree();
        AppManager.getInstance().agreePolicy(true);
        sPolicyAgreed = true;
        PrefsHelper.putValue(AppManager.getInstance().getContext(),
                "user_privacy_protocol_version", pendingProtocolVersion);
        PrefsHelper.putValue(AppManager.getInstance().getContext(), SHOW_UPDATE_DIALOG_KEY, false);
    }

    /**
     * Unlike acceptPrivacy, the version comes from UPDATE_DIALOG_VERSION_KEY, written by
     * checkPrivacyUpdate when it scheduled the update, and sPolicyAgreed is left unchanged.
     */
    private static void acceptPrivacyUpdate(PrivacyPolicyListener listener) {
        listener.onAgree();
        AppManager.getInstance().agreePolicy(true);

        Integer updateDialogVal = (Integer) PrefsHelper.getValue(AppManager
                        .getInstance()
                        .getContext(), UPDATE_DIALOG_VERSION_KEY,
                -1);
        PrefsHelper.putValue(AppManager.getInstance().getContext(),
                "user_privacy_protocol_version",
                updateDialogVal);
        PrefsHelper.putValue(AppManager.getInstance().getContext(), SHOW_UPDATE_DIALOG_KEY, false);
    }

    /**
     * contentId supplies the title. For both the first and the update dialogs, the body is filled
     * from R.string.user_privacy_protocol with clickable ranges.
     */
    private static CommonDialog buildProtocolDialog(Context context,
                                                    int contentId,
                                                    int dialogUrlId,
                                                    CommonDialog.ConfirmClickListener confirmClickListener,
                                                    CommonDialog.OnCancelClickListener cancelClickListener) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_user_privacy_protocol, null);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_privacy_content);
        applyClickableLinks(context, tvContent, R.string.user_privacy_protocol);

        ActionDialogBuilder builder = new ActionDialogBuilder(context);
        builder
                .setTitleText(AppManager.getInstance().getString(contentId))
                .setCustomView(view)
                .setConfirmText(R.string.agree)
                .setCancelText(R.string.disagree)
                .setConfirmClickListener(confirmClickListener)
                .setCancelClickListener(cancelClickListener);
        // Width is the screen width minus 80dp. For example, a 1080px screen at density 3 gives
        // 1080 - 240 = 840px.
        builder.setDialogWidth(DensityUtils.getScreenWidth(context) - DensityUtils.dpToPx(context, 80f));
        return builder;
    }

    private static void showDisagreeTipsDialog(Context context,
                                               CommonDialog.ConfirmClickListener confirmClickListener,
                                               CommonDialog.OnCancelClickListener cancelClickListener) {
        // With a null context nothing is shown, and neither listener fires.
        if (context == null) {
            return;
        }
        // The agree button runs the same confirm listener as the dialog that led here, so agreeing
        // here has the same effect as agreeing there.
        CommonDialog builder = new CommonDialog(context);
        builder
                .hideTitle()
                .setContentTextSize(15f)
                .setContentText(R.string.disagree_protocol_tips)
                .setConfirmText(R.string.agree)
                .setCancelText(R.string.disagree)
                .setConfirmClickListener(confirmClickListener)
                .setCancelClickListener(cancelClickListener)
                .show();
        builder.setDialogWidth(DensityUtils.getScreenWidth(context) - DensityUtils.dpToPx(context, 80f));
    }

    /**
     * Turns two fixed character ranges of the string into tappable links. An empty string returns
     * before tvContent is touched, so the view keeps its inflated text.
     */
    private static void applyClickableLinks(Context context, TextView tvContent, int content) {
        if (context == null) {
            return;
        }
        SpannableString spannableString = new SpannableString(AppManager.getInstance().getString(content));
        if (TextUtils.isEmpty(spannableString)) {
            return;
        }
        ClickableSpan clickableUserProtocol = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Token and uid are read at tap time, so the page receives the account state
                // current at the click.
                String token = ServiceLocator.getInstance().getAccountService().getToken();
                long uid = ServiceLocator.getInstance().getAccountService().getUid();
                YxWebviewActivity.launch(context
                        , "https://www.company.example/Forapp/privacy.html"
                        , token, String.valueOf(uid)
                        , 2);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan clickableLevelRule = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String token = ServiceLocator.getInstance().getAccountService().getToken();
                long uid = ServiceLocator.getInstance().getAccountService().getUid();
                YxWebviewActivity.launch(context
                        , "https://www.company.example/Forapp/protocol_confignew.html"
                        , token, String.valueOf(uid)
                        , 2);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        };

        // Each range is applied only when its end is strictly below the text length. A
        // 40-character string gets the first link (35 < 40) but not the second (42 ≥ 40).
        int length = spannableString.length();
        if (FIRST_LINK_END < length) {
            // The first range is bound to clickableLevelRule and the second to
            // clickableUserProtocol, each opening its own web page.
            spannableString.setSpan(clickableLevelRule, FIRST_LINK_START, FIRST_LINK_END, Spannable
                    .SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_FF8383)),
                    FIRST_LINK_START, FIRST_LINK_END, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (SECOND_LINK_END < length) {
            spannableString.setSpan(clickableUserProtocol, SECOND_LINK_START
                    , SECOND_LINK_END, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_FF8383)),
                    SECOND_LINK_START, SECOND_LINK_END, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // ClickableSpan only receives taps when the TextView has LinkMovementMethod. The
        // transparent highlight hides the tap background color.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
        tvContent.setText(spannableString);
    }

    /**
     * onAgree fires on any agree button, or directly when no dialog is needed. onDisagree fires
     * only from the tips dialog's disagree button.
     */
    public interface PrivacyPolicyListener {
        void onAgree();

        void onDisagree();
    }
}
