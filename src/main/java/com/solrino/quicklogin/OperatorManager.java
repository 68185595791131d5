/*
 * Asks the app server which carrier login to use and records the answer in a static operatorType.
 * getOperatorInfo collects the SIM serial, subscriber ID and the CMCC SDK's reported operator, and
 * posts them with an invite code. The response callback maps the returned fetch name onto
 * QLPresenter's CMCC, CUCC or CTCC constant, then notifies the single registered listener.
 * QLPresenter reads the result through getOperatorType, so a lookup must complete before getCode
 * or the token step can pick a carrier.
 */
package com.solrino.quicklogin;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import androidx.core.app.ActivityCompat;

import com.solrino.base.AppManager;
import com.solrino.base.bean.BaseHeader;
import com.solrino.base.bean.data.DataQuickLoginGetInstruction;
import com.solrino.base.bean.response.ResponseQLGetInstruction;
import com.solrino.base.log.AppLog;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.ResourceUtils;

public class OperatorManager {

    private static final String TAG = "QL_QLGetInstruction";

    private static OperatorManager instance = null;
    /**
     * -1 means not yet resolved. QLPresenter.getCode returns silently on it, while getToken
     * reports it as unknown. The field is static and release does not reset it, so the last
     * resolved value stays in effect.
     */
    private static int operatorType = -1;

    /**
     * Only one listener is held; setListener replaces the previous one.
     */
    private OperatorListener listener;

    private OperatorManager() {
    }

    /**
     * 双重检验锁实现单例
     */
    public static OperatorManager getInstance() {
        if (instance == null) {
            synchronized (OperatorManager.class) {
                if (instance == null) {
                    instance = new OperatorManager();
                }
            }
        }
        return instance;
    }

    /**
     * Shared by every getOperatorInfo call. Results go to whichever listener is set when the
     * response arrives.
     */
    private ResponseCallback<ResponseQLGetInstruction> callback = new ResponseCallback<ResponseQLGetInstruction>() {
        @Override
        public void completed(ResponseQLGetInstruction data) {
            handleInstruction(data);
        }

        @Override
        public void failure(Throwable error) {
            reportError(error.getMessage());
        }

        public void handleInstruction(ResponseQLGetInstruction response) {
            DataQuickLoginGetInstruction data = response.getData();
            // Requires both the success flag and non-null data. Otherwise the base header's code
            // and message are reported as an error.
            if (response.isSuccess()
                    && data != null) {

                String fetchName = data.getFetchName();
                if (CmccLoginHelper.FETCH_NAME.equals(fetchName)) {
                    operatorType = QLPresenter.CMCC;
                    if (listener != null){
                        listener.onOperatorType(operatorType);
                    }
                } else if (CuccLoginHelper.FETCH_NAME.equals(fetchName)) {
                    operatorType = QLPresenter.CUCC;
                    if (listener != null){
                        listener.onOperatorType(operatorType);
                    }
                } else if (CtccLoginHelper.FETCH_NAME.equals(fetchName)) {
                    operatorType = QLPresenter.CTCC;
                    // Only the CTCC branch initialises an SDK here, so a later CtccLoginHelper
                    // finds CtAuth already initialised.
                    CtccLoginHelper.init(AppManager.getInstance().getContext());
                    if (listener != null){
                        listener.onOperatorType(operatorType);
                    }
                } else {
                    // An unrecognised fetch name leaves operatorType unchanged, so an earlier
                    // result stays in effect.
                    reportError("Illegal fetchName");
                }

            } else {
                BaseHeader baseHeader = response.getBaseHeader();
                reportError(ResourceUtils.format("data is null code = %d msg = %s",
                        new Object[]{baseHeader.getCode(), baseHeader.getMsg()}));
            }
        }

        // Returns true for every code, unlike QLPresenter's bind callback, which claims only 1031.
        @Override
        public boolean isDealErrorCode(int errorCode, String errorMsg) {
            return true;
        }
    };

    /**
     * 获取运营商类型
     */
    public void getOperatorInfo(String inviteCode) {

        Context context = AppManager.getInstance().getContext();

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without READ_PHONE_STATE, nothing is sent and the listener receives an error instead.
        if (tm != null && ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            String iccic = tm.getSimSerialNumber();//获取SIM卡的序列号
            String imsi = tm.getSubscriberId();//获取手机完整的国际识别码
            // This SDK value is only sent to the server. The fetch name in the reply, not this
            // value, decides operatorType.
            String operatorType = CmccLoginHelper.getOperatorType(AppManager.getInstance().getContext());

            ApiRequests.getInstance().requestQLInstruction(inviteCode,
                    iccic, imsi, operatorType, callback);

            AppLog.logLiveCommon(TAG, ResourceUtils.format("getOperatorInfo: "
                    + " iccic = %s , imsi = %s , operatorType = %s ", new Object[]{iccic, imsi, operatorType}));
        } else {
            reportError("Phone State Permission not granted");
        }


    }

    public static int getOperatorType() {
        return operatorType;
    }

    /**
     * Errors go to the listener when one is set, and are logged either way.
     */
    private void reportError(String err) {
        if (this.listener != null) {
            listener.onError(err);
        }
        AppLog.logLiveCommon(TAG, err);
    }

    public void setListener(OperatorListener listener) {
        this.listener = listener;
    }

    /**
     * Only detaches the listener; the singleton and operatorType survive.
     */
    public void release() {
        listener = null;
    }

    public interface OperatorListener {
        void onOperatorType(int operator);

        void onError(String error);
    }
}
