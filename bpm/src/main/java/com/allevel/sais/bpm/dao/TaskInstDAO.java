/*
 * Persists task instances and answers whether tasks at a node are still live, treating state 1 as
 * live throughout. Entity writes and HQL go through baseDao, with raw SQL on jdbcDao for the row
 * lists keyed by process instance and parent task. queryOtherRTaskinstLive combines the node
 * definition, the other live task instances and the node's task definitions to decide whether
 * other tasks still hold the node open, so a node row must exist for the task's node id.
 */
package com.allevel.sais.bpm.dao;

import com.allevel.jcdp.cfg.BeanFactory;
import com.allevel.jcdp.dao.IBaseDao;
import com.allevel.jcdp.dao.IJdbcDao;
import com.allevel.sais.bpm.pojo.WfDNode;
import com.allevel.sais.bpm.pojo.WfRTaskinst;
import com.allevel.sais.bpm.pojo.WfRTonen;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class TaskInstDAO {

	private IBaseDao baseDao = BeanFactory.getBaseDao();
	private IJdbcDao jdbcDao = BeanFactory.getQueryJdbcDAO();

	/**
	 * 保存任务实例对象
	 * 
	 * @param wfRTaskinst
	 */
	public void saveTaskInst(WfRTaskinst wfRTaskinst) {
		baseDao.save(wfRTaskinst);
	}

	/**
	 * 更新任务实例对象
	 * 
	 * @param wfRTaskinst
	 */
	public void updateTaskInst(WfRTaskinst wfRTaskinst) {
		baseDao.update(wfRTaskinst);
	}

	/**
	 * 删除任务实例对象
	 * 
	 * @param procinstId
	 */
	public void deleteTaskInstByProcInstId(String procinstId) {
		// The condition is written against the entity property procinstId, not the column name.
		String sql = "procinstId ='" + escapeSql(procinstId) + "'";
		baseDao.batchDelete(WfRTaskinst.class, sql);
	}

	/**
	 * 将流程实例下的任务实例状态批量更新为4
	 * 
	 * @param procinstId
	 */
	public void updateBatchTaskInstById(String procinstId) {
		String condition = "procinstId ='" + escapeSql(procinstId) + "'";
		// Every task instance of the process instance, whatever its current state, is set to state
		// 4.
		String setClause = "state ='4'";
		baseDao.batchUpdate(WfRTaskinst.class, setClause, condition);
	}

	/**
	 * 根据ID获取任务实例实体
	 * 
	 * @param entityId
	 * @return
	 */
	public WfRTaskinst queryWfRTaskinstByID(String entityId) {
		return (WfRTaskinst) baseDao.get(WfRTaskinst.class, entityId);
	}

	/**
	 * 是否存在不等于自己的其它任务存活
	 * 
	 * @param currentTaskInst
	 * @return
	 */
	public boolean queryOtherRTaskinstLive(WfRTaskinst currentTaskInst) {
		String entityId = currentTaskInst.getEntityId();
		String nodeId = currentTaskInst.getNodeId();
		WfDNode wfDNode = (WfDNode) baseDao.get(WfDNode.class, nodeId);
		String procInstID = currentTaskInst.getProcinstId();
		boolean isLive = false;
		// A blank or "0" passType falls to the last branch, which waits for every other live task;
		// passValue is read with Double.parseDouble, so a non-numeric value throws
		// NumberFormatException.
		if (StringUtils.isNotBlank(wfDNode.getPassType()) && !wfDNode.getPassType().equals("0")) {
			if (wfDNode.getPassType().equals("1")) {// 百分比控制
				String[] args = { entityId, nodeId, procInstID };
				String sql = "from WfRTaskinst WHERE entityId!=? and nodeId=? and procinstId=? and state=1";
				List taskinstList = baseDao.queryByHql(sql, args);
				args = new String[] { nodeId };
				sql = "from WfDTask WHERE nodeId=?";
				List wfDTaskList = baseDao.queryByHql(sql, args);
				// With no other live task the result stays false whatever the threshold.
				if (taskinstList.size() > 0) {
					int p = wfDTaskList.size() - taskinstList.size();
					// Percentage of defined tasks no longer live: 5 defined and 2 other live give
					// p=3 and per=60, so a passValue of 80 keeps the node live.
					double per = p * 1.0 / wfDTaskList.size() * 100;
					if (per < Double.parseDouble(wfDNode.getPassValue())) {
						isLive = true;
					}
				}
			} else if (wfDNode.getPassType().equals("2")) {// 设置人数控制
				String[] args = { entityId, nodeId, procInstID };
				String sql = "from WfRTaskinst WHERE entityId!=? and nodeId=? and procinstId=? and state=1";
				List taskinstList = baseDao.queryByHql(sql, args);
				args = new String[] { nodeId };
				sql = "from WfDTask WHERE nodeId=?";
				List wfDTaskList = baseDao.queryByHql(sql, args);
				if (taskinstList.size() > 0) {
					int p = wfDTaskList.size() - taskinstList.size();
					// Here the count itself is compared: 5 defined and 2 other live give p=3, so a
					// passValue of 4 keeps it live and 3 does not.
					if (p < Double.parseDouble(wfDNode.getPassValue())) {
						isLive = true;
					}
				}
			}
		} else {// 全部审核完成才能结束
			String args[] = { entityId, nodeId, procInstID };
			String sql = "from WfRTaskinst WHERE entityId!=? and nodeId=? and procinstId=? and state=1";
			System.out.println("同级是否全部完成sql：" + sql);
			List taskinstList = baseDao.queryByHql(sql, args);
			if (taskinstList.size() > 0) {
				isLive = true;
			}
		}
		return isLive;
	}

	/**
	 * 节点下是否存在存活的任务
	 * 
	 * @param nodeId
	 * @param procInstID
	 * @return
	 */
	public boolean queryRTaskinstLive(String nodeId, String procInstID) {
		boolean isLive = false;
		String args[] = { nodeId, procInstID };
		// Unlike queryOtherRTaskinstLive, the calling task is not excluded, so its own live row
		// makes this true.
		String sql = "from WfRTaskinst WHERE nodeId=? and procinstId=? and state=1";
		System.out.println("同级是否全部完成sql：" + sql);
		List taskinstList = baseDao.queryByHql(sql, args);
		if (taskinstList.size() > 0) {
			isLive = true;
		}
		return isLive;
	}

	/**
	 * 获取流程实例下存活的任务实例列表
	 * 
	 * @param procInstID
	 * @return
	 */
	public List queryProcInstTaskInstList(String procInstID) {
		String sql = "from WfRTaskinst WHERE procinstId=? and state=1";
		String args[] = new String[] { procInstID };
		List taskInstList = baseDao.queryByHql(sql, args);
		return taskInstList;
	}

	/**
	 * 获取节点下状态为1或2的任务实例及其审核实例
	 * 
	 * @param procinstId
	 * @param nodeId
	 * @return
	 */
	public List queryTaskExamineInstList(String procinstId, String nodeId) {
		// Each result pairs a task instance in state 1 or 2 with the examine instance whose
		// taskinstId matches it; a task with no examine row is left out.
		String sql = "from WfRTaskinst t1,WfRExamineinst e1 WHERE t1.procinstId=? and t1.nodeId=? and t1.state IN (2,1 ) and t1.entityId=e1.taskinstId";
		String args[] = new String[] { procinstId, nodeId };
		List taskInstList = baseDao.queryByHql(sql, args);
		return taskInstList;
	}

	/**
	 * 获取节点下状态为6的任务实例及其审核实例
	 * 
	 * @param procinstId
	 * @param nodeId
	 * @return
	 */
	public List queryUpTaskExamineInstList(String procinstId, String nodeId) {
		String sql = "from WfRTaskinst t1,WfRExamineinst e1 WHERE t1.procinstId=? and t1.nodeId=? and t1.state IN (6 ) and t1.entityId=e1.taskinstId";
		String args[] = new String[] { procinstId, nodeId };
		List taskInstList = baseDao.queryByHql(sql, args);
		return taskInstList;
	}

	/**
	 * 获取任务节点是否完成
	 * 
	 * @param procinstId
	 * @param nodeId
	 * @return 存在非存活状态的任务时为"true"
	 */
	public String queryNodeIsComplete(String procinstId, String nodeId) {
		String isComplete = "false";
		// Returns a string rather than a boolean; one task not in state 1 is enough for "true",
		// even if others at the node are still live.
		String sql = "from WfRTaskinst t1 WHERE t1.procinstId=? and t1.nodeId=? and t1.state !=1";
		String args[] = new String[] { procinstId, nodeId };
		List list = baseDao.queryByHql(sql, args);
		if (list.size() > 0) {
			isComplete = "true";
		}
		return isComplete;
	}

	/**
	 * 获取节点所有的任务
	 * 
	 * @param procinstId
	 * @param nodeId
	 * @return
	 */
	public List queryTaskInstsByNode(String procinstId, String nodeId) {
		String sql = "from WfRTaskinst t1 WHERE t1.procinstId=? and t1.nodeId=?";
		String args[] = new String[] { procinstId, nodeId };
		return baseDao.queryByHql(sql, args);
	}

	/**
	 * 获取流程实例下所有的任务实例
	 * 
	 * @param procInstId
	 * @return
	 */
	public List queryTaskInst(String procInstId) {
		String taskSql = "select ENTITY_ID,TASK_END_DATE,TOKEN,NODE_ID from wf_r_taskinst where PROCINST_ID='" + escapeSql(procInstId) + "'";
		List list = jdbcDao.queryRecords(taskSql);
		// Callers get an empty list instead of null.
		if (list == null) {
			list = new ArrayList();
		}
		return list;
	}

	/**
	 * 根据上级任务ID获取流程实例下的任务实例，多个上级任务ID以逗号分隔
	 * 
	 * @param procInstId
	 * @param ptaskId
	 * @return
	 */
	public List queryProcTaskInstByPTask(String procInstId, String ptaskId) {
		// A null parent id becomes empty so the split below works and the query compares against
		// an empty literal.
		if (ptaskId == null) {
			ptaskId = "";
		}
		String taskSql = "select ENTITY_ID,TASK_END_DATE,TOKEN,NODE_ID from wf_r_taskinst where PROCINST_ID='" + escapeSql(procInstId) + "' and P_TASK_ID='" + escapeSql(ptaskId) + "'";
		String ptasks[] = ptaskId.split(",");
		// Several ids replace the equality test with an IN list: t1,t2 gives 't1','t2', the
		// substring dropping the trailing comma; a single id keeps the first query.
		if (ptasks.length > 1) {
			String quotedIds = "";
			for (int i = 0; i < ptasks.length; i++) {
				quotedIds += "'" + escapeSql(ptasks[i]) + "',";
			}
			quotedIds = quotedIds.substring(0, quotedIds.length() - 1);
			taskSql = "select ENTITY_ID,TASK_END_DATE,TOKEN,NODE_ID from wf_r_taskinst where PROCINST_ID='" + escapeSql(procInstId) + "' and P_TASK_ID in (" + quotedIds + ")";
		}
		System.out.println("===============================================sql:" + taskSql);
		List taskInstList = jdbcDao.queryRecords(taskSql);
		return taskInstList;
	}

	/**
	 * 获取令牌对应的任务实例
	 * 
	 * @param subToken
	 * @return
	 */
	public List queryTaskInstByToken(WfRTonen subToken) {
		String sql = "from WfRTaskinst t1 WHERE t1.procinstId=? and t1.token=?";
		// The token's own entity id is matched against the task's token field, within the token's
		// process instance.
		String args[] = new String[] { subToken.getProcinstId(), subToken.getEntityId() };
		return baseDao.queryByHql(sql, args);
	}

	/**
	 * 转义SQL字符串值中的单引号
	 * 
	 * @param value
	 * @return
	 */
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

}
