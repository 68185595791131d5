/*
 * Holds one default share text plus optional texts for each platform. Each platform getter falls
 * back to desc when its own text is null or empty. It also writes that fallback into the platform
 * field on the first read, so a later setDesc no longer changes a platform whose getter already
 * ran.
 */
package com.solrino.base.share;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 分享描述
 * <p>
 */

public class ShareDesc implements Serializable {
    /**
     * 默认分享文案
     */
    private String desc;

    /**
     * 微博分享文案
     */
    private String descWb;

    /**
     * 微信好友分享文案
     */
    private String descWx;

    /**
     * 微信朋友圈分享文案
     */
    private String descWxTime;

    /**
     * QQ分享文案
     */
    private String descQq;

    /**
     * QZone分享文案
     */
    private String descQZone;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDescWb() {
        // Example: with desc "hi" and descWb null, this returns "hi" and descWb becomes "hi". A
        // descWb that was set to "" is replaced the same way.
        if (TextUtils.isEmpty(descWb)) {
            descWb = desc;
        }
        return descWb;
    }

    public void setDescWb(String descWb) {
        this.descWb = descWb;
    }

    public String getDescWx() {
        if (TextUtils.isEmpty(descWx)) {
            descWx = desc;
        }
        return descWx;
    }

    public void setDescWx(String descWx) {
        this.descWx = descWx;
    }

    public String getDescWxTime() {
        if (TextUtils.isEmpty(descWxTime)) {
            descWxTime = desc;
        }
        return descWxTime;
    }

    public void setDescWxTime(String descWxTime) {
        this.descWxTime = descWxTime;
    }

    public String getDescQq() {
        if (TextUtils.isEmpty(descQq)) {
            descQq = desc;
        }
        return descQq;
    }

    public void setDescQq(String descQq) {
        this.descQq = descQq;
    }

    public String getDescQZone() {
        if (TextUtils.isEmpty(descQZone)) {
            descQZone = desc;
        }
        return descQZone;
    }

    public void setDescQZone(String descQZone) {
        this.descQZone = descQZone;
    }

    @Override
    public String toString() {
        // Prints the raw fields, so a platform text shows null until its getter has copied desc
        // into it.
        return "SocialShareDesc{" +
                "desc='" + desc + '\'' +
                ", descWB='" + descWb + '\'' +
                ", descWx='" + descWx + '\'' +
                ", descWxTime='" + descWxTime + '\'' +
                ", descQQ='" + descQq + '\'' +
                ", descQZone='" + descQZone + '\'' +
                '}';
    }
}
