/*
 * Plain bean of string fields describing a game role: identity, server, levels, party, gender,
 * power, profession, friends and creation time. Every setter stores its argument unchanged, and
 * every getter returns it, null before any set. No value is checked or converted, so
 * numeric-looking fields such as levels and power stay text.
 */
package com.almevio.wsdk.domain;

public class RoleInfo {

	private String roleId;
	private String serverId;
	private String serverName;
	private String roleName;
	/**
	 * The level is text, so "10" and "010" are different values here.
	 */
	private String roleLevel;
	private String vipLevel;
	private String partyId;
	private String partyName;
	private String gameRoleGender;
	private String gameRolePower;
	private String professionId;
	private String profession;
	/**
	 * The friend list is a single String, so several friends must already be packed into text by
	 * whoever sets it.
	 */
	private String friendlist;
	private String partyRoleName;
	/**
	 * The creation time is a string with no parsing, so its format is whatever the setter
	 * received.
	 */
	private String roleCreateTime;
	/**
	 * The balance is also text, as in PayInfor, with no numeric conversion.
	 */
	private String gameRoleBalance;

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public String getVipLevel() {
		return vipLevel;
	}

	public void setVipLevel(String vipLevel) {
		this.vipLevel = vipLevel;
	}

	public String getPartyId() {
		return partyId;
	}

	public void setPartyId(String partyId) {
		this.partyId = partyId;
	}

	public String getPartyName() {
		return partyName;
	}

	public void setPartyName(String partyName) {
		this.partyName = partyName;
	}

	public String getGameRoleGender() {
		return gameRoleGender;
	}

	public void setGameRoleGender(String gameRoleGender) {
		this.gameRoleGender = gameRoleGender;
	}

	public String getGameRolePower() {
		return gameRolePower;
	}

	public void setGameRolePower(String gameRolePower) {
		this.gameRolePower = gameRolePower;
	}

	public String getProfessionId() {
		return professionId;
	}

	public void setProfessionId(String professionId) {
		this.professionId = professionId;
	}

	public String getProfession() {
		return profession;
	}

	public void setProfession(String profession) {
		this.profession = profession;
	}

	public String getFriendlist() {
		return friendlist;
	}

	public void setFriendlist(String friendlist) {
		this.friendlist = friendlist;
	}

	public String getPartyRoleName() {
		return partyRoleName;
	}

	public void setPartyRoleName(String partyRoleName) {
		this.partyRoleName = partyRoleName;
	}

	public String getRoleCreateTime() {
		return roleCreateTime;
	}

	public void setRoleCreateTime(String roleCreateTime) {
		this.roleCreateTime = roleCreateTime;
	}

	public String getGameRoleBalance() {
		return gameRoleBalance;
	}

	public void setGameRoleBalance(String gameRoleBalance) {
		this.gameRoleBalance = gameRoleBalance;
	}
}
