package com.solrino.room.lock;

public class PlayBackLockScreenActivity {
}
