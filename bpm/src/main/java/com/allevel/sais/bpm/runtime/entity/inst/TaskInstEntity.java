/*
 * Holds one task instance together with the examine instances gathered for it. Both fields start
 * as fresh objects, so the getters return non-null values until a setter passes null.
 * addExamineinst appends to the list currently held, which is the same list getExamineList returns
 * and setExamineList installs, so every caller shares it.
 */
package com.allevel.sais.bpm.runtime.entity.inst;

import com.allevel.sais.bpm.pojo.WfRExamineinst;
import com.allevel.sais.bpm.pojo.WfRTaskinst;
import com.allevel.sais.bpm.service.TaskInstService;

import java.util.ArrayList;
import java.util.List;

public class TaskInstEntity{
	private TaskInstService taskInstService;
	//审批实例列表
	private List examineList = new ArrayList();
	//任务实例
	private WfRTaskinst wfRTaskinst = new WfRTaskinst();
	
	
	public TaskInstEntity() {

	}
	
	public void setTaskInstService(TaskInstService taskInstService) 
	{
		this.taskInstService = taskInstService;
	}
	
	public TaskInstService getTaskInstService() 
	{
		return taskInstService;
	}

	public WfRTaskinst getWfRTaskinst() 
	{
		return wfRTaskinst;
	}
	
	public List getExamineList() 
	{
		return examineList;
	}
	
	public void setWfRTaskinst(WfRTaskinst wfRTaskinst) 
	{
		this.wfRTaskinst = wfRTaskinst;
	}
	
	public void setExamineList(List examineList)
	{
		this.examineList = examineList;
	}
	
    public void addExamineinst(WfRExamineinst examineinst)
    {
    	examineList.add(examineinst);
    }
    
}
