/*
 * Role id, role name and server name copied from the game's latest pay map.
 */
package com.s.plugin.platform.model;

public class RoleInfo {

    public String roleId;
    public String roleName;
    public String serverName;
}
