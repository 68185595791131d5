/*
 * Reads the accelerometer and switches an activity between portrait, landscape and reverse
 * landscape as the device turns. The constructor registers OrientationListener at once.
 * startSensor binds the activity, registers again and forces portrait; stopSensor unregisters and
 * restores portrait; release drops every reference. Each sensor event is converted into an angle
 * from 0 to 359. When it differs from the last applied angle by more than rotationThreshold,
 * rotateScreen picks an orientation and sends an analytics event for landscape turns. Events are
 * ignored while system auto-rotate is off or the activity reports busy media or a paused state.
 */
package com.solrino.video.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.provider.Settings;

import com.solrino.analytics.AnalyticsTracker;
import com.solrino.base.log.AppLog;
import com.solrino.video.BlackFeedActivityForSingle;

public class ScreenOrientationHelper {

    private static final String TAG = "ScreenSwitchUtils";
    private Activity activity; // 上下文
    /**
     * 屏幕方向改变监听器
     */
    private OrientationListener listener;
    /**
     * 系统是否开启自动旋转
     */
    private int accelerometerRotation;
    /**
     * 旋转的角度阀值，当角度变化超过该值时触发屏幕旋转
     */
    private int rotationThreshold = 50;
    private SensorManager sensorManager;
    private Sensor sensor;

    /**
     * The listener is registered before any activity is set. Until startSensor supplies one,
     * onSensorChanged returns at its first check.
     */
    public ScreenOrientationHelper(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context .SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        listener = new OrientationListener();
        sensorManager.registerListener(listener, sensor, SensorManager .SENSOR_DELAY_UI);
    }

    public void startSensor(Activity activity) {
        this.activity = activity;
        // Nothing happens if no accelerometer was found or release has already cleared the fields.
        if (sensorManager != null && listener != null && sensor != null && this.activity != null) {
            sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI);
            this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            AppLog.logLiveCommon(TAG, "sensorStatus : startSensor");
        }
    }

    public void stopSensor() {
        if (sensorManager != null && listener != null && this.activity != null) {
            sensorManager.unregisterListener(listener);
            this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            AppLog.logLiveCommon(TAG, "sensorStatus : stopSensor");
        }
    }

    /**
     * After this call, startSensor and stopSensor do nothing, because their null checks fail.
     */
    public void release() {
        if (activity != null) {
            activity = null;
        }
        if (listener != null) {
            listener = null;
        }
        if (sensorManager != null) {
            sensorManager = null;
        }
        if (sensor != null) {
            sensor = null;
        }
    }

    /**
     * 旋转屏幕
     */
    private void rotateScreen(int rotate) {

        // The comparisons are strict, so an angle of exactly 45, 135, 225, 315 or 0 matches no
        // branch and leaves the orientation unchanged. The same holds for ORIENTATION_UNKNOWN
        // (-1).
        if (rotate > 45 && rotate < 135) {
            // 反向横屏
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            reportFullscreenOverturn();
        } else if (rotate > 135 && rotate < 225) {
            // 倒置时保持竖屏
            activity.setRequestedOrientation(ActivityInfo
                    .SCREEN_ORIENTATION_PORTRAIT);
        } else if (rotate > 225 && rotate < 315) {
            // 正向横屏
            activity.setRequestedOrientation(ActivityInfo
                    .SCREEN_ORIENTATION_LANDSCAPE);
            reportFullscreenOverturn();
        } else if ((rotate > 315 && rotate < 360) || (rotate > 0 && rotate < 45)) {
            // 正向竖屏
            activity.setRequestedOrientation(ActivityInfo
                    .SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private void reportFullscreenOverturn() {
        AnalyticsTracker.getInstance().newEvent("consume", "horizontal_fullscreen_overturn_autom").setPage("video_fullscreen").send();
    }

    /**
     * 屏幕方向的改变会引起加速度变化，根据重力加速度的相关理论，重力加速度在左右方向，前后方向，上下方向均可能有值，
     * 而且这三个方向值的平方和为个定值，
     * 利用此特征判断屏幕旋转的方向
     */
    public class OrientationListener implements SensorEventListener {
        /**
         * 方向不确定
         */
        public final static int ORIENTATION_UNKNOWN = -1;
        private int lastAngle = 0;

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (activity == null) {
                return;
            }
            try {
                // The setting is read again on every event, so switching auto-rotate off takes
                // effect immediately. If the lookup fails, the previous value is kept; the field
                // starts at 0, which means events are ignored.
                accelerometerRotation = Settings.System.getInt(activity
                                .getContentResolver(),
                        Settings.System.ACCELEROMETER_ROTATION);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }

            if (accelerometerRotation == 0) {
                return;
            }
            // The bound activity must be a BlackFeedActivityForSingle; any other activity makes
            // these casts throw ClassCastException.
            if (((BlackFeedActivityForSingle) activity).isMediaBusy()) {
                return;
            }
            if (((BlackFeedActivityForSingle) activity).isPaused()) {
                return;
            }
            float values[] = event.values;
            // y轴偏移方向与手机方向方向相反
            float y = -values[1];
            float x = -values[0];
            float z = -values[2];
            // The sum of squares of the two in-screen gravity components, x and y.
            float magnitude = x * x + y * y;

            int rotation = ORIENTATION_UNKNOWN;
            // An angle is computed only when in-screen gravity is at least half of z, because
            // magnitude*4 >= z*z means sqrt(x²+y²) >= |z|/2. A device lying nearly flat leaves
            // rotation at ORIENTATION_UNKNOWN.
            if (magnitude * 4 >= z * z) {
                float oneEightyOverPi = 57.29577957855f;
                float angle = (float) Math.atan2(-y, x) * oneEightyOverPi;
                // Held upright in portrait, values[1] is about 9.8, so y = -9.8 and x = 0. That
                // gives atan2(9.8, 0) = 90°, and rotation = 90 - 90 = 0. Turned so values[0] is
                // about 9.8, x = -9.8 and y = 0, so the angle is 180°, rotation is -90, and it is
                // wrapped to 270.
                rotation = 90 - Math.round(angle);
                while (rotation >= 360) {
                    rotation -= 360;
                }
                while (rotation < 0) {
                    rotation += 360;
                }
            }
            // Small wobbles are ignored: a change from 0 to 270 triggers a rotation, while a
            // change from 0 to -1 does not.
            if (Math.abs(lastAngle - rotation) > rotationThreshold) {
                lastAngle = rotation;
                rotateScreen(lastAngle);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    }
}
