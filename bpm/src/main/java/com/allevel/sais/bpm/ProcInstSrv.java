/*
 * Implements the workflow service by delegating to the definition, instance and examination
 * services and their DAOs, which are injected through the setters and must be set before any call.
 * Definitions are read from the shared MemberCache under the key procEName_procVersion, and a
 * cache miss reloads all definitions. Runtime instances come from the "ProcInst" bean, initialised
 * by ID before they are used. The list queries build HQL with positional parameters:
 * examinerCondition and filter append each condition and push its value onto the same args list,
 * so the placeholders and the values stay in the same order.
 */
package com.allevel.sais.bpm;

import com.allevel.jcdp.cfg.BeanFactory;
import com.allevel.jcdp.common.UserToken;
import com.allevel.jcdp.dao.IBaseDao;
import com.allevel.jcdp.dao.IJdbcDao;
import com.allevel.jcdp.soa.xpdl.Package;
import com.allevel.sais.bpm.cache.MemberCache;
import com.allevel.sais.bpm.dao.ProcInstDAO;
import com.allevel.sais.bpm.dao.ProcinstCopyDAO;
import com.allevel.sais.bpm.define.entity.node.AbstractNodeEntity;
import com.allevel.sais.bpm.define.entity.process.ProcessDefineEntity;
import com.allevel.sais.bpm.pojo.WfDNode;
import com.allevel.sais.bpm.pojo.WfDProcdefine;
import com.allevel.sais.bpm.pojo.WfRExamineinst;
import com.allevel.sais.bpm.pojo.WfRProcinst;
import com.allevel.sais.bpm.pojo.WfRTonen;
import com.allevel.sais.bpm.runtime.entity.inst.ExamineinstEntity;
import com.allevel.sais.bpm.runtime.entity.inst.ProcInstEntity;
import com.allevel.sais.bpm.service.ExamineinstService;
import com.allevel.sais.bpm.service.ProcDefineService;
import com.allevel.sais.bpm.service.ProcInstService;
import com.allevel.sais.bpm.util.WFConstant;
import com.allevel.sais.bpm.util.WFUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;

/**
 * 流程引擎服务的实现
 */
public class ProcInstSrv implements IProcInstSrv {

	/**
	 * Both DAOs are taken from BeanFactory when the object is constructed, not injected like the
	 * service fields below.
	 */
	private IBaseDao baseDao = BeanFactory.getBaseDao();
	private IJdbcDao jdbcDao = BeanFactory.getQueryJdbcDAO();
	private ProcDefineService procDefineService;
	private ProcInstService procInstService;
	private ExamineinstService examineinstService;
	private ProcinstCopyDAO procinstCopyDAO;
	/**
	 * Used only for current-date stamps on tokens and instances.
	 */
	private WFUtils utils = new WFUtils();

	/**
	 * The state comes from addProcDefineToDB, and xpdlResult turns it into the flag.
	 */
	public Map addProcessDefine(String pdxml, String doc, String pdname) throws Exception {
		Package xpdl = Package.read(pdxml);
		Map result = procDefineService.addProcDefineToDB(xpdl);
		return xpdlResult(xpdl, doc, (String) result.get("state"));
	}

	/**
	 * Reports state "0" whenever updateProcDefineToDB returns; any failure surfaces as a thrown
	 * exception instead.
	 */
	public Map updateProcessDefine(String pdxml, String doc, String pdname) throws Exception {
		Package xpdl = Package.read(pdxml);
		procDefineService.updateProcDefineToDB(xpdl);
		return xpdlResult(xpdl, doc, "0");
	}

	/**
	 * The flag is "true" only for state "0". For example, state "1" gives flag "false", and so
	 * does a null state.
	 */
	private Map xpdlResult(Package xpdl, String doc, String state) {
		Map result = new HashMap();
		result.put("pdname", xpdl.getName());
		result.put("doc", doc);
		result.put("flag", String.valueOf("0".equals(state)));
		result.put("state", state);
		return result;
	}

	public Map addProcessDefineFlex(String xml, String procName, String createUserName, String procEName,
			String procType) throws Exception {
		return procDefineService.addProcDefineFlexToDB(DocumentHelper.parseText(xml), procName, createUserName,
				procEName, procType);
	}

