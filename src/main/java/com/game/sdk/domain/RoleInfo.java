/*
 * Carries the role the game reports: name, VIP, level, server id and name, and role id, all kept
 * as strings. getRoleInfo copies each getter into the JSON it posts with a type. toString prints
 * one field per line for display.
 */
package com.game.sdk.domain;

public class RoleInfo {
    private String roleName, roleVIP, roleLevel, serverID, serverName, roleID;

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleVIP() {
        return roleVIP;
    }

    public void setRoleVIP(String roleVIP) {
        this.roleVIP = roleVIP;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    @Override
    public String toString() {
        // Unset fields print as "null", e.g. "roleName=null".
        return "roleName=" + roleName + "\nroleVIP=" + roleVIP + "\nroleLevel=" + roleLevel
                + "\nserverID=" + serverID + "\nserverName=" + serverName + "\nroleID=" + roleID;
    }
}
