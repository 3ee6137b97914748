/*
 * Declares the node-adjacency queries that a workflow transition answers.
 */
package com.allevel.sais.bpm.define.entity.transition;

public interface ITransition {

  /**
   * Fields in an interface are implicitly public static final, so these are fixed constants shared
   * by all implementers, not per-transition data.
   */
  public String procName = "";
  public String procID = "";
  public String transitionID = "";
  public String decisionExpression = "";

  public String fromNodeID = null;
  public String toNodeID = null;

  public boolean isToNode(String nodeId);
  public String getFromNodeID();
  public String getToNodeID();
  public boolean isFromNode(String nodeId);
}
