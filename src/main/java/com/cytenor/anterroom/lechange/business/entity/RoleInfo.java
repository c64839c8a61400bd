package com.cytenor.anterroom.lechange.business.entity;

/**
 * A role of a camera account: a named set of functions ("videoMonitor,configure") that the account
 * grants to other accounts on its channels. The app names each role after its project id.
 */
public class RoleInfo {
    private String roleId = "";
    private String roleName = "";
    private String functions = "";

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getFunctions() {
        return functions;
    }

    public void setFunctions(String functions) {
        this.functions = functions;
    }
}
