/*
 * Exposes an invitation code URL string through a getter; the field starts as null.
 */
package com.solrino.base.bean.data;

public class DataUserExtInfo implements BaseData {

    private String invitationCodeUrl;

    public String getInvitationCodeUrl() {
        return invitationCodeUrl;
    }

    public void setInvitationCodeUrl(String invitationCodeUrl) {
    }
}
