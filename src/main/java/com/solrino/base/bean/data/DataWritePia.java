/*
 * Holds a pia script reference for a session: session id, id, title, content URL and script
 * number. encode() and decode() URL-encode or decode contentUrl, title and scriptNo in place with
 * UTF-8. TextUtils.isEmpty guards each field, so null or empty strings are left untouched.
 */
package com.solrino.base.bean.data;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class DataWritePia implements BaseData {

    private long piaSessionId;
    private long id;
    private String title;
    private String contentUrl;
    private String scriptNo;


    public String getScriptNo() {
        return scriptNo;
    }

    public void setScriptNo(String scriptNo) {
        this.scriptNo = scriptNo;
    }


    /**
     * Example: a contentUrl of "a b/c" becomes "a+b%2Fc", and calling this again would turn that
     * "+" and "%" into "%2B" and "%25".
     */
    public void encode(){
        try {
            if (!TextUtils.isEmpty(contentUrl)) {
                contentUrl = URLEncoder.encode(contentUrl, "UTF-8");
            }
            if (!TextUtils.isEmpty(title)) {
                title = URLEncoder.encode(title, "UTF-8");
            }
            if (!TextUtils.isEmpty(scriptNo)){
                scriptNo = URLEncoder.encode(scriptNo,"UTF-8");
            }

        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }
    }

    /**
     * Turns "a+b%2Fc" back into "a b/c"; run on a value that was never encoded, any "+" in it
     * turns into a space.
     */
    public void decode(){
        try{
            if (!TextUtils.isEmpty(contentUrl)) {
                contentUrl = URLDecoder.decode(contentUrl, "UTF-8");
            }
            if (!TextUtils.isEmpty(title)) {
                title = URLDecoder.decode(title, "UTF-8");
            }
            if (!TextUtils.isEmpty(scriptNo)){
                scriptNo = URLDecoder.decode(scriptNo, "UTF-8");
            }

        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }
    }


    public long getPiaSessionId() {
        return piaSessionId;
    }

    public void setPiaSessionId(long piaSessionId) {
        this.piaSessionId = piaSessionId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    @Override
    public String toString() {
        // Lists all five fields, scriptNo included.
        return "DataWritePia{" +
                "piaSessionId=" + piaSessionId +
                ", id=" + id +
                ", title='" + title + '\'' +
                ", contentUrl='" + contentUrl + '\'' +
                ", scriptNo='" + scriptNo + '\'' +
                '}';
    }
}
