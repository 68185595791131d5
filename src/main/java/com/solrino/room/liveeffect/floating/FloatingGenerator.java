package com.solrino.room.liveeffect.floating;

public class FloatingGenerator {
}
