/*
 * Stores, changes and queries workflow process instances and the examine instances under them.
 * Whole-entity changes and parameterised HQL go through baseDao, display queries through jdbcDao,
 * and state-only updates are sent as raw SQL through radJdbcDao, each embedded value passed
 * through escapeSql. procInsDelete calls procInstHangUp first, so both leave pending examine rows
 * in the same suspended state pair.
 */
package com.allevel.sais.bpm.dao;

import com.allevel.jcdp.cfg.BeanFactory;
import com.allevel.jcdp.dao.IBaseDao;
import com.allevel.jcdp.dao.IJdbcDao;
import com.allevel.jcdp.dao.PageModel;
import com.allevel.jcdp.rad.dao.RADJdbcDao;
import com.allevel.sais.bpm.pojo.WfRProcinst;
import com.allevel.sais.bpm.pojo.WfRTonen;

import java.util.List;

public class ProcInstDAO {

	private IBaseDao baseDao = BeanFactory.getBaseDao();
	private IJdbcDao jdbcDao = BeanFactory.getQueryJdbcDAO();
	/**
	 * Looked up by bean name and cast, so a bean named radJdbcDao of another type makes
	 * construction fail with ClassCastException.
	 */
	private RADJdbcDao radJdbcDao = (RADJdbcDao) BeanFactory.getBean("radJdbcDao");

	/**
	 * 保存流程实例对象
	 * 
	 * @param wfRProcinst
	 * @param wfRTonen
	 */
	public void saveProcInst(WfRProcinst wfRProcinst, WfRTonen wfRTonen) {
		// The instance stores the root token's entity id, so the token must already carry its id
		// before this call.
		wfRProcinst.setRoottoken(wfRTonen.getEntityId());
		baseDao.save(wfRProcinst);
	}

	/**
	 * 更新流程实例对象
	 * 
	 * @param wfRProcinst
	 */
	public void updateProcInst(WfRProcinst wfRProcinst) {
		baseDao.update(wfRProcinst);
	}

	/**
	 * 更新流程实例状态
	 * 
	 * @param wfRProcinst
	 */
	public void updateFlashProcInst(WfRProcinst wfRProcinst) {
		// Writes only the state column of the row with this entity id, leaving other stored fields
		// untouched, unlike updateProcInst.
		String sql = "update wf_r_procinst set state='" + escapeSql(wfRProcinst.getState()) + "' where entity_id='"
				+ escapeSql(wfRProcinst.getEntityId()) + "'";
		radJdbcDao.executeUpdate(sql);
	}

	/**
	 * 删除流程实例对象
	 * 
	 * @param wfRProcinst
	 */
	public void deleteProcInst(WfRProcinst wfRProcinst) {
		baseDao.delete(WfRProcinst.class, wfRProcinst.getEntityId());
	}

	/**
	 * 根据ID获取流程实例实体
	 * 
	 * @param entityId
	 * @return
	 */
	public WfRProcinst queryProcInstByID(String entityId) {
		return (WfRProcinst) baseDao.get(WfRProcinst.class, entityId);
	}

	/**
	 * 根据用户查询流程实例列表
	 * 
	 * @param userId
	 * @return
	 */
	public List queryProcInstsByUserId(String userId, String procType) {
		String[] args = { userId };
		String sql = "from WfRProcinst WHERE createUser=? ";
		List procInstList = (List) baseDao.queryByHql(sql, args);
		return procInstList;
	}

	/**
	 * 根据流程定义ID查询流程实例实体列表
	 * 
	 * @param procId
	 * @return
	 */
	public List queryProcInstsByProcId(String procId, String state) {
		// Both values are bound, so only instances of this definition in exactly this state come
		// back.
		String[] args = { procId, state };
		String sql = "from WfRProcinst WHERE procId=? and state=?";
		List procInstList = (List) baseDao.queryByHql(sql, args);
		return procInstList;
	}

	/**
	 * 根据流程实例获取审核信息列表
	 * 
	 * @param procInstId
	 *            流程实例ID
	 * @return
	 */
	public List queryProcInstExamineInfo(String procInstId) {
		PageModel model = new PageModel();
		// Only examine rows with a matching node are joined, ordered by examine start date so the
		// list reads in time order.
		String sql = "select  node.ENTITY_ID as NODEID,node.NODE_NAME as NODENAME,inst.EXAMINE_START_DATE as STARTDATE,inst.EXAMINE_END_DATE as ENDDATE,inst.EXAMINE_INFO as EXAMINEINFO,inst.EXAMINE_USER_NAME as USERNAME ,inst.STATE from WF_R_EXAMINEINST inst,WF_D_NODE node  where inst.NODE_ID=node.ENTITY_ID AND inst.PROCINST_ID='" + escapeSql(procInstId) + "' order by inst.EXAMINE_START_DATE";
		List examineList = jdbcDao.queryRecordsBySQL(sql, model).getData();
		return examineList;
	}

	/**
	 * 按状态统计流程实例数量
	 * 
	 * @param procId
	 *            流程定义ID
	 * 
	 * @return
	 */
	public List queryInstStateByProcId(String procId) {
		// Yields one row per STATE value with its count in sums, e.g. three instances in two
		// states give two rows.
		String sql = "select STATE,COUNT(*)as sums from wf_r_procinst WHERE PROC_ID='" + escapeSql(procId) + "'"
				+ "  group by STATE";
		List procInstList = jdbcDao.queryRecords(sql);
		return procInstList;
	}

	/**
	 * 挂起流程实例下待审核的审核实例
	 * 
	 * @param procInstId
	 */
	public void procInstHangUp(String procInstId) {
		// Moves only rows in state 1 with ispass 0 to state 6 with ispass 7; procInsRecovery
		// reverses exactly this pair, so the two calls undo each other.
		String sql = "update  wf_r_examineinst set state='6',ispass='7'  where procinst_id='" + escapeSql(procInstId) + "' and state='"
				+ "1" + "' and ispass='0'";
		radJdbcDao.executeUpdate(sql);
	}

	/**
	 * 恢复流程实例下已挂起的审核实例
	 * 
	 * @param procInstId
	 */
	public void procInsRecovery(String procInstId) {
		String sql = "update  wf_r_examineinst set state='1',ispass='0' where procinst_id='" + escapeSql(procInstId) + "' and state='"
				+ "6" + "' and ispass='7'";
		radJdbcDao.executeUpdate(sql);
	}

	/**
	 * 挂起审核实例并将流程实例标记为删除状态
	 * 
	 * @param procInstId
	 */
	public void procInsDelete(String procInstId) {
		// Examine rows are suspended before the instance itself is set to state 7.
		procInstHangUp(procInstId);
		String sql = "update wf_r_procinst set state='7' where entity_id='" + escapeSql(procInstId) + "'";
		radJdbcDao.executeUpdate(sql);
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
