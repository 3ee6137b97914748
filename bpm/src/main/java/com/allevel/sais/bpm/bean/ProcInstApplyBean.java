/*
 * Groups a node name, empty rather than null by default, with a list of that node's applications;
 * the getter hands out the live list.
 */
package com.allevel.sais.bpm.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 多个已同意申请 或者是未同意申请清单
 * 
 */
public class ProcInstApplyBean {
	// 节点申请清单
	private List nodeApplyList = new ArrayList();

	// 节点名称
	private String nodeName = "";

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	public String getNodeName() {
		return this.nodeName;
	}

	public List getNodeApplyList() {
		return nodeApplyList;
	}

	public void setNodeApplyList(List nodeApplyList) {
		this.nodeApplyList = nodeApplyList;
	}
}
