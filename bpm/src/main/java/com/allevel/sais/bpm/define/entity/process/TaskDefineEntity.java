/*
 * Holds one task definition with its approvers and turns them into approval instance records for a
 * process instance. addExamineUser collects approvers, and getWfRExamineinst expands each one
 * through buildExamineinstList and appends the results to examineinstList. setWfDTask and
 * setProcInstEntity must be called first, because each record reads the task's node id and the
 * process definition and instance ids. A user-type approver yields one record. A role-type
 * approver is resolved by a configured SQL query and yields one record for each row returned.
 */
package com.allevel.sais.bpm.define.entity.process;

import com.allevel.jcdp.cfg.ConfigFactory;
import com.allevel.jcdp.cfg.ConfigHandler;
import com.allevel.jcdp.cfg.ICfgNode;
import com.allevel.sais.bpm.pojo.WfDExamineuser;
import com.allevel.sais.bpm.pojo.WfDTask;
import com.allevel.sais.bpm.pojo.WfRExamineinst;
import com.allevel.sais.bpm.runtime.entity.inst.ProcInstEntity;
import com.allevel.sais.bpm.service.TaskInstService;
import com.allevel.sais.bpm.util.WFUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

import unnamed.StringTable;

public class TaskDefineEntity {
	private WfDTask wfDTask;
	private ProcInstEntity procInstEntity;
	/**
	 * Accumulates across calls; nothing in this class clears it after construction.
	 */
	private List examineinstList;// 审批实例集合
	private TaskInstService taskService;// 任务实例service
	/**
	 * setExamineUsers replaces this list reference instead of adding to it.
	 */
	private List examineUsers = new ArrayList();// 与该任务节点相关的审批人
	private WFUtils utils = new WFUtils();

	/**
	 * @return the examineinstList
	 */
	public List getExamineinstList() {
		return examineinstList;
	}

	/**
	 * @param examineinstList
	 *            the examineinstList to set
	 */
	public void setExamineinstList(List examineinstList) {
		this.examineinstList = examineinstList;
	}

	public void setTaskService(TaskInstService taskService) {
		this.taskService = taskService;
	}

	/**
	 * @param procInstEntity
	 *            the procInstEntity to set
	 */
	public void setProcInstEntity(ProcInstEntity procInstEntity) {
		this.procInstEntity = procInstEntity;
	}

	/**
	 * @param wfDTask
	 *            the wfDTask to set
	 */
	public void setWfDTask(WfDTask wfDTask) {
		this.wfDTask = wfDTask;
	}

	public TaskDefineEntity() {
		examineinstList = new ArrayList();
	}

	/**
	 * 为单个审批人生成一个审批实例（按用户或按角色）
	 */
	private WfRExamineinst createExamineinst(WfDExamineuser examineUser) {
		// Fills the same common fields as buildExamineinstList and then sets either the user
		// fields or the role fields, depending on whether the approver type equals the empty
		// string.
		WfRExamineinst examineinst = new WfRExamineinst();
		examineinst.setEntityId("");
		examineinst.setExamineEndDate("");
		examineinst.setExamineInfo("");
		examineinst.setExamineStartDate(utils.isNotNullString(utils
				.getNowDate()));
		examineinst.setIspass("");
		examineinst.setNodeId(utils.isNotNullString(wfDTask.getNodeId()));
		examineinst.setProcId(utils.isNotNullString(getProcInstEntity()
				.getProcDefine().getWfDProcdefine().getEntityId()));
		examineinst.setProcinstId(utils.isNotNullString(getProcInstEntity()
				.getWfRProcinst().getEntityId()));
		examineinst.setProcType(utils.isNotNullString(getProcInstEntity()
				.getProcDefine().getWfDProcdefine().getProcType()));
		examineinst.setReason("");
		examineinst.setState("");
		examineinst.setSuperExamineinst("");
		if (examineUser.getExamineType().equals("")) {
			examineinst.setExamineUserId(examineUser.getExamineUserId());
			examineinst.setExamineUserName(examineUser.getExamineUserName());
		} else {
			examineinst.setExamineRoleId(examineUser.getExamineRoleId());
			examineinst.setExamineRoleName(examineUser.getExamineRoleName());
		}
		return examineinst;
	}

