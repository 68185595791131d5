/*
 * Bundles a noble id, host name, remind text and room id with two fixed negative tab-id constants.
 */
package com.solrino.base.bean;

public class NobleCenterJumpPara {

    public static final int MEMBER_TAB_ID = -1;
    public static final int NOBLE_FIRST_TAB_ID = -2;

    public long  nobleId;
    public String hostName;
    public String remindText;
    public long roomId;
}
