/*
 * A push message holding ids, a sequence id, flag bits, ack state, two receive timestamps and a
 * payload. It can travel between Android components through a Parcel, or be flattened to a byte
 * array with toBytes and rebuilt with fromBytes. Both paths use the same field order: seq id, id,
 * prev id, flag, the two booleans as ints, the two timestamps, then the payload. Ordering uses two
 * static fields that every call to setSeqId updates and that all instances share. compareTo relies
 * on them to place messages from the previous sequence first and, within one sequence, to order by
 * id.
 */
package com.solrino.imsdk.core.refactor.push;

import android.os.Parcel;
import android.os.Parcelable;

import com.solrino.imsdk.core.util.Util;

import java.nio.ByteBuffer;

public class DMPushMessage implements android.os.Parcelable,
		java.lang.Comparable<DMPushMessage> {
	public static final long INVALID_ID = -1L;

	private static final String NAME_ID = "id";
	private static final String NAME_PREV = "prev";
	private static final String NAME_SEQID = "seq";
	private static final String NAME_DATA = "data";
	/**
	 * Byte size of the fixed header in toBytes and fromBytes: five longs (seq, id, prev, two
	 * timestamps) take 40 bytes and three ints (flag, two booleans) take 12, so 52; changing the
	 * header layout requires changing this value.
	 */
	private static final int ALL_OTHER_LENGTH = 52;

	private long mId;
	private long mPrevId;
	private int mFlag;
	private boolean mIsACKed;
	private boolean mHasPrevId;
	private long mReceiveTime;
	private long mNanoReceiveTime;
	private long mSeqId;
	/**
	 * The last two distinct sequence ids passed to setSeqId by any instance; Long.MIN_VALUE means
	 * none has been seen yet.
	 */
	private static long preSeqId = Long.MIN_VALUE;
	private static long curSeqId = Long.MIN_VALUE;
	private byte[] mData;

	public DMPushMessage() {

	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them, so the two methods must change
	 * together.
	 */
	public DMPushMessage(Parcel in) {
		mSeqId = in.readLong();
		mId = in.readLong();
		mPrevId = in.readLong();
		mFlag = in.readInt();
		mHasPrevId = in.readInt() != 0 ? true : false;
		mIsACKed = in.readInt() != 0 ? true : false;
		mReceiveTime = in.readLong();
		mNanoReceiveTime = in.readLong();
		mData = in.createByteArray();
	}
	/**
	 * @see android.os.Parcelable#describeContents()
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * @see android.os.Parcelable#writeToParcel(Parcel, int)
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(mSeqId);
		dest.writeLong(mId);
		dest.writeLong(mPrevId);
		dest.writeInt(mFlag);
		dest.writeInt(mHasPrevId ? 1 : 0);
		dest.writeInt(mIsACKed ? 1 : 0);
		dest.writeLong(mReceiveTime);
		dest.writeLong(mNanoReceiveTime);
		dest.writeByteArray(mData);

	}

	public static final Parcelable.Creator<DMPushMessage> CREATOR = new Parcelable.Creator<DMPushMessage>() {
		public DMPushMessage createFromParcel(Parcel in) {
			return new DMPushMessage(in);
		}

		public DMPushMessage[] newArray(int size) {
			return new DMPushMessage[size];
		}
	};

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append('{');
		// Prints only the payload's byte count, not its contents.
		sb.append(NAME_ID).append(':').append(mId).append(", ").append(NAME_PREV).append(':')
		.append(mPrevId).append(", ").append(NAME_SEQID).append(':').append(mSeqId).append(", ")
		.append(NAME_DATA).append(':').append(Util.getBytesLength(mData)).append(" bytes");
		sb.append('}');
		return sb.toString();
	}

    /**
     * 消息数结构如下{<br>
     * mSeqId long,<br>
     * mId long,<br>
     * mPrevId long,<br>
     * mFlag int,<br>
     * mHasPrevId boolean,<br>
     * mIsAcked boolean,<br>
     * mReceiveTime long,<br>
     * mNanoReceiveTime long,<br>
     * mData byte[]<br>
     * }<br>
     */
    public byte[] toBytes() {
        // The buffer is sized exactly to the header plus the payload; a 10-byte payload gives 62
        // bytes, and a null payload gives just the 52-byte header.
        int capacity = ALL_OTHER_LENGTH;
        if (mData != null) {
            capacity += mData.length;
        }
        final ByteBuffer buffer = ByteBuffer.allocate(capacity);
        buffer.putLong(this.mSeqId);
        buffer.putLong(this.mId);
        buffer.putLong(this.mPrevId);
        buffer.putInt(this.mFlag);
        buffer.putInt(this.mHasPrevId ? 1 : 0);
        buffer.putInt(this.mIsACKed ? 1 : 0);
        buffer.putLong(this.mReceiveTime);
        buffer.putLong(this.mNanoReceiveTime);

        if (mData != null) {
            buffer.put(mData);
        }
        // Because the capacity matches what was written, the backing array is the complete
        // big-endian encoding (the ByteBuffer default).
        final byte[] buf = buffer.array();
        return buf;
    }

    public void fromBytes(byte[] buffer) {
        // A null buffer or one shorter than the header leaves every field unchanged.
        if (buffer != null && buffer.length >= ALL_OTHER_LENGTH) {
            // Only a buffer longer than the header replaces mData; a header-only buffer leaves
            // mData as it was.
            if (buffer.length > ALL_OTHER_LENGTH) {
                mData = new byte[buffer.length - ALL_OTHER_LENGTH];
            }
            final ByteBuffer byteBuffer = ByteBuffer.wrap(buffer);
            byteBuffer.clear();
            mSeqId = byteBuffer.getLong();
            mId = byteBuffer.getLong();
            mPrevId = byteBuffer.getLong();
            mFlag = byteBuffer.getInt();
            mHasPrevId = byteBuffer.getInt() != 0 ? true : false;
            mIsACKed = byteBuffer.getInt() != 0 ? true : false;
            mReceiveTime = byteBuffer.getLong();
            mNanoReceiveTime = byteBuffer.getLong();

            if (buffer.length > ALL_OTHER_LENGTH) {
                byteBuffer.get(mData);
            }
        }
    }

	public long getId() {
		return this.mId;
	}

	public void setId(long id) {
		this.mId = id;
	}

	public void setFlag(int flag) {
		this.mFlag = flag;
	}

	public long getPrevId() {
		return this.mPrevId;
	}

	public void setPrevId(long prevId) {
		// Setting a prev id also marks it present; a later setHasPrevId(false) can still clear the
		// mark.
		this.mPrevId = prevId;
		this.mHasPrevId = true;
	}

	public boolean hasPrevId() {
		return this.mHasPrevId;
	}

	public void setHasPrevId(boolean hasPrevId) {
		this.mHasPrevId = hasPrevId;
	}

	public boolean isACKed() {
		return mIsACKed;
	}

	public void setIsACKed(boolean isACKed) {
		this.mIsACKed = isACKed;
	}

	/**
	 * Bit 0x40 of the flag; the mFlag > 0 guard makes a negative flag report false even if the bit
	 * is set. A flag of 0x60 makes both noAck and noSort true.
	 */
	public boolean noAck() {
		return mFlag > 0 && (mFlag & 0x40) > 0;
	}

	public boolean noSort() {
		return mFlag > 0 && (mFlag & 0x20) > 0;
	}

	public boolean isSpread() {
		return mFlag > 0 && (mFlag & 0x10) > 0;
	}

	public long getReceiveTime() {
		return mReceiveTime;
	}

	public void setReceiveTime(long receiveTime) {
		this.mReceiveTime = receiveTime;
	}

	public long nanoReceiveTime() {
		return mNanoReceiveTime;
	}

	public void setNanoReceiveTime(long nanoReceiveTime) {
		this.mNanoReceiveTime = nanoReceiveTime;
	}

	public byte[] getData() {
		return mData;
	}

	public void setData(byte[] data) {
		this.mData = data;
	}

	public long getSeqId() {
		return this.mSeqId;
	}

	/**
	 * Shifts the shared window only for a sequence id not already in it. Starting empty: setting 5
	 * gives pre=MIN, cur=5; setting 7 gives pre=5, cur=7; setting 5 again changes nothing.
	 */
	public void setSeqId(long seqId) {
		this.mSeqId = seqId;
		if(seqId != preSeqId && seqId != curSeqId) {
			preSeqId = curSeqId;
			curSeqId = seqId;
		}
	}

	@Override
	public int compareTo(DMPushMessage another) {
		int result = 0;
		if (this.getSeqId() == another.getSeqId()) {
			result = java.lang.Long.valueOf(this.getId()).compareTo(java.lang.Long.valueOf(another.getId()));
		} else {
			if (this.getSeqId() == preSeqId) {
				result = -1;
			} else {
				result = 1;
			}
		}
		return result;
	}

}
