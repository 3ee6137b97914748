/*
 * Serializable bean linking a node, given by nodeId, to a back node given by backNodeId and
 * backNodeName, plus an entityId. It has only the implicit no-argument constructor, so every field
 * is null until set.
 */
package com.allevel.sais.bpm.pojo;

import java.io.Serializable;

public class WfDBackNode implements Serializable {
    private String entityId;
    private String nodeId;
    private String backNodeName;
    private String backNodeId;

    public String getBackNodeName() {
        return backNodeName;
    }

    public String getEntityId() {
        return entityId;
    }

    public String getBackNodeId() {
        return backNodeId;
    }

    public void setBackNodeName(String backNodeName) {
        this.backNodeName = backNodeName;
    }

    public void setBackNodeId(String backNodeId) {
        this.backNodeId = backNodeId;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }
}
