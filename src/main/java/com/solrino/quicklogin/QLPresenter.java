/*
 * Coordinates carrier one-tap login. getCode fetches the phone number through the helper that
 * matches OperatorManager's resolved carrier. quickLogin and quickBindCellPhone fetch a carrier
 * token and send it to the app server to log in or bind the phone. Both share getToken, which
 * receives the private login or bindPhone method by reflection and invokes it once a token is
 * parsed. mQuickLoginUI holds the caller's UI for the flow, and every async callback checks it, so
 * release silences late results by nulling it and cancelling pending server calls.
 */
package com.solrino.quicklogin;

import android.text.TextUtils;

import com.cmic.sso.sdk.auth.TokenListener;
import com.solrino.base.AppManager;
import com.solrino.base.bean.BaseHeader;
import com.solrino.base.bean.response.ResponseLogin;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.log.AppLog;
import com.solrino.base.network.ApiException;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.RequestCall;
import com.solrino.base.network.ResponseCallback;
import com.solrino.live.network.entity.data.DataLogin;

import java.lang.reflect.Method;

import org.json.JSONObject;

public class QLPresenter {

    public static final String LOG_KEY = "QL";
    private static final String TAG = LOG_KEY + "_QLPresenter";

    /**
     * 默认
     **/
    public static final int DEFAULT = 0;

    /**
     * Carrier tags passed to every callback. OperatorManager stores one of these once the server
     * resolves the carrier.
     */
    public static final int CMCC = 1;
    public static final int CUCC = 2;
    public static final int CTCC = 3;

    private PreCodeCallback mPreCodeCallback;

    /**
     * Created in the constructor. The CUCC and CTCC helpers are created lazily on first use and
     * then reused.
     */
    private CmccLoginHelper mCMCCHelper;

    private CuccLoginHelper mCUCCHelper;

    private CtccLoginHelper mCTCCHelper;

    /**
     * UI of the current login or bind flow. Each call replaces it, so overlapping flows report to
     * the latest UI.
     */
    private QuickLoginUI mQuickLoginUI;

    public QLPresenter(PreCodeCallback callback) {
        mPreCodeCallback = callback;
        // The CMCC helper receives the callback once, at construction, while the other helpers get
        // it per request.
        mCMCCHelper = new CmccLoginHelper(AppManager.getInstance().getContext(), this.mPreCodeCallback);
    }

