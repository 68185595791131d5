/*
 * Holds the fields of an outgoing message as an ordered list of RequestField entries, one per
 * field number, and serialises them through CodedOutputStream. put replaces the name and data of
 * an entry with the same number or appends a new one, so insertion order is write order. getTag,
 * computeSize, computeSizeInArray, write and writeInArray each branch on the runtime type of a
 * field's data, so they must all handle the same set of types. Data of any other type is skipped
 * by the sizing and writing methods and gives -1 from getTag. Nested RequestSet and RequestSet[]
 * values recurse into these same methods.
 */
package com.solrino.imsdk.core.protobuf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RequestSet {
    /**
     * Kept in insertion order; put, get and contains match entries by field number with a linear
     * scan, and getTag indexes straight into this order.
     */
    protected List<RequestField<?>> listData = new ArrayList<>();

    public RequestSet() {
    }

    /**
     * A null field is ignored; putting field 5 with data "a" and then field 5 with data "b" leaves
     * one entry, at the first one's position, holding "b" and the second call's name.
     */
    public void put(final RequestField<?> rf) {
        if (rf == null) {
            return;
        }
        for (RequestField<?> l : listData) {
            if (l.getFieldNumber() == rf.getFieldNumber()) {
                // Name and data are copied into the stored entry rather than replacing it, so the
                // argument object itself is not kept in the list.
                l.setName(rf.getName());
                l.setData(rf.getData());
                return;
            }
        }

        listData.add(rf);
    }

    @Override
    public String toString() {
        if (listData == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        sb.append(getClass().getSimpleName());
        sb.append(" : ");
        for (RequestField<?> l : listData) {
            // byte[] fields are left out of the text, and every other entry, the last included, is
            // followed by a separator.
            if (l.getData() instanceof byte[]) {
                continue;
            }
            sb.append(l.getName());
            sb.append(" : ");
            sb.append(l.getData());
            sb.append("  ,  ");
        }

        return sb.toString();
    }

    public boolean contains(int fieldNumber) {
        for (RequestField<?> rf : listData) {
            if (rf.getFieldNumber() == fieldNumber) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first entry with that field number, or null when there is none.
     */
    public RequestField<?> get(int fieldNumber) {
        for (RequestField<?> rf : listData) {
            if (rf.getFieldNumber() == fieldNumber) {
                return rf;
            }
        }
        return null;
    }

    /**
     * Empties the set in place; later puts append to an empty list again.
     */
    public void reset() {
        listData.clear();
    }

    //<editor-fold desc="computing">
    public int getFieldCount() {
        return listData.size();
    }

    /**
     * Picks a wire type for the field's tag from its data type: Boolean, Integer and Long use 0,
     * String and byte[] use 1, a nested RequestSet uses 2 and any of the four array types uses 3.
     * An index outside 0..size-1 or an unsupported data type returns -1. computeSize reads these
     * tags from the first element of a struct array to describe every element.
     */
    public int getTag(int index) {
        if ((index < 0) || (index >= listData.size())) {
            return -1;
        }
        RequestField<?> rf = listData.get(index);
        int fieldNumber = rf.getFieldNumber();
        Object data = rf.getData();
        if (data instanceof Boolean) {
            return WireFormat.makeTag(fieldNumber, 0);
        }
        else if (data instanceof Integer) {
            return WireFormat.makeTag(fieldNumber, 0);
        }
        else if (data instanceof Long) {
            return WireFormat.makeTag(fieldNumber, 0);
        }
        else if (data instanceof String) {
            return WireFormat.makeTag(fieldNumber, 1);
        }
        else if (data instanceof RequestSet) {
            return WireFormat.makeTag(fieldNumber, 2);
        }
        else if (data instanceof byte[]) {
            return WireFormat.makeTag(fieldNumber, 1);
        }
        else if (data instanceof int[]) {
            return WireFormat.makeTag(fieldNumber, 3);
        }
        else if (data instanceof long[]) {
            return WireFormat.makeTag(fieldNumber, 3);
        }
        else if (data instanceof String[]) {
            return WireFormat.makeTag(fieldNumber, 3);
        }
        else if (data instanceof RequestSet[]) {
            return WireFormat.makeTag(fieldNumber, 3);
        }

        return -1;
    }

    /**
     * Sums the tagged encoded size of each field in list order, with one branch per data type
     * mirroring write; fields of unsupported types add nothing.
     */
    public int computeSize() {
        int size = 0;
        for (RequestField<?> rf : listData) {
            int fieldNumber = rf.getFieldNumber();
            Object data = rf.getData();
            if (data instanceof Boolean) {
                size += CodedOutputStream.computeBoolSize(fieldNumber, (Boolean) data);
            }
            else if (data instanceof Integer) {
                size += CodedOutputStream.computeInt32Size(fieldNumber, (Integer) data);
            }
            else if (data instanceof Long) {
                size += CodedOutputStream.computeInt64Size(fieldNumber, (Long) data);
            }
            else if (data instanceof String) {
                size += CodedOutputStream.computeStringSize(fieldNumber, (String) data);
            }
            else if (data instanceof RequestSet) {
                // A nested set counts as its tag, a varint length prefix and its own computeSize,
                // found recursively.
                RequestSet temp = (RequestSet) data;
                size += CodedOutputStream.computeTagSize(fieldNumber);
                int length = temp.computeSize();
                size += CodedOutputStream.computeInt32SizeNoTag(length);
                size += length;
            }
            else if (data instanceof byte[]) {
                size += CodedOutputStream.computeByteArraySize(fieldNumber, (byte[]) data);
            }
            else if (data instanceof int[]) {
                size += CodedOutputStream.computeInt32ArraySize(fieldNumber, (int[]) data);
            }
            else if (data instanceof long[]) {
                size += CodedOutputStream.computeInt64ArraySize(fieldNumber, (long[]) data);
            }
            else if (data instanceof String[]) {
                size += CodedOutputStream.computeStringArraySize(fieldNumber, (String[]) data);
            }
            else if (data instanceof RequestSet[]) {
                RequestSet[] temp = (RequestSet[]) data;
                size += CodedOutputStream.computeTagSize(fieldNumber);
                // The field count and tags come from temp[0] alone, so every element must hold the
                // same fields in the same order as the first; an empty array gives count 0, no
                // tags and no elements.
                int arraySize = temp.length > 0 ? temp[0].getFieldCount() : 0;
                // struct marker, field count, then the tags shared by all elements
                int array_size = CodedOutputStream.computeInt32SizeNoTag(2);
                array_size += CodedOutputStream.computeInt32SizeNoTag(arraySize);
                for (int i = 0; i < arraySize; ++i) {
                    array_size += CodedOutputStream.computeInt32SizeNoTag(temp[0].getTag(i));
                }
                // Elements add only their values, without per-field tags, because the shared tag
                // list stands for them; for two elements holding fields 1 and 2 the body is the
                // marker, the count 2, two tags from temp[0], then both elements' values.
                for (RequestSet rs : temp) {
                    array_size += rs.computeSizeInArray();
                }
                // The body's byte count is written as a varint prefix, so it is counted here as
                // well as the body itself.
                size += CodedOutputStream.computeInt32SizeNoTag(array_size);
                size += array_size;
            }
        }

        return size;
    }

    /**
     * Sizes this set as one element of a struct array: no field carries its own tag, because the
     * array's shared tag list describes them, so scalars, strings and byte arrays use their
     * tagless sizes.
     */
    public int computeSizeInArray() {
        int size = 0;
        for (RequestField<?> rf : listData) {
            int fieldNumber = rf.getFieldNumber();
            Object data = rf.getData();
            if (data instanceof Boolean) {
                size += CodedOutputStream.computeBoolSizeNoTag((Boolean) data);
            }
            else if (data instanceof Integer) {
                size += CodedOutputStream.computeInt32SizeNoTag((Integer) data);
            }
            else if (data instanceof Long) {
                size += CodedOutputStream.computeInt64SizeNoTag((Long) data);
            }
            else if (data instanceof String) {
                size += CodedOutputStream.computeStringSizeNoTag((String) data);
            }
            else if (data instanceof RequestSet) {
                // A nested set adds only its computeSize here, with no tag and no length prefix.
                RequestSet temp = (RequestSet) data;
                int length = temp.computeSize();
                size += length;
            }
            else if (data instanceof byte[]) {
                size += CodedOutputStream.computeByteArraySizeNoTag((byte[]) data);
            }
            else if (data instanceof int[]) {
                // Primitive and string arrays add a varint prefix holding the byte count of their
                // elements, followed by the elements themselves.
                int elementSize = CodedOutputStream.computeInt32ArraySizeNoTag((int[]) data);
                size += CodedOutputStream.computeInt32SizeNoTag(elementSize);
                size += elementSize;
            }
            else if (data instanceof long[]) {
                int elementSize = CodedOutputStream.computeInt64ArraySizeNoTag((long[]) data);
                size += CodedOutputStream.computeInt32SizeNoTag(elementSize);
                size += elementSize;
            }
            else if (data instanceof String[]) {
                int elementSize = CodedOutputStream.computeStringArraySizeNoTag((String[]) data);
                size += CodedOutputStream.computeInt32SizeNoTag(elementSize);
                size += elementSize;
            }
            else if (data instanceof RequestSet[]) {
                RequestSet[] temp = (RequestSet[]) data;
                // A struct array inside an element is sized as in computeSize, its field tag
                // included.
                size += CodedOutputStream.computeTagSize(fieldNumber);
                int arraySize = temp.length > 0 ? temp[0].getFieldCount() : 0;
                int array_size = CodedOutputStream.computeInt32SizeNoTag(2);
                array_size += CodedOutputStream.computeInt32SizeNoTag(arraySize);
                for (int i = 0; i < arraySize; ++i) {
                    array_size += CodedOutputStream.computeInt32SizeNoTag(temp[0].getTag(i));
                }
                for (RequestSet rs : temp) {
                    array_size += rs.computeSizeInArray();
                }
                size += CodedOutputStream.computeInt32SizeNoTag(array_size);
                size += array_size;
            }
        }
        return size;
    }
    //</editor-fold>

    //<editor-fold desc="writing">
    public void write(final CodedOutputStream output) throws IOException {
        // Writes each field with its tag in list order, using the same type branches that
        // computeSize sizes.
        for (final RequestField<?> rf : listData) {
            int fieldNumber = rf.getFieldNumber();
            Object data = rf.getData();
            if (data instanceof Boolean) {
                output.writeBool(fieldNumber, (Boolean) data);
            }
            else if (data instanceof Integer) {
                output.writeInt32(fieldNumber, (Integer) data);
            }
            else if (data instanceof Long) {
                output.writeInt64(fieldNumber, (Long) data);
            }
            else if (data instanceof String) {
                output.writeString(fieldNumber, (String) data);
            }
            else if (data instanceof RequestSet) {
                output.writeStruct(fieldNumber, (RequestSet) data);
            }
            else if (data instanceof byte[]) {
                output.writeByteArray(fieldNumber, (byte[]) data);
            }
            else if (data instanceof int[]) {
                output.writeInt32Array(fieldNumber, (int[]) data);
            }
            else if (data instanceof long[]) {
                output.writeInt64Array(fieldNumber, (long[]) data);
            }
            else if (data instanceof String[]) {
                output.writeStringArray(fieldNumber, (String[]) data);
            }
            else if (data instanceof RequestSet[]) {
                output.writeStructArray(fieldNumber, (RequestSet[]) data);
            }
        }
    }

    /**
     * Writes values only, with no field tags or field numbers, for an element of a struct array
     * whose tags were written once ahead of the elements.
     */
    public void writeInArray(final CodedOutputStream output) throws IOException {
        for (RequestField<?> rf : listData) {
            Object data = rf.getData();
            if (data instanceof Boolean) {
                output.writeBoolNoTag((Boolean) data);
            }
            else if (data instanceof Integer) {
                output.writeInt32NoTag((Integer) data);
            }
            else if (data instanceof Long) {
                output.writeInt64NoTag((Long) data);
            }
            else if (data instanceof String) {
                output.writeStringNoTag((String) data);
            }
            else if (data instanceof RequestSet) {
                output.writeStructNoTag((RequestSet) data);
            }
            else if (data instanceof byte[]) {
                output.writeByteArrayNoTag((byte[]) data);
            }
            else if (data instanceof int[]) {
                output.writeInt32ArrayNoTag((int[]) data);
            }
            else if (data instanceof long[]) {
                output.writeInt64ArrayNoTag((long[]) data);
            }
            else if (data instanceof String[]) {
                output.writeStringArrayNoTag((String[]) data);
            }
            else if (data instanceof RequestSet[]) {
                output.writeStructArrayNoTag((RequestSet[]) data);
            }
        }
    }

    /**
     * Encodes this set into a new in-memory stream; cos is flushed before returning so that
     * everything written through it reaches output.
     */
    public ByteArrayOutputStream getOutputStream() throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        CodedOutputStream cos = CodedOutputStream.newInstance(output);
        this.write(cos);
        cos.flush();
        return output;
    }
    //</editor-fold>

}
