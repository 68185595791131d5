package com.solrino.imsdk.core.refactor.post;

import com.solrino.imsdk.core.refactor.messages.PostData;

public interface IPostConnection {
    /**
     * 标记此连接正在处理的 tid
     */
    boolean markBusyTid(long tid);

    /**
     * get 此连接 id
     */
    int id();

    /**
     * send PostData
     * 
     * @param data data
     * @return result code
     */
    int send(PostData data);

    /**
     * close 连接
     */
    void close(boolean force);

}
