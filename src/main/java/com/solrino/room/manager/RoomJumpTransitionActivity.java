package com.solrino.room.manager;

public class RoomJumpTransitionActivity {
}
