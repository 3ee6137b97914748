/*
 * Wraps one WfDTransition record and answers questions about a single edge by comparing a given
 * node ID with the record's from-node and to-node. The record starts null and is supplied through
 * setWfDTransition. getToNodeID, getNextNodeID and getParentNodeID read it without a null check,
 * so it must be set before any of them runs.
 */
package com.allevel.sais.bpm.define.entity.transition;

import com.allevel.sais.bpm.pojo.WfDTransition;

public   abstract class AbstractITransition {
  private WfDTransition wfTransition;

  public String getToNodeID() {
    return (wfTransition.getToNode());
  }

  public boolean isToNode(String nodeId) {
    boolean result = false;
    if (this.wfTransition != null) {
      if (nodeId.equals(this.getWfDTransition().getFromNode())) {
        result = true;
      }
    }
    return result;
  }
  public boolean isFromNode(String nodeId) {
    boolean result = false;
    if (this.wfTransition != null) {
      if (nodeId.equals(this.getWfDTransition().getToNode())) {
        result = true;
      }
    }
    return result;
  }
  /**
   * Returns the to-node when nodeId equals the from-node, and an empty string otherwise; for a
   * transition A to B, "A" gives "B" and "C" gives "".
   */
  public String getNextNodeID(String nodeId) {
    String nextNodeId = "";
    if(nodeId.equals(this.getWfDTransition().getFromNode())) {
      nextNodeId = this.getWfDTransition().getToNode();
    }
    return nextNodeId;
  }

  /**
   * Mirror of getNextNodeID: for a transition A to B, "B" gives "A" and any other ID gives "".
   */
  public String getParentNodeID(String nodeId) {
    String parentNodeId = "";
    if (nodeId.equals(this.getWfDTransition().getToNode())) {
      parentNodeId = this.getWfDTransition().getFromNode();
    }
    return parentNodeId;
  }

  public String getFromNodeID() {
    return null;
  }

  public void setWfDTransition(WfDTransition wfTransition) {
    this.wfTransition = wfTransition;
  }

  public WfDTransition getWfDTransition() {
    return wfTransition;
  }

}
