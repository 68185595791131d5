/*
 * Defines a remote video-player control contract and carries it across process boundaries over
 * Android Binder. A caller gets an implementation from LivePlayInterfaceStub.asInterface. In the
 * same process that is the stub object itself; elsewhere it is a proxy that packs each call's
 * arguments into a Parcel under a numbered transaction code. On the serving side, onTransact
 * matches the code, checks the interface token, reads the arguments in the order they were written
 * and invokes the concrete implementation. Commands without a result are sent one-way and do not
 * wait, while queries block until the reply parcel brings back an exception header and the value.
 */
package com.solrino.room;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.Surface;

/**
 * 远程连接Binder
 */

public interface LivePlayInterface extends IInterface {


    /**
     * The proxy sends this one-way, writing the string and then the int, so the caller gets no
     * confirmation and sees no failure from the serving side.
     */
    void setDataSource(String url, int displayType) throws RemoteException;

    void start() throws RemoteException;

    void pause() throws RemoteException;

    /**
     * A null surface is allowed. It travels as a 0 flag with no parcelable body, and the stub
     * rebuilds it as null.
     */
    void setSurface(Surface surface) throws RemoteException;

    void setDisplayMode(int displayMode) throws RemoteException;

    /**
     * Queries such as this one use a blocking transaction with a reply parcel, so the calling
     * thread waits for the serving process to answer.
     */
    boolean isPlaying() throws RemoteException;

    int getVideoWidth() throws RemoteException;

    int getVideoHeight() throws RemoteException;

    /**
     * The callback crosses as its binder, so the serving side receives a callback object that
     * calls back into the caller's process.
     */
    void registerCallback(ILivePlayCallback cb) throws RemoteException;

    void unregisterCallback(ILivePlayCallback cb) throws RemoteException;

    long getCurrentPosition() throws RemoteException;

    void prepare() throws RemoteException;

    boolean isBuffering() throws RemoteException;

    boolean isMuted() throws RemoteException;

    /**
     * The bundle may be null and is marked with a 0/1 flag ahead of its contents; what is sent as
     * an int with no further encoding.
     */
    void setConfig(int what, Bundle data) throws RemoteException;

    void reset() throws RemoteException;

    int getBufferPercent() throws RemoteException;

    int getState() throws RemoteException;

    void stop() throws RemoteException;

    /**
     * The position is sent as a 64-bit long both ways, so no value is narrowed in transit.
     */
    void seekTo(long time) throws RemoteException;

    /**
     * The category and option strings are written and read back in that order, so swapping them at
     * either end would silently mix them up.
     */
    void setOption(String category, String option) throws RemoteException;

    abstract class LivePlayInterfaceStub extends Binder implements LivePlayInterface {

        /**
         * The codes are consecutive offsets from FIRST_CALL_TRANSACTION, which the platform
         * defines as 1. They therefore run from 1 for setDataSource to 21 for setOption, and the
         * proxy and stub must agree on every value.
         */
        static final int TRANSACTION_setDataSource = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_start = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_pause = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_setSurface = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_setDisplayMode = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_isPlaying = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_getVideoWidth = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_getVideoHeight = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_unregisterCallback = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_getCurrentPosition = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_prepare = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_isBuffering = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_isMuted = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_setConfig = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_reset = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_getBufferPercent = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_getState = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_stop = IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_seekTo = IBinder.FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_setOption = IBinder.FIRST_CALL_TRANSACTION + 20;


        /**
         * This token is written first in every proxy call and checked by enforceInterface in
         * onTransact. It is also the key that attachInterface registers and queryLocalInterface
         * looks up, so every one of these uses depends on this one string.
         */
        private static final String DESCRIPTOR = "com.solrino.room.ILivePlayInterface";

        /**
         * Registering this object under the descriptor lets queryLocalInterface in asInterface
         * find it, so same-process callers bypass parceling entirely.
         */
        public LivePlayInterfaceStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into a com.solrino.room.LivePlayInterface
         * interface, generating a proxy if needed.
         */
        public static LivePlayInterface asInterface(IBinder obj) {
            // A null binder gives null rather than a proxy, so callers must check the result
            // before use.
            if ((obj == null)) {
                return null;
            }
            // This is the same-process path: the binder is this stub itself, so calls go straight
            // to the implementation without Parcel copies.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof LivePlayInterface))) {
                return ((LivePlayInterface) iin);
            }
            // Any other binder is a remote object, and each call here wraps it in a new proxy that
            // holds only the binder.
            return new LivePlayInterface.LivePlayInterfaceStub.LivePlayInterfaceProxy(obj);
        }


