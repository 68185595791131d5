/*
 * Binder interface through which a player service reports playback events to a page, with Stub as
 * the receiving side and Proxy as the sending side. Every method has a default body. Eight of the
 * player-named methods by default forward their arguments to another method of the interface, so
 * an implementer that overrides only the target receives both calls. Proxy parcels the arguments
 * in declaration order and makes a blocking transact with a fixed code; Stub.onTransact reads them
 * back in the same order and calls the method on itself. asInterface chooses between the local
 * object and a new Proxy.
 */
package com.solrino.room;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 播放服务（独立进程）回调给直播间/回放页的Binder接口。每个回调都有空的默认实现，
 * 实现方只覆写关心的回调. The service reports its player's events under the player's names
 * (onLog ... onNewToken); by default each is handed to the callback the pages implement for it.
 */
public interface ILivePlayCallback extends IInterface {

    /**
     * Empty by default. onCompletion forwards here by default, so an override of this method also
     * receives completion events.
     */
    default void onPlayStart() throws RemoteException {
    }

    /**
     * Empty by default, and no other default body calls it.
     */
    default void onStateChanged(int state) throws RemoteException {
    }

    /**
     * Default target of onError: its what and extra arrive here as currentPosition and
     * cacheProgress.
     */
    default void onProgress(int currentPosition, int cacheProgress) throws RemoteException {
    }

    /**
     * Default target of onVideoSizeChanged: width, height, sarNum and sarDen arrive here, in that
     * order, as left, top, right and bottom.
     */
    default void onViewLayout(int left, int top, int right, int bottom) throws RemoteException {
    }

    /**
     * Default target of onCommand, which passes its command and Bundle on unchanged; the Bundle
     * may be null.
     */
    default void queryState(int what, Bundle bundle) throws RemoteException {
    }

    default void onVideoUrl(String url) throws RemoteException {
    }

    /**
     * cost is the only long argument in the interface; it travels with writeLong and readLong.
     */
    default void onCacheUpdate(String msg, long cost) throws RemoteException {
    }

    /**
     * The boolean crosses the binder as an int, 1 or 0, and the receiver reads any nonzero int as
     * true.
     */
    default void setMuted(boolean muted) throws RemoteException {
    }

    /**
     * Default target of onPrepared, which takes no arguments, so the two calls cannot be told
     * apart here.
     */
    default void onPlayPaused() throws RemoteException {
    }

    /**
     * Default target of onInfo: what becomes time and extra becomes percent.
     */
    default void onBufferUpdate(int time, int percent) throws RemoteException {
    }

    default void onError3(String msg) throws RemoteException {
    }

    default void onBufferingChanged(boolean isBuffering) throws RemoteException {
    }

    default void onPlayComplete() throws RemoteException {
    }

    default void onInfo2(String msg) throws RemoteException {
    }

    /**
     * Default target of onLog, so log lines and onPrepared3 messages both arrive here unless onLog
     * is overridden.
     */
    default void onPrepared3(String msg) throws RemoteException {
    }

    /**
     * Default target of onNewToken, whose JSON text is passed through as the url argument.
     */
    default void onUrlRefresh(String url) throws RemoteException {
    }

    default void onRelease() throws RemoteException {
    }

    /**
     * The forward runs on whichever object executes this default. On the Stub side it happens
     * after the arguments are unparceled; Proxy overrides the method, so nothing is forwarded on
     * the sending side.
     */
    default void onLog(String msg) throws RemoteException {
        onPrepared3(msg);
    }

    default void onError(int what, int extra) throws RemoteException {
        onProgress(what, extra);
    }

    default void onCompletion() throws RemoteException {
        onPlayStart();
    }

    default void onInfo(int what, int extra) throws RemoteException {
        onBufferUpdate(what, extra);
    }

    default void onPrepared() throws RemoteException {
        onPlayPaused();
    }

    default void onVideoSizeChanged(int width, int height, int sarNum, int sarDen) throws RemoteException {
        onViewLayout(width, height, sarNum, sarDen);
    }

    /**
     * This method, onStreamInfo, onStreamStatus and onRenderStart are the player-named ones whose
     * default does nothing.
     */
    default void onSeekComplete() throws RemoteException {
    }

    default void onStreamInfo(String info) throws RemoteException {
    }

    default void onStreamStatus(String status) throws RemoteException {
    }

    default void onRenderStart() throws RemoteException {
    }

    default void onCommand(int command, Bundle params) throws RemoteException {
        queryState(command, params);
    }

