// Stand-in for the aggregator that loads this channel plug-in (its maker's code, served nowhere):
// only the members the plug-in and the example call.
package com.mirorix.sj.bean;

public class SJUserExtraData {

	private int dataType;
	private String roleID;
	private String roleName;
	private String roleLevel;
	private int serverID;
	private String zoneID;
	private String zoneName;

	public int getDataType() { return dataType; }
	public void setDataType(int dataType) { this.dataType = dataType; }

	public String getRoleID() { return roleID; }
	public void setRoleID(String roleID) { this.roleID = roleID; }

	public String getRoleName() { return roleName; }
	public void setRoleName(String roleName) { this.roleName = roleName; }

	public String getRoleLevel() { return roleLevel; }
	public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }

	public int getServerID() { return serverID; }
	public void setServerID(int serverID) { this.serverID = serverID; }

	public String getZoneID() { return zoneID; }
	public void setZoneID(String zoneID) { this.zoneID = zoneID; }

	public String getZoneName() { return zoneName; }
	public void setZoneName(String zoneName) { this.zoneName = zoneName; }
}
