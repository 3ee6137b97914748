/*
 * Stores one token record of a process instance: the node it is on, the start node, its state, the
 * tasklev level, start and end times, a nextlogindex value, and the isReactivateParent and
 * isTerminationImplicit flags. parentTokenid and subProcinst hold ids of a parent token and a
 * sub-process instance as plain Strings, so tokens link up only through lookups done elsewhere.
 * The two time fields and their accessors are spelled tonken, and calling code must match that
 * spelling exactly.
 */
package com.allevel.sais.bpm.pojo;

import java.io.Serializable;

/**
 * 流程路径标识表
 */
public class WfRTonen implements Serializable{
  
  private String startNodeid;
  
  /**
   * Held as text; any arithmetic on it needs Integer.parseInt, which throws NumberFormatException
   * on null or an empty string.
   */
  private String nextlogindex;
  
  private String isReactivateParent;
  
  private String isTerminationImplicit;
  
  private String state;
  
  private String nodeId;
  
  private String procinstId;
  
  private String entityId;
  
  private String parentTokenid;
   
  private String subProcinst;
  
  private String tasklev;
  
  private String tonkenEndDate;
  
  private String tonkenStartDate;
  
  public String getNodeId() {
    return nodeId;
  }
  
  public String getTasklev() {
    return tasklev;
  }
  
  public String getSubProcinst() {
    return subProcinst;
  }
  
  public String getIsReactivateParent() {
    return isReactivateParent;
  }
  
  public String getTonkenStartDate() {
    return tonkenStartDate;
  }
  
  public void setIsTerminationImplicit(String isTerminationImplicit) {
    this.isTerminationImplicit = isTerminationImplicit;
  }
  
  public String getEntityId() {
    return entityId;
  }
  
  /**
   * Returns null when the token was built empty, or was given null, as its parent id.
   */
  public String getParentTokenid() {
    return parentTokenid;
  }
  
  public void setIsReactivateParent(String isReactivateParent) {
    this.isReactivateParent = isReactivateParent;
  }
  
  public void setStartNodeid(String startNodeid) {
    this.startNodeid = startNodeid;
  }
  
  public String getIsTerminationImplicit() {
    return isTerminationImplicit;
  }
  
  public void setSubProcinst(String subProcinst) {
    this.subProcinst = subProcinst;
  }
  
  /**
   * Takes twelve positional Strings; only entityId is missing, so it stays null until setEntityId
   * is called. Because every parameter is a String, swapping tonkenEndDate and tonkenStartDate, or
   * nodeId and startNodeid, compiles and stores the wrong values.
   */
  public WfRTonen(String startNodeid,String nextlogindex,String isReactivateParent,String isTerminationImplicit,
      String state,String nodeId,String procinstId,String parentTokenid,String subProcinst,String tasklev,String tonkenEndDate,String tonkenStartDate){
    super();
    this.startNodeid = startNodeid;
    this.nextlogindex = nextlogindex;
    this.isReactivateParent = isReactivateParent;
    this.isTerminationImplicit = isTerminationImplicit;
    this.state = state;
    this.nodeId =nodeId;
    this.procinstId = procinstId;
    this.parentTokenid = parentTokenid;
    this.subProcinst = subProcinst;
    this.tasklev = tasklev;
    this.tonkenEndDate = tonkenEndDate;
    this.tonkenStartDate = tonkenStartDate;
  }
  
  public String getProcinstId() {
    return procinstId;
  }
  
  public String getStartNodeid() {
    return startNodeid;
  }
  
  public WfRTonen(){
    
  }
  
  public void setState(String state) {
    this.state = state;
  }
  
  public void setParentTokenid(String parentTokenid) {
    this.parentTokenid = parentTokenid;
  }
  
  public void setNodeId(String nodeId) {
    this.nodeId = nodeId;
  }
  
  public void setProcinstId(String procinstId) {
    this.procinstId = procinstId;
  }
  
  public void setEntityId(String entityId) {
    this.entityId = entityId;
  }
  
  public void setTonkenEndDate(String tonkenEndDate) {
    this.tonkenEndDate = tonkenEndDate;
  }
  
  public void setTonkenStartDate(String tonkenStartDate) {
    this.tonkenStartDate = tonkenStartDate;
  }
  
  public String getState() {
    return state;
  }
  
  public String getNextlogindex() {
    return nextlogindex;
  }
  
  public void setTasklev(String tasklev) {
    this.tasklev = tasklev;
  }
  
  public void setNextlogindex(String nextlogindex) {
    this.nextlogindex = nextlogindex;
  }
  
  public String getTonkenEndDate() {
    return tonkenEndDate;
  }

    

}
