package com.solrino.room.core.capture;

public class CaptureWidget {
}
