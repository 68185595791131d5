/*
 * Runs the push connection on a worker thread that calls the engine's request() in a loop and acts
 * on each returned code, notifying the connection listeners. startPush() sets the running flag,
 * points the engine at its connection state and starts a worker. The stop methods clear the flag
 * and interrupt the worker and the engine. A worker that ends while it is still the current one
 * sets runner back to null through resetThreadStatus(). restartPush() uses that null to decide
 * between interrupting and starting a new worker.
 */
package com.solrino.imsdk.core.refactor.push;

import com.solrino.imsdk.core.interfaces.WBIMLiveConnListener;
import com.solrino.imsdk.core.interfaces.WBIMLiveSocketConetListener;
import com.solrino.imsdk.core.log.LinkLogInfoManager;
import com.solrino.imsdk.core.util.Constants;
import com.solrino.imsdk.im.UXSDKLog;

public class SocketPushTaskRunner {


    private static final String TAG = "SocketPushTaskRunner";

    private DMPushEngine mEngine;
    private volatile boolean mIsRunning = false;
    private volatile boolean mIsSleeping = false;
    /**
     * Not volatile. restartPush() treats null here as no worker, which holds once a current worker
     * has exited through resetThreadStatus().
     */
    private Thread runner = null;
    private long attempts = 0;
    private WBIMLiveConnListener mConnListener = null;
    /**
     * One-shot: cleared after its first success or failure callback.
     */
    private WBIMLiveSocketConetListener mSocketConnectListener = null;

    public SocketPushTaskRunner(DMPushEngine engine) {
        this.mEngine = engine;
    }

    public void setConnListener(WBIMLiveConnListener listener) {
        // Null is ignored; only stopPush() clears this listener.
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

        mIsRunning = true;
        mEngine.mCurrentState = mEngine.mConnectionState;

        // An existing worker is left as it is and only the field is replaced, so that worker's
        // finally block will no longer reset the status.
        runner = new SocketPushTaskThread("SocketPushTask-Runner");

        runner.start();
    }


    public void stopPush() {
        mIsRunning = false;
        // Dropping the listeners means no callbacks arrive after this; stopSocketPush() keeps
        // them.
        mConnListener = null;
        mSocketConnectListener = null;

        if (runner != null) {
            runner.interrupt();
            if (mEngine != null) {
                mEngine.interrupt();
            }
        }

    }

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

        // Decided by the field, not by isAlive(): runner stays non-null until a current worker's
        // finally block clears it. In the connect state the worker is interrupted; otherwise the
        // engine is.
        if (runner != null) {
            if (mEngine.getCurrentState().equals(mEngine.getConnectState())) {
                UXSDKLog.i("ConnectionState when restartPush\uff0cjust interrupt");
                if (runner != null) {
                    runner.interrupt();
                }
            } else {
                if (mEngine != null) {
                    mEngine.interrupt();
                }
            }
        } else {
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
     * Setting runner to null is what lets the next restartPush() start a new worker.
     */
    private void resetThreadStatus(){
        mIsRunning = false;
        mIsSleeping = false;
        runner =  null;
        attempts = 0;
    }

    public void onDisConnect() {
        if (mConnListener != null) {
            // Reports code 12 with an IO message; here only the code 12 branch calls it.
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
                        // Codes with no branch below take no action, so the loop requests again at
                        // once.
                        int state = mEngine.request();

                        UXSDKLog.i("request result = " + state + "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");

                        if (!Constants.IS_CHAT_ROOM) {
                            LinkLogInfoManager.getInstance().getLinkLogById(Constants.CURRENT_LOG_TID).setCode(state);
                        }
                        // 8: connected, switch to the data state
                        if (state == 8) {
                            if (mEngine.getCurrentState() != null) {
                                // Listeners are notified only after the engine has switched to its
                                // data state, and attempts is reset.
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
                            UXSDKLog.e("SocketPushTaskRunner: connect failed");
                            if (mSocketConnectListener != null) {
                                mSocketConnectListener.onConnectFail("Connect Failed");
                                mSocketConnectListener = null;
                            }
                            // Ends the loop from inside the worker: the flag turns false and the
                            // thread interrupts itself, while the listeners are kept.
                            stopSocketPush();
                        } else if (state == 12) {
                            UXSDKLog.e("SocketPushTaskRunner: IO Exception");

                            stopSocketPush();

                            if (mConnListener != null) {
                                onDisConnect();
                            }
                        } else if (state == 9) {
                            UXSDKLog.e("no user when receive msg");
                        } else if (state == 21) {
                            UXSDKLog.e("error when parsing push data");
                        } else if (state == 11) {

                            // try again in a moment
                            Thread.sleep(1000);

                            // An interrupt from restartPush() or interruptRunner(), arriving
                            // during the sleep above or pending from earlier, makes the sleep
                            // throw InterruptedException into the outer catch, which ends this
                            // worker. If the worker is still current, its finally block clears
                            // runner so that the next restartPush() starts a new one.
                            UXSDKLog.e("no address yet, sleep for a while");

                        }
                    }
                }

            } catch(Exception e){
                // Any exception, including that interrupt, ends the worker; the status is reset
                // only in the finally block below.
                UXSDKLog.e("PushTaskRunner ex: " + e.toString());
            } finally{
                UXSDKLog.d("resetThreadStatus" );
                // Always runs; when this is still the current worker, runner becomes null and
                // restartPush() will start a new worker.
                if (runner == this) {
                    resetThreadStatus();
                }
            }
        }

    }
}
