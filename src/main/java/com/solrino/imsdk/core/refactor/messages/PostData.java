/*
 * Holds one outgoing request's header, body and the PostMessage that made them, and packs them
 * with Packer into the bytes that are sent. getBuffer decides how to pack from the request's
 * captcha state. A pending captcha answer is stamped into the header, which gets flag 4 and a
 * fresh request id and is repacked. A captcha refresh packs a new bodiless header instead.
 * Otherwise the first packing is cached and reused. getResendBuffer repacks with flag 4 and a new
 * request id and marks the object as a resend, and PostBlock is a plain value holder attached
 * through setBlock.
 */
package com.solrino.imsdk.core.refactor.messages;

import android.text.TextUtils;

import com.solrino.imsdk.core.protobuf.RequestSet;
import com.solrino.imsdk.core.util.Util;
import com.solrino.imsdk.im.UXSDKLog;

import java.io.IOException;

public class PostData {

    private static final String TAG = "PostData";

    /**
     * Cached packed bytes, written only by getBuffer, so the array returned by getResendBuffer is
     * not stored here.
     */
    private byte[] mBuffer;
    private RequestHeader mHeader;
    private RequestSet mBody;
    private boolean mIsResend = false;
    private PostMessage mRequest;
    private boolean mNeedTotalSize;
    /**
     * Copied once from the header in the constructor and used to tag log lines.
     */
    public long tid;
    private boolean mIsFinished;
    public int numberOfTimesToRetry;
    private PostBlock mBlock;

    /**
     * The header must not be null, since its tid is read here; the retry count starts at 1 until
     * setNumberOfTimesToRetry changes it.
     */
    public PostData(PostMessage request, RequestHeader header, RequestSet body, boolean needTotalSize, boolean finished) {
        this.mRequest = request;
        this.mNeedTotalSize = needTotalSize;
        this.mIsFinished = finished;
        this.mHeader = header;
        this.mBody = body;
        this.numberOfTimesToRetry = 1;
        this.tid = this.mHeader.tid();
    }

    public PostData setNumberOfTimesToRetry(int times) {
        this.numberOfTimesToRetry = times;
        return this;
    }

    /**
     * Returns null when there is no header or when Packer throws IOException, and callers receive
     * that null as the buffer.
     */
    private byte[] build() {
        if (mHeader != null) {
            try {

                return Packer.pack(mHeader, mBody, mNeedTotalSize).toByteArray();

            } catch (IOException e) {
                UXSDKLog.e(mRequest.requestInfo() + ", tid=" + tid + ", build request data exception", e);
            }
        }

        return null;
    }

    public PostMessage getRequest() {
        return mRequest;
    }

    /**
     * Changes the header in place before packing, so the flag and new request id stay on it. In
     * the subclasses shown that header is the PostMessage's own mRequestHeader, so later builds of
     * that message carry them too.
     */
    public byte[] getResendBuffer() {
        mHeader.markFlag(4);
        mHeader.initRequestId();
        mIsResend = true;
        byte[] buffer = build();
        UXSDKLog.d("resend, " + mRequest.requestInfo() + ", tid=" + tid + ", buffer=" + Util.getDecimalString(buffer));
        return buffer;
    }

    public byte[] getBuffer() {
        if (mHeader != null) {
            // The captcha check comes first, so a request with both a captcha answer and the
            // refresh flag takes this branch; it repacks on every call instead of using the cache.
            if (!TextUtils.isEmpty(mRequest.getCaptcha())) {
                mHeader.setCaptcha(mRequest.getCaptcha());
                mHeader.markFlag(4);
                mHeader.initRequestId();
                mBuffer = build();
            } else if (mRequest.isRefreshCaptcha()) {
                // A fresh header with no body stands in for this request's header and body; if
                // packing throws, mBuffer keeps whatever it held before, which is null on a first
                // call.
                RequestHeader header = new RequestHeader(4, 0, mRequest.authProvider);
                try {
                    mBuffer = Packer.pack(header, null, mNeedTotalSize).toByteArray();
                } catch (IOException e) {
                    UXSDKLog.e(mRequest.requestInfo() + ", tid=" + tid + ", build request data exception", e);
                }
            } else if (mBuffer == null) {
                mBuffer = build();
            }
        }

        UXSDKLog.d(mRequest.requestInfo() + ", tid=" + tid);

        return mBuffer;
    }

    public boolean isFinished() {
        return mIsFinished;
    }

    public boolean isResend() {
        return mIsResend;
    }

    public PostBlock getBlock() {
        return mBlock;
    }

    public void setBlock(PostBlock block) {
        this.mBlock = block;
    }

    @Override
    public String toString() {
        // Header text, a newline, then body text; a null header or body simply leaves its part
        // out.
        StringBuilder buffer = new StringBuilder();
        if (mHeader != null) {
            buffer.append(mHeader.toString());
        }
        buffer.append("\n");
        if (mBody != null) {
            buffer.append(mBody.toString());
        }

        return buffer.toString();
    }

    /**
     * Value holder attached to a PostData through setBlock; it checks none of the values it
     * stores.
     */
    public static class PostBlock {
        private long mLocalMsgId;
        private String mFileName;
        private long mTotalSize;
        private long mFirst;
        private long mLast;
        private String mMD5;

        public PostBlock(long localMsgId, String fileName, long totalSize, long first, long last, String md5) {
            this.mFileName = fileName;
            this.mLocalMsgId = localMsgId;
            this.mTotalSize = totalSize;
            this.mFirst = first;
            this.mLast = last;
            this.mMD5 = md5;
        }

        public long getLocalMsgId() {
            return mLocalMsgId;
        }

        public void setLocalMsgId(long localMsgId) {
            this.mLocalMsgId = localMsgId;
        }

        public String getFileName() {
            return mFileName;
        }

        public void setFileName(String fileName) {
            this.mFileName = fileName;
        }

        public long getTotalSize() {
            return mTotalSize;
        }

        public void setTotalSize(long totalSize) {
            this.mTotalSize = totalSize;
        }

        public long getFirst() {
            return mFirst;
        }

        public void setFirst(long first) {
            this.mFirst = first;
        }

        public long getLast() {
            return mLast;
        }

        public void setLast(long last) {
            this.mLast = last;
        }

        public String getMD5() {
            return mMD5;
        }

        public void setMD5(String MD5) {
            this.mMD5 = MD5;
        }
    }
}
