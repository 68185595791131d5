package com.solrino.room.playback.view;

public class PlayBackLevelTwoContainer {
}
