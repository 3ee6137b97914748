/*
 * Links a procInstId to an e-prefixed instance id, name and state, together with sysId, an
 * isToProcess marker, examine id and text, and business info, all as Strings. No constructor is
 * declared, so Java supplies the public no-argument one, and every field starts null until its
 * setter runs.
 */
package com.allevel.sais.bpm.pojo;

import java.io.Serializable;

/**
 * 
 * @ClassName: WfLExternporc
 */
public class WfLExternporc implements Serializable{
  
  private String entityId;
  
  private String procInstId;
  
  /** 
   * @Description 系统Id
   */ 
  private String sysId;
  
  
  /**
   * The accessors for the e-prefixed fields keep the lowercase e after get/set (geteProcInstId,
   * seteProcState), so calling code must use exactly that spelling, and JavaBeans introspection
   * reports the properties as eProcInstId, eProcName and eProcState.
   */
  private String eProcInstId;
  
  private String isToProcess;
  
  private String examineInfo;
  
  private String eProcName;
  
  private String eProcState;
  
  /**
   * Free text; this class enforces no length or format.
   */
  private String busiInfo;
  
  private String examineInstId;
  
  public void setBusiInfo(String busiInfo) {
    this.busiInfo = busiInfo;
  }
  public void seteProcState(String eProcState) {
    this.eProcState = eProcState;
  }
  public void setSysId(String sysId) {
    this.sysId = sysId;
  }
  public String geteProcInstId() {
    return eProcInstId;
  }
  public String geteProcName() {
    return eProcName;
  }
  public String getProcInstId() {
    return procInstId;
  }
  public void seteProcInstId(String eProcInstId) {
    this.eProcInstId = eProcInstId;
  }
  public String getExamineInstId() {
    return examineInstId;
  }
  public String getSysId() {
    return sysId;
  }
  public void setExamineInstId(String examineInstId) {
    this.examineInstId = examineInstId;
  }
  public void setIsToProcess(String isToProcess) {
    this.isToProcess = isToProcess;
  }
  public String getExamineInfo() {
    return examineInfo;
  }
  public void setProcInstId(String procInstId) {
    this.procInstId = procInstId;
  }
  public void setExamineInfo(String examineInfo) {
    this.examineInfo = examineInfo;
  }
  public String geteProcState() {
    return eProcState;
  }
  public String getIsToProcess() {
    return isToProcess;
  }
  public void seteProcName(String eProcName) {
    this.eProcName = eProcName;
  }
  public String getBusiInfo() {
    return busiInfo;
  }
  
  /** 
   * @Description 设置 ：实体Id
   * @return void
   */
  public void setEntityId(String entityId){
    this.entityId =entityId;
  }

  public String getEntityId() {
    return entityId;
  }

}
