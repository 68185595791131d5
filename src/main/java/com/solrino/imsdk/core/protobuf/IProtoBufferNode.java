/*
 * Field nodes that write themselves to a CodedOutputStream, report their encoded size and build
 * their tag.
 */
package com.solrino.imsdk.core.protobuf;

import java.io.IOException;

/**
 * 可写入协议流的字段节点
 */
public interface IProtoBufferNode {

    /** @param noTag true 时不写标签（数组元素） */
    void write(CodedOutputStream output, boolean noTag) throws IOException;

    int computeSize(boolean noTag);

    int makeTag();
}
