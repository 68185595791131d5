/*
 * Drives the heartbeat with AlarmManager wake-ups. registerAlarm records an interval per type,
 * builds and caches one PendingIntent per type, and schedules it at an elapsed-realtime instant.
 * Only ALARM_TYPE_LIVE_HEARTBEAT builds an intent. The inner receiver reacts to the heartbeat
 * broadcast by sending a heartbeat through the push engine, cancelling the alarm and scheduling
 * the next one an interval later, so each alarm sets up its successor. Both caches are guarded by
 * the mPendingIntents monitor.
 */
package com.solrino.imsdk.core.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;

import com.solrino.imsdk.core.WBIMLiveClient;
import com.solrino.imsdk.core.util.Constants;
import com.solrino.imsdk.im.UXSDKLog;

import java.util.HashMap;
import java.util.Iterator;

public class PushAlarmManager {
    /**
     * The key under which the heartbeat alarm's interval and PendingIntent are cached.
     */
    public static final int ALARM_TYPE_LIVE_HEARTBEAT = 0x3;
    public static final String HEARTBEAT_ALARM_ACTION_PREFIX = "com.sina.sinalivesdk.action.heartbeat.";

    private Context mContext;
    private WBIMLiveClient mService;
    private AlarmManager mAlarmManager;

  // 跟具类型缓存生效的alarm
    private HashMap<Integer, PendingIntent> mPendingIntents =
        new HashMap<Integer, PendingIntent>();
  // 根据类型缓存亟待间隔
    private SparseArray<Long> alarmTypeIntervals = new SparseArray<Long>();

    private final String TAG = this.getClass().getSimpleName();

    private AlarmReceiver mAlarmReceiver;
    /**
     * Set only after a non-empty key passes the check, so unregisterReceiver is called only for a
     * receiver that was actually registered.
     */
    private boolean isRegister = false;

    public PushAlarmManager(WBIMLiveClient service, Context context) {
        this.mContext = context;
        this.mService = service;
        mAlarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        mAlarmReceiver = new AlarmReceiver();
    }

    /**
     * 注册alarmReceiver
     *
     * 注意 要配套使用
     *
     */
    public void registerAlarmReceiver(String app_key) {
      UXSDKLog.i("register alarmReceiver: action = " + app_key);
      // The filter's action is the argument itself. Heartbeats reach the receiver only if it
      // equals HEARTBEAT_ALARM_ACTION_PREFIX + Constants.CURRENT_APP_KEY, the action registerAlarm
      // puts in its intent.
      if (TextUtils.isEmpty(app_key)) {
        return;
      }
      isRegister = true;
      IntentFilter filter = new IntentFilter();
      filter.addAction(app_key);
      mContext.registerReceiver(mAlarmReceiver, filter);
    }

    /**
     * 注销alarmRecevier
     *
     * 注意需要与注册函数配套使用
     */
    public void unRegisterAlarmReceiver() {
      UXSDKLog.i("unregister alarmReceiver");
      if (mAlarmReceiver != null && isRegister) {
        isRegister = false;
        mContext.unregisterReceiver(mAlarmReceiver);
      }
    }

