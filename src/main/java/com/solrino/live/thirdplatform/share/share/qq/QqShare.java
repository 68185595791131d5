/*
 * Builds parameter Bundles for QQ and Qzone shares and hands each to one lazily created Tencent
 * instance kept in a static field. Every share method casts its Context to Activity before the SDK
 * call, so callers must pass an Activity, and the given listener receives the SDK's result.
 * isQqInstalled works apart from that instance by scanning the installed package list.
 */
package com.solrino.live.thirdplatform.share.share.qq;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;

/**
 * 封装QQ分享流程
 * 
 * @Description: QQ分享
 */
public class QqShare {
	private static Tencent tencent;

	/**
	 * The instance is created on the first call only; later calls return it unchanged, so the
	 * appId and context of that first call stay in effect for all shares.
	 */
	private static Tencent getTencent(Context context, String appId) {
		if (tencent == null) {
			tencent = Tencent.createInstance(appId, context);
		}
		return tencent;
	}

	/**
	 * 分享到QQ
	 */
	public static void shareToQq(Context context, String appId, String title, String summary,
			String targetUrl, String imageUrl, String appName, IUiListener listener) {
		Bundle bundle = new Bundle();
		bundle.putInt("req_type", 1);
		bundle.putString("title", title);
		bundle.putString("summary", summary);
		bundle.putString("targetUrl", targetUrl);
		bundle.putString("imageUrl", imageUrl);
		bundle.putString("appName", appName);
		getTencent(context, appId).shareToQQ((Activity) context, bundle, listener);
	}

	/**
	 * 分享图片到QQ
	 */
	public static void shareImageToQq(Context context, String appId, String imageLocalUrl,
			IUiListener listener) {
		Bundle bundle = new Bundle();
		bundle.putInt("req_type", 5);
		bundle.putString("imageLocalUrl", imageLocalUrl);
		getTencent(context, appId).shareToQQ((Activity) context, bundle, listener);
	}

	/**
	 * 正常图文分享
	 */
	public static void shareToQzone(Context context, String appId, String title, String summary,
			String targetUrl, String imageUrl, IUiListener listener) {
		// 分享参数
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", title);
		params.putString("summary", summary);
		params.putString("targetUrl", targetUrl);
		// Qzone reads its image as a string list, so the single URL is wrapped in a one-element
		// list under the imageUrl key.
		ArrayList<String> urlList = new ArrayList<>();
		urlList.add(imageUrl);
		params.putStringArrayList("imageUrl", urlList);

		getTencent(context, appId).shareToQzone((Activity) context, params, listener);
	}

	/**
	 * 判断QQ是否安装
	 */
	public static boolean isQqInstalled(Context context) {
		// Flag 0 asks for no extra package details; a null list counts as not installed, and a
		// match on either QQ package name, ignoring case, returns true at once.
		List<PackageInfo> pack = context.getPackageManager().getInstalledPackages(0);
		if (pack != null) {
			for (int i = 0; i < pack.size(); i++) {
				String packName = pack.get(i).packageName;
				if (packName.equalsIgnoreCase("com.tencent.qqlite")
						|| packName.equalsIgnoreCase("com.tencent.mobileqq")) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 分享到QQ空间
	 */
	public static void publishImageToQzone(Context context, String appId, String imageLocalUrl,
			IUiListener listener) {
		Bundle bundle = new Bundle();
		bundle.putInt("req_type", 3);
		ArrayList<String> imageUrls = new ArrayList<String>();
		imageUrls.add(imageLocalUrl);
		bundle.putStringArrayList("imageUrl", imageUrls);
		bundle.putStringArrayList("imageUrl", imageUrls);
		getTencent(context, appId).publishToQzone((Activity) context, bundle, listener);
	}
}
