/*
 * Persists the row changes that node entities make while an instance runs. These are examine
 * outcomes, new task and examine records when a token enters a node, token fork and join, and the
 * closing of sub-tokens. The save methods write examine and task rows first, then the token, then
 * the process instance row. Fork and join call back into ProcInstEntity.getTaskInstEntityByNode to
 * build the task instances, then reuse saveStartNextTaskInst. The DAOs are set through setters and
 * exposed through getters, which ProcInstEntity uses for its reads.
 */
package com.allevel.sais.bpm.service;

import com.allevel.sais.bpm.dao.ExamineinstDAO;
import com.allevel.sais.bpm.dao.ProcInstDAO;
import com.allevel.sais.bpm.dao.TaskInstDAO;
import com.allevel.sais.bpm.dao.TokenInstDAO;
import com.allevel.sais.bpm.dao.VariableinstDAO;
import com.allevel.sais.bpm.define.entity.node.AbstractNodeEntity;
import com.allevel.sais.bpm.pojo.WfRExamineinst;
import com.allevel.sais.bpm.pojo.WfRProcinst;
import com.allevel.sais.bpm.pojo.WfRTaskinst;
import com.allevel.sais.bpm.pojo.WfRTonen;
import com.allevel.sais.bpm.runtime.entity.inst.ProcInstEntity;
import com.allevel.sais.bpm.runtime.entity.inst.TaskInstEntity;
import com.allevel.sais.bpm.util.WFConstant;
import com.allevel.sais.bpm.util.WFUtils;

import java.util.List;
import java.util.Map;

/**
 * 流程实例运行时的保存：审批结果、任务实例、令牌与流程实例
 */
public class ProcInstService {

	private TaskInstDAO taskInstDAO;
	private TokenInstDAO tokenInstDAO;
	private VariableinstDAO variableinstDAO;
	private ExamineinstDAO examineinstDAO;
	private ProcInstDAO procInstDAO;
	private WFUtils utils = new WFUtils();

	/**
	 * 审批通过：结束审批实例与任务实例，保存令牌与流程实例
	 */
	public void saveExamineProcInst(WfRProcinst wfRProcinst, WfRTonen token, WfRExamineinst examineinst,
			WfRTaskinst taskinst) {
		// A pass marks both the examine state and the ispass flag as passed, and stamps the task
		// end date.
		endExamine(examineinst, taskinst, WFConstant.WF_EXAMINEINST_STATE_PASS, WFConstant.WF_TASKDEFINE_STATE_PASS);
		tokenInstDAO.updateTokenInst(token);
		procInstDAO.updateProcInst(wfRProcinst);
	}

	/**
	 * Same as the four-argument form; every caller passes null for the variables.
	 */
	public void saveExamineProcInst(WfRProcinst wfRProcinst, WfRTonen token, WfRExamineinst examineinst,
			WfRTaskinst taskinst, Map variables) {
		saveExamineProcInst(wfRProcinst, token, examineinst, taskinst);
	}

	/**
	 * 流程结束：保存令牌与流程实例
	 */
	public void saveExamineProcInstNoPass(WfRProcinst wfRProcinst, WfRTonen token) {
		// This is also the last step of the four-argument reject form below.
		tokenInstDAO.updateTokenInst(token);
		procInstDAO.updateProcInst(wfRProcinst);
	}

	/**
	 * 审批否决：结束审批实例，关闭流程实例下所有任务实例，保存令牌与流程实例
	 */
	public void saveExamineProcInstNoPass(WfRProcinst wfRProcinst, WfRTonen token, WfRExamineinst examineinst,
			WfRTaskinst taskinst) {
		endExamine(examineinst, taskinst, WFConstant.WF_EXAMINEINST_STATE_NOPASS, WFConstant.WF_TASKDEFINE_STATE_NOPASS);
		// The batch update is keyed by the process instance id, so it covers every task instance
		// of the instance, not only the one given.
		taskInstDAO.updateBatchTaskInstById(wfRProcinst.getEntityId());
		saveExamineProcInstNoPass(wfRProcinst, token);
	}

	/**
	 * Shared by pass and reject, which differ only in the two flags. The two end dates come from
	 * separate getNowDate calls, so they can differ by a second.
	 */
	private void endExamine(WfRExamineinst examineinst, WfRTaskinst taskinst, String state, String ispass) {
		examineinst.setState(state);
		examineinst.setIspass(ispass);
		examineinst.setExamineEndDate(utils.getNowDate());
		examineinstDAO.updateExamineinst(examineinst);
		taskinst.setTaskEndDate(utils.getNowDate());
		taskInstDAO.updateTaskInst(taskinst);
	}

