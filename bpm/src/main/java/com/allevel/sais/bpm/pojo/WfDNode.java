/*
 * Serializable bean for one node of a process: its process, name and type, parent node and
 * sub-process, position and size, view, flag-like fields and pass settings. Every field is a
 * String, including coordinates, sizes and flags. Values are therefore stored exactly as given,
 * and any parsing falls to the caller.
 */
package com.allevel.sais.bpm.pojo;

import java.io.Serializable;

public class WfDNode implements Serializable {
    /**
     * The accessors are getXCoordinate and setXCoordinate. Under JavaBeans naming the property is
     * therefore XCoordinate, not xCoordinate, which matters to tools that map properties by name.
     */
    private String xCoordinate;
    private String viewId;
    /**
     * isOrder, isSelfDo, isUnion, isCanPass and isMailMessage are strings with getIs-style
     * accessors, not booleans. Bean tools therefore see them as string properties named isOrder
     * and so on.
     */
    private String isOrder;
    private String isSelfDo;
    private String entityId;
    /**
     * Same naming rule as xCoordinate applies, so the bean property is YCoordinate.
     */
    private String yCoordinate;

    private String nodeName;
    private String width;
    /**
     * expiryDate is a string, and no date format is imposed on it.
     */
    private String expiryDate;
    private String isMailMessage;
    private String procName;
    private String isCanPass;
    private String passType;
    /**
     * The accessors are geteProcName and seteProcName, which give the bean property eProcName.
     */
    private String eProcName;
    private String height;
    private String subProcessid;
    private String nodeType;
    private String urls;
    private String isUnion;
    /**
     * superNodeid and subProcessid are plain IDs; nothing here checks that they point at existing
     * nodes or processes.
     */
    private String superNodeid;
    private String passValue;
    private String procId;

    public String getPassValue() {
        return passValue;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setPassType(String passType) {
        this.passType = passType;
    }

    public String getXCoordinate() {
        return xCoordinate;
    }

    public String getPassType() {
        return passType;
    }

    public String getIsSelfDo() {
        return isSelfDo;
    }

    public String getViewId() {
        return viewId;
    }

    public void setIsCanPass(String isCanPass) {
        this.isCanPass = isCanPass;
    }

    public void setIsMailMessage(String isMailMessage) {
        this.isMailMessage = isMailMessage;
    }

    public String getSuperNodeid() {
        return superNodeid;
    }

    public String getHeight() {
        return height;
    }

    public void setProcId(String procId) {
        this.procId = procId;
    }

    public String getIsOrder() {
        return isOrder;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

    public void setProcName(String procName) {
        this.procName = procName;
    }

    public void setXCoordinate(String xCoordinate) {
        this.xCoordinate = xCoordinate;
    }

    public void setYCoordinate(String yCoordinate) {
        this.yCoordinate = yCoordinate;
    }

    public void setPassValue(String passValue) {
        this.passValue = passValue;
    }

    public void setUrls(String urls) {
        this.urls = urls;
    }

    public String getIsCanPass() {
        return isCanPass;
    }

    public String getSubProcessid() {
        return subProcessid;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setSuperNodeid(String superNodeid) {
        this.superNodeid = superNodeid;
    }

    public String getUrls() {
        return urls;
    }

    public String geteProcName() {
        return eProcName;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getNodeName() {
        return nodeName;
    }

    public String getYCoordinate() {
        return yCoordinate;
    }

    public String getProcName() {
        return procName;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getIsMailMessage() {
        return isMailMessage;
    }

    public String getNodeType() {
        return nodeType;
    }

    public void setViewId(String viewId) {
        this.viewId = viewId;
    }

    /**
     * Every field stays null until its setter runs.
     */
    public WfDNode() {
    }

    public void setIsSelfDo(String isSelfDo) {
        this.isSelfDo = isSelfDo;
    }

    public String getProcId() {
        return procId;
    }

    /**
     * Takes fifteen values in the order procId, procName, superNodeid, subProcessid, isOrder,
     * nodeType, nodeName, isUnion, xCoordinate, yCoordinate, height, width, viewId, isSelfDo,
     * isMailMessage. All of them are String, so a misplaced argument compiles without notice.
     * entityId, expiryDate, isCanPass, passType, passValue, eProcName and urls are not set here
     * and stay null.
     */
    public WfDNode(String procId, String procName, String superNodeid,
                   String subProcessid, String isOrder, String nodeType,
                   String nodeName, String isUnion, String xCoordinate,
                   String yCoordinate, String height, String width,
                   String viewId, String isSelfDo, String isMailMessage) {
        this.procId = procId;
        this.procName = procName;
        this.superNodeid = superNodeid;
        this.subProcessid = subProcessid;
        this.isOrder = isOrder;
        this.nodeType = nodeType;
        this.nodeName = nodeName;
        this.isUnion = isUnion;
        this.xCoordinate = xCoordinate;
        this.yCoordinate = yCoordinate;
        this.height = height;
        this.width = width;
        this.viewId = viewId;
        this.isSelfDo = isSelfDo;
        this.isMailMessage = isMailMessage;
    }

    public String getIsUnion() {
        return isUnion;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public void setIsUnion(String isUnion) {
        this.isUnion = isUnion;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setIsOrder(String isOrder) {
        this.isOrder = isOrder;
    }

    public void setSubProcessid(String subProcessid) {
        this.subProcessid = subProcessid;
    }

    public void seteProcName(String eProcName) {
        this.eProcName = eProcName;
    }
}