    /**
     * For a page that takes the carrier code result as a QuickLoginView.
     */
    public QLPresenter(final QuickLoginView view) {
        // Adapts a QuickLoginView to PreCodeCallback, and onStart does nothing.
        this(new PreCodeCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int operator, String phoneNumber) {
                view.onGetCodeSuccess(operator, phoneNumber);
            }

            @Override
            public void onFailure(int operator, String errcode, String errMsg, String informationOrExtra) {
                view.onPreGetCodeFailure(operator, errcode, errMsg, informationOrExtra);
            }
        });
    }

    /**
     * 移动、联通、电信 取号
     */
    public void getCode() {
        // Read at call time from the static value that OperatorManager sets.
        int operatorType = OperatorManager.getOperatorType();
        AppLog.logLiveCommon(TAG, "getCode: " + operatorType);

        // -1 (not resolved) returns with no callback at all, so the caller sees neither onStart
        // nor a result.
        if (operatorType < 0) {
            return;
        }
        switch (operatorType) {
            // 0 and any value above 3 fail immediately with ERROR_UNKNOWN and a null extra.
            case DEFAULT:
            default:
                mPreCodeCallback.onFailure(operatorType, ErrorCodes.ERROR_UNKNOWN,
                        "getCode unknown operator type", null);
                break;
            case CMCC:
                // onStart fires before each request, and the result arrives later through the
                // helper.
                mPreCodeCallback.onStart();
                mCMCCHelper.requestPhoneNumber();
                break;
            case CUCC:
                if (mCUCCHelper == null) {
                    mCUCCHelper = new CuccLoginHelper(AppManager.getInstance().getContext());
                }
                mPreCodeCallback.onStart();
                // Unlike CMCC, the CUCC and CTCC helpers receive the callback with each request.
                mCUCCHelper.requestPhoneNumber(mPreCodeCallback);
                break;
            case CTCC:
                if (mCTCCHelper == null) {
                    mCTCCHelper = new CtccLoginHelper();
                }
                mPreCodeCallback.onStart();
                mCTCCHelper.requestPhoneNumber(mPreCodeCallback);
                break;
        }
    }

    /**
     * 免密登陆
     */
    public void quickLogin(final String inviteCode, QuickLoginUI listener) {
        try {
            // Looked up by name and parameter types on the runtime class. If login is renamed or
            // its signature changes, the failure is only logged and the listener never hears back.
            Method login = this.getClass().getDeclaredMethod("login", String.class, QuickLoginUI.class, String.class);
            // login is private, so access checks must be disabled before invoke.
            login.setAccessible(true);
            getToken(inviteCode, listener, login);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            AppLog.logLiveCommon(TAG, e.getMessage());
        }
    }

    /**
     * One-tap login reported to a QuickLoginCallback.
     */
    public void quickLogin(final String inviteCode, final QuickLoginCallback callback) {
        // Maps QuickLoginUI onto QuickLoginCallback, with onComplete called after both success and
        // failure.
        quickLogin(inviteCode, new QuickLoginUI() {
            @Override
            public void showLoading() {
                callback.onLoginStart();
            }

            @Override
            public void onSuccess(String token, DataLogin dataLogin) {
                callback.onLoginSuccess(token, dataLogin);
                callback.onComplete();
            }

            @Override
            public void onFailure(int operator, String errCode, String errMsg, String informationOrExtra) {
                callback.onLoginFailed(operator, errCode, errMsg, informationOrExtra);
                callback.onComplete();
            }
        });
    }

    /**
     * 一键绑定手机号
     */
    public void quickBindCellPhone(final String inviteCode, QuickLoginUI listener) {
        try {
            // Same reflective mechanism as quickLogin, but targeting bindPhone.
            Method bindPhone = this.getClass().getDeclaredMethod("bindPhone", String.class, QuickLoginUI.class, String.class);
            bindPhone.setAccessible(true);
            getToken(inviteCode, listener, bindPhone);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            AppLog.logLiveCommon(TAG, e.getMessage());
        }
    }

    /**
     * 三家运营商 - 二次获取token
     **/

    private void getToken(final String inviteCode, QuickLoginUI listener, final Method method) {
        // The carrier is read again at call time. For CUCC it must match the one used by getCode,
        // because the token request needs the accessCode stored then.
        int operatorType = OperatorManager.getOperatorType();
        AppLog.logLiveCommon(TAG, "getToken: " + operatorType);

        mQuickLoginUI = listener;
        // A null UI aborts before any carrier call, since every result would be reported to it.
        if (mQuickLoginUI == null) {
            AppLog.logLiveCommon(TAG, "IQuickLoginUI is null");
            return;
        }
        switch (operatorType) {
            case DEFAULT:
            default:
                // Covers 0, -1 and any value above 3.
                mQuickLoginUI.onFailure(OperatorManager.getOperatorType(), ErrorCodes.ERROR_UNKNOWN,
                        "getToken unknown operator type", "");
                break;
            case CMCC:
                mQuickLoginUI.showLoading();
                // CMCC token via loginAuth. Code 103000 yields the token field; any other code is
                // reported with the message "error" and the raw JSON.
                mCMCCHelper.requestToken(new TokenListener() {
                    @Override
                    public void onGetTokenComplete(JSONObject jsonObject) {
                        if (mQuickLoginUI == null) {
                            AppLog.logLiveCommon(TAG, "IQuickLoginUI is null");
                            return;
                        }
                        if (jsonObject != null) {
                            try {
                                String resultCode = jsonObject.optString("resultCode");
                                if (CmccLoginHelper.SUCCESS_CODE.equals(resultCode)) {
                                    String token = jsonObject.optString("token");
                                    // An exception thrown inside login or bindPhone arrives
                                    // wrapped in InvocationTargetException and is reported as
                                    // ERROR_PARSE.
                                    method.invoke(QLPresenter.this, inviteCode , mQuickLoginUI,token);
                                } else {
                                    mQuickLoginUI.onFailure(CMCC, resultCode, "error", jsonObject.toString());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                mQuickLoginUI.onFailure(CMCC, ErrorCodes.ERROR_PARSE,
                                        e.getMessage(), jsonObject.toString());
                            }
                        } else {
                            mQuickLoginUI.onFailure(CMCC, ErrorCodes.ERROR_UNKNOWN,
                                    "jobj is null", null);
                        }
                    }
                });
                break;
            case CUCC:
                if (mCUCCHelper == null) {
                    mCUCCHelper = new CuccLoginHelper(AppManager.getInstance().getContext());
                }
                mQuickLoginUI.showLoading();
                // The CUCC reply is judged only by a non-empty resultData, not by resultCode. The
                // access_token inside resultData becomes the token.
                mCUCCHelper.requestToken(new com.unicom.xiaowo.login.ResultListener() {
                    @Override
                    public void onResult(String jsonObj) {
                        if (mQuickLoginUI == null) {
                            AppLog.logLiveCommon(TAG, "IQuickLoginUI is null");
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(jsonObj);
                            String resultCode = jsonObject.optString("resultCode");
                            String resultMsg = jsonObject.optString("resultMsg");
                            String resultData = jsonObject.optString("resultData");

                            if (!TextUtils.isEmpty(resultData)) {
                                JSONObject jsonData = new JSONObject(resultData);
                                String token = jsonData.optString("access_token");
                                method.invoke(QLPresenter.this, inviteCode , mQuickLoginUI, token);
                            } else {
                                mQuickLoginUI.onFailure(CUCC, resultCode,
                                        resultMsg, jsonObj);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mQuickLoginUI.onFailure(CUCC, ErrorCodes.ERROR_UNKNOWN,
                                    e.getMessage(), jsonObj);
                        }
                    }
                });
                break;
            case CTCC:
                // CTCC has no separate token call; a fresh pre-login runs and its accessCode is
                // used as the token.
                mQuickLoginUI.showLoading();
                if (mCTCCHelper == null) {
                    mCTCCHelper = new CtccLoginHelper();
                }
                mCTCCHelper.requestPreLogin(new cn.com.chinatelecom.account.api.ResultListener() {
                    @Override
                    public void onResult(String jsonObj) {
                        if (mQuickLoginUI == null) {
                            AppLog.logLiveCommon(TAG, "IQuickLoginUI is null");
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(jsonObj);

                            String resultCode = jsonObject.optString("result");
                            String resultMsg = jsonObject.optString("msg");
                            String resultData = jsonObject.optString("data");

                            // Same success test as CtccLoginHelper.requestPhoneNumber: result "0"
                            // and non-empty data.
                            if ("0".equals(resultCode) && !TextUtils.isEmpty(resultData)) {
                                JSONObject jsonData = new JSONObject(resultData);
                                String token = jsonData.optString("accessCode");
                                method.invoke(QLPresenter.this, inviteCode , mQuickLoginUI, token);
                            } else {
                                mQuickLoginUI.onFailure(CTCC, resultCode, resultMsg, jsonObj);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            mQuickLoginUI.onFailure(CTCC, ErrorCodes.ERROR_UNKNOWN,
                                    e.getMessage(), jsonObj);
                        }
                    }
                });
                break;
        }

    }

    /**
     * Shared by every login call, and it reads mQuickLoginUI when the response arrives.
     */
    private ResponseCallback<ResponseLogin> quickLoginCallback = new ResponseCallback<ResponseLogin>() {
        @Override
        public void completed(ResponseLogin data) {
            handleLoginResponse(data);
        }

        @Override
        public void failure(Throwable error) {
            if (mQuickLoginUI != null) {
                if (error instanceof ApiException) {
                    int code = ((ApiException) error).getCode();
                    String msg = error.getMessage();
                    // ApiException codes are forwarded as strings; any other throwable becomes
                    // ERROR_UNKNOWN with its message.
                    mQuickLoginUI.onFailure(OperatorManager.getOperatorType(), String.valueOf(code), msg, "");
                } else {
                    mQuickLoginUI.onFailure(OperatorManager.getOperatorType(), ErrorCodes.ERROR_UNKNOWN, error.getMessage(), "");
                }
            }
        }

        public void handleLoginResponse(ResponseLogin response) {
            if (mQuickLoginUI != null) {
                // Success needs both the x-auth-token header and body data. If either is missing,
                // the body header's code and message are reported.
                String token = headers.get("x-auth-token");
                DataLogin data = response.getData();
                if (token == null || data == null) {
                    BaseHeader baseHeader = response.getBaseHeader();
                    mQuickLoginUI.onFailure(OperatorManager.getOperatorType(),
                            String.valueOf(baseHeader.getCode()), baseHeader.getMsg(), "");
                } else {
                    mQuickLoginUI.onSuccess(token, data);
                }
            }
        }
    };
    /**
     * Kept so release can cancel the latest login request; each login call overwrites it.
     */
    private  RequestCall<ResponseLogin> quickLoginExecutor;

    private void login(String inviteCode, QuickLoginUI listener, String token) {
        AppLog.logLiveCommon(TAG, "quick login token = ***");
        mQuickLoginUI = listener;
        // Sends the CMCC SDK's locally reported operator, which may be null, not OperatorManager's
        // resolved operatorType.
        String oper = CmccLoginHelper.getOperatorType(AppManager.getInstance().getContext());
        quickLoginExecutor = ApiRequests.getInstance().loginWithThreeStrings(inviteCode , oper, token,
                quickLoginCallback);
    }

    private ResponseCallback<ResponseNoData> quickBindCallback = new ResponseCallback<ResponseNoData>() {

        @Override
        public boolean isDealErrorCode(int errorCode, String errorMsg) {
            // Claims only error code 1031.
            if (errorCode == 1031) {
                return true;
            }
            return false;
        }

        @Override
        public void completed(ResponseNoData data) {
            handleBindResponse(data);
        }

        @Override
        public void failure(Throwable error) {
            if (mQuickLoginUI != null) {
                if (error instanceof ApiException) {
                    int code = ((ApiException) error).getCode();
                    String msg = error.getMessage();
                    mQuickLoginUI.onFailure(OperatorManager.getOperatorType(), String.valueOf(code), msg, "");
                } else {
                    mQuickLoginUI.onFailure(OperatorManager.getOperatorType(), ErrorCodes.ERROR_UNKNOWN, error.getMessage(), "");
                }
            }
        }

        public void handleBindResponse(ResponseNoData response) {
            if (mQuickLoginUI != null) {
                BaseHeader baseHeader = response.getBaseHeader();
                int code = baseHeader.getCode();
                // Bind success is header code 200, and onSuccess then receives null for both token
                // and data.
                if (code == 200) {
                    mQuickLoginUI.onSuccess(null, null);
                } else {
                    mQuickLoginUI.onFailure(OperatorManager.getOperatorType(), String.valueOf(code), baseHeader.getMsg(), "");
                }
            }
        }
    };

    private RequestCall<ResponseNoData> quickBindExecutor;

    private void bindPhone(String inviteCode, QuickLoginUI iQuickLoginUI, String token) {
        AppLog.logLiveCommon(TAG, "quick bind phone token = ***");
        mQuickLoginUI = iQuickLoginUI;
        String oper = CmccLoginHelper.getOperatorType(AppManager.getInstance().getContext());
        quickBindExecutor = ApiRequests.getInstance().requestNoDataWithThreeStrings(inviteCode , oper, token,
                quickBindCallback);
    }

    /**
     * Cancels pending server calls, drops both callbacks and releases each helper. Carrier replies
     * already in flight find null callbacks and exit early. After this, getCode would dereference
     * a null callback, so the presenter must not be reused.
     */
    public void release() {
        if (quickLoginExecutor != null) {
            quickLoginExecutor.cancel();
        }

        if (quickBindExecutor != null) {
            quickBindExecutor.cancel();
        }

        mPreCodeCallback = null;

        mQuickLoginUI = null;

        if (mCMCCHelper != null) {
            mCMCCHelper.release();
            mCMCCHelper = null;
        }
        if (mCUCCHelper != null) {
            mCUCCHelper.release();
            mCUCCHelper = null;
        }
        if (mCTCCHelper != null) {
            mCTCCHelper.release();
            mCTCCHelper = null;
        }
    }
}
