/*
 * Bean holding one game id string, null until set.
 */
package com.almevio.wsdk.domain;

public class GameInfo {

	private String gameid;

	public String getGameid() {
		return gameid;
	}

	public void setGameid(String gameid) {
		this.gameid = gameid;
	}
}
