package com.solrino.room.lock;

public class LiveRoomLockScreenActivity {
}
