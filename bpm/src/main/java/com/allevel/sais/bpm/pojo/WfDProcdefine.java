/*
 * Stores the descriptive fields of one process record as a serializable, String-only bean: names,
 * version, type, start node, state, creator, organisation, delete and sync markers, and a system
 * id. The class has no behaviour beyond get and set, so every value arrives and leaves exactly as
 * the caller wrote it. It is built either empty and filled by setters, or through a seven-argument
 * constructor that covers only part of the fields.
 */
package com.allevel.sais.bpm.pojo;

import java.io.Serializable;

public class WfDProcdefine implements Serializable{
  
  
  private String orgId;
  
  
  
  
  private String procVersion;
  
  
  private String procName;
  
  /**
   * 进程类型
   */
  private String procType;
  
  private String startNode;
  
  private String procEName;
  
  private String entityId;
  
  private String createUserName;
  
  /**
   * Deletion marker kept as text; nothing in this class reads or interprets it.
   */
  private String deleteFlag;
  /** 
   * @Description: 是否同步
   */
  private String isToSync;
  
  private String state;
  
  /**
   * Flag kept as text; no accessor restricts it to particular values, and it stays null unless
   * set.
   */
  private String isTerminationImplicit;
  
  private String createUserId;
  
 
  
  private String sysId;
  
  
 
  
  public String getProcName() {
    return procName;
  }
  public String getIsTerminationImplicit() {
    return isTerminationImplicit;
  }
  public void setProcName(String procName) {
    this.procName = procName;
  }
  public void setIsTerminationImplicit(String isTerminationImplicit) {
    this.isTerminationImplicit = isTerminationImplicit;
  }
  
  public String getProcType() {
    return procType;
  }
  
  /** 
   * @Description: 是否同步
   */
  public void setIsToSync(String isToSync) {
    this.isToSync = isToSync;
  }
  
  /** 
   * @Description: 系统ID
   * @return String
   */
  public String getSysId() {
    return sysId;
  }
  public void setDeleteFlag(String deleteFlag) {
    this.deleteFlag = deleteFlag;
  }
  
  /** 
   * @Description: 系统ID
   */
  public void setSysId(String sysId) {
    this.sysId = sysId;
  }
  public void setCreateUserName(String createUserName) {
    this.createUserName = createUserName;
  }
  public String getProcVersion() {
    return procVersion;
  }
  public void setState(String state) {
    this.state = state;
  }
  public void setOrgId(String orgId) {
    this.orgId = orgId;
  }
  public void setStartNode(String startNode) {
    this.startNode = startNode;
  }
  public String getProcEName() {
    return procEName;
  }
  public String getCreateUserName() {
    return createUserName;
  }
  public String getOrgId() {
    return orgId;
  }
  public String getState() {
    return state;
  }
  public void setCreateUserId(String createUserId) {
    this.createUserId = createUserId;
  }
  public String getCreateUserId() {
    return createUserId;
  }
  /**
   * Starts with every field null so setters can fill the record one value at a time.
   */
  public WfDProcdefine(){
    
  }
  public String getStartNode() {
    return startNode;
  }
  public void setProcEName(String procEName) {
    this.procEName = procEName;
  }
  
  public void setProcType(String procType) {
    this.procType = procType;
   
  }
  public String getIsToSync() {
    return isToSync;
  }
  public String getEntityId() {
    return entityId;
  }
  public String getDeleteFlag() {
    return deleteFlag;
  }
  
  /** 
   * @Description 设置 ：实体Id
   * @return void
   */
  public void setEntityId(String entityId){
    this.entityId =entityId;
  }
  public void setProcVersion(String procVersion) {
    this.procVersion = procVersion;
  }
  /**
   * Fills procName, procVersion, procType, startNode, isTerminationImplicit, state and
   * createUserName. orgId, procEName, entityId, deleteFlag, isToSync, createUserId and sysId stay
   * null until their setters run. The argument order differs from field order, and since all are
   * Strings, a swapped pair compiles without error.
   */
  public WfDProcdefine(String procName,String procVersion,String procType,String startNode,
      String isTerminationImplicit,String state,String createUserName){
    super();
    this.procName =procName;
    this.procVersion= procVersion;
    this.procType=procType;
    this.startNode= startNode;
    this.isTerminationImplicit=isTerminationImplicit;
    this.state= state;
    this.createUserName= createUserName;
  }
  
}
