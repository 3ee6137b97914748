/*
 * A link node for a running process instance that either closes an approval step or opens tasks on
 * a target node. init copies the process id, task instance id, token, target node id, task key,
 * task definition id, nested parameter map and an optional extra value out of a parameter map into
 * fields. execute runs passExamine, which ends the current approval and moves the token on when no
 * other live task is left. startNodeInst moves the token, saves new task instances for the target
 * node and records an external to-do entry that carries the process variables. init and
 * setProcInstEntity must both run before execute or startNodeInst, because both read those fields
 * and the process instance.
 */
package com.allevel.sais.bpm.define.entity.node;

import com.allevel.jcdp.cfg.BeanFactory;
import com.allevel.sais.bpm.cache.MemberCache;
import com.allevel.sais.bpm.define.entity.process.ProcessDefineEntity;
import com.allevel.sais.bpm.define.entity.process.TaskDefineEntity;
import com.allevel.sais.bpm.pojo.WfDNode;
import com.allevel.sais.bpm.pojo.WfDNodeAttribute;
import com.allevel.sais.bpm.pojo.WfRExamineinst;
import com.allevel.sais.bpm.pojo.WfRTaskinst;
import com.allevel.sais.bpm.pojo.WfRTonen;
import com.allevel.sais.bpm.pojo.WfRVariableinst;
import com.allevel.sais.bpm.runtime.entity.inst.ProcInstEntity;
import com.allevel.sais.bpm.runtime.entity.inst.TaskInstEntity;
import com.allevel.sais.bpm.service.WfLExternporcService;
import com.allevel.sais.bpm.util.WFUtils;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

import unnamed.StringTable;

public class LinkNodeEntity extends AbstractNodeEntity {

	private String taskInstKey;// 选择的任务实例key
	private String procId = "";// 流程id
	private String extraValue;// 额外添加数据
	private String nodeId;// 转向的节点id
	private String examineUserId;// 被指派的人
	private String taskInstId = "";// 任务实例id
	private Map paramMap; // 参数集合
	private String examineType = "";// 用户还是部门
	private String taskDefineId;
	private WFUtils utils;
	private Map initParams;

	@Override
	public void execute() {
		passExamine();
	}

	@Override
	public boolean equals(Object obj) {
		return super.equals(obj);
	}

	@Override
	public void init(Map params) {
		// Every entry read here except the one guarded below is required, because calling toString
		// on a missing entry throws NullPointerException.
		procId = params.get(StringTable.get("")).toString();
		taskInstId = params.get(StringTable.get("")).toString();
		// examineType and examineUserId are reset to empty on every init, so passExamine always
		// looks up the approval with empty type and user values.
		examineType = "";
		// The token is kept in the superclass, and passExamine and startNodeInst both move it by
		// calling setNodeId.
		this.setCruTonen((WfRTonen) params.get(StringTable.get("")));
		nodeId = params.get(StringTable.get("")).toString();
		taskInstKey = params.get(StringTable.get("")).toString();
		taskDefineId = params.get(StringTable.get("")).toString();
		examineUserId = "";
		// The nested map is cast without a check: a non-Map value throws ClassCastException, and a
		// missing entry leaves paramMap null.
		paramMap = (Map) params.get(StringTable.get(""));
		Object obj = null;
		// This is the only optional entry; when it is absent, extraValue keeps the empty string
		// set by the constructor.
		if ((obj = params.get(StringTable.get(""))) != null) {
			extraValue = obj.toString();
		}
		initParams = params;
	}

	@Override
	public void addExtendedAttributes(WfDNodeAttribute extendedAttributes) {
		super.addExtendedAttributes(extendedAttributes);
	}

	@Override
	public String getNodeID() {

		return super.getNodeID();
	}

	@Override
	public String toString() {

		return super.toString();
	}

	@Override
	protected void finalize() throws java.lang.Throwable {
		super.finalize();
	}

	@Override
	public java.util.List getExtendedAttributes() {

		return super.getExtendedAttributes();
	}

	@Override
	public WfRTonen getCruTonen() {

		return super.getCruTonen();
	}

	@Override
	public void addTaskEntity(TaskDefineEntity define) {

		super.addTaskEntity(define);
	}

	/**
	 * Finds the approval instance for this process and task instance, loads its task, sets the
	 * task state and asks the DAO whether any other task of the instance is still live. The save
	 * call at the end runs in both branches, so the task and approval are always persisted. The
	 * token is saved with the new node id only when this was the last live task. A null approval
	 * from the lookup throws NullPointerException before anything is saved.
	 */
	private void passExamine() {
		WfRExamineinst examineinst = getProcInstEntity().getExamineinstByID(
				procId, taskInstId, "", examineType,
				examineUserId);
		// 查询任务实例
		WfRTaskinst task = getProcInstEntity().getProcInstService()
				.getTaskInstDAO().queryWfRTaskinstByID(
						examineinst.getTaskinstId());
		// 设置任务状态
		task.setState("");
		// 查询其他任务实例是否存在
		boolean existLiveTask = getProcInstEntity()
				.getProcInstService()
				.getTaskInstDAO().queryOtherRTaskinstLive(task);
		// 如果不存在设置转入其他节点的钥匙
		if (!existLiveTask) {
			// While another task is still live, the token keeps its current node and isPass is
			// left unchanged, so the process waits on this node.
			getCruTonen().setNodeId(nodeId);
			getProcInstEntity().getProcDefine().getNodeByNodeID(nodeId);
			System.out.println(StringTable.get(""));
			// isPass is set only in this branch; callers read it through getIsPass to learn that
			// the node was passed.
			this.setIsPass(true);
		}
		// 保存活动记录和任务记录
		getProcInstEntity().getProcInstService()
				.saveExamineProcInst(getProcInstEntity().getWfRProcinst(),
						getCruTonen(), examineinst, task, null);
	}