        /**
         * The stub is its own binder, which lets it be handed out directly, for example as the
         * result of a service bind.
         */
        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data,
                                  android.os.Parcel reply, int flags) throws RemoteException {
            // Parcels carry no field names, so each case must read values in exactly the order the
            // matching proxy method writes them. Returning true tells Binder that the code was
            // handled.
            switch (code) {
                // This answers the platform's descriptor query. It is the one case that reads no
                // interface token and writes the descriptor straight into the reply.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_setDataSource: {
                    // enforceInterface consumes the token the proxy wrote first and throws
                    // SecurityException when it does not match, so the arguments start right after
                    // it.
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so readString runs before readInt,
                    // which matches the proxy's write order.
                    this.setDataSource(data.readString(), data.readInt());
                    return true;
                }
                // No reply is written for this case because the proxy sends start one-way and
                // passes no reply parcel.
                case TRANSACTION_start: {
                    data.enforceInterface(DESCRIPTOR);
                    this.start();
                    return true;
                }
                case TRANSACTION_pause: {
                    data.enforceInterface(DESCRIPTOR);
                    this.pause();
                    return true;
                }
                case TRANSACTION_setSurface: {
                    data.enforceInterface(DESCRIPTOR);
                    Surface surface;
                    // The leading int is a presence flag: the proxy writes 0 for a null surface,
                    // so nothing else is read, and 1 when a parcelled Surface follows.
                    if (0 != data.readInt()) {
                        surface = Surface.CREATOR.createFromParcel(data);
                    } else {
                        surface = null;
                    }
                    this.setSurface(surface);
                    return true;
                }
                case TRANSACTION_setDisplayMode: {
                    data.enforceInterface(DESCRIPTOR);
                    this.setDisplayMode(data.readInt());
                    return true;
                }
                // Each case that returns a value writes writeNoException before the result, and
                // the proxy's readException must consume that header before it reads the value.
                case TRANSACTION_isPlaying: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean isPlaying = this.isPlaying();
                    reply.writeNoException();
                    // The boolean is sent as an int, 1 for true and 0 for false; the proxy treats
                    // any nonzero value as true.
                    reply.writeInt((isPlaying ? 1 : 0));
                    return true;
                }
                case TRANSACTION_getVideoWidth: {
                    data.enforceInterface(DESCRIPTOR);
                    int width = this.getVideoWidth();
                    reply.writeNoException();
                    // For a width of 1280, the reply holds the no-exception header followed by the
                    // int 1280, which the proxy reads after readException.
                    reply.writeInt(width);
                    return true;
                }
                case TRANSACTION_getVideoHeight: {
                    data.enforceInterface(DESCRIPTOR);
                    int height = this.getVideoHeight();
                    reply.writeNoException();
                    reply.writeInt(height);
                    return true;
                }
                case TRANSACTION_registerCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    // The callback arrives as a raw binder and is turned back into an
                    // ILivePlayCallback before the implementation stores or uses it.
                    this.registerCallback(ILivePlayCallback.Stub.asInterface(data.readStrongBinder()));
                    return true;
                }
                case TRANSACTION_unregisterCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    // Unregistering gets the callback's binder the same way, so the implementation
                    // receives an object that refers to the same binder the caller registered.
                    this.unregisterCallback(ILivePlayCallback.Stub.asInterface(data.readStrongBinder()));
                    return true;
                }
                case TRANSACTION_getCurrentPosition: {
                    data.enforceInterface(DESCRIPTOR);
                    long currentPosition = this.getCurrentPosition();
                    reply.writeNoException();
                    // writeLong matches the proxy's readLong, keeping the full 64-bit position.
                    reply.writeLong(currentPosition);
                    return true;
                }
                case TRANSACTION_prepare: {
                    data.enforceInterface(DESCRIPTOR);
                    // One-way commands such as prepare return as soon as the implementation call
                    // finishes, and nothing reaches the caller.
                    this.prepare();
                    return true;
                }
                case TRANSACTION_isBuffering: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean isBuffering = this.isBuffering();
                    reply.writeNoException();
                    reply.writeInt((isBuffering ? 1 : 0));
                    return true;
                }
                case TRANSACTION_isMuted: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean isMuted = this.isMuted();
                    reply.writeNoException();
                    reply.writeInt((isMuted ? 1 : 0));
                    return true;
                }
                case TRANSACTION_setConfig: {
                    data.enforceInterface(DESCRIPTOR);
                    // what is read before the presence flag because the proxy writes it first;
                    // reading the flag first would shift every following value.
                    int what = data.readInt();
                    Bundle bundle;
                    // This uses the same presence-flag scheme as setSurface: 0 means the bundle
                    // was null, and 1 means a parcelled Bundle follows.
                    if (0 != data.readInt()) {
                        bundle = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        bundle = null;
                    }
                    this.setConfig(what, bundle);
                    return true;
                }
                case TRANSACTION_reset: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reset();
                    return true;
                }
                case TRANSACTION_getBufferPercent: {
                    data.enforceInterface(DESCRIPTOR);
                    // The buffer percentage is passed through as given; no range check happens on
                    // either side of the transaction.
                    int percent = this.getBufferPercent();
                    reply.writeNoException();
                    reply.writeInt(percent);
                    return true;
                }
                case TRANSACTION_getState: {
                    data.enforceInterface(DESCRIPTOR);
                    // The state int is forwarded unchanged, so its meaning is defined entirely by
                    // the implementation.
                    int state = this.getState();
                    reply.writeNoException();
                    reply.writeInt(state);
                    return true;
                }
                case TRANSACTION_stop: {
                    data.enforceInterface(DESCRIPTOR);
                    this.stop();
                    return true;
                }
                case TRANSACTION_seekTo: {
                    data.enforceInterface(DESCRIPTOR);
                    // The seek time is read as a long to match the proxy's writeLong.
                    this.seekTo(data.readLong());
                    return true;
                }
                case TRANSACTION_setOption: {
                    data.enforceInterface(DESCRIPTOR);
                    // Left-to-right evaluation reads category first and option second, mirroring
                    // the proxy's writes.
                    this.setOption(data.readString(), data.readString());
                    return true;
                }
            }
            // Codes not matched above go to Binder's default handling, which covers the platform's
            // built-in codes and returns false for unknown ones.
            return super.onTransact(code, data, reply, flags);
        }


        /**
         * The proxy is the client-side implementation. Each method opens a fresh data parcel,
         * writes the token and the arguments, and transacts on the remote binder.
         */
        private static class LivePlayInterfaceProxy implements LivePlayInterface {

            /**
             * This binder to the serving process is set once in the constructor and shared by
             * every call on this proxy.
             */
            private IBinder remote;

            LivePlayInterfaceProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                // Returning the remote binder, not this proxy, lets the binder be passed on or
                // compared by identity.
                return remote;
            }


            @Override
            public void setDataSource(String url, int displayType) throws RemoteException {
                // _reply stays null because one-way transactions never get a reply, so there is
                // nothing to read or recycle.
                android.os.Parcel _data = Parcel.obtain();
                android.os.Parcel _reply = null;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(url);
                    _data.writeInt(displayType);
                    // FLAG_ONEWAY makes transact return without waiting for the serving side.
                    // Successive one-way calls on the same binder are still delivered in the order
                    // they were sent.
                    remote.transact(TRANSACTION_setDataSource, _data, _reply, FLAG_ONEWAY);
                } finally {
                    // The data parcel goes back to the pool in finally, even when transact throws,
                    // such as when the serving process has died.
                    _data.recycle();
                }
            }

            @Override
            public void start() throws RemoteException {
                android.os.Parcel _data = Parcel.obtain();
                android.os.Parcel _reply = null;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_start, _data, _reply, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void pause() throws RemoteException {
                android.os.Parcel _data = Parcel.obtain();
                android.os.Parcel _reply = null;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_pause, _data, _reply, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void setSurface(Surface surface) throws RemoteException {
                android.os.Parcel _data = Parcel.obtain();
                android.os.Parcel _reply = null;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The flag tells the stub whether a Surface body follows. For example, passing
                    // null writes only the token and 0, and onTransact then calls
                    // setSurface(null).
                    if (null != surface) {
                        _data.writeInt(1);
                        surface.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_setSurface, _data, _reply, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void setDisplayMode(int displayMode) throws RemoteException {
                android.os.Parcel _data = Parcel.obtain();
                android.os.Parcel _reply = null;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(displayMode);
                    remote.transact(TRANSACTION_setDisplayMode, _data, _reply, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public boolean isPlaying() throws RemoteException {
                android.os.Parcel _data = Parcel.obtain();
                // Queries need a real reply parcel, unlike the one-way commands, because the
                // result comes back in it.
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags of 0 make this a blocking call, so it waits until onTransact has
                    // written the reply.
                    remote.transact(TRANSACTION_isPlaying, _data, _reply, 0);
                    // readException rethrows an exception the serving side recorded in the reply;
                    // otherwise it consumes the no-exception header so that the next read gets the
                    // value.
                    _reply.readException();
                    // Any nonzero int means true, matching the 1/0 encoding in onTransact.
                    _result = 0 != _reply.readInt();
                } finally {
                    // Both parcels are recycled in finally, so none leaks when transact or
                    // readException throws; _result is returned only on the normal path.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getVideoWidth() throws RemoteException {
                android.os.Parcel _data = Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getVideoWidth, _data, _reply, 0);
                    _reply.readException();
                    // The width is read only after readException, because the header comes before
                    // the value in the reply.
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getVideoHeight() throws RemoteException {
                android.os.Parcel _data = Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getVideoHeight, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void registerCallback(ILivePlayCallback cb) throws RemoteException {
                android.os.Parcel _data = Parcel.obtain();
                android.os.Parcel _reply = null;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder; otherwise the callback's own
                    // binder crosses so the serving side can call back into this process.
                    _data.writeStrongBinder((((cb != null)) ? (cb.asBinder()) : (null)));
                    remote.transact(TRANSACTION_registerCallback, _data, _reply, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void unregisterCallback(ILivePlayCallback cb) throws RemoteException {
                android.os.Parcel _data = Parcel.obtain();
                android.os.Parcel _reply = null;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Unregistering sends the same binder that registration sent, so the serving
                    // side can match the callback by that binder.
                    _data.writeStrongBinder((((cb != null)) ? (cb.asBinder()) : (null)));
                    remote.transact(TRANSACTION_unregisterCallback, _data, _reply, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public long getCurrentPosition() throws RemoteException {
                android.os.Parcel _data = Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                long _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getCurrentPosition, _data, _reply, 0);
                    _reply.readException();
                    // readLong mirrors the stub's writeLong; reading an int here would misread the
                    // 64-bit position.
                    _result = _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void prepare() throws RemoteException {
                android.os.Parcel _data = Parcel.obtain();
                android.os.Parcel _reply = null;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // prepare, like the other commands without a result, does not wait, so a
                    // following query can run before the serving side has finished preparing.
                    remote.transact(TRANSACTION_prepare, _data, _reply, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public boolean isBuffering() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isBuffering, _data, _reply, 0);
                    // The exception header is consumed before the buffering flag, as in every
                    // query.
                    _reply.readException();
                    _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isMuted() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isMuted, _data, _reply, 0);
                    _reply.readException();
                    // The muted flag is decoded the same way as isPlaying, with nonzero meaning
                    // true.
                    _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setConfig(int what, Bundle data) throws RemoteException {
                Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = null;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // what is written before the presence flag, which fixes the order onTransact
                    // must read them in.
                    _data.writeInt(what);
                    // A null bundle is sent as a 0 flag with no body; a non-null one as 1 followed
                    // by its parcelled contents.
                    if (null != data) {
                        _data.writeInt(1);
                        data.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_setConfig, _data, _reply, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void reset() throws RemoteException {
                android.os.Parcel _data = Parcel.obtain();
                android.os.Parcel _reply = null;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // reset is sent one-way, so the caller cannot tell from this call when the
                    // player has actually been reset.
                    remote.transact(TRANSACTION_reset, _data, _reply, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public int getBufferPercent() throws RemoteException {
                android.os.Parcel _data = Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getBufferPercent, _data, _reply, 0);
                    _reply.readException();
                    // The percentage comes back as a plain int exactly as the implementation
                    // returned it.
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getState() throws RemoteException {
                android.os.Parcel _data = Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getState, _data, _reply, 0);
                    _reply.readException();
                    // The state code is read after the exception header and returned without
                    // interpretation.
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void stop() throws RemoteException {
                android.os.Parcel _data = Parcel.obtain();
                android.os.Parcel _reply = null;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // stop is one-way like start and pause, so later commands are queued behind it
                    // rather than waiting for it.
                    remote.transact(TRANSACTION_stop, _data, _reply, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void seekTo(long time) throws RemoteException {
                android.os.Parcel _data = Parcel.obtain();
                android.os.Parcel _reply = null;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The seek time is written as a long, which matches the readLong in
                    // onTransact.
                    _data.writeLong(time);
                    remote.transact(TRANSACTION_seekTo, _data, _reply, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void setOption(String category, String option) throws RemoteException {
                android.os.Parcel _data = Parcel.obtain();
                android.os.Parcel _reply = null;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(category);
                    // option is written after category; onTransact reads them back in this same
                    // order.
                    _data.writeString(option);
                    remote.transact(TRANSACTION_setOption, _data, _reply, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * This returns the same token the proxy writes into every call, although it is not a
             * member of LivePlayInterface.
             */
            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

        }

    }




}
