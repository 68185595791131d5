package com.solrino.room.core.manager;

public class RoomModelImpl {
}
