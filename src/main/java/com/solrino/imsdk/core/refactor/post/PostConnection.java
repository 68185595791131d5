/*
 * Manages one pooled connection, identified by mId, that posts a PostData and routes the outcome
 * to the request's ResponseHelper. A caller first reserves the connection for a packet's tid with
 * markBusyTid and then calls send, which releases it in its finally block. send either posts
 * through HttpSender or writes the packet buffer through a DMPostSocket, retrying up to
 * numberOfTimesToRetry more times. On the socket path it reads a four-byte little-endian length
 * and payload, parses the header and checks that its tid matches. One lock serialises sender
 * setup, sending and closing, and close drops senders once they have been idle past
 * sMillisecondsToKeepSenderAlive.
 */
package com.solrino.imsdk.core.refactor.post;

import android.content.Context;

import com.solrino.imsdk.core.protobuf.CodedInputStream;
import com.solrino.imsdk.core.protobuf.ResponseParser;
import com.solrino.imsdk.core.refactor.messages.PostData;
import com.solrino.imsdk.core.refactor.messages.PostMessage;
import com.solrino.imsdk.core.refactor.messages.ResponseHeader;
import com.solrino.imsdk.core.refactor.push.DMPostSSLSocket;
import com.solrino.imsdk.core.refactor.services.HostInfo;
import com.solrino.imsdk.core.refactor.services.IProtocolSender;
import com.solrino.imsdk.core.refactor.services.PsAddressProvider;
import com.solrino.imsdk.core.util.GetMessageBodyUtil;
import com.solrino.imsdk.core.util.MsgLogInfoCollect;
import com.solrino.imsdk.core.util.Util;
import com.solrino.imsdk.im.UXSDKLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class PostConnection implements IPostConnection {

    private static final String TAG = PostConnection.class.getSimpleName();

    /** Communication sender not initialized */
    private static final int SENDER_STATE_NOT_INITILAIZED = 1;

    /** Communication sender is available */
    private static final int SENDER_STATE_AVAILABLE = 2;

    /** Communication sender should be closed before it is used again */
    private static final int SENDER_STATE_SHOULD_CLOSE = 3;

    /** Communication sender is closed */
    private static final int SENDER_STATE_CLOSED = 4;

    /** A sender idle for longer than 119.5s is closed */
    private static final long sMillisecondsToKeepSenderAlive = 119500L;

    /** Communication state, not initialized by default */
    private final AtomicInteger senderState = new AtomicInteger(SENDER_STATE_NOT_INITILAIZED);

    /** tid of the packet currently using this connection, 0 when free */
    private final AtomicLong sendingTid = new AtomicLong(0L);

    /** Guards sender operations */
    private final Lock senderOperationLock = new ReentrantLock();

    /** DMPostSocket sender */
    private DMPostSocket postSocket;

    /** DMPostSSLSocket sender */
    private DMPostSSLSocket sslSender;

    /** HTTP sender */
    private HttpSender httpSender;

    private ResponseHeader header;

    private Context mContext = null;

    /** Used for check socket idle timeout */
    private long lastSenderUsedTime = 0L;

    /**
     * Reset by every init call, even when the existing sender is reused, so the alive time that
     * send logs counts from the latest init.
     */
    private long socketCreateTime = 0L;

    /** connection id */
    private final int mId;

    /**
     * The sender used by the socket branch of send; close closes it and sets it to null.
     */
    private IProtocolSender sender = null;

    public PostConnection(Context context, int id) {
        mContext = context;
        mId = id;
        UXSDKLog.e("connection " + id + " created.");
    }

    /**
     * A new DMPostSocket is made only when none exists, or when the state was
     * SENDER_STATE_SHOULD_CLOSE, which first closes the old one; any other state reuses
     * postSocket.
     */
    private void initSender() {
        senderOperationLock.lock();
        try {
            if (senderState.compareAndSet(SENDER_STATE_SHOULD_CLOSE, SENDER_STATE_CLOSED)) {
                if (postSocket != null) {
                    UXSDKLog.e("" + this + " initSender. close first.");
                    postSocket.close();
                    postSocket = null;
                }
            }
            if (postSocket == null) {
                postSocket = new DMPostSocket(mContext);
            }
            senderState.set(SENDER_STATE_AVAILABLE);
            socketCreateTime = System.nanoTime();
        } finally {
            senderOperationLock.unlock();
        }
    }

    private void initSSLSender() {
        senderOperationLock.lock();
        try {
            if (senderState.compareAndSet(SENDER_STATE_SHOULD_CLOSE, SENDER_STATE_CLOSED)) {
                if (sslSender != null) {
                    UXSDKLog.e("" + this + " initSender. close first.");
                    sslSender.close();
                    sslSender = null;
                }
            }
            if (sslSender == null) {
                sslSender = new DMPostSSLSocket(mContext);
            }
            senderState.set(SENDER_STATE_AVAILABLE);
            socketCreateTime = System.nanoTime();
        } finally {
            senderOperationLock.unlock();
        }
    }

    /**
     * Follows the same pattern as initSender, with the HttpSender pointed at the HTTP host from
     * PsAddressProvider.
     */
    private void initHttpSender() {
        senderOperationLock.lock();
        try {
            if (senderState.compareAndSet(SENDER_STATE_SHOULD_CLOSE, SENDER_STATE_CLOSED)) {
                if (httpSender != null) {
                    httpSender.close();
                    httpSender = null;
                }
            }
            if (httpSender == null) {
                HostInfo httpHost = PsAddressProvider.instance().getHTTPHost();
                httpSender = new HttpSender(httpHost);
            }
            senderState.set(SENDER_STATE_AVAILABLE);
            socketCreateTime = System.nanoTime();
        } finally {
            senderOperationLock.unlock();
        }
    }

    /**
     * Returns dataLen bytes or throws, reading at most 1024 bytes per call and looping over short
     * reads. For dataLen 2500 the requests are 1024, 1024 and 452 bytes when the stream fills each
     * one. A dataLen of zero or less returns an empty array, and end of stream throws IOException.
     */
    private byte[] read(InputStream in, int dataLen) throws IOException {
        int chunkSize = Math.max(0, Math.min(dataLen, 1024));
        ByteArrayOutputStream data = new ByteArrayOutputStream(chunkSize);
        byte[] chunk = new byte[chunkSize];
        int bytesRead = 0;
        int bytesToRead = Math.min(dataLen, 1024);
        while (bytesToRead > 0) {
            int result = in.read(chunk, 0, bytesToRead);

            if (result == -1) {
                throw new IOException("" + this + " read -1 bytes. maybe closed.");
            }

            data.write(chunk, 0, result);
            bytesRead += result;

            if (bytesRead < dataLen) {
                bytesToRead = Math.min(dataLen - bytesRead, 1024);
            } else {
                bytesToRead = 0;
            }
        }
        return data.toByteArray();
    }

    private byte[] readPayload(InputStream in) throws IOException {
        if (null == in) {
            throw new IOException("readPayload stream is null." + "Mybe it's wap problem");
        }

        // The length prefix is little-endian: the bytes 0x10, 0x02, 0x00, 0x00 give 16 + (2 << 8)
        // = 528.
        byte[] countArr = read(in, 4);
        int count = 0;
        for (int i = 0; i < 4; i++) {
            int tmp = countArr[i];

            // Undoes Java's byte sign extension so that each byte contributes 0 to 255; a top byte
            // of 0x80 or more makes count negative, which the check below rejects.
            if (tmp < 0) {
                tmp = tmp + 256;
            }
            tmp = tmp << (i * 8);
            count = count | tmp;
        }

        if (count <= 0) {
            throw new IOException("" + this + " reported invalid total length " + count);
        }

        try {
            return read(in, count);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            throw new IOException("" + this + " response size too large, OOM " + count);
        }
    }

    @Override
    public int send(PostData data) {
        // 1 is returned when no branch assigns a code, for example when the retry loop never runs.
        int ret = 1;
        // The caller must have reserved this connection for data.tid with markBusyTid; a mismatch
        // means another packet owns it.
        if (data.tid != sendingTid.get()) {
            throw new IllegalStateException("" + this + " entered invalid status, trying to send packet tid=" + data.tid);
        }

        // lastSenderUsedTime stays 0 until a socket response has been read. After that,
        // close(false) closes senders only when they have been idle past
        // sMillisecondsToKeepSenderAlive, for example 120000 ms since last use.
        if (lastSenderUsedTime > 0L) {
            // close the sender if it has been idle for too long
            close(false);
        }

        PostMessage request = data.getRequest();
        // The lock is held through the whole exchange; it is a ReentrantLock, so the init methods
        // can lock it again on this thread.
        senderOperationLock.lock();

        boolean responseHandled = false;
        ResponseHeader header = null;
        HashMap<Integer, Object> responseBody = null;
        try {
            boolean isRequestHttp = request.isHttpRequest();
            // HTTP results are 0 when a response string arrives and is handed to the helper, 13
            // for a null response and 12 for any exception.
            if (isRequestHttp) {
                UXSDKLog.i("send http branch");
                initHttpSender();
                try {
                    String httpResponse = httpSender.send(request);

                    if (httpResponse != null) {
                        if (request.getResponseHelper() != null) {
                            request.getResponseHelper().handleHttpResponse(httpResponse);
                        }
                        ret = 0;
                        responseHandled = true;
                    } else {
                        ret = 13;
                    }
                } catch (Exception e) {
                    httpSender.close();
                    e.printStackTrace();
                    ret = 12;
                }
            } else {
                initSender();
                sender = postSocket;

                int retryTimes = 0;
                byte[] buffer = data.getBuffer();

                // Makes 1 + numberOfTimesToRetry attempts. With 2 retries there are at most three
                // sends: the first uses getBuffer and the later ones use getResendBuffer.
                for (retryTimes = 0; retryTimes < (1 + data.numberOfTimesToRetry); retryTimes++) {
                    byte[] data_byte = buffer;
                    if (retryTimes > 0) {
                        data_byte = data.getResendBuffer();
                    }
                    ret = sender.send(data_byte, data.tid);
                    // Logs the elapsed nanoseconds divided by 1000, which is microseconds since
                    // socketCreateTime.
                    MsgLogInfoCollect.getInstance(mContext).getMsgLogInfoByTid(data.tid).setSocket_alive_time((System.nanoTime() - socketCreateTime) / 1000L);
                    if (ret == 0) {
                        try {
                            byte[] response = readPayload(sender.response());
                            // Set only after a full payload has been read, so only successful
                            // reads extend the idle window that close checks.
                            lastSenderUsedTime = System.currentTimeMillis();
                            UXSDKLog.d("" + this + " response length " + response.length + ", response length: " + Util.getDecimalString(response).length());
                            CodedInputStream cin = CodedInputStream.newInstance(response);
                            header = ResponseParser.parseHeader(cin);
                            // A reply carrying another tid is not delivered: ret becomes 7, the
                            // sender is closed and the loop goes on to the next attempt without
                            // the 200 ms pause.
                            if (header.tid() == data.tid) {
                                if (header.isProtoBuf()) {
                                    responseBody = ResponseParser.parseBody(cin, header);

                                    if (request.getResponseHelper() != null) {
                                        request.getResponseHelper().handleResponse(ret, header, responseBody, data);
                                    }
                                } else {
                                    // non-protobuf body is passed on as JSON
                                    String josnString = ResponseParser.getJosnString(cin, header);
                                    if (request.getResponseHelper() != null) {
                                        request.getResponseHelper().handleJsonResponse(ret, header, josnString, data);
                                    }
                                }
                                responseHandled = true;
                                break;
                            } else {
                                UXSDKLog.d("header.tid() = " + header.tid() + "  packet.tid = " + data.tid + "    header.tid() != packet.tid :" + GetMessageBodyUtil.getInstance().getPrintBody(responseBody, header));
                                ret = 7;
                                sender.close();
                            }
                        } catch (IOException e) {
                            UXSDKLog.e("" + this + " send failed, close sender.", e);
                            UXSDKLog.e("" + this + " send failed, 123retryTimes=" + retryTimes + ", 123result is " + ret);
                            MsgLogInfoCollect.getInstance(mContext).getMsgLogInfoByTid(data.tid).setError("recv failed: " + e.getMessage());
                            sender.close();

                            // A timeout yields 2 and any other read failure yields 7; the loop
                            // then continues with the next attempt.
                            if (e instanceof SocketTimeoutException) {
                                // socket timeout
                                ret = 2;
                            } else {
                                ret = 7;
                            }
                        }
                    } else {
                        UXSDKLog.e("" + this + " send failed, retryTimes=" + retryTimes + ", result is " + ret);
                        // wait before the next retry
                        try {
                            // The 200 ms pause follows only a nonzero send result; an interrupt
                            // stops retrying and keeps the last ret.
                            Thread.sleep(200L);
                        } catch (InterruptedException e) {
                            UXSDKLog.e("" + this + " retry sleep interrupted.", e);
                            break;
                        }
                    }
                }
            }
        } finally {
            senderOperationLock.unlock();
            // Clearing the tid in finally frees the connection for the next markBusyTid even when
            // send throws.
            sendingTid.set(0L);
        }
        // Every outcome not already delivered, including all error codes, reaches the helper here
        // with the latest ret; header may be non-null after a tid mismatch.
        if (!responseHandled) {
            if (request.getResponseHelper() != null) {
                request.getResponseHelper().handleResponse(ret, header, responseBody, data);
            }
        }

        // The per-tid log entry is dropped only after the helper has run.
        MsgLogInfoCollect.getInstance(mContext).removeMsgLogInfoByTid(data.tid);
        return ret;
    }

    @Override
    public void close(boolean forceClose) {
        // With lastSenderUsedTime at 0 the idle test is always true, so close(false) would close
        // at once; send calls it only after a response has been read.
        if (forceClose == true || (lastSenderUsedTime + sMillisecondsToKeepSenderAlive) < System.currentTimeMillis()) {
            senderOperationLock.lock();
            try {
                if (sender != null) {
                    UXSDKLog.d("" + this + " close sender.");
                    sender.close();
                    sender = null;
                }
                if (httpSender != null) {
                    httpSender.close();
                    httpSender = null;
                }
                senderState.set(SENDER_STATE_CLOSED);
            } finally {
                senderOperationLock.unlock();
            }
        }
    }

    @Override
    public int id() {
        return mId;
    }

    @Override
    public boolean markBusyTid(long tid) {
        // Succeeds only while the connection is free (0), so two packets cannot claim it at once;
        // the finally block in send sets it back to 0.
        return sendingTid.compareAndSet(0L, tid);
    }

    @Override
    public String toString() {
        return "[[" + "PostConnection" + ", id=" + mId + ", occupied tid=" + sendingTid.get() + "]]";
    }
}
