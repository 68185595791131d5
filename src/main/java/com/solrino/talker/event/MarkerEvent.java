package com.solrino.talker.event;

/**
 * 背景音乐列表有变化（如通过Wi-Fi上传了新音乐），列表需要从第一页重新加载
 */
public class MarkerEvent {
}
