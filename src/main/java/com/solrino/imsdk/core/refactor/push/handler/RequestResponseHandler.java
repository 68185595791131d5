/*
 * Handles replies to earlier requests by passing the header and body to the push engine, with a
 * first argument of 0. It accepts every message whatever its target uid.
 */
package com.solrino.imsdk.core.refactor.push.handler;

import com.solrino.imsdk.core.refactor.push.IPushEngine;

public class RequestResponseHandler extends BaseHandler {
  private static final String TAG = "RequestResponseHandler";
  /**
   * Set once by the constructor; handle needs it non-null.
   */
  private IPushEngine pushEngine;

  public RequestResponseHandler(IPushEngine pushEngine) {
    super();
    this.pushEngine = pushEngine;
  }

  @Override
  public void handle() {
    pushEngine.onMessageResponse(0, header, body);
  }

  @Override
  public void onEndHandle() {
    // nothing do
  }

  @Override
  public boolean onBeginHandle() {
    // response消息，不需要比较uid
    return true;
  }

  @Override
  public String name() {
    return "RequestResponseHandler";
  }

}
