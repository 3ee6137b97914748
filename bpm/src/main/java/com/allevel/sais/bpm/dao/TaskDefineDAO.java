/*
 * Saves, updates and looks up task definitions, lists them by node and removes all task
 * definitions of a process definition, all through baseDao.
 */
package com.allevel.sais.bpm.dao;

import com.allevel.jcdp.cfg.BeanFactory;
import com.allevel.jcdp.dao.IBaseDao;
import com.allevel.jcdp.dao.IJdbcDao;
import com.allevel.sais.bpm.pojo.WfDTask;

import java.util.List;

public class TaskDefineDAO {
	
	private IBaseDao baseDao = BeanFactory.getBaseDao();
	private IJdbcDao jdbcDao = BeanFactory.getQueryJdbcDAO();
	/**
	 * 保存任务定义表对象
	 * @param wfDTask
	 */
	public void saveTaskDefine(WfDTask wfDTask){
		baseDao.save(wfDTask);
	}
	
	/**
	 * 更新任务定义对象
	 * @param wfDTask
	 * @throws Exception
	 */
	public void updateTaskDefine(WfDTask wfDTask)throws Exception{
		baseDao.update(wfDTask);
	}
	

	/**
	 * 根据ID获取任务定义实体
	 * @param entityId
	 * @return
	 * @throws Exception
	 */
	public WfDTask queryTaskDefineByID(String entityId)throws Exception{
		return (WfDTask)baseDao.get(WfDTask.class, entityId);
	}
	
	/**
	 * 根据节点ID查询任务定义列表
	 * @param entityId
	 * @return
	 */
	public List queryTaskListByNodeID(String entityId) {
		String[] args = { entityId };
		// The node id is bound, so every task definition of that node is returned.
		String sql = "from WfDTask WHERE nodeId =? ";
		List taskList = baseDao.queryByHql(sql, args);
		return taskList;
	}
	
	/**
	 * 根据流程定义ID删除WfDTask对象
	 * @param procId
	 */
	@SuppressWarnings("static-access")
	public void deleteTaskByProcId(String procId) {
		// batchDelete gets a condition on the entity property procId; the id is escaped because it
		// is spliced in as text.
		String sql ="procId ='"+escapeSql(procId)+"'";
		baseDao.batchDelete(WfDTask.class, sql);
	}

	/**
	 * 转义SQL字符串值中的单引号
	 * @param value
	 * @return
	 */
	private static String escapeSql(String value){
		// Doubles single quotes, e.g. a'b becomes a''b; null stays null.
		return value == null ? null : value.replace("'", "''");
	}
}
