/*
 * Base for runtime node behaviour. It holds the node definition, the current token, the owning
 * process instance, task and attribute lists, back nodes and a pass flag. Subclasses override init
 * to read their settings from a map, then override startNodeInst or execute to act; the base
 * versions of these three do nothing. isPass starts false, and subclasses set it to record whether
 * the node let the token through.
 */
package com.allevel.sais.bpm.define.entity.node;

import com.allevel.sais.bpm.define.entity.process.TaskDefineEntity;
import com.allevel.sais.bpm.pojo.WfDNode;
import com.allevel.sais.bpm.pojo.WfDNodeAttribute;
import com.allevel.sais.bpm.pojo.WfRTonen;
import com.allevel.sais.bpm.runtime.entity.inst.ProcInstEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 节点定义服务类
 * 
 *
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public abstract class AbstractNodeEntity {

	private boolean isPass;
	private WfDNode wfDNode;
	private List extendedAttributes = new ArrayList();
	private List currentTasks = new ArrayList();
	private List backNodes;
	private WfRTonen cruTonen;
	private ProcInstEntity procInstEntity;

	public AbstractNodeEntity() {
		isPass = false;
		backNodes = new ArrayList();
	}
	
	public boolean getIsPass() {
		return this.isPass;
	}

	// Adds to the live list that getExtendedAttributes returns. This throws if
	// setExtendedAttributes was given null.
	public void addExtendedAttributes(WfDNodeAttribute wfDNodeAttribute) {
		getExtendedAttributes().add(wfDNodeAttribute);
	}

	public WfRTonen getCruTonen() {
		return cruTonen;
	}

	public void addTaskEntity(TaskDefineEntity task) {
		currentTasks.add(task);
	}

	public void startNodeInst() {
		 
	}

	/**
	 * @return java.util.List
	 */
	public List getCurrentTasks() {
		return currentTasks;
	}

	/**
	 * @param isPass
	 */
	public void setIsPass(boolean isPass) {
		this.isPass = isPass;
	}

	public void execute() {
		 
	}

	/**
	 * @return java.util.List
	 */
	public List getBackNode() {
		// Returns the list itself, not a copy. A new instance starts with an empty list.
		return backNodes;
	}

	/**
	 * @param cruTonen
	 */
	public void setCruTonen(WfRTonen cruTonen) {
		this.cruTonen = cruTonen;
	}

	/**
	 * @return java.util.List
	 */
	public List getExtendedAttributes() {
		return extendedAttributes;
	}

	public WfDNode getWfDNode() {
		return wfDNode;
	}

	// Requires setWfDNode to have been called first, otherwise it throws NullPointerException;
	// getNodeID has the same requirement.
	public String getNodeType() {
		return wfDNode.getNodeType();
	}

	public ProcInstEntity getProcInstEntity() {
		return procInstEntity;
	}

	public void setProcInstEntity(ProcInstEntity procInstEntity) {
		this.procInstEntity = procInstEntity;
	}

	public void setBackNode(List backNodes) {
		this.backNodes = backNodes;
	}
	
	public String getNodeID() {
		return getWfDNode().getEntityId();
	}
	
	public void init(Map map) {
		
	}
	
	public void setExtendedAttributes(List extendedAttributes) {
		this.extendedAttributes = extendedAttributes;
	}

	public void setWfDNode(WfDNode wfDNode) {
		this.wfDNode = wfDNode;
	}
	
}
