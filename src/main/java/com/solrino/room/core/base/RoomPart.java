/*
 * Implemented by BaseRoomPart, whose onDestroy detaches its sub-controllers.
 */
package com.solrino.room.core.base;

/**
 * 直播间里的一个功能部件（如PK卡片），随直播间销毁.
 */
public interface RoomPart {

    void onDestroy();
}
