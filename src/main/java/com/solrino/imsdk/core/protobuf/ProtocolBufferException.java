/*
 * Parse failures of the protocol stream, made subclasses of IOException so that callers catching
 * IOException also get them. Fixed-message factories cover truncated input, malformed varints,
 * negative lengths and an empty header.
 */
package com.solrino.imsdk.core.protobuf;

import java.io.IOException;

/**
 * 协议数据解析失败
 */
public class ProtocolBufferException extends IOException {

    public ProtocolBufferException(String description) {
        super(description);
    }

    /**
     * Package-private, so only code in the protobuf package can build these; each call returns a
     * new instance.
     */
    static ProtocolBufferException truncatedMessage() {
        return new ProtocolBufferException("While parsing a protocol message, the input ended unexpectedly.");
    }

    static ProtocolBufferException malformedVarint() {
        return new ProtocolBufferException("CodedInputStream encountered a malformed varint.");
    }

    static ProtocolBufferException negativeSize() {
        return new ProtocolBufferException("CodedInputStream encountered an embedded string or message which claimed to have negative size.");
    }

    /** 包头为空 */
    public static ProtocolBufferException emytyHeader() {
        return new ProtocolBufferException("Protocol message header is empty.");
    }
}
