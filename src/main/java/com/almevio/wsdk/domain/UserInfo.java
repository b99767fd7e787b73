/*
 * Bean holding a user's name, token and login time. login_time is a string too, so its format is
 * whatever was set.
 */
package com.almevio.wsdk.domain;

public class UserInfo {

	private String username;
	private String token;
	private String login_time;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getLogin_time() {
		return login_time;
	}

	public void setLogin_time(String login_time) {
		this.login_time = login_time;
	}
}
