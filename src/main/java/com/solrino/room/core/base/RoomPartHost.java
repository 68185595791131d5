/*
 * Implemented by BaseRoomPart, which ignores null and already-added controllers.
 */
package com.solrino.room.core.base;

/**
 * 可挂载子控制器（BaseController）的部件.
 */
public interface RoomPartHost {

    void addController(BaseController controller);
}
