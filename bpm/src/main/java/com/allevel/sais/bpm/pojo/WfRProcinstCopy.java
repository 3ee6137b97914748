/*
 * Records one copy entry for a process instance: the procinstId, the ccuser value, the creator and
 * a creation time, each as a String under its own entityId. It has no logic, and either
 * constructor leaves entityId null.
 */
package com.allevel.sais.bpm.pojo;

import java.io.Serializable;

/**
 * 流程实例抄送信息表
 * 功能设计说明：审批流程实例抄送信息表
 */
public class WfRProcinstCopy implements Serializable{
  
  private String procinstId;
  private String createDate;
  private String entityId;
  private String creator;
  private String ccuser;
  
  public void setProcinstId(String procinstId) {
    this.procinstId = procinstId;
  }
  
  public String getCreateDate() {
    return createDate;
  }
  
  public String getCreator() {
    return creator;
  }
  
  public String getEntityId() {
    return entityId;
  }
  
  public WfRProcinstCopy(){
    
  }
  
  public String getProcinstId() {
    return procinstId;
  }
  
  /**
   * Fills procinstId, createDate, creator and ccuser in that order; entityId is not a parameter
   * and stays null until setEntityId is called.
   */
  public WfRProcinstCopy(String procinstId,String createDate,String creator,String ccuser){
    super();
    this.procinstId=procinstId;
    this.createDate=createDate;
    this.creator=creator;
    this.ccuser=ccuser;
  }
  
  public void setCreateDate(String createDate) {
    this.createDate = createDate;
  }
  
  public void setCcuser(String ccuser) {
    this.ccuser = ccuser;
  }
  
  public void setEntityId(String entityId) {
    this.entityId = entityId;
  }
  
  public String getCcuser() {
    return ccuser;
  }
  
  public void setCreator(String creator) {
    this.creator = creator;
  }
  
}
