/*
 * Drives a push connection on a background worker thread that calls the engine's request() in a
 * loop and acts on each returned code. startPush() sets the running flag, points the engine at its
 * connection state and starts a new worker, interrupting any previous one. The worker keeps
 * looping while the shared running flag holds. On code 8 it switches the engine to its data state
 * and notifies the listeners; on codes 5 and 12 it stops itself and reports a disconnect.
 * stopPush(), stopSocketPush() and restartPush() act on the worker and the engine from other
 * threads through interrupts and the volatile flags.
 */
package com.solrino.imsdk.core.refactor.push;

import com.solrino.imsdk.core.interfaces.WBIMLiveConnListener;
import com.solrino.imsdk.core.interfaces.WBIMLiveSocketConetListener;
import com.solrino.imsdk.core.log.LinkLogInfoManager;
import com.solrino.imsdk.core.util.Constants;
import com.solrino.imsdk.im.UXSDKLog;

public class SocketPushTaskManager {


    private static final String TAG = "SocketPushTaskManager";

    private DMPushEngine mEngine;
    /**
     * Loop condition for the worker; set by startPush() and cleared by either stop method, or by
     * resetThreadStatus() when the current worker ends.
     */
    private volatile boolean mIsRunning = false;
    private volatile boolean mIsSleeping = false;
    /**
     * Volatile so that the identity check in resetThreadStatus(), which runs on the worker, sees
     * the thread most recently assigned by startPush().
     */
    private volatile Thread runner = null;
    private long attempts = 0;
    private WBIMLiveConnListener mConnListener = null;
    /**
     * One-shot: cleared after its first onConnectSuccess() or onConnectFail() callback, so a
     * caller must set it again for each connect it wants reported.
     */
    private WBIMLiveSocketConetListener mSocketConnectListener = null;

    public SocketPushTaskManager(DMPushEngine engine) {
        this.mEngine = engine;
    }

    public void setConnListener(WBIMLiveConnListener listener) {
        // A null listener is ignored rather than clearing the current one; only stopPush() clears
        // it.
        if (listener != null) {
            mConnListener = listener;
        }
    }

    public void setSocketConnListener(WBIMLiveSocketConetListener listener) {
        mSocketConnectListener = listener;
    }

    public void startPush() {
        if (!Constants.IS_CHAT_ROOM) {
            LinkLogInfoManager.getInstance().getLinkLogById(Constants.CURRENT_LOG_TID).setConnect_start_time(System.currentTimeMillis());
        }

        // Set before the thread starts so that the new worker's first loop check passes.
        mIsRunning = true;
        mEngine.mCurrentState = mEngine.mConnectionState;

        // The old worker is only asked to stop. Because resetThreadStatus() checks identity, its
        // exit will not reset the flags of the worker assigned next.
        if (runner != null && !runner.isInterrupted()) {
            runner.interrupt();
        }
        runner = new SocketPushTaskThread("SocketPushTask-Runner");

        runner.start();
    }


    public void stopPush() {
        mIsRunning = false;
        // Dropping both listeners means no callbacks reach the caller after stopPush(), unlike
        // stopSocketPush().
        mConnListener = null;
        mSocketConnectListener = null;

        if (runner != null) {
            runner.interrupt();
            if (mEngine != null) {
                mEngine.interrupt();
            }
        }

    }

    /**
     * Called by the worker itself on codes 5 and 12. It ends the loop but keeps the listeners, so
     * the onDisConnect() that follows can still notify mConnListener.
     */
    public void stopSocketPush() {
        mIsRunning = false;
        if (runner != null) {
            runner.interrupt();
            if (mEngine != null) {
                mEngine.interrupt();
            }
        }

    }

    public void restartPush() {
        // A live worker is nudged rather than replaced. In the connect state the worker is
        // interrupted, which cuts short its one-second wait on code 11; in any other state the
        // engine is interrupted instead. With no worker, or a finished one, a new worker is
        // started.
        if (runner != null && runner.isAlive()) {
            if (mEngine.getCurrentState().equals(mEngine.getConnectState())) {
                UXSDKLog.i("ConnectionState when restartPush\uff0cjust interrupt");
                if (runner != null) {
                    runner.interrupt();
                }
            } else {
                if (mEngine != null) {
                    UXSDKLog.i("restartPush mEngine.interrupt");
                    mEngine.interrupt();
                }
            }
        } else {
            UXSDKLog.i("restartPush  startPush()");
            startPush();
        }
    }

