package com.solrino.imsdk.core.interfaces;

/**
 * send message callback
 */
public interface WBIMLiveValueCallBack<T> {
    /**
     * Callback when the message has been sent successfully
     *
     * @param t the send message
     * @param room_id      room id
     * @param middle_uuid  unique id
     */
    void onSuccess(T t, String room_id, String middle_uuid);

    /**
     * Callback when the message sending fails
     *
     * @param code        error code
     * @param desc        error message
     * @param room_id     room id
     * @param middle_uuid unique id
     */
    void onError(int code, String desc, String room_id, String middle_uuid);
}
