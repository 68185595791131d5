/*
 * Holds the tuning values HttpFuseImplV1 reads: block duration, window length, window capacity and
 * trip threshold, plus two log flags. Each starts at a built-in default and can be changed through
 * setters or through initFromJsonObject. That method reads the values from an object nested under
 * the "httpfuse" key, and any key absent there leaves its value unchanged.
 */
package com.solrino.imsdk.core.refactor.post.http;

import java.io.Serializable;

import org.json.JSONObject;

public class JsonFuseParmm extends JsonDataObject implements Serializable {

    private static final long serialVersionUID = 837850898233245742L;

    private static final String KEY_JSON_OBJECT = "httpfuse";

    private static final String KEY_JSON_BLOCK_TIME = "block_time";

    private static final String KEY_JSON_LIST_SIZE = "list_size";

    private static final String KEY_JSON_TIME_WINDOW_LENGTH = "time_window_length";

    private static final String KEY_JSON_FUSE_CONDITION = "fuse_condition";

    private static final String KEY_JSON_OPEN_LOG_FLAG = "open_log_flag";

    private static final String KEY_JSON_UPLOAD_LOG_FLAG = "upload_log_flag";

    /**
     * How long a tripped URL stays blocked, compared against the difference of two HttpFuseParam
     * times.
     */
    protected int blockTimeOut = 30 * 1000;

    /**
     * Cap on urlList; at or above it, the oldest recorded request is dropped before a new one is
     * added.
     */
    protected int urlListMaxLength = 100;

    /**
     * Window length; entries older than this are trimmed, and a gap this long after the newest
     * entry clears all counts.
     */
    protected int httpTimeInterval = 60 * 1000;

    /**
     * A URL trips once its count in the window is strictly greater than this.
     */
    protected int fuseCondition = 5;

    protected boolean bOpenLog = false;

    protected boolean bUploadLog = false;

    public JsonFuseParmm() {
    }

    /**
     * Delegates to JsonDataObject's constructor; parsing failures surface as SDKParseException.
     */
    public JsonFuseParmm(JSONObject jsonObject) throws SDKParseException {
        super(jsonObject);
    }

    public boolean isOpenLog() {
        return bOpenLog;
    }

    public void setOpenLog(boolean mOpenLog) {
        this.bOpenLog = mOpenLog;
    }

    public boolean isUploadLog() {
        return bUploadLog;
    }

    public void setUploadLog(boolean mUploadLog) {
        this.bUploadLog = mUploadLog;
    }

    public int getBlockTimeOut() {
        return blockTimeOut;
    }

    public void setBlockTimeOut(int mBlockTimeOut) {
        this.blockTimeOut = mBlockTimeOut;
    }

    public int getUrlListMaxLength() {
        return urlListMaxLength;
    }

    public void setUrlListMaxLength(int mUrlListMaxLength) {
        this.urlListMaxLength = mUrlListMaxLength;
    }

    public int getHttpTimeInterval() {
        return httpTimeInterval;
    }

    public void setHttpTimeInterval(int mHttpTimeInterval) {
        this.httpTimeInterval = mHttpTimeInterval;
    }

    public int getFuseCondition() {
        return fuseCondition;
    }

    public void setFuseCondition(int mFuseCondition) {
        this.fuseCondition = mFuseCondition;
    }

    @Override
    public JsonDataObject initFromJsonObject(JSONObject jsonObject)
            throws SDKParseException {
        // Returns null and leaves every field unchanged when the input is null, lacks "httpfuse",
        // or holds a non-object there.
        if (jsonObject == null) {
            return null;
        }
        if (jsonObject.has(KEY_JSON_OBJECT)) {
            jsonObject = jsonObject.optJSONObject(KEY_JSON_OBJECT);
            if (jsonObject == null) {
                return null;
            }
        } else {
            return null;
        }

        // Missing keys keep the current values, which start as the defaults.
        blockTimeOut = jsonObject.optInt(KEY_JSON_BLOCK_TIME, blockTimeOut);
        urlListMaxLength = jsonObject.optInt(KEY_JSON_LIST_SIZE, urlListMaxLength);
        httpTimeInterval = jsonObject.optInt(KEY_JSON_TIME_WINDOW_LENGTH, httpTimeInterval);
        fuseCondition = jsonObject.optInt(KEY_JSON_FUSE_CONDITION, fuseCondition);
        bOpenLog = jsonObject.optBoolean(KEY_JSON_OPEN_LOG_FLAG, bOpenLog);
        bUploadLog = jsonObject.optBoolean(KEY_JSON_UPLOAD_LOG_FLAG, bUploadLog);
        // Values are not range-checked, so a zero or negative number from JSON is used as given by
        // HttpFuseImplV1.
        return this;
    }
}
