/*
 * Represents one process instance as a serializable String bean. It stores the definition it came
 * from (procId, names, version, start node), its creator and organisation, creation and end times,
 * and its state. It also holds two token ids, roottoken and superProcToken, as plain text that
 * nothing here resolves. Objects are built either empty and filled by setters, or through an
 * eleven-argument constructor that leaves some fields unset.
 */
package com.allevel.sais.bpm.pojo;

import java.io.Serializable;

/**
 * 流程实例表
 */
public class WfRProcinst implements Serializable {
  private String procName;
  private String procEName;
  /**
   * @Description: 流程模板版本
   */
  private String procVersion;
  /**
   * @Description: 开始节点Id
   */
  private String startNodeid;
  /**
   * @Description: 结束时间
   */
  private String taskEndDate;
  private String procId;
  private String entityId;
  /**
   * Plain id text; since the bean holds no object reference, reading the token itself needs a
   * separate lookup.
   */
  private String roottoken;
  /**
   * Accepts null like any other field; it is null unless the constructor argument or the setter
   * supplied a value.
   */
  private String superProcToken;
  /**
   * @Description: 创建时间
   */
  private String createDate;
  /**
   * @Description: 创建人Id
   */
  private String createUser;
  /**
   * @Description: 创建人名字
   */
  private String createUserName;
  /**
   * @Description: 状态
   */
  private String state;
  /**
   * @Description: 单位
   */
  private String orgId;
  
  public String getSuperProcToken() {
    return superProcToken;
  }
  
  public void setCreateUserName(String createUserName) {
    this.createUserName = createUserName;
  }
  
  public String getRoottoken() {
    return roottoken;
  }
  
  public WfRProcinst(){
    
  }
  
  public void setProcName(String procName) {
    this.procName = procName;
  }
  
  public void setTaskEndDate(String taskEndDate) {
    this.taskEndDate = taskEndDate;
  }
  
  public String getProcEName() {
    return procEName;
  }
  
  public String getProcVersion() {
    return procVersion;
  }
  
  public String getCreateUserName() {
    return createUserName;
  }
  
  /**
   * Returns the stored end-time text, or null if neither the constructor nor setTaskEndDate
   * supplied one.
   */
  public String getTaskEndDate() {
    return taskEndDate;
  }
  
  public String getEntityId() {
    return entityId;
  }
  
  /**
   * Takes eleven positional Strings whose order (taskEndDate before procId, createUserName last)
   * differs from field order, so misordered arguments compile silently. procEName, entityId and
   * orgId are not parameters and remain null until their setters are called.
   */
  public WfRProcinst(String procName,String procVersion,String startNodeid,
      String taskEndDate,String procId,String roottoken,String superProcToken,String createDate,
      String createUser,String state,String createUserName){
    super();
    this.procName = procName;
    this.procVersion = procVersion;
    this.startNodeid = startNodeid;
    this.taskEndDate = taskEndDate;
    this.procId = procId;
    this.roottoken = roottoken;
    this.superProcToken = superProcToken;
    this.createDate = createDate;
    this.createUser = createUser;
    this.state = state;
    this.createUserName = createUserName;
  }
  
  public void setStartNodeid(String startNodeid) {
    this.startNodeid = startNodeid;
  }
  
  public String getCreateDate() {
    return createDate;
  }
  
  public void setProcEName(String procEName) {
    this.procEName = procEName;
  }
  
  public void setState(String state) {
    this.state = state;
  }
  
  public String getCreateUser() {
    return createUser;
  }
  
  public String getStartNodeid() {
    return startNodeid;
  }
  
  public String getState() {
    return state;
  }
  
  public String getProcName() {
    return procName;
  }
  
  public void setCreateUser(String createUser) {
    this.createUser = createUser;
  }
  
  public void setEntityId(String entityId) {
    this.entityId = entityId;
  }
  
  public void setCreateDate(String createDate) {
    this.createDate = createDate;
  }
  
  public String getOrgId() {
    return orgId;
  }
  
  public void setOrgId(String orgId) {
    this.orgId = orgId;
  }
  
  public void setProcId(String procId) {
    this.procId = procId;
  }
  
  public void setRoottoken(String roottoken) {
    this.roottoken = roottoken;
  }
  
  public void setSuperProcToken(String superProcToken) {
    this.superProcToken = superProcToken;
  }
  
  public void setProcVersion(String procVersion) {
    this.procVersion = procVersion;
  }
  
  public String getProcId() {
    return procId;
  }  
}
