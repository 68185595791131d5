/*
 * Writes fields straight to the wrapped stream with no buffer of its own; flush only forwards.
 * Length-prefixed values (byte arrays, structs, arrays) need their length before their content, so
 * the static compute* methods measure exactly what the matching write* methods emit. Changing a
 * writer without its compute* twin corrupts every later field. Struct contents come from
 * RequestSet through write, writeInArray, computeSize and computeSizeInArray.
 */
package com.solrino.imsdk.core.protobuf;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * 按本协议的线格式写出字段（见 {@link WireFormat}）。
 * <ul>
 * <li>整数、布尔：变长整数（负数按 64 位符号扩展，占 10 字节）；</li>
 * <li>字符串、字节数组：长度 + 内容（类型 1）；</li>
 * <li>结构体：长度 + 各字段（类型 2）；</li>
 * <li>数组（类型 3）：长度 + 元素类型 + 元素。整数数组元素类型为 0，字符串数组为 1；
 * 结构体数组为 2，其后是字段个数、各字段标签和各元素的无标签字段。</li>
 * </ul>
 */
public class CodedOutputStream {

    /**
     * These values go in a tag's wire type and, for arrays, in the element-type varint after the
     * length.
     */
    private static final int TYPE_VARINT = 0;
    private static final int TYPE_BYTES = 1;
    private static final int TYPE_STRUCT = 2;
    private static final int TYPE_ARRAY = 3;

    private final OutputStream output;

    private CodedOutputStream(OutputStream output) {
        this.output = output;
    }

    public static CodedOutputStream newInstance(OutputStream output) {
        return new CodedOutputStream(output);
    }

    public void flush() throws IOException {
        output.flush();
    }

    // ------------------------------------------------------------------ 原始写入

    private void writeRawByte(int value) throws IOException {
        output.write(value);
    }

    private void writeRawVarint64(long value) throws IOException {
        while (true) {
            // Example: 300 does not fit in 7 bits, so 0xAC (44 with the continue bit) is written,
            // then 2, giving 0xAC 0x02. The unsigned shift makes a negative long stop after 10
            // bytes.
            if ((value & ~0x7FL) == 0) {
                writeRawByte((int) value);
                return;
            }
            writeRawByte(((int) value & 0x7F) | 0x80);
            value >>>= 7;
        }
    }

    public void writeRawVarint32(int value) throws IOException {
        // Widening sign-extends a negative int, so it becomes ten bytes; computeInt32SizeNoTag
        // returns 10 to match.
        if (value >= 0) {
            writeRawVarint64(value);
        } else {
            writeRawVarint64((long) value);
        }
    }

    public void writeTag(int fieldNumber, int wireType) throws IOException {
        writeRawVarint32(WireFormat.makeTag(fieldNumber, wireType));
    }

    private static byte[] utf8(String value) {
        // A null string is written as length 0 with no bytes, the same as "" in both the writers
        // and the size methods.
        return value == null ? new byte[0] : value.getBytes(StandardCharsets.UTF_8);
    }

    // ------------------------------------------------------------------ 无标签

    public void writeBoolNoTag(boolean value) throws IOException {
        // One byte, 0 or 1, is also a valid one-byte varint, so it reads back with readInt32.
        writeRawByte(value ? 1 : 0);
    }

    public void writeInt32NoTag(int value) throws IOException {
        writeRawVarint32(value);
    }

    public void writeInt64NoTag(long value) throws IOException {
        writeRawVarint64(value);
    }

    /** 4 字节小端 */
    public void writeFixed32NoTag(int value) throws IOException {
        writeRawByte(value & 0xFF);
        writeRawByte((value >> 8) & 0xFF);
        writeRawByte((value >> 16) & 0xFF);
        writeRawByte((value >> 24) & 0xFF);
    }

    public void writeStringNoTag(String value) throws IOException {
        writeByteArrayNoTag(utf8(value));
    }

    public void writeByteArrayNoTag(byte[] value) throws IOException {
        // Unlike strings, the array itself is used directly, so null is not accepted here.
        writeRawVarint32(value.length);
        output.write(value);
    }

