/*
 * Serializes a header and an optional request set into a byte stream. The layout is an optional
 * 4-byte fixed length, then a varint header size, the header, a varint data size and the data.
 * Sizes are computed before anything is written, because the length prefixes come first.
 */
package com.solrino.imsdk.core.refactor.messages;

import com.solrino.imsdk.core.protobuf.CodedOutputStream;
import com.solrino.imsdk.core.protobuf.ProtocolBufferException;
import com.solrino.imsdk.core.protobuf.RequestSet;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 提供打包功能
 * 
 */
public class Packer {

	/**
	 * 打包成字节流
	 * 
	 * @param header
	 *            请求头
	 * @param requests
	 *            请求数据
	 * @param shouldPostDataLength
	 *            是否在前面加四个字节的包长
	 */
	public static ByteArrayOutputStream pack(RequestHeader header, RequestSet requests, boolean shouldPostDataLength)
			throws IOException {
		// A null header is rejected before any byte is written.
		if (header == null) {
			throw ProtocolBufferException.emytyHeader();
		}

		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		CodedOutputStream output = CodedOutputStream.newInstance(byteArrayOutputStream);

		/**
		 * 写入包头
		 */
		int headerSize = header.computeSize(false);
		// With null requests, dataSize stays 0, and that zero length is still written after the
		// header.
		int dataSize = 0;
		if (requests != null) {
			dataSize += requests.computeSize();
		}

		if (shouldPostDataLength) {
			// The prefix excludes its own 4 bytes: with headerSize 20 and dataSize 300 it is 1 +
			// 20 + 2 + 300 = 323.
			output.writeFixed32NoTag(CodedOutputStream.computeInt32SizeNoTag(headerSize) + headerSize
					+ CodedOutputStream.computeInt32SizeNoTag(dataSize) + dataSize);
		}

		output.writeInt32NoTag(headerSize);
		header.write(output, false);

		/**
		 * 写入数据
		 */

		output.writeInt32NoTag(dataSize);
		if (requests != null) {
			requests.write(output);
		}

		// Flushing pushes bytes buffered in CodedOutputStream into the returned stream; without it
		// the tail of the packet could be missing.
		output.flush();

		return byteArrayOutputStream;
	}

}
