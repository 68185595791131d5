package com.solrino.base.utils;

public class EventTracker2 {
}
