/*
 * Stores and reads examine instance entities through the base DAO, and runs SQL that returns plain
 * rows through the JDBC DAO.
 */
package com.allevel.sais.bpm.dao;

import com.allevel.jcdp.cfg.BeanFactory;
import com.allevel.jcdp.dao.IBaseDao;
import com.allevel.jcdp.dao.IJdbcDao;
import com.allevel.sais.bpm.pojo.WfRExamineinst;

import java.util.List;

/**
 * 审批实例数据存取
 */
public class ExamineinstDAO {

	private IBaseDao baseDao = BeanFactory.getBaseDao();
	private IJdbcDao jdbcDao = BeanFactory.getQueryJdbcDAO();

	/**
	 * 保存审批实例
	 * @param wfRExamineinst
	 */
	public void saveExamineinst(WfRExamineinst wfRExamineinst) {
		baseDao.save(wfRExamineinst);
	}

	/**
	 * 更新审批实例
	 * @param wfRExamineinst
	 */
	public void updateExamineinst(WfRExamineinst wfRExamineinst) {
		baseDao.update(wfRExamineinst);
	}

	/**
	 * 根据ID获取审批实例
	 * @param entityId
	 * @return
	 */
	public WfRExamineinst queryExamineinstByID(String entityId) {
		return (WfRExamineinst) baseDao.get(WfRExamineinst.class, entityId);
	}

	/**
	 * 执行调用方按配置拼好的审批人查询
	 * @param sql
	 * @return 行集合
	 */
	public List queryExamineInstListByUser(String sql) {
		// The SQL is run exactly as the caller built it, and no parameters are bound.
		return jdbcDao.queryRecords(sql);
	}

	/**
	 * 已过审批截至日期仍待审批的审批实例，及其流程英文名称、版本、节点、流程实例和任务实例
	 * @return 行集合
	 */
	public List queryExaminesExpiryDate() {
		// Only pending rows (state '1') that have an expiry are selected. The expiry is compared
		// as text against the current time formatted as 'yyyy-mm-dd hh24:mi:ss'. Fixed-width text
		// that starts with the year sorts in time order, so the text comparison works only if
		// EXPIRY_DATE is stored in that same format.
		String sql = "select p.PROC_E_NAME, p.PROC_VERSION, e.NODE_ID, e.PROCINST_ID, e.TASKINST_ID"
				+ " from WF_R_EXAMINEINST e, WF_R_PROCINST p where e.PROCINST_ID=p.ENTITY_ID and e.STATE='1'"
				+ " and e.EXPIRY_DATE is not null and e.EXPIRY_DATE < to_char(sysdate,'yyyy-mm-dd hh24:mi:ss')";
		return jdbcDao.queryRecords(sql);
	}
}
