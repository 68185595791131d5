/*
 * Keeps one shared instance that gets a single device position from the system location service,
 * turns coordinates into a city with Geocoder off the caller's thread, and posts a position to the
 * server. startLocating stores a LocationCallback, registers this object for updates and queues a
 * 5000 ms timeout message. Whichever runs first, onLocationChanged or onTimeout, unregisters the
 * updates and reports through that callback. requestGeocode and uploadLocation both report through
 * the one shared GeoCoderListener field, so a later call replaces the listener of an earlier one.
 * stop cancels the pending timeout and nulls both callbacks, so late results are dropped.
 */
package com.solrino.talker.helper;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

import com.solrino.base.AppManager;
import com.solrino.base.bean.data.GeoData;
import com.solrino.base.log.AppLog;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.network.download.DownloadTask;
import com.solrino.base.network.download.dispatch.DownloadDispatcher;
import com.solrino.talker.match.qa.bean.LocationData;
import com.solrino.talker.match.qa.bean.ResponseLocationData;
import com.solrino.talker.qa.TalkerQaService;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * 获取地理位置的帮助类：使用系统的 LocationManager 定位，
 * 再通过 Geocoder 反地理编码得到城市信息，并可将位置上传到服务端。
 * 使用完之后需要调用 stop 清理回调。
 */
public class LocationHelper implements LocationListener, TimeoutHandler.TimeoutListener {

    public static final int STATE_FAILED = -1;
    public static final int STATE_STARTED = 0;
    public static final int STATE_SUCCESS = 1;

    private static final String TAG = LocationHelper.class.getSimpleName();

    private static final int DEFAULT_RETRY_COUNT = 5;    // 反地理编码的默认重试次数

    /**
     * onLocationFound comes from requestGeocode, and can be null when no Location was given.
     * onServerLocation and onLocationFailed come from uploadLocation, and only when isShowToast is
     * true.
     */
    public interface GeoCoderListener {
        void onLocationFound(LocationData locationData);

        void onServerLocation(LocationData locationData);

        void onLocationFailed();
    }

    /**
     * onLocationReceived gets either a fresh fix from onLocationChanged or the last known fix
     * after the timeout. onLocationError is called from onTimeout when permission is gone, no
     * provider is enabled, or there is no last known fix.
     */
    public interface LocationCallback {
        void onLocationReceived(Location location);

        void onLocationError();
    }

    /**
     * The field is read when a fix or timeout arrives, not when updates are requested. Setting it
     * to null in the meantime drops the result.
     */
    private LocationCallback locationCallback;
    private GeoCoderListener geoCoderListener;  //获取地理坐标的回调接口

    /**
     * Assigned only in startLocationUpdates after the permission check. onTimeout and
     * onLocationChanged use it, so they rely on that method having run first.
     */
    private LocationManager locationManager;

    /**
     * With zero or a negative value, geocodeWithRetry makes no lookup and returns null, so
     * requestGeocode reports only the raw coordinates.
     */
    private int retryCount = DEFAULT_RETRY_COUNT;   //反地理编码的重试次数
    /**
     * requestGeocode queues its work here because Geocoder.getFromLocation blocks while it looks
     * up the address.
     */
    private DownloadDispatcher executor;    //反地理编码线程池

    private TimeoutHandler timeoutHandler;

    /**
     * A no-argument Handler binds to the looper of the thread that builds it, which is the thread
     * making the first getInstance call, and onTimeout runs there.
     */
    private LocationHelper() {
        executor = new DownloadDispatcher(1);
        timeoutHandler = new TimeoutHandler(this);
    }