	public Map addProcessDefineFlex(String xml, String procName, Map userInfo, String procEName, String procType)
			throws Exception {
		return procDefineService.addProcDefineFlexToDB(DocumentHelper.parseText(xml), procName, userInfo, procEName,
				procType);
	}

	/**
	 * addProcDefineFlex marks the passed-through nodes and lines on the parsed document in place,
	 * so the XML serialised afterwards carries those marks.
	 */
	public String addProcessDefineFlex(String xml, String procInstId) throws Exception {
		Document document = DocumentHelper.parseText(xml);
		procDefineService.addProcDefineFlex(document, procInstId);
		return document.asXML();
	}

	public Map updateProcessDefineFlex(String xml, String procName, Map userInfo, String procId) throws Exception {
		return procDefineService.updateProcDefineFlexToDB(DocumentHelper.parseText(xml), procName, userInfo, procId);
	}

	public void backProcInst(String examineinstId, String examineInfo, String procinstId) throws Exception {
		// The examine instance supplies the node being sent back and the examiner identity that is
		// recorded for the step.
		WfRExamineinst examineinst = procInstService.getExamineinstDAO().queryExamineinstByID(examineinstId);
		ProcInstEntity procInst = procInst(procinstId);
		ProcessDefineEntity define = procInst.getProcDefine();
		// 退回到节点配置的第一个回退节点，未配置时退回上一节点
		List backNodes = define.getNodeByNodeID(examineinst.getNodeId()).getBackNode();
		String backNodeId = backNodes.isEmpty() ? define.getParentNode(examineinst.getNodeId())
				: ((WfDNode) backNodes.get(0)).getEntityId();
		// The step is recorded with action "back" and with the original examiner's user, role and
		// name, not with the caller's.
		procInst.examineProcess(backNodeId, examineinst.getExamineUserId(), examineinst.getExamineRoleId(),
				examineinst.getTaskinstId(), "back", examineInfo, examineinstId, examineinst.getExamineUserName());
	}

	public void consignExamInst(String examineinstId, String userIds) throws Exception {
		ExamineinstEntity examineinstEntity = new ExamineinstEntity();
		// The entity is built here rather than taken from a bean, so it gets its service injected
		// before consignExamInst uses it.
		examineinstEntity.setExamineinstService(examineinstService);
		examineinstEntity.consignExamInst(examineinstId, userIds);
	}

	public Map examineNode(String nextNodeId, String examineInfo, String isPass, String examineinstId,
			String procinstId, String userName, String taskinstId, String userId, String busiInfo) throws Exception {
		ProcInstEntity procInst = procInst(procinstId);
		// The role ID is passed as an empty string, so this step is attributed only to userId.
		procInst.examineProcess(nextNodeId, userId, "", taskinstId, isPass, examineInfo, examineinstId, userName);
		Map result = new HashMap();
		// This is read after examineProcess, so it is the instance state after the step, for
		// example an ended state when this was the last node.
		result.put("procInstState", procInst.getWfRProcinst().getState());
		return result;
	}

	public String getBusinessData(String procInstIds) throws Exception {
		// procInstIds goes to the DAO unchanged, as a comma-separated string, and the variable
		// records are returned as a JSON array string.
		return JSONArray.fromCollection(procInstService.getVariableinstDAO().queryByProcInstIds(procInstIds)).toString();
	}

	public Map getExamineInfo(String procinstId, String examineinstId, String procType, String userId)
			throws Exception {
		WfRExamineinst examineinst = procInstService.getExamineinstDAO().queryExamineinstByID(examineinstId);
		ProcessDefineEntity define = procInst(procinstId).getProcDefine();
		String nodeId = examineinst.getNodeId();
		String startNodeId = define.getWfDProcdefine().getStartNode();
		Map info = new HashMap();
		info.put("examineinInfo", examineinst);
		info.put("nodeId", nodeId);
		// True when the start node is among the node's parents, meaning the node directly follows
		// the start.
		info.put("isFirstApplyNode", String.valueOf(define.getParentNodes(nodeId).contains(startNodeId)));
		info.put("nodeList", define.getNextNodes(nodeId));
		info.put("isCanPass", define.getNodeByNodeID(nodeId).getWfDNode().getIsCanPass());
		info.put("startNode", define.getNodeByNodeID(startNodeId).getWfDNode());
		return info;
	}

