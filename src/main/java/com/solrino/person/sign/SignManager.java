/*
 * Runs the daily check-in as a chain of two requests through one shared instance. startSign first
 * asks for today's check-in state. If the user has already checked in, it shows a toast unless
 * quiet and reports success. Otherwise it sends checkIn for the signed-in uid and reports success
 * when that completes. Each callback first checks, through isGone, that the activity is still
 * alive, and stays silent if it is not. The page name set through setPageName is shared state sent
 * with both requests.
 */
package com.solrino.person.sign;

import android.app.Activity;
import android.text.TextUtils;

import com.solrino.base.BaseActivity;
import com.solrino.base.bean.data.DataSignEverydayInfo;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponseSignEverydayInfo;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.ToastUtils;
import com.solrino.person.R;
import com.solrino.person.network.PersonApiClient;

/**
 * Daily check-in from the profile page: reads today's check-in state and checks in when the user
 * has not yet done so today; the listener hears the outcome.
 */
public class SignManager {

    /**
     * volatile together with the second null check inside the lock makes sure only one instance is
     * created and that other threads see it fully built.
     */
    private static volatile SignManager instance;

    /**
     * Shared by every caller of the singleton: a request sends whatever value was set last.
     */
    private String pageName = "";

    public static SignManager getInstance() {
        if (instance == null) {
            synchronized (SignManager.class) {
                if (instance == null) {
                    instance = new SignManager();
                }
            }
        }
        return instance;
    }

    private SignManager() {
    }

    /**
     * The page the requests are sent for.
     */
    public void setPageName(String pageName) {
        // null is turned into an empty string, so the field is never null.
        this.pageName = pageName == null ? "" : pageName;
    }

    /**
     * @param quiet  no toast about the outcome
     * @param source where the check-in started (passed to the listener)
     */
    public void startSign(final Activity activity, final BaseActivity host, final boolean quiet, final int source,
                          final SignListener listener) {
        PersonApiClient.getInstance().getSignInfo(pageName, new ResponseCallback<ResponseSignEverydayInfo>() {
            @Override
            public void completed(ResponseSignEverydayInfo response) {
                // A null response ends here without any listener call, so neither onSigned nor
                // onSignFailed is heard.
                if (isGone(activity, host) || response == null) {
                    return;
                }
                final DataSignEverydayInfo info = response.getData();
                // When info is null, the code does not treat the user as checked in and goes on to
                // the checkIn request.
                if (info != null && info.isAlreadyCheckIn()) {
                    if (!quiet) {
                        ToastUtils.show(activity.getString(R.string.person_sign_already));
                    }
                    if (listener != null) {
                        listener.onSigned(info, source);
                    }
                    return;
                }
                // The uid is read only at this point, after the state request, from the account
                // service.
                long uid = ServiceLocator.getInstance().getAccountService().getUid();
                PersonApiClient.getInstance().checkIn(uid, pageName, new ResponseCallback<ResponseNoData>() {
                    @Override
                    public void completed(ResponseNoData result) {
                        if (isGone(activity, host)) {
                            return;
                        }
                        if (!quiet) {
                            // A check-in text from the state response takes priority. When it is
                            // empty or info is null, the generic success string is shown.
                            String content = info == null ? null : info.getCheckInContent();
                            ToastUtils.show(TextUtils.isEmpty(content)
                                    ? activity.getString(R.string.person_sign_success) : content);
                        }
                        if (listener != null) {
                            // info comes from the state request made before the check-in, so it
                            // shows the state as it was before this check-in.
                            listener.onSigned(info, source);
                        }
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        // On failure nothing is toasted, whatever quiet is. The listener is
                        // skipped if the page has gone.
                        if (listener != null && !isGone(activity, host)) {
                            listener.onSignFailed(source);
                        }
                    }
                });
            }

            @Override
            public void failure(Throwable throwable) {
                if (listener != null && !isGone(activity, host)) {
                    listener.onSignFailed(source);
                }
            }
        });
    }

    private boolean isGone(Activity activity, BaseActivity host) {
        // host may be null, and then only the activity itself is checked.
        return activity == null || activity.isFinishing() || (host != null && host.isDestoryed());
    }

    public interface SignListener {

        /**
         * The user is checked in for today (now or earlier); info is today's state, may be null.
         */
        void onSigned(DataSignEverydayInfo info, int source);

        void onSignFailed(int source);
    }
}
