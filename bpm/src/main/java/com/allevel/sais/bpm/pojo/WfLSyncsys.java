/*
 * Pairs a procName with a sysId under its own entityId as a serializable String bean. Its implicit
 * no-argument constructor leaves every field null until the setters fill them.
 */
package com.allevel.sais.bpm.pojo;

import java.io.Serializable;

/**
 * 
 * @ClassName: WfLSyncsys
 * @Description: 同步系统表
 */
public class WfLSyncsys implements Serializable{
  
  private String entityId;
  
  /** 
   * @Description: 流程名称
   */
  private String procName;
  
  /** 
   * @Description: 同步系统Id
   */
  private String sysId;

  public String getEntityId() {
    return entityId;
  }

  public void setEntityId(String entityId) {
    this.entityId = entityId;
  }

  public void setSysId(String sysId) {
    this.sysId = sysId;
  }

  public String getProcName() {
    return procName;
  }

  public void setProcName(String procName) {
    this.procName = procName;
  }

  public String getSysId() {
    return sysId;
  } 
}