    /**
     * 注册不同的alarm
     *
     * @param type
     * @param timeInterval
     * @param atTime
     */
    public void registerAlarm(int type,long timeInterval,long atTime) {
      PendingIntent pendingIntent = null;
      synchronized (mPendingIntents) {
        // The interval is recorded before the type check, so an unknown type keeps an interval but
        // schedules nothing.
        alarmTypeIntervals.put(type, timeInterval);
        pendingIntent = mPendingIntents.get(type);
        if (pendingIntent == null) {
          Intent intent = null;
          if (type == ALARM_TYPE_LIVE_HEARTBEAT) {
            String action = HEARTBEAT_ALARM_ACTION_PREFIX + Constants.CURRENT_APP_KEY;
            UXSDKLog.i("register alarm: action = " + action);
            intent = new Intent(action);
          }
          if (intent == null) {
            return;
          }
          // A cached PendingIntent is reused on later calls, and scheduling the same PendingIntent
          // again replaces its earlier alarm instead of adding a second one.
          pendingIntent = PendingIntent.getBroadcast(mContext, 0, intent, 0);
          mPendingIntents.put(type, pendingIntent);
          logAllAlarm();
        }
        // atTime is an absolute SystemClock.elapsedRealtime instant, not a delay. From M,
        // setExactAndAllowWhileIdle also fires in Doze. From KitKat, setExact is needed because
        // set became inexact. Older versions use set, which is still exact there.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
          mAlarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP,atTime,pendingIntent);
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
          mAlarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, atTime, pendingIntent);
        }
        else
           mAlarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,atTime,pendingIntent);
      }
    }

    /**
     * 取消所有alarm
     */
    public void cancleAllAlarm() {
      PendingIntent pendingIntent = null;
      synchronized (mPendingIntents) {
        Iterator iter = mPendingIntents.values().iterator();
        while (iter.hasNext()) {
          pendingIntent = (PendingIntent) iter.next();
          // Each cached intent is cancelled before both caches are cleared, so no scheduled alarm
          // is left without its cache entry.
          mAlarmManager.cancel(pendingIntent);
        }
        logAllAlarm();
        mPendingIntents.clear();
        alarmTypeIntervals.clear();
      }
    }

    /**
     * 取消指定type alarm
     *
     * @param type
     */
    public void cancleAlarm(int type) {
      PendingIntent pendingIntent = null;
      synchronized (mPendingIntents) {
        // The interval and the PendingIntent are removed separately. A type can have an interval
        // without an intent, as with unknown types.
        if (alarmTypeIntervals.get(type) != null) {
          alarmTypeIntervals.remove(type);
        }
        pendingIntent = mPendingIntents.get(type);
        if (pendingIntent != null) {
          mPendingIntents.remove(type);
          mAlarmManager.cancel(pendingIntent);
        }
        else
          UXSDKLog.i("cancleAlarm[type=" + type + "] not get PendingIntent");
        logAllAlarm();
      }
    }

    /**
     *  获取type tp val
     * @param type
     * @return
     */
    public long getIntervalByType(int type){
        // Returns 0 when no interval was recorded for the type.
        if(alarmTypeIntervals == null || alarmTypeIntervals.get(type) == null){
          return 0;
        }
        return alarmTypeIntervals.get(type);
    }

    @Override
    public String toString() {
      synchronized (mPendingIntents) {
        StringBuffer b = new StringBuffer();
        b.append("Alarm:[all=" + mPendingIntents.size() + ";type=");
        Object[] tmp = mPendingIntents.keySet().toArray();
        for (int i = 0; i < mPendingIntents.size(); i++)
          b.append(tmp[i] + ",");
        b.append("]");
        return b.toString();
      }
    }

    /**
     * Every call site already holds the mPendingIntents lock. The method logs only when at least
     * one alarm is cached.
     */
    private void logAllAlarm() {
      StringBuffer b = new StringBuffer();
      b.append("Alarm:[all=" + mPendingIntents.size() + ";type=");
      Object[] tmp = mPendingIntents.keySet().toArray();
      for (int i = 0; i < mPendingIntents.size(); i++) {
        b.append(tmp[i] + ",");
        b.append((mPendingIntents.get(tmp[i])));
      }
      b.append("]");
      if (mPendingIntents.size() != 0) {
        UXSDKLog.i(b.toString());
      }
    }

    /**
     * 判断是否包含指定type alarm
     * @param type
     * @return
     */
    public boolean containAlarm(int type) {
      boolean result = false;
      synchronized (mPendingIntents) {
        logAllAlarm();
        if (mPendingIntents != null) {
          result = mPendingIntents.containsKey(type);
          UXSDKLog.i("containAlarm function is invoked! result:" + result);
          return result;
        }
        UXSDKLog.i("containAlarm function is invoked! result:" + result);
        return result;
      }
    }

    private class AlarmReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
          try {
            UXSDKLog.i("AlarmReceiver onReceive");
            if(intent != null){
              String action = intent.getAction();
              if((HEARTBEAT_ALARM_ACTION_PREFIX+ Constants.CURRENT_APP_KEY).equals(action)){
                // The interval is read before the heartbeat is sent.
                long heartBeatInteval = mService.getPushEngine().getHeartBeatInterval();
                mService.getPushEngine().sendHeartBeat();
                // Cancelling drops the cached intent, so the check normally finds none and a fresh
                // PendingIntent is built. Example: an interval of 30,000 at elapsed 100,000
                // schedules the next alarm for 130,000.
                cancleAlarm(ALARM_TYPE_LIVE_HEARTBEAT);
                if (!containAlarm(ALARM_TYPE_LIVE_HEARTBEAT)) {
                    long startHBTime = SystemClock.elapsedRealtime() + heartBeatInteval;
                    registerAlarm(ALARM_TYPE_LIVE_HEARTBEAT, heartBeatInteval, startHBTime);
                    UXSDKLog.i("no ALARM_TYPE_HEARTBEAT, add it! heartBeatActiveInteval:" + heartBeatInteval);
                  }
              }

            }
          } catch (Exception e) {
            UXSDKLog.e("AlarmReceiver onReceive err:" + e.toString() + "action: "+ intent.getAction());
            }
          }
      }
}
