/*
 * Serializable bean holding one named attribute value for a node within a process, plus an entity
 * ID.
 */
package com.allevel.sais.bpm.pojo;

import java.io.Serializable;

public class WfDNodeAttribute implements Serializable {
  private String attributeName;
  /**
   * Exposed through getPorcId and setPorcId, so bean-property access sees this field as porcId,
   * not procId.
   */
  private String procId;
  private String nodeId;
  private String entityId;
  /**
   * attributeValue is stored as given, and the name-value pair carries no type information.
   */
  private String attributeValue;

    public void setAttributeName(String attributeName) {
        this.attributeName = attributeName;
    }

    public String getAttributeValue() {
        return attributeValue;
    }

    public String getNodeId() {
        return nodeId;
    }

    /**
     * Every field stays null until its setter runs.
     */
    public WfDNodeAttribute() {
    }

    public String getEntityId() {
        return entityId;
    }

    public void setPorcId(String procId) {
        this.procId = procId;
    }

    /**
     * Arguments go attributeName, attributeValue, nodeId, procId, and entityId stays null.
     */
    public WfDNodeAttribute(String attributeName, String attributeValue,
                            String nodeId, String procId) {
        this.attributeName = attributeName;
        this.attributeValue = attributeValue;
        this.nodeId = nodeId;
        this.procId = procId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getPorcId() {
        return procId;
    }

    public String getAttributeName() {
        return attributeName;
    }
    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public void setAttributeValue(String attributeValue) {
        this.attributeValue = attributeValue;
    }
}
