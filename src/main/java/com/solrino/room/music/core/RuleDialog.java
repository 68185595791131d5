package com.solrino.room.music.core;

public class RuleDialog {
}
