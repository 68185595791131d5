package com.solrino.imsdk.im.live;

/**
 * 接收消息的监听
 */
public interface UXIMMessageListener<T> {

    /**
     * 从第三方获到消息之后讲消息传递到外层进行处理
     * @param msgType 消息类型
     * @param msg UXIMMessage类型的消息
     * @param msgId 消息的Id
     * @param timeStamp 服务器消息的时间戳
     */
    boolean onReceiveMessages(int msgType, T msg, String msgId, int timeStamp);
}
