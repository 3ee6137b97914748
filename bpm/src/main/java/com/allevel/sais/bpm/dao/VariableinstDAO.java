/*
 * Persists process variable instances and finds or deletes them by process instance. Saving ties
 * each variable to the given process instance's definition id and to its own id. The lookup
 * accepts a comma-separated id list and binds each id as a parameter. Deletion builds a quoted
 * text condition.
 */
package com.allevel.sais.bpm.dao;

import com.allevel.jcdp.cfg.BeanFactory;
import com.allevel.jcdp.dao.IBaseDao;
import com.allevel.jcdp.dao.IJdbcDao;
import com.allevel.sais.bpm.pojo.WfRProcinst;
import com.allevel.sais.bpm.pojo.WfRVariableinst;

import java.util.List;

/**
 * 流程变量数据层存取
 * 
 */
public class VariableinstDAO {

	private IBaseDao baseDao = BeanFactory.getBaseDao();
	private IJdbcDao jdbcDao = BeanFactory.getQueryJdbcDAO();

	/**
	 * 保存流程变量实例
	 * 
	 * @param variables
	 *            流程变量实例集合
	 * @param wfRProcinst
	 *            流程变量实例所属流程实例
	 */
	@SuppressWarnings("unchecked")
	public void saveVariableinst(List variables, WfRProcinst wfRProcinst) {
		// A null list saves nothing. Each saved variable has its procId and procinstId overwritten
		// from wfRProcinst.
		if (variables != null) {
			for (int i = 0; i < variables.size(); i++) {
				WfRVariableinst wfRVariableinst = (WfRVariableinst) variables.get(i);
				wfRVariableinst.setProcId(wfRProcinst.getProcId());
				wfRVariableinst.setProcinstId(wfRProcinst.getEntityId());
				baseDao.save(wfRVariableinst);
			}
		}

	}

	/**
	 * 根据流程实例Ids查询变量实例
	 * 
	 * @param procInstIds
	 *            流程实例Ids
	 * 
	 * @return 返回变量实例集合
	 */
	@SuppressWarnings("unchecked")
	public List queryByProcInstIds(String procInstIds) {
		// The input "'a', 'b''c'" splits into two ids. Trimming, stripping the outer quotes and
		// undoing the doubled quote gives a and b'c, and the query ends in(?,?). An empty string
		// yields one empty id, and null yields the id "null".
		String[] ids = String.valueOf(procInstIds).split(",");
		String[] idValues = new String[ids.length];
		StringBuilder placeholders = new StringBuilder();
		for (int i = 0; i < ids.length; i++) {
			String id = ids[i].trim();
			// The length check stops a lone ' from being treated as a quoted id.
			if (id.length() >= 2 && id.startsWith("'") && id.endsWith("'")) {
				id = id.substring(1, id.length() - 1).replace("''", "'");
			}
			idValues[i] = id;
			if (i > 0) {
				placeholders.append(",");
			}
			placeholders.append("?");
		}
		String hql = "from WfRVariableinst where procinstId in(" + placeholders + ")";
		return baseDao.queryByHql(hql, idValues);
	}

	/**
	 * 批量删除流程变量实例
	 * 
	 * @param procinstId
	 *            流程变量实例所属流程实例的Id
	 */
	public void deleteVariableByProcInstId(String procinstId) {
		String hql = "procinstId =" + toHqlLiteral(procinstId);
		baseDao.batchDelete(WfRVariableinst.class, hql);
	}

	/**
	 * Quotes the value for the delete condition: a'b becomes 'a''b', and null becomes 'null'.
	 */
	private static String toHqlLiteral(String value) {
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}
}
