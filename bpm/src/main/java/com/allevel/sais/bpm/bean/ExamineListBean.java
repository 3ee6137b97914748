/*
 * Collects one workflow node's id and name with the approval records of everyone who approved at
 * it, appended in call order by addExamineInfo.
 */
package com.allevel.sais.bpm.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个节点的审批 以及审批人清单
 * 
 */
public class ExamineListBean {
	private String nodeId;
	/**
	 * 节点名称
	 */
	private String nodeName;
	/**
	 * 该节点下所有审批人的审批清单
	 */
	private List examines = new ArrayList();

	public ExamineListBean() {

	}

	public String getNodeId() {
		return nodeId;
	}

	public List getExamines() {
		return this.examines;
	}

	public void addExamineInfo(ExamineinstBean examineInst) {
		this.examines.add(examineInst);
	}

	public String getNodeName() {
		return nodeName;
	}

	/**
	 * The list passed here replaces the initial one and must stay mutable, since addExamineInfo
	 * appends to it.
	 */
	public void setExamines(List examines) {
		this.examines = examines;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}
}
