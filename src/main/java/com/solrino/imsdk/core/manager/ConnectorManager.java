package com.solrino.imsdk.core.manager;

import com.solrino.imsdk.core.WBIMLiveClient;
import com.solrino.imsdk.core.refactor.push.DMPushEngine;
import com.solrino.imsdk.im.UXSDKLog;

/**
 *
 * IM SDK 长链管理类，
 * 主要是通过 checkPushConnection接口 检测长链是否可用，不管是否可用 都会关闭长链 然后由下次心跳来重连长链
 * 调用  isPushConnectionAvailable 接口 可以得到 当前长链服务是否可用
 * 通过 shutDownConnection 接口 ，可以 在 网络切换 断网 退后或者需要重连的情况下 关闭长链，长链会在下一次心跳时尝试连接
 * 长链服务由 SDK 内框在服务启动的时候启动 不需要开发者介入 建议长链服务不使用时 ，使用 shutDownConnection 接口关闭长链
 * 由于IM事件消息通过长链进行传递  所有在 不需要接收消息的时候  可以调用 shutDownConnection 关闭长链
 *
 */
public class ConnectorManager {

  private final String TAG = "ConnectorManager";

  /**
   * 检测长链状态，如果长链不可用 为重连长链做准备
   */
  public void checkPushConnection() {
    // Checking does not reconnect here; the class notes say the link is closed and the next
    // heartbeat reconnects it.
    UXSDKLog.i("PushEngine checkPushConnection start");
    //第一步 拿到长链对象  检测
    DMPushEngine pushEngine = WBIMLiveClient.getInstance().getPushEngine();
    // The push engine can be null before the client has started it, so every method here treats
    // null as "no connection".
    if(pushEngine!=null){
      pushEngine.checkSocketPush(true);
    }
  }

  /**
   * 返回 长链是否可用
   *
   * @return boolean true 可用 false 不可用
   */
  public boolean isPushConnectionAvailable() {
    UXSDKLog.i("PushEngine isPushConnectionAvailable start");
    DMPushEngine pushEngine = WBIMLiveClient.getInstance().getPushEngine();
    // A missing engine reports the connection as unavailable rather than throwing.
    if (pushEngine != null) {
      return pushEngine.isConnectionAvaialbe();
    } else {
      return false;
    }
  }


  /**
   * 关闭长链 ，长链线程在关闭后会 在下次心跳时间到达时进行重连
   */
  public void shutDownConnection() {
    UXSDKLog.i("PushEngine shutDownConnection start");
    DMPushEngine pushEngine = WBIMLiveClient.getInstance().getPushEngine();
    if(pushEngine!=null){
      // Interrupting the engine thread closes the link; reconnection waits for the next heartbeat.
      pushEngine.interrupt();
    }
  }

}