	/**
	 * 令牌进入节点：保存节点的任务实例及其审批实例（待审批），再保存令牌与流程实例
	 * @param taskInsts TaskInstEntity 集合
	 */
	public void saveStartNextTaskInst(List taskInsts, WfRProcinst wfRProcinst, WfRTonen token) {
		// The token must already carry its entity id, and fork saves each sub-token before calling
		// here.
		for (int i = 0; i < taskInsts.size(); i++) {
			TaskInstEntity taskInstEntity = (TaskInstEntity) taskInsts.get(i);
			WfRTaskinst taskinst = taskInstEntity.getWfRTaskinst();
			taskinst.setToken(token.getEntityId());
			// The task is saved before its examine records, and they take its entity id as read
			// after saveTaskInst.
			taskInstDAO.saveTaskInst(taskinst);
			List examineList = taskInstEntity.getExamineList();
			for (int j = 0; j < examineList.size(); j++) {
				WfRExamineinst examineinst = (WfRExamineinst) examineList.get(j);
				examineinst.setTaskinstId(taskinst.getEntityId());
				// Every examine record is saved open and not passed, whatever state it held.
				examineinst.setState(WFConstant.WF_EXAMINEINST_STATE_START);
				examineinst.setIspass(WFConstant.WF_TASKDEFINE_STATE_NOPASS);
				examineinstDAO.saveExamineinst(examineinst);
			}
		}
		tokenInstDAO.updateTokenInst(token);
		procInstDAO.updateProcInst(wfRProcinst);
	}

	/**
	 * 分叉：父令牌等待，每个下一节点得到一个子令牌及其任务实例
	 * @param nextNodes AbstractNodeEntity 集合
	 */
	public void addForkNodeExcute(List nextNodes, WfRTonen parentToken, Map variables, ProcInstEntity procInstEntity) {
		// The parent is saved as waiting before any branch is created.
		parentToken.setState(WFConstant.WF_TOKEN_STATE_WAIT);
		tokenInstDAO.updateTokenInst(parentToken);
		for (int i = 0; i < nextNodes.size(); i++) {
			AbstractNodeEntity node = (AbstractNodeEntity) nextNodes.get(i);
			WfRTonen subToken = new WfRTonen();
			subToken.setParentTokenid(parentToken.getEntityId());
			subToken.setProcinstId(parentToken.getProcinstId());
			// A branch records the parent's current node as its start node and its own branch node
			// as its node.
			subToken.setStartNodeid(parentToken.getNodeId());
			subToken.setNodeId(node.getNodeID());
			subToken.setState(WFConstant.WF_TOKEN_STATE_START);
			subToken.setTonkenStartDate(utils.getNowDate());
			tokenInstDAO.saveTokenInst(subToken);
			// Each branch also rewrites the token and the instance row, so three branches update
			// the instance row three times.
			saveStartNextTaskInst(procInstEntity.getTaskInstEntityByNode(node, ""), procInstEntity.getWfRProcinst(), subToken);
		}
	}

	/**
	 * 合并：父令牌转往合并后的节点并生成该节点的任务实例
	 */
	public void addJoinNodeExcute(WfRTonen parentToken, Map variables, String transNodeID, ProcInstEntity procInstEntity) {
		// No new token is made: the parent is moved to the joined node and set back to started,
		// and then saved inside saveStartNextTaskInst.
		parentToken.setNodeId(transNodeID);
		parentToken.setState(WFConstant.WF_TOKEN_STATE_START);
		// This lookup takes no parameter map. An unknown node id gives null, as the template test
		// shows for "none", and getTaskInstEntityByNode then throws.
		AbstractNodeEntity node = procInstEntity.getProcDefine().getNodeByNodeID(transNodeID);
		saveStartNextTaskInst(procInstEntity.getTaskInstEntityByNode(node, ""), procInstEntity.getWfRProcinst(), parentToken);
	}

	/**
	 * 关闭父令牌下的子令牌：置为给定状态并记录结束时间
	 */
	public void addCloseSubTokens(String parentTokenId, String state) {
		// Every sub-token of the parent gets the same state and end time; when there are none,
		// nothing is written.
		List subTokens = tokenInstDAO.querySubTokens(parentTokenId);
		for (int i = 0; i < subTokens.size(); i++) {
			WfRTonen subToken = (WfRTonen) subTokens.get(i);
			subToken.setState(state);
			subToken.setTonkenEndDate(utils.getNowDate());
			tokenInstDAO.updateTokenInst(subToken);
		}
	}

	public TaskInstDAO getTaskInstDAO() {
		return taskInstDAO;
	}

	public void setTaskInstDAO(TaskInstDAO taskInstDAO) {
		this.taskInstDAO = taskInstDAO;
	}

	public TokenInstDAO getTokenInstDAO() {
		return tokenInstDAO;
	}

	public void setTokenInstDAO(TokenInstDAO tokenInstDAO) {
		this.tokenInstDAO = tokenInstDAO;
	}

	public VariableinstDAO getVariableinstDAO() {
		return variableinstDAO;
	}

	public void setVariableinstDAO(VariableinstDAO variableinstDAO) {
		this.variableinstDAO = variableinstDAO;
	}

	public ExamineinstDAO getExamineinstDAO() {
		return examineinstDAO;
	}

	public void setExamineinstDAO(ExamineinstDAO examineinstDAO) {
		this.examineinstDAO = examineinstDAO;
	}

	public ProcInstDAO getProcInstDAO() {
		return procInstDAO;
	}

	public void setProcInstDAO(ProcInstDAO procInstDAO) {
		this.procInstDAO = procInstDAO;
	}
}
