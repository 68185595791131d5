/*
 * Stand-in for the Weibo live RTC engine SDK (com.weibo.mortredlive), which no registry serves.
 * The in-tree WBLiveEngine is itself an inert shell; these types only let it and MediaCfgParams
 * compile.
 */
package com.weibo.mortredlive.config;

/** Room entry parameters. */
public class WBLiveRoomParams {

    /** Role of this client in the room. */
    public enum WBLiveClientRole {
        WBLiveClientRoleBroadcaster,
        WBLiveClientRoleAudience
    }
}