    /** 数组中的结构体：只写各字段，不写长度 */
    public void writeStructNoTag(RequestSet value) throws IOException {
        value.write(this);
    }

    public void writeInt32ArrayNoTag(int[] value) throws IOException {
        // Example {1, 300}: content is 1 (element type 0) + 1 + 2 = 4, so the bytes are 04 00 01
        // AC 02.
        writeRawVarint32(computeInt32ArraySizeNoTag(value));
        writeRawVarint32(TYPE_VARINT);
        for (int v : value) {
            writeRawVarint32(v);
        }
    }

    public void writeInt64ArrayNoTag(long[] value) throws IOException {
        writeRawVarint32(computeInt64ArraySizeNoTag(value));
        writeRawVarint32(TYPE_VARINT);
        for (long v : value) {
            writeRawVarint64(v);
        }
    }

    public void writeStringArrayNoTag(String[] value) throws IOException {
        writeRawVarint32(computeStringArraySizeNoTag(value));
        writeRawVarint32(TYPE_BYTES);
        for (String v : value) {
            writeStringNoTag(v);
        }
    }

    public void writeStructArrayNoTag(RequestSet[] value) throws IOException {
        writeRawVarint32(computeStructArrayContentSize(value));
        writeStructArrayContent(value);
    }

    private void writeStructArrayContent(RequestSet[] value) throws IOException {
        // Field count and tags come from the first element only, so every element must carry the
        // same fields in the same order. An empty array gives the header 02 00 and a length of 2.
        int fieldCount = value.length == 0 ? 0 : value[0].getFieldCount();
        writeRawVarint32(TYPE_STRUCT);
        writeRawVarint32(fieldCount);
        for (int i = 0; i < fieldCount; i++) {
            writeRawVarint32(value[0].getTag(i));
        }
        for (RequestSet rs : value) {
            // Each element writes its fields without tags, in the order the header's tags list
            // them.
            rs.writeInArray(this);
        }
    }

    // ------------------------------------------------------------------ 带标签

    public void writeBool(int fieldNumber, boolean value) throws IOException {
        writeTag(fieldNumber, TYPE_VARINT);
        writeBoolNoTag(value);
    }

    public void writeInt32(int fieldNumber, int value) throws IOException {
        writeTag(fieldNumber, TYPE_VARINT);
        writeInt32NoTag(value);
    }

    public void writeInt64(int fieldNumber, long value) throws IOException {
        writeTag(fieldNumber, TYPE_VARINT);
        writeInt64NoTag(value);
    }

    public void writeString(int fieldNumber, String value) throws IOException {
        writeTag(fieldNumber, TYPE_BYTES);
        writeStringNoTag(value);
    }

    public void writeByteArray(int fieldNumber, byte[] value) throws IOException {
        writeTag(fieldNumber, TYPE_BYTES);
        writeByteArrayNoTag(value);
    }

    public void writeStruct(int fieldNumber, RequestSet value) throws IOException {
        writeTag(fieldNumber, TYPE_STRUCT);
        // The length prefix comes from computeSize, so it must equal the bytes that write emits.
        writeRawVarint32(value.computeSize());
        value.write(this);
    }

    public void writeInt32Array(int fieldNumber, int[] value) throws IOException {
        writeTag(fieldNumber, TYPE_ARRAY);
        writeInt32ArrayNoTag(value);
    }

    public void writeInt64Array(int fieldNumber, long[] value) throws IOException {
        writeTag(fieldNumber, TYPE_ARRAY);
        writeInt64ArrayNoTag(value);
    }

    public void writeStringArray(int fieldNumber, String[] value) throws IOException {
        writeTag(fieldNumber, TYPE_ARRAY);
        writeStringArrayNoTag(value);
    }

    public void writeStructArray(int fieldNumber, RequestSet[] value) throws IOException {
        writeTag(fieldNumber, TYPE_ARRAY);
        writeStructArrayNoTag(value);
    }

    // ------------------------------------------------------------------ 长度计算

    public static int computeRawVarint64Size(long value) {
        // Counts 7-bit groups: 127 is 1 byte, 128 is 2, 300 is 2, and any negative long is 10.
        int size = 1;
        while ((value & ~0x7FL) != 0) {
            size++;
            value >>>= 7;
        }
        return size;
    }

