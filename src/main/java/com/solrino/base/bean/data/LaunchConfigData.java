/*
 * Holds launch configuration values, each behind a plain getter and setter: a Facebook status as
 * an int, a share domain URL, a Facebook login error toast text and a Facebook share flag.
 */
package com.solrino.base.bean.data;

public class LaunchConfigData implements BaseData {

    /**
     * A raw int; nothing here defines which values mean enabled.
     */
    private int facebookStatus;

    private String shareDomainUrl;

    private String facebookLoginErrorToast;

    /**
     * A boolean, unlike facebookStatus; it is read through isFacebookShareStatus.
     */
    private boolean facebookShareStatus;

    public int getFacebookStatus() {
        return facebookStatus;
    }

    public void setFacebookStatus(int facebookStatus) {
        this.facebookStatus = facebookStatus;
    }

    public String getShareDomainUrl() {
        return shareDomainUrl;
    }

    public void setShareDomainUrl(String shareDomainUrl) {
        this.shareDomainUrl = shareDomainUrl;
    }

    public String getFacebookLoginErrorToast() {
        return facebookLoginErrorToast;
    }

    public void setFacebookLoginErrorToast(String facebookLoginErrorToast) {
        this.facebookLoginErrorToast = facebookLoginErrorToast;
    }

    public boolean isFacebookShareStatus() {
        return facebookShareStatus;
    }

    public void setFacebookShareStatus(boolean facebookShareStatus) {
        this.facebookShareStatus = facebookShareStatus;
    }
}
