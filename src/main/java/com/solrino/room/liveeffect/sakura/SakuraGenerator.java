package com.solrino.room.liveeffect.sakura;

public class SakuraGenerator {
}
