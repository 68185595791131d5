/*
 * Holds a chat topic guide's text and the address of its animation resource, both null until set;
 * it implements no interface, so it is not Serializable.
 */
package com.solrino.base.bean.data;

public class ChatTopicGuideBean {

    /**
     * flash : 动画资源地址
     * content : 在左边，划走左侧话题
     */

    private String content;
    private String flash;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFlash() {
        return flash;
    }

    public void setFlash(String flash) {
        this.flash = flash;
    }
}
