/*
 * Holds one task-definition row as a serializable String bean: the owning process by name and id,
 * the node id, a description, creation and end times, a start-state marker and a level. Times and
 * level are plain text, so any ordering or comparison of them depends on the format that callers
 * store.
 */
package com.allevel.sais.bpm.pojo;

import java.io.Serializable;

/**
 * 任务定义表
 */
public class WfDTask implements Serializable {
  private String procName;
  private String procId;
  private String entityId;
  private String description;
  private String createDate;
  private String taskEndDate;
  private String startState; // 判断是否是开始节点
  private String indexLev; // 当前任务的层级
  private String nodeId; // 节点id
  public void setProcId(String procId) {
    this.procId = procId;
  }
  
  public String getProcName() {
    return procName;
  }
  
  public void setNodeId(String nodeId) {
    this.nodeId = nodeId;
  }
  
  public String getTaskEndDate() {
    return taskEndDate;
  }
  
  public void setCreateDate(String createDate) {
    this.createDate = createDate;
  }
  
  public void setProcName(String procName) {
    this.procName = procName;
  }
  
  /**
   * Returns the level as text; comparing levels as strings puts "10" before "9", so numeric order
   * needs Integer.parseInt first.
   */
  public String getIndexLev() {
    return indexLev;
  }
  
  public String getEntityId() {
    return entityId;
  }
  
  public String getDescription() {
    return description;
  }
  
  public void setIndexLev(String indexLev) {
    this.indexLev = indexLev;
  }
  
  public String getProcId() {
    return procId;
  }
  
  /**
   * Sets eight of the nine fields in positional order; entityId is not a parameter and stays null
   * until setEntityId is called.
   */
  public WfDTask(String procName,String procId,String description,String createDate,String taskEndDate,
      String startState,String indexLev,String nodeId){
    super();
    this.procName = procName;
    this.procId = procId;
    this.description = description;
    this.createDate = createDate;
    this.taskEndDate = taskEndDate;
    this.startState = startState;
    this.indexLev = indexLev;
    this.nodeId = nodeId;  
  }
  
  public String getStartState() {
    return startState;
  }
  
  public String getCreateDate() {
    return createDate;
  }
  
  /**
   * Leaves all fields null so the object can be filled by setters.
   */
  public WfDTask(){    
  }
  
  public void setStartState(String startState) {
    this.startState = startState;
  }
  
  public void setTaskEndDate(String taskEndDate) {
    this.taskEndDate = taskEndDate;
  }
  
  public void setDescription(String description) {
    this.description = description;
  }
  
  public void setEntityId(String entityId) {
    this.entityId = entityId;
  }
  
  public String getNodeId() {
    return nodeId;
  }
  
  
}
