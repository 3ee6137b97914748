/*
 * Reads and writes examine records and instance variables for the running process. getProcInstVar
 * folds an instance's variable rows into a name-to-value map, which ProcInstEntity.examineProcess
 * passes on under "variables". queryExamineInstList assembles an HQL query from whichever filters
 * are given, with positional arguments. addconsignExamInst hands an examine record on to other
 * users. The DAOs are set through setters, while baseDao comes from BeanFactory when the object is
 * built.
 */
package com.allevel.sais.bpm.service;

import com.allevel.jcdp.cfg.BeanFactory;
import com.allevel.jcdp.dao.IBaseDao;
import com.allevel.sais.bpm.dao.ExamineinstDAO;
import com.allevel.sais.bpm.dao.VariableinstDAO;
import com.allevel.sais.bpm.pojo.WfRExamineinst;
import com.allevel.sais.bpm.pojo.WfRVariableinst;
import com.allevel.sais.bpm.util.WFConstant;
import com.allevel.sais.bpm.util.WFUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 审批实例服务：流程变量、审批历史与委托
 */
public class ExamineinstService {

	/**
	 * Used only for the HQL query; it is taken when the service is constructed.
	 */
	private IBaseDao baseDao = BeanFactory.getBaseDao();
	private ExamineinstDAO examineinstDAO;
	private VariableinstDAO variableinstDAO;
	private WFUtils utils = new WFUtils();

	/**
	 * 流程实例的变量，变量名对应变量值
	 * @param procInstId
	 * @return
	 */
	public Map getProcInstVar(String procInstId) {
		// An instance with no variable rows gives an empty map. When two rows share a name, the
		// later one overwrites the earlier in the map.
		Map variables = new HashMap();
		List list = variableinstDAO.queryByProcInstIds(procInstId);
		for (int i = 0; i < list.size(); i++) {
			WfRVariableinst variable = (WfRVariableinst) list.get(i);
			variables.put(variable.getVarName(), variable.getVarValue());
		}
		return variables;
	}

	/**
	 * 流程实例的审批实例，按开始时间排序。给出节点时只取该节点；给出审批实例ID时取该实例及由它委托出的实例；
	 * 审批类型 USER 或 ROLE 时只取按用户或按角色的实例
	 */
	public List queryExamineInstList(String procInstId, String nodeId, String entityId, String examineType) {
		// The instance id is always the first argument. Each optional filter appends its condition
		// and pushes its arguments in the same order as its question marks.
		StringBuilder hql = new StringBuilder("from WfRExamineinst WHERE procinstId=?");
		List<String> args = new ArrayList<String>();
		args.add(procInstId);
		if (StringUtils.isNotBlank(nodeId)) {
			hql.append(" and nodeId=?");
			args.add(nodeId);
		}
		if (StringUtils.isNotBlank(entityId)) {
			// The same id is bound twice, so the query matches the record itself and every record
			// whose superExamineinst points at it, such as the ones addconsignExamInst creates.
			hql.append(" and (entityId=? or superExamineinst=?)");
			args.add(entityId);
			args.add(entityId);
		}
		// Any other examineType, null included, adds no type condition.
		if (WFConstant.WF_EXAMINE_TYPE_USER.equals(examineType)) {
			hql.append(" and examineUserId is not null");
		} else if (WFConstant.WF_EXAMINE_TYPE_ROLE.equals(examineType)) {
			hql.append(" and examineRoleId is not null");
		}
		// When start dates hold the yyyy-MM-dd HH:mm:ss text from WFUtils, text order is also time
		// order.
		hql.append(" order by examineStartDate");
		return baseDao.queryByHql(hql.toString(), args.toArray(new String[0]));
	}

	/**
	 * 委托：审批实例转给逗号分隔的各用户，每人得到一个待审批的新实例（上级审批实例为原实例），原实例关闭
	 * @param examineInstId
	 * @param userIds
	 */
	public void addconsignExamInst(String examineInstId, String userIds) {
		WfRExamineinst origin = examineinstDAO.queryExamineinstByID(examineInstId);
		// Each piece is trimmed, so "u4, u5" gives users "u4" and "u5". split drops trailing empty
		// pieces but keeps inner ones, so "u4,,u5" also yields one record with an empty user id. A
		// null userIds or an unknown original record throws.
		String[] users = userIds.split(",");
		for (int i = 0; i < users.length; i++) {
			WfRExamineinst consigned = new WfRExamineinst();
			consigned.setProcId(origin.getProcId());
			consigned.setProcType(origin.getProcType());
			consigned.setProcinstId(origin.getProcinstId());
			consigned.setNodeId(origin.getNodeId());
			consigned.setNodelev(origin.getNodelev());
			consigned.setTaskinstId(origin.getTaskinstId());
			consigned.setOrgId(origin.getOrgId());
			consigned.setExpiryDate(origin.getExpiryDate());
			consigned.setExamineUserId(users[i].trim());
			// This link is what the entityId filter of queryExamineInstList follows.
			consigned.setSuperExamineinst(origin.getEntityId());
			// Each new record starts open and not passed, which the instance test reads back as
			// state 1.
			consigned.setState(WFConstant.WF_EXAMINEINST_STATE_START);
			consigned.setIspass(WFConstant.WF_TASKDEFINE_STATE_NOPASS);
			consigned.setExamineStartDate(utils.getNowDate());
			examineinstDAO.saveExamineinst(consigned);
		}
		// The original is closed only after all new records are saved; the instance test reads it
		// as "4/0".
		origin.setState(WFConstant.WF_EXAMINEINST_STATE_CLOSE);
		origin.setExamineEndDate(utils.getNowDate());
		examineinstDAO.updateExamineinst(origin);
	}

	public ExamineinstDAO getExamineinstDAO() {
		return examineinstDAO;
	}

	public void setExamineinstDAO(ExamineinstDAO examineinstDAO) {
		this.examineinstDAO = examineinstDAO;
	}

	public void setVariableinstDAO(VariableinstDAO variableinstDAO) {
		this.variableinstDAO = variableinstDAO;
	}
}
