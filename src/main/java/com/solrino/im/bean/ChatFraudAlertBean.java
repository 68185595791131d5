package com.solrino.im.bean;

/**
 * Payload of the anti-fraud notice shown in a chat: the text of the notice.
 */
public class ChatFraudAlertBean {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