    default void onNewToken(String paramJson) throws RemoteException {
        onUrlRefresh(paramJson);
    }

    /**
     * Receiving half. A subclass overrides the callbacks it cares about, and its binder is handed
     * to the sender, which wraps it with asInterface.
     */
    abstract class Stub extends Binder implements ILivePlayCallback {

        /**
         * Proxy writes this name at the start of every request and onTransact checks it with
         * enforceInterface. Both processes must use the same string, or enforceInterface rejects
         * each call with an exception.
         */
        private static final String DESCRIPTOR = "com.solrino.room.ILivePlayCallback";

        /**
         * Codes run consecutively from FIRST_CALL_TRANSACTION in declaration order. Sender and
         * receiver must agree on every number: inserting or moving one shifts all later codes, and
         * calls then reach the wrong method when the two sides are built separately.
         */
        static final int TRANSACTION_onPlayStart = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onStateChanged = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onProgress = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onViewLayout = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_queryState = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_onVideoUrl = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_onCacheUpdate = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_setMuted = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_onPlayPaused = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_onBufferUpdate = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_onError3 = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_onBufferingChanged = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_onPlayComplete = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_onInfo2 = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_onPrepared3 = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_onUrlRefresh = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_onRelease = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_onLog = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_onError = IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_onCompletion = IBinder.FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_onInfo = IBinder.FIRST_CALL_TRANSACTION + 20;
        static final int TRANSACTION_onPrepared = IBinder.FIRST_CALL_TRANSACTION + 21;
        static final int TRANSACTION_onVideoSizeChanged = IBinder.FIRST_CALL_TRANSACTION + 22;
        static final int TRANSACTION_onSeekComplete = IBinder.FIRST_CALL_TRANSACTION + 23;
        static final int TRANSACTION_onStreamInfo = IBinder.FIRST_CALL_TRANSACTION + 24;
        static final int TRANSACTION_onStreamStatus = IBinder.FIRST_CALL_TRANSACTION + 25;
        static final int TRANSACTION_onRenderStart = IBinder.FIRST_CALL_TRANSACTION + 26;
        static final int TRANSACTION_onCommand = IBinder.FIRST_CALL_TRANSACTION + 27;
        /**
         * Last code, offset 28, so 29 methods in all. Codes beyond it fall to the default branch
         * of onTransact.
         */
        static final int TRANSACTION_onNewToken = IBinder.FIRST_CALL_TRANSACTION + 28;

