/*
 * Gathers custom permission name strings for push messaging under one nested holder, so code can
 * refer to constants instead of repeating the literals.
 */
package com.solrino.live;

final public class Permissions {
  public static final class PushPermissions {
    public static final String JPUSH_MESSAGE = "com.solrino.talker.permission.JPUSH_MESSAGE";
    public static final String MIPUSH_RECEIVE = "com.solrino.talker.permission.MIPUSH_RECEIVE";
    public static final String PROCESS_PUSH_MSG = "com.solrino.talker.permission.PROCESS_PUSH_MSG";
    public static final String PUSH_PROVIDER = "com.solrino.talker.permission.PUSH_PROVIDER";
    public static final String PUSH_WRITE_PROVIDER = "com.solrino.talker.permission.PUSH_WRITE_PROVIDER";
  }
}
