package com.solrino.base.bean.data;

/**
 * 音频投稿的打赏类型
 */
public class DataCreateAudioReward extends DataCreateVideoReward {
}
