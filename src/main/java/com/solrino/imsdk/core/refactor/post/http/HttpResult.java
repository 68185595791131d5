/*
 * Turns one HttpResultEntity into a result object. Timing, size, body text and the parameter
 * bundles are copied into public fields at construction, and any exception is wrapped in an
 * SDKParseException. The getters read the held entity each time they are called. A null entity or
 * a null bundle is replaced with an empty one, so the fields and getters have defaults to read
 * instead of throwing.
 */
package com.solrino.imsdk.core.refactor.post.http;

import android.os.Bundle;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpResult {
	public long StartTime;
	public long FirstPackageTime;
	public long FinishTime;
	public String httpResponse;
	public Bundle GetParams;
	public Bundle PostParams;
	public long ContentSize;
	public Exception WeiboException;

	private HttpResultEntity httpResponseEntity;

	public HttpResult(HttpResultEntity entity) {
		// Supplies fresh empty Bundles for the GET and POST parameters.
		this(entity, new Bundle(), new Bundle());
	}

	public HttpResult(HttpResultEntity entity, Bundle getParams,
			Bundle postParams) {


		httpResponse = "";
		GetParams = new Bundle();
		PostParams = new Bundle();

		// An empty HttpResultEntity keeps the field copies below and every getter from
		// dereferencing null.
		if (entity == null) {
			entity = new HttpResultEntity();
		}

		ContentSize = entity.responseContentLength;
		FinishTime = entity.finishTime;
		FirstPackageTime = entity.responseTime;
		if (getParams != null) {
			GetParams = getParams;
		}
		httpResponse = entity.responseStr;
		httpResponse = entity.responseStr;
		if (postParams != null) {
			PostParams = postParams;
		}
		StartTime = entity.requestTime;
		// WeiboException holds the wrapped form, while getException returns the entity's original
		// Throwable.
		if (entity.exception != null) {
			WeiboException = new SDKParseException(entity.exception);
		}
		// The getters read through this reference, so they reflect later changes to the entity,
		// unlike the public fields copied above.
		this.httpResponseEntity = entity;
	}

	public String getRequestUrl() {
		return this.httpResponseEntity.requestUrl;
	}

	public String getRequestMethod() {
		return this.httpResponseEntity.requestMethod;
	}

	public long getRequestPostContentLength() {
		return this.httpResponseEntity.requestPostContentLength;
	}

	public long getRequestTotalLength() {
		return this.httpResponseEntity.requestTotalLength;
	}

	public Map<String, List<String>> getRequestHeader() {
		return this.httpResponseEntity.requestHeader;
	}

	public Bundle getRequestGetParams() {
		return GetParams;
	}

	public Map<String, String> getRequestPostParams() {
		Map<String, String> params = new HashMap<String, String>();

		return params;
	}

	public int getResponseStatusCode() {
		return this.httpResponseEntity.responseStatusCode;
	}

	public Map<String, List<String>> getResponseHeader() {
		return this.httpResponseEntity.responseHeader;
	}

	public String getResponseStr() {
		return this.httpResponseEntity.responseStr;
	}

	public byte[] getResponseByteArray() {
		return this.httpResponseEntity.responseByteArray;
	}

	public InputStream getResponseInputStream() {
		return this.httpResponseEntity.responseInputStream;
	}

	public long getResponseContentLength() {
		return this.httpResponseEntity.responseContentLength;
	}

	public long getResponseTotalLength() {
		return this.httpResponseEntity.responseTotalLength;
	}

	public long getRequestTime() {
		return this.httpResponseEntity.requestTime;
	}

	public long getResponseTime() {
		return this.httpResponseEntity.responseTime;
	}

	public long getFinishTime() {
		return this.httpResponseEntity.finishTime;
	}

	public Throwable getException() {
		return this.httpResponseEntity.exception;
	}

	public String getRequestLine() {
		StringBuilder builder = new StringBuilder();
		try {
			String method = getRequestMethod().toUpperCase();
			String file = (new URL(getRequestUrl())).getFile();
			builder.append(method);
			builder.append(" ");
			builder.append(file);
			builder.append(" ");
			builder.append("HTTP/1.1");
		} catch (Exception e) {
		}
		return builder.toString();
	}

	public String getResponseStatusLine() {
		// Derives the status line from the response headers through HeaderUtil.
		return HeaderUtil.getStatusLine(this.getResponseHeader());
	}
}
