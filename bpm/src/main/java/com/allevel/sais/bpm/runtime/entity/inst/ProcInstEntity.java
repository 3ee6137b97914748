/*
 * Wraps one running process instance row together with its process definition, and is handed to
 * node and task entities through setProcInstEntity while they examine and route. initProcInst must
 * run first, because every other method reads wfRProcinst or procDefine and would throw on null
 * without it. examineProcess gathers the task's token, the examine inputs and the stored instance
 * variables into one parameter map. It hands that map to the current node entity, and only on a
 * pass does it start that node's instance and possibly the next node's. getTaskInstEntityByNode
 * prepares unsaved task instances, which ProcInstService then saves under a token.
 */
package com.allevel.sais.bpm.runtime.entity.inst;

import com.allevel.sais.bpm.cache.MemberCache;
import com.allevel.sais.bpm.define.entity.node.AbstractNodeEntity;
import com.allevel.sais.bpm.define.entity.node.ExamineNodeEntity;
import com.allevel.sais.bpm.define.entity.process.ProcessDefineEntity;
import com.allevel.sais.bpm.define.entity.process.TaskDefineEntity;
import com.allevel.sais.bpm.pojo.WfRExamineinst;
import com.allevel.sais.bpm.pojo.WfRProcinst;
import com.allevel.sais.bpm.pojo.WfRTaskinst;
import com.allevel.sais.bpm.pojo.WfRTonen;
import com.allevel.sais.bpm.service.ExamineinstService;
import com.allevel.sais.bpm.service.ProcDefineService;
import com.allevel.sais.bpm.service.ProcInstService;
import com.allevel.sais.bpm.util.WFConstant;
import com.allevel.sais.bpm.util.WFUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 流程实例：一个运行中的流程实例及其流程定义，驱动节点实体完成审批与流转
 */
public class ProcInstEntity {

	/**
	 * Instance row loaded by initProcInst; it stays null until then.
	 */
	private WfRProcinst wfRProcinst;
	/**
	 * Definition built from the cache or the database in initProcInst; node lookup and next-node
	 * lookup both go through it.
	 */
	private ProcessDefineEntity procDefine;
	private ProcInstService procInstService;
	private ProcDefineService procDefineService;
	private ExamineinstService examineinstService;
	private WFUtils utils = new WFUtils();

	/**
	 * 读取流程实例及其流程定义；流程定义不在缓存中时从数据库载入缓存
	 * @param procInstId
	 */
	public void initProcInst(String procInstId) {
		// The row is read first because the cache key and the fallback definition id both come
		// from it.
		wfRProcinst = procInstService.getProcInstDAO().queryProcInstByID(procInstId);
		MemberCache cache = MemberCache.getInstance();
		// The cache key joins the English name and the version with an underscore, so name "visa"
		// at version 1 gives "visa_1", the key the template test reads back.
		procDefine = cache.retrieveProcDefine(wfRProcinst.getProcEName() + "_" + wfRProcinst.getProcVersion());
		if (procDefine == null) {
			// On a cache miss the definition row is read by the instance's procId, and
			// initProcDefines builds the entity, with the cache passed in.
			procDefine = procDefineService.initProcDefines(cache,
					procDefineService.getProcdefineDAO().queryProcdefineByID(wfRProcinst.getProcId()));
		}
	}

	/**
	 * 审批实例所在节点的下一节点
	 * @param examineInstId
	 * @return WfDNode 集合
	 */
	public List getNextNodeList(String examineInstId) {
		// The examine record is read only for its node id; if the lookup gives null, getNodeId
		// throws.
		WfRExamineinst examineinst = procInstService.getExamineinstDAO().queryExamineinstByID(examineInstId);
		return procDefine.getNextNodes(examineinst.getNodeId());
	}

	/**
	 * 取审批实例并记下审批意见、原因与结束时间
	 */
	public WfRExamineinst getExamineinstByID(String examineinstId, String examineInfo, String reason, String procinstId,
			String taskinstId) {
		WfRExamineinst examineinst = procInstService.getExamineinstDAO().queryExamineinstByID(examineinstId);
		// Only the in-memory record changes; nothing is saved here, so the caller must persist it.
		// A record that is not found comes back as null, unchanged.
		if (examineinst != null) {
			examineinst.setExamineInfo(examineInfo);
			examineinst.setReason(reason);
			examineinst.setExamineEndDate(utils.getNowDate());
		}
		return examineinst;
	}

