/*
 * Serializable bean holding a process ID, a user name, a consign user's ID and name, a consignee
 * ID and an entity ID, all as strings.
 */
package com.allevel.sais.bpm.pojo;

import java.io.Serializable;

public class WfDConsignuser implements Serializable {
    private String procId;
    private String consignUserName;
    private String consignUserId;
    private String entityId;
    private String userName;
    /**
     * Read and written only through getConsiguserid and setConsiguserid, so JavaBeans-based
     * property access sees this field as consiguserid rather than consigneeId.
     */
    private String consigneeId;
    public String getProcId() {
        return procId;
    }

    public String getEntityId() {
        return entityId;
    }

    public WfDConsignuser() {
    }

    public void setConsignUserId(String consignUserId) {
        this.consignUserId = consignUserId;
    }

    /**
     * Arguments go procId, userName, consignUserName, consigneeId, consignUserId. consigneeId and
     * consignUserId are distinct fields, and both are String, so they are easy to swap. entityId
     * stays null.
     */
    public WfDConsignuser(String procId, String userName, String consignUserName,
                          String consigneeId, String consignUserId) {
        this.procId = procId;
        this.userName = userName;
        this.consignUserName = consignUserName;
        this.consigneeId = consigneeId;
        this.consignUserId = consignUserId;
    }

    public String getUserName() {
        return userName;
    }

    public String getConsignUserId() {
        return consignUserId;
    }

    public void setConsignUserName(String consignUserName) {
        this.consignUserName = consignUserName;
    }

    public void setConsiguserid(String consiguserid) {
        this.consigneeId = consiguserid;
    }

    public void setProcId(String procId) {
        this.procId = procId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getConsignUserName() {
        return consignUserName;
    }

    public String getConsiguserid() {
        return consigneeId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }
}
