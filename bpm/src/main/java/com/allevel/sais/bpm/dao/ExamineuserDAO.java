/*
 * Records who may examine each workflow task: every saved WfDExamineuser row ties a task's entity
 * id and a process id to one user (examineType "USER") or one role (examineType "ROLE"). Single
 * methods build one row from explicit values, list methods write one row per non-blank id in a
 * NodeBean, and rows are read per task or batch-deleted per process id.
 */
package com.allevel.sais.bpm.dao;

import com.allevel.jcdp.cfg.BeanFactory;
import com.allevel.jcdp.dao.IBaseDao;
import com.allevel.jcdp.dao.IJdbcDao;
import com.allevel.sais.bpm.bean.NodeBean;
import com.allevel.sais.bpm.pojo.WfDExamineuser;
import com.allevel.sais.bpm.pojo.WfDTask;

import java.util.List;

/**
 * 操作审核人数据的DAO
 */
public class ExamineuserDAO {

	//数据库的操作
	private IBaseDao baseDao = BeanFactory.getBaseDao();
	//查询
	private IJdbcDao jdbcDao = BeanFactory.getQueryJdbcDAO();

	/**
	 * 保存审核人
	 *
	 * @param wfDExamineuser
	 * @throws Exception
	 */
	public void saveExamineuser(WfDExamineuser wfDExamineuser) throws Exception {
		baseDao.save(wfDExamineuser);
	}

	/**
	 * 保存审核人and 流程ID and 任务id
	 *
	 * @param user
	 * @param wfDTask
	 * @param procId
	 * @param examineUserName
	 */
	public void saveExamineuser(String user, WfDTask wfDTask, String procId, String examineUserName) {
		// Only the user id and user name are set here, not the role fields, so the row counts as a
		// USER entry.
		WfDExamineuser wfDExamineuser = new WfDExamineuser();
		wfDExamineuser.setExamineUserId(user);
		wfDExamineuser.setProcId(procId);
		wfDExamineuser.setTaskId(wfDTask.getEntityId());
		wfDExamineuser.setExamineUserName(examineUserName);
		wfDExamineuser.setExamineType("USER");
		baseDao.save(wfDExamineuser);
	}

	/**
	 * Mirrors the user variant: the row carries a role id and role name but no user id.
	 */
	public void saveExamineRole(String examineRoleId, WfDTask wfDTask, String procId, String examineRoleName) {
		WfDExamineuser wfDExamineuser = new WfDExamineuser();
		wfDExamineuser.setProcId(procId);
		wfDExamineuser.setTaskId(wfDTask.getEntityId());
		wfDExamineuser.setExamineRoleId(examineRoleId);
		wfDExamineuser.setExamineRoleName(examineRoleName);
		wfDExamineuser.setExamineType("ROLE");
		baseDao.save(wfDExamineuser);
	}

	public void saveExamineuserByList(NodeBean nodeBean, WfDTask wfDTask, String procId){
		if(nodeBean.getUsers() != null){
			for(int i=0; i<nodeBean.getUsers().size(); i++){
				String user = (String)nodeBean.getUsers().get(i);
				// Null or empty ids are skipped while i still advances, so names stay matched by
				// position; with users ["u1","","u3"] and names ["A","B","C"], rows u1/A and u3/C
				// are saved.
				if(user != null && !user.equals("")){
				WfDExamineuser wfDExamineuser = new WfDExamineuser();
				wfDExamineuser.setExamineUserId(user);
				wfDExamineuser.setTaskId(wfDTask.getEntityId());
				wfDExamineuser.setProcId(procId);
				wfDExamineuser.setExamineType("USER");
				// The name list is read at the same index as the id, so when it is non-empty it
				// must be at least as long as the users list; a null or empty name list leaves the
				// name unset.
				if(nodeBean.getUserNames()!=null&&nodeBean.getUserNames().size()>0){
					wfDExamineuser.setExamineUserName(nodeBean.getUserNames().get(i).toString());
				}
				baseDao.save(wfDExamineuser);
			}}
		}
	}

	/**
	 * 保存审核角色
	 *
	 * @param nodeBean
	 * @param wfDTask
	 * @param procId
	 */
	public void saveExamineRoleByList(NodeBean nodeBean, WfDTask wfDTask, String procId) {
		if (nodeBean.getUsers() != null) {
			for (int i = 0; i < nodeBean.getUsers().size(); i++) {
				// Role ids come from getUsers(), the same list the user variant reads.
				String roleId = (String) nodeBean.getUsers().get(i);
				if (roleId != null && !roleId.equals("")) {
				WfDExamineuser wfDExamineuser = new WfDExamineuser();
				wfDExamineuser.setExamineRoleId(roleId);
				wfDExamineuser.setTaskId(wfDTask.getEntityId());
				wfDExamineuser.setProcId(procId);
				wfDExamineuser.setExamineType("ROLE");
				if(nodeBean.getUserNames()!=null&&nodeBean.getUserNames().size()>0){
					wfDExamineuser.setExamineRoleName(nodeBean.getUserNames().get(i).toString());
				}
				baseDao.save(wfDExamineuser);
			}}
		}
	}

	/**
	 * 更新审核人
	 *
	 * @param wfDExamineuser
	 * @throws Exception
	 */
	public void updateExamineuser(WfDExamineuser wfDExamineuser) throws Exception {
		baseDao.update(wfDExamineuser);
	}

	/**
	 * 根据ID获取审核人
	 *
	 * @param entityId
	 * @throws Exception
	 */
	public WfDExamineuser queryExamineuserByID(String entityId) throws Exception {
		return (WfDExamineuser) baseDao.get(WfDExamineuser.class, entityId);
	}

	/**
	 * 根据任务ID获取审核人集合
	 *
	 * @param entityId
	 * @return
	 */
	public List queryExamineuserListByTaskID(String entityId) {
		String[] values = new String[]{entityId};
		// The result mixes USER and ROLE rows for the task; examineType tells them apart.
		String queryString = "from WfDExamineuser WHERE taskId =? ";
		List userList = baseDao.queryByHql(queryString, values);
		return userList;
	}

	/**
	 * 根据流程ID删除审核人集合
	 *
	 * @param procId
	 */
	public void deleteExamineuserByProcId(String procId) {
		// 转义单引号，防止拼接条件被注入
		String safeProcId = procId == null ? null : procId.replace("'", "''");
		// For procId "a'b" the condition becomes procId ='a''b'; a null procId is appended as the
		// text null, giving procId ='null'.
		String condition = new StringBuilder("procId ='").append(safeProcId).append("'").toString();
		this.baseDao.batchDelete(WfDExamineuser.class, condition);
	}
}
