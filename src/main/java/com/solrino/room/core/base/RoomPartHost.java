package com.solrino.room.core.base;

public interface RoomPartHost {
}
