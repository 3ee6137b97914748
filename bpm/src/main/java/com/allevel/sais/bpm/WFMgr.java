/*
 * Exposes workflow operations as request handlers that each take an ISrvMsg, build a response with
 * SrvMsgUtil.createResponseMsg, read parameters by key, and hand them to the IProcInstSrv returned
 * by MemberCache. The results come back as maps, lists or strings, and the handler copies selected
 * entries into the response. Two handlers skip the process service: they query the JDBC DAO
 * directly and turn the rows into an XML string with dom4j. A private builder assembles an
 * in-memory process definition from pojo objects. The handlers share no mutable state and need no
 * call order; the only field is the DAO reference.
 */
package com.allevel.sais.bpm;

import com.allevel.jcdp.cfg.BeanFactory;
import com.allevel.jcdp.cfg.ConfigFactory;
import com.allevel.jcdp.cfg.ConfigHandler;
import com.allevel.jcdp.common.UserToken;
import com.allevel.jcdp.rad.dao.RADJdbcDao;
import com.allevel.jcdp.soa.msg.ISrvMsg;
import com.allevel.jcdp.soa.msg.SrvMsgUtil;
import com.allevel.jcdp.soa.srvMng.BaseService;
import com.allevel.sais.bpm.cache.MemberCache;
import com.allevel.sais.bpm.define.entity.node.AbstractNodeEntity;
import com.allevel.sais.bpm.define.entity.node.ExamineNodeEntity;
import com.allevel.sais.bpm.define.entity.process.ProcessDefineEntity;
import com.allevel.sais.bpm.define.entity.process.TaskDefineEntity;
import com.allevel.sais.bpm.define.entity.transition.ComonTransition;
import com.allevel.sais.bpm.pojo.WfDExamineuser;
import com.allevel.sais.bpm.pojo.WfDNode;
import com.allevel.sais.bpm.pojo.WfDProcdefine;
import com.allevel.sais.bpm.pojo.WfDTask;
import com.allevel.sais.bpm.pojo.WfDTransition;
import com.allevel.sais.bpm.runtime.entity.inst.ProcInstEntity;
import com.allevel.sais.bpm.util.WFUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

import unnamed.StringTable;

/**
 * Handlers keep nothing between calls; the process service is fetched from MemberCache inside
 * every method rather than held in a field, so each request uses whatever instance the cache
 * returns at that moment.
 */
public class WFMgr extends BaseService {
	/**
	 * Resolved from BeanFactory once per WFMgr instance, when the instance is constructed, using a
	 * bean name read from StringTable; it is read only by queryTestUser and queryTestRole.
	 */
	private RADJdbcDao jdbcDao = (RADJdbcDao) BeanFactory.getBean(StringTable.get(""));

	// 获取流程图
	public ISrvMsg getProcessViewByID(ISrvMsg reqMsg) throws Exception {
		// Looks up a process view by the name taken from the request. The service returns a map,
		// and two of its entries are copied into the response under keys from StringTable.
		ISrvMsg rspMsg = SrvMsgUtil.createResponseMsg(reqMsg);
		UserToken userToken = reqMsg.getUserToken();
		String procName = reqMsg.getValue(StringTable.get(""));
		IProcInstSrv procInstSrv = MemberCache.getInstance().getProcInstSrv();
		// The service must return a non-null map: calling get on null throws a
		// NullPointerException, which escapes through the throws clause instead of producing a
		// response.
		Map result = procInstSrv.getProcessViewById(procName);
		rspMsg.setValue(StringTable.get(""), result.get(StringTable.get("")));
		rspMsg.setValue(StringTable.get(""), result.get(StringTable.get("")));
		return rspMsg;
	}

	public ISrvMsg stopProcInstById(ISrvMsg reqMsg) throws Exception {
		ISrvMsg rspMsg = SrvMsgUtil.createResponseMsg(reqMsg);

		// The instance id is passed to stopProcInst unchanged. The response carries no data, so a
		// caller can tell that the stop failed only when an exception is thrown.
		String procInstId = reqMsg.getValue(StringTable.get(""));
		IProcInstSrv procInstSrv = MemberCache.getInstance().getProcInstSrv();
		procInstSrv.stopProcInst(procInstId);
		return rspMsg;
	}

	public ISrvMsg getExamineInfo(ISrvMsg reqMsg) throws Exception {
		ISrvMsg rspMsg = SrvMsgUtil.createResponseMsg(reqMsg);
		UserToken userToken = reqMsg.getUserToken();

		// The examine result is always passed as an empty string, and the current examiner comes
		// from the session token rather than from the request.
		String examineResultValue = "";
		String curExamineUser = userToken.getUserId();
		String procInstId = reqMsg.getValue(StringTable.get(""));
		String entityId = reqMsg.getValue(StringTable.get(""));

		IProcInstSrv procInstSrv = MemberCache.getInstance().getProcInstSrv();
		Map result = procInstSrv.getExamineInfo(procInstId, entityId, examineResultValue, curExamineUser);
		// Wraps the single value from the result map in a one-element list, so the response always
		// holds a list of size 1, even when the map lacks the key and the element is null.
		List curNodeNameList=new ArrayList();
		curNodeNameList.add(result.get(StringTable.get("")));
		rspMsg.setValue(StringTable.get(""), result.get(StringTable.get("")));
		rspMsg.setValue(StringTable.get(""), curNodeNameList);
		rspMsg.setValue(StringTable.get(""), result.get(StringTable.get("")));
		rspMsg.setValue(StringTable.get(""), result.get(StringTable.get("")));
		rspMsg.setValue(StringTable.get(""), result.get(StringTable.get("")));
		return rspMsg;
	}

