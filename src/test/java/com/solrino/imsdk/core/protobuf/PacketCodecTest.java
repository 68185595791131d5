/*
 * Builds a header and a body as field sets, writes each into one byte stream as a size-prefixed
 * block, then reads that stream back through ResponseParser and checks every value. parseHeader
 * and parseBody share the same input stream. The body parse therefore starts only after the header
 * block has been consumed, and it is handed the parsed header.
 */
package com.solrino.imsdk.core.protobuf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.solrino.imsdk.core.refactor.messages.ResponseHeader;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.junit.Test;

/** A packet as the IM client writes it (length-prefixed key/value blocks) reads back through its parser. */
public class PacketCodecTest {

    /**
     * Writes the size from computeSize (with no tag) and then the fields, so both blocks can be
     * read back one after the other.
     */
    private static void writeBlock(CodedOutputStream out, RequestSet set) throws Exception {
        out.writeInt32NoTag(set.computeSize());
        set.write(out);
    }

    @Test
    public void headerAndBodyRoundTrip() throws Exception {
        RequestSet header = new RequestSet();
        header.put(new RequestField<>("tid", 0, 7L));
        header.put(new RequestField<>("type", 5, 3));
        header.put(new RequestField<>("error_code", 8, 0));
        header.put(new RequestField<>("target_uid", 10, 123456789012L));

        RequestSet body = new RequestSet();
        body.put(new RequestField<>("text", 1, "你好 IM"));
        body.put(new RequestField<>("uids", 2, new long[]{1L, 300L, 70000L}));
        body.put(new RequestField<>("silent", 3, true));

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        writeBlock(out, header);
        writeBlock(out, body);
        // Flushes so everything written reaches bytes before the array is copied out.
        out.flush();

        CodedInputStream in = CodedInputStream.newInstance(bytes.toByteArray());
        ResponseHeader parsed = ResponseParser.parseHeader(in);
        assertEquals(7L, parsed.tid());
        assertEquals(3, parsed.type());
        assertEquals(0, parsed.errorCode());
        assertEquals(123456789012L, parsed.targetUid());
        assertFalse(parsed.needUnzip());

        HashMap<Integer, Object> fields = ResponseParser.parseBody(in, parsed);
        // A string field comes back as its raw UTF-8 bytes, not as a String.
        assertArrayEquals("你好 IM".getBytes(StandardCharsets.UTF_8), (byte[]) fields.get(1));
        // A repeated long field comes back as an Object[] of Long values in their written order.
        assertArrayEquals(new Object[]{1L, 300L, 70000L}, (Object[]) fields.get(2));
        // The boolean true is read back as the long 1.
        assertEquals(1L, fields.get(3));
        // The two parses together must consume both blocks exactly, with nothing left over.
        assertEquals(true, in.isAtEnd());
    }
}
