/*
 * Reads and writes workflow node definitions and answers yes/no questions about nodes in a process
 * instance. Entity work and parameterised HQL lists go through baseDao. The boolean checks build
 * plain SQL for jdbcDao, pass every embedded value through escapeSql, and return true when the
 * query yields at least one row.
 */
package com.allevel.sais.bpm.dao;

import com.allevel.jcdp.cfg.BeanFactory;
import com.allevel.jcdp.dao.IBaseDao;
import com.allevel.jcdp.dao.IJdbcDao;
import com.allevel.sais.bpm.pojo.WfDNode;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class NodeDAO {
	
	/**
	 * Both DAOs are taken from BeanFactory when the object is built, so BeanFactory must be ready
	 * before a NodeDAO is created.
	 */
	private IBaseDao baseDao = BeanFactory.getBaseDao();
	private IJdbcDao jdbcDao = BeanFactory.getQueryJdbcDAO();
	
	/**
	 * 保存节点
	 * @param wfDNode 节点对象
	 */
	public void saveNode(WfDNode wfDNode){
		baseDao.save(wfDNode);
	}
	/**
	 * 更新节点
	 * @param wfDNode
	 * @throws Exception
	 */
	public void updateNode(WfDNode wfDNode)throws Exception{
		baseDao.update(wfDNode);
	}
	
	/**
	 * 删除节点
	 * @param wfDNode
	 * @throws Exception
	 */
	public void deleteNode(WfDNode wfDNode)throws Exception{
		// Only the entity id is read, so a node object holding just its id is enough to delete the
		// row.
		baseDao.delete(WfDNode.class, wfDNode.getEntityId());
	}
	
	/**
	 * 根据ID查询节点定义实体
	 * @param entityId
	 * @return
	 * @throws Exception
	 */
	public WfDNode queryNodeByID(String entityId)throws Exception{
		return (WfDNode)baseDao.get(WfDNode.class, entityId);
	}
	
	/**
	 * 根据流程定义ID查询节点列表
	 * @param procID
	 * @return
	 */
	public List queryNodeByProcID(String procID) {
		String[] args = { procID };
		// The process id is bound to the placeholder, so it needs no escaping, unlike the
		// concatenated SQL further down.
		String sql = "from WfDNode WHERE procId =? ";
		List nodeList = baseDao.queryByHql(sql, args);
		return nodeList;
	}
	
	/**
	 * 根据流程定义ID查询人员节点列表
	 * @param procID
	 * @return
	 */
	public List queryPeopleNodesByProcID(String procID) {
		String[] args = { procID };
		String sql = "from WfDNode WHERE procId =? and nodeType='PEOPLES_NODE'";
		List nodeList = baseDao.queryByHql(sql, args);
		return nodeList;
	}
	
	/**
	 * 根据流程定义ID删除节点定义
	 * @param procId
	 */
	@SuppressWarnings("static-access")
	public void deleteNodeByProcId(String procId) {
		// batchDelete takes a condition written against the entity property procId; the id is
		// quoted and escaped because it is spliced in as text.
		String sql ="procId ='"+escapeSql(procId)+"'";
		baseDao.batchDelete(WfDNode.class, sql);
	}
	
	/**
	 * 判断该节点的是否已经审核通过
	 * @param viewId
	 * @param procinstId
	 * @return
	 */
	public boolean isPass(String viewId,String procinstId){
		// A row counts only when examine_end_date is set, so an examination still open for this
		// view id leaves the result false.
		String sql ="select a.* from wf_r_examineinst a left join wf_d_node b on a.node_id=b.entity_id where b.view_id='"+escapeSql(viewId) +"' and a.procinst_id ='"+ escapeSql(procinstId)+"' and a.examine_end_date is not null ";
		List list =jdbcDao.queryRecords(sql);
		if(list.size()>0){
			return true;
		}
		return false;
	}
	/**
	 * 判断起止节点中是否有已审核通过的节点
	 * @param fromViewId
	 * @param toViewId
	 * @param procinstId
	 * @return
	 */
	public boolean isPass(String fromViewId,String toViewId,String procinstId){
		// Builds the IN list from whichever ids are non-blank: from A and to B give 'A','B', while
		// only to B gives 'B'.
		StringBuffer inViewId =new StringBuffer();
		if(StringUtils.isNotBlank(fromViewId)){
			inViewId.append("'").append(escapeSql(fromViewId)).append("'");
		}
		if(StringUtils.isNotBlank(toViewId)){
			if(inViewId.length()>0){
				inViewId.append(",'").append(escapeSql(toViewId)).append("'");
			}else{
				inViewId.append("'").append(escapeSql(toViewId)).append("'");
			}
		}
		// Unlike the two-argument isPass, the examine row must also have state '2'.
		String sql ="select a.* from wf_r_examineinst a left join wf_d_node b on a.node_id=b.entity_id where a.state='2' and b.view_id in(" + inViewId.toString()+ ") and a.procinst_id ='"+ escapeSql(procinstId)+"' and a.examine_end_date is not null ";
		List list =jdbcDao.queryRecords(sql);
		if(list.size()>0){
			return true;
		}
		return false;
	}
	/**
	 * 判断该节点是否为开始节点
	 * @param fromViewId
	 * @return
	 */
	public boolean isStart(String fromViewId){
		String sql ="select * from wf_d_node where node_type='START_NODE' and view_id='"+ escapeSql(fromViewId)+"'";
		List list =jdbcDao.queryRecords(sql);
		if(list.size()>0){
			return true;
		}
		return false;
	}
	/**
	 * 判断该节点是否为汇总节点
	 * @param fromViewId
	 * @return
	 */
	public boolean isJoin(String fromViewId){
		String sql ="select * from wf_d_node where node_type='JOIN_NODE' and view_id='"+ escapeSql(fromViewId)+"'";
		List list =jdbcDao.queryRecords(sql);
		if(list.size()>0){
			return true;
		}
		return false;
	}
	/**
	 * 判断流程实例的根令牌是否已到达结束节点
	 * @param procinstId
	 * @return
	 */
	public boolean isEnd(String procinstId){
		// The null parent_tokenid test means child tokens resting on an end node do not count.
		String sql ="select node_type from wf_r_tonen a inner join wf_d_node b on a.node_id=b.entity_id where a.parent_tokenid is null and a.procinst_id='"+ escapeSql(procinstId) +"' and b.node_type='END_NODE'";
		List list =jdbcDao.queryRecords(sql);
		if(list.size()>0){
			return true;
		}
		return false;
	}

	/**
	 * 转义SQL字符串值中的单引号
	 * @param value
	 * @return
	 */
	private static String escapeSql(String value){
		// Doubles each single quote so the value stays inside its quoted literal, e.g. O'Neil
		// becomes O''Neil; null is returned as is.
		return value == null ? null : value.replace("'", "''");
	}
}