    /**
     * The holder class is loaded on the first call, so the instance is created lazily and only
     * once, even across threads.
     */
    public static LocationHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private final static LocationHelper INSTANCE = new LocationHelper();
    }

    /**
     * 判断是否有坐标权限
     *
     * @param context 上下文
     * @return true - 有权限 false - 无权限
     */
    public static boolean hasLocationPermission(Context context) {
        int fine = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        int coarse = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Both permissions must be granted here, while startLocationUpdates and onTimeout accept
        // either one.
        return fine == PackageManager.PERMISSION_GRANTED && coarse == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 请求 地理坐标的权限
     *
     * @param activity    界面
     * @param requestCode 请求码
     */
    public static void requestLocationPermission(Activity activity, int requestCode) {
        // The user's answer comes back through the activity's onRequestPermissionsResult with the
        // same requestCode.
        ActivityCompat.requestPermissions(activity,
                new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                },
                requestCode
        );
    }

    /**
     * 打开系统设置对APP的权限
     *
     * @param context 上下文
     */
    public static void openAppSettings(Context context) {
        Intent localIntent = new Intent();
        localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS); // 设置Action为 应用的配置信息
        // The URI names this app's own package, so the settings screen shows this app's details,
        // where permissions can be granted.
        localIntent.setData(Uri.fromParts("package", context.getPackageName(), null)); // 带URL数据的包名信息
        context.startActivity(localIntent);
    }

    public void stop() {
        // Removing the message ensures that onTimeout will not fire for a request that is being
        // stopped.
        timeoutHandler.removeMessages(TimeoutHandler.MSG_TIMEOUT);
        clearGeoCoderListener();
        clearLocationCallback();
    }

    /**
     * 设置地理位置的回调事件
     *
     * @param geoCoderListener 获取地理坐标回调事件
     */
    public void setGeoCoderListener(GeoCoderListener geoCoderListener) {
        this.geoCoderListener = geoCoderListener;
    }

    public void clearGeoCoderListener() {
        this.geoCoderListener = null;
    }

    public void setLocationCallback(LocationCallback callback) {
        this.locationCallback = callback;
    }

    public void clearLocationCallback() {
        this.locationCallback = null;
    }

    /**
     * 需要获取坐标的时候，调用这个方法，回调函数在 onLocationChanged 方法中
     *
     * @param callback 地理坐标结果回调
     * @return 0 - 设置成功，-1 - 失败
     */
    public int startLocating(LocationCallback callback) {
        // This replaces any earlier callback, so only the newest caller hears about the result.
        this.locationCallback = callback;
        return startLocationUpdates();
    }

    /**
     * 没有结果时使用，回调函数必须有
     *
     * @return 0 - 位置更新需求的设置成功，-1 - 失败
     */
    @SuppressLint("MissingPermission")
    public int startLocationUpdates() {

        // Without a callback there would be nowhere to deliver the fix, so nothing is registered
        // and the timeout is not armed.
        if (locationCallback == null) {
            return -1;
        }

        // 检查权限如果有权限的话，注册监听位置改变
        // 创建LocationManager
        Context context = AppManager.getInstance().getContext();
        int fine = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        int coarse = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
        // One granted permission is enough to register for updates.
        if (fine == PackageManager.PERMISSION_GRANTED || coarse == PackageManager.PERMISSION_GRANTED) {
            // 用LocationManager来获取地理信息
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // 用GPS定位或者WiFi、基站定位
            List<String> providers = locationManager.getProviders(true);
            String provider;
            // getProviders(true) lists enabled providers only. Network is chosen over GPS when
            // both are on. For example, with Wi-Fi location off and GPS on, GPS is used.
            if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                provider = LocationManager.NETWORK_PROVIDER;
            } else if (providers.contains(LocationManager.GPS_PROVIDER)) {
                provider = LocationManager.GPS_PROVIDER;
            } else {
                //当没有可用的位置提供器时，记录日志
                AppLog.logLiveCommon(TAG, "无法使用网络定位和GPS定位");
                return -1;
            }
            // A minimum time and distance of 0 ask for fixes as soon as they come. This form of
            // the call delivers updates on the calling thread's Looper, so the caller needs one.
            locationManager.requestLocationUpdates(provider, 0, 0, this);

            // 开启一个定位超时的消息
            timeoutHandler.sendEmptyMessageDelayed(TimeoutHandler.MSG_TIMEOUT, 5000);
            return 0;
        }
        return -1;
    }

    /**
     * Runs on the handler's looper 5000 ms after the request, unless onLocationChanged removed the
     * message first. The provider is chosen again with the same network-before-GPS order, because
     * providers may have been turned on or off since the request.
     */
    @Override
    public void onTimeout() {
        // 定位超时，改用最后一次已知的位置
        @SuppressLint("MissingPermission")
        Context context = AppManager.getInstance().getContext();
        int fine = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        int coarse = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
        if (fine == PackageManager.PERMISSION_GRANTED || coarse == PackageManager.PERMISSION_GRANTED) {
            List<String> providers = locationManager.getProviders(true);
            String provider = LocationManager.NETWORK_PROVIDER;
            if (!providers.contains(LocationManager.NETWORK_PROVIDER)) {
                if (!providers.contains(LocationManager.GPS_PROVIDER)) {
                    if (locationCallback != null) {
                        locationManager.removeUpdates(this);
                        locationCallback.onLocationError();
                    }
                    // Both providers are off, so there is no last known fix to fall back on.
                    return;
                }

                provider = LocationManager.GPS_PROVIDER;
            }

            // The cached fix may be old, or null if the provider has never had one. A null fix is
            // reported as an error.
            @SuppressLint("MissingPermission") Location location = locationManager.getLastKnownLocation(provider);
            if (locationCallback != null) {
                if (location != null) {
                    locationCallback.onLocationReceived(location);
                } else {
                    locationCallback.onLocationError();
                }
            }
            // Updates are unregistered so that a fix arriving late does not produce a second
            // report after this fallback.
            locationManager.removeUpdates(this);
        } else {
            if (locationCallback != null) {
                locationManager.removeUpdates(this);
                locationCallback.onLocationError();
            }
        }
    }

    /**
     * The first fix wins. The timeout is cancelled so onTimeout cannot report a second time, and
     * updates are removed so that no further fixes arrive.
     */
    @Override
    public void onLocationChanged(Location location) {
        // 首先移除定位超时的消息
        timeoutHandler.removeMessages(TimeoutHandler.MSG_TIMEOUT);

        // 坐标改变时停止位置更新
        locationManager.removeUpdates(this);
        // 回调非空则回调
        if (locationCallback != null) {
            locationCallback.onLocationReceived(location);
        }
    }

    /**
     * 设置反地理编码的重试次数
     *
     * @param retryCount 重试次数
     */
    public void setRetryCount(int retryCount) {
        // Only later geocodeWithRetry calls read the new count. For example, setRetryCount(2)
        // allows at most two lookups per request.
        this.retryCount = retryCount;
    }

    /**
     * 经纬度反向获取 geo 信息，结果通过 GeoCoderListener 回调
     */
    public void requestGeocode(String tag, Location location, GeoCoderListener listener) {
        // This shared field is also read by uploadLocation's callbacks, so setting it here changes
        // where those results go as well.
        this.geoCoderListener = listener;

        // A null location is reported at once on the caller's thread, not from the executor.
        if (location == null) {
            if (this.geoCoderListener != null) {
                this.geoCoderListener.onLocationFound(null);
            }
            return;
        }

        // 创建一个线程任务，进行地理编码，并回调
        final Location l = location;
        // The task reads geoCoderListener when it finishes, not when it is queued. If stop or
        // another requestGeocode ran in between, the result goes to the current listener or is
        // dropped.
        executor.enqueue(new DownloadTask() {
            @Override
            protected void runTask() {
                LocationData locationData = geocodeLocation(l);
                // If geocoding fails or finds nothing, the caller still gets the raw position. For
                // example, latitude 31.2 and longitude 121.5 become a LocationData with geo set
                // and no city.
                if (locationData == null) {
                    locationData = new LocationData();
                    GeoData geoData = new GeoData();
                    geoData.setLat(l.getLatitude());
                    geoData.setLng(l.getLongitude());
                    locationData.setGeo(geoData);
                }
                if (geoCoderListener != null) {
                    geoCoderListener.onLocationFound(locationData);
                }
            }
        });
    }

    /**
     * 将获得经纬度信息转化为实际地址信息
     *
     * @param location 经纬度
     */
    @SuppressWarnings("ConstantConditions")
    public LocationData geocodeLocation(Location location) {
        if (location == null) {
            return null;
        }

        // 创建Geocoder
        Context context = AppManager.getInstance().getContext();
        // The default locale decides the language of the returned place names.
        Geocoder gc = new Geocoder(context, Locale.getDefault());
        try {
            // 根据经纬度反向求地址
            return geocodeWithRetry(gc, location);
        } catch (IOException e) {
            // An IOException from Geocoder ends all retries at once, because geocodeWithRetry
            // passes it up. It is printed, and the method returns null.
            e.printStackTrace();
            // 定位失败
        }
        return null;
    }

    /**
     * 反地理编码请求，未取到结果时最多尝试retryCount次
     *
     * @param gc 反地理编码库的实例引用
     * @param l  地理坐标
     * @return 存有geo信息的LocationData对象
     * @throws IOException 发生错误时的异常
     */
    private LocationData geocodeWithRetry(Geocoder gc, Location l) throws IOException {

        // Only an empty result leads to another try. With the default of 5, there are at most five
        // calls, each asking for a single address.
        for (int i = 0; i < retryCount; ++i) {
            List<Address> addresses = gc.getFromLocation(l.getLatitude(), l.getLongitude(), 1);
            if (addresses.size() > 0) {
                LocationData locationData = new LocationData();
                GeoData geo = new GeoData();

                Address address = addresses.get(0);
                // The stored coordinates come from the matched Address, not from the input fix, so
                // they can differ from the position that was measured.
                geo.setLat(address.getLatitude());
                geo.setLng(address.getLongitude());

                // getLocality can be null, so the city may be unset even on success.
                locationData.setCity(address.getLocality());
                locationData.setGeo(geo);

                return locationData;
            }
        }

        return null;
    }

    /**
     * 调用接口上传位置信息
     *
     * @param isNew         是否是新用户
     * @param isShowToast   是否显示提示
     * @param uploadLocData 待上传的位置信息
     */
    public void uploadLocation(String isNew, boolean isShowToast, LocationData uploadLocData) {
        // The server's answer reaches the listener only when isShowToast is true. A success needs
        // both isSuccess and non-null data, and anything else counts as a failure.
        TalkerQaService.getInstance().updateTalkerLocation(isNew, uploadLocData, new ResponseCallback<ResponseLocationData>() {
            @Override
            public void completed(ResponseLocationData entityResp) {
                // When no listener is set, the response is only logged, even if isShowToast is
                // true.
                if (geoCoderListener == null) {
                    AppLog.logLiveCommon(TAG, "getLocationFromServer success, mGeoCoderListener is null");
                    return;
                }

                if (entityResp.isSuccess() && entityResp.getData() != null) {
                    if (isShowToast) {
                        geoCoderListener.onServerLocation(entityResp.getData());
                    }
                } else {
                    if (isShowToast) {
                        geoCoderListener.onLocationFailed();
                    }
                }
            }

            @Override
            public void failure(Throwable error) {
                if (geoCoderListener == null) {
                    AppLog.logLiveCommon(TAG, "getLocationFromServer failed, mGeoCoderListener is null");
                    return;
                }
                if (isShowToast) {
                    geoCoderListener.onLocationFailed();
                }
                // The error message is logged only after the listener check passes. When no
                // listener is set, the earlier log line is written instead.
                AppLog.logLiveCommon(TAG, error.getMessage());
            }
        });
    }

    /**
     * Provider status events are ignored. The provider is chosen only in startLocationUpdates and
     * onTimeout.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }
}
