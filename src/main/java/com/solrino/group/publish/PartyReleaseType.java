/*
 * Maps release types to the integer ids that GroupEntryHelper matches against each release-type
 * model's id.
 */
package com.solrino.group.publish;

public enum PartyReleaseType {
	LIVE(100),//直播
	VIDEO(200),//视频
	NOVEL(300),//小说
	IMG_TXT(400),//图文
	AUDIO(500);

	private int value;

	PartyReleaseType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
