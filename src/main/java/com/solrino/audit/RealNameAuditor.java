/*
 * Runs a real-name verification flow for a uid. A confirmation dialog leads to a server request
 * for a verification token, and the request is retried on network failure. RPSDK is then started
 * with that token, and its result is mapped to AuditCallback onPass or onFail. A passing result,
 * or report code 3104, is first reported to the server, and only then is onPass called; for the
 * anchor type the cached login data is also marked as anchor. The singleton keeps the current
 * dialog and the retry counter, so every flow started through it shares both.
 */
package com.solrino.audit;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.security.rp.RPSDK;
import com.solrino.base.R;
import com.solrino.base.bean.response.ResponseGetRPVerifyToken;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.log.AppLog;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.user.AppStateHelper;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.live.network.entity.data.DataLogin;

public class RealNameAuditor {
    /**
     * Only one dialog is kept; startAudit dismisses a previous one that is still showing before
     * creating a new one.
     */
    private com.solrino.base.view.CommonDialog auditDialog;
    private String tag = getClass().getSimpleName();
    public static final int TYPE_ANCHOR = 0;
    public static final int TYPE_USER = 1;
    /**
     * Counts failed token requests. It is reset to 0 when a token arrives or after the last retry
     * gives up.
     */
    private int reAuditTimes = 0;

    /**
     * The holder class is initialised by the JVM on the first getInstance call, which creates the
     * single instance.
     */
    public static RealNameAuditor getInstance() {
        return SingletonHolder.instance;
    }

    private RealNameAuditor() {
    }

    private static class SingletonHolder {
        private static final RealNameAuditor instance = new RealNameAuditor();
    }

    /**
     * 获取服务端token，并跳转阿里云认证页面，
     *
     * @param type     类型，0：主播认证；1：实名认证
     * @param context  上下文对象
     * @param uid      调用人的uid
     * @param callback 结果回调　{@link com.solrino.audit.AuditCallback}
     */
    public void startAudit(final int type, final Context context, final String uid, final AuditCallback callback) {
        AppLog.logLiveCommon(tag, "getTokenAndAudit");
        // Dismissing first stops repeated calls from stacking dialogs; an old dialog that is no
        // longer showing is simply replaced.
        if (auditDialog != null && auditDialog.isShowing()) {
            auditDialog.dismiss();
            auditDialog = null;
        }
        auditDialog = new com.solrino.base.view.CommonDialog(context);
        auditDialog.setContent(ResourceUtils.getString(R.string.audit_dialog_content));
        auditDialog.setCancelText(ResourceUtils.getString(R.string.common_cancel));
        auditDialog.setConfirmText(ResourceUtils.getString(R.string.audit_continue));
        auditDialog.setButtonStyle(0);
        auditDialog.init();
        auditDialog.setOnCancelClickListener(new com.solrino.base.view.CommonDialog.OnCancelClickListener() {
            @Override
            public void onCancelClickListener(View view) {
                AppLog.logLiveCommon(tag, "getTokenAndAudit onCancelClick");
                // Cancelling only closes the dialog, and the callback is never told.
                auditDialog.dismiss();
            }
        });
        auditDialog.setOnConfirmClickListener(new com.solrino.base.view.CommonDialog.ConfirmClickListener() {
            @Override
            public void onConfirmClick(View view) {
                AppLog.logLiveCommon(tag, "getTokenAndAudit onConfirmClick");
                fetchTokenAndAudit(type, context, uid, callback);
            }
        });
        auditDialog.show();
    }

    /**
     * Can be called directly, without the dialog. A token from the server leads into startRpSdk,
     * while a network failure leads back into this method until the retry limit is reached.
     */
    public void fetchTokenAndAudit(final int type, final Context context, final String uid,
                                   final AuditCallback callback) {
        AppLog.logLiveCommon(tag, "realGetTokenAndAudit reAuditTimes=" + reAuditTimes);
        ApiRequests.getInstance().fetchRPVerifyToken(uid, type, new ResponseCallback() {
            @Override
            public void completed(Object o) {
                onTokenResult((ResponseGetRPVerifyToken) o);
            }

            public void onTokenResult(ResponseGetRPVerifyToken rpDataResp) {
                // Both the success flag and non-null data are required. The token itself may still
                // be empty; startRpSdk checks that.
                if (rpDataResp.isSuccess() && rpDataResp.getData() != null) {
                    reAuditTimes = 0;
                    String token = rpDataResp.getData().getToken();
                    AppLog.logLiveCommon(tag, "realGetTokenAndAudit success");
                    startRpSdk(type, context, uid, token, callback);
                } else if (rpDataResp.getBaseHeader().getCode() == 10000) {
                    if (callback != null) {
                        callback.onPass("" + rpDataResp.getBaseHeader().getCode(), context.getString(R.string.ali_audit_pass));
                    }
                }
            }

            @Override
            public boolean isDealErrorCode(int code, String msg) {
                return code == 10000;
            }

            @Override
            public void failure(Throwable throwable) {
                AppLog.logLiveCommon(tag, "realGetTokenAndAudit fail: " + throwable.getMessage() + " reAuditTimes : " + reAuditTimes);
                // The post-increment allows three attempts in total. The first failure sees 0 and
                // retries, the second sees 1 and retries, and the third sees 2, so it resets the
                // counter and calls onFail with "-1000".
                if (reAuditTimes++ < 2) {
                    fetchTokenAndAudit(type, context, uid, callback);
                } else {
                    reAuditTimes = 0;
                    if (callback != null) {
                        callback.onFail("-1000", throwable.getMessage() + "emptyToken", true);
                    }
                }
            }

        });
    }

