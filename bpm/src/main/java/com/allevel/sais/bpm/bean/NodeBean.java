/*
 * Pairs a node definition from WfDNode with who may approve at it in the current process: approver
 * ids go in users and their names in userNames.
 */
package com.allevel.sais.bpm.bean;

import com.allevel.sais.bpm.pojo.WfDNode;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Title: NodeBean.java</p>
 * <p>Description: 流程节点信息bean</p>
 *
 */
public class NodeBean {
	
	private WfDNode wfDNode;//流程节点信息
	private List users = new ArrayList();//当前流程，当前节点可审批人员
	private String nodeID;
	/**
	 * Starts null, unlike the two lists, so read it only after setExtendedAttributes.
	 */
	private List extendedAttributes;
	/**
	 * Filled separately from users by addUserNames; nothing here keeps the two lists the same
	 * length or order.
	 */
	private List userNames=new ArrayList();//审批人员姓名集合
	
	public void addUsers(String user)
	{
		this.users.add(user);
	}
	public String getNodeID() {
		return nodeID;
	}
	public void setNodeID(String nodeID) {
		this.nodeID = nodeID;
	}
	public List getUserNames() {
		return userNames;
	}
	
	public void setUsers(List users) {
		this.users = users;
	}
	public WfDNode getWfDNode() {
		return wfDNode;
	}
	public void setUserNames(List userNames) {
		this.userNames = userNames;
	}
	public void addUserNames(String userName)
	{
		this.userNames.add(userName);
	}
	public List getExtendedAttributes() {
		return extendedAttributes;
	}
	public void setWfDNode(WfDNode wfDNode) {
		this.wfDNode = wfDNode;
	}
	public List getUsers() {
		return users;
	}
	public void setExtendedAttributes(List extendedAttributes) {
		this.extendedAttributes = extendedAttributes;
	}
	
	

}
