/*
 * Describes one edge between two nodes of a process, given by fromNode and toNode, with a
 * decisionExpression and a name. It also carries three view ids for the edge and its two ends,
 * plus deltaX/deltaY and labelX/labelY values. All values are Strings, so coordinates must be
 * parsed before any arithmetic, and the class itself performs no calculation or check.
 */
package com.allevel.sais.bpm.pojo;

import java.io.Serializable;

public class WfDTransition implements Serializable {
  private String procName;
  private String procId;
  private String fromNode;
  private String toNode;
  /**
   * Stored as raw text; this class neither parses nor evaluates it.
   */
  private String decisionExpression;
  private String transitionName;
  private String viewId;
  private String viewFromId;
  private String viewToId;
  private String entityId;
  /**
   * Kept as text like the other offsets; a value such as "12.5" needs Double.parseDouble, which
   * throws on null or an empty string.
   */
  private String deltaX;
  private String deltaY;  
  private String labelX; 
  private String labelY; 
  
  public void setToNode(String toNode) {
    this.toNode = toNode;
  }
  
  public void setLabelY(String labelY) {
    this.labelY = labelY;
  }
  
  public String getViewId() {
    return viewId;
  }
  
  public void setFromNode(String fromNode) {
    this.fromNode = fromNode;
  }
  
  public String getTransitionName() {
    return transitionName;
  }
  
  public void setProcId(String procId) {
    this.procId = procId;
  }
  
  public String getViewFromId() {
    return viewFromId;
  }
  
  public void setDeltaX(String deltaX) {
    this.deltaX = deltaX;
  }
  
  public String getDecisionExpression() {
    return decisionExpression;
  }
  
  public void setProcName(String procName) {
    this.procName = procName;
  }
  
  public void setEntityId(String entityId) {
    this.entityId = entityId;
  }
  
  public void setDecisionExpression(String decisionExpression) {
    this.decisionExpression = decisionExpression;
  }
  
  public void setViewId(String viewId) {
    this.viewId = viewId;
  }
  
  public void setTransitionName(String transitionName) {
    this.transitionName = transitionName;
  }
  
  /**
   * Leaves every field null; used when the edge is filled through setters.
   */
  public WfDTransition(){    
  }
  
  public String getToNode() {
    return toNode;
  }
  
  public void setViewFromId(String viewFromId) {
    this.viewFromId = viewFromId;
  }
  
  public String getDeltaX() {
    return deltaX;
  }
  
  public String getDeltaY() {
    return deltaY;
  }
  
  public void setViewToId(String viewToId) {
    this.viewToId = viewToId;
  }
  
  public String getFromNode() {
    return fromNode;
  }
  
  public String getLabelY() {
    return labelY;
  }
  
  public String getProcId() {
    return procId;
  }
  
  public String getLabelX() {
    return labelX;
  }
  
  public String getEntityId() {
    return entityId;
  }
  
  public void setDeltaY(String deltaY) {
    this.deltaY = deltaY;
  }
  
  public String getProcName() {
    return procName;
  }
  
  /**
   * Fills the process fields, both endpoints, the expression, the name and the three view ids.
   * entityId, deltaX, deltaY, labelX and labelY are not parameters and stay null until their
   * setters are called, so an edge built this way has no offset or label values.
   */
  public WfDTransition(String procName,String procId,String fromNode,String toNode,
      String decisionExpression,String transitionName,String viewId,String viewFromId,String viewToId){
    this.procName = procName;
    this.procId = procId;
    this.fromNode = fromNode;
    this.toNode = toNode;
    this.decisionExpression = decisionExpression;
    this.transitionName = transitionName;
    this.viewId = viewId;
    this.viewFromId = viewFromId;
    this.viewToId = viewToId;   
  }
  
  public String getViewToId() {
    return viewToId;
  }
  
  public void setLabelX(String labelX) {
    this.labelX = labelX;
  }  
}
