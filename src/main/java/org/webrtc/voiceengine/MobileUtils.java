/*
 * Builds device description and identity strings. Model and brand come URL-encoded in UTF-8, with
 * or without spaces removed. Device identity falls through a chain: IMEI, then IMSI, then the MAC
 * address, then ANDROID_ID, then the build serial, each used only when the previous one is empty.
 */
package org.webrtc.voiceengine;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.solrino.library.utils.network.NetworkUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class MobileUtils {

	/**
	 * URL encoding turns spaces into plus signs, so a model "Pixel 7" gives "Pixel+7"; the NoSpace
	 * variant gives "Pixel7".
	 */
	public static String getModelUTF8() {
		String model;
		try {
			model = Build.MODEL;
			model = URLEncoder.encode(model, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}

		return model;

	}

	public static String getModelUTF8NoSpace() {
		String model = "";
		try {
			model = Build.MODEL;
			// If encoding fails the spaceless model is returned unencoded, unlike getModelUTF8,
			// which returns an empty string.
			model = model.replaceAll(" ", "");
			model = URLEncoder.encode(model, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}

		return model;

	}
	public static String getBrandUTF8() {
		String brand;
		try {
			brand = Build.BRAND;
			brand = URLEncoder.encode(brand, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}

		return brand;

	}
	public static String getBrandUTF8NoSpace() {
		String brand = "";
		try {
			brand = Build.BRAND;
			brand = brand.replaceAll(" ", "");
			brand = URLEncoder.encode(brand, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}

		return brand;

	}
	public static String getBrandNoSpace() {
		String brand = "";		
		brand = Build.BRAND;
		brand = brand.replaceAll(" ", "");
		return brand;
	}
	/*
	 * 获取 IMSI号
	 * 
	 * IMSI：International Mobile Subscriber Identification Number
	 * 国际移动用户识别码
	 */
	/**
	 * 
	 * @param instance
	 *            上下文
	 * @return String 唯一的用户ID
	 */
	public static String getIMSI(Context instance) {		
		// Any error from the telephony service, such as a missing permission, gives an empty
		// string instead of throwing.
		try {
			TelephonyManager telephonyManager = getTelpephonyService(instance);
			String imsi = telephonyManager.getSubscriberId();
			if (TextUtils.isEmpty(imsi)) {
				return "";
			} else {
				return imsi;
			}
		} catch (Exception e) {
			return "";
		}
	}

	public static String getIMEI(final Context instance) {		
		String imei = "";
		try {
				final TelephonyManager telephonyManager = getTelpephonyService(instance);
				imei = telephonyManager.getDeviceId();
		} catch (Exception e) {
		}
		// An empty device ID falls back to the subscriber ID, and the result is never null.
		if (TextUtils.isEmpty(imei)) {
			imei = getIMSI(instance);
		}
		return TextUtils.isEmpty(imei) ? "" : imei;
	}
	
	public static String getIMEIOrMacAddr(final Context instance) {
		String imei = getIMEI(instance);
		if(!TextUtils.isEmpty(imei)) {
			return imei;
		}
		return NetworkUtil.getMacAddress(instance);
	}

	private static String getAndroidId(Context ctx) {
		String androidId = "";
		try {
			androidId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
		}
		return androidId;
	}

	/**
	 * Each step runs only when the one before returned an empty value; the build serial is the
	 * last resort.
	 */
	public static String getUniqueDeviceId(Context applicationContext) {
		String uid =  getIMEIOrMacAddr(applicationContext);
		if(TextUtils.isEmpty(uid)) {
			uid=getAndroidId(applicationContext);
		}
		if(TextUtils.isEmpty(uid)) {
			uid=Build.SERIAL;
		}
		return uid;
	}
	
	/**
	 * Casts the TELEPHONY_SERVICE result; the callers catch any exception from using it.
	 */
	private static TelephonyManager getTelpephonyService(Context instance) {
		TelephonyManager telephonyManager = (TelephonyManager) instance
				.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager;
	}

}
