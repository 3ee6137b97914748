/*
 * Serializable bean for one condition of a process: a left field, a codex and a right field,
 * together with procId and entityId, all held as strings.
 */
package com.allevel.sais.bpm.pojo;

import java.io.Serializable;

public class WfDCondition implements Serializable {
    private String fieldLeft;
    private String fieldRight;
    private String entityId;
    private String codex;
    private String procId;
    /**
     * Arguments go procId, fieldLeft, codex, fieldRight, so the codex sits between the two fields.
     * entityId is left null.
     */
    public WfDCondition(String procId,String fieldLeft,String codex,String fieldRight) {
        this.procId=procId;
      this.fieldLeft=fieldLeft;
      this.codex=codex;
      this.fieldRight=fieldRight;
    }

    public void setFieldLeft(String fieldLeft) {
        this.fieldLeft = fieldLeft;
    }

    public void setProcId(String procId) {
        this.procId = procId;
    }

    public void setCodex(String codex) {
        this.codex = codex;
    }

    /**
     * Every field stays null until its setter runs.
     */
    public WfDCondition() {
    }

    public String getProcId() {
        return procId;
    }

    public String getFieldRight() {
        return fieldRight;
    }

    public String getEntityId() {
        return entityId;
    }

  public void setFieldRight(String fieldRight) {
    this.fieldRight = fieldRight;
  }

    public String getCodex() {
        return codex;
    }

    public String getFieldLeft() {
        return fieldLeft;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }
}
