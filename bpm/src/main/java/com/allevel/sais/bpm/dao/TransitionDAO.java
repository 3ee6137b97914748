/*
 * Stores and loads transition definitions (WfDTransition) for process definitions through the base
 * DAO. saveTransitionByList stamps each transition with the owning process's id and name before
 * saving it. queryTransitionByProcID reads them back by that id, and deleteTransitionByProcId
 * removes them all by the same id.
 */
package com.allevel.sais.bpm.dao;

import com.allevel.jcdp.cfg.BeanFactory;
import com.allevel.jcdp.dao.IBaseDao;
import com.allevel.jcdp.dao.IJdbcDao;
import com.allevel.sais.bpm.pojo.WfDProcdefine;
import com.allevel.sais.bpm.pojo.WfDTransition;

import java.util.List;

/**
 * 转移数据存取层
 * 
 * 
 */
public class TransitionDAO {
	private IBaseDao baseDao = BeanFactory.getBaseDao();
	@SuppressWarnings("unused")
	private IJdbcDao jdbcDao = BeanFactory.getQueryJdbcDAO();

	/**
	 * 保存转移
	 * 
	 * @param wfDTransition
	 *            转移
	 */
	public void saveTransition(WfDTransition wfDTransition) throws Exception {
		baseDao.save(wfDTransition);
	}

	/**
	 * 批量保存转移
	 * 
	 * @param transitions
	 *            转移集合
	 */
	@SuppressWarnings("unchecked")
	public void saveTransitionByList(List transitions, WfDProcdefine wfDProcdefine) {
		// A null list saves nothing. An element that is not a WfDTransition raises
		// ClassCastException after the earlier elements are already saved.
		if (transitions != null) {
			for (int i = 0; i < transitions.size(); i++) {
				WfDTransition wfDTransition = (WfDTransition) transitions.get(i);
				// Copying the process id onto each transition is what lets queryTransitionByProcID
				// and deleteTransitionByProcId find it later.
				wfDTransition.setProcId(wfDProcdefine.getEntityId());
				wfDTransition.setProcName(wfDProcdefine.getProcName());
				baseDao.save(wfDTransition);
			}
		}
	}

	/**
	 * 修改转移
	 * 
	 * @param wfDTransition
	 *            转移
	 */
	public void updateTransition(WfDTransition wfDTransition) throws Exception {
		baseDao.update(wfDTransition);
	}

	/**
	 * 根据id查询转移
	 * 
	 * @param entityId
	 *            转移Id
	 */
	public WfDTransition queryTransitionByID(String entityId) throws Exception {
		return (WfDTransition) baseDao.get(WfDTransition.class, entityId);
	}

	/**
	 * 根据流程id查询转移集合
	 * 
	 * @param procID
	 *            流程Id
	 * @return 返回转移集合
	 */
	@SuppressWarnings("unchecked")
	public List queryTransitionByProcID(String procID) {

		String[] args = { procID };
		String sql = "from WfDTransition WHERE procId =? ";
		List<WfDTransition> transitionList = baseDao.queryByHql(sql, args);
		return transitionList;

	}

	/**
	 * 批量删除转移集合
	 * 
	 * @param procId
	 *            流程Id
	 */
	public void deleteTransitionByProcId(String procId) {
		// Text condition with the id quoted, for example procId ='p1'.
		String hql = "procId =" + toHqlLiteral(procId);
		baseDao.batchDelete(WfDTransition.class, hql);
	}

	/**
	 * Quotes the value for a text condition: a'b becomes 'a''b', and null becomes 'null'.
	 */
	private static String toHqlLiteral(String value) {
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}
}
