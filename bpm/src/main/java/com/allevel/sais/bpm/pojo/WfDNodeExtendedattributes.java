/*
 * Holds one extended attribute row as a serializable bean that pairs a procId and nodeId with the
 * attribute's id, name, type, value, display flags and script fields. Every field is a String, so
 * flags such as isShow and htmlFlag are kept as raw text, and no accessor parses, checks or
 * defaults them. An object is built either with the empty constructor plus setters or with the
 * eleven-argument constructor.
 */
package com.allevel.sais.bpm.pojo;

import java.io.Serializable;

public class WfDNodeExtendedattributes implements Serializable{
  
  private String procId;
  
  private String nodeId;

  private String isShow;
  private String isHtmlElement;
  private String attributeName;
  private String jsMethod;
  private String attributeId;
  private String attributeType;
  private String entityId;
  private String jsFunction;
  private String htmlFlag;
  private String attributeValue;
    
  /**
   * Several accessors here are spelled after a lowercased name (setIsshow, getAttributeid,
   * getJsmethod) rather than after the field, so under JavaBeans rules the properties are isshow,
   * attributeid and so on, and any binding by property name must use those spellings.
   */
  public void setIsshow( String isShow){
    this.isShow = isShow;
  }
  
  public String getAttributeid(){
    return this.attributeId;
  }
  
  /** 
   * @Description 设置 ：进程定义Id
   * @return void
  */
  public void setProcId(String procId){
    this.procId=procId;
  }
  
  public String getProcId(){
    return procId;
  }
  /**
   * Leaves every field null so the object can be created reflectively and then filled through
   * setters.
   */
  public WfDNodeExtendedattributes(){   
  }
  
  public void setEntityId(String entityId){
      this.entityId= entityId;
  }
  
  public String getJsmethod(){
    return this.jsMethod;
  }
  
  public void setAttributename(String attributeName){
    this.attributeName=attributeName;
  }
  
  public void setAttributeType(String attributeType){
    this.attributeType=attributeType;
  }
  
  public String getAttributename(){
    return this.attributeName;
  }
  
  public String getAttributevalue(){
    return this.attributeValue;
  }
  public String getIshtmlelement(){
    return this.isHtmlElement;
  }
  public String getJsfunction(){
    return this.jsFunction;
  }
  
  public void setJsfunction(String jsFunction){
    this.jsFunction=jsFunction;
  }
  
  public String getEntityId(){
    return this.entityId;
  }
  
  public String getAttributeType(){
    return this.attributeType;
  }
  
  public String getNodeId(){
    return this.nodeId;
  }
  
  public void setIshtmlelement( String isHtmlElement){
    this.isHtmlElement=isHtmlElement;
  }
  
  public void setAttributevalue( String attributeValue){
    this.attributeValue=attributeValue;
  }
  
  public void setAttributeid(String attributeId){
    this.attributeId=attributeId;
  }
  
  
  public void setNodeId(String nodeId){
    this.nodeId=nodeId;
  }
  
  public String getIsshow(){
    return this.isShow;
  }
 
  
  /**
   * Parameter order differs from field order: attributeType comes before attributeId and
   * attributeName, and htmlFlag before attributeValue. Because all eleven are Strings, a swapped
   * argument still compiles. entityId is not a parameter and stays null until setEntityId is
   * called.
   */
  public WfDNodeExtendedattributes(String procId,String nodeId,String attributeType,
      String attributeId,String attributeName,String isShow,String isHtmlElement,
      String htmlFlag,String attributeValue,String jsMethod,String jsFunction){
    super();
    this.procId=procId;
    this.nodeId=nodeId;
    this.attributeType=attributeType;
    this.attributeId=attributeId;
    this.attributeName=attributeName;
    this.isShow=isShow;
    this.isHtmlElement=isHtmlElement;
    this.htmlFlag=htmlFlag;
    this.attributeValue=attributeValue;
    this.jsMethod=jsMethod;
    this.jsFunction=jsFunction;
  }
  
  public void setJsmethod(String jsMethod){
    this.jsMethod = jsMethod;
  }
  public String getHtmlflag(){
    return this.htmlFlag;
  }
  
  public void setHtmlflag(String htmlFlag){
      this.htmlFlag = htmlFlag;
  }

}
