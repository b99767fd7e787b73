/*
 * Plain bean describing one payment request: role and server, levels, order id, amount, count,
 * balance, goods and extras. Every setter stores its argument unchanged, and every getter returns
 * it.
 */
package com.almevio.wsdk.domain;

public class PayInfor {

	private String roleId;
	private String serverId;
	private String serverName;
	private String roleName;
	private String userLevel;
	private String vipLevel;
	private String partyName;
	private String cpOrderID;
	/**
	 * amount and count are the only non-string fields and default to 0.0 and 0. All the string
	 * fields default to null.
	 */
	private double amount;
	private int count;
	private String gameRoleBalance;
	private String extrasParams;
	private String goodsID;
	private String goodsdesc;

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

	public String getUserLevel() {
		return userLevel;
	}

	public void setUserLevel(String userLevel) {
		this.userLevel = userLevel;
	}

	public String getVipLevel() {
		return vipLevel;
	}

	public void setVipLevel(String vipLevel) {
		this.vipLevel = vipLevel;
	}

	public String getPartyName() {
		return partyName;
	}

	public void setPartyName(String partyName) {
		this.partyName = partyName;
	}

	public String getCpOrderID() {
		return cpOrderID;
	}

	public void setCpOrderID(String cpOrderID) {
		this.cpOrderID = cpOrderID;
	}

	public double getAmount() {
		return amount;
	}

	/**
	 * A double holds decimals such as 0.1 only approximately. No rounding or range check happens
	 * here, so a negative amount is kept as given.
	 */
	public void setAmount(double amount) {
		this.amount = amount;
	}

	public int getCount() {
		return count;
	}

	/**
	 * Zero or negative counts are stored as given.
	 */
	public void setCount(int count) {
		this.count = count;
	}

	public String getGameRoleBalance() {
		return gameRoleBalance;
	}

	public void setGameRoleBalance(String gameRoleBalance) {
		// The balance is a string, unlike amount, so it is not converted to a number here.
		this.gameRoleBalance = gameRoleBalance;
	}

	public String getExtrasParams() {
		return extrasParams;
	}

	public void setExtrasParams(String extrasParams) {
		this.extrasParams = extrasParams;
	}

	public String getGoodsID() {
		return goodsID;
	}

	public void setGoodsID(String goodsID) {
		this.goodsID = goodsID;
	}

	public String getGoodsdesc() {
		return goodsdesc;
	}

	public void setGoodsdesc(String goodsdesc) {
		this.goodsdesc = goodsdesc;
	}
}
