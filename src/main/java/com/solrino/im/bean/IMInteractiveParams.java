/*
 * Describes one message-loading request and its reply: what was asked for (latest, history, or
 * latest after reconnecting), which page, when, and how the answer was produced. Request flags are
 * distinct bits 1, 2 and 4, so they can be combined and tested with a mask. Response types are
 * plain ordinals 1 to 4; the net-latest one is derived as 1 << 1 = 2. The session type starts as
 * PRIVATE_SESSION unless the four-argument constructor or setSessionType changes it.
 */
package com.solrino.im.bean;

public class IMInteractiveParams {

    /**
     * 请求本地最新消息
     */
    public static final int FLAG_REQUEST_LATEST_MSG = 0X1;

    /**
     * 请求本地历史消息
     */
    public static final int FLAG_REQUEST_HISTORY_MSG = 0X1 << 1;

    /**
     * 网络断开重新连接后，请求本地最新消息
     */
    public static final int FLAG_REQUEST_LATEST_MSG_AFTER_RECONECTED = 0X1 << 2;

    /**
     * 返回一次一组的静态消息数据
     */
    public static final int RESPONSE_TYPE_LOCAL_LATEST_MSGS = 1;

    /**
     * 响应最新消息的网络消息
     */
    public static final int RESPONSE_TYPE_NET_LATEST_MSGS = FLAG_REQUEST_LATEST_MSG << 1;

    /**
     * 响应历史消息的网络消息
     */
    public static final int RESPONSE_TYPE_NET_HISTORY_MSGS = 3;

    /**
     * 响应新消息
     */
    public static final int RESPONSE_TYPE_NEW_MSG = 4;

    /**
     * 是否为直播间群聊
     */
    private boolean isGroupMsg;
    /**
     * 本次数据请求的类型，{@see FLAG_REQUEST_LATEST_MSG,  FLAG_REQUEST_HISTORY_MSG}
     */
    private int requestType;
    /**
     * 分页页码
     */
    private String requestPage;
    /**
     * 相应的响应类型 {@see RESPONSE_TYPE_LOCAL_LATEST_MSGS,  RESPONSE_TYPE_NET_LATEST_MSGS,
     * RESPONSE_TYPE_NET_HISTORY_MSGS}
     */
    private int responseType;
    /**
     * 请求的时间
     */
    private long requestTime;
    /**
     * 单聊、群聊类型
     *
     * @see IMSessionType
     */
    private IMSessionType mIMSessionType = IMSessionType.PRIVATE_SESSION;

    /**
     * Leaves every field at its default: request and response types 0, page null, time 0, private
     * session, not a group message.
     */
    public IMInteractiveParams() {
    }

    /**
     * The session stays PRIVATE_SESSION. responseType stays 0, which matches none of the response
     * constants, until setResponseType is called.
     */
    public IMInteractiveParams(int requestType,
                               String requestPage,
                               long requestTime) {

        this.requestType = requestType;
        this.requestPage = requestPage;
        this.requestTime = requestTime;
    }

    /**
     * Same as the three-argument form but also sets the session type; passing null replaces the
     * private default with null.
     */
    public IMInteractiveParams(int requestType,
                               String requestPage,
                               long requestTime,
                               IMSessionType type) {

        this.requestType = requestType;
        this.requestPage = requestPage;
        this.requestTime = requestTime;
        mIMSessionType = type;
    }

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public String getRequestPage() {
        return requestPage;
    }

    public void setRequestPage(String requestPage) {
        this.requestPage = requestPage;
    }

    public int getResponseType() {
        return responseType;
    }

    public void setResponseType(int responseType) {
        this.responseType = responseType;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public IMSessionType getSessionType() {
        return mIMSessionType;
    }

    public void setSessionType(IMSessionType sessionType) {
        mIMSessionType = sessionType;
    }

    /**
     * Kept apart from getSessionType: a GROUP_SESSION request still reports false here unless
     * setGroupMsg(true) is called.
     */
    public boolean isGroupMsg() {
        return isGroupMsg;
    }

    public void setGroupMsg(boolean groupMsg) {
        isGroupMsg = groupMsg;
    }
}
