/*
 * Each public method wraps its request in a message bound to the client singleton, attaches a
 * ResponseHelper that turns the server's decoded response string into the callback's result type,
 * and hands the message to one of the client's two engines. loginIM, signOutIM, quitRoom, joinRoom
 * and removeChatRoomMember queue through the push engine's sendAndQueueMessage, while
 * joinGroupChatRoom and quitGroupChatRoom go through the post engine's put. The helper is set
 * before the hand-off, so the message already carries its response parser when it is queued. The
 * class keeps no state of its own; all shared state lives behind WBIMLiveClient.getInstance().
 */
package com.solrino.imsdk.core.manager;

import com.google.gson.Gson;
import com.solrino.imsdk.core.WBIMLiveClient;
import com.solrino.imsdk.core.interfaces.WBIMLiveValueCallBack;
import com.solrino.imsdk.core.models.JoinRoomModel;
import com.solrino.imsdk.core.refactor.messages.JoinChatRoomMessage;
import com.solrino.imsdk.core.refactor.messages.JoinRoomMessage;
import com.solrino.imsdk.core.refactor.messages.LoginMessage;
import com.solrino.imsdk.core.refactor.messages.QuitChatRoomMessage;
import com.solrino.imsdk.core.refactor.messages.QuitRoomMessage;
import com.solrino.imsdk.core.refactor.messages.RemoveMemberMessage;
import com.solrino.imsdk.core.refactor.messages.SignOutMessage;
import com.solrino.imsdk.core.refactor.post.ResponseHelper;
import com.solrino.imsdk.core.request.JoinChatRoomRequest;
import com.solrino.imsdk.core.request.JoinRoomRequest;
import com.solrino.imsdk.core.request.LoginRequest;
import com.solrino.imsdk.core.request.QuitChatRoomRequest;
import com.solrino.imsdk.core.request.QuitRoomRequest;
import com.solrino.imsdk.core.request.RemoveMemberRequest;
import com.solrino.imsdk.core.request.SignOutRequest;

//聊天室相关请求的实现类
public class ChatRoomManager {

  public void loginIM(LoginRequest loginRequest, WBIMLiveValueCallBack<String> callBack) {
    LoginMessage loginMessage = new LoginMessage(WBIMLiveClient.getInstance(), loginRequest);
    loginMessage.setResponseHelper(new ResponseHelper<String>(callBack) {

      // The decoded response string is passed to the callback unchanged, with no parsing or
      // validation.
      @Override public String getRequestResult(String encodeString) {
        return encodeString;
      }
    });
    // Login travels over the push engine, the long connection described by ConnectorManager,
    // rather than the post engine.
    WBIMLiveClient.getInstance().getPushEngine().sendAndQueueMessage(loginMessage);
  }

  public void signOutIM(SignOutRequest signOutRequest, WBIMLiveValueCallBack<String> callBack) {
    SignOutMessage loginMessage = new SignOutMessage(WBIMLiveClient.getInstance(), signOutRequest);
    loginMessage.setResponseHelper(new ResponseHelper<String>(callBack) {

      @Override public String getRequestResult(String encodeString) {
        return encodeString;
      }
    });
    // Sign-out uses the same push-engine queue as login.
    WBIMLiveClient.getInstance().getPushEngine().sendAndQueueMessage(loginMessage);
  }

  public void quitRoom(QuitRoomRequest quitRoomRequest, WBIMLiveValueCallBack<String> callBack) {
    QuitRoomMessage quitRoomMessage = new QuitRoomMessage(WBIMLiveClient.getInstance(), quitRoomRequest);
    quitRoomMessage.setResponseHelper(new ResponseHelper<String>(callBack) {

      @Override public String getRequestResult(String encodeString) {
        return encodeString;
      }
    });
    // Leaving a room is sent over the push engine, while quitGroupChatRoom below uses the post
    // engine.
    WBIMLiveClient.getInstance().getPushEngine().sendAndQueueMessage(quitRoomMessage);
  }

  public void joinRoom(JoinRoomRequest joinRoomRequest, WBIMLiveValueCallBack<JoinRoomModel> callBack) {
    JoinRoomMessage loginMessage = new JoinRoomMessage(WBIMLiveClient.getInstance(), joinRoomRequest);
    loginMessage.setResponseHelper(new ResponseHelper<JoinRoomModel>(callBack) {

      // Gson maps the response JSON onto JoinRoomModel. Any parse exception is swallowed and null
      // is returned, so the callback can receive null for a malformed body. Gson also yields null
      // for a null or empty string.
      @Override public JoinRoomModel getRequestResult(String encodeString) {
        JoinRoomModel model = null;
        Gson gson = new Gson();
        try {
          model = gson.fromJson(encodeString, JoinRoomModel.class);
        } catch (Exception e) {
        }
        return model;
      }
    });
    WBIMLiveClient.getInstance().getPushEngine().sendAndQueueMessage(loginMessage);
  }
  /**
   * 加入到某一聊天室群
   * @param joinRoomRequest
   * @param callBack
   */
  public void joinGroupChatRoom(JoinChatRoomRequest joinRoomRequest, WBIMLiveValueCallBack<JoinRoomModel> callBack) {
    // The response is parsed exactly as in joinRoom, but the message is routed through the post
    // engine instead of the push engine.
    JoinChatRoomMessage loginMessage = new JoinChatRoomMessage(WBIMLiveClient.getInstance(), joinRoomRequest);
    loginMessage.setResponseHelper(new ResponseHelper<JoinRoomModel>(callBack) {

      @Override public JoinRoomModel getRequestResult(String encodeString) {
        JoinRoomModel model = null;
        Gson gson = new Gson();
        try {
          model = gson.fromJson(encodeString, JoinRoomModel.class);
        } catch (Exception e) {
        }
        return model;
      }
    });
    WBIMLiveClient.getInstance().getPostEngine().put(loginMessage);
  }
  /**
   * The variable is named as a join message, but it holds a QuitChatRoomMessage. The raw response
   * string goes to the callback and the message is put on the post engine.
   */
  public void quitGroupChatRoom(QuitChatRoomRequest quitRequest, WBIMLiveValueCallBack<String> callBack) {
    QuitChatRoomMessage joinRequestMessage = new QuitChatRoomMessage(WBIMLiveClient.getInstance(), quitRequest);
    joinRequestMessage.setResponseHelper(new ResponseHelper<String>(callBack) {

      @Override public String getRequestResult(String encodeString) {
        return encodeString;
      }
    });
    WBIMLiveClient.getInstance().getPostEngine().put(joinRequestMessage);
  }

  public void removeChatRoomMember(RemoveMemberRequest removeMemberRequest, final WBIMLiveValueCallBack<String> callBack) {
    RemoveMemberMessage removeMemberMessage = new RemoveMemberMessage(WBIMLiveClient.getInstance(), removeMemberRequest);
    removeMemberMessage.setResponseHelper(new ResponseHelper<String>(callBack) {

      @Override public String getRequestResult(String encodeString) {
        return encodeString;
      }
    });
    // Member removal shares the push-engine path with login and room join or quit.
    WBIMLiveClient.getInstance().getPushEngine().sendAndQueueMessage(removeMemberMessage);
  }



}
