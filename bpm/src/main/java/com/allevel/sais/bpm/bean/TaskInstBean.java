/*
 * Bundles one task instance record with the approval records made under it.
 */
package com.allevel.sais.bpm.bean;

import com.allevel.sais.bpm.pojo.WfRExamineinst;
import com.allevel.sais.bpm.pojo.WfRTaskinst;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Title: TaskInstBean.java</p>
 * <p>Description:流程、节点实例信息Bean</p>
 *
 */
public class TaskInstBean {
	private WfRTaskinst wfRTaskinst;//流程、节点实例信息
	/**
	 * Starts empty so addexaminInst works without a prior set.
	 */
	private List examinInstList = new ArrayList();//节点部分审批人审批信息集合
	
	public void setWfRTaskinst(WfRTaskinst wfRTaskinst) {
		this.wfRTaskinst = wfRTaskinst;
	}
	public void setExaminInstList(List examinInstList) {
		this.examinInstList = examinInstList;
	}
	/**
	 * Appends through the getter, so it writes into whatever list setExaminInstList last
	 * installed, which must be mutable.
	 */
	public void addexaminInst(WfRExamineinst examinInst)
	{
		this.getExaminInstList().add(examinInst);
	}
	public List getExaminInstList() {
		return examinInstList;
	}
	public WfRTaskinst getWfRTaskinst() {
		return wfRTaskinst;
	}
}
