/*
 * Handles an approval step. init copies the approval's settings, token and variable map from a
 * map; execute records the decision; startNodeInst moves the token on. Each execute path builds
 * the approval record through the process instance, loads its task instance and changes states.
 * The step passes when queryOtherRTaskinstLive reports no other live task instance. All
 * persistence goes through the process instance's service. variables starts null in the
 * constructor, so init must run first.
 */
package com.allevel.sais.bpm.define.entity.node;

import com.allevel.sais.bpm.pojo.WfRExamineinst;
import com.allevel.sais.bpm.pojo.WfRTaskinst;
import com.allevel.sais.bpm.pojo.WfRTonen;
import com.allevel.sais.bpm.util.WFUtils;

import java.util.List;
import java.util.Map;

import unnamed.StringTable;

/**
 * 审批节点执行类
 * 
 *
 */
@SuppressWarnings("rawtypes")
public class ExamineNodeEntity extends AbstractNodeEntity {

	private String procinstId;
	private String examineNodeId = "";
	private String examineOpinion = "";
	private String nextNodeId;
	private String examineType;
	private String examineResult;
	private String taskId;
	private Map variables;
	
	private WFUtils utils;
	
	public List getTasksByNodeID() {
		return null;
	}
	
	@Override
	public void init(Map map) {
		// Every entry except the token and the variable map is read with toString, so a missing
		// entry throws NullPointerException.
		examineNodeId = map.get(StringTable.get("")).toString();
		examineOpinion = map.get(StringTable.get("")).toString();
		procinstId = map.get(StringTable.get("")).toString();
		setCruTonen((WfRTonen) map.get(StringTable.get("")));
		nextNodeId = map.get(StringTable.get("")).toString();
		examineType = map.get(StringTable.get("")).toString();
		examineResult = map.get(StringTable.get("")).toString();
		taskId = map.get(StringTable.get("")).toString();
		variables = (Map) map.get(StringTable.get(""));
		setIsPass(false);
	}

	@Override
	public void execute() {
		// Picks one of three paths according to examineResult; a value that matches none of them
		// does nothing.
		if (examineResult.equals("")) {
			completeExamineWithoutVariables();
		} else if(examineResult.equals("")){
			completeExamine();
		} else if (examineResult.equals("") || examineResult.equals("")) {
			rejectExamine();
		}

	}

	/**
	 * 
	 * 无变量审批 不管该任务对应的审批类型是会签还是或签
	 *  
	 */
	private void completeExamineWithoutVariables() {
		// Builds the approval record for this node, opinion, process instance and task.
		WfRExamineinst examineinst = getProcInstEntity().getExamineinstByID(examineNodeId,
				examineOpinion, "", procinstId, taskId);
		WfRTaskinst taskinst = getProcInstEntity().getProcInstService()
				.getTaskInstDAO().queryWfRTaskinstByID(
						examineinst.getTaskinstId());
		taskinst.setState("");
		// Only when queryOtherRTaskinstLive returns false for this task instance does the token
		// move to nextNodeId and isPass become true. Otherwise only the task and approval records
		// change.
		if (!getProcInstEntity().getProcInstService().getTaskInstDAO().queryOtherRTaskinstLive(taskinst)) {
			//其他审批通过
			getCruTonen().setNodeId(nextNodeId);
			getProcInstEntity().getProcDefine().getNodeByNodeID(nextNodeId);
			System.out.println(StringTable.get(""));
			
			setIsPass(true);
		}
		
		// Saves whether or not the step passed, passing null as the fifth argument.
		getProcInstEntity().getProcInstService().saveExamineProcInst(getProcInstEntity().getWfRProcinst(),
				getCruTonen(), examineinst, taskinst,null);
	}
	

	/**
	 * 
	 * 完全审批 不管该任务对应的审批类型是会签还是或签
	 *  
	 */
	private void completeExamine() {
		WfRExamineinst examineinst = getProcInstEntity().getExamineinstByID(examineNodeId,
				examineOpinion, "", procinstId, taskId);
		WfRTaskinst taskinst = getProcInstEntity().getProcInstService().getTaskInstDAO().queryWfRTaskinstByID(
				examineinst.getTaskinstId());
		taskinst.setState("");
		// When this path passes, it ends the token and the process instance instead of moving the
		// token on.
		if (!getProcInstEntity().getProcInstService().getTaskInstDAO().queryOtherRTaskinstLive(taskinst)) {
			//其他审批通过
			getCruTonen().setState("");
			getCruTonen().setTonkenEndDate(utils.getNowDate());
			getProcInstEntity().getWfRProcinst().setState("");
			getProcInstEntity().getWfRProcinst().setTaskEndDate(utils.getNowDate());
			// variables must be non-null here; it stays null until init sets it from the map.
			variables.put(StringTable.get(""), "");
  
			setIsPass(true);
		}
		
		getProcInstEntity().getProcInstService().saveExamineProcInst(getProcInstEntity().getWfRProcinst(),
				getCruTonen(), examineinst, taskinst);
	}
	
	@Override
	public void startNodeInst() {
		// Moves the token first. The next node is then looked up, task instances are made for it
		// using examineType, and they are saved together with the process instance and the token.
		getCruTonen().setNodeId(nextNodeId);
		AbstractNodeEntity nextNode = getProcInstEntity().getProcDefine()
				.getNodeByNodeID(nextNodeId);
		List taskInstList = getProcInstEntity().getTaskInstEntityByNode(
				nextNode, examineType);
		
		//存任务实例
		System.out.println(StringTable.get(""));
		getProcInstEntity().getProcInstService().saveStartNextTaskInst(
				taskInstList, getProcInstEntity().getWfRProcinst(),
				getCruTonen());
		
	}

	/**
	 * 否决审批 不管该任务对应的审批类型是会签还是或签
	 *  
	 */
	private void rejectExamine() {
		WfRExamineinst examineinst = getProcInstEntity()
				.getExamineinstByID(examineNodeId,examineOpinion,
				"",procinstId,taskId);
		WfRTaskinst taskinst = getProcInstEntity().getProcInstService()
				.getTaskInstDAO().queryWfRTaskinstByID(
						examineinst.getTaskinstId());
		// Rejection ends the token and the process instance straight away, whatever other task
		// instances exist, and leaves isPass false.
		taskinst.setState("");
		getCruTonen().setState("");
		getCruTonen().setTonkenEndDate(utils.getNowDate());
		getProcInstEntity().getWfRProcinst().setState("");
		getProcInstEntity().getWfRProcinst().setTaskEndDate(utils.getNowDate());
		
		variables.put(StringTable.get(""), "");
		setIsPass(false);
		
		getProcInstEntity().getProcInstService().saveExamineProcInstNoPass(getProcInstEntity().getWfRProcinst(),
				getCruTonen(), examineinst, taskinst);
	}

	public ExamineNodeEntity() {
		procinstId = "";
		nextNodeId = "";
		examineType = "";
		examineResult = "";
		taskId = "";
		utils = new WFUtils();
		variables = null;
	}
}
