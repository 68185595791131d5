/*
 * Keeps one socket per instance and sends request bytes over it. The socket is reused when the
 * target host and port match the open one and replaced otherwise. Each send records ip, port, SSL
 * flag, reuse and errors in the MsgLogInfo for its tid and returns a status code. After a
 * successful send, getBinaryResponse hands out the stream for reading the reply. closeSocket
 * releases the streams and the socket and resets them to null.
 */
package com.solrino.imsdk.core.refactor.services;

import android.content.Context;

import com.solrino.imsdk.core.refactor.post.SocketFactory;
import com.solrino.imsdk.core.util.MsgLogInfoCollect;
import com.solrino.imsdk.core.util.Util;
import com.solrino.imsdk.im.UXSDKLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;

public abstract class DMSocket {
    private static final String TAG = "DMSocket";
    private static final int SEND_BUFFER_SIZE = (1024 * 64);
    private static final int RECEIVE_BUFFER_SIZE = (1024 * 16);
    private static final int SOCKET_TIME_OUT = 20000;

    /**
     * Status codes for callers; send itself returns only SEND_SUCCESS, SEND_FAILED or
     * CONNECT_FAILED.
     */
    public static final int SEND_SUCCESS = 0;
    public static final int SEND_FAILED = 1;            // 发送失败
    public static final int SOCKET_TIMEOUT = 2;            // Socket超时
    public static final int UPPER_LAYER_RETRY = 3;        // 通知上层重试
    public static final int CONNECT_FAILED = 5;            // 连接失败
    public static final int BUILD_FAILED = 6;            // 创建请求包失败
    public static final int RECV_FAILED = 7;            // 接收失败
    public static final int CONNECT_SUCCESS = 8;        // 连接成功
    public static final int NO_USER = 9;                // 无用户
    public static final int RECV_SUCCESS = 10;            // 接收成功
    public static final int NO_SOCKET_ADDRESS = 11;        // socket地址无效
    public static final int IO_EXCEPTION = 12;            // IOException，请求异常
    public static final int HTTP_RESPONSE_ERROR = 13;    // http请求错误，针对http
    public static final int RETRY_GET_ADDRESS_ERROR = 14;//retry get socket address error
    public static final int PROTO_BUFFER_FAILED = 21;
    public static final int THREAD_INTERRUPTED = 100;    // 线程意外中断

    protected Context mContext = null;
    protected Socket mSocket = null;
    protected BufferedInputStream mBufin = null;
    protected BufferedOutputStream mBufout = null;

    public DMSocket(Context context) {
        this.mContext = context;
        UXSDKLog.d("constructor, hashCode=" + hashCode());
    }

    /**
     * Writes the whole buffer in one call and flushes. tid only picks the log record that collects
     * diagnostics for this send.
     */
    public int send(byte[] buffer, HostInfo host, long tid) {
        MsgLogInfoCollect.MsgLogInfo log
                = MsgLogInfoCollect.getInstance(mContext).getMsgLogInfoByTid(tid);
        boolean needCreate = false;
        if (mSocket == null) {
            UXSDKLog.d("hashCode=" + hashCode() + ", current socket is null, create new socket.");
            needCreate = true;
        } else {
            InetAddress address = mSocket.getInetAddress();
            if (address != null) {
                // getHostName may trigger a reverse DNS lookup. Matching accepts either the name
                // or the textual ip against host.getHost().
                String hostName = address.getHostName();//dns
                String ip = address.getHostAddress();//ip
                log.setIp(ip);
                log.setPort(mSocket.getPort());
                log.setIs_ssl(host.getHostType()
                        == HostInfo.TYPE_SSL ? 1 : 0);
                if (mSocket.getPort() == host.getPort() && (hostName.equals(host.getHost())
                        || ip.equals(host.getHost()))) {
                    UXSDKLog.d("resuse socket " + mSocket);
                    needCreate = false;
                    log.setSocket_reuse(1);
                } else {
                    needCreate = true;
                }
            } else {
                // A socket with no remote address is treated as unusable and replaced.
                needCreate = true;
            }
        }
        if (needCreate) {
            if (mSocket != null) {
                // The old socket and its streams are closed before a new one is made, so at most
                // one stays open per instance.
                closeSocket();
            }
            try {
                mSocket = SocketFactory.create(mContext, host);
                InetAddress address = mSocket.getInetAddress();
                if (address != null) {
                    log.setIp(address.getHostAddress());
                    log.setPort(mSocket.getPort());
                    log.setIs_ssl(host.getHostType()
                            == HostInfo.TYPE_SSL ? 1 : 0);
                }
            } catch (Exception e) {
                // A creation failure is only logged and recorded. mSocket stays null, and the
                // connectivity check below turns that into CONNECT_FAILED.
                UXSDKLog.d("create socket failed:" + e.getMessage());
                log.setError(e.getMessage());
            }
        }
        UXSDKLog.d("hashCode=" + hashCode() + ", current socket="
                + mSocket);
        if (mSocket == null || !mSocket.isConnected()) {
            // If no address was recorded for this send, the log still holds "N/A", so the target
            // host and port are written instead.
            if ("N/A".equals(log.getIp())) {
                log.setIp("Hostinfo: " + host.getHost() + ":" + host.getPort());
            }
            return (CONNECT_FAILED);
        }
        try {
            // Buffer sizes and the read timeout are reapplied on every send, reused sockets
            // included. Subclasses can override getSocketTimeout to change the 20-second default.
            mSocket.setSendBufferSize(SEND_BUFFER_SIZE);
            mSocket.setReceiveBufferSize(RECEIVE_BUFFER_SIZE);
            mSocket.setSoTimeout(getSocketTimeout());
            // Fresh stream wrappers are made on each send, so getBinaryResponse returns the reader
            // tied to the latest send.
            mBufin = new BufferedInputStream(mSocket.getInputStream());
            mBufout = new BufferedOutputStream(mSocket.getOutputStream());
            mBufout.write(buffer, 0, buffer.length);
            mBufout.flush();
        } catch (SocketException e) {
            // Any write error closes the socket, so the next send reconnects.
            UXSDKLog.e(mSocket.toString() + " send failed, data="
                    + Util.getDecimalString(buffer), e);
            log.setError("send failed: " + e.getMessage());
            closeSocket();
            return (SEND_FAILED);
        } catch (IOException e) {
            UXSDKLog.e(mSocket.toString() + " send failed, data="
                    + Util.getDecimalString(buffer), e);
            log.setError("send failed: " + e.getMessage());
            closeSocket();
            return (SEND_FAILED);
        }
        return SEND_SUCCESS;
    }

    /**
     * Null before the first successful send and after closeSocket.
     */
    public BufferedInputStream getBinaryResponse() {
        return mBufin;
    }

    /**
     * The finally block sets mSocket to null even when close throws.
     */
    public synchronized void closeSocket() {
        closeIO();
        try {
            if (mSocket != null) {
                UXSDKLog.d("hashCode=" + hashCode()
                        + ", closeSocket:" + mSocket.toString());
                mSocket.close();
            }
        } catch (IOException e) {
            UXSDKLog.e("hashCode=" + hashCode() + ", closeSocket exception", e);
        } finally {
            mSocket = null;
        }
    }

    /**
     * Each stream is nulled after closing even if close throws, so a second call skips it.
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

    public int getSocketTimeout() {
        return SOCKET_TIME_OUT;
    }
}
