/*
 * Packs and unpacks tags: the low three bits hold the wire type and the remaining bits hold the
 * field number.
 */
package com.solrino.imsdk.core.protobuf;

/**
 * 标签 = (字段号 << 3) | 线格式类型。类型：0 变长整数，1 带长度的字节串（字符串、字节数组），
 * 2 结构体，3 数组。
 */
public final class WireFormat {

    static final int TAG_TYPE_BITS = 3;
    static final int TAG_TYPE_MASK = (1 << TAG_TYPE_BITS) - 1;

    private WireFormat() {
    }

    public static int makeTag(int fieldNumber, int wireType) {
        // Example: field 5 with type 2 gives (5 << 3) | 2 = 42, and 42 decodes back to type 2 and
        // field 5.
        return (fieldNumber << TAG_TYPE_BITS) | wireType;
    }

    public static int getTagWireType(int tag) {
        return tag & TAG_TYPE_MASK;
    }

    public static int getTagFieldNumber(int tag) {
        return tag >>> TAG_TYPE_BITS;
    }
}
