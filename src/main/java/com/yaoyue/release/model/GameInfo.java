/*
 * Carries the role the game reports; YYReleaseSDK copies it into role submissions and adds its
 * role and server ids to payments.
 */
package com.yaoyue.release.model;

/**
 * The game's current role.
 */
public class GameInfo {
	private String roleId;
	private String roleLevel;
	private String roleName;
	private String zoneId;
	/**
	 * Sent as the server name in role submissions.
	 */
	private String zoneName;
	/**
	 * Sent as the server id both with roles and with payments.
	 */
	private String serverId;

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setZoneId(String zoneId) {
		this.zoneId = zoneId;
	}

	public String getZoneName() {
		return zoneName;
	}

	public void setZoneName(String zoneName) {
		this.zoneName = zoneName;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}
}
