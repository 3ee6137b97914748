/*
 * Holds one task-instance row as a serializable String bean. It stores the task's taskId and
 * entityId, the procId, procType and procinstId it belongs to, its node and token ids, its state,
 * priority, isOpen marker and end time, and ptaskId for a parent task. Because every field is
 * text, priority and flags are compared as strings unless a caller parses them.
 */
package com.allevel.sais.bpm.pojo;

import java.io.Serializable;

/**
 * 任务实例表
 */
public class WfRTaskinst implements Serializable {
  
  private String procId;
  private String taskEndDate;
  /**
   * Stored as text; sorting tasks by this field as strings puts "10" before "2".
   */
  private String taskPriority;
  private String isOpen;
  private String taskId;
  private String entityId;
  private String token;
  private String procType;
  private String nodeId;
  private String state;
  private String procinstId;
  private String ptaskId; // 父任务id
  
  public void setIsOpen(String isOpen) {
    this.isOpen = isOpen;
  }
  
  public void setProcinstId(String procinstId) {
    this.procinstId = procinstId;
  }
  
  public String getIsOpen() {
    return isOpen;
  }
  
  public String getToken() {
    return token;
  }
  
  public String getTaskPriority() {
    return taskPriority;
  }

  
  public void setEntityId(String entityId) {
    this.entityId = entityId;
  }
  
  public void setTaskEndDate(String taskEndDate) {
    this.taskEndDate = taskEndDate;
  }
  
  public void setState(String state) {
    this.state = state;
  }
  
  public void setPtaskId(String ptaskId) {
    this.ptaskId = ptaskId;
  }
  
  public void setProcId(String procId) {
    this.procId = procId;
  }
  
  public void setTaskId(String taskId) {
    this.taskId = taskId;
  }
  
  public String getEntityId() {
    return entityId;
  }
  
  public String getProcType() {
    return procType;
  }
  
  public String getNodeId() {
    return nodeId;
  }
  
  public String getProcId() {
    return procId;
  }
  
  public void setNodeId(String nodeId) {
    this.nodeId = nodeId;
  }
  
  public String getTaskId() {
    return taskId;
  }
  
  public void setToken(String token) {
    this.token = token;
  }
  
  public String getState() {
    return state;
  }
  
  public void setProcType(String procType) {
    this.procType = procType;
  }
  
  public String getTaskEndDate() {
    return taskEndDate;
  }
  
  /**
   * Returns null for a task that was never given a parent, which is the state after either
   * constructor, since neither one sets ptaskId.
   */
  public String getPtaskId() {
    return ptaskId;
  }
  
  public WfRTaskinst(){
    
  }
  
  public void setTaskPriority(String taskPriority) {
    this.taskPriority = taskPriority;
  }
  
  public String getProcinstId() {
    return procinstId;
  }
  
  /**
   * Sets ten fields in positional order. entityId and ptaskId are not parameters, so a task built
   * this way has no parent link until setPtaskId is called.
   */
  public WfRTaskinst(String procId,String taskEndDate,String taskPriority,String isOpen,
      String taskId,String token,String procType,String nodeId,String state,String procinstId){
    super();
    this.procId = procId;
    this.taskEndDate = taskEndDate;
    this.taskPriority = taskPriority;
    this.isOpen = isOpen;
    this.taskId = taskId;
    this.token = token;
    this.procType = procType;
    this.nodeId = nodeId;
    this.state = state;
    this.procinstId = procinstId;
  }  
}
