/*
 * Wraps the single push socket used to send and read data. initSocket replaces the socket. send
 * writes a request's buffer under a lock and returns the socket's result, or 1 when there is no
 * socket. read returns the next chunk of the stream from the current socket, and close with
 * gracefully set closes and drops the socket under the same lock.
 */
package com.solrino.imsdk.core.refactor.push;

import android.content.Context;

import com.solrino.imsdk.core.refactor.messages.PostData;
import com.solrino.imsdk.core.refactor.services.HostInfo;
import com.solrino.imsdk.im.UXSDKLog;

import java.io.IOException;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class PushConnection {
    private final static String TAG = "PushConnection";
    private final Lock senderOperationLock = new ReentrantLock();
    private DMPushSocket mSender = null;
    private Context mContext = null;

    public PushConnection(Context c) {
        mContext = c;
    }

    public void initSocket(HostInfo host) throws Exception {
        mSender = new DMPushSocket(mContext, host);
    }

    public int send(PostData pd) {
        if (mSender == null) {
            return 1;
        }
        senderOperationLock.lock();
        try {
            byte[] data = pd.getBuffer();
            // Checked again inside the lock because close can set mSender to null between the
            // first check and taking the lock.
            if (mSender == null) return 1;
            return mSender.send(data, pd.tid);
        } finally {
            senderOperationLock.unlock();
        }

    }

    public byte [] read() throws IOException{
        // A local copy keeps the socket object fixed for this call even if close sets mSender to
        // null meanwhile; read does not take the send lock.
        DMPushSocket sender = mSender;
        if(sender == null || sender.response() == null) {
            throw new IOException();
        }
        return sender.readStream();
    }

    public void close(boolean gracefully) {
        // With gracefully false, nothing is closed.
        if (gracefully) {
            senderOperationLock.lock();
            try {
                if (mSender != null) {
                    UXSDKLog.d(this + " close sender.");
                    mSender.close();
                    mSender = null;
                }
            } finally {
                senderOperationLock.unlock();
            }
        }
    }

    public DMPushSocket getPushSocket() {
        return mSender;
    }
}