        /**
         * attachInterface registers this object under DESCRIPTOR, so queryLocalInterface on it
         * returns the object itself inside the same process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null gives null. In the same process, queryLocalInterface finds the Stub and calls go
         * straight to it without parcels. For a remote binder, each call to this method creates a
         * new Proxy.
         */
        public static ILivePlayCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ILivePlayCallback) {
                return (ILivePlayCallback) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION is the system query for the interface name; it is answered
            // with DESCRIPTOR and skips the enforceInterface check.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Each case checks the token, reads the arguments in the exact order Proxy wrote them,
            // calls the method on this object (so default bodies and their forwards run here) and
            // writes an empty reply marking no exception. Reading in a different order than Proxy
            // writes would silently move values between arguments.
            switch (code) {
                case TRANSACTION_onPlayStart:
                    data.enforceInterface(DESCRIPTOR);
                    this.onPlayStart();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onStateChanged:
                    data.enforceInterface(DESCRIPTOR);
                    this.onStateChanged(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onProgress:
                    data.enforceInterface(DESCRIPTOR);
                    this.onProgress(data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onViewLayout:
                    data.enforceInterface(DESCRIPTOR);
                    this.onViewLayout(data.readInt(), data.readInt(), data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_queryState:
                    data.enforceInterface(DESCRIPTOR);
                    // The int flag says whether a Bundle follows: nonzero means one was written, 0
                    // means the sender passed null and nothing else follows.
                    this.queryState(data.readInt(), data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onVideoUrl:
                    data.enforceInterface(DESCRIPTOR);
                    this.onVideoUrl(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onCacheUpdate:
                    data.enforceInterface(DESCRIPTOR);
                    // The string is read before the long, matching the order Proxy writes them.
                    this.onCacheUpdate(data.readString(), data.readLong());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setMuted:
                    data.enforceInterface(DESCRIPTOR);
                    // Any nonzero int becomes true.
                    this.setMuted(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onPlayPaused:
                    data.enforceInterface(DESCRIPTOR);
                    this.onPlayPaused();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onBufferUpdate:
                    data.enforceInterface(DESCRIPTOR);
                    this.onBufferUpdate(data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onError3:
                    data.enforceInterface(DESCRIPTOR);
                    this.onError3(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onBufferingChanged:
                    data.enforceInterface(DESCRIPTOR);
                    this.onBufferingChanged(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onPlayComplete:
                    data.enforceInterface(DESCRIPTOR);
                    this.onPlayComplete();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onInfo2:
                    data.enforceInterface(DESCRIPTOR);
                    this.onInfo2(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onPrepared3:
                    data.enforceInterface(DESCRIPTOR);
                    this.onPrepared3(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onUrlRefresh:
                    data.enforceInterface(DESCRIPTOR);
                    this.onUrlRefresh(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onRelease:
                    data.enforceInterface(DESCRIPTOR);
                    this.onRelease();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onLog:
                    data.enforceInterface(DESCRIPTOR);
                    // Unless overridden, this call ends in onPrepared3 through the default body.
                    this.onLog(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onError:
                    data.enforceInterface(DESCRIPTOR);
                    // Unless overridden, what and extra end in onProgress.
                    this.onError(data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onCompletion:
                    data.enforceInterface(DESCRIPTOR);
                    this.onCompletion();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onInfo:
                    data.enforceInterface(DESCRIPTOR);
                    this.onInfo(data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onPrepared:
                    data.enforceInterface(DESCRIPTOR);
                    this.onPrepared();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onVideoSizeChanged:
                    data.enforceInterface(DESCRIPTOR);
                    // Unless overridden, the four ints end in onViewLayout in the same order.
                    this.onVideoSizeChanged(data.readInt(), data.readInt(), data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onSeekComplete:
                    data.enforceInterface(DESCRIPTOR);
                    this.onSeekComplete();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onStreamInfo:
                    data.enforceInterface(DESCRIPTOR);
                    this.onStreamInfo(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onStreamStatus:
                    data.enforceInterface(DESCRIPTOR);
                    this.onStreamStatus(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onRenderStart:
                    data.enforceInterface(DESCRIPTOR);
                    this.onRenderStart();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onCommand:
                    data.enforceInterface(DESCRIPTOR);
                    // Same null-flag decoding as queryState; unless overridden, the call ends in
                    // queryState.
                    this.onCommand(data.readInt(), data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onNewToken:
                    data.enforceInterface(DESCRIPTOR);
                    this.onNewToken(data.readString());
                    reply.writeNoException();
                    return true;
                // Codes not listed here go to Binder.onTransact, which handles the system codes
                // and returns false for others.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Sending half, used for a binder in another process. Every method is written out, so none
         * of the interface's default forwards run here and each call becomes its own transaction.
         */
        private static class Proxy implements ILivePlayCallback {

            /**
             * Binder of the receiving Stub. asBinder returns it, so the proxy can be passed on or
             * compared by its binder.
             */
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onPlayStart() throws RemoteException {
                // Each call takes a request Parcel and a reply Parcel from the pool and recycles
                // both in finally, so they go back even when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes the call two-way: this thread waits until the receiver's
                    // method has returned.
                    remote.transact(TRANSACTION_onPlayStart, data, reply, 0);
                    // Rethrows here an exception the receiver wrote into the reply; after
                    // writeNoException it returns normally.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onStateChanged(int state) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A single int follows the token; onTransact reads it back with one readInt.
                    data.writeInt(state);
                    remote.transact(TRANSACTION_onStateChanged, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onProgress(int currentPosition, int cacheProgress) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // currentPosition goes before cacheProgress, matching the two readInt calls in
                    // onTransact.
                    data.writeInt(currentPosition);
                    data.writeInt(cacheProgress);
                    remote.transact(TRANSACTION_onProgress, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onViewLayout(int left, int top, int right, int bottom) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Four ints in declaration order. onVideoSizeChanged uses the same layout
                    // under a different code.
                    data.writeInt(left);
                    data.writeInt(top);
                    data.writeInt(right);
                    data.writeInt(bottom);
                    remote.transact(TRANSACTION_onViewLayout, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void queryState(int what, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(what);
                    // A 1 or 0 flag goes before the Bundle so the receiver can restore a null. For
                    // example, queryState(3, null) writes 3, then 0, and nothing more.
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_queryState, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onVideoUrl(String url) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // writeString accepts null, and the receiver's readString then gives null.
                    data.writeString(url);
                    remote.transact(TRANSACTION_onVideoUrl, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onCacheUpdate(String msg, long cost) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // String first, then long, the order in which onTransact reads them.
                    data.writeString(msg);
                    data.writeLong(cost);
                    remote.transact(TRANSACTION_onCacheUpdate, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setMuted(boolean muted) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // true is sent as 1 and false as 0.
                    data.writeInt(muted ? 1 : 0);
                    remote.transact(TRANSACTION_setMuted, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onPlayPaused() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // No arguments: the request holds only the interface token.
                    remote.transact(TRANSACTION_onPlayPaused, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onBufferUpdate(int time, int percent) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // time then percent; onInfo writes two ints the same way under its own code.
                    data.writeInt(time);
                    data.writeInt(percent);
                    remote.transact(TRANSACTION_onBufferUpdate, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onError3(String msg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // One string, possibly null, after the token.
                    data.writeString(msg);
                    remote.transact(TRANSACTION_onError3, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onBufferingChanged(boolean isBuffering) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Encoded the same way as setMuted: 1 for true, 0 for false.
                    data.writeInt(isBuffering ? 1 : 0);
                    remote.transact(TRANSACTION_onBufferingChanged, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onPlayComplete() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Only the token; the code alone tells the receiver which event this is.
                    remote.transact(TRANSACTION_onPlayComplete, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onInfo2(String msg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The text is passed through unchanged; nothing here reads or checks it.
                    data.writeString(msg);
                    remote.transact(TRANSACTION_onInfo2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onPrepared3(String msg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Also reached on the receiving side from onLog's default body, but only
                    // there, never from this proxy.
                    data.writeString(msg);
                    remote.transact(TRANSACTION_onPrepared3, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onUrlRefresh(String url) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // One string after the token, read back with readString.
                    data.writeString(url);
                    remote.transact(TRANSACTION_onUrlRefresh, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onRelease() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Only the token; like every call here, it waits for the receiver to finish.
                    remote.transact(TRANSACTION_onRelease, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onLog(String msg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Sent under its own code; the receiver, not this proxy, decides whether it
                    // reaches onPrepared3.
                    data.writeString(msg);
                    remote.transact(TRANSACTION_onLog, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onError(int what, int extra) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // what and extra keep their own code on the wire; only the receiver's default
                    // body maps them onto onProgress.
                    data.writeInt(what);
                    data.writeInt(extra);
                    remote.transact(TRANSACTION_onError, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onCompletion() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Sent as TRANSACTION_onCompletion. Whether it also counts as onPlayStart is
                    // decided by the receiver's default body.
                    remote.transact(TRANSACTION_onCompletion, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onInfo(int what, int extra) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Two ints under TRANSACTION_onInfo; by default the receiver hands them on to
                    // onBufferUpdate.
                    data.writeInt(what);
                    data.writeInt(extra);
                    remote.transact(TRANSACTION_onInfo, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onPrepared() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Only the token; by default the receiver turns this into onPlayPaused.
                    remote.transact(TRANSACTION_onPrepared, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onVideoSizeChanged(int width, int height, int sarNum, int sarDen) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // width, height, sarNum and sarDen in that order, read back by four readInt
                    // calls.
                    data.writeInt(width);
                    data.writeInt(height);
                    data.writeInt(sarNum);
                    data.writeInt(sarDen);
                    remote.transact(TRANSACTION_onVideoSizeChanged, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onSeekComplete() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Only the token. On the receiver the default body is empty.
                    remote.transact(TRANSACTION_onSeekComplete, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onStreamInfo(String info) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // One string after the token; the receiver's default ignores it.
                    data.writeString(info);
                    remote.transact(TRANSACTION_onStreamInfo, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onStreamStatus(String status) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // One string after the token, read back with readString on the receiver.
                    data.writeString(status);
                    remote.transact(TRANSACTION_onStreamStatus, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onRenderStart() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Only the token; the receiving default does nothing.
                    remote.transact(TRANSACTION_onRenderStart, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onCommand(int command, Bundle params) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(command);
                    // Same null-flag encoding as queryState: onCommand(5, bundle) writes 5, then
                    // 1, then the bundle's contents.
                    if (params != null) {
                        data.writeInt(1);
                        params.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_onCommand, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onNewToken(String paramJson) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The JSON goes as a plain string; nothing here parses it.
                    data.writeString(paramJson);
                    remote.transact(TRANSACTION_onNewToken, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