	// 根据流程定义id查询这个流程下的所有实例
	public ISrvMsg queryInstsByProcId(ISrvMsg reqMsg) throws Exception {
		ISrvMsg rspMsg = SrvMsgUtil.createResponseMsg(reqMsg);
		UserToken userToken = reqMsg.getUserToken();
		// Both filters are passed to queryProcInstsByProcId exactly as they arrive, with no blank
		// check, so a missing parameter reaches the service as null.
		String entityId = reqMsg.getValue(StringTable.get(""));
		String instState = reqMsg.getValue(StringTable.get(""));

		IProcInstSrv procInstSrv = MemberCache.getInstance().getProcInstSrv();
		List result = procInstSrv.queryProcInstsByProcId(entityId, instState);
		rspMsg.setValue(StringTable.get(""), result);
		return rspMsg;
	}

	/**
	 * Builds the XML document from rows read through the DAO.
	 */
	public ISrvMsg queryTestUser(ISrvMsg reqMsg) throws Exception {
		ISrvMsg rspMsg = SrvMsgUtil.createResponseMsg(reqMsg);
		// 读取数据
		String sql = StringTable.get("");
		// 读取数据
		List<Map<String, String>> list = this.jdbcDao.queryRecords(sql);
		// 构建XML文档
		Document document = DocumentHelper.createDocument();
		// Builds a root element with three fixed attributes, then adds one child per row; each
		// child has two fixed attributes and two attributes copied from that row's map.
		Element item = document.addElement(StringTable.get(""));
		item.addAttribute(StringTable.get(""), StringTable.get(""));
		item.addAttribute(StringTable.get(""), StringTable.get(""));
		item.addAttribute(StringTable.get(""), StringTable.get(""));
		// A null result and an empty list both produce a document holding only the root element
		// with its three attributes.
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				Map<String, String> recMap = list.get(i);
				Element recNode = item.addElement(StringTable.get(""));
				recNode.addAttribute(StringTable.get(""), StringTable.get(""));
				recNode.addAttribute(StringTable.get(""), StringTable.get(""));
				recNode.addAttribute(StringTable.get(""), recMap.get(StringTable.get("")));
				recNode.addAttribute(StringTable.get(""), recMap.get(StringTable.get("")));
			}
		}
		// After serializing, every literal occurrence of a StringTable substring is removed with
		// String.replace. The result is printed to standard output and then stored in the
		// response.
		String strXml = document.asXML();
		strXml = strXml.replace(StringTable.get(""), "");
		System.out.println(strXml);
		rspMsg.setValue(StringTable.get(""), strXml);
		return rspMsg;
	}

	/**
	 * Sends the process name, entity id and XML content from the request to updateProcessDefine,
	 * then copies four entries of the returned map into the response.
	 */
	public ISrvMsg updateProcessDefine(ISrvMsg reqMsg) throws Exception {
		ISrvMsg rspMsg = SrvMsgUtil.createResponseMsg(reqMsg);
		UserToken userToken = reqMsg.getUserToken();
		String procName = reqMsg.getValue(StringTable.get(""));
		String entityId = reqMsg.getValue(StringTable.get(""));
		String xmlContent = reqMsg.getValue(StringTable.get(""));

		IProcInstSrv procInstSrv = MemberCache.getInstance().getProcInstSrv();
		Map result = procInstSrv.updateProcessDefine(procName, entityId, xmlContent);
		rspMsg.setValue(StringTable.get(""), result.get(StringTable.get("")));
		rspMsg.setValue(StringTable.get(""), result.get(StringTable.get("")));
		rspMsg.setValue(StringTable.get(""), result.get(StringTable.get("")));
		rspMsg.setValue(StringTable.get(""), result.get(StringTable.get("")));
		return rspMsg;
	}

	public ISrvMsg consignExamInst(ISrvMsg reqMsg) throws Exception {
		ISrvMsg rspMsg = SrvMsgUtil.createResponseMsg(reqMsg);
		UserToken userToken = reqMsg.getUserToken();
		String entityId = reqMsg.getValue(StringTable.get(""));
		String examineUserId = reqMsg.getValue(StringTable.get(""));
		IProcInstSrv procInstSrv = MemberCache.getInstance().getProcInstSrv();
		// Hands the entity id and the target examiner id to consignExamInst. The response comes
		// back with no data.
		procInstSrv.consignExamInst(entityId, examineUserId);
		return rspMsg;
	}

	// 查询我参与的实例
	public ISrvMsg queryJoinProcInstByUser(ISrvMsg reqMsg) throws Exception {
		ISrvMsg rspMsg = SrvMsgUtil.createResponseMsg(reqMsg);
		UserToken userToken = reqMsg.getUserToken();
		String instState = reqMsg.getValue(StringTable.get(""));
		String entrustFlag = reqMsg.getValue(StringTable.get(""));
		IProcInstSrv procInstSrv = MemberCache.getInstance().getProcInstSrv();
		// Unlike queryJoinInstByUser, this call passes an empty third argument, instState as the
		// fourth and entrustFlag as the fifth. User id and role ids come from the session token,
		// not from the request.
		List result = procInstSrv.queryJoinInstByUser(userToken.getUserId(), userToken.getRoleIds(), "", instState, entrustFlag);
		rspMsg.setValue(StringTable.get(""), result);
		return rspMsg;
	}

	public ISrvMsg procHangUp(ISrvMsg reqMsg) throws Exception {
		ISrvMsg rspMsg = SrvMsgUtil.createResponseMsg(reqMsg);
		String procInstId = reqMsg.getValue(StringTable.get(""));
		IProcInstSrv procInstSrv = MemberCache.getInstance().getProcInstSrv();
		// Suspends the instance through procHangUp. Only the side effect matters here; the
		// response is returned as created.
		procInstSrv.procHangUp(procInstId);
		return rspMsg;
	}

	/**
	 * Assembles a process definition in memory: one WfDProcdefine, three examine nodes, two
	 * examiners, four tasks and two transitions. Every field is set either from StringTable or to
	 * an empty string.
	 */
	private ProcessDefineEntity buildTestProcessDefine() {
		// procDef
		ProcessDefineEntity procDefEnt = new ProcessDefineEntity();
		WfDProcdefine procDef = new WfDProcdefine();
		procDef.setEntityId(StringTable.get(""));
		procDef.setIsTerminationImplicit("");
		procDef.setProcName(StringTable.get(""));
		procDef.setProcType(StringTable.get(""));
		procDef.setProcVersion(StringTable.get(""));
		procDef.setStartNode(StringTable.get(""));
		procDefEnt.setWfDProcdefine(procDef);
		// node0
		AbstractNodeEntity nodeEnt0 = new ExamineNodeEntity();
		WfDNode node0 = new WfDNode();
		node0.setEntityId(StringTable.get(""));
		node0.setIsOrder("");
		node0.setIsUnion("");
		node0.setNodeType(StringTable.get(""));
		node0.setProcId(StringTable.get(""));
		node0.setProcName(StringTable.get(""));
		node0.setSubProcessid("");
		node0.setSuperNodeid("");
		node0.setNodeName(StringTable.get(""));
		nodeEnt0.setWfDNode(node0);
		// node1
		AbstractNodeEntity nodeEnt1 = new ExamineNodeEntity();
		WfDNode node1 = new WfDNode();
		node1.setEntityId(StringTable.get(""));
		node1.setIsOrder("");
		node1.setIsUnion("");
		node1.setNodeType(StringTable.get(""));
		node1.setProcId(StringTable.get(""));
		node1.setProcName(StringTable.get(""));
		node1.setSubProcessid("");
		node1.setNodeName(StringTable.get(""));
		node1.setSuperNodeid("");
		nodeEnt1.setWfDNode(node1);
		// node2
		AbstractNodeEntity nodeEnt2 = new ExamineNodeEntity();
		WfDNode node2 = new WfDNode();
		node2.setEntityId(StringTable.get(""));
		node2.setIsOrder("");
		node2.setIsUnion("");
		node2.setNodeType(StringTable.get(""));
		node2.setProcId(StringTable.get(""));
		node2.setProcName(StringTable.get(""));
		node2.setSubProcessid("");
		node2.setNodeName(StringTable.get(""));
		node2.setSuperNodeid("");
		nodeEnt2.setWfDNode(node2);
		// examine user0
		WfDExamineuser exUser0 = new WfDExamineuser();
		exUser0.setExamineUserId(StringTable.get(""));
		// examine user1
		WfDExamineuser exUser1 = new WfDExamineuser();
		exUser1.setExamineUserId(StringTable.get(""));
		// task 0
		TaskDefineEntity task0 = new TaskDefineEntity();
		WfDTask taskEnt0 = new WfDTask();
		// Date, level and start-state fields of each task are left as empty strings; only the
		// description, ids, process fields and node id get values.
		taskEnt0.setCreateDate("");
		taskEnt0.setDescription(StringTable.get(""));
		taskEnt0.setEntityId(StringTable.get(""));
		taskEnt0.setIndexLev("");
		taskEnt0.setProcId(StringTable.get(""));
		taskEnt0.setProcName(StringTable.get(""));
		taskEnt0.setStartState("");
		taskEnt0.setTaskEndDate("");
		taskEnt0.setNodeId(StringTable.get(""));
		task0.setWfDTask(taskEnt0);
		task0.addExamineUser(exUser0);
		// task 1
		TaskDefineEntity task1 = new TaskDefineEntity();
		WfDTask taskEnt1 = new WfDTask();
		taskEnt1.setCreateDate("");
		taskEnt1.setDescription(StringTable.get(""));
		taskEnt1.setEntityId(StringTable.get(""));
		taskEnt1.setIndexLev("");
		taskEnt1.setProcId(StringTable.get(""));
		taskEnt1.setProcName(StringTable.get(""));
		taskEnt1.setStartState("");
		taskEnt1.setTaskEndDate("");
		taskEnt1.setNodeId(StringTable.get(""));
		task1.setWfDTask(taskEnt1);
		task1.addExamineUser(exUser1);
		// task2
		TaskDefineEntity task2 = new TaskDefineEntity();
		WfDTask taskEnt2 = new WfDTask();
		taskEnt2.setCreateDate("");
		taskEnt2.setDescription(StringTable.get(""));
		taskEnt2.setEntityId(StringTable.get(""));
		taskEnt2.setIndexLev("");
		taskEnt2.setProcId(StringTable.get(""));
		taskEnt2.setProcName(StringTable.get(""));
		taskEnt2.setStartState("");
		taskEnt2.setTaskEndDate("");
		taskEnt2.setNodeId(StringTable.get(""));
		task2.setWfDTask(taskEnt2);
		task2.addExamineUser(exUser0);
		// task3
		TaskDefineEntity task3 = new TaskDefineEntity();
		WfDTask taskEnt3 = new WfDTask();
		taskEnt3.setCreateDate("");
		taskEnt3.setDescription(StringTable.get(""));
		taskEnt3.setEntityId(StringTable.get(""));
		taskEnt3.setIndexLev("");
		taskEnt3.setProcId(StringTable.get(""));
		taskEnt3.setProcName(StringTable.get(""));
		taskEnt3.setStartState("");
		taskEnt3.setTaskEndDate("");
		taskEnt3.setNodeId(StringTable.get(""));
		task3.setWfDTask(taskEnt3);
		task3.addExamineUser(exUser1);
		// add tasks
		nodeEnt0.addTaskEntity(task0);
		nodeEnt0.addTaskEntity(task1);
		nodeEnt1.addTaskEntity(task2);
		nodeEnt2.addTaskEntity(task3);
		// add nodes
		procDefEnt.addNodeEntity(nodeEnt0);
		procDefEnt.addNodeEntity(nodeEnt1);
		procDefEnt.addNodeEntity(nodeEnt2);
		// transitions
		ComonTransition tran0 = new ComonTransition();
		WfDTransition transition0 = new WfDTransition();
		transition0.setDecisionExpression(StringTable.get(""));
		transition0.setEntityId(StringTable.get(""));
		transition0.setFromNode(StringTable.get(""));
		transition0.setToNode(StringTable.get(""));
		transition0.setProcId(StringTable.get(""));
		transition0.setProcName(StringTable.get(""));
		tran0.setWfDTransition(transition0);
		// transition1
		ComonTransition tran1 = new ComonTransition();
		WfDTransition transition1 = new WfDTransition();
		transition1.setDecisionExpression(StringTable.get(""));
		transition1.setEntityId(StringTable.get(""));
		transition1.setFromNode(StringTable.get(""));
		transition1.setToNode(StringTable.get(""));
		transition1.setProcId(StringTable.get(""));
		transition1.setProcName(StringTable.get(""));
		tran1.setWfDTransition(transition1);
		// add transitions
		procDefEnt.addTransitionEntity(tran0);
		procDefEnt.addTransitionEntity(tran1);
		return procDefEnt;
	}

	public ISrvMsg queryJoinInstByUser(ISrvMsg reqMsg) throws Exception {
		ISrvMsg rspMsg = SrvMsgUtil.createResponseMsg(reqMsg);
		UserToken userToken = reqMsg.getUserToken();
		String instState = reqMsg.getValue(StringTable.get(""));
		IProcInstSrv procInstSrv = MemberCache.getInstance().getProcInstSrv();
		// Here instState is the third argument and the last two are empty, unlike the argument
		// layout in queryJoinProcInstByUser.
		List result = procInstSrv.queryJoinInstByUser(userToken.getUserId(), userToken.getRoleIds(), instState, "", "");
		rspMsg.setValue(StringTable.get(""), result);
		return rspMsg;
	}

	public ISrvMsg getStartProcInst(ISrvMsg reqMsg) throws Exception {
		ISrvMsg rspMsg = SrvMsgUtil.createResponseMsg(reqMsg);
		String curUserId = reqMsg.getUserToken().getUserId();
		// instState defaults to the empty string and is replaced only when the request value is
		// non-null and non-empty. A missing value and "" both end up as "", while a value of a
		// single space is kept as-is, since it is not trimmed.
		String instState = "";
		if (reqMsg.getValue(StringTable.get(""))!=null&&!reqMsg.getValue(StringTable.get("")).equals(""))
		{
			instState = reqMsg.getValue(StringTable.get(""));
		}
		IProcInstSrv procInstSrv = MemberCache.getInstance().getProcInstSrv();
		// Lists the instances started by the logged-in user, filtered by the state worked out
		// above.
		List result = procInstSrv.getStartProcInstByCurUser(curUserId, instState);
		rspMsg.setValue(StringTable.get(""), result);
		return rspMsg;
	}

	public ISrvMsg queryProcDefineList(ISrvMsg reqMsg) throws Exception {
		ISrvMsg rspMsg = SrvMsgUtil.createResponseMsg(reqMsg);
		UserToken userToken = reqMsg.getUserToken();
		String procType = reqMsg.getValue(StringTable.get(""));
		IProcInstSrv procInstSrv = MemberCache.getInstance().getProcInstSrv();
		// The service returns the definition list as a single string, not a list, and it is stored
		// in the response unchanged.
		String result = procInstSrv.queryProcManagerList(procType);
		rspMsg.setValue(StringTable.get(""), result);
		return rspMsg;
	}

	public ISrvMsg getProcInstView(ISrvMsg reqMsg) throws Exception {
		ISrvMsg rspMsg = SrvMsgUtil.createResponseMsg(reqMsg);
		UserToken userToken = reqMsg.getUserToken();
		String instId = reqMsg.getValue(StringTable.get(""));
		IProcInstSrv procInstSrv = MemberCache.getInstance().getProcInstSrv();
		String result = procInstSrv.getProcInstView(instId);
		rspMsg.setValue(StringTable.get(""), result);
		// Returns the instance id next to the view so the caller can match the view to the
		// instance it asked for.
		rspMsg.setValue(StringTable.get(""), instId);
		return rspMsg;
	}

	/**
	 * Generates and registers a process definition without reading the request body: the XML is
	 * built from fixed StringTable fragments, and the process type is empty.
	 */
	public ISrvMsg autoGenProc(ISrvMsg reqMsg) throws Exception {
		ISrvMsg rspMsg = SrvMsgUtil.createResponseMsg(reqMsg);
		UserToken userToken = reqMsg.getUserToken();
		String procName = StringTable.get("");
		String procType = "";
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append(StringTable.get(""));
		xmlContent.append(StringTable.get(""));
		xmlContent.append(StringTable.get(""));
		xmlContent.append(StringTable.get(""));
		Map<String, String> firstNode = new HashMap<String, String>();
		firstNode.put(StringTable.get(""), StringTable.get(""));
		firstNode.put(StringTable.get(""), StringTable.get(""));
		// All three iterations append the same five pieces, because firstNode does not change
		// inside the loop, so the fragment appears three times in a row before the closing
		// fragment.
		for (int i = 0; i < 3; i++) {
			xmlContent.append(StringTable.get("")).append(firstNode.get(StringTable.get(""))).append(StringTable.get(""))
					.append(firstNode.get(StringTable.get(""))).append(StringTable.get(""));
		}
		xmlContent.append(StringTable.get(""));
		IProcInstSrv procInstSrv = MemberCache.getInstance().getProcInstSrv();
		// procName is passed as both the second and the fourth argument; the third is the
		// logged-in user's name from the token.
		procInstSrv.addProcessDefineFlex(xmlContent.toString(), procName, userToken.getUserName(), procName, procType);
		return rspMsg;
	}

	public ISrvMsg getprocDefineByID(ISrvMsg reqMsg) throws Exception {
		ISrvMsg rspMsg = SrvMsgUtil.createResponseMsg(reqMsg);
		UserToken userToken = reqMsg.getUserToken();
		String procName = reqMsg.getValue(StringTable.get(""));
		String format = reqMsg.getValue(StringTable.get(""));
		IProcInstSrv procInstSrv = MemberCache.getInstance().getProcInstSrv();
		// Stores the service's definition, fetched by name in the requested format, directly in
		// the response.
		rspMsg.setValue(StringTable.get(""), procInstSrv.getprocDefineById(procName, format));
		return rspMsg;
	}

	public ISrvMsg loadProcDefines(ISrvMsg reqMsg) throws Exception {
		ISrvMsg rspMsg = SrvMsgUtil.createResponseMsg(reqMsg);
		IProcInstSrv procInstSrv = MemberCache.getInstance().getProcInstSrv();
		// Tells the service to reload process definitions. The request's parameters are not read.
		procInstSrv.loadProcDefines();
		return rspMsg;
	}

	public ISrvMsg backProcInst(ISrvMsg reqMsg) throws Exception {
		ISrvMsg rspMsg = SrvMsgUtil.createResponseMsg(reqMsg);
		UserToken userToken = reqMsg.getUserToken();
		String instId = reqMsg.getValue(StringTable.get(""));
		String nodeId = reqMsg.getValue(StringTable.get(""));
		String oldNodeId = reqMsg.getValue(StringTable.get(""));
		IProcInstSrv procInstSrv = MemberCache.getInstance().getProcInstSrv();
		// Returns the instance to an earlier node. The target node id and the previous node id
		// both come from the request.
		procInstSrv.backProcInst(instId, nodeId, oldNodeId);
		return rspMsg;
	}

	public ISrvMsg addProcessDefine(ISrvMsg reqMsg) throws Exception {
		ISrvMsg rspMsg = SrvMsgUtil.createResponseMsg(reqMsg);
		String xmlContent = reqMsg.getValue(StringTable.get(""));
		// replaceAll treats the first StringTable value as a regular expression and the second as
		// a replacement string in which backslash and dollar sign are special. A missing XML
		// parameter makes this line throw a NullPointerException.
		xmlContent = xmlContent.replaceAll(StringTable.get(""), StringTable.get(""));
		System.out.println(StringTable.get("") + xmlContent);
		String procName = reqMsg.getValue(StringTable.get(""));
		String implFile = reqMsg.getValue(StringTable.get(""));
		String procNo = reqMsg.getValue(StringTable.get(""));
		String compName = reqMsg.getValue(StringTable.get(""));
		String mode = reqMsg.getValue(StringTable.get(""));
		String procType = reqMsg.getValue(StringTable.get(""));
		// Packs the process number, name and type into a raw map for the service. The component
		// name and mode go as separate arguments.
		Map modeMap = new HashMap();
		modeMap.put(StringTable.get(""), procNo);
		modeMap.put(StringTable.get(""), procName);
		modeMap.put(StringTable.get(""), procType);
		IProcInstSrv procInstSrv = MemberCache.getInstance().getProcInstSrv();
		Map result = procInstSrv.addProcessDefineFlex(xmlContent, implFile, modeMap, compName, mode);
		// toString is called on the returned entry, so the service must include that key with a
		// non-null value or the call throws.
		rspMsg.setValue(StringTable.get(""), result.get(StringTable.get("")).toString());
		return rspMsg;
	}

	public ISrvMsg addProcessDefineBk(ISrvMsg reqMsg) throws Exception {
		ISrvMsg rspMsg = SrvMsgUtil.createResponseMsg(reqMsg);
		UserToken userToken = reqMsg.getUserToken();
		String implFile = reqMsg.getValue(StringTable.get(""));
		String xmlContent = reqMsg.getValue(StringTable.get(""));
		String procName = reqMsg.getValue(StringTable.get(""));
		IProcInstSrv procInstSrv = MemberCache.getInstance().getProcInstSrv();
		// Uses the three-argument addProcessDefine with implFile first and the XML second, unlike
		// the Flex variant used by addProcessDefine, then copies four result entries into the
		// response.
		Map result = procInstSrv.addProcessDefine(implFile, xmlContent, procName);
		rspMsg.setValue(StringTable.get(""), result.get(StringTable.get("")));
		rspMsg.setValue(StringTable.get(""), result.get(StringTable.get("")));
		rspMsg.setValue(StringTable.get(""), result.get(StringTable.get("")));
		rspMsg.setValue(StringTable.get(""), result.get(StringTable.get("")));
		return rspMsg;
	}

	public ISrvMsg queryProcFlexViewTemp(ISrvMsg reqMsg) throws Exception {
		ISrvMsg rspMsg = SrvMsgUtil.createResponseMsg(reqMsg);
		String procInstId = reqMsg.getValue(StringTable.get(""));
		IProcInstSrv procInstSrv = MemberCache.getInstance().getProcInstSrv();
		// Finds the definition behind an instance. Only the first row is used, for its process
		// name and node id.
		List procList = procInstSrv.getProcDefineByInst(procInstId);
		String procName = null;
		String nodeId = null;
		// When the lookup returns no rows, procName and nodeId stay null and are still passed to
		// getProcFlexView.
		if (procList.size() > 0) {
			Map recMap = (Map) procList.get(0);
			procName = (String) recMap.get(StringTable.get(""));
			nodeId = (String) recMap.get(StringTable.get(""));
		}
		Map result = procInstSrv.getProcFlexView(procName, nodeId);
		// Sends the view XML from the result together with the instance id through the
		// two-argument addProcessDefineFlex, which returns a string. The start node and process
		// name then come from the same result map, so all three entries must be non-null.
		String strXml = procInstSrv.addProcessDefineFlex(result.get(StringTable.get("")).toString(), procInstId);
		String dbStartNode = result.get(StringTable.get("")).toString();
		String dbProcName = result.get(StringTable.get("")).toString();
		// The same substring stripping as in queryProcFlexView is applied before the XML is logged
		// and returned, along with the start node and process name.
		strXml = strXml.replace(StringTable.get(""), "");
		System.out.println(StringTable.get("") + strXml);
		rspMsg.setValue(StringTable.get(""), strXml);
		rspMsg.setValue(StringTable.get(""), dbStartNode);
		rspMsg.setValue(StringTable.get(""), dbProcName);
		return rspMsg;
	}

	public ISrvMsg queryExamineInstByNodeId(ISrvMsg reqMsg) throws Exception {
		ISrvMsg rspMsg = SrvMsgUtil.createResponseMsg(reqMsg);
		UserToken userToken = reqMsg.getUserToken();
		String procInstId = reqMsg.getValue(StringTable.get(""));
		String nodeId = reqMsg.getValue(StringTable.get(""));
		IProcInstSrv procInstSrv = MemberCache.getInstance().getProcInstSrv();
		// The service takes nodeId first and procInstId second, the reverse of the order in which
		// they are read here.
		List result = procInstSrv.queryExamineInstByNodeId(nodeId, procInstId);
		rspMsg.setValue(StringTable.get(""), result);
		return rspMsg;
	}

	public ISrvMsg updateProcFlex(ISrvMsg reqMsg) throws Exception {
		ISrvMsg rspMsg = SrvMsgUtil.createResponseMsg(reqMsg);
		String procInstId = reqMsg.getValue(StringTable.get(""));
		String implFile = reqMsg.getValue(StringTable.get(""));
		// Same regex replacement as in addProcessDefine; implFile must be present or this line
		// throws a NullPointerException.
		implFile = implFile.replaceAll(StringTable.get(""), StringTable.get(""));
		System.out.println(StringTable.get("") + implFile);
		String procType = reqMsg.getValue(StringTable.get(""));
		String startNodeId = reqMsg.getValue(StringTable.get(""));
		String procNo = reqMsg.getValue(StringTable.get(""));
		String mode = reqMsg.getValue(StringTable.get(""));

		// The map holds the process number, type and mode, while the start node id and instance id
		// go as separate arguments.
		Map modeMap = new HashMap();
		modeMap.put(StringTable.get(""), procNo);
		modeMap.put(StringTable.get(""), procType);
		modeMap.put(StringTable.get(""), mode);
		System.out.println(StringTable.get("") + procType + StringTable.get("") + procNo);
		IProcInstSrv procInstSrv = MemberCache.getInstance().getProcInstSrv();
		Map result = procInstSrv.updateProcessDefineFlex(implFile, startNodeId, modeMap, procInstId);
		// As in addProcessDefine, the returned entry must be non-null for toString.
		rspMsg.setValue(StringTable.get(""), result.get(StringTable.get("")).toString());
		return rspMsg;
	}

	public ISrvMsg moveNodeProcInst(ISrvMsg reqMsg) throws Exception {
		ISrvMsg rspMsg = SrvMsgUtil.createResponseMsg(reqMsg);
		UserToken userToken = reqMsg.getUserToken();
		String procInstId = reqMsg.getValue(StringTable.get(""));
		String entityId = reqMsg.getValue(StringTable.get(""));
		String nodeInsId = reqMsg.getValue(StringTable.get(""));
		String parentInstId = reqMsg.getValue(StringTable.get(""));
		String returnInstId = reqMsg.getValue(StringTable.get(""));
		IProcInstSrv procInstSrv = MemberCache.getInstance().getProcInstSrv();
		// The whole session token is passed through, so the service can get the acting user from
		// it; the ids for the instance, entity, node instance, parent instance and return instance
		// all come from the request.
		procInstSrv.moveNodeProcInst(procInstId, entityId, nodeInsId, parentInstId, returnInstId, userToken);
		return rspMsg;
	}

	public ISrvMsg startUpProcess(ISrvMsg reqMsg) throws Exception {
		ISrvMsg rspMsg = SrvMsgUtil.createResponseMsg(reqMsg);
		UserToken userToken = reqMsg.getUserToken();
		// mode值
		String mode = reqMsg.getValue(StringTable.get(""));
		String defineIdOrName = reqMsg.getValue(StringTable.get(""));
		String businessId = reqMsg.getValue(StringTable.get(""));
		String instName = reqMsg.getValue(StringTable.get(""));
		WFUtils utils = new WFUtils();
		// WFUtils pulls the process variables out of the request message; they travel to startProc
		// as a list.
		List procVars = utils.getProcVariable(reqMsg);
		IProcInstSrv procInstSrv = MemberCache.getInstance().getProcInstSrv();
		// The definition can be given as an id or a name. The starting user's id, name and
		// organisation come from the token, not from the request.
		ProcInstEntity result = procInstSrv.startProc(defineIdOrName, businessId, procVars, userToken.getUserId(), userToken.getUserName(), instName,
				userToken.getOrgId());
		// Replies with the entity id of the newly created instance record; a null ProcInstEntity
		// or inner record would throw here.
		rspMsg.setValue(StringTable.get(""), result.getWfRProcinst().getEntityId());
		return rspMsg;
	}

	public ISrvMsg queryProcInstCount(ISrvMsg reqMsg) throws Exception {
		ISrvMsg rspMsg = SrvMsgUtil.createResponseMsg(reqMsg);
		UserToken userToken = reqMsg.getUserToken();
		// A null value or a value of only whitespace becomes the empty string; any other value is
		// kept untrimmed, so " a " stays " a ".
		String procType = rspMsg.getValue(StringTable.get(""));
		if (procType == null || procType.trim().equals(""))
			procType = "";
		String xmlFileName = rspMsg.getValue(StringTable.get(""));
		// When no file name is supplied, it falls back to a single node value from the
		// ConfigFactory configuration.
		if (xmlFileName == null || xmlFileName.trim().equals("")) {
			ConfigHandler cfgHandler = ConfigFactory.getCfgHandler();
			xmlFileName = cfgHandler.getSingleNodeValue(StringTable.get(""));
		}
		IProcInstSrv procInstSrv = MemberCache.getInstance().getProcInstSrv();
		// Both the list and its size are stored, with the size autoboxed; a null list would throw
		// on size().
		List procInstCountList = procInstSrv.queryInstSumByProcDefine();
		rspMsg.setValue(StringTable.get(""), procInstCountList);
		rspMsg.setValue(StringTable.get(""), procInstCountList.size());
		return rspMsg;
	}

	public ISrvMsg qyeryNodeApply(ISrvMsg reqMsg) throws Exception {
		ISrvMsg rspMsg = SrvMsgUtil.createResponseMsg(reqMsg);
		UserToken userToken = reqMsg.getUserToken();
		String nodeId = reqMsg.getValue(StringTable.get(""));
		IProcInstSrv procInstSrv = MemberCache.getInstance().getProcInstSrv();
		// Calls queryNodeApply for its side effects only; the response is returned as created.
		procInstSrv.queryNodeApply(nodeId);
		return rspMsg;
	}

	public ISrvMsg queryProcInstsCopyByUserId(ISrvMsg reqMsg) throws Exception {
		ISrvMsg rspMsg = SrvMsgUtil.createResponseMsg(reqMsg);
		UserToken userToken = reqMsg.getUserToken();
		IProcInstSrv procInstSrv = MemberCache.getInstance().getProcInstSrv();
		// Lists the instances copied to the logged-in user, who is identified only by the token's
		// user id.
		List result = procInstSrv.queryProcInstCCByUserId(userToken.getUserId());
		rspMsg.setValue(StringTable.get(""), result);
		return rspMsg;
	}

	public ISrvMsg getExamineListByUserID(ISrvMsg reqMsg) throws Exception {
		ISrvMsg rspMsg = SrvMsgUtil.createResponseMsg(reqMsg);
		// Applies the same blank-to-empty and configuration fallback rules as queryProcInstCount.
		String procType = rspMsg.getValue(StringTable.get(""));
		if (procType == null || procType.trim().equals(""))
			procType = "";
		String xmlFileName = rspMsg.getValue(StringTable.get(""));
		if (xmlFileName == null || xmlFileName.trim().equals("")) {
			ConfigHandler cfgHandler = ConfigFactory.getCfgHandler();
			xmlFileName = cfgHandler.getSingleNodeValue(StringTable.get(""));
		}
		UserToken userToken = reqMsg.getUserToken();
		String examineType = "";
		String userId = userToken.getUserId();
		String orgId = userToken.getOrgId();
		String roleIds = userToken.getRoleIds();
		// Prints the role ids to standard output before the query.
		System.out.println(StringTable.get("") + roleIds);
		IProcInstSrv procInstSrv = MemberCache.getInstance().getProcInstSrv();
		String instName="";
		// Examination type, the third argument and the instance name are all empty strings, so
		// only the user id and role ids narrow the list.
		List result = procInstSrv.getExamineInstListByUserID(userId, examineType, "", roleIds, instName);
		rspMsg.setValue(StringTable.get(""), result);
		// As in queryProcInstCount, the list and its size are both returned, which lets callers
		// read the count without walking the list.
		rspMsg.setValue(StringTable.get(""), result.size());
		return rspMsg;
	}

	public ISrvMsg queryProcFlexView(ISrvMsg reqMsg) throws Exception {
		ISrvMsg rspMsg = SrvMsgUtil.createResponseMsg(reqMsg);
		String procName = reqMsg.getValue(StringTable.get(""));
		String nodeId = reqMsg.getValue(StringTable.get(""));
		IProcInstSrv procInstSrv = MemberCache.getInstance().getProcInstSrv();
		// Reads the flow view by the process name and node id from the request. The XML, start
		// node and process name entries must all be present and non-null for toString.
		Map result = procInstSrv.getProcFlexView(procName, nodeId);
		String strXml = result.get(StringTable.get("")).toString();
		String dbStartNode = result.get(StringTable.get("")).toString();
		String dbProcName = result.get(StringTable.get("")).toString();
		// Removes every literal occurrence of a StringTable substring from the XML before it is
		// logged and placed in the response.
		strXml = strXml.replace(StringTable.get(""), "");
		System.out.println(StringTable.get("") + strXml);
		rspMsg.setValue(StringTable.get(""), strXml);
		rspMsg.setValue(StringTable.get(""), dbStartNode);
		rspMsg.setValue(StringTable.get(""), dbProcName);
		return rspMsg;
	}

	public ISrvMsg examineNode(ISrvMsg reqMsg) throws Exception {
		ISrvMsg rspMsg = SrvMsgUtil.createResponseMsg(reqMsg);
		UserToken userToken = reqMsg.getUserToken();
		String instId = reqMsg.getValue(StringTable.get(""));
		String instName = reqMsg.getValue(StringTable.get(""));
		String userId = reqMsg.getValue(StringTable.get(""));
		String instNodeId = reqMsg.getValue(StringTable.get(""));
		String examineResult = reqMsg.getValue(StringTable.get(""));
		String examineOpinion = reqMsg.getValue(StringTable.get(""));
		IProcInstSrv procInstSrv = MemberCache.getInstance().getProcInstSrv();
		// Two user ids are passed: one read from the request (third argument) and the logged-in
		// user's id from the token (eighth), together with the token's user name. The result and
		// opinion also come from the request, and the last argument is always empty.
		procInstSrv.examineNode(instId, instName, userId, instNodeId, examineResult, userToken.getUserName(), examineOpinion, userToken.getUserId(), "");
		return rspMsg;
	}

	/**
	 * Builds its XML exactly as queryTestUser does: a fixed SQL query through the DAO, a root
	 * element with three fixed attributes, and one child per row with two fixed and two
	 * row-derived attributes.
	 */
	public ISrvMsg queryTestRole(ISrvMsg reqMsg) throws Exception {
		ISrvMsg rspMsg = SrvMsgUtil.createResponseMsg(reqMsg);
		// 读取数据
		String sql = StringTable.get("");
		// 读取数据
		List<Map<String, String>> list = this.jdbcDao.queryRecords(sql);
		// 构建XML文档
		Document document = DocumentHelper.createDocument();
		Element item = document.addElement(StringTable.get(""));
		item.addAttribute(StringTable.get(""), StringTable.get(""));
		item.addAttribute(StringTable.get(""), StringTable.get(""));
		item.addAttribute(StringTable.get(""), StringTable.get(""));
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				Map<String, String> recMap = list.get(i);
				Element recNode = item.addElement(StringTable.get(""));
				recNode.addAttribute(StringTable.get(""), StringTable.get(""));
				recNode.addAttribute(StringTable.get(""), StringTable.get(""));
				recNode.addAttribute(StringTable.get(""), recMap.get(StringTable.get("")));
				recNode.addAttribute(StringTable.get(""), recMap.get(StringTable.get("")));
			}
		}
		String strXml = document.asXML();
		// Strips a StringTable substring from the serialized document, prints the result and
		// stores it in the response; a null or empty row list still yields the root-only document.
		strXml = strXml.replace(StringTable.get(""), "");
		System.out.println(strXml);
		rspMsg.setValue(StringTable.get(""), strXml);
		return rspMsg;
	}
}