	public List getExamineInstListByUserID(String userId, String procType, String filter, String roleIds,
			String sort) throws Exception {
		List<String> args = new ArrayList<String>();
		// This fills args before the HQL is built, so the examiner values come first in the
		// parameter order.
		String examiner = examinerCondition(userId, roleIds, args);
		// With neither a user nor roles there is no examiner condition, so an empty list is
		// returned instead of matching every examiner.
		if (examiner == null) {
			return new ArrayList();
		}
		// Only pending examine instances (state '1') are joined with their process instance and
		// node.
		StringBuilder hql = new StringBuilder("select new map(e.entityId as examineinstId, e.taskinstId as taskinstId,"
				+ " e.nodeId as nodeId, n.nodeName as nodeName, e.procinstId as procinstId, p.procName as procName,"
				+ " p.procEName as procEName, p.procVersion as procVersion, p.createUserName as createUserName,"
				+ " e.examineStartDate as examineStartDate) from WfRExamineinst e, WfRProcinst p, WfDNode n"
				+ " WHERE e.procinstId=p.entityId and e.nodeId=n.entityId and e.state='1' and ").append(examiner);
		filter(hql, args, "e.procType", procType);
		// Oldest pending examinations come first.
		hql.append(" order by e.examineStartDate");
		return baseDao.queryByHql(hql.toString(), args.toArray(new String[0]));
	}

	public String getPeopleNodes(String procInstId) throws Exception {
		WfRProcinst procinst = procInstDAO().queryProcInstByID(procInstId);
		List nodes = procDefineService.getNodeDAO().queryPeopleNodesByProcID(procinst.getProcId());
		List<String> nodeIds = new ArrayList<String>();
		for (int i = 0; i < nodes.size(); i++) {
			nodeIds.add(((WfDNode) nodes.get(i)).getEntityId());
		}
		// For example, people nodes n1 and n2 give "n1,n2". With no people nodes the result is an
		// empty string.
		return StringUtils.join(nodeIds, ",");
	}

	public List getProcDefineByInst(String procInstId) throws Exception {
		List list = new ArrayList();
		WfRProcinst procinst = procInstDAO().queryProcInstByID(procInstId);
		// An unknown ID yields an empty list, otherwise a list of exactly one map.
		if (procinst != null) {
			Map map = new HashMap();
			map.put("procId", procinst.getProcId());
			map.put("procName", procinst.getProcName());
			map.put("procEName", procinst.getProcEName());
			map.put("procVersion", procinst.getProcVersion());
			list.add(map);
		}
		return list;
	}

	public Map getProcFlexView(String procEName, String procVersion) throws Exception {
		ProcessDefineEntity define = procDefine(procEName, procVersion);
		return define.getProcDesignFlexById(define);
	}

	public String getProcInstView(String procInstId) throws Exception {
		ProcessDefineEntity define = procInst(procInstId).getProcDefine();
		return (String) define.getProcInstFlexById(define, procInstId).get("procViewXml");
	}

	public Map getProcessViewById(String procId) throws Exception {
		Map document = procDefineService.getProcessDocument(procId);
		Map result = new HashMap();
		result.put("procName", document.get("procName"));
		// The document entry is returned under the key xmlStr.
		result.put("xmlStr", document.get("document"));
		return result;
	}

	public List getStartProcInstByCurUser(String userId, String procType) throws Exception {
		return procInstDAO().queryProcInstsByUserId(userId, procType);
	}

	public WfDProcdefine getprocDefineById(String procEName, String procVersion) throws Exception {
		return procDefine(procEName, procVersion).getWfDProcdefine();
	}

