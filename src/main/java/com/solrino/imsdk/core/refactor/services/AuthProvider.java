/*
 * Holds one user's session data (uid, access token, device id, app key and secret, client tags)
 * and exposes it through IAuthProvider. The inner constants object reads mFrom, mWm and vp from
 * the outer fields at call time, so later setter calls show through it. getAuthorization builds a
 * signed header from the uid, the current time and the app secret. getRequestId mints a fresh UUID
 * on each call.
 */
package com.solrino.imsdk.core.refactor.services;

import android.content.Context;
import android.util.Log;

import com.solrino.imsdk.core.util.HMACSHA1;
import com.solrino.imsdk.core.util.Util;

import java.net.URLEncoder;
import java.util.UUID;

public class AuthProvider implements IAuthProvider {
	private static String TAG = "AuthProvider";
	public static final String WBLIVESDK_VERSION = "2.0";

	private long mUid;
	private String mAccessToken;
	private String mAccessTokenType;
	private String mGdid;
	private Context mContext;
	private String mAppKey;
	private String mAppSecret;
	private String mAuthorization;
	private String mRequestId;
	private String mFrom;
	private String mWm;
	private int vp = 0x10;
	private int mLang; // 客户端的语言:0,简体中文;1,繁体中文;2,英文

	/**
	 * Apart from the fixed values, userAgent is the only value stored here. A set is ignored once
	 * it holds a value, so the first non-null agent passed to setUserAgent sticks.
	 */
	private final InnerConstants sConstants = new InnerConstants() {
		private String userAgent;
		@Override
		public String getUserAgent() {
			return userAgent;
		}
		@Override
		public String getFrom() {
			return mFrom;
		}
		@Override
		public String getWM() {
			return mWm;
		}
		@Override
		public int getVP() {
			return vp;
		}
		@Override
		protected void setUserAgent(String userAgent) {
			if (this.userAgent == null) {
				this.userAgent = userAgent;
			}
		}
		@Override
		public int getPlatform() {
			return 5;
		}
		@Override
		public String getSdkVersion() {
			return WBLIVESDK_VERSION;
		}
	};

	public AuthProvider(Context context, long uid, String ssid) {
		this.mUid = uid;
		this.mAccessToken = ssid;
		this.mContext = context;
	}

	/**
	 * Leaves the access token null until setAccessToken is called.
	 */
	public AuthProvider(Context context, long uid) {
		this.mUid = uid;
		this.mContext = context;
	}

	/**
	 * Reads the device id through Util.getDeviceSerial. Until this or setGdid runs, getGdid
	 * returns null.
	 */
	public void initGdid() {
		mGdid = getShortDeviceID();
		Log.i("DST", "gid:" + mGdid);
	}

	public String getShortDeviceID() {
		return Util.getDeviceSerial(this.mContext);
	}

	@Override
	public long getUid() {
		return mUid;
	}

	public void setUid(long uid) {
		this.mUid = uid;
	}

	@Override
	public synchronized String getGdid() {
		return mGdid;
	}

	public void setGdid(String gdid) {
		this.mGdid = gdid;
	}

	@Override
	public String getAccessToken() {
		return mAccessToken;
	}

	public void setAccessToken(String accessToken) {
		this.mAccessToken = accessToken;
	}

	@Override
	public Context context() {
		return mContext;
	}

	@Override
	public int getLanguage(){
		return mLang;
	}

	/**
	 * Null and unknown codes give 0, and so does zh_CN. zh_HK and zh_TW give 1, ignoring case. Any
	 * code starting with "en" gives 2, but that prefix test is case-sensitive: "en_US" gives 2
	 * while "EN_US" gives 0.
	 */
	public void setLanguage(String lang){
		if(null == lang){
			mLang = 0;
		}
		else if(lang.equalsIgnoreCase("zh_CN")){
			mLang = 0;
		}
		else if(lang.equalsIgnoreCase("zh_HK")){
			mLang = 1;
		}
		else if(lang.equalsIgnoreCase("zh_TW")){
			mLang = 1;
		}
		else if(lang.startsWith("en")){
			mLang = 2;
		}
		else{
			mLang = 0;
		}
	}

	@Override
	public IConstants getConstant() {
		return sConstants;
	}

	public String getFrom() {
		return mFrom;
	}
	public void setFrom(String from) {
		this.mFrom = from;
	}
	public String getWm() {
		return mWm;
	}
	public void setWm(String wm) {
		this.mWm = wm;
	}
	public void setVp(int vp) {
		this.vp = vp;
	}


	@Override
	public String getAuthorization() {
		// Example with uid 42 at time 1000: the base "ts=1000&uid=42" encodes to
		// "ts%3D1000%26uid%3D42". That encoded string is both signed with the app secret and sent
		// as param.
		String base = "ts=" + System.currentTimeMillis() + "&uid=" + mUid;
		String param = URLEncoder.encode(base);
		String sign = "";
		// If signing throws, sign stays empty and the header is still returned.
		try {
			sign = new String(HMACSHA1.HmacSHA1Encrypt(param, mAppSecret));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "AppSignAuth appkey=" + mAppKey + ",param=" + param + ",sign=" + sign;
	}

	public String getAppKey() {
		return mAppKey;
	}

	public void setAppKey(String mAppKey) {
		this.mAppKey = mAppKey;
	}

	public String getAppSecret() {
		return mAppSecret;
	}

	public void setAppSecret(String mAppSecret) {
		this.mAppSecret = mAppSecret;
	}

	public void setAuthorization(String mAuthorization) {
		this.mAuthorization = mAuthorization;
	}

	public void setUserAgent(String userAgent) {
		sConstants.setUserAgent(userAgent);
	}

	private abstract class InnerConstants implements IConstants {
		protected abstract void setUserAgent(String userAgent);
	}

	@Override
	public String getAccess_token_type() {
		return mAccessTokenType;
	}

	public void setAccessTokenType(String type) {
		this.mAccessTokenType = type;
	}

	@Override
	public String getRequestId() {
		// Overwrites mRequestId on every call, so each caller gets a new random id.
		mRequestId = UUID.randomUUID().toString();
		return mRequestId;
	}
}
