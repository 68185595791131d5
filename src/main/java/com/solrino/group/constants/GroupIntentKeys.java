/*
 * Three string constants named as intent extra keys; no logic or state.
 */
package com.solrino.group.constants;

public class GroupIntentKeys {

    public static final String CHAT_REQUEST_KEY = "is_going_to_chat";
    public static final String RESULT_KEY = "result";
    public static final String CONTENT_ID_KEY = "content_id";
}
