/*
 * Read-only holder for a generic site-wide message: an image, the content, coloured text segments
 * and a schema URL opened on tap. It is filled only from outside by reflection, such as JSON
 * parsing.
 */
package com.solrino.room.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 通用全站消息：图片、内容、按配置着色的文字、点击跳转的schema.
 */
public class DataCommonMsgBean implements Serializable {

    private String imageURL;
    private String content;
    private List<MsgConfig> msgConfig;
    private String schemaURL;

    /**
     * Pairs one text segment with a colour string; either one is null when the message leaves it
     * out.
     */
    public static class MsgConfig implements Serializable {
        private String content;
        private String msgColor;

        public String getContent() {
            return content;
        }

        public String getMsgColor() {
            return msgColor;
        }
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getContent() {
        return content;
    }

    public List<MsgConfig> getMsgConfig() {
        return msgConfig;
    }

    public String getSchemaURL() {
        return schemaURL;
    }
}
