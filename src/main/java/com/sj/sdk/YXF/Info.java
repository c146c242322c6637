/*
 * Keeps role and server strings in static fields, so the instance setters and the getters all
 * share one copy no matter which Info object is used or whether getInstance was called.
 */
package com.sj.sdk.YXF;

public class Info {
	private static Info instance;
	public static Info getInstance() {
		if(instance==null){
			instance=new Info();
		}return instance;
	}
	/**
	 * These fields are public and static, so any code may also read or assign them directly
	 * without the setters; each stays null until set.
	 */
	public static String roleName;
	 public static String roleVIP;
	 public static String roleLevel;
	 public static String serverID;
	 public static String serverName;
	 
	public static String getRoleName() {
		return roleName;
	}
	public void setRoleName(String roleName) {
		Info.roleName = roleName;
	}
	public String getRoleVIP() {
		return roleVIP;
	}
	public void setRoleVIP(String roleVIP) {
		Info.roleVIP = roleVIP;
	}
	public static String getRoleLevel() {
		return roleLevel;
	}
	public void setRoleLevel(String roleLevel) {
		Info.roleLevel = roleLevel;
	}
	public static String getServerID() {
		return serverID;
	}
	public void setServerID(String serverID) {
		Info.serverID = serverID;
	}
	public static String getServerName() {
		return serverName;
	}
	public void setServerName(String serverName) {
		Info.serverName = serverName;
	}
	
}