	public boolean isLink(String procInstId) throws Exception {
		WfRProcinst procinst = procInstDAO().queryProcInstByID(procInstId);
		WfDProcdefine define = procDefineService.getProcdefineDAO().queryProcdefineByID(procinst.getProcId());
		// False when the definition row no longer exists, or when its state is anything other than
		// WF_PROC_STATE_RUN.
		return define != null && WFConstant.WF_PROC_STATE_RUN.equals(define.getState());
	}

	public void loadProcDefines() throws Exception {
		procDefineService.cacheProcDefines();
	}

	public String moveNodeProcInst(String examineinstId, String examineInfo, String moveNodeId, String procinstId,
			String taskinstId, UserToken user) throws Exception {
		ProcInstEntity procInst = procInst(procinstId);
		// The move is recorded with action "move", and the user ID, role IDs and name are all
		// taken from the token.
		procInst.examineProcess(moveNodeId, user.getUserId(), user.getRoleIds(), taskinstId, "move", examineInfo,
				examineinstId, user.getUserName());
		return procInst.getWfRProcinst().getState();
	}

	public void procHangUp(String procInstId) throws Exception {
		procInstDAO().procInstHangUp(procInstId);
	}

	public List queryBackNode(String nodeId) throws Exception {
		return procDefineService.getBackNodeDAO().queryBackNode(nodeId);
	}

	public List queryCurrExamineinst(String procinstId) throws Exception {
		// The values follow the order of the two placeholders: instance ID, then the start
		// (pending) state.
		String[] args = { procinstId, WFConstant.WF_EXAMINEINST_STATE_START };
		return baseDao.queryByHql("from WfRExamineinst WHERE procinstId=? and state=? order by examineStartDate", args);
	}

	public List queryExamineInstByNodeId(String nodeId, String procinstId) throws Exception {
		return procInstService.getTaskInstDAO().queryTaskExamineInstList(procinstId, nodeId);
	}

	public List queryInstSumByProcDefine() throws Exception {
		// The left join keeps definitions without instances: count(p.ENTITY_ID) skips the
		// null-joined row, so such a definition shows SUMS 0.
		String sql = "select d.ENTITY_ID as PROC_ID, d.PROC_NAME, d.PROC_E_NAME, d.PROC_VERSION, count(p.ENTITY_ID) as SUMS"
				+ " from WF_D_PROCDEFINE d left join WF_R_PROCINST p on p.PROC_ID=d.ENTITY_ID"
				+ " group by d.ENTITY_ID, d.PROC_NAME, d.PROC_E_NAME, d.PROC_VERSION order by d.PROC_NAME, d.PROC_VERSION";
		return jdbcDao.queryRecords(sql);
	}

	public List queryJoinInstByUser(String userId, String roleIds, String state, String procId, String procType)
			throws Exception {
		// A null examine state is blank, so filter adds no condition on e.state.
		return queryJoinInstByUserBystate(userId, roleIds, state, null, procId, procType);
	}

	public List queryJoinInstByUserBystate(String userId, String roleIds, String state, String examineinstState,
			String procId, String procType) throws Exception {
		List<String> args = new ArrayList<String>();
		String examiner = examinerCondition(userId, roleIds, args);
		if (examiner == null) {
			return new ArrayList();
		}
		// distinct stops an instance from repeating when the examiner has several examine
		// instances in it.
		StringBuilder hql = new StringBuilder("select distinct new map(p.entityId as entityId, p.procId as procId,"
				+ " p.procName as procName, p.procEName as procEName, p.procVersion as procVersion, p.state as state,"
				+ " p.createUser as createUser, p.createUserName as createUserName, p.createDate as createDate,"
				+ " p.taskEndDate as taskEndDate) from WfRProcinst p, WfRExamineinst e"
				+ " WHERE e.procinstId=p.entityId and ").append(examiner);
		// Filters are appended in a fixed order, and each adds its value to args as it appends its
		// placeholder. Blank filters drop out entirely.
		filter(hql, args, "p.state", state);
		filter(hql, args, "e.state", examineinstState);
		filter(hql, args, "p.procId", procId);
		filter(hql, args, "e.procType", procType);
		return baseDao.queryByHql(hql.toString(), args.toArray(new String[0]));
	}

