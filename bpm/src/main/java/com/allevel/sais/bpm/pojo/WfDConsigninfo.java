/*
 * Serializable bean holding an examining user, a process, a task, an entity and a start and end
 * date for one record. The dates are plain strings, with no parsing and no check that the start
 * comes before the end.
 */
package com.allevel.sais.bpm.pojo;

import java.io.Serializable;

public class WfDConsigninfo implements Serializable {
  private String examineUserId;
  private String startDate;
  private String procId;
  private String taskId;
  private String entityId;
  private String endDate;
  /**
   * Arguments go startDate, endDate, examineUserId, procId, taskId. entityId is not among them and
   * stays null.
   */
  public WfDConsigninfo(String startDate, String endDate, String examineUserId,
                        String procId, String taskId) {
    this.startDate = startDate;
    this.endDate = endDate;
    this.examineUserId = examineUserId;
    this.procId = procId;
    this.taskId = taskId;
    }

    public String getExamineUserId() {
        return examineUserId;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setProcId(String procId) {
        this.procId = procId;
    }

    public void setExamineUserId(String examineUserId) {
        this.examineUserId = examineUserId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    /**
     * Every field stays null until its setter runs.
     */
    public WfDConsigninfo() {
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getProcId() {
        return procId;
    }
}