	/**
	 * 查询审批人，生成审批实例
	 */
	private List buildExamineinstList(WfDExamineuser examineUser) {
		WfRExamineinst examineinst = null;
		List examineUserInfos = new ArrayList();
		// An approver whose type equals the empty string gets exactly one record carrying its own
		// user id and name, with no query.
		if (examineUser.getExamineType().equals("")) {
			examineinst = new WfRExamineinst();
			examineinst.setEntityId("");
			examineinst.setExamineEndDate("");
			examineinst.setExamineInfo("");
			examineinst.setExamineStartDate(utils.isNotNullString(utils
					.getNowDate()));
			examineinst.setIspass("");
			examineinst.setNodeId(utils.isNotNullString(wfDTask.getNodeId()));
			examineinst.setProcId(utils.isNotNullString(getProcInstEntity()
					.getProcDefine().getWfDProcdefine().getEntityId()));
			examineinst.setProcinstId(utils.isNotNullString(getProcInstEntity()
					.getWfRProcinst().getEntityId()));
			examineinst.setProcType(utils.isNotNullString(getProcInstEntity()
					.getProcDefine().getWfDProcdefine().getProcType()));
			examineinst.setReason("");
			examineinst.setState("");
			examineinst.setSuperExamineinst("");
			examineinst.setExamineUserId(examineUser.getExamineUserId());
			examineinst.setExamineUserName(examineUser.getExamineUserName());
			examineUserInfos.add(examineinst);
		} else {
			// Configuration supplies the base SQL, the names of the result columns that hold the
			// role name and the role value, and a list of parameter nodes.
			ConfigHandler handler = ConfigFactory.getCfgHandler();
			String sql = handler
					.getSingleNodeValue(StringTable.get(""));
			String name = handler.getSingleNodeValue(StringTable.get(""));
			String value = handler.getSingleNodeValue(StringTable.get(""));
			List configs = handler
					.selectNodes(StringTable.get(""));
			String params = "";
			// Each parameter node contributes a clause built as prefix + node value + middle +
			// parameter value + suffix. A parameter name of "" takes the approver's role id and
			// "Org" takes the process instance's org id; any other name adds nothing.
			for (int i = 0; i < configs.size(); i++) {
				String paramName = ((ICfgNode) configs.get(i))
						.getSingleNodeValue(StringTable.get(""));
				String paramValue = null;
				if ("".equals(paramName)) {
					paramValue = examineUser.getExamineRoleId();
					params += StringTable.get("")
							+ ((ICfgNode) configs.get(i))
									.getSingleNodeValue(StringTable.get(""))
							+ StringTable.get("") + paramValue
							+ StringTable.get("");
				} else if ("Org".equals(paramName)) {
					paramValue = procInstEntity.getWfRProcinst().getOrgId();
					params += StringTable.get("")
							+ ((ICfgNode) configs.get(i))
									.getSingleNodeValue(StringTable.get(""))
							+ StringTable.get("") + paramValue
							+ StringTable.get("");
				}
			}
			// The joined clauses are appended only when at least one was built; otherwise the base
			// SQL runs unchanged.
			if (StringUtils.isNotBlank(params)) {
				sql = sql + StringTable.get("") + params;
			}
			// Each row comes back as a Map, and every row becomes one approval record. A query
			// that returns three rows gives three records, and an empty result gives none.
			List userList = procInstEntity.getProcInstService().getExamineinstDAO()
					.queryExamineInstListByUser(sql);
			for (int i = 0; i < userList.size(); i++) {
				examineinst = new WfRExamineinst();
				examineinst.setEntityId("");
				examineinst.setExamineEndDate("");
				examineinst.setExamineInfo("");
				examineinst.setExamineStartDate(utils.isNotNullString(utils
						.getNowDate()));
				examineinst.setIspass("");
				examineinst.setNodeId(utils.isNotNullString(wfDTask.getNodeId()));
				examineinst.setProcId(utils.isNotNullString(getProcInstEntity()
						.getProcDefine().getWfDProcdefine().getEntityId()));
				examineinst.setProcinstId(utils.isNotNullString(getProcInstEntity()
						.getWfRProcinst().getEntityId()));
				examineinst.setProcType(utils.isNotNullString(getProcInstEntity()
						.getProcDefine().getWfDProcdefine().getProcType()));
				examineinst.setReason("");
				examineinst.setState("");
				examineinst.setSuperExamineinst("");
				// The role id and role name are read from the configured value and name columns;
				// if a column is missing, toString throws NullPointerException.
				examineinst.setExamineRoleId(((Map) userList.get(i)).get(value)
						.toString());
				examineinst.setExamineRoleName(((Map) userList.get(i)).get(name)
						.toString());
				examineUserInfos.add(examineinst);
			}
		}
		return examineUserInfos;
	}

	/*
	 * 为所有审批人生成审批实例并加入审批实例集合
	 */
	public List getWfRExamineinst() {
		// Each call appends a fresh set of records for every approver. Calling it twice, or adding
		// the same approver twice, leaves duplicate records in examineinstList.
		for (int i = 0; i < examineUsers.size(); i++) {
			WfDExamineuser examineuser = (WfDExamineuser) examineUsers.get(i);
			examineinstList.addAll(buildExamineinstList(examineuser));
		}
		return examineinstList;
	}

	/**
	 * @return the taskService
	 */
	public TaskInstService getTaskService() {
		return taskService;
	}

	public void addExamineUser(WfDExamineuser examineUser) {
		examineUsers.add(examineUser);
	}

	/**
	 * @return the procInstEntity
	 */
	public ProcInstEntity getProcInstEntity() {
		return procInstEntity;
	}

	/**
	 * @return the wfDTask
	 */
	public WfDTask getWfDTask() {
		return wfDTask;
	}

	/**
	 * @return the examineUsers
	 */
	public List getExamineUsers() {
		return examineUsers;
	}

	/**
	 * @param examineUsers
	 *            the examineUsers to set
	 */
	public void setExamineUsers(List examineUsers) {
		this.examineUsers = examineUsers;
	}

}
