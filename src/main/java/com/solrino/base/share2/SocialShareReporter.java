/*
 * Serializable value object for share reporting. It holds a type code, content id, room status,
 * source, screenshot flag and a free-form extra, all as strings. The type and room status values
 * are the string constants declared at the top. The two argument-taking constructors differ only
 * in whether roomStatus is given, and neither sets extra.
 */
package com.solrino.base.share2;

import java.io.Serializable;

public class SocialShareReporter implements Serializable
{
	/**
	 * Type codes are strings, so callers compare them as text, not as numbers.
	 */
	public static final String TYPE_MINUS_ONE = "-1";
	public static final String TYPE_1 = "1";
	public static final String TYPE_2 = "2";
	public static final String TYPE_3 = "3";
	public static final String TYPE_4 = "4";
	public static final String TYPE_5 = "5";
	public static final String TYPE_6 = "6";
	public static final String TYPE_7 = "7";
	public static final String TYPE_8 = "8";
	public static final String TYPE_9 = "9";
	public static final String TYPE_10 = "10";
	public static final String TYPE_11 = "11";
	public static final String TYPE_12 = "12";
	public static final String TYPE_13 = "13";
	public static final String TYPE_14 = "14";
	public static final String TYPE_15 = "15";

	/**
	 * 直播间状态
	 */
	public static final String ROOM_STATUS_1 ="1";
	public static final String ROOM_STATUS_2 = "2";
	public static final String ROOM_STATUS_3 = "3";
	public static final String ROOM_STATUS_4 = "4";
	public static final String ROOM_STATUS_5 = "5";

	private String type;
	/**
	 * 内容id
	 */
	private String contendId;
	/**
	 * 直播间状态
	 */
	private String roomStatus;

	private String source;

	private String extra;

	/**
	 * The screenshot flag is kept as a String, not a boolean; its setter's parameter isQuickShare
	 * writes this same field.
	 */
	private String isScreenShotShare;
	public SocialShareReporter ()
	{}
	/**
	 * The lowercase parameter roomstatus fills the roomStatus field.
	 */
	public SocialShareReporter(String type, String contendId, String roomstatus, String source,String isScreenShotShare)
	{
		this.type = type;
		this.contendId = contendId;
		this.roomStatus= roomstatus;
		this.source=source;
		this.isScreenShotShare=isScreenShotShare;
	}
	/**
	 * This constructor leaves roomStatus and extra null.
	 */
	public SocialShareReporter(String type, String contendId, String source,String isScreenShotShare)
	{
		this.type = type;
		this.contendId = contendId;
		this.source=source;
		this.isScreenShotShare=isScreenShotShare;
	}

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public String getContendId()
	{
		return contendId;
	}

	public void setContendId(String contendId)
	{
		this.contendId = contendId;
	}

	public String getRoomStatus()
	{
		return roomStatus;
	}

	public void setRoomStatus(String roomStatus)
	{
		this.roomStatus = roomStatus;
	}

	public String getSource()
	{
		return source;
	}

	public void setSource(String source)
	{
		this.source = source;
	}

	public String getIsScreenShotShare()
	{
		return isScreenShotShare;
	}

	public void setIsScreenShotShare(String isQuickShare)
	{
		this.isScreenShotShare = isQuickShare;
	}

	public String getExtra()
	{
		return extra;
	}

	public void setExtra(String extra)
	{
		this.extra = extra;
	}

	@Override
	public String toString()
	{
		// extra is not included in this output.
		return "SocialShareReporter{" +
				"type='" + type + '\'' +
				", contendId='" + contendId + '\'' +
				", roomStatus='" + roomStatus + '\'' +
				", source='" + source + '\'' +
				", isScreenShotShare='" + isScreenShotShare + '\'' +
				'}';
	}
}
