/*
 * Records and lists the users a process instance is copied to. The string form of saveProcinstCopy
 * turns a comma-separated user list into one saved copy row per entry, and
 * queryCopyProcInstsByUserId joins those rows back to their process instances.
 */
package com.allevel.sais.bpm.dao;

import com.allevel.jcdp.cfg.BeanFactory;
import com.allevel.jcdp.dao.IBaseDao;
import com.allevel.jcdp.dao.IJdbcDao;
import com.allevel.sais.bpm.pojo.WfRProcinst;
import com.allevel.sais.bpm.pojo.WfRProcinstCopy;
import com.allevel.sais.bpm.util.DateUtil;

import java.util.List;

public class ProcinstCopyDAO {

	private IBaseDao baseDao = BeanFactory.getBaseDao();
	private IJdbcDao jdbcDao = BeanFactory.getQueryJdbcDAO();

	/**
	 * 保存流程抄送表对象
	 * 
	 * @param wfRProcinstCopy
	 */
	public void saveProcinstCopy(WfRProcinstCopy wfRProcinstCopy) {
		baseDao.save(wfRProcinstCopy);
	}

	/**
	 * 更新流程抄送表对象
	 * 
	 * @param wfRProcinstCopy
	 */
	public void updateProcinstCopy(WfRProcinstCopy wfRProcinstCopy) {
		baseDao.update(wfRProcinstCopy);
	}

	/**
	 * 删除流程抄送表对象
	 * 
	 * @param wfRProcinstCopy
	 */
	public void deleteProcinstCopy(WfRProcinstCopy wfRProcinstCopy) {
		baseDao.delete(WfRProcinstCopy.class, wfRProcinstCopy.getEntityId());
	}

	/**
	 * 保存抄送人
	 * 
	 * @param ccUsers
	 *            以逗号分隔的抄送人字符串
	 * @param wfRProcinst
	 *            流程实例对象
	 */
	public void saveProcinstCopy(String ccUsers, WfRProcinst wfRProcinst) {
		DateUtil dateUtil = new DateUtil();
		// Null or empty input saves nothing; split drops trailing empty parts, so u1,u2, saves two
		// rows, while spaces are kept, so "u1, u2" stores " u2".
		if (ccUsers != null && !ccUsers.equals("")) {
			String usersArray[] = ccUsers.split(",");
			if (usersArray != null) {
				for (int i = 0; i < usersArray.length; i++) {
					WfRProcinstCopy wfRProcinstCopy = new WfRProcinstCopy();
					wfRProcinstCopy.setCcuser(usersArray[i]);
					// Every row gets the creator and entity id of the same instance, so the
					// instance must already have its id.
					wfRProcinstCopy.setCreateDate(dateUtil.getDate());
					wfRProcinstCopy.setCreator(wfRProcinst.getCreateUser());
					wfRProcinstCopy.setProcinstId(wfRProcinst.getEntityId());
					baseDao.save(wfRProcinstCopy);
				}
			}

		}
	}

	/**
	 * 根据人员Id获取抄送的流程实例
	 * 
	 * @param userId
	 * @return
	 */
	public List queryCopyProcInstsByUserId(String userId) {
		// One row per matching copy record, so a user copied twice onto an instance sees it twice.
		String sql = "select p.ENTITY_ID,p.PROC_NAME,p.PROC_E_NAME, p.PROC_VERSION,p.TASK_END_DATE,p.CREATE_DATE, p.CREATE_USER,p.STATE,p.CREATE_USER_NAME " + "  from wf_r_procinst_copy pc,wf_r_procinst p " + " where pc.PROCINST_ID=p.ENTITY_ID and CCUSER='" + escapeSql(userId) + "'";
		List list = jdbcDao.queryRecords(sql);
		return list;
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
