package com.solrino.room.beauty;

public class BeautyConfigFragment {
}
