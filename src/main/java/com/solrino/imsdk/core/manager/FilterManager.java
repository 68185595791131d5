/*
 * Detects duplicate message ids. filterId returns true when the same id was recorded less than 60
 * seconds ago, and false otherwise. Every call also starts a new thread that sweeps expired
 * entries out of the shared concurrent map, and clear empties the map.
 */
package com.solrino.imsdk.core.manager;

import com.solrino.imsdk.im.UXSDKLog;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FilterManager {

  private FilterManager() {
  }

  private static class LazyHolder {
    static FilterManager instance = new FilterManager();
  }

  public static FilterManager instance() {
    return LazyHolder.instance;
  }

  /**
   * Maps each message id to the wall-clock time in milliseconds when it was first recorded.
   */
  private ConcurrentHashMap<Long,Long> msgIds = new ConcurrentHashMap<>();

  /**
   * The duplicate window is 60,000 ms.
   */
  private final int KEEP_TIME = 60 * 1000;

  public boolean filterId(long msgId) {
    UXSDKLog.i("msgId:"+msgId);
    Long seen = msgIds.get(msgId);
    // First sighting: the id is stored with the current time and reported as not a duplicate.
    if (seen == null) {
      UXSDKLog.i("!contaicn"+msgId);
      msgIds.put(msgId,System.currentTimeMillis());
      new FilterMsgIdTask(msgIds).start();
      return false;
    }else{
      long time = seen;
      UXSDKLog.i("time:"+time+" current:"+System.currentTimeMillis());
      // Example: stored at 1,000,000 and checked at 1,030,000 gives a 30,000 gap, which is a
      // duplicate. At 1,060,000 the entry has expired and is removed but not re-stored, so the
      // next arrival of the id is recorded afresh. Math.abs also expires entries when the clock
      // has moved back by 60 s or more.
      if(Math.abs(System.currentTimeMillis() - time) >= KEEP_TIME){
        msgIds.remove(msgId);
        UXSDKLog.i("!contaicn1");
        new FilterMsgIdTask(msgIds).start();
        return false;
      }
      new FilterMsgIdTask(msgIds).start();

      UXSDKLog.i("contaicn");
      return true;
    }
  }

  /**可以通过回收map来减少map的内存占用
   * 需要在流程中执行
   *
   */
  private class FilterMsgIdTask extends Thread {
    private ConcurrentHashMap<Long,Long> map;

    public FilterMsgIdTask(ConcurrentHashMap<Long,Long> map){
      this.map = map;
    }
    @Override
    public void run() {
      if(map!=null){
        // Iterators over ConcurrentHashMap are weakly consistent, so sweeping while filterId puts
        // entries throws no ConcurrentModificationException. iterator.remove deletes from the
        // shared map itself.
        Iterator<Map.Entry<Long,Long>> iterator =  map.entrySet().iterator();
        while (iterator.hasNext()){
          Map.Entry<Long,Long> entry = iterator.next();
          UXSDKLog.i("time:"+entry.getValue()+"cyurr:"+System.currentTimeMillis());
          if(Math.abs(System.currentTimeMillis() - entry.getValue()) >= KEEP_TIME){
            iterator.remove();
          }
        }
      }
    }
  }

  public void clear(){
    if(msgIds!=null) {
      msgIds.clear();
    }
  }

}
