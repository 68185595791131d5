package com.solrino.person.network;

// 占位用的类
public class PersonNetworkPlaceholder {
}
