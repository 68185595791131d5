/*
 * Base for requests sent through the client's post engine. The constructor takes the auth provider
 * and post engine from the client, draws a process-wide request id counting up from 1, and records
 * its start time from System.nanoTime. Subclasses assign mRequestHeader and implement build to
 * turn the message into a PostData. Captcha state set through handleCaptcha and the setters is
 * read by PostData.getBuffer to choose how the request is packed. onGenResp maps a response
 * status, header and data map to a result code through handleResult and handleCode, which
 * subclasses can override.
 */
package com.solrino.imsdk.core.refactor.messages;

import com.solrino.imsdk.core.WBIMLiveClient;
import com.solrino.imsdk.core.refactor.post.DMPostEngine;
import com.solrino.imsdk.core.refactor.post.ResponseHelper;
import com.solrino.imsdk.core.util.Util;
import com.solrino.imsdk.im.UXSDKLog;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PostMessage extends BaseMessage {

    public enum QueuePreference {
        SingleQueueOnly,
        MultiQueueOnly,
        MultiQueuePreferred;
    }

    /**
     * Shared by all post messages and atomic, so ids rise from 1 without repeats across threads
     * until the int wraps; PushMessage counts down from 0, so the two ranges don't overlap.
     */
    private static final AtomicInteger sRequestIdGenerator = new AtomicInteger(1);
    private final int mRequestId;

    protected DMPostEngine mPostEngine;

    protected boolean mIsMultiSocket;
    private boolean mIsHttpRequest;
    protected QueuePreference mPreference;

    protected long mStartTime;
    /**
     * 5,000,000,000, which is 5 seconds in the nanosecond units of mStartTime.
     */
    protected long mTimeout = 5000000000L;

    protected boolean mIsSmart;

    protected boolean mIsWaiting;

    protected boolean mIsCancelled;

    protected boolean mIsRefreshCaptcha;

    protected String mCaptcha;

    protected RequestHeader mRequestHeader;

    private ResponseHelper<? extends Object> mResponseHelper;
    /**
     * Separate from mIsWaiting: handleCaptcha clears mIsWaiting but leaves this flag alone, so it
     * changes only through setWaitingCaptcha.
     */
    private boolean mIsWaitingCaptcha;



    public PostMessage(WBIMLiveClient client) {
        // Defaults to MultiQueuePreferred and a single-socket queue.
        this(client, QueuePreference.MultiQueuePreferred, false);
    }

    public PostMessage(WBIMLiveClient client, QueuePreference preference, boolean multiSocket) {
        super(client.getAuthProvider());
        mPostEngine = client.getPostEngine();
        mPreference = preference;
        mIsMultiSocket = multiSocket;
        mRequestId = sRequestIdGenerator.getAndIncrement();
        mStartTime = System.nanoTime();
    }

    public abstract PostData build(boolean needTotalSize);

    public <T extends PostMessage> T cloneRequest() {
        return null;
    }

    /**
     * Reads mRequestHeader, so it throws NullPointerException when the subclass constructor left
     * the header unset.
     */
    public long requestTid() {
        return mRequestHeader.tid();
    }

    /**
     * retrieve request queue preference.
     *
     * @return QueuePreference
     */
    public QueuePreference getPreference() {
        return mPreference;
    }

    public void setPreference(QueuePreference preference) {
        mPreference = preference;
    }

    /**
     * is multi socket queue.
     *
     * @return boolean
     */
    public boolean isMultiSocket() {
        return mIsMultiSocket;
    }

    /**
     * uniquely identify a request.
     *
     * @return int
     */
    @Override
    public int requestId() {
        return mRequestId;
    }

    public long startTime() {
        return mStartTime;
    }

    public long timeout() {
        return mTimeout;
    }

    public boolean isSmart() {
        return mIsSmart;
    }

    public void setSmart(boolean smart) {
        mIsSmart = smart;
    }

    public void setIsMultiSocket(boolean isMultiSocket) {
        this.mIsMultiSocket = isMultiSocket;
    }

    public boolean isWaiting() {
        return mIsWaiting;
    }

    public boolean isCancelled() {
        return mIsCancelled;
    }

    public boolean isRefreshCaptcha() {
        return mIsRefreshCaptcha;
    }

    public String getCaptcha() {
        return mCaptcha;
    }

    public void setCaptcha(String captcha) {
        mCaptcha = captcha;
    }

    public void setIsRefreshCaptcha(boolean isRefreshCaptcha) {
        mIsRefreshCaptcha = isRefreshCaptcha;
    }

    public RequestHeader getHeader() {
        return mRequestHeader;
    }

    /**
     * Applies the answer to a captcha prompt in one step. PostData.getBuffer then packs the
     * captcha when it is non-empty, or packs a refresh header when refresh is true and the captcha
     * is empty.
     */
    public void handleCaptcha(String captcha, boolean cancelled, boolean refresh) {
        mCaptcha = captcha;
        mIsWaiting = false;
        mIsCancelled = cancelled;
        mIsRefreshCaptcha = refresh;
    }

    public String getHttpRequestParams() {
        return "";
    }

    public void onTimeout() {
        UXSDKLog.e("requestId " + requestId() + " timeout.");
    }

    /**
     * Checks the response header error code and then the result code in field 0
     * of the response data.
     */
    protected int onGenResp(int status, ResponseHeader header, HashMap<Integer, Object> dataMap) {
        // A nonzero status or a missing header or data map skips parsing and passes the status
        // straight to handleResult.
        if (status != 0 || header == null || dataMap == null) {
            return handleResult(status);
        }

        if (header != null && (header.errorCode() == -1 || header.errorCode() == 0)) {
            // Field 0 carries the result code, read as -1 when absent. With header errorCode 0 and
            // a map {0: 0} the method returns 0, while a map without key 0 gives handleCode(-1,
            // logId), which returns -1 unless overridden.
            int code = (int) Util.getLong(dataMap, 0, -1);

            Util.getLong(dataMap, 1, -1);

            Util.getString(dataMap, 2);

            String logId = Util.getString(dataMap, 3);

            if (0 != code) {
               return handleCode(code, logId);
            }
        } else {
            // Any header error other than -1 or 0 takes precedence over the data map, and no log
            // id is passed.
            return handleCode(header.errorCode(), null);
        }

        return 0;
    }

    protected int handleErrorCode(int errorCode, ResponseHeader header) {
        // Header codes 4 and 5 map to 3, and every other code maps to 1.
        if (errorCode == 4 || errorCode == 5) {
            return 3;
        } else {
            return 1;
        }
    }

    protected int getErrorCode(int errorCode, int jsonCode) {
        // A positive JSON code takes precedence: (7, 12) gives 12, while (7, 0) and (7, -1) both
        // give 7.
        if (jsonCode > 0) {
            return jsonCode;
        }

        return errorCode;
    }

    /**
     * Passes the code through unchanged; subclasses may override it.
     */
    public int handleCode(int errorCode, String logId) {
        return errorCode;
    }

    public int handleResult(int ret) {
        isCancelled();
        return ret;
    }

    /**
     * Renames pic_link to pic and quest to q, so {"pic_link":"a","quest":"b"} becomes
     * {"pic":"a","q":"b"}. Missing keys become empty strings through optString, and only content
     * that fails to parse as JSON returns null.
     */
    protected String convertCaptcha(String content) {
        try {
            JSONObject object = new JSONObject(content);
            String url = object.optString("pic_link");
            String question = object.optString("quest");
            JSONObject captcha = new JSONObject();
            captcha.put("pic", url);
            captcha.put("q", question);

            return captcha.toString();
        } catch (JSONException e) {
            UXSDKLog.e("parse captcha json exception", e);
        }

        return null;
    }

    public void setWaitingCaptcha(boolean waiting) {
        mIsWaitingCaptcha = waiting;
    }

    public boolean isWaitingCaptcha() {
        return mIsWaitingCaptcha;
    }

    public ResponseHelper<? extends Object> getResponseHelper() {
        return mResponseHelper;
    }

    public void setResponseHelper(ResponseHelper<? extends Object> responseHelper) {
        mResponseHelper = responseHelper;
    }

    public boolean isHttpRequest() {
        return mIsHttpRequest;
    }

    public void setIsHttpRequest(boolean isHttp) {
        mIsHttpRequest = isHttp;
    }
}
