/* Stand-in for the platform's signed-in user. */
package com.allevel.jcdp.common;

public class UserToken {

    private final String userId;
    private final String userName;
    private final String orgId;
    private final String roleIds;

    public UserToken(String userId, String userName, String orgId, String roleIds) {
        this.userId = userId;
        this.userName = userName;
        this.orgId = orgId;
        this.roleIds = roleIds;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getOrgId() {
        return orgId;
    }

    /** Role ids separated by commas. */
    public String getRoleIds() {
        return roleIds;
    }
}
