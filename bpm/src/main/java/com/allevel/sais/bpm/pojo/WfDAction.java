/*
 * Serializable bean holding one action record: the process and node it belongs to, a name, a class
 * name, a type, an exception class name and an amount, all kept as text. entityId is set only
 * through its setter.
 */
package com.allevel.sais.bpm.pojo;

import java.io.Serializable;

public class WfDAction implements Serializable {
    private String amount;
    private String actionClass;
    private String entityId;
    private String procId;
    private String actiobType;
    private String exceptionClass;
    private String nodeId;
    private String actionName;
    public String getAmount() {
        return amount;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getEntityId() {
        return entityId;
    }

    public String getActionClass() {
        return actionClass;
    }

    /**
     * Arguments arrive in the order procId, actionName, actionClass, actiobType, amount,
     * exceptionClass, nodeId, which differs from the field order. Because all of them are String,
     * swapping two of them compiles without notice. entityId stays null.
     */
    public WfDAction(String procId, String actionName, String actionClass, String actiobType,
                     String amount, String exceptionClass,
                     String nodeId) {
        this.procId = procId;
        this.actionName = actionName;
        this.actionClass = actionClass;
        this.actiobType = actiobType;
        this.amount = amount;
        this.exceptionClass = exceptionClass;
        this.nodeId = nodeId;
    }

    public String getActiobType() {
        return actiobType;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setProcId(String procId) {
        this.procId = procId;
    }

    public void setExceptionClass(String exceptionClass) {
        this.exceptionClass = exceptionClass;
    }

    public void setActionClass(String actionClass) {
        this.actionClass = actionClass;
    }

    public String getProcId() {
        return procId;
    }

    public void setActiobType(String actiobType) {
        this.actiobType = actiobType;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public String getNodeId() {
        return nodeId;
    }

    /**
     * Every field stays null until its setter runs.
     */
    public WfDAction() {
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getExceptionClass() {
        return exceptionClass;
    }

    public String getActionName() {
        return actionName;
    }
}
