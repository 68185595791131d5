/*
 * Decodes response bytes read through CodedInputStream into nested HashMap<Integer, Object> values
 * keyed by field number. parseHeader reads a length-prefixed key/value block into a
 * ResponseHeader, and parseBody uses that header to choose between a plain length-prefixed block
 * and a gzip-compressed one. parseKVPair, parseZippedKVPair and parseArray loop over tag and value
 * pairs, calling parseValue, which dispatches on wire type and recurses for nested maps and
 * arrays. Strings arrive as byte[], structs as maps and arrays as Object[].
 */
package com.solrino.imsdk.core.protobuf;

import com.solrino.imsdk.core.refactor.messages.ResponseHeader;
import com.solrino.imsdk.core.util.NetUtils;
import com.solrino.imsdk.core.util.Util;
import com.solrino.imsdk.im.UXSDKLog;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.zip.GZIPInputStream;

public class ResponseParser {
    private static final String TAG = "ResponseParser";

    /**
     * size counts the leading varint as well, since underBound is taken before it is read. Any
     * leading value other than 2 is the wire type shared by every element, and elements are read
     * until size bytes are used; a size covering only that value gives an empty array.
     */
    private static Object[] parseArray(CodedInputStream input, int size) throws IOException {
        List<Object> result = new ArrayList<>();
        int underBound = input.getTotalBytesRead();
        int tag = input.readInt32();
        // 2 marks an array of structs sharing one list of field tags
        if (tag != 2) {
            while (input.getTotalBytesRead() < underBound + size) {
                result.add(parseValue(input, tag));
            }
        }
        else {
            // After the marker come the field count and that many tags; each element is then read
            // as a struct using those wire types and field numbers in order, with no tags of its
            // own.
            int num = input.readInt32();
            List<Integer> tags = new ArrayList<>();
            List<Integer> fieldNumbers = new ArrayList<>();
            for (int i = 0; i < num; ++i) {
                tag = input.readTag();
                int wireType = WireFormat.getTagWireType(tag);
                int fieldNumber = WireFormat.getTagFieldNumber(tag);
                tags.add(wireType);
                fieldNumbers.add(fieldNumber);
            }
            while (input.getTotalBytesRead() < underBound + size) {
                result.add(parseStructInArray(input, tags, fieldNumbers));
            }
        }

        return result.toArray();
    }

    /**
     * Pairs the i-th wire type with the i-th field number; a field number listed twice keeps the
     * later value.
     */
    private static HashMap<Integer, Object> parseStructInArray(CodedInputStream input, List<Integer> dataTypes, List<Integer> fieldNumbers)
            throws IOException {
        HashMap<Integer, Object> data = new HashMap<>();
        for (int i = 0; i < dataTypes.size(); ++i) {
            int tag = dataTypes.get(i);
            int fieldNumber = fieldNumbers.get(i);
            data.put(fieldNumber, parseValue(input, tag));
        }
        return data;
    }

    /**
     * Wire type 0 reads a varint int64, 1 a byte array, 2 a nested length-prefixed map, 3 an array
     * after its int32 byte length, 4 fixed32, 5 fixed16 and 6 sint64; any other type throws
     * ProtocolBufferException and ends the parse.
     */
    private static Object parseValue(CodedInputStream input, int wireType) throws IOException {
        Object data;
        switch (wireType) {
        case 5:
            data = input.readFixed16();
            break;
        case 0:
            data = input.readInt64();
            break;
        case 4:
            data = input.readFixed32();
            break;
        case 1:
            data = input.readByteArray();
            break;
        case 3:
            int arrayLength = input.readInt32();
            data = parseArray(input, arrayLength);
            break;
        case 6:
            data = input.readSInt64();
            break;
        case 2:
            data = parseKVPair(input);
            break;
        default:
            throw new ProtocolBufferException("invalid proto buffer, invalid wire type " + wireType);
        }

        return data;
    }

    /**
     * The header is read first; parseBody needs the resulting header and reads on from where this
     * call stops.
     */
    public static ResponseHeader parseHeader(CodedInputStream input) throws IOException {
        //
        // read header
        //
        return new ResponseHeader(parseKVPair(input));
    }

    /**
     * Pipeline and other bodies take the same path: needUnzip selects the gzip reader, otherwise a
     * plain length-prefixed map is read.
     */
    public static HashMap<Integer, Object> parseBody(CodedInputStream input, ResponseHeader header)
            throws IOException {
        //
        // read body
        //
        if (header.isPipeLine()) {
            if (header.needUnzip()) {
                return parseZippedKVPair(input);
            }
            else {
                return parseKVPair(input);
            }
        }
        else if (header.needUnzip()) {
            return parseZippedKVPair(input);
        }
        else {
            return parseKVPair(input);
        }
    }

    /**
     * A compressed body is an int32 byte count and that many gzip bytes, decompressed and read
     * into a string; an uncompressed body is read directly as a string. The compressed bytes are
     * logged in decimal form.
     */
    public static String getJosnString(CodedInputStream input, ResponseHeader header)
            throws IOException {
        //
        // read body
        //
        if (header.needUnzip()) {
            int size = input.readInt32();
            byte[] data = input.readRawBytes(size);
            UXSDKLog.d("parseData, size:" + size + ", zipped:" + Util.getDecimalString(data));
            GZIPInputStream zipInputStream = new GZIPInputStream(new ByteArrayInputStream(data));
            return NetUtils.readStreamToString(zipInputStream);
        }
        else {
            return input.readString();
        }

    }
    /**
     * The compressed block is an int32 byte count followed by raw gzip bytes; the decompressed
     * content has no length prefix of its own, so pairs are read until the inner stream ends.
     */
    private static HashMap<Integer, Object> parseZippedKVPair(CodedInputStream input) throws IOException {
        HashMap<Integer, Object> result = new HashMap<>();
        int size = input.readInt32();
        byte[] data = input.readRawBytes(size);
        UXSDKLog.d("parseData, size:" + size + ", zipped:" + Util.getDecimalString(data));
        GZIPInputStream zipInputStream = new GZIPInputStream(new ByteArrayInputStream(data));
        CodedInputStream inStream = CodedInputStream.newInstance(zipInputStream);
        while (!inStream.isAtEnd()) {
            int tag = inStream.readTag();
            int wireType = WireFormat.getTagWireType(tag);
            int fieldNumber = WireFormat.getTagFieldNumber(tag);
            Object nativeData = parseValue(inStream, wireType);
            result.put(fieldNumber, nativeData);
        }
        return result;
    }

    /**
     * Reads an int32 length, then tag and value pairs until that many bytes have been consumed
     * past the length; a repeated field number keeps the last value, and a length of 0 gives an
     * empty map.
     */
    private static HashMap<Integer, Object> parseKVPair(CodedInputStream input) throws IOException {
        HashMap<Integer, Object> result = new HashMap<>();
        int length = input.readInt32();
        int underBound = input.getTotalBytesRead();
        while (input.getTotalBytesRead() < underBound + length) {
            int tag = input.readTag();
            int wireType = WireFormat.getTagWireType(tag);
            int fieldNumber = WireFormat.getTagFieldNumber(tag);
            Object nativeData = parseValue(input, wireType);
            result.put(fieldNumber, nativeData);
        }
        return result;
    }

}