	/** 审批人条件：审批用户为 userId，或审批角色为逗号分隔的 roleIds 之一；两者都为空时为 null */
	private static String examinerCondition(String userId, String roleIds, List<String> args) {
		List<String> conditions = new ArrayList<String>();
		if (StringUtils.isNotBlank(userId)) {
			conditions.add("e.examineUserId=?");
			args.add(userId);
		}
		if (StringUtils.isNotBlank(roleIds)) {
			String[] roles = roleIds.split(",");
			// One placeholder is added per role. For example, "r1, r2" gives "in (?,?)" with args
			// r1 and r2, each trimmed.
			conditions.add("e.examineRoleId in (" + StringUtils.repeat("?", ",", roles.length) + ")");
			for (int i = 0; i < roles.length; i++) {
				args.add(roles[i].trim());
			}
		}
		// For user u1 and roles r1,r2 the result is "(e.examineUserId=? or e.examineRoleId in
		// (?,?))" with args [u1, r1, r2]. The parentheses keep the "or" from mixing with the "and"
		// filters appended after it.
		return conditions.isEmpty() ? null : "(" + StringUtils.join(conditions, " or ") + ")";
	}

	/**
	 * A null, empty or whitespace-only value adds nothing. The property name is written into the
	 * HQL, while the value is bound as a parameter.
	 */
	private static void filter(StringBuilder hql, List<String> args, String property, String value) {
		if (StringUtils.isNotBlank(value)) {
			hql.append(" and ").append(property).append("=?");
			args.add(value);
		}
	}

	public List queryProcInstCCByUserId(String userId) throws Exception {
		return procinstCopyDAO.queryCopyProcInstsByUserId(userId);
	}

	public List queryProcInstsByProcId(String procId, String state) throws Exception {
		return procInstDAO().queryProcInstsByProcId(procId, state);
	}

	public String queryProcManagerList(String procType) throws Exception {
		return procDefineService.getProcDefinesHtml(procType);
	}

	public void queryNodeApply(String procInstId) throws Exception {
		// Row keys are read in lower case, such as nodename and username. The result is only
		// printed to standard output, and nothing is returned.
		List examineList = procInstDAO().queryProcInstExamineInfo(procInstId);
		for (int i = 0; i < examineList.size(); i++) {
			Map examine = (Map) examineList.get(i);
			System.out.println("节点:" + examine.get("nodename") + " 审批人:" + examine.get("username") + " 状态:"
					+ examine.get("state") + " 意见:" + examine.get("examineinfo"));
		}
	}

	public void reStartProc(String procInstId, String movNodeId) {
		procInstDAO().procInsRecovery(procInstId);
	}

	public void saveFlashProcinst(String procInstId) throws Exception {
		// When the root token has not reached the end node, nothing is changed or saved.
		WfRProcinst procinst = procInstDAO().queryProcInstByID(procInstId);
		// 根令牌已到达结束节点的流程实例置为通过结束
		if (procDefineService.getNodeDAO().isEnd(procInstId)) {
			procinst.setState(WFConstant.WF_PROCINST_STATE_PASSEND);
			procInstDAO().updateFlashProcInst(procinst);
		}
	}

