/*
 * Serializable holder for a novel id, a model id with its protocol, and optional detail data.
 * create() fills the first three and leaves previewData null until it is assigned.
 */
package com.solrino.talker.match;

import com.solrino.talker.match.qa.bean.DataQaDetail;

import java.io.Serializable;

/**
 * 剧本预览的参数：小说、模型及其协议，以及预览到的数据
 */
public class PreviewInfo implements Serializable {

    public long novelId;
    public long modelId;
    public String protocol;
    /**
     * 上次预览结束时的数据，回到预览页刷新时带上
     */
    public DataQaDetail previewData;

    public static PreviewInfo create(long novelId, long modelId, String protocol) {
        PreviewInfo info = new PreviewInfo();
        info.novelId = novelId;
        info.modelId = modelId;
        info.protocol = protocol;
        return info;
    }
}
