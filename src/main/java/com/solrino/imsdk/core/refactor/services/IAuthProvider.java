/*
 * Read-only view of the current user's session: uid, device id, tokens, a per-call authorization
 * and request id, a language code and the Context. IConstants groups client tags and versions.
 */
package com.solrino.imsdk.core.refactor.services;

import android.content.Context;

/**
 * IM信息接口，包括用户登录认证等信息
 *
 */
public interface IAuthProvider {
	long getUid();
	String getGdid();
	String getAuthorization();
	String getAccessToken();
	Context context();
	String getAccess_token_type();
	IConstants getConstant();
	String getRequestId();
	int getLanguage();

	public interface IConstants {
		String getFrom();
		String getWM();
		int getVP();
		int getPlatform();
		String getSdkVersion();
		String getUserAgent();
	}
}
