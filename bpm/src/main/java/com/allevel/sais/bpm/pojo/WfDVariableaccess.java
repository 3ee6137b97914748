/*
 * Records one variable entry for a process: its varName, varType and a procState value tied to a
 * procId, with entityId as a separate field. It is a serializable String bean with no logic, so
 * nothing checks varType against the name or the state.
 */
package com.allevel.sais.bpm.pojo;

import java.io.Serializable;

/**
 * 
 * @ClassName: WfDVariableaccess
 * @Description: 变量访问表
 */
public class WfDVariableaccess implements Serializable{
  
  private String procId;
  
  private String varName;
  
  private String entityId;
  
  private String procState;
  
  private String varType;
  
  public String getVarName() {
    return varName;
  }

  public void setProcId(String procId) {
    this.procId = procId;
  }

  public void setEntityId(String entityId) {
    this.entityId = entityId;
  }

  /**
   * Fills procId, varName, procState and varType in that order; entityId is not a parameter and
   * stays null until setEntityId is called.
   */
  public WfDVariableaccess(String procId,String varName,String procState,String varType){
    this.procId = procId;
    this.varName = varName;
    this.procState = procState;
    this.varType = varType;
    
  }
  
  public String getEntityId() {
    return entityId;
  }

  public String getProcState() {
    return procState;
  }
  
  /**
   * Builds an empty record whose fields are all null.
   */
  public WfDVariableaccess(){
    
  }

  public void setProcState(String procState) {
    this.procState = procState;
  }

  public String getVarType() {
    return varType;
  }

  public void setVarType(String varType) {
    this.varType = varType;
  }

  public String getProcId() {
    return procId;
  }

  public void setVarName(String varName) {
    this.varName = varName;
  }
  
  
  
  

}
