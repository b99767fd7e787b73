/*
 * Plain bean of string fields describing a login. Each getter returns what its setter last stored,
 * null before any set, and nothing is checked or converted.
 */
package com.almevio.wsdk.domain;

public class LoginInfo {

	private String loginUser;
	private String gameid;
	/**
	 * Age is text like every field here, so any parsing is up to the reader.
	 */
	private String age;
	private String channelName;
	private String phoneType;
	private String extrasparams;

	public String getLoginUser() {
		return loginUser;
	}

	public void setLoginUser(String loginUser) {
		this.loginUser = loginUser;
	}

	public String getGameid() {
		return gameid;
	}

	public void setGameid(String gameid) {
		this.gameid = gameid;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public String getPhoneType() {
		return phoneType;
	}

	public void setPhoneType(String phoneType) {
		this.phoneType = phoneType;
	}

	public String getExtrasparams() {
		return extrasparams;
	}

	public void setExtrasparams(String extrasparams) {
		this.extrasparams = extrasparams;
	}
}