	@Override
	public WfDNode getWfDNode() {

		return super.getWfDNode();
	}

	/**
	 * 无需参数
	 */
	public LinkNodeEntity() {
		// These defaults cover a node that is used before init; init overwrites every field except
		// extraValue when its optional entry is absent.
		nodeId = "";
		taskInstKey = "";
		taskDefineId = "";
		utils = new WFUtils();
		paramMap = null;
		examineUserId = "";
		extraValue = "";
		initParams = null;
	}

	@Override
	public void startNodeInst() {
		// The token is moved before the tasks are built, so saveStartNextTaskInst stores it with
		// the target node id.
		this.getCruTonen().setNodeId(nodeId);
		AbstractNodeEntity entity = getProcInstEntity()
				.getProcDefine().getNodeByNodeID(nodeId);
		List tasks = this.getProcInstEntity().getTaskInstEntityByNode(entity,
				taskInstKey);
		// The code assumes the target node yields at least one task and that the first task has at
		// least one approval; an empty list throws IndexOutOfBoundsException before anything is
		// saved.
		TaskInstEntity newTask = (TaskInstEntity) tasks.get(0);
		WfRExamineinst examine = (WfRExamineinst) newTask.getExamineList().get(
				0);
		System.out.println(StringTable.get(""));
		getProcInstEntity().getProcInstService().saveStartNextTaskInst(tasks,
				getProcInstEntity().getWfRProcinst(), getCruTonen());

		// The external to-do service is fetched from the bean factory by name. The entry it
		// inserts after the loop carries the first approval's id, the joined variables, the
		// process instance id, the system id of the cached definition and this node's eProcName.
		WfLExternporcService externporcService = (WfLExternporcService) BeanFactory
				.getBean(StringTable.get(""));
		ProcInstEntity inst = getProcInstEntity();
		// 获得流程
		String defineKey = inst.getWfRProcinst().getProcEName()
				+ StringTable.get("")
				+ inst.getWfRProcinst().getProcVersion();
		// The cache key is the instance's English process name, a separator and its version, so
		// each version of a process has its own cached definition.
		ProcessDefineEntity procDefine = MemberCache.getInstance()
				.retrieveProcDefine(defineKey);

		List variableinsts = inst
				.getProcInstService()
				.getVariableinstDAO()
				.queryByProcInstIds(
						StringTable.get("") + inst.getWfRProcinst().getEntityId()
								+ StringTable.get(""));
		// Values are joined in query order with a separator between them. For example, values a, b
		// and c give a+sep+b+sep+c. A blank running result is replaced rather than extended, so
		// values "" and x give just x. With no variables, null is passed on.
		String variables = null;
		// 解析变量
		for (int i = 0; i < variableinsts.size(); i++) {
			if (StringUtils.isNotBlank(variables)) {
				variables = variables
						+ StringTable.get("")
						+ ((WfRVariableinst) variableinsts.get(i)).getVarValue();
			} else {
				variables = ((WfRVariableinst) variableinsts.get(i))
						.getVarValue();
			}
		}
		// 添加外部待办记录
		externporcService.insertWfLExternporc(examine.getEntityId(), variables,
				inst.getWfRProcinst().getEntityId(), procDefine
						.getWfDProcdefine().getSysId(), StringTable.get(""),
						getWfDNode().geteProcName());
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}

	@Override
	public boolean getIsPass() {
		return super.getIsPass();
	}

	@Override
	public ProcInstEntity getProcInstEntity() {
		return super.getProcInstEntity();
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	@Override
	public void setIsPass(boolean isPass) {
		super.setIsPass(isPass);
	}

	@Override
	public java.util.List getCurrentTasks() {
		return super.getCurrentTasks();
	}

	@Override
	public void setExtendedAttributes(
			java.util.List extendedAttributes) {
		super.setExtendedAttributes(extendedAttributes);
	}

	@Override
	public void setProcInstEntity(ProcInstEntity procInstEntity) {
		super.setProcInstEntity(procInstEntity);
	}

	@Override
	public String getNodeType() {
		return super.getNodeType();
	}

	@Override
	public void setCruTonen(WfRTonen cruTonen) {
		super.setCruTonen(cruTonen);
	}

	@Override
	public void setWfDNode(WfDNode node) {
		super.setWfDNode(node);
	}

}
