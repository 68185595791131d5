/*
 * Sends command payloads over the inherited socket to an SSL host obtained from PsAddressProvider.
 * The host is cached in a field and fetched again after a network-type change or after failure
 * codes 5 and 1. The response stream is read from the same socket, so response() is only
 * meaningful after a send that returned 0.
 */
package com.solrino.imsdk.core.refactor.push;

import android.content.Context;

import com.solrino.imsdk.core.refactor.services.DMSocket;
import com.solrino.imsdk.core.refactor.services.HostInfo;
import com.solrino.imsdk.core.refactor.services.IProtocolSender;
import com.solrino.imsdk.core.refactor.services.PsAddressProvider;
import com.solrino.imsdk.core.util.NetUtils;
import com.solrino.imsdk.im.UXSDKLog;

import java.io.InputStream;

/**
 * 一个POST Socket，用于发送各种CMD请求，并得到响应 作为整个框架的WEB通信基础设施
 */
public class DMPostSSLSocket extends DMSocket implements IProtocolSender {

    /** TAG */
    private static final String TAG = "DMPostSocket";

    private HostInfo host;

    /** whether the current network was wifi at the last send */
    private boolean isSsl;

    public DMPostSSLSocket(Context context) {
        super(context);
    }

    /**
     * Returns 6 for null or empty data without touching the socket. Status 0 returns at once and
     * leaves the socket open for response(); every other status closes the socket before
     * returning. Code 5 marks the host as failed before a new one is fetched, while code 1 only
     * fetches a new host. Example: moving from wifi to mobile makes curSsl false while isSsl is
     * true, so the old socket is dropped and a fresh host is used for this send.
     */
    @Override
    public int send(byte[] data, long mTaskId) {
        if (data == null || data.length == 0) {
            return 6;
        }
        int sendStatus;
        boolean curSsl = NetUtils.isWifi(mContext);
        UXSDKLog.d("Dispatcher, current network is " + (curSsl?"":"not ")+"wifi");
        // isSsl starts as false, so the first send made on wifi also closes the socket and clears
        // the host.
        if (curSsl != isSsl) {
            isSsl = curSsl;
            closeSocket();
            host = null;
        }
        if (host == null) {
            host = PsAddressProvider.instance().getSSLHostInfo();
        }
        sendStatus = send(data, host, mTaskId);
        switch (sendStatus) {

        case 0:
            return 0;

        case 100:
        	sendStatus = 100;
        	break;

        case 5:
            host.increaseFailed();
            host = PsAddressProvider.instance().getSSLHostInfo();
            break;

        case 1:
            host = PsAddressProvider.instance().getSSLHostInfo();
            sendStatus =1;
            break;

        default:
            break;
        }
        closeSocket();
        return sendStatus;
    }

    @Override
    public InputStream response() {
        return super.getBinaryResponse();
    }

    @Override
    public void close() {
        super.closeSocket();
    }

}
