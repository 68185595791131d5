/*
 * Base for sub-controllers that a host part attaches; both callbacks do nothing unless overridden.
 */
package com.solrino.room.core.base;

/**
 * 挂在某个部件上的子控制器：挂上/摘下时收到宿主部件.
 */
public abstract class BaseController {

    public void onHostAttached(RoomPartHost roomPartHost) {
    }

    public void onHostDetached(RoomPartHost roomPartHost) {
    }
}
