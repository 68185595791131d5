package com.solrino.room.view;

public class RoomVoiceConnectView {
}
