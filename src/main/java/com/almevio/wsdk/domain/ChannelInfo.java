/*
 * Plain bean of a channel's ID and name strings, null until set and stored unchecked.
 */
package com.almevio.wsdk.domain;

public class ChannelInfo {

	private String channelID;
	private String channelName;

	public String getChannelID() {
		return channelID;
	}

	public void setChannelID(String channelID) {
		this.channelID = channelID;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}
}
