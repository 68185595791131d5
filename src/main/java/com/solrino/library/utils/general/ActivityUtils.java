/*
 * Toggles an activity window's full-screen state and asks the activity manager which task is on
 * top, comparing its package or activity class name with the caller's. It also launches
 * activities, catching and logging any launch failure and reporting success as a boolean.
 * enterFullScreen and exitFullScreen simply delegate to the enable and disable methods.
 */
package com.solrino.library.utils.general;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.WindowManager;

public class ActivityUtils {

	private static final String TAG = "ActivityUtils";

	public static void enableFullScreen(Activity activity) {
		// Does nothing for a null or finishing activity, so no window changes are made while it is
		// being torn down.
		if (activity != null && !activity.isFinishing()) {
			WindowManager.LayoutParams attr = activity.getWindow().getAttributes();
			// OR-ing into the current flags keeps every other window flag; setAttributes must
			// follow for the change to take effect.
			attr.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			activity.getWindow().setAttributes(attr);
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
	}

	public static void disableFullScreen(Activity activity) {
		if (activity != null && !activity.isFinishing()) {
			WindowManager.LayoutParams attr = activity.getWindow().getAttributes();
			// Masking with the complement clears only FLAG_FULLSCREEN and leaves the other flags
			// as they were.
			attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			activity.getWindow().setAttributes(attr);
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
	}

	public static boolean isAppOnTop(Context context) {
		String packageName = context.getApplicationContext().getPackageName();
		return isTopPackage(context, packageName);
	}

	public static boolean isTopPackage(Context context, String packageName) {
		android.app.ActivityManager am = (android.app.ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Asks for at most one running task and reads its top activity; get(0) requires the
		// returned list to hold at least one task.
		android.content.ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
		return packageName.equals(cn.getPackageName());
	}

	public static boolean isTopActivity(Activity activity) {
		String cmpName = getTopActivityClassName(activity);
		// Compares fully qualified class names, so a same-named activity in another package does
		// not match.
		return activity.getClass().getName().equals(cmpName);
	}

	public static boolean isTopActivity(Context context, Class<?> activityCls) {
		String cmpName = getTopActivityClassName(context);
		return activityCls.getName().equals(cmpName);
	}

	public static String getTopActivityClassName(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.RunningTaskInfo runningTaskInfo = am.getRunningTasks(1).get(0);
		String cmpName = runningTaskInfo.topActivity.getClassName();
		return cmpName;
	}

	public static boolean startActivitySafely(Context context, Intent intent) {
		if ((context == null) || (intent == null)) {
			return false;
		}

		// Becomes true only if startActivity returns without throwing; ActivityNotFoundException
		// is caught first so a missing target is logged apart from other failures.
		boolean started = false;
		try {
			context.startActivity(intent);
			started = true;
		} catch (ActivityNotFoundException ex) {
			Log.e(TAG, "start() don't find activity", ex);
		} catch (Exception ex) {
			Log.e(TAG, "start() exception!!!", ex);
		}

		return started;
	}

	public static void enterFullScreen(Activity activity) {
		enableFullScreen(activity);
	}

	public static void exitFullScreen(Activity activity) {
		disableFullScreen(activity);
	}
}