    public void interruptRunner(){
        if(runner != null){
            runner.interrupt();
        }
    }


    boolean isRunning(){
        return mIsRunning;
    }

    boolean isSleeping(){
        return mIsSleeping;
    }

    /**
     * Runs in the worker's finally block; it does nothing if startPush() has since started a
     * newer worker.
     */
    private void resetThreadStatus(){
        if (Thread.currentThread() != runner) {
            return;
        }
        mIsRunning = false;
        mIsSleeping = false;
        attempts = 0;
    }

    public void onDisConnect() {
        if (mConnListener != null) {
            // Always reports code 12 with an IO message, whichever code led here; the worker calls
            // it on both 5 and 12.
            mConnListener.onDisconnected(12, "IO Exception");
        }
    }


    private class SocketPushTaskThread extends Thread {
        private String name;
        public SocketPushTaskThread(String name){
            super();
            this.name = name;
        }
        @Override
        public void run() {
            try{

                while(mIsRunning){
                    UXSDKLog.d("SocketPushTaskThread mIsRunning" + mIsRunning);

                    if (mEngine != null) {
                        // Each pass makes one request and acts on the returned code. Codes with no
                        // branch below take no action, so the loop requests again at once.
                        int state = mEngine.request();

                        UXSDKLog.i("request result = " + state + "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                        if (!Constants.IS_CHAT_ROOM) {
                            LinkLogInfoManager.getInstance().getLinkLogById(Constants.CURRENT_LOG_TID).setCode(state);
                        }

                        // 8: connected, switch to the data state
                        if (state == 8) {
                            if (mEngine.getCurrentState() != null) {
                                // Listeners are notified only after the engine has switched to its
                                // data state, and attempts is reset for the next connect.
                                mEngine.setCurrentState(mEngine.getDataState());
                                UXSDKLog.i("SocketPushTaskThread status: running. state" + mEngine.getCurrentState().getClass().getSimpleName());

                                if (mEngine.getCurrentState().equals(mEngine.getDataState())) {
                                    if (mConnListener != null) {
                                        mConnListener.onConnected();
                                    }
                                    if (mSocketConnectListener != null) {
                                        mSocketConnectListener.onConnectSuccess();
                                        mSocketConnectListener = null;
                                    }
                                    UXSDKLog.i("SocketPushTaskThread status: running. state is Datastate set attempts=0");
                                    attempts = 0;
                                }
                            }

                        } else if (state == 5) {
                            UXSDKLog.e("SocketPushTaskManager: connect failed");
                            if (mSocketConnectListener != null) {
                                mSocketConnectListener.onConnectFail("Connect Failed");
                                mSocketConnectListener = null;
                            }
                            // Stops this worker from inside: the loop condition turns false and
                            // the interrupt sets this thread's own flag.
                            stopSocketPush();
                            if (mConnListener != null) {
                                onDisConnect();
                            }
                        } else if (state == 12) {
                            UXSDKLog.e("SocketPushTaskManager: IO Exception");

                            stopSocketPush();

                            if (mConnListener != null) {
                                onDisConnect();
                            }
                        } else if (state == 9) {
                            UXSDKLog.e("no user when receive msg");
                        } else if (state == 21) {
                            UXSDKLog.e("error when parsing push data");
                        } else if (state == 11) {

                            // try again in a moment; restartPush() interrupts this wait to try again at once
                            try {
                                // An interrupt here is caught and the loop continues, so
                                // restartPush() or interruptRunner() makes the worker retry at
                                // once instead of ending it.
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                UXSDKLog.i("woken to try again");
                            }

                            UXSDKLog.e("no address yet, sleep for a while");

                        }
                    }
                }

            } catch(Exception e){
                // Any exception from request() or a listener ends this worker. Since restartPush()
                // checks isAlive(), its next call starts a new worker.
                UXSDKLog.e("PushTaskRunner ex: " + e.toString());
            } finally{
                UXSDKLog.d("resetThreadStatus" );
                // Runs on every exit path, including exceptions, so isRunning() reads false once
                // the current worker ends.
                resetThreadStatus();
            }
        }

    }
}
