/*
 * Holds one variable value of a process instance: its name, type and value, the procId and
 * procinstId it belongs to, and wfEntityId, which the field comment ties to a variable definition.
 * The value is a String whatever varType says, so interpreting it by type is left to whoever reads
 * it.
 */
package com.allevel.sais.bpm.pojo;

import java.io.Serializable;

/**
 * 变量实例表
 */
public class WfRVariableinst implements Serializable{
  private String entityId;
  private String varName; // 变量名
  private String procId; // 流程模板id
  private String wfEntityId;// 变量定义id
  private String varValue; // 变量值
  private String varType; // 变量类型
  private String procinstId; // 流程实例id
  
  public String getProcinstId() {
    return procinstId;
  }
  
  /**
   * The accessors for wfEntityId are named setWfEntityId2 and getWfEntityId2, so under JavaBeans
   * rules the property is wfEntityId2, and binding by property name must use that name to reach
   * this field.
   */
  public void setWfEntityId2(String wfEntityId2) {
    this.wfEntityId = wfEntityId2;
  }
  
  public void setEntityId(String entityId) {
    this.entityId = entityId;
  }
  
  public void setVarName(String varName) {
    this.varName = varName;
  }
  
  public void setVarValue(String varValue) {
    this.varValue = varValue;
  }
  
  public String getWfEntityId2() {
    return wfEntityId;
  }
  
  public void setVarType(String varType) {
    this.varType = varType;
  }
  
  /**
   * The argument order (wfEntityId and varValue before varName) differs from field order; entityId
   * is not a parameter and stays null until setEntityId is called.
   */
  public WfRVariableinst(String procId,String wfEntityId,String varValue,
      String varName,String varType,String procinstId){
    super();
    this.procId = procId;
    this.wfEntityId = wfEntityId;
    this.varValue = varValue;
    this.varName = varName;
    this.varType = varType;
    this.procinstId = procinstId;
  }  
  
  public void setProcId(String procId) {
    this.procId = procId;
  }
  
  public String getEntityId() {
    return entityId;
  }
  
  public WfRVariableinst(){
    
  }
  
  public String getVarName() {
    return varName;
  }
  
  public String getProcId() {
    return procId;
  }
  
  public void setProcinstId(String procinstId) {
    this.procinstId = procinstId;
  }
  
  public String getVarType() {
    return varType;
  }
  
  public String getVarValue() {
    return varValue;
  }
  
}