    private void startRpSdk(final int type, final Context context, final String uid, final String token,
                            final AuditCallback callback) {
        AppLog.logLiveCommon(tag, "audit");
        // With no context the SDK cannot start. The error is reported through AppStateHelper if it
        // is available, and the callback is not invoked.
        if (context == null) {
            ServiceLocator serviceLocator = ServiceLocator.getInstance();
            if (serviceLocator == null) {
                return;
            }
            AppStateHelper commonService = serviceLocator.getCommonService();
            if (commonService == null) {
                return;
            }
            commonService.reportError(new NullPointerException("audit context is null "));
            return;
        }
        // A null or empty token fails with mayContinue false.
        if (TextUtils.isEmpty(token)) {
            AppLog.logLiveCommon(tag, "audit mToken = null");
            if (callback != null) {
                callback.onFail("-1001", "emptyToken", false);
            }
            return;
        }
        RPSDK.start(token, context, new RPSDK.RPCompletedListener() {
            @Override
            public void onAuditResult(RPSDK.AUDIT audit, String reportCode) {
                AppLog.logLiveCommon(tag, "audit result: " + audit + "--" + reportCode);
                handleAuditResult(type, context, uid, audit, reportCode, callback);
            }
        });
    }

    private void handleAuditResult(final int type, final Context context, final String uid, RPSDK.AUDIT audit,
                                   final String code, final AuditCallback callback) {
        // A null context or callback drops the result without notice.
        if (context == null) {
            return;
        }
        if (callback == null) {
            return;
        }
        // A pass is not delivered directly: onPass comes only after reportAuditPass gets a server
        // response.
        if (audit == RPSDK.AUDIT.AUDIT_PASS) {
            reportAuditPass(context, uid, code, type, callback);
        } else {
            try {
                // A null or non-numeric code makes parseInt throw NumberFormatException. The catch
                // below turns that into a generic failure that includes the audit value.
                int resultCode = Integer.parseInt(code);
                // For example, report code "7" falls in this range and gives the generic failure
                // text.
                if (resultCode >= 3 && resultCode <= 12) {
                    callback.onFail(code, context.getString(R.string.ali_audit_fail), true);
                } else {
                    switch (resultCode) {
                        case AuditResultCode.CODE_USER_CANCEL:
                            // A user cancel is the only SDK result here that sets mayContinue to
                            // false.
                            callback.onFail(code, context.getString(R.string.ali_audit_user_cancel), false);
                            break;
                        case AuditResultCode.CODE_INVALID_TOKEN:
                            callback.onFail(code, context.getString(R.string.ali_audit_user_invalid_token), true);
                            break;
                        case AuditResultCode.CODE_NAME_MISMATCH:
                            callback.onFail(code, context.getString(R.string.ali_audit_user_id_not_match_name), true);
                            break;
                        case AuditResultCode.CODE_USER_NOT_EXIST:
                            callback.onFail(code, context.getString(R.string.ali_audit_user_id_not_exist), true);
                            break;
                        case AuditResultCode.CODE_INVALID_ID:
                            callback.onFail(code, context.getString(R.string.ali_audit_user_invalid_id), true);
                            break;
                        case AuditResultCode.CODE_RETRY:
                            // Code 3104 follows the same server-report path as AUDIT_PASS.
                            reportAuditPass(context, uid, code, type, callback);
                            break;
                        case AuditResultCode.CODE_TOO_FREQUENT:
                            callback.onFail(code, context.getString(R.string.ali_audit_user_operating_frequency), true);
                            break;
                        default:
                            // An unlisted code uses the AUDIT enum's string as the message.
                            callback.onFail(code, audit + "", true);
                            break;
                    }
                }
            } catch (Exception e) {
                AppLog.logLiveCommon(tag, "audit result exception " + e.getMessage());
                callback.onFail(code, context.getString(R.string.ali_audit_fail) + "：" + audit, true);
            }
        }
    }

    private void reportAuditPass(final Context context, final String uid, final String code, final int type, final
    AuditCallback callback) {
        // Tells the server that verification passed for this uid and type.
        ApiRequests.getInstance().updateWithStringInt(uid, type, new ResponseCallback() {
            @Override
            public void completed(Object o) {
                onAuditPassed((ResponseNoData) o);
            }

            @Override
            public void failure(Throwable throwable) {
                AppLog.logLiveCommon(tag, "reportAuditPass fail: " + throwable.getMessage());
                if (callback != null) {
                    // The code passed on is the SDK report code, not a server code.
                    callback.onFail(code, throwable.getMessage(), true);
                }
            }

            public void onAuditPassed(ResponseNoData proResponse) {
                // Only the anchor type updates the cached login data; the user type just receives
                // onPass.
                if (type == TYPE_ANCHOR) {
                    DataLogin loginData = ServiceLocator.getInstance()
                            .getAccountService().getLoginData();
                    if (loginData != null) {
                        loginData.setIsAnchor(1);
                    }
                }
                if (callback != null) {
                    // onPass gets the SDK report code, for example the report code that came with
                    // AUDIT_PASS, or 3104.
                    callback.onPass(code, context.getString(R.string.ali_audit_pass));
                }
            }
        });
    }
}
