/*
 * Decodes the wire format by moving one cursor over a byte array held entirely in memory. Every
 * read advances the cursor and throws when it would pass the end. backOffset lets a caller step
 * the cursor back over bytes it has already read.
 */
package com.solrino.imsdk.core.protobuf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * 按本协议的线格式读取字段（{@link CodedOutputStream} 的逆过程）。整段数据读入内存，
 * 可回退（{@link #backOffset}）。
 */
public class CodedInputStream {

    private final byte[] buffer;
    private int position;

    private CodedInputStream(byte[] buffer) {
        this.buffer = buffer;
    }

    public static CodedInputStream newInstance(byte[] data) {
        // A null array becomes an empty one, so isAtEnd is true at once and any read throws
        // truncatedMessage.
        return new CodedInputStream(data == null ? new byte[0] : data);
    }

    /** 读完整个输入流 */
    public static CodedInputStream newInstance(InputStream input) throws IOException {
        // Reads in 4 KB chunks until end of stream and leaves the stream open; the caller closes
        // it.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = input.read(chunk)) != -1) {
            out.write(chunk, 0, n);
        }
        return new CodedInputStream(out.toByteArray());
    }

    public boolean isAtEnd() {
        return position >= buffer.length;
    }

    public int getTotalBytesRead() {
        return position;
    }

    /** 回退 count 个字节 */
    public void backOffset(int count) {
        // Clamped at 0, so stepping back further than was read lands on the start.
        position = Math.max(0, position - count);
    }

    private byte readRawByte() throws IOException {
        if (position >= buffer.length) {
            throw ProtocolBufferException.truncatedMessage();
        }
        return buffer[position++];
    }

    private long readRawVarint64() throws IOException {
        int shift = 0;
        // Seven bits per byte, low group first, continuing while the top bit is set. Example: 0xAC
        // 0x02 gives 44 | (2 << 7) = 300. At most 10 bytes are taken; an 11th continuation byte is
        // malformed.
        long result = 0;
        while (shift < 64) {
            byte b = readRawByte();
            result |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return result;
            }
            shift += 7;
        }
        throw ProtocolBufferException.malformedVarint();
    }

    public int readTag() throws IOException {
        // Keeps the low 32 bits. A negative int written as ten bytes still reads back, e.g. -1
        // decodes to long -1 and then to int -1.
        return (int) readRawVarint64();
    }

    public int readInt32() throws IOException {
        return (int) readRawVarint64();
    }

    public long readInt64() throws IOException {
        return readRawVarint64();
    }

    /** ZigZag 编码的有符号整数 */
    public long readSInt64() throws IOException {
        long n = readRawVarint64();
        // Example: 3 gives 1 ^ -1 = -2, and 4 gives 2 ^ 0 = 2, so small magnitudes of either sign
        // stay short.
        return (n >>> 1) ^ -(n & 1);
    }

    /** 2 字节小端 */
    public int readFixed16() throws IOException {
        int b1 = readRawByte() & 0xFF;
        int b2 = readRawByte() & 0xFF;
        // Both bytes are masked, so the result lies in 0..65535 with no sign extension.
        return b1 | (b2 << 8);
    }

    /** 4 字节小端 */
    public int readFixed32() throws IOException {
        int b1 = readRawByte() & 0xFF;
        int b2 = readRawByte() & 0xFF;
        int b3 = readRawByte() & 0xFF;
        int b4 = readRawByte() & 0xFF;
        // Example: 01 02 00 00 gives 0x0201 = 513. A top byte of 0x80 or more yields a negative
        // int.
        return b1 | (b2 << 8) | (b3 << 16) | (b4 << 24);
    }

    public byte[] readRawBytes(int size) throws IOException {
        if (size < 0) {
            throw ProtocolBufferException.negativeSize();
        }
        // Compared against the remaining space instead of adding size to position, which avoids
        // int overflow for huge sizes.
        if (size > buffer.length - position) {
            throw ProtocolBufferException.truncatedMessage();
        }
        byte[] result = new byte[size];
        System.arraycopy(buffer, position, result, 0, size);
        position += size;
        return result;
    }

    /** 长度 + 内容 */
    public byte[] readByteArray() throws IOException {
        // A negative length throws negativeSize and one longer than the remaining data throws
        // truncatedMessage before anything is allocated.
        return readRawBytes(readInt32());
    }

    public String readString() throws IOException {
        return new String(readByteArray(), StandardCharsets.UTF_8);
    }
}