	/**
	 * 节点的任务实例：节点的每个任务定义（给出任务key时只取该任务）生成一个待办任务实例及其审批实例
	 * @param node
	 * @param taskKey
	 * @return TaskInstEntity 集合
	 */
	public List getTaskInstEntityByNode(AbstractNodeEntity node, String taskKey) {
		// A blank or null taskKey takes every task of the node, so the empty key passed by fork
		// and join yields one instance per task. Any other key keeps only the task whose
		// definition entityId equals it.
		List taskInsts = new ArrayList();
		List tasks = node.getCurrentTasks();
		for (int i = 0; i < tasks.size(); i++) {
			TaskDefineEntity task = (TaskDefineEntity) tasks.get(i);
			if (StringUtils.isNotBlank(taskKey) && !taskKey.equals(task.getWfDTask().getEntityId())) {
				continue;
			}
			// Each chosen task definition gets a back reference to this instance and a new empty
			// examine list before its examine records are read below.
			task.setProcInstEntity(this);
			task.setExamineinstList(new ArrayList());
			TaskInstEntity taskInst = new TaskInstEntity();
			// The row comes from the new TaskInstEntity; no token is set here, because
			// saveStartNextTaskInst sets the token before saving.
			WfRTaskinst taskinst = taskInst.getWfRTaskinst();
			taskinst.setTaskId(task.getWfDTask().getEntityId());
			taskinst.setNodeId(node.getNodeID());
			taskinst.setProcId(wfRProcinst.getProcId());
			taskinst.setProcinstId(wfRProcinst.getEntityId());
			taskinst.setProcType(procDefine.getWfDProcdefine().getProcType());
			taskinst.setState(WFConstant.WF_TASKINST_STATE_START);
			taskinst.setIsOpen(WFConstant.WF_TASKINST_OPEN_START);
			// These examine records are saved with the task, and saveStartNextTaskInst copies the
			// task's entity id into each of them.
			taskInst.setExamineList(task.getWfRExamineinst());
			taskInsts.add(taskInst);
		}
		return taskInsts;
	}

	/**
	 * 审批：任务实例所在节点按审批结果执行；通过时令牌转往下一节点，下一节点不是审批节点时随即执行
	 */
	public void examineProcess(String nextNodeId, String userId, String userRoleId, String taskinstId,
			String dealResult, String examineInfo, String examineinstId, String userName) {
		WfRTaskinst taskinst = procInstService.getTaskInstDAO().queryWfRTaskinstByID(taskinstId);
		// The token is read through the task instance so that the node entity receives the token
		// it has to move, under "cruTonen".
		WfRTonen token = procInstService.getTokenInstDAO().queryTokenInstByID(taskinst.getToken());
		Map params = new HashMap();
		// The keys are what node entities read: "examineNodeId" carries the examine instance id,
		// and "examineType" carries the role id given.
		params.put("examineNodeId", examineinstId);
		params.put("examineOpinion", examineInfo);
		params.put("procinstId", wfRProcinst.getEntityId());
		params.put("cruTonen", token);
		params.put("nextNodeId", nextNodeId);
		params.put("examineType", userRoleId);
		params.put("examineResult", dealResult);
		params.put("taskId", taskinstId);
		params.put("userId", userId);
		params.put("userName", userName);
		// Variables are re-read from the database on every call, so values saved earlier in the
		// same run are seen.
		params.put("variables", examineinstService.getProcInstVar(wfRProcinst.getEntityId()));
		// The current node comes from the task instance, not from the examine record.
		AbstractNodeEntity node = procDefine.getNodeByNodeID(taskinst.getNodeId(), params);
		node.setProcInstEntity(this);
		node.execute();
		// A failed examine stops here; the token is not moved by this method.
		if (node.getIsPass()) {
			node.startNodeInst();
			AbstractNodeEntity nextNode = procDefine.getNodeByNodeID(nextNodeId, params);
			// When the next node is an examine node, this method leaves it unstarted.
			if (!(nextNode instanceof ExamineNodeEntity)) {
				nextNode.setProcInstEntity(this);
				nextNode.startNodeInst();
			}
		}
	}

	public WfRProcinst getWfRProcinst() {
		return wfRProcinst;
	}

	public ProcessDefineEntity getProcDefine() {
		return procDefine;
	}

	public ProcInstService getProcInstService() {
		return procInstService;
	}

	public void setProcInstService(ProcInstService procInstService) {
		this.procInstService = procInstService;
	}

	public void setProcDefineService(ProcDefineService procDefineService) {
		this.procDefineService = procDefineService;
	}

	public void setExamineinstService(ExamineinstService examineinstService) {
		this.examineinstService = examineinstService;
	}
}
