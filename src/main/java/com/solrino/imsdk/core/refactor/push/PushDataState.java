/*
 * Data step of the push state machine. On entry it sends a heartbeat and registers alarm 3 to fire
 * after one heartbeat interval. It then reads from the connection in a loop and passes each read
 * to the client's message handler. The loop continues while the handler returns 10 and returns any
 * other code; an IOException switches the engine back to the connect state and returns 12. On
 * every exit the alarm is cancelled and the engine is interrupted.
 */
package com.solrino.imsdk.core.refactor.push;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.solrino.imsdk.core.WBIMLiveClient;
import com.solrino.imsdk.core.log.LinkLogInfoManager;
import com.solrino.imsdk.core.log.LinkLogInfoManager.LinkLogInfo;
import com.solrino.imsdk.core.manager.PushAlarmManager;
import com.solrino.imsdk.core.util.Constants;
import com.solrino.imsdk.core.util.Util;
import com.solrino.imsdk.im.UXSDKLog;

import java.io.IOException;

public class PushDataState implements IPushState{

    private static final String TAG = "PushDataState";
    private PushAlarmManager mAlarmMgr;
    private Context mContext;
    private DMPushEngine mEngine;

    public PushDataState(DMPushEngine engine) {
        mEngine = engine;
        mContext = engine.getService().getContext();
        mAlarmMgr = engine.getService().getAlarmManager();
    }


    @Override
    public int request() {
        int ret;
        try {
            // Open alarm every stateEntering
            Log.i("DST", "onConnetct");
            mEngine.sendHeartBeat();
            long elapsedRealTime = SystemClock.elapsedRealtime();
            long heartBeatInter = mEngine.getHeartBeatInterval();
            // The trigger time is absolute on the elapsed-realtime clock: with now at 50,000 ms
            // and an interval of 30,000 ms, the alarm is set for 80,000 ms.
            mAlarmMgr.registerAlarm(3, heartBeatInter, elapsedRealTime + heartBeatInter);

            while (true) {
                PushConnection connection = mEngine.getConnection();
                if (connection == null) {
                    // This return still passes through the finally block, which cancels the alarm.
                    return 12;
                }
                // Throws IOException when there is no socket or no response, which leads to the
                // catch below.
                byte[] data =  connection.read();
                UXSDKLog.i("收到长连接数据后...");
                ret = WBIMLiveClient.getInstance().onMessageCome(data);
                if (ret != 10) {
                    break;
                }
            }
        } catch (IOException e) {
            UXSDKLog.i("PushDataState: IOException, Room Id = " + Constants.CURRENT_ROOM_ID + " e =" + e.getMessage());
            if (!Constants.IS_CHAT_ROOM) {
                LinkLogInfo currentLinkLog = LinkLogInfoManager.getInstance().getLinkLogById(Constants.CURRENT_LOG_TID);
                currentLinkLog.setError_msg(Util.errInfo(e));
            }
            shutdownConnection();
            mEngine.setCurrentState(mEngine.getConnectState());
            return 12;
        } finally {
            // The finally block runs on every path out of the loop, including the returns in try
            // and catch.
            mAlarmMgr.cancleAlarm(3);
            shutdownConnection();
        }
        return ret;
    }

    private void shutdownConnection() {
        if (mEngine != null) {
            mEngine.interrupt();
        }
    }

}
