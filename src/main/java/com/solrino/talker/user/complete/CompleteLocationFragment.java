/*
 * Runs a one-time location step. At the first view creation it reads a persisted flag and
 * immediately sets it, so on any later creation onStart forwards straight to the activity.
 * Otherwise it requests permission if needed, starts LocationHelper, geocodes only the first fix,
 * and receives the result through onLocationFound or onServerLocation. Errors, permission denial,
 * failure and a resolved city all end in finishLocationStep. That method dismisses the waiting
 * dialog and forwards currentLocation to CompleteUserInfoActivity.showLocationStep once per
 * instance, guarded by hasShownLocationDialog. A resolved city is also written into the current
 * login and uploaded once, guarded by hasSavedCity.
 */
package com.solrino.talker.user.complete;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrino.analytics.AnalyticsTracker;
import com.solrino.base.AppManager;
import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.bean.data.DataTalkerUser;
import com.solrino.base.log.AppLog;
import com.solrino.base.mvp.BaseMvpFragment;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.library.view.OnSingleClickListener;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.talker.R;
import com.solrino.talker.helper.LocationHelper;
import com.solrino.talker.match.qa.bean.LocationData;

import java.util.HashMap;

public class CompleteLocationFragment extends BaseMvpFragment
        implements LocationHelper.GeoCoderListener, LocationHelper.LocationCallback {

    /**
     * Pref key also read by the presenter's isLocationDialogShown; it is true once this screen has
     * been created before.
     */
    public static final String KEY_HAS_SHOWN_LOCATION_DIALOG = "hasShowCompleteInfoLocationDialog";

    private View mNextButton;
    /**
     * Request code matched in onRequestPermissionsResult.
     */
    public static final int REQUEST_CODE_LOCATION = 4097;
    /**
     * Holds the last location with a resolved city or from the server; it is passed to the
     * activity and may still be null.
     */
    private LocationData currentLocation;
    /**
     * Loaded from prefs at view creation; afterwards it also marks that this instance has already
     * forwarded to the activity.
     */
    private boolean hasShownLocationDialog;
    /**
     * Limits saving and uploading to once per instance.
     */
    private boolean hasSavedCity;
    /**
     * Reset before each request in onStart so that only the first fix after it is geocoded.
     */
    private boolean locationRequested;

    private LocationHelper locationHelper;

    /**
     * The helper singleton is kept for the fragment's lifetime and stopped in onDestroy.
     */
    public CompleteLocationFragment() {
        locationHelper = LocationHelper.getInstance();
    }

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    public static CompleteLocationFragment newInstance(String pageId) {
        Bundle args = new Bundle();
        args.putString("key_source_page", pageId);

        CompleteLocationFragment fragment = new CompleteLocationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.t_fragment_location, container, false);
        bindViews(view);
        Context context = AppManager.getInstance().getContext();
        // The flag is read before it is written, so the value kept here tells whether an earlier
        // creation already showed the screen. Setting true at once means the location flow runs
        // only on the first creation, even if the user leaves before it finishes.
        hasShownLocationDialog =
                (Boolean) PrefsHelper.getValue(context, KEY_HAS_SHOWN_LOCATION_DIALOG, false);
        PrefsHelper.putValue(context, KEY_HAS_SHOWN_LOCATION_DIALOG, true);

        trackPageShow(getSourcePageId());
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // With the flag already true, finishLocationStep only dismisses the dialog, so
        // proceedToNext must be called here to move on.
        if (hasShownLocationDialog) {
            finishLocationStep();
            proceedToNext();
            return;
        }

        // A cached city, for example when the fragment starts again after being stopped, is
        // replayed instead of locating again.
        if (currentLocation != null && !TextUtils.isEmpty(currentLocation.getCity())) {
            onLocationFound(currentLocation);
        } else {
            locationRequested = false;
            requestLocation();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        locationHelper.stop();
    }

    private void requestLocation() {
        if (LocationHelper.hasLocationPermission(getContext())) {
            showWaitingDialog();
            // A return of -1 from startLocating is handled as failure to start, and the step
            // finishes without a location.
            if (locationHelper.startLocating(this) == -1) {
                finishLocationStep();
            }
        } else {
            // Both fine and coarse location are requested; the outcome arrives in
            // onRequestPermissionsResult.
            requestPermissions(new String[] { Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION }, REQUEST_CODE_LOCATION);
        }
    }

    private void bindViews(View view) {
        mNextButton = view.findViewById(R.id.btn_next);
        // Next forwards whatever currentLocation holds without checking hasShownLocationDialog, so
        // it can forward null.
        mNextButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                proceedToNext();
            }
        });
    }

    private void proceedToNext() {
        if (getActivity() != null) {
            ((CompleteUserInfoActivity) getActivity()).showLocationStep(currentLocation);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CODE_LOCATION:
                // One granted permission is enough to start locating, for example coarse granted
                // and fine denied. The step finishes without a location only when none is granted.
                for (int result : grantResults) {
                    if (result == PackageManager.PERMISSION_GRANTED) {
                        showWaitingDialog();
                        if (locationHelper.startLocating(this) == -1) {
                            finishLocationStep();
                        }
                        return;
                    }
                }
                finishLocationStep();
                break;
        }
    }

    @Override
    public void onLocationReceived(Location location) {
        // Later fixes are dropped so that geocoding is requested only once per request cycle.
        if (locationRequested) {
            return;
        }
        locationRequested = true;
        // This fragment is also the GeoCoderListener, so the geocode result comes back to its own
        // callbacks.
        locationHelper.requestGeocode(getPageName(), location, this);
    }

    @Override
    public void onLocationError() {
        finishLocationStep();
    }

    @Override
    public void onLocationFound(final LocationData locationData) {
        // Posting to the button's view runs the handling on the UI thread, whatever thread the
        // callback arrived on.
        mNextButton.post(new Runnable() {
            @Override
            public void run() {
                if (locationData == null) {
                    finishLocationStep();
                } else if (!TextUtils.isEmpty(locationData.getCity())) {
                    currentLocation = locationData;
                    AppLog.logLiveCommon(CompleteLocationFragment.class.getSimpleName(), "current location is: " + locationData.toString());
                    finishLocationStep();
                    if (!hasSavedCity) {
                        hasSavedCity = true;
                        saveLocationToLogin(locationData);
                        locationHelper.uploadLocation(getPageName(), false, locationData);
                    }
                } else if (TextUtils.isEmpty(locationData.getCity()) && !hasSavedCity) {
                    // no city resolved: upload with the flag set
                    hasSavedCity = true;
                    // Unlike the branch above, this one neither saves to the login nor calls
                    // finishLocationStep. The waiting dialog therefore stays until another
                    // callback or the Next button moves on.
                    locationHelper.uploadLocation(getPageName(), true, locationData);
                }
            }
        });
    }

    @Override
    public void onServerLocation(LocationData locationData) {
        // The server result may arrive after the fragment is detached; returning then avoids
        // touching the login and the activity.
        if (!isAdded()) {
            return;
        }
        saveLocationToLogin(locationData);
        currentLocation = locationData;
        AppLog.logLiveCommon(CompleteLocationFragment.class.getSimpleName(),"current location is: "+ locationData.toString());
        finishLocationStep();
    }

    /**
     * Only city and geo are overwritten on the login's DataTalkerUser, which is created when
     * absent, and the login is then persisted through the login service.
     */
    private void saveLocationToLogin(LocationData locationData) {
        DataLogin dataLogin = ServiceLocator.getInstance().getAccountService().getCurrentLogin();
        DataTalkerUser user = dataLogin.getTalkerUser();
        if (user == null) {
            user = new DataTalkerUser();
        }

        user.city = locationData.getCity();
        user.geo = locationData.getGeo();
        dataLogin.setTalkerUser(user);
        ServiceLocator.getInstance().getLoginService().updateLogin(dataLogin);
    }

    @Override
    public void onLocationFailed() {
        finishLocationStep();
    }

    /**
     * Repeated callbacks end here too; the flag ensures showLocationStep is reached only once from
     * this path.
     */
    private void finishLocationStep() {
        dismissWaitingDialogIfShowing();
        if (!hasShownLocationDialog) {
            hasShownLocationDialog = true;
            proceedToNext();
        }
    }

    /**
     * The show event goes to AnalyticsTracker with uid, new-user flag and source under value "7".
     * The map is then cleared and refilled with uid alone for EventTracker.
     */
    void trackPageShow(String pageSource) {
        HashMap<String, String> map = new HashMap<>();
        DataLogin dataLogin = ServiceLocator.getInstance().getAccountService().getCurrentLogin();
        map.put("uid", String.valueOf(dataLogin.getUid()));
        map.put("is_kilanew", String.valueOf(dataLogin.getIsKilaNew()));
        map.put("source", pageSource);
        trackEvent("produce", "index_tuoke_information_location_show", "7", map);

        map.clear();
        map.put("uid", String.valueOf(dataLogin.getUid()));
        EventTracker.onEvent(getContext(),"index_tuoke_information_location_show", map);
    }

    /**
     * getUI() returns this fragment, so the page id sent is "tuoke".
     */
    void trackEvent(String type, String event, String value, HashMap<String, String> map) {
        AnalyticsTracker.getInstance().newEvent(type, event)
                                    .setValue(value)
                                    .setPageId(getUI().getCurrentPageId())
                                    .setParams(map)
                                    .commit();
    }

    protected BasePresenter<BaseView> newPresenter() {
        return new BasePresenter<BaseView>() {};
    }

    @Override
    public String getCurrentPageId() {
        return "tuoke";
    }

    @Override
    protected BaseView getUI() {
        return this;
    }
}