    public static int computeTagSize(int fieldNumber) {
        // The same figure is used in every compute* method, whatever wire type the matching writer
        // puts in its tag.
        return computeInt32SizeNoTag(WireFormat.makeTag(fieldNumber, 0));
    }

    public static int computeBoolSizeNoTag(boolean value) {
        // Always 1, matching the single byte of writeBoolNoTag.
        return 1;
    }

    public static int computeInt32SizeNoTag(int value) {
        return value >= 0 ? computeRawVarint64Size(value) : 10;
    }

    public static int computeInt64SizeNoTag(long value) {
        return computeRawVarint64Size(value);
    }

    public static int computeStringSizeNoTag(String value) {
        return computeByteArraySizeNoTag(utf8(value));
    }

    public static int computeByteArraySizeNoTag(byte[] value) {
        // The length prefix plus the bytes; "abc" gives 1 + 3 = 4.
        return computeInt32SizeNoTag(value.length) + value.length;
    }

    /** 数组内容（元素类型 + 元素）的长度，不含前面的长度 */
    public static int computeInt32ArraySizeNoTag(int[] value) {
        // Measures the element-type varint and the elements but not the length prefix that
        // writeInt32ArrayNoTag puts in front.
        int size = computeInt32SizeNoTag(TYPE_VARINT);
        for (int v : value) {
            size += computeInt32SizeNoTag(v);
        }
        return size;
    }

    public static int computeInt64ArraySizeNoTag(long[] value) {
        int size = computeInt32SizeNoTag(TYPE_VARINT);
        for (long v : value) {
            size += computeInt64SizeNoTag(v);
        }
        return size;
    }

    public static int computeStringArraySizeNoTag(String[] value) {
        int size = computeInt32SizeNoTag(TYPE_BYTES);
        for (String v : value) {
            size += computeStringSizeNoTag(v);
        }
        return size;
    }

    private static int computeStructArrayContentSize(RequestSet[] value) {
        int fieldCount = value.length == 0 ? 0 : value[0].getFieldCount();
        // Mirrors writeStructArrayContent step by step: type, field count, the first element's
        // tags, then each element's untagged size.
        int size = computeInt32SizeNoTag(TYPE_STRUCT) + computeInt32SizeNoTag(fieldCount);
        for (int i = 0; i < fieldCount; i++) {
            size += computeInt32SizeNoTag(value[0].getTag(i));
        }
        for (RequestSet rs : value) {
            size += rs.computeSizeInArray();
        }
        return size;
    }

    public static int computeBoolSize(int fieldNumber, boolean value) {
        return computeTagSize(fieldNumber) + computeBoolSizeNoTag(value);
    }

    public static int computeInt32Size(int fieldNumber, int value) {
        return computeTagSize(fieldNumber) + computeInt32SizeNoTag(value);
    }

    public static int computeInt64Size(int fieldNumber, long value) {
        return computeTagSize(fieldNumber) + computeInt64SizeNoTag(value);
    }

    public static int computeStringSize(int fieldNumber, String value) {
        return computeTagSize(fieldNumber) + computeStringSizeNoTag(value);
    }

    public static int computeByteArraySize(int fieldNumber, byte[] value) {
        return computeTagSize(fieldNumber) + computeByteArraySizeNoTag(value);
    }

    public static int computeInt32ArraySize(int fieldNumber, int[] value) {
        int content = computeInt32ArraySizeNoTag(value);
        // Tag, length prefix and content. For {1, 300} the content is 4, so the result is the tag
        // size + 1 + 4.
        return computeTagSize(fieldNumber) + computeInt32SizeNoTag(content) + content;
    }

    public static int computeInt64ArraySize(int fieldNumber, long[] value) {
        int content = computeInt64ArraySizeNoTag(value);
        return computeTagSize(fieldNumber) + computeInt32SizeNoTag(content) + content;
    }

    public static int computeStringArraySize(int fieldNumber, String[] value) {
        int content = computeStringArraySizeNoTag(value);
        return computeTagSize(fieldNumber) + computeInt32SizeNoTag(content) + content;
    }
}
