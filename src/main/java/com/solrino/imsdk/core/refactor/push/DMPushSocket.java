/*
 * Wraps one socket to a push host, built by SocketFactory with buffered input and output streams.
 * send writes raw bytes and reports a numeric code instead of throwing. readStream reads one
 * frame: a 4-byte little-endian length, then that many payload bytes. close releases the streams
 * and then the socket; afterwards send returns 5 and readStream throws.
 */
package com.solrino.imsdk.core.refactor.push;

import android.content.Context;

import com.solrino.imsdk.core.refactor.post.SocketFactory;
import com.solrino.imsdk.core.refactor.services.HostInfo;
import com.solrino.imsdk.core.util.Util;
import com.solrino.imsdk.im.UXSDKLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.SocketException;
import java.util.Arrays;

public class DMPushSocket {
    private static final String TAG = "DMPushSocket";
    private static final int SOCKET_TIME_OUT = 20 * 1000;
    private static final int SEND_BUFFER_SIZE = 0x10000;
    private static final int RECEIVE_BUFFER_SIZE = 0x4000;

    private HostInfo mHostInfo;
    private Socket mSocket = null;
    private Context mContext = null;
    private BufferedInputStream mBufin = null;
    private BufferedOutputStream mBufout = null;
    private boolean isSsl;

    /**
     * Any failure from the factory or from setting socket options propagates to the caller.
     */
    public DMPushSocket(Context context, HostInfo info) throws Exception {
        mHostInfo = info;
        mContext = context;

        mSocket = SocketFactory.create(mContext, mHostInfo);
        // A zero timeout makes reads block until data arrives or the socket closes.
        mSocket.setSoTimeout(0);
        mSocket.setSendBufferSize(SEND_BUFFER_SIZE);
        mSocket.setReceiveBufferSize(RECEIVE_BUFFER_SIZE);
        mBufin = new BufferedInputStream(mSocket.getInputStream());
        mBufout = new BufferedOutputStream(mSocket.getOutputStream());
    }

    /**
     * send message
     *
     * @param bytes   data
     * @param checkID checkID
     * @return error code
     */
    public int send(byte[] bytes, long checkID) {

        int r = 0;
        if (bytes != null && bytes.length != 0) {
            r = sendData(bytes, checkID);
            return r;
        }

        return 6;
    }

    /**
     * send data
     *
     * @param data    data
     * @param checkID checkID
     * @return error code
     */
    private int sendData(byte[] data, long checkID) {
        int r = 0;

        if (mSocket == null || !mSocket.isConnected()) {
            r = 5;
            return r;
        }

        try {
            mBufout.write(data);
            mBufout.flush();
        } catch (SocketException err) {
            UXSDKLog.e(mSocket.toString() + " send failed, data=" + Util.getDecimalString(data), err);
            r = 1;
        } catch (IOException err) {
            UXSDKLog.e(mSocket.toString() + " send failed, data=" + Util.getDecimalString(data), err);
            r = 1;
        }

        return r;
    }

    /**
     * Returns the same buffered stream readStream uses, so reading from both consumes the same
     * bytes.
     */
    public InputStream response() {
        return mBufin;
    }

    public byte[] readStream() throws IOException {
        if (mBufin == null) {
            throw new IOException();
        }
        return readPayload(mBufin);
    }

    /**
     * Reads exactly len bytes, at most 1024 per call, doubling the buffer up to len as it fills.
     * For len 3000 the buffer grows 1024, 2048, then 3000. It blocks until all bytes arrive and
     * throws if the stream ends first.
     */
    private byte[] read(InputStream in, int len) throws IOException {
        byte[] buf = new byte[Math.min(len, 1024)];
        int off = 0;
        int nread = 0;
        while (off < len) {
            if (off == buf.length) {
                buf = Arrays.copyOf(buf, (int) Math.min((long) len, (long) buf.length * 2));
            }
            nread = in.read(buf, off, Math.min(buf.length - off, 1024));
            if (nread == -1) {
                throw new IOException(this + " read -1 bytes. maybe closed.");
            }
            off += nread;
        }
        return buf;
    }

    private byte[] readPayload(InputStream stream) throws IOException {
        if (stream == null) {
            UXSDKLog.e("readPayload stream is null.Mybe it's wap problem");
            throw new IOException("readPayload stream is null.Mybe it's wap problem");
        }
        // Combines the length bytes least significant first: bytes 0x10 0x00 0x00 0x00 give 16.
        // Adding 256 turns each negative signed byte into 0..255.
        byte[] lens = read(stream, 4);
        int ret = 0;
        int shiftby = 0;
        for (byte b : lens) {
            int x = b;
            if (x < 0) {
                x += 256;
            }
            ret |= (x << shiftby);
            shiftby += 8;
        }
        // A zero length, or one whose top bit makes the int negative, is rejected.
        if (ret <= 0) {
            String errString = this + " reported invalid total length " + ret;
            UXSDKLog.e(errString);
            throw new IOException(errString);
        }
        try {
            return read(stream, ret);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            String errString = this + " response size too large, OOM " + ret;
            UXSDKLog.e(errString);
            throw new IOException(errString);
        }

    }

    /**
     * Streams are closed first, and mSocket is set to null even if closing it throws.
     */
    public void close() {
        closeIO();
        try {
            if (mSocket != null) {
                UXSDKLog.d("hashCode=" + hashCode() + ", closeSocket:" + mSocket.toString());
                mSocket.close();
            }
        } catch (IOException e) {
            UXSDKLog.e("hashCode=" + hashCode() + ", closeSocket exception", e);
        } finally {
            mSocket = null;
        }
    }

    /**
     * Close errors are printed and ignored; each stream field is set to null either way.
     */
    private void closeIO() {
        if (mBufin != null) {
            try {
                mBufin.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mBufin = null;
        }
        if (mBufout != null) {
            try {
                mBufout.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mBufout = null;
        }

    }

}
