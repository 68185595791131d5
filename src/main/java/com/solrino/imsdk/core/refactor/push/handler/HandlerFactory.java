/*
 * Picks a handler for one server message from its header, binds it to the header and body through
 * init, logs the choice with the header's ids, and returns it. A positive requestTid wins over the
 * type, so every reply to a request goes to the push engine. Only type 9 with proto 5 gets chat
 * parsing. Everything else falls to an EmptyHandler, so the result is never null.
 */
package com.solrino.imsdk.core.refactor.push.handler;

import com.solrino.imsdk.core.refactor.messages.ReceiveChatMessage;
import com.solrino.imsdk.core.refactor.messages.ResponseHeader;
import com.solrino.imsdk.core.refactor.push.IPushEngine;
import com.solrino.imsdk.core.refactor.services.IAuthProvider;
import com.solrino.imsdk.im.UXSDKLog;

import java.util.HashMap;

/**
 * 消息分发器，对于Server发来的每一条消息，根据其消息的类型，
 * 生成对应的handler对其进行处理。
 * @see IBaseHandler
 */
public final class HandlerFactory {
  private static final String TAG = "HandlerFactory";

  public static IBaseHandler create(final IAuthProvider authProvider, final IPushEngine pushEngine,
      final ResponseHeader header, final HashMap<Integer, Object> body, final boolean needAck) {
    final long tid = header.tid();
    final long prevTid = header.prevTid();
    final int type = header.type();
    final int proto = header.proto();
    final int errorCode = header.errorCode();

    IBaseHandler handler;
    if (header.requestTid() > 0) {
      handler = new RequestResponseHandler(pushEngine)
          .init(authProvider, header, body);
    } else {
      // type 9 / proto 5: 聊天消息
      if (type == 9) {
        switch (proto) {
          case 5: {
            // Chat parsing is deferred: it runs when handle() is called, not here, using the
            // header, body and needAck captured at creation.
            handler = new RunnableHandler(new Runnable() {
              @Override
              public void run() {
                new ReceiveChatMessage(authProvider, 0)
                    .parse(header, body, needAck);
              }
            }).init(authProvider, header, body);
            break;
          }

          default:
            handler = null;
        }
      } else {
        handler = null;
      }
    }

    if (handler == null) {
      handler = new EmptyHandler().init(authProvider, header, body);
    }

    UXSDKLog.d(handler.name() + ", " + "tid=" + tid + ", prevTid=" + prevTid + ", type="
        + type + ", proto=" + proto + ", errorcode=" + errorCode);
    return handler;
  }
}
