/*
 * Holds one approval record tied to a process definition by procId, to an instance by procinstId,
 * and to a node and a task instance. It also carries the approver, role, organisation, pass flag,
 * opinion, reason, state, and start, end and expiry times. superExamineinst stores the id of a
 * superior record as text, so walking a chain of approvals means looking each id up elsewhere. All
 * values are Strings and no accessor validates them, so ispass, state and the times carry whatever
 * encoding the caller wrote.
 */
package com.allevel.sais.bpm.pojo;

import java.io.Serializable;

/**
 * 流程任务审批实例表
 */
public class WfRExamineinst implements Serializable {

	/**实体ID**/
	private String entityId;
	/**流程Id**/
	private String procId;
	/**原因**/
	private String reason;
	/**审批状态**/
	private String ispass;
	/**审批意见**/
	private String examineInfo;
	/**流程类型**/
	private String procType;
	/**流程实例ID**/
	private String procinstId;
	/**状态**/
	private String state;
	/**审批人名称**/
	private String examineUserName;
	/**审批人ID**/
	private String examineUserId;
	/**节点ID**/
	private String nodeId;
	/**审批开始时间**/
	private String examineStartDate;
	/**审批结束时间**/
	private String examineEndDate;
	/**上级审批实例**/
	private String superExamineinst;
	/**节点层级**/
	private String nodelev;
	/**节点任务实例ID**/
	private String taskinstId;
	/**审批角色名称**/
	private String examineRoleName;
	/**审批角色ID*/
	private String examineRoleId;
	/**审批单位ID**/
	private String orgId;
	/**审批截至日期**/
	private String expiryDate;
	
	/**
	 * Lets the record be built empty and filled through setters, with every field null at first.
	 */
	public WfRExamineinst(){
		
	}
	
	/**
	 * Takes fifteen Strings in a fixed positional order that does not follow field declaration
	 * order. entityId, examineRoleName, examineRoleId, orgId and expiryDate are not parameters and
	 * remain null until their setters run. Because every parameter is a String, passing
	 * examineStartDate and examineEndDate the wrong way round compiles and silently stores swapped
	 * times.
	 */
	public WfRExamineinst(String procId, String reason, String ispass, String examineInfo,
			String procType, String procinstId, String state, String examineUserName, String examineUserId, String nodeId,
			String examineStartDate, String examineEndDate, String superExamineinst, String nodelev, String taskinstId) {
		this.procId = procId;
		this.reason = reason;
		this.ispass = ispass;
	  this.examineInfo = examineInfo;
		this.procType = procType;
		this.procinstId = procinstId;
		this.state = state;
		this.examineUserName = examineUserName;
		this.examineUserId = examineUserId;
		this.nodeId = nodeId;
		this.examineStartDate = examineStartDate;
		this.examineEndDate = examineEndDate;
		this.superExamineinst = superExamineinst;
		this.nodelev = nodelev;
		this.taskinstId = taskinstId;
	}

	public String getEntityId() {
		return entityId;
	}
	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}
	public String getProcId() {
		return procId;
	}
	public void setProcId(String procId) {
		this.procId = procId;
	}
	public String getReason() {
		return reason;
	}
	public void setReason(String reason) {
		this.reason = reason;
	}
	/**
	 * Returns the pass flag exactly as stored, or null if it was never set, so comparisons must
	 * match the stored spelling.
	 */
	public String getIspass() {
		return ispass;
	}
	public void setIspass(String ispass) {
		this.ispass = ispass;
	}
	public String getExamineInfo() {
		return examineInfo;
	}
	public void setExamineInfo(String examineInfo) {
		this.examineInfo = examineInfo;
	}
	public String getProcType() {
		return procType;
	}
	public void setProcType(String procType) {
		this.procType = procType;
	}
	public String getProcinstId() {
		return procinstId;
	}
	public void setProcinstId(String procinstId) {
		this.procinstId = procinstId;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getExamineUserName() {
		return examineUserName;
	}
	public void setExamineUserName(String examineUserName) {
		this.examineUserName = examineUserName;
	}
	public String getExamineUserId() {
		return examineUserId;
	}
	public void setExamineUserId(String examineUserId) {
		this.examineUserId = examineUserId;
	}
	public String getNodeId() {
		return nodeId;
	}
	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}
	/**
	 * Times are Strings, so sorting by them works only if every stored value uses one fixed-width
	 * pattern such as yyyy-MM-dd HH:mm:ss; mixed widths sort wrongly.
	 */
	public String getExamineStartDate() {
		return examineStartDate;
	}
	public void setExamineStartDate(String examineStartDate) {
		this.examineStartDate = examineStartDate;
	}
	public String getExamineEndDate() {
		return examineEndDate;
	}
	public void setExamineEndDate(String examineEndDate) {
		this.examineEndDate = examineEndDate;
	}
	/**
	 * Returns the superior record's id as text, not an object; null means none was supplied.
	 */
	public String getSuperExamineinst() {
		return superExamineinst;
	}
	public void setSuperExamineinst(String superExamineinst) {
		this.superExamineinst = superExamineinst;
	}
	/**
	 * Level as text: as strings "10" sorts before "9", so numeric order requires parsing.
	 */
	public String getNodelev() {
		return nodelev;
	}
	public void setNodelev(String nodelev) {
		this.nodelev = nodelev;
	}
	public String getTaskinstId() {
		return taskinstId;
	}
	public void setTaskinstId(String taskinstId) {
		this.taskinstId = taskinstId;
	}

	public String getExamineRoleName() {
		return examineRoleName;
	}

	public void setExamineRoleName(String examineRoleName) {
		this.examineRoleName = examineRoleName;
	}

	public String getExamineRoleId() {
		return examineRoleId;
	}

	public void setExamineRoleId(String examineRoleId) {
		this.examineRoleId = examineRoleId;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	/**
	 * Not covered by the long constructor, so this returns null unless setExpiryDate was called.
	 */
	public String getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}
}
