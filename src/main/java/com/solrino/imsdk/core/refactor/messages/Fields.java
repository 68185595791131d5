/*
 * Defines the typed field nodes that size and write protobuf-style data through CodedOutputStream.
 * Each node has a field number, an optional name and an isAssignedValue flag. An unassigned node
 * reports size 0 and writes nothing, so a field that was never set drops out of the encoded
 * output. The noTag argument picks between the tagged form and the bare value. StructNode exposes
 * a composite's scalar and nested children for size calculation done by its subclasses.
 */
package com.solrino.imsdk.core.refactor.messages;

import com.solrino.imsdk.core.protobuf.CodedOutputStream;
import com.solrino.imsdk.core.protobuf.IProtoBufferNode;
import com.solrino.imsdk.core.protobuf.WireFormat;

import java.io.IOException;
import java.util.List;

public class Fields {
	/**
	 * 用于计算协议序列化后字节流的大小,结构体类型
	 */
	public abstract static class StructNode extends BaseNode {

		public StructNode(int filedIndex, String filedName) {
			super(filedIndex, filedName);
		}

		public abstract List<BaseNode> normalNodes();

		public abstract List<StructNode> structNodes();
	}

	/**
	 * 整形数组类型
	 */
	public static class IntegerArrayNode extends BaseNode {
		public int[] value;

		public IntegerArrayNode(int filedIndex, String filedName) {
			super(filedIndex, filedName);
		}

		public void setValue(int[] value) {
			this.value = value;
			setValue();
		}

		@Override
		public int computeSize(boolean noTag) {
			// In the noTag form the size is the data plus its varint length prefix: data encoding
			// to 3 bytes gives 1 + 3 = 4.
			if (isAssignedValue) {
				if (noTag) {
					int dataSize = CodedOutputStream.computeInt32ArraySizeNoTag(value);
					return CodedOutputStream.computeInt32SizeNoTag(dataSize) + dataSize;
				} else {
					return CodedOutputStream.computeInt32ArraySize(fieldNumber, value);
				}
			}
			return 0;
		}

		@Override
		public void write(CodedOutputStream output, boolean noTag) throws IOException {
			if (isAssignedValue) {
				if (!noTag) {
					output.writeInt32Array(fieldNumber, value);
				}else{
					output.writeInt32ArrayNoTag(value);
				}
			}
		}

		@Override
		public int makeTag() {
			// Combines fieldNumber with wire type 3 through WireFormat.makeTag.
			return WireFormat.makeTag(fieldNumber, 3);
		}
	}

	/**
	 * 整形类型
	 */
	public static class IntegerNode extends BaseNode {
		public int value;

		public IntegerNode(int filedIndex, String filedName) {
			super(filedIndex, filedName);
		}

		public void setValue(int value) {
			this.value = value;
			// Marks the node assigned whatever array is passed, including null; BytesNode and
			// StringNode instead check for null.
			setValue();
		}

		@Override
		public int computeSize(boolean noTag) {
			if (isAssignedValue) {
				// noTag counts only the varint value; otherwise the field's tag is counted as
				// well.
				return noTag ? CodedOutputStream.computeInt32SizeNoTag(value) : CodedOutputStream.computeInt32Size(
						fieldNumber, value);
			}
			return 0;
		}

		@Override
		public void write(CodedOutputStream output, boolean noTag) throws IOException {
			if (isAssignedValue) {
				if (!noTag) {
					output.writeInt32(fieldNumber, value);
				}else{
					output.writeInt32NoTag(value);
				}
			}
		}

		@Override
		public int makeTag() {
			// Uses wire type 0, the same as LongNode.
			return WireFormat.makeTag(fieldNumber, 0);
		}
	}

	/**
	 * 整形long
	 */
	public static class LongNode extends BaseNode {
		public long value;

		public LongNode(int filedIndex, String filedName) {
			super(filedIndex, filedName);
		}

		public void setValue(long value) {
			// Any long, including 0, marks the field as present.
			this.value = value;
			setValue();
		}

		@Override
		public int computeSize(boolean noTag) {
			if (isAssignedValue) {
				return noTag ? CodedOutputStream.computeInt64SizeNoTag(value) : CodedOutputStream.computeInt64Size(
						fieldNumber, value);
			}
			return 0;
		}

		@Override
		public void write(CodedOutputStream output, boolean noTag) throws IOException {
			if (isAssignedValue) {
				if (!noTag) {
					output.writeInt64(fieldNumber, value);
				}else{
					output.writeInt64NoTag(value);
				}
			}
		}

		@Override
		public int makeTag() {
			return WireFormat.makeTag(fieldNumber, 0);
		}
	}

	/**
	 * 字节类型
	 */
	public static class BytesNode extends BaseNode {
		public byte[] value;

		public BytesNode(int filedIndex, String filedName) {
			super(filedIndex, filedName);
		}

		public void setValue(byte[] value) {
			this.value = value;
			// Passing null clears the assignment, so a value set earlier is dropped from size and
			// output.
			isAssignedValue = value != null;
		}

		@Override
		public int computeSize(boolean noTag) {
			if (isAssignedValue) {
				return noTag ? CodedOutputStream.computeByteArraySizeNoTag(value) : CodedOutputStream
						.computeByteArraySize(fieldNumber, value);
			}
			return 0;
		}

		@Override
		public void write(CodedOutputStream output, boolean noTag) throws IOException {
			if (isAssignedValue) {
				if (!noTag) {
					output.writeByteArray(fieldNumber, value);
				}else{
					output.writeByteArrayNoTag(value);
				}
			}
		}

		@Override
		public int makeTag() {
			// Uses wire type 1, the same as StringNode.
			return WireFormat.makeTag(fieldNumber, 1);
		}
	}

	/**
	 * 字符串类型
	 */
	public static class StringNode extends BaseNode {
		public String value;

		public StringNode(int filedIndex, String filedName) {
			super(filedIndex, filedName);
		}

		public void setValue(String value) {
			this.value = value;
			// Passing null clears the assignment, as in BytesNode.
			isAssignedValue = value != null;
		}

		@Override
		public int computeSize(boolean noTag) {
			if (isAssignedValue) {
				return noTag ? CodedOutputStream.computeStringSizeNoTag(value) : CodedOutputStream.computeStringSize(
						fieldNumber, value);
			}
			return 0;
		}

		@Override
		public void write(CodedOutputStream output, boolean noTag) throws IOException {
			if (isAssignedValue) {
				if (!noTag) {
					output.writeString(fieldNumber, value);
				}else{
					output.writeStringNoTag(value);
				}
			}
		}

		@Override
		public int makeTag() {
			return WireFormat.makeTag(fieldNumber, 1);
		}
	}

	/**
	 * 基本类型
	 */
	public static abstract class BaseNode implements IProtoBufferNode {

		/**
		 * 标签
		 */
		public int fieldNumber;
		
		/**
		 * Descriptive only; the size and write methods use only fieldNumber.
		 */
		public String fieldName;

		/**
		 * 被写入了值
		 */
		public boolean isAssignedValue;

		/**
		 * Leaves fieldName null.
		 */
		public BaseNode(int filedIndex) {
			this.fieldNumber = filedIndex;
		}
		
		public BaseNode(int filedIndex,String fieldName) {
			this.fieldNumber = filedIndex;
			this.fieldName = fieldName;
		}

		/**
		 * Called by the numeric setters; once true, nothing in these classes resets it except the
		 * null checks in BytesNode and StringNode.
		 */
		protected void setValue() {
			isAssignedValue = true;
		}
	}
}
