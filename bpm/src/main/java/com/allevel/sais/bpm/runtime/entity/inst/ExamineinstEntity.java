/*
 * Gives callers access to the examine (approval) instances of a process through an
 * ExamineinstService, which must be set with the setter before any query method runs. Requests for
 * process variables, history lists and consign records go straight to the service.
 * getExamineinstById loads one instance through the service's DAO and keeps it in the
 * wfRExamineinst field, which getWfRExamineinst and setWfRExamineinst also use.
 */
package com.allevel.sais.bpm.runtime.entity.inst;

import com.allevel.sais.bpm.pojo.WfRExamineinst;
import com.allevel.sais.bpm.service.ExamineinstService;
import com.allevel.sais.bpm.util.WFUtils;

import java.util.List;
import java.util.Map;

public class ExamineinstEntity {
	private ExamineinstService examineinstService;
	private WFUtils wfUtils= new WFUtils();
	private WfRExamineinst wfRExamineinst;//审批实例
    
	
	public ExamineinstEntity() {
	}
	
	public void setExamineinstService(ExamineinstService examineinstService)
	{
		this.examineinstService=examineinstService;
	}
	
	public void setWfRExamineinst(WfRExamineinst wfRExamineinst)
	{
		this.wfRExamineinst=wfRExamineinst;
	}
	
	
	/**
	 * 得到流程实例变量
	 * @param procInstId
	 * @return
	 */
	public Map getProcInstVar(String procInstId)
	{

		return getExamineinstService().getProcInstVar(procInstId);
		
	}
	
	/***
	 * 查询流程处理历史  返回审批实例（包括授权审批）
	 * @param procInstId
	 * @param nodeId
	 * @param entityId
	 * @param examineType
	 * @return 审批实例集合
	 */
	public List queryExamineInstList(String procInstId,String nodeId,String entityId,String examineType)
	{  
		// A null examine type is replaced by an empty string, so the service never receives null
		// for this argument.
		if(examineType==null)
		{
			examineType="";
		}
		List examInstList = getExamineinstService().queryExamineInstList(procInstId,nodeId,entityId,examineType);
		return examInstList;
	}
	
	//添加授权审批实例
	public void consignExamInst(String examineInstId,String consignId)
	{
		getExamineinstService().addconsignExamInst(examineInstId, consignId);
	}

	//返回审批实例
	public WfRExamineinst getWfRExamineinst() {
		return wfRExamineinst;
	}
	
	public ExamineinstService getExamineinstService() {
		return examineinstService;
	}
	
	public WfRExamineinst getExamineinstById (String id)
	{
		// Overwrites the held instance with whatever the DAO returns, so a later getWfRExamineinst
		// returns that result.
		wfRExamineinst=getExamineinstService().getExamineinstDAO().queryExamineinstByID(id);
		return wfRExamineinst;
	}
}
