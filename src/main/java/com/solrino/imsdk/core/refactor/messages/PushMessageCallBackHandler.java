/*
 * Delivers parsed push messages to the listener sets held by the WBIMLiveClient singleton.
 * notifyAllMessageListener drops duplicates for acknowledged or repeat type 1 messages, finishes
 * the message's link log entry when not in chat room mode, and then routes by customType to the
 * single chat, general or group chat listeners. notifyChatRoomMsgListner runs its own duplicate
 * check for acknowledged proto 6 messages and then forwards to the one chat room listener.
 */
package com.solrino.imsdk.core.refactor.messages;

import android.util.Log;

import com.solrino.imsdk.core.WBIMLiveClient;
import com.solrino.imsdk.core.interfaces.WBIMChatMsgListener;
import com.solrino.imsdk.core.interfaces.WBIMLiveListener;
import com.solrino.imsdk.core.log.LinkLogInfoManager;
import com.solrino.imsdk.core.manager.FilterManager;
import com.solrino.imsdk.core.models.PushMessageModel;
import com.solrino.imsdk.core.util.Constants;
import com.solrino.imsdk.core.util.Util;
import com.solrino.imsdk.im.UXSDKLog;

import java.util.HashMap;
import java.util.HashSet;

class PushMessageCallBackHandler
{
  public static void notifyAllMessageListener(int msgType, PushMessageModel pushMsgModel, String requestId, String mid,
      int customType)
  {
    HashSet<WBIMLiveListener> listenerSet;
    HashSet<WBIMLiveListener> singleChatListenerSet;
    HashSet<WBIMLiveListener> groupChatListenerSet;
    
    listenerSet = WBIMLiveClient.getInstance().getMessageListenerSet();
    singleChatListenerSet = WBIMLiveClient.getInstance().getSingleChatListenerSet();
    groupChatListenerSet = WBIMLiveClient.getInstance().getGroupChatListenerSet();

    // 消息去重
    if (pushMsgModel.isNeedack() || pushMsgModel.getRepeat_type() == 1)
    {
      FilterManager manager = FilterManager.instance();
      
      boolean needFilter = manager.filterId(pushMsgModel.getMsg().getMid());
      UXSDKLog.i("need filter:" + needFilter);
      if (needFilter)
      {
        return;
      }
    }
    if (!Constants.IS_CHAT_ROOM)
    {
      // Stamps the dispatch time, hands the entry to the logback listener if one is set, and only
      // then removes it from the manager.
      LinkLogInfoManager.LinkLogInfo mLinkLogInfo = LinkLogInfoManager.getInstance().getLinkLogById(pushMsgModel.getMsg().getMid());
      mLinkLogInfo.setDispatch_time(System.currentTimeMillis());
      
      // 上报观测实体
      if(null != WBIMLiveClient.getInstance().getLogbackListener()){
    	  WBIMLiveClient.getInstance().getLogbackListener().onLinkLogBack(mLinkLogInfo);
      }

      // 销毁观测实体
      LinkLogInfoManager.getInstance().removeLinkLogInfoByid(pushMsgModel.getMsg().getMid());
    }

    // customType 1, 2 or 5 goes to single chat listeners, 0 or 4 to general listeners, and 3 to
    // group chat listeners; any other value reaches none.
    if (1 == customType
        || 2 == customType
        || 5 == customType)
    {

      for (WBIMLiveListener messageListener : singleChatListenerSet)
      {
        messageListener.onNewMessage(msgType, pushMsgModel, requestId,mid,customType);
      }

    }
    if (0 == customType
        || 4 == customType)
    {

      for (WBIMLiveListener messageListener : listenerSet)
      {
        messageListener.onNewMessage(msgType, pushMsgModel, requestId,mid,customType);
      }

    }
    if (3 == customType)
    {

      for (WBIMLiveListener messageListener : groupChatListenerSet)
      {
        messageListener.onNewMessage(msgType, pushMsgModel, requestId,mid,customType);
      }

    }
  }

  public static void notifyChatRoomMsgListner(ResponseHeader header, HashMap<Integer, Object> dataMapList, boolean isNeedAck)
  {
    WBIMChatMsgListener chatMsgListener;
    chatMsgListener = WBIMLiveClient.getInstance().getChatMsgListener();
    Log.i("DST", "reciiveRoomMsg2");

    // Runs only for acknowledged messages whose header proto is 6, and only if field 0 holds a
    // positive id; a missing id reads as -1 and skips the check.
    if (isNeedAck && header.proto() == 6)
    {
      FilterManager manager = FilterManager.instance();
      long msgid = Util.getLong(dataMapList, 0, -1);
      if (msgid > 0)
      {
        boolean needFilter = manager.filterId(msgid);
        UXSDKLog.i("need filter:" + needFilter);
        if (needFilter)
        {
          UXSDKLog.i("reciiveRoomMsg5");

          return;
        }
      }
    }

    // With no chat listener registered, the message is dropped without notice.
    if (chatMsgListener != null)
    {
      UXSDKLog.i("reciiveRoomMsg4");
      chatMsgListener.onNewMessage(header, dataMapList);
    }

  }
}
