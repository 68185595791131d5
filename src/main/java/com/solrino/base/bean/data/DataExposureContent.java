/*
 * Describes one exposed item: a business type, a content id, an optional extension string and an
 * event key. The constructor URL-encodes the extension once, so getExtension returns the encoded
 * form unless setExtension later replaces it with text that is not encoded.
 */
package com.solrino.base.bean.data;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class DataExposureContent implements BaseData {
    private String extension;
    private int bizType;
    private long contentId;
    private String eventKey;

    /**
     * A null extension stays null. eventKey is not set here and stays null until setEventKey is
     * called.
     */
    public DataExposureContent(int bizType, long contentId, String extension) {
        this.bizType = bizType;
        this.contentId = contentId;

        if (extension != null) {
            try {
                // Form encoding in UTF-8 turns a space into + and a reserved character into %XX,
                // e.g. "a b&c" becomes "a+b%26c".
                this.extension = URLEncoder.encode(extension, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // Every Java platform must support UTF-8, so this branch is not expected to run;
                // if it does, the unencoded text is kept.
                e.printStackTrace();
                this.extension = extension;
            }
        }
    }

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public long getContentId() {
        return contentId;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getEventKey() {
        return eventKey;
    }

    public void setEventKey(String eventKey) {
        this.eventKey = eventKey;
    }

    /**
     * eventKey is left out of this text.
     */
    @Override
    public String toString() {
        return "DataExposureContent{"
                +
                "bizType=" + bizType +
                ", contentId=" + contentId +
                ", extension='" + extension + '\'' +
                '}';
    }
}
