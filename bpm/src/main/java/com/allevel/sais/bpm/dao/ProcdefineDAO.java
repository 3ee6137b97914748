/*
 * Reads and writes process definition entities through the base DAO. Versions are held as text but
 * cast to integer in queries, so they sort and compare numerically when finding the next or latest
 * version. The list query flattens entities into maps with empty strings in place of nulls.
 */
package com.allevel.sais.bpm.dao;

import com.allevel.jcdp.cfg.BeanFactory;
import com.allevel.jcdp.dao.IBaseDao;
import com.allevel.sais.bpm.pojo.WfDProcdefine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 流程定义数据存取
 */
public class ProcdefineDAO {

	private IBaseDao baseDao = BeanFactory.getBaseDao();

	/**
	 * 流程名称或英文名称是否已被使用
	 * @param procName
	 * @param procEName
	 * @return
	 */
	public boolean queryProcNameExist(String procName, String procEName) {
		String[] args = { procName, procEName };
		String hql = "from WfDProcdefine WHERE procName=? or procEName=?";
		// A match on either the name or the English name counts, so a clash on just one of them
		// returns true.
		return baseDao.queryByHql(hql, args).size() > 0;
	}

	/**
	 * 保存流程定义
	 * @param wfDProcdefine
	 */
	public void saveProcdefine(WfDProcdefine wfDProcdefine) {
		baseDao.save(wfDProcdefine);
	}

	/**
	 * 更新流程定义
	 * @param wfDProcdefine
	 */
	public void updateProcdefine(WfDProcdefine wfDProcdefine) {
		baseDao.update(wfDProcdefine);
	}

	/**
	 * 流程的下一个版本号：已保存的最高版本加一，尚无版本时为1
	 * @param procName
	 * @return
	 */
	public int queryVersionByName(String procName) {
		String[] args = { procName };
		// Casting makes version 10 rank above 9, where a text max would pick "9". For example,
		// versions 1, 2 and 10 give a next version of 11.
		String hql = "select max(cast(procVersion as integer)) from WfDProcdefine WHERE procName=?";
		Object max = baseDao.queryByHql(hql, args).get(0);
		// With no rows, max still returns a single null result, which becomes version 1.
		return max == null ? 1 : ((Number) max).intValue() + 1;
	}

	/**
	 * 按名称和版本号查询流程定义
	 * @param procName
	 * @param procVersion
	 * @return
	 */
	public WfDProcdefine queryProcByVersion(String procName, String procVersion) {
		String[] args = { procName, procVersion };
		List list = baseDao.queryByHql("from WfDProcdefine WHERE procName=? and procVersion=?", args);
		// When several rows match, the first row returned is used.
		return list.isEmpty() ? null : (WfDProcdefine) list.get(0);
	}

	/**
	 * 按名称查询流程定义的最新版本
	 * @param procName
	 * @return
	 */
	public WfDProcdefine queryProcdefineByName(String procName) {
		String[] args = { procName };
		// Sorting versions numerically in descending order puts the latest version first.
		String hql = "from WfDProcdefine WHERE procName=? order by cast(procVersion as integer) desc";
		List list = baseDao.queryByHql(hql, args);
		return list.isEmpty() ? null : (WfDProcdefine) list.get(0);
	}

	/**
	 * 根据ID获取流程定义
	 * @param entityId
	 * @return
	 */
	public WfDProcdefine queryProcdefineByID(String entityId) {
		return (WfDProcdefine) baseDao.get(WfDProcdefine.class, entityId);
	}

	/**
	 * 查询所有流程定义
	 * @return
	 */
	public List queryProcdefines() {
		return baseDao.queryByHql("from WfDProcdefine", new String[0]);
	}

	/**
	 * 删除流程定义
	 * @param wfDProcdefine
	 */
	public void deleteProcdefine(WfDProcdefine wfDProcdefine) {
		baseDao.delete(WfDProcdefine.class, wfDProcdefine.getEntityId());
	}

	/**
	 * 某类型（为空时为全部）的流程定义列表，按名称分组、按版本排序，每行为一个Map
	 * (entityId, procName, procEName, procVersion, createUserName, state)，空值为空字符串
	 * @param procType
	 * @return
	 */
	public List queryProcDefinesList(String procType) {
		// A blank procType means no WHERE clause and an empty argument array.
		boolean allTypes = StringUtils.isBlank(procType);
		String hql = "from WfDProcdefine" + (allTypes ? "" : " WHERE procType=?")
				+ " order by procName, cast(procVersion as integer)";
		List procList = baseDao.queryByHql(hql, allTypes ? new String[0] : new String[] { procType });
		List rows = new ArrayList();
		for (int i = 0; i < procList.size(); i++) {
			WfDProcdefine wfDProcdefine = (WfDProcdefine) procList.get(i);
			Map row = new HashMap();
			row.put("entityId", wfDProcdefine.getEntityId());
			// Null fields become empty strings. entityId is stored as it is.
			row.put("procName", StringUtils.defaultString(wfDProcdefine.getProcName()));
			row.put("procEName", StringUtils.defaultString(wfDProcdefine.getProcEName()));
			row.put("procVersion", StringUtils.defaultString(wfDProcdefine.getProcVersion()));
			row.put("createUserName", StringUtils.defaultString(wfDProcdefine.getCreateUserName()));
			row.put("state", StringUtils.defaultString(wfDProcdefine.getState()));
			rows.add(row);
		}
		return rows;
	}
}
