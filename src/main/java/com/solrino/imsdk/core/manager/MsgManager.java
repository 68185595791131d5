/*
 * Sends three kinds of "100" messages. Each method wraps its request in a message tied to the
 * client singleton, passes the decoded response string to the callback unchanged, and puts the
 * message on the post engine.
 */
package com.solrino.imsdk.core.manager;

import com.solrino.imsdk.core.WBIMLiveClient;
import com.solrino.imsdk.core.interfaces.WBIMLiveValueCallBack;
import com.solrino.imsdk.core.refactor.messages.Chat100Message;
import com.solrino.imsdk.core.refactor.messages.Custom100Message;
import com.solrino.imsdk.core.refactor.messages.PostMessage;
import com.solrino.imsdk.core.refactor.messages.Single100Message;
import com.solrino.imsdk.core.refactor.post.ResponseHelper;
import com.solrino.imsdk.core.request.Chat100Request;
import com.solrino.imsdk.core.request.Custom100Request;
import com.solrino.imsdk.core.request.Single100Request;

public class MsgManager {
  public void sendCustom100Message(Custom100Request custom100Request, WBIMLiveValueCallBack<String> callBack) {
    Custom100Message custom100Message = new Custom100Message(WBIMLiveClient.getInstance(), custom100Request);
    custom100Message.setResponseHelper(new ResponseHelper<String>(callBack) {
      @Override
      public String getRequestResult(String encodeString) {
        // The response needs no parsing, so the raw string is the callback's value.
        return encodeString;
      }
    });
    WBIMLiveClient.getInstance().getPostEngine().put(custom100Message);
  }

  public void sendSingle100Message(Single100Request single100Request, WBIMLiveValueCallBack<String> callBack) {
    // This is the only send here that passes an explicit queue preference, SingleQueueOnly. The
    // other two methods pass none.
    Single100Message custom100Message = new Single100Message(WBIMLiveClient.getInstance(), single100Request, PostMessage.QueuePreference.SingleQueueOnly);
    custom100Message.setResponseHelper(new ResponseHelper<String>(callBack) {
      @Override
      public String getRequestResult(String encodeString) {
        return encodeString;
      }
    });
    WBIMLiveClient.getInstance().getPostEngine().put(custom100Message);
  }

  public void sendChat100Message(Chat100Request chat100Request, WBIMLiveValueCallBack<String> callBack) {
    Chat100Message custom100Message = new Chat100Message(WBIMLiveClient.getInstance(), chat100Request);
    custom100Message.setResponseHelper(new ResponseHelper<String>(callBack) {
      @Override
      public String getRequestResult(String encodeString) {
        return encodeString;
      }
    });
    // All three methods share the post engine. Nothing in this class goes over the push engine.
    WBIMLiveClient.getInstance().getPostEngine().put(custom100Message);
  }

}
