package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataAudioResp;

/**
 * app通知服务端导入音频文本
 */

public class ResponseCreateAudio extends BaseResponse<DataAudioResp> {
}
