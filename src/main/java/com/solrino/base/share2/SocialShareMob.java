/*
 * Serializable carrier for an event id plus a map of string parameters attached to that event.
 * Both fields are set through setters and start as null; toString prints both.
 */
package com.solrino.base.share2;

import java.io.Serializable;
import java.util.HashMap;

public class SocialShareMob implements Serializable
{
	private HashMap<String, String> mobClickAgentMap;

	private String eventId;

	public HashMap<String, String> getMobClickAgentMap()
	{
		return mobClickAgentMap;
	}

	public void setMobClickAgentMap(HashMap<String, String> mobClickAgentMap)
	{
		this.mobClickAgentMap = mobClickAgentMap;
	}

	public String getEventId()
	{
		return eventId;
	}

	public void setEventId(String eventId)
	{
		this.eventId = eventId;
	}

	@Override
	public String toString()
	{
		return "SocialShareMob{" +
				"mMobClickAgentMap=" + mobClickAgentMap +
				", eventId='" + eventId + '\'' +
				'}';
	}
}