	public ProcInstEntity startProc(String procEName, String procVersion, List variables, String userId,
			String userName, String ccUsers, String orgId) throws Exception {
		ProcessDefineEntity define = procDefine(procEName, procVersion);
		WfDProcdefine wfDProcdefine = define.getWfDProcdefine();
		String startNodeId = wfDProcdefine.getStartNode();
		// The token is saved before the instance because saveProcInst takes it. The token only
		// gets the instance ID after the instance is saved and has its own ID.
		WfRTonen token = new WfRTonen();
		token.setStartNodeid(startNodeId);
		token.setNodeId(startNodeId);
		token.setState(WFConstant.WF_TOKEN_STATE_START);
		token.setTonkenStartDate(utils.getNowDate());
		procInstService.getTokenInstDAO().saveTokenInst(token);
		WfRProcinst procinst = new WfRProcinst();
		procinst.setProcId(wfDProcdefine.getEntityId());
		procinst.setProcName(wfDProcdefine.getProcName());
		procinst.setProcEName(wfDProcdefine.getProcEName());
		procinst.setProcVersion(wfDProcdefine.getProcVersion());
		procinst.setStartNodeid(startNodeId);
		procinst.setCreateDate(utils.getNowDate());
		procinst.setCreateUser(userId);
		procinst.setCreateUserName(userName);
		procinst.setOrgId(orgId);
		procinst.setState(WFConstant.WF_PROCINST_STATE_START);
		procInstDAO().saveProcInst(procinst, token);
		// Links the saved token back to the instance, which now has an ID, and stores that link.
		token.setProcinstId(procinst.getEntityId());
		procInstService.getTokenInstDAO().updateTokenInst(token);
		// Variables and carbon-copy users are stored against the saved instance before the start
		// node runs, so the node can read them.
		procInstService.getVariableinstDAO().saveVariableinst(variables, procinst);
		procinstCopyDAO.saveProcinstCopy(ccUsers, procinst);

		// 根令牌离开开始节点，进入第一个节点
		ProcInstEntity procInst = procInst(procinst.getEntityId());
		Map params = new HashMap();
		params.put("procinstId", procinst.getEntityId());
		params.put("cruTonen", token);
		// This is the node that follows the start node in the definition.
		params.put("nextNodeId", define.getNextNodeByCruId(startNodeId).getNodeID());
		// The variables are read back from storage rather than taken from the passed list.
		params.put("variables", examineinstService.getProcInstVar(procinst.getEntityId()));
		AbstractNodeEntity startNode = define.getNodeByNodeID(startNodeId, params);
		// The node needs the runtime instance before startNodeInst can move the token on.
		startNode.setProcInstEntity(procInst);
		startNode.startNodeInst();
		return procInst;
	}

	public void stopProcInst(String procInstId) throws Exception {
		// Open task instances and tokens are closed in batch first. Then the instance is marked as
		// not passed and given an end date.
		procInstService.getTaskInstDAO().updateBatchTaskInstById(procInstId);
		procInstService.getTokenInstDAO().updateBatchTokenInstById(procInstId);
		WfRProcinst procinst = procInstDAO().queryProcInstByID(procInstId);
		procinst.setState(WFConstant.WF_PROCINST_STATE_NOPASS);
		procinst.setTaskEndDate(utils.getNowDate());
		procInstDAO().updateProcInst(procinst);
	}

	/** 缓存中按英文名称与版本取流程模板，不在缓存中时先载入所有模板 */
	private ProcessDefineEntity procDefine(String procEName, String procVersion) throws Exception {
		MemberCache cache = MemberCache.getInstance();
		// For example, procEName "leave" and version "2" give the key "leave_2".
		String key = procEName + "_" + procVersion;
		if (cache.retrieveProcDefine(key) == null) {
			// A miss reloads every definition into the cache. A key that still misses after the
			// reload throws below.
			procDefineService.initProcDefines(cache);
		}
		ProcessDefineEntity define = cache.retrieveProcDefine(key);
		if (define == null) {
			throw new Exception("流程模板不存在：" + key);
		}
		return define;
	}

	private ProcInstEntity procInst(String procInstId) {
		// The bean is initialised with the ID before use, so its definition and state are loaded
		// from storage for that instance.
		ProcInstEntity procInst = (ProcInstEntity) BeanFactory.getBean("ProcInst");
		procInst.initProcInst(procInstId);
		return procInst;
	}

	private ProcInstDAO procInstDAO() {
		return procInstService.getProcInstDAO();
	}

	/**
	 * The four setters wire the collaborators. Any method that uses an unset collaborator fails
	 * with a NullPointerException.
	 */
	public void setProcDefineService(ProcDefineService procDefineService) {
		this.procDefineService = procDefineService;
	}

	public void setProcInstService(ProcInstService procInstService) {
		this.procInstService = procInstService;
	}

	public void setExamineinstService(ExamineinstService examineinstService) {
		this.examineinstService = examineinstService;
	}

	public void setProcinstCopyDAO(ProcinstCopyDAO procinstCopyDAO) {
		this.procinstCopyDAO = procinstCopyDAO;
	}
}
