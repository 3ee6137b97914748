/*
 * Serializable bean describing who examines a task in a process: a user ID and name, a role ID, an
 * examine role ID and name, an organisation, an examine type, a task and an entity, all held as
 * strings.
 */
package com.allevel.sais.bpm.pojo;

import java.io.Serializable;

public class WfDExamineuser implements Serializable {
   /**
    * Filled only by setExamineRoleId; the constructor sets roleId, which is a separate field.
    */
   private String examineRoleId;//transactor role
    private String examineUserId;
    private String orgId;
    private String entityId;
    private String examineRoleName;
    /**
     * roleId and examineRoleId are independent, so setting one leaves the other unchanged.
     */
    private String roleId;
    private String examineUserName;
    private String taskId;
    /**
     * examineType is free text, and nothing here restricts its values.
     */
    private String examineType;
    private String procId;

    public String getExamineUserId() {
        return examineUserId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getExamineRoleId() {
        return examineRoleId;
    }

    public String getProcId() {
        return procId;
    }

    public void setExamineType(String examineType) {
        this.examineType = examineType;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getExamineType() {
        return examineType;
    }

    public String getOrgId() {
        return orgId;
    }

    /**
     * Arguments go procId, examineUserId, roleId, taskId, examineType, examineUserName.
     * examineRoleId, examineRoleName, orgId and entityId stay null until their setters run.
     */
    public WfDExamineuser(String procId,String examineUserId,String roleId, String taskId,
                          String examineType, String examineUserName) {
        this.procId = procId;
        this.examineUserId = examineUserId;
        this.roleId=roleId;
       this.taskId = taskId;
       this.examineType = examineType;
        this.examineUserName = examineUserName;
    }

    /**
     * Every field stays null until its setter runs.
     */
    public WfDExamineuser() {
    }

    public String getExamineRoleName() {
        return examineRoleName;
    }

    public void setExamineUserId(String examineUserId) {
        this.examineUserId = examineUserId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setProcId(String procId) {
        this.procId = procId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getEntityId() {
        return entityId;
    }

    public String getExamineUserName() {
        return examineUserName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setExamineUserName(String examineUserName) {
        this.examineUserName = examineUserName;
    }
    public void setExamineRoleId(String examineRoleId) {
        this.examineRoleId = examineRoleId;
    }
    public void setExamineRoleName(String examineRoleName) {
        this.examineRoleName = examineRoleName;
    }
}
