/*
 * Posts a Weibo for a room through the server, using a given Weibo access token, and reports the
 * outcome through Callback2. The singleton keeps the room id, page and callback of the latest
 * sendWeibo call in shared fields, so a new call replaces them. If the server answers 5216 on the
 * first attempt and the context is an Activity, it registers on the event bus and starts Weibo
 * authorization. onOauthResult then unregisters and resends once with the new token as the second
 * attempt.
 */
package com.solrino.live.comment;

import android.app.Activity;
import android.content.Context;

import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.event.EventBusHelper;
import com.solrino.base.network.ApiException;
import com.solrino.base.network.ApiService;
import com.solrino.base.network.RequestCall;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.network.api.ApiClient;
import com.solrino.live.thirdplatform.share.bean.ShareAuthParams;
import com.solrino.live.thirdplatform.share.event.BusEvent;
import com.solrino.live.thirdplatform.share.sso.SsoAppChecker;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * 开播时自动发微博: 用保存的微博授权请求服务端发送; 授权失效 (5216) 时重新授权后再发一次.
 */
public class AutoSendWeiboManager {

    /**
     * 服务端返回的微博授权失效
     */
    private static final int CODE_WEIBO_AUTH_EXPIRED = 5216;

    private static AutoSendWeiboManager instance;

    private long roomId;
    private String requestPage;
    private Callback2 callback;

    public interface Callback2 {
        void onSuccess();

        void onErrorCode(int errorCode, boolean firstAttempt);

        void onError(int errorCode);

        void onException(Throwable throwable);
    }

    public static synchronized AutoSendWeiboManager getInstance() {
        if (instance == null) {
            instance = new AutoSendWeiboManager();
        }
        return instance;
    }

    /**
     * weiboUid is not passed on; only the room id, the token and the page reach the request.
     */
    public void sendWeibo(Context context, long roomId, String weiboUid, String accessToken, String requestPage, Callback2 callback) {
        this.roomId = roomId;
        this.requestPage = requestPage;
        this.callback = callback;
        send(context, accessToken, true);
    }

    private void send(final Context context, String accessToken, final boolean firstAttempt) {
        ApiService service = ApiClient.createService(ApiService.class);
        // If no service can be created the call ends with no callback at all.
        if (service == null) {
            return;
        }
        // Captured at send time, so a later sendWeibo that replaces the callback field does not
        // redirect this response.
        final Callback2 cb = callback;
        Call<ResponseNoData> call = service.sendWeibo(roomId, accessToken, null, requestPage);
        new RequestCall<>(call, new ResponseCallback<ResponseNoData>() {
            @Override
            public void completed(ResponseNoData responseNoData) {
                if (cb != null) {
                    cb.onSuccess();
                }
            }

            @Override
            public void failure(Throwable throwable) {
                if (cb == null) {
                    return;
                }
                if (throwable instanceof ApiException) {
                    int code = ((ApiException) throwable).getCode();
                    // Reported before the retry decision, so for 5216 the caller sees the code
                    // with firstAttempt true and may still get a later result from the retry.
                    cb.onErrorCode(code, firstAttempt);
                    if (code == CODE_WEIBO_AUTH_EXPIRED && firstAttempt && context instanceof Activity) {
                        // 重新授权, 结果在 onOauthResult 里继续
                        EventBusHelper.register(AutoSendWeiboManager.this);
                        SsoAppChecker.authorizeWeibo((Activity) context, new ShareAuthParams());
                    }
                } else {
                    cb.onException(throwable);
                }
            }
        }).enqueue();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOauthResult(BusEvent event) {
        // Results for other platforms are ignored and the manager stays registered, still waiting
        // for the Weibo result.
        if (event.getPlatform() != BusEvent.PLATFORM_WEIBO) {
            return;
        }
        // Unregistering first means one authorization result causes at most one resend.
        EventBusHelper.unregister(this);
        if (event.getType() == BusEvent.TYPE_GET_TOKEN && event.getAuthToken() != null) {
            // The retry passes a null context and firstAttempt false, so another 5216 only reaches
            // onErrorCode and starts no new authorization.
            send(null, event.getAuthToken().getToken(), false);
        } else if (callback != null) {
            // The value passed is the event type, not a server error code.
            callback.onError(event.getType());
        }
    }
}
