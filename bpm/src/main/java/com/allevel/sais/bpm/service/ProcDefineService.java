/*
 * Turns workflow definitions into database rows and reads them back. Two inputs are accepted: a
 * parsed XPDL package (activities, participants, transitions) and a designer XML document with
 * BeginNode, EndNode, WorkNode and Route elements. In both paths the definition row is saved first
 * so that its entity id can stamp every node, task, approver and transition saved after it. Saved
 * nodes are collected in a map keyed by their view id, so transitions can be resolved to node
 * entity ids as the last step. Reading works the other way: stored nodes, tasks, approvers and
 * transitions are wrapped in entity objects and kept in the MemberCache singleton, from which an
 * XML view can be rebuilt. Other methods mark the nodes and routes a process instance has passed,
 * delete a definition or switch its state, and render an HTML table of definitions with instance
 * counts.
 */
package com.allevel.sais.bpm.service;

import com.allevel.jcdp.cfg.ConfigFactory;
import com.allevel.jcdp.cfg.ConfigHandler;
import com.allevel.jcdp.soa.xpdl.activity.Activity;
import com.allevel.jcdp.soa.xpdl.participant.BasicParticipant;
import com.allevel.jcdp.soa.xpdl.transition.BasicTransition;
import com.allevel.jcdp.soa.xpdl.workflow.BasicWorkflowProcess;
import com.allevel.sais.bpm.bean.NodeBean;
import com.allevel.sais.bpm.cache.MemberCache;
import com.allevel.sais.bpm.dao.BackNodeDAO;
import com.allevel.sais.bpm.dao.ExamineuserDAO;
import com.allevel.sais.bpm.dao.NodeAttributeDAO;
import com.allevel.sais.bpm.dao.NodeDAO;
import com.allevel.sais.bpm.dao.ProcInstDAO;
import com.allevel.sais.bpm.dao.ProcdefineDAO;
import com.allevel.sais.bpm.dao.TaskDefineDAO;
import com.allevel.sais.bpm.dao.TransitionDAO;
import com.allevel.sais.bpm.define.entity.node.AbstractNodeEntity;
import com.allevel.sais.bpm.define.entity.node.EndNodeEntity;
import com.allevel.sais.bpm.define.entity.node.ExamineNodeEntity;
import com.allevel.sais.bpm.define.entity.node.ForkNodeEntity;
import com.allevel.sais.bpm.define.entity.node.JoinNode;
import com.allevel.sais.bpm.define.entity.node.LinkNodeEntity;
import com.allevel.sais.bpm.define.entity.process.ProcessDefineEntity;
import com.allevel.sais.bpm.define.entity.process.TaskDefineEntity;
import com.allevel.sais.bpm.define.entity.transition.AbstractITransition;
import com.allevel.sais.bpm.define.entity.transition.ComonTransition;
import com.allevel.sais.bpm.pojo.WfDBackNode;
import com.allevel.sais.bpm.pojo.WfDNode;
import com.allevel.sais.bpm.pojo.WfDNodeExtendedattributes;
import com.allevel.sais.bpm.pojo.WfDProcdefine;
import com.allevel.sais.bpm.pojo.WfDTask;
import com.allevel.sais.bpm.pojo.WfDTransition;
import com.allevel.sais.bpm.util.WFConstant;
import com.allevel.sais.bpm.util.WFUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Keeps no state besides the DAOs set through its setters and one WFUtils helper, so every public
 * method works only through the DAOs and the cache. Methods reach the DAOs through their getters,
 * apart from the isPass, isStart and isJoin helpers, which read nodeDAO directly.
 */
public class ProcDefineService {

	//save info
	private NodeDAO nodeDAO;
	/**
	 * Stores and reads the extended attributes of XPDL nodes, keyed by node entity id and
	 * definition id; deleteProcDefine clears them by definition id.
	 */
	private NodeAttributeDAO nodeAttributeDAO;
	private TransitionDAO transitionDAO;
	/**
	 * Saves the definition row before anything else, then is called again with updateProcdefine
	 * once the start node's entity id is known.
	 */
	private ProcdefineDAO procdefineDAO;
	private TaskDefineDAO taskDefineDAO;
	/**
	 * Stores approvers per task: one user per call for non-union nodes, whole lists for union
	 * nodes, and roles for designer work nodes.
	 */
	private ExamineuserDAO examineuserDAO;
	/**
	 * Back-node rows are written by addNode2DB, read by both getNodeEntityList overloads and
	 * removed by deleteProcDefine.
	 */
	private BackNodeDAO backNodeDAO;
	//query info
	private ProcInstDAO procInstDAO;
	/**
	 * Used here only for the task creation date (getNowDate) and for isNotNullString on attribute
	 * values.
	 */
	private WFUtils utils= new WFUtils();
	
	/**
	 * 功能：将解析的xpdl文件信息保存到数据库中，并返回流程的状态信息
	 * @param xpdlPackage
	 * @return Map
	 */
	public Map addProcDefineToDB(com.allevel.jcdp.soa.xpdl.Package xpdlPackage) {
		// The result map always carries "state" and carries "procid" only once a process has been
		// saved. "state" stays "1" when the package has no workflow processes, even though the
		// definition row has already been saved by then.
		Map remap = new HashMap();

		String procName = xpdlPackage.getName();
		String state = "1";// 流程保存失败
		// Uniqueness is checked on the package name with an empty English name; a taken name
		// returns state "3" and writes nothing.
		boolean procNameExists = getProcdefineDAO().queryProcNameExist(procName,"");
		if (!procNameExists) {

			List nodes = null;
			List transitions = null;
			WfDNode startNode = null;
			List processes = xpdlPackage.getWorkflowProcesses();
			Map participantMap = new HashMap();

			Map nodeRecordMap = new HashMap();
			// 首先将流程保存到数据库中以获取流程的主键。用来保存其他数据。
			WfDProcdefine wfDProcdefine = new WfDProcdefine();
			// The key is left empty for saveProcdefine to fill; every later save reads it back
			// through getEntityId, so the save must run before any node is built.
			wfDProcdefine.setEntityId("");

			wfDProcdefine.setIsTerminationImplicit("");
			wfDProcdefine.setProcName(procName);
			wfDProcdefine.setProcType("");
			wfDProcdefine.setProcVersion("1");
			wfDProcdefine.setStartNode("");
			// New definitions start in the run state, which createHtmlTr shows as in use with a
			// modify link.
			wfDProcdefine.setState(WFConstant.WF_PROC_STATE_RUN);
			getProcdefineDAO().saveProcdefine(wfDProcdefine);
			
			if (processes != null) {
				// 一个xpdl文件中可以有多个流程
				for (int i = 0; i < processes.size(); i++) {
					BasicWorkflowProcess basicWorkflowProcess = (BasicWorkflowProcess) processes
							.get(i);
					// The participant map (id to name) is rebuilt for every process, so performers
					// resolve only against the participants of their own process.
					participantMap = getParticipants(basicWorkflowProcess);
					nodes = basicWorkflowProcess.getActivities();
					//解析节点
					List parseNodeList = parseNodeList(nodes,wfDProcdefine,participantMap);
					
					// nodeRecordMap is shared by all processes of the package. A transition may
					// name an activity parsed in an earlier process, and a reused activity id
					// overwrites the earlier entry.
					for(int j=0;j<parseNodeList.size();j++){
						
						// The map holds the same WfDNode object that saveNode stores next, so its
						// entity id can be read through the map once that save has run, which
						// getWfDTransitionList relies on.
						NodeBean nodeBean = (NodeBean)parseNodeList.get(j);
						nodeRecordMap.put(nodeBean.getNodeID(), nodeBean.getWfDNode());
						//入库
						getNodeDAO().saveNode(nodeBean.getWfDNode());
						// Each process, or one before it, must contain a START_NODE activity,
						// because startNode's entity id is read after the node loop to set the
						// definition's start node.
						if(nodeBean.getWfDNode().getNodeType().equals("START_NODE")){
							startNode = nodeBean.getWfDNode();
						}
						
						//保存节点拓展属性
						getNodeAttributeDAO().saveNodeAttributeByList(nodeBean.getExtendedAttributes(),nodeBean.getWfDNode().getEntityId(), wfDProcdefine.getEntityId());
						//保存人员节点和分支节点下面所有的任务。
						if(nodeBean.getWfDNode().getNodeType().equals("PEOPLES_NODE") || nodeBean.getWfDNode().getNodeType().equals("FORK_NODE")){
							//如果是动态节点，必须加入人员动态人员标志
							if(nodeBean.getWfDNode().getIsSelfDo().equals(WFConstant.WF_PROCDEFINE_NODE_ISSELFAPPROVE)){
								// The marker joins the performer list before any task is built, so
								// it is treated like one more approver in both the union and the
								// non-union branch.
								nodeBean.addUsers("dynamicPeople");
							}
							//如果非会签节点则保存用户
							if(!nodeBean.getWfDNode().getIsUnion().equals(WFConstant.WF_PROCDEFINE_NODE_UNION)){
								// 获取一个节点下的所有任务并保存
								List tasks = getTaskList(nodeBean,wfDProcdefine);
								for(int k=0;k<tasks.size();k++){
									WfDTask wfDTask = (WfDTask)tasks.get(k);
									String user = (String)nodeBean.getUsers().get(k);
									//入库
									getTaskDefineDAO().saveTaskDefine(wfDTask);
									
									//保存审批人员
									getExamineuserDAO().saveExamineuser(user, wfDTask, wfDProcdefine.getEntityId(),"");
								}
							}else{//如果是会签节点
								//每个节点只保存一次
								WfDTask wfDTask = getTaskByNodeBean(nodeBean,wfDProcdefine);
								//入库
								getTaskDefineDAO().saveTaskDefine(wfDTask);
								//保存审批人员
								getExamineuserDAO().saveExamineuserByList(nodeBean, wfDTask,wfDProcdefine.getEntityId());
							}
						}
					}
					
					// Transitions are resolved only after every node of this process is in
					// nodeRecordMap. Each From and To id must be in the map, or
					// getWfDTransitionList throws a NullPointerException on the missing entry.
					transitions = basicWorkflowProcess.getTransitions();
					List wfDTransitionList = getWfDTransitionList(transitions,nodeRecordMap);
					//保存连接线
					getTransitionDAO().saveTransitionByList(wfDTransitionList,wfDProcdefine);
					//更新流程的开始节点
					wfDProcdefine.setStartNode(startNode.getEntityId());
					// The second save of the definition row, now with the start node set. With
					// several processes, each pass repeats it, so the last process decides the
					// stored start node and "procid".
					getProcdefineDAO().updateProcdefine(wfDProcdefine);
					remap.put("procid", wfDProcdefine.getEntityId());
					// Success is recorded per process, so a package whose processes all save ends
					// with "0".
					state = "0";
				}
			}
		} else {
			state = "3";// 模板名称已存在，请更换名称重试！
		}
		remap.put("state", state);
		return remap;
	}
	
	
	/**
	 * Imports a designer XML document as version "1". The order is: definition row, begin and end
	 * nodes, start-node update, work nodes, then routes. Routes come last because
	 * getTransitionsFlex needs every endpoint already saved and present in nodeRecordMap. The
	 * system id comes from the configuration path //work_flow/Current_sys_id and falls back to
	 * WFConstant.defaultSysId when blank.
	 */
	public Map addProcDefineFlexToDB(Document procDoc,String procName,String createUserName,String procEName,String procType){
		ConfigHandler cfgHdl = ConfigFactory.getCfgHandler() ;
		String sysId =  cfgHdl.getSingleNodeValue("//work_flow/Current_sys_id");
		if( StringUtils.isBlank(sysId)){
			sysId = WFConstant.defaultSysId;
		}
		Map remap = new HashMap();
		Map nodeRecordMap = new HashMap();
		String stateMsg = "添加流程失败！";// 流程保存失败
		// Both the name and the English name are passed to the uniqueness check; when it reports a
		// clash, only the "name already exists" message is returned and nothing is saved.
		boolean procNameExists = getProcdefineDAO().queryProcNameExist(procName,procEName);
		if (!procNameExists) {
			if(procDoc != null){
				//解析流程xml
				Element rootElement = procDoc.getRootElement();
				// 首先将流程保存到数据库中以获取流程的主键。用来保存其他数据。
				WfDProcdefine wfDProcdefine = new WfDProcdefine();
				wfDProcdefine.setEntityId("");

				wfDProcdefine.setIsTerminationImplicit("");
				wfDProcdefine.setProcName(procName);
				wfDProcdefine.setProcEName(procEName);
				wfDProcdefine.setProcType(procType);
				wfDProcdefine.setProcVersion("1");
				wfDProcdefine.setStartNode("");
				String isToSync = rootElement.attributeValue("sync");
				wfDProcdefine.setDeleteFlag("0");
				// Only the exact text "true" in the root "sync" attribute gives "01"; "TRUE",
				// "yes" or a missing attribute all give "00".
				wfDProcdefine.setIsToSync(("true".equals(isToSync) ? "01":"00"));
				wfDProcdefine.setSysId(sysId);
				wfDProcdefine.setCreateUserName(createUserName);
				wfDProcdefine.setState(WFConstant.WF_PROC_STATE_RUN);
				getProcdefineDAO().saveProcdefine(wfDProcdefine);
				
				// The root must hold a BeginNode and an EndNode child, because their ID attributes
				// are read right after addNode2DB. Work nodes and routes may be absent, in which
				// case elements() returns an empty list.
				Element beginNode = rootElement.element(static_beginNode);
				Element endNode = rootElement.element(static_endNode);
				List workNodes = rootElement.elements(static_workNode);
				List routes = rootElement.elements(static_route);
				//保存开始和结束节点
				WfDNode startNode_ = addNode2DB(beginNode,wfDProcdefine);
				WfDNode endNode_ = addNode2DB(endNode,wfDProcdefine);
				
				// Keys are the designer's view ids from the "ID" attribute and values the saved
				// WfDNode; routes name their endpoints by the same ids.
				nodeRecordMap.put(beginNode.attributeValue("ID"), startNode_);
				nodeRecordMap.put(endNode.attributeValue("ID"), endNode_);
				//更新流程 ，重置开始节点
				wfDProcdefine.setStartNode(startNode_.getEntityId());
				// The start node is written to the definition before work nodes are saved, because
				// the begin node's entity id is already known at this point.
				getProcdefineDAO().updateProcdefine(wfDProcdefine);
				
				//保存中间节点
				if(workNodes != null)
				{
					for(int i=0;i<workNodes.size();i++){
						Element workNode = (Element)workNodes.get(i);
						// One addNode2DB call saves the node together with its back nodes, tasks
						// and approvers.
						WfDNode wfDNode = addNode2DB(workNode,wfDProcdefine);
						nodeRecordMap.put(workNode.attributeValue("ID"), wfDNode);
					}
				}
				// Routes are turned into transitions only now, when begin, end and every work node
				// are in nodeRecordMap.
				List wfDTransitionList = getTransitionsFlex(routes,nodeRecordMap);
				//保存连接线
				getTransitionDAO().saveTransitionByList(wfDTransitionList,wfDProcdefine);
				remap.put("procid", wfDProcdefine.getEntityId());
				
			}
			stateMsg = "添加流程成功！";
		} else {
			stateMsg = "流程名称已存在，请更换名称后重试！";
		}
		
		remap.put("StateMsg", stateMsg);
		return remap;		
		
	}
	
	/**
	 * Same flow as the overload above, but the creator name, creator id and org id come from
	 * userInfo. Each value is concatenated with "", so a missing key is stored as the text "null";
	 * for example, a map without "orgId" saves the org id "null".
	 */
	public Map addProcDefineFlexToDB(Document procDoc,String procName,Map userInfo,String procEName,String procType){
		ConfigHandler cfgHdl = ConfigFactory.getCfgHandler() ;
		String sysId =  cfgHdl.getSingleNodeValue("//work_flow/Current_sys_id");
		if( StringUtils.isBlank(sysId)){
			sysId = WFConstant.defaultSysId;
		}
		Map remap = new HashMap();
		Map nodeRecordMap = new HashMap();
		String stateMsg = "添加流程失败！";// 流程保存失败
		boolean procNameExists = getProcdefineDAO().queryProcNameExist(procName,procEName);
		if (!procNameExists) {
			if(procDoc != null){
				//解析流程xml
				Element rootElement = procDoc.getRootElement();
				// 首先将流程保存到数据库中以获取流程的主键。用来保存其他数据。
				WfDProcdefine wfDProcdefine = new WfDProcdefine();
				wfDProcdefine.setEntityId("");

				wfDProcdefine.setIsTerminationImplicit("");
				wfDProcdefine.setProcName(procName);
				wfDProcdefine.setProcEName(procEName);
				wfDProcdefine.setProcType(procType);
				wfDProcdefine.setProcVersion("1");
				wfDProcdefine.setStartNode("");
				String isToSync = rootElement.attributeValue("sync");
				wfDProcdefine.setDeleteFlag("0");
				wfDProcdefine.setIsToSync(("true".equals(isToSync) ? "01":"00"));
				wfDProcdefine.setSysId(sysId);
				wfDProcdefine.setCreateUserName(userInfo.get("createUserName") + "");
				wfDProcdefine.setCreateUserId(userInfo.get("createUserId") + "");
				// userInfo must not be null, because get is called on it for each of the three
				// keys.
				wfDProcdefine.setOrgId(userInfo.get("orgId") + "");
				wfDProcdefine.setState(WFConstant.WF_PROC_STATE_RUN);
				getProcdefineDAO().saveProcdefine(wfDProcdefine);
				
				Element beginNode = rootElement.element(static_beginNode);
				Element endNode = rootElement.element(static_endNode);
				List workNodes = rootElement.elements(static_workNode);
				List routes = rootElement.elements(static_route);
				//保存开始和结束节点
				WfDNode startNode_ = addNode2DB(beginNode,wfDProcdefine);
				WfDNode endNode_ = addNode2DB(endNode,wfDProcdefine);
				
				nodeRecordMap.put(beginNode.attributeValue("ID"), startNode_);
				nodeRecordMap.put(endNode.attributeValue("ID"), endNode_);
				//更新流程 ，重置开始节点
				wfDProcdefine.setStartNode(startNode_.getEntityId());
				getProcdefineDAO().updateProcdefine(wfDProcdefine);
				
				//保存中间节点
				if(workNodes != null)
				{
					for(int i=0;i<workNodes.size();i++){
						Element workNode = (Element)workNodes.get(i);
						WfDNode wfDNode = addNode2DB(workNode,wfDProcdefine);
						nodeRecordMap.put(workNode.attributeValue("ID"), wfDNode);
					}
				}
				// Every Route endpoint must be a BeginNode, EndNode or WorkNode ID saved above.
				List wfDTransitionList = getTransitionsFlex(routes,nodeRecordMap);
				//保存连接线
				getTransitionDAO().saveTransitionByList(wfDTransitionList,wfDProcdefine);
				remap.put("procid", wfDProcdefine.getEntityId());
				
			}
			stateMsg = "添加流程成功！";
		} else {
			stateMsg = "流程名称已存在，请更换名称后重试！";
		}
		
		remap.put("StateMsg", stateMsg);
		return remap;		
		
	}
	
	
	
	/**
	 * Marks the given document in place: each WorkNode and each Route gets pass="1" or "0" from
	 * the instance's records, and nothing is saved. The BeginNode and EndNode are not marked, and
	 * a null document is left as it is.
	 */
	public void addProcDefineFlex(Document procDoc,String procinstId){
		//修改xml中的标识，表明流程中哪些节点是通过了的，哪些是没有通过的
		if(procDoc != null){
			//解析流程xml
			Element rootElement = procDoc.getRootElement();
			List workNodes = rootElement.elements(static_workNode);
			List routes = rootElement.elements(static_route);
			//标记中间节点
			if(workNodes != null)
			{
				for(int i=0;i<workNodes.size();i++){
					Element workNode = (Element)workNodes.get(i);
					// addNodePass skips ForkNode and JoinNode work nodes, so those elements get no
					// pass attribute.
					addNodePass(workNode,procinstId);
				}
			}
			// Routes are marked from DAO queries on their view ids; they do not read the node
			// marks written just above.
			addTransitionsPass(routes,procinstId);
		}
			
		
	}
	
	
	/**
	 * An update saves a new version row instead of changing the existing one. The current version
	 * is switched to the stop state, and a new run-state row copies its name, English name, type,
	 * system id and termination flag. The whole node, task, approver and transition set is then
	 * saved again under the new entity id, while the rows of the old version are left untouched.
	 */
	public Map updateProcDefineFlexToDB(Document procDoc,String procName, String createUserName,String procId){
		Map remap = new HashMap();
		Map nodeRecordMap = new HashMap();
		String stateMsg = "修改流程失败！";// 流程保存失败
		int version = getProcdefineDAO().queryVersionByName(procName);
		// queryVersionByName is treated as the number the new version will take, so the current
		// version is read at version-1. For example, a value of 3 disables stored version "2" and
		// saves the new row as "3".
		WfDProcdefine wfDProcdefineOld = getProcdefineDAO().queryProcByVersion(procName, String.valueOf(version-1));
		if(procDoc != null){
			//旧版本模版状态置为停用
			wfDProcdefineOld.setState(WFConstant.WF_PROC_STATE_STOP);
			getProcdefineDAO().updateProcdefine(wfDProcdefineOld);
			//解析流程xml
			Element rootElement = procDoc.getRootElement();
			
			// 首先将流程保存到数据库中以获取流程的主键。用来保存其他数据。
			WfDProcdefine wfDProcdefine = new WfDProcdefine();
			// The new row takes the number queryVersionByName returned, one above the row just
			// stopped.
			wfDProcdefine.setProcVersion(String.valueOf(version));
			wfDProcdefine.setIsTerminationImplicit(wfDProcdefineOld.getIsTerminationImplicit());
			wfDProcdefine.setProcName(wfDProcdefineOld.getProcName());
			wfDProcdefine.setProcType(wfDProcdefineOld.getProcType());
			wfDProcdefine.setStartNode("");
			String isToSync = rootElement.attributeValue("sync");
			wfDProcdefine.setIsToSync(("true".equals(isToSync) ? "01":"00"));
			wfDProcdefine.setSysId(wfDProcdefineOld.getSysId());
			// Only the creator name changes owner; the creator id and org id are not set in this
			// overload.
			wfDProcdefine.setCreateUserName(createUserName);
			wfDProcdefine.setProcEName(wfDProcdefineOld.getProcEName());
			wfDProcdefine.setState(WFConstant.WF_PROC_STATE_RUN);
			// Saved before any node so that addNode2DB can stamp each node with this version's
			// entity id.
			getProcdefineDAO().saveProcdefine(wfDProcdefine);
		
			Element beginNode = rootElement.element(static_beginNode);
			Element endNode = rootElement.element(static_endNode);
			List workNodes = rootElement.elements(static_workNode);
			List routes = rootElement.elements(static_route);
			//保存开始和结束节点
			WfDNode startNode_ = addNode2DB(beginNode,wfDProcdefine);
			WfDNode endNode_ = addNode2DB(endNode,wfDProcdefine);
			
			nodeRecordMap.put(beginNode.attributeValue("ID"), startNode_);
			nodeRecordMap.put(endNode.attributeValue("ID"), endNode_);
			//更新流程
			wfDProcdefine.setStartNode(startNode_.getEntityId());
			// Same order as the import: start node first, work nodes next, routes last.
			getProcdefineDAO().updateProcdefine(wfDProcdefine);
			
			//保存中间节点
			if(workNodes != null)
			{
				for(int i=0;i<workNodes.size();i++){
					Element workNode = (Element)workNodes.get(i);
					WfDNode wfDNode = addNode2DB(workNode,wfDProcdefine);
					nodeRecordMap.put(workNode.attributeValue("ID"), wfDNode);
				}
			}
			// Transitions point to the newly saved node rows only, because nodeRecordMap is filled
			// from this call alone.
			List wfDTransitionList = getTransitionsFlex(routes,nodeRecordMap);
			//保存连接线
			getTransitionDAO().saveTransitionByList(wfDTransitionList,wfDProcdefine);
			remap.put("procid", wfDProcdefine.getEntityId());
			stateMsg = "修改流程成功！";
		}
		remap.put("StateMsg", stateMsg);
		return remap;		
		
	}

	
	/**
	 * Differs from the overload above in three ways: the creator fields come from userInfo, the
	 * process type is read from the root "procType" attribute instead of being copied from the old
	 * version, and delete flag "0" is set, so initProcDefines will cache the new version.
	 */
	public Map updateProcDefineFlexToDB(Document procDoc,String procName, Map userInfo, String procId){
		Map remap = new HashMap();
		Map nodeRecordMap = new HashMap();
		String stateMsg = "修改流程失败！";// 流程保存失败
		int version = getProcdefineDAO().queryVersionByName(procName);
		WfDProcdefine wfDProcdefineOld = getProcdefineDAO().queryProcByVersion(procName, String.valueOf(version-1));
		if(procDoc != null){
			//旧版本模版状态置为停用
			wfDProcdefineOld.setState(WFConstant.WF_PROC_STATE_STOP);
			getProcdefineDAO().updateProcdefine(wfDProcdefineOld);
			//解析流程xml
			Element rootElement = procDoc.getRootElement();
			
			// 首先将流程保存到数据库中以获取流程的主键。用来保存其他数据。
			WfDProcdefine wfDProcdefine = new WfDProcdefine();
			wfDProcdefine.setProcVersion(String.valueOf(version));
			wfDProcdefine.setIsTerminationImplicit(wfDProcdefineOld.getIsTerminationImplicit());
			wfDProcdefine.setProcName(wfDProcdefineOld.getProcName());
			// A root without a procType attribute stores a null type for the new version.
			String procType = rootElement.attributeValue("procType");
			wfDProcdefine.setProcType(procType);
			wfDProcdefine.setStartNode("");
			String isToSync = rootElement.attributeValue("sync");
			wfDProcdefine.setIsToSync(("true".equals(isToSync) ? "01":"00"));
			wfDProcdefine.setSysId(wfDProcdefineOld.getSysId());
			wfDProcdefine.setCreateUserName(userInfo.get("createUserName") + "");
			wfDProcdefine.setCreateUserId(userInfo.get("createUserId") + "");
			wfDProcdefine.setOrgId(userInfo.get("orgId") + "");
			wfDProcdefine.setProcEName(wfDProcdefineOld.getProcEName());
			wfDProcdefine.setState(WFConstant.WF_PROC_STATE_RUN);
			wfDProcdefine.setDeleteFlag("0");
			getProcdefineDAO().saveProcdefine(wfDProcdefine);
		
			Element beginNode = rootElement.element(static_beginNode);
			Element endNode = rootElement.element(static_endNode);
			List workNodes = rootElement.elements(static_workNode);
			List routes = rootElement.elements(static_route);
			//保存开始和结束节点
			WfDNode startNode_ = addNode2DB(beginNode,wfDProcdefine);
			WfDNode endNode_ = addNode2DB(endNode,wfDProcdefine);
			
			nodeRecordMap.put(beginNode.attributeValue("ID"), startNode_);
			nodeRecordMap.put(endNode.attributeValue("ID"), endNode_);
			//更新流程
			wfDProcdefine.setStartNode(startNode_.getEntityId());
			getProcdefineDAO().updateProcdefine(wfDProcdefine);
			
			//保存中间节点
			if(workNodes != null)
			{
				for(int i=0;i<workNodes.size();i++){
					Element workNode = (Element)workNodes.get(i);
					WfDNode wfDNode = addNode2DB(workNode,wfDProcdefine);
					nodeRecordMap.put(workNode.attributeValue("ID"), wfDNode);
				}
			}
			List wfDTransitionList = getTransitionsFlex(routes,nodeRecordMap);
			//保存连接线
			getTransitionDAO().saveTransitionByList(wfDTransitionList,wfDProcdefine);
			remap.put("procid", wfDProcdefine.getEntityId());
			stateMsg = "修改流程成功！";
		}
		remap.put("StateMsg", stateMsg);
		return remap;		
		
	}

	
	/**
	 * Builds one WfDNode from a designer element, saves it, then saves its back nodes and, for
	 * people and link nodes, their tasks and approvers. A null element yields an empty, unsaved
	 * WfDNode. The type comes from the element name and, for WorkNode, from its NodeType
	 * attribute: JoinNode, ForkNode and Link map to JOIN_NODE, FORK_NODE and LINK_NODE, and any
	 * other value maps to PEOPLES_NODE.
	 */
	private WfDNode addNode2DB(Element nodeElement,WfDProcdefine wfDProcdefine){
		WfDNode wfDNode = new WfDNode();
		if(nodeElement != null){
			wfDNode.setHeight(nodeElement.attributeValue("Height"));
			wfDNode.setWidth(nodeElement.attributeValue("Width"));
			wfDNode.setNodeName(nodeElement.attributeValue("Name"));
			wfDNode.setIsMailMessage(nodeElement.attributeValue("mailMessage"));
			wfDNode.setIsCanPass(nodeElement.attributeValue("isCanPass"));
			wfDNode.setExpiryDate(nodeElement.attributeValue("expiryDate"));
			// Begin and end nodes get a fixed name and a 50 by 30 size, overwriting the values
			// just read from the element.
			if( nodeElement.getName().equals(static_beginNode) ){
				wfDNode.setNodeType("START_NODE");
				wfDNode.setNodeName("开始");
				wfDNode.setHeight("30");
				wfDNode.setWidth("50");
				
			}else if( nodeElement.getName().equals(static_endNode)){
				wfDNode.setNodeType("END_NODE");
				wfDNode.setNodeName("结束");
				wfDNode.setHeight("30");
				wfDNode.setWidth("50");
			}else if(nodeElement.getName().equals(static_workNode)){
			//如果节点为工作节点，此时需要区分节点
				if( nodeElement.attributeValue("NodeType").equals(static_join)){
					wfDNode.setNodeType("JOIN_NODE");	
				}else if(nodeElement.attributeValue("NodeType").equals(static_fork)){
					wfDNode.setNodeType("FORK_NODE");
				}else if( nodeElement.attributeValue("NodeType").equals(static_link)){
					wfDNode.setNodeType("LINK_NODE");	
					// The templateName attribute is kept only for link nodes, through
					// seteProcName.
					wfDNode.seteProcName(nodeElement.attributeValue("templateName"));
				}else{
					wfDNode.setNodeType("PEOPLES_NODE");
					// passType, passValue and url are read only for people nodes; other types
					// leave them unset.
					wfDNode.setPassType(nodeElement.attributeValue("passType"));
					wfDNode.setPassValue(nodeElement.attributeValue("passValue"));
					wfDNode.setUrls(nodeElement.attributeValue("url")); 
				}
			}
			wfDNode.setProcId(wfDProcdefine.getEntityId());
			wfDNode.setProcName(wfDProcdefine.getProcName());
			wfDNode.setXCoordinate(nodeElement.attributeValue("x"));
			wfDNode.setYCoordinate(nodeElement.attributeValue("y"));
			wfDNode.setViewId(nodeElement.attributeValue("ID"));
			// Only a WorkNode with approvalType "apply" is a union node; every other node, begin
			// and end included, is non-union. The flag decides below between one task per approver
			// and one shared task.
			if(static_workNode.equals(nodeElement.getName()) && "apply".equals(nodeElement.attributeValue("approvalType"))){
				wfDNode.setIsUnion(WFConstant.WF_PROCDEFINE_NODE_UNION);
			}else{
				wfDNode.setIsUnion(WFConstant.WF_PROCDEFINE_NODE_NOUNION);
			}
			 
			// saveNode must run before the back nodes and tasks, because both read
			// wfDNode.getEntityId().
			getNodeDAO().saveNode(wfDNode);
			//保存回退节点
			Element backNode = nodeElement.element("backNodes");
			if(backNode != null){
				List backNodes = backNode.elements("backNode");
				for(int b=0;b<backNodes.size();b++){
					Element backElement = (Element)backNodes.get(b);
					WfDBackNode wfDBackNode = new WfDBackNode();
					// Back-node rows are keyed by the saved node's entity id, which matches the
					// getEntityId lookup in getNodeEntityList; the back node itself is a view id.
					wfDBackNode.setNodeId(wfDNode.getEntityId());
					// The back node is stored by the target's designer id and label, not by an
					// entity id.
					wfDBackNode.setBackNodeId(backElement.attributeValue("id"));
					wfDBackNode.setBackNodeName(backElement.attributeValue("label"));
					getBackNodeDAO().saveNode(wfDBackNode);
				}
			}
			if(wfDNode.getNodeType().equals("PEOPLES_NODE")){
				// A people node must have applyUsers and applyRoles children, because elements()
				// is called on what element() returns.
				List userIds = nodeElement.element("applyUsers").elements("user");
				// Two beans share the same WfDNode: one lists user ids, the other role ids, each
				// with a parallel list of labels.
				NodeBean nodeBean = getNodeBeanFlex(userIds,wfDNode);
				//角色
				List roleIds = nodeElement.element("applyRoles").elements("role");
				NodeBean nodeRoleBean = getNodeBeanFlex(roleIds,wfDNode);
				//如果非会签节点则保存用户
				if(!wfDNode.getIsUnion().equals(WFConstant.WF_PROCDEFINE_NODE_UNION)){
					// 获取一个节点下的所有任务并保存
					List tasks = getTaskList(nodeBean,wfDProcdefine);
					// One task per user, with index k shared by tasks, getUsers and getUserNames.
					// For example, two users and one role give three tasks: two examine-user rows
					// and one examine-role row.
					for(int k=0;k<tasks.size();k++){
						WfDTask wfDTask = (WfDTask)tasks.get(k);
						String user = (String)nodeBean.getUsers().get(k);
						String examineUserName = (String)nodeBean.getUserNames().get(k);
						//入库
						getTaskDefineDAO().saveTaskDefine(wfDTask);
						
						//保存审批人员
						getExamineuserDAO().saveExamineuser(user, wfDTask, wfDProcdefine.getEntityId(),examineUserName);
					}
					
					//角色
					List roleTasks = getTaskList(nodeRoleBean,wfDProcdefine);
					// Roles follow the same rule: each role id gets its own task and its label is
					// stored as the role name.
					for(int m=0;m<roleTasks.size();m++){
						WfDTask wfDTask = (WfDTask)roleTasks.get(m);
						
						String roleId = (String)nodeRoleBean.getUsers().get(m);
						//角色名字
						String examineRoleName = (String)nodeRoleBean.getUserNames().get(m);
						//入库
						getTaskDefineDAO().saveTaskDefine(wfDTask);
						
						//保存审批角色
						getExamineuserDAO().saveExamineRole(roleId, wfDTask, wfDProcdefine.getEntityId(),examineRoleName);
					}
				}else{//如果是会签节点
					//每个节点只保存一次
					WfDTask wfDTask = getTaskByNodeBean(nodeBean,wfDProcdefine);
					//入库
					getTaskDefineDAO().saveTaskDefine(wfDTask);
					//保存审批人员
					getExamineuserDAO().saveExamineuserByList(nodeBean, wfDTask,wfDProcdefine.getEntityId());
					//保存审批角色
					getExamineuserDAO().saveExamineRoleByList(nodeRoleBean, wfDTask,wfDProcdefine.getEntityId());
				}
			}else if(wfDNode.getNodeType().equals("LINK_NODE")){
				// A link node gets a fixed approver "workFlow", added to the caller's document
				// under a new applyUsers element; users are then read from the first applyUsers
				// child, and one shared task is saved for them. The caller's Document is changed
				// by this call.
				Element userElement = nodeElement.addElement("applyUsers").addElement("user");
				userElement.addAttribute("userId", "workFlow");
				userElement.addAttribute("label", "workFlow");
				List userIds = nodeElement.element("applyUsers").elements("user");
				NodeBean nodeBean = getNodeBeanFlex(userIds,wfDNode);
				WfDTask wfDTask = getTaskByNodeBean(nodeBean,wfDProcdefine);
				//入库
				getTaskDefineDAO().saveTaskDefine(wfDTask);
				//保存审批人员
				getExamineuserDAO().saveExamineuserByList(nodeBean, wfDTask,wfDProcdefine.getEntityId());
			}
		}
		return wfDNode;
	}
	
	/**
	 * A node other than ForkNode or JoinNode is marked from nodeDAO.isPass on its view id and the
	 * instance id. The NodeType attribute must be present, since equals is called on it.
	 */
	private void addNodePass(Element nodeElement,String procinstId){
		if(nodeElement != null){
			String nodeType = nodeElement.attributeValue("NodeType");
			System.out.println(nodeType);
			
			if( !( nodeType.equals("ForkNode") || nodeType.equals("JoinNode") ) ){
				String viewId =  nodeElement.attributeValue("ID");
				if( isPass(viewId,procinstId) ){
					nodeElement.addAttribute("pass", "1");
				}else{
					nodeElement.addAttribute("pass", "0");
				}
			}else{
				nodeType = nodeElement.attributeValue("NodeType");
			}
		}
	}
	
	
	/**
	 * Node-level check: delegates straight to nodeDAO with the node's view id.
	 */
	private boolean isPass(String viewId,String procinstId){
		return nodeDAO.isPass(viewId,procinstId);
	}
	
	/**
	 * Route-level check: asks nodeDAO whether the instance went from one view id to the other.
	 */
	private boolean isPass(String fromViewId,String toViewId,String procinstId){
		
		return nodeDAO.isPass(fromViewId, toViewId,procinstId);
		
	}
	
	private boolean isStart(String fromViewId){
		return nodeDAO.isStart(fromViewId);
	}
	
	/**
	 * A route counts as passed from a join only when nodeDAO reports the source as a join and the
	 * instance as ended; either check alone gives false.
	 */
	private boolean isJoin(String fromViewId,String procinstId){
		if(nodeDAO.isJoin(fromViewId)&&nodeDAO.isEnd(procinstId)){
			return true;
		}
		return false;
	}
	
	/**
	 * Each element adds its userId when that is not blank, otherwise its roleId, and always adds
	 * its label, so the two lists stay the same length. For example, elements with userId "u1" and
	 * label "A", then roleId "r1" and label "B", give users [u1, r1] and names [A, B]. A null list
	 * gives a bean with no users, and getTaskList then makes no tasks.
	 */
	private NodeBean getNodeBeanFlex(List userElements,WfDNode wfDNode){
		
		NodeBean nodeBean = new NodeBean();
		nodeBean.setWfDNode(wfDNode);
		if(userElements != null){
			for(int i=0;i<userElements.size();i++){
				Element userElement = (Element)userElements.get(i);
				//用户
				if(StringUtils.isNotBlank(userElement.attributeValue("userId"))){
					nodeBean.addUsers(userElement.attributeValue("userId"));
				} else { //角色
					nodeBean.addUsers(userElement.attributeValue("roleId"));					
				}
				nodeBean.addUserNames(userElement.attributeValue("label"));
			}
		}
		return nodeBean;
	}
	
	/**
	 * Turns each Route element into a WfDTransition. FromElementID and ToElementID are looked up
	 * in nodeRecordMap to store node entity ids, and the raw ids, label position and bend offsets
	 * are kept for redrawing. Every endpoint must be a node saved in the same call: an unknown id
	 * gives null from the map, and getEntityId then throws a NullPointerException. The proc id and
	 * name are left empty here.
	 */
	private List getTransitionsFlex(List transitions,Map nodeRecordMap){
		List transitionList = new ArrayList();
		WfDTransition wfDTransition = null;
		if(transitions != null){
			for(int i=0;i<transitions.size();i++){
				Element basicTransition = (Element)transitions.get(i);
				wfDTransition = new WfDTransition();
				wfDTransition.setEntityId("");
				wfDTransition.setDecisionExpression("");
								
				String fromNodeID = ((WfDNode)nodeRecordMap.get(basicTransition.attributeValue("FromElementID"))).getEntityId();
				wfDTransition.setFromNode(fromNodeID);
				
				wfDTransition.setProcId("");
				wfDTransition.setProcName("");
				wfDTransition.setViewId(basicTransition.attributeValue("ID"));
				wfDTransition.setViewFromId(basicTransition.attributeValue("FromElementID"));
				wfDTransition.setViewToId(basicTransition.attributeValue("ToElementID"));
				wfDTransition.setDeltaX(basicTransition.attributeValue("deltaX"));
				wfDTransition.setDeltaY(basicTransition.attributeValue("deltaY"));
				wfDTransition.setLabelX(basicTransition.attributeValue("labelX"));
				wfDTransition.setLabelY(basicTransition.attributeValue("labelY"));
				
				String toNodeID = ((WfDNode)nodeRecordMap.get(basicTransition.attributeValue("ToElementID"))).getEntityId();
				wfDTransition.setToNode(toNodeID);
				transitionList.add(wfDTransition);
			}
			return transitionList;
		}else
			return transitionList;		
	}
	
	/**
	 * Checks run in order: a join source in an ended instance gives pass="1"; otherwise a route
	 * the instance took, or any route leaving the start node, gives pass="1"; everything else
	 * gives pass="0".
	 */
	private void addTransitionsPass(List transitions,String procinstId){
		if(transitions != null){
			for(int i=0;i<transitions.size();i++){
				Element basicTransition = (Element)transitions.get(i);
				String toViewId = basicTransition.attributeValue("ToElementID");
				String fromViewId = basicTransition.attributeValue("FromElementID");
				if(isJoin( fromViewId,procinstId)){
					basicTransition.addAttribute("pass", "1");
				}else if(isPass(fromViewId, toViewId,procinstId)||isStart(fromViewId)){
					basicTransition.addAttribute("pass", "1");
				}else{					
					basicTransition.addAttribute("pass", "0");
				}
			}
		}
		
	}

	/**
	 * Same flow as addProcDefineToDB, plus the process type, the package name as the English
	 * name, and a cache entry for the saved definition.
	 */
	public  Map addProcDefineToDB(com.allevel.jcdp.soa.xpdl.Package xpdlPackage,String procType) {
		// The package name also becomes the English name, so the cache key for a package "Leave"
		// is "Leave_1".
		Map remap = new HashMap();

		String procName = xpdlPackage.getName();
		String state = "1";// 流程保存失败
		boolean procNameExists = getProcdefineDAO().queryProcNameExist(procName,"");
		if (!procNameExists) {

			List nodes = null;
			List transitions = null;
			WfDNode startNode = null;
			List processes = xpdlPackage.getWorkflowProcesses();
			Map participantMap = new HashMap();

			Map nodeRecordMap = new HashMap();
			// 首先将流程保存到数据库中以获取流程的主键。用来保存其他数据。
			WfDProcdefine wfDProcdefine = new WfDProcdefine();
			wfDProcdefine.setEntityId("");

			wfDProcdefine.setIsTerminationImplicit("");
			wfDProcdefine.setProcName(procName);
			wfDProcdefine.setProcEName(procName);
			wfDProcdefine.setProcVersion("1");
			wfDProcdefine.setStartNode("");
			// The given type replaces the empty type that the one-argument overload stores.
			wfDProcdefine.setProcType(procType);
			wfDProcdefine.setState(WFConstant.WF_PROC_STATE_RUN);
			getProcdefineDAO().saveProcdefine(wfDProcdefine);
			
			if (processes != null) {
				// 一个xpdl文件中可以有多个流程
				for (int i = 0; i < processes.size(); i++) {
					BasicWorkflowProcess basicWorkflowProcess = (BasicWorkflowProcess) processes
							.get(i);
					participantMap = getParticipants(basicWorkflowProcess);
					nodes = basicWorkflowProcess.getActivities();
					//解析节点
					List parseNodeList = parseNodeList(nodes,wfDProcdefine,participantMap);
					
					// nodeRecordMap is shared by all processes here as well, keyed by activity id.
					for(int j=0;j<parseNodeList.size();j++){
						
						NodeBean nodeBean = (NodeBean)parseNodeList.get(j);
						nodeRecordMap.put(nodeBean.getNodeID(), nodeBean.getWfDNode());
						//入库
						getNodeDAO().saveNode(nodeBean.getWfDNode());
						if(nodeBean.getWfDNode().getNodeType().equals("START_NODE")){
							startNode = nodeBean.getWfDNode();
						}
						
						//保存节点拓展属性
						getNodeAttributeDAO().saveNodeAttributeByList(nodeBean.getExtendedAttributes(),nodeBean.getWfDNode().getEntityId(), wfDProcdefine.getEntityId());
						//保存人员节点和分支节点下面所有的任务。
						if(nodeBean.getWfDNode().getNodeType().equals("PEOPLES_NODE") || nodeBean.getWfDNode().getNodeType().equals("FORK_NODE")){
							//如果是动态节点，必须加入人员动态人员标志
							if(nodeBean.getWfDNode().getIsSelfDo().equals(WFConstant.WF_PROCDEFINE_NODE_ISSELFAPPROVE)){
								// As in the overload above, the marker gives a non-union node one
								// extra task bound to "dynamicPeople".
								nodeBean.addUsers("dynamicPeople");
							}
							//如果非会签节点则保存用户
							if(!nodeBean.getWfDNode().getIsUnion().equals(WFConstant.WF_PROCDEFINE_NODE_UNION)){
								// 获取一个节点下的所有任务并保存
								List tasks = getTaskList(nodeBean,wfDProcdefine);
								for(int k=0;k<tasks.size();k++){
									WfDTask wfDTask = (WfDTask)tasks.get(k);
									String user = (String)nodeBean.getUsers().get(k);
									//入库
									getTaskDefineDAO().saveTaskDefine(wfDTask);
									
									//保存审批人员
									getExamineuserDAO().saveExamineuser(user, wfDTask, wfDProcdefine.getEntityId(),"");
								}
							}else{//如果是会签节点
								//每个节点只保存一次
								WfDTask wfDTask = getTaskByNodeBean(nodeBean,wfDProcdefine);
								//入库
								getTaskDefineDAO().saveTaskDefine(wfDTask);
								//保存审批人员
								getExamineuserDAO().saveExamineuserByList(nodeBean, wfDTask,wfDProcdefine.getEntityId());
							}
						}
					}
					
					transitions = basicWorkflowProcess.getTransitions();
					List wfDTransitionList = getWfDTransitionList(transitions,nodeRecordMap);
					//保存连接线
					getTransitionDAO().saveTransitionByList(wfDTransitionList,wfDProcdefine);
					//更新流程的开始节点
					wfDProcdefine.setStartNode(startNode.getEntityId());
					getProcdefineDAO().updateProcdefine(wfDProcdefine);
					remap.put("procid", wfDProcdefine.getEntityId());
					state = "0";
				}
			}
			// Cached only after every process is saved, because getProcDefineEntityByPD reads
			// nodes, tasks and transitions back from the DAOs. It also runs when the package has
			// no processes, caching a definition with no nodes.
			addPDToCache( wfDProcdefine);
		} else {
			state = "3";// 模板名称已存在，请更换名称重试！
		}
		remap.put("state", state);
		return remap;
	}
	
	/**
	 * 功能：将解析的xpdl文件信息更新到数据库中,并生成一个新的版本
	 * @param xpdlPackage
	 */
	public void updateProcDefineToDB(com.allevel.jcdp.soa.xpdl.Package xpdlPackage) {
		// Saves the package as a new version row with the same name. Unlike the designer update,
		// it checks no name, sets neither state nor delete flag, and leaves the previous row's
		// state unchanged; nodes, tasks and transitions are saved exactly as in addProcDefineToDB.
		String procName = xpdlPackage.getName();
		List nodes = null;
		List transitions = null;
		WfDNode startNode = null;
		List processes = xpdlPackage.getWorkflowProcesses();
		Map participantMap = new HashMap();

		Map nodeRecordMap = new HashMap();
		// A definition with this name must already exist, since its fields are read directly to
		// fill the new row.
		WfDProcdefine wfDProcdefineOld = getProcdefineDAO().queryProcdefineByName(procName);
		// Used as-is as the new version number; the designer update reads the current row at
		// version-1 from the same call.
		int version = getProcdefineDAO().queryVersionByName(procName);
		
		// 首先将流程保存到数据库中以获取流程的主键。用来保存其他数据。
		WfDProcdefine wfDProcdefine = new WfDProcdefine();
		wfDProcdefine.setProcVersion(String.valueOf(version));
		wfDProcdefine.setIsTerminationImplicit(wfDProcdefineOld.getIsTerminationImplicit());
		wfDProcdefine.setProcName(wfDProcdefineOld.getProcName());
		wfDProcdefine.setProcType(wfDProcdefineOld.getProcType());
		wfDProcdefine.setStartNode("");
		// Saved before the loop so every node and task can take the new row's entity id.
		getProcdefineDAO().saveProcdefine(wfDProcdefine);
		if (processes != null) {
			// 一个xpdl文件中可以有多个流程
			for (int i = 0; i < processes.size(); i++) {
				BasicWorkflowProcess basicWorkflowProcess = (BasicWorkflowProcess) processes
						.get(i);
				participantMap = getParticipants(basicWorkflowProcess);
				nodes = basicWorkflowProcess.getActivities();
				//解析节点
				List parseNodeList = parseNodeList(nodes,wfDProcdefine,participantMap);
				for(int j=0;j<parseNodeList.size();j++){
					NodeBean nodeBean = (NodeBean)parseNodeList.get(j);
					nodeRecordMap.put(nodeBean.getNodeID(), nodeBean.getWfDNode());
					//入库
					getNodeDAO().saveNode(nodeBean.getWfDNode());
					if(nodeBean.getWfDNode().getNodeType().equals("START_NODE")){
						startNode = nodeBean.getWfDNode();
					}
					
					//保存节点拓展属性
					getNodeAttributeDAO().saveNodeAttributeByList(nodeBean.getExtendedAttributes(),nodeBean.getWfDNode().getEntityId(), wfDProcdefine.getEntityId());
					//保存人员节点和分支节点下面所有的任务。
					if(nodeBean.getWfDNode().getNodeType().equals("PEOPLES_NODE") || nodeBean.getWfDNode().getNodeType().equals("FORK_NODE")){
						//如果是动态节点，必须加入人员动态人员标志
						if(nodeBean.getWfDNode().getIsSelfDo().equals(WFConstant.WF_PROCDEFINE_NODE_ISSELFAPPROVE)){
							nodeBean.addUsers("dynamicPeople");
						}
						//如果非会签节点则保存用户
						if(!nodeBean.getWfDNode().getIsUnion().equals(WFConstant.WF_PROCDEFINE_NODE_UNION)){
							// 获取一个节点下的所有任务并保存
							List tasks = getTaskList(nodeBean,wfDProcdefine);
							for(int k=0;k<tasks.size();k++){
								WfDTask wfDTask = (WfDTask)tasks.get(k);
								String user = (String)nodeBean.getUsers().get(k);
								//入库
								getTaskDefineDAO().saveTaskDefine(wfDTask);
								
								//保存审批人员
								getExamineuserDAO().saveExamineuser(user, wfDTask, wfDProcdefine.getEntityId(),"");
							}
						}else{//如果是会签节点
							//每个节点只保存一次
							WfDTask wfDTask = getTaskByNodeBean(nodeBean,wfDProcdefine);
							//入库
							getTaskDefineDAO().saveTaskDefine(wfDTask);
							//保存审批人员
							getExamineuserDAO().saveExamineuserByList(nodeBean, wfDTask,wfDProcdefine.getEntityId());
						}
					}
				}
				
				transitions = basicWorkflowProcess.getTransitions();
				List wfDTransitionList = getWfDTransitionList(transitions,nodeRecordMap);
				//保存连接线
				getTransitionDAO().saveTransitionByList(wfDTransitionList,wfDProcdefine);
				//更新流程的开始节点
				wfDProcdefine.setStartNode(startNode.getEntityId());
				getProcdefineDAO().updateProcdefine(wfDProcdefine);
			}
		}
	}

	/**
	 * 根据NodeBean封装Task对象信息 注意： 如果为会签类型，则在外面调用此方法只需保存一次即可。
	 * 如果不是会签节点，则需要根据每个用户生成一个Task，在传入NodeBean对象的时候， 必须将一个Task的对象的用户封装到NodeBean中。
	 * 
	 * @param nodeBean
	 * @return
	 */
	private List getTaskList(NodeBean nodeBean,WfDProcdefine wfDProcdefine) {
		// Makes one task per entry of getUsers, with the same fields apart from the object itself.
		// The caller saves the approvers by index, so tasks and users must stay in step. An empty
		// user list gives an empty task list, and the node then has no tasks. Start state "0" is
		// given to every task.
		List taskList = new ArrayList();
		List users = nodeBean.getUsers();
		WfDTask wfDTask = null;
		for (int i = 0; i < users.size(); i++) {
			wfDTask = new WfDTask();
			wfDTask.setCreateDate(utils.getNowDate());
			wfDTask.setIndexLev("");
			wfDTask.setDescription("");
			wfDTask.setNodeId(nodeBean.getWfDNode().getEntityId());
			wfDTask.setProcId(wfDProcdefine.getEntityId());
			wfDTask.setProcName(wfDProcdefine.getProcName());
			wfDTask.setStartState("0");
			taskList.add(wfDTask);
		}

		return taskList;
	}
	
	/**
	 * Builds the single task shared by every approver of a union or link node, with the same
	 * fields getTaskList sets.
	 */
	private WfDTask getTaskByNodeBean(NodeBean nodeBean,WfDProcdefine wfDProcdefine) {
		WfDTask wfDTask = new WfDTask();
		wfDTask.setCreateDate(utils.getNowDate());
		wfDTask.setIndexLev("");
		wfDTask.setDescription("");
		wfDTask.setNodeId(nodeBean.getWfDNode().getEntityId());
		wfDTask.setProcId(wfDProcdefine.getEntityId());
		wfDTask.setProcName(wfDProcdefine.getProcName());
		wfDTask.setStartState("0");
		return wfDTask;
	}

	/**
	 * 提取xpdl文件中的参与者信息参与者只是简单的有人员ID和人员名字组成
	 * 
	 * @param basicWorkflowProcess
	 * @return Map
	 */
	private Map getParticipants(BasicWorkflowProcess basicWorkflowProcess) {
		// Maps participant id to name. A repeated id keeps the last name seen, and a process
		// without participants gives an empty map.
		Map map = new HashMap();
		List participants = basicWorkflowProcess.getParticipants();
		if (participants != null) {
			for (int i = 0; i < participants.size(); i++) {
				BasicParticipant basicParticipant = (BasicParticipant) participants
						.get(i);
				map.put(basicParticipant.getId(), basicParticipant.getName());
			}
			return map;
		} else {
			return map;
		}
	}

	/**
	 * 提取连接线的封装信息
	 * 
	 * @param transitions
	 * @return List
	 */
	private List getWfDTransitionList(List transitions, Map nodeRecordMap) {
		// Same resolution as getTransitionsFlex, but from XPDL transitions and without layout
		// fields. Each getFrom and getTo must be a key in nodeRecordMap, or the cast result is
		// null and getEntityId throws a NullPointerException.
		List transitionList = new ArrayList();
		WfDTransition wfDTransition = null;
		if (transitions != null) {
			for (int i = 0; i < transitions.size(); i++) {
				BasicTransition basicTransition = (BasicTransition) transitions
						.get(i);
				wfDTransition = new WfDTransition();
				wfDTransition.setEntityId("");
				wfDTransition.setDecisionExpression("");

				String fromNodeID = ((WfDNode) nodeRecordMap.get(basicTransition
						.getFrom())).getEntityId();
				wfDTransition.setFromNode(fromNodeID);

				wfDTransition.setProcId("");
				wfDTransition.setProcName("");
				wfDTransition.setViewId(basicTransition.getId());
				wfDTransition.setViewFromId(basicTransition.getFrom());
				wfDTransition.setViewToId(basicTransition.getTo());

				String toNodeID = ((WfDNode) nodeRecordMap.get(basicTransition
						.getTo())).getEntityId();
				wfDTransition.setToNode(toNodeID);
				transitionList.add(wfDTransition);
			}
			return transitionList;
		} else
			return transitionList;
	}

	

	/**
	 * 从xpdl文件中解析出节点，并把节点的附加信息封装到对象中 应该注意的是，只有人员节点和分支节点才将人员信息封装到NodeBean中。
	 * 对于需要将数据保存到数据库，应该使用NodeBean对象中的wfDnode属性信息
	 * 
	 * @param nodes
	 * @return List
	 */
	private List parseNodeList(List nodes,WfDProcdefine wfDProcdefine,Map participantMap) {
		// Builds one NodeBean per activity without saving anything. The node type is read from the
		// activity description, not from a type field. Every node starts as non-union and not
		// self-approve; PEOPLES_NODE and FORK_NODE then read both flags from extended attributes
		// and collect performers. For example, performer "p1,p2" with participants {p1=N1, p2=N2}
		// gives users [N1, N2]; an id missing from the map adds null.
		List nodeList = new ArrayList();
		if (nodes != null) {
			for (int i = 0; i < nodes.size(); i++) {
				NodeBean nodeBean = new NodeBean();
				WfDNode wfDNode = new WfDNode();
				Activity node = (Activity) nodes.get(i);

				String nodeName = node.getName();
				String nodeType = node.getDescription();
				String viewId = node.getId();

				Map extendedAttributes = node.getExtendedAttributes();
				// 快速更新节点的基本属性 ，x,y 坐标；长宽属性
				setNodeBaseAttribute(wfDNode, extendedAttributes);
				wfDNode.setIsUnion(WFConstant.WF_PROCDEFINE_NODE_NOUNION);
				wfDNode.setIsSelfDo(WFConstant.WF_PROCDEFINE_NODE_NOISSELFAPPROVE);
				if(nodeType.equals("PEOPLES_NODE") || nodeType.equals("FORK_NODE")){
					String user = node.getPerformer();
					// Performer must be non-null for people and fork activities, since split is
					// called on it.
					String[] users = user.split(",");
					for (int j = 0; j < users.length; j++) {
						String userKey = users[j];
						nodeBean.addUsers((String)participantMap.get(userKey));
					}
					//快速更新此节点的扩展属性 isUinon  isselfDo
					wfDNode.setIsUnion(getExtAttributeValueByKey("isunion", extendedAttributes, WFConstant.WF_PROCDEFINE_NODE_NOUNION));
					wfDNode.setIsSelfDo(getExtAttributeValueByKey("isselfapprove",extendedAttributes,WFConstant.WF_PROCDEFINE_NODE_NOISSELFAPPROVE));
				}

				wfDNode.setProcId(wfDProcdefine.getEntityId());
				wfDNode.setNodeName(nodeName);
				wfDNode.setNodeType(nodeType);
				wfDNode.setProcName(wfDProcdefine.getProcName());
				wfDNode.setViewId(viewId);
				nodeBean.setWfDNode(wfDNode);
				nodeBean.setNodeID(node.getId());
				// Every extended attribute except "base" is kept in the bean and saved later by
				// nodeAttributeDAO.
				nodeBean.setExtendedAttributes(getNodeBeanByMap(extendedAttributes));
				nodeList.add(nodeBean);
			}
			return nodeList;
		} else {
			return nodeList;
		}
	}

	/**
	 * 快速更新节点的基本属性
	 * 
	 * @param wfDNode
	 * @param map
	 */
	private void setNodeBaseAttribute(WfDNode wfDNode, Map map) {
		// The attribute map must hold a "base" entry. Missing coordinates or sizes become "", so a
		// base with only xCoordinate "120" gives x "120" and empty y, width and height.
		Map mapInfoMap = (Map) map.get("base");

		String xCoordinate = "";
		String yCoordinate = "";
		String width = "";
		String height = "";
		if (mapInfoMap.get("xCoordinate") != null)
			xCoordinate = (String) mapInfoMap.get("xCoordinate");
		if (mapInfoMap.get("yCoordinate") != null)
			yCoordinate = (String) mapInfoMap.get("yCoordinate");
		if (mapInfoMap.get("width") != null)
			width = (String) mapInfoMap.get("width");
		if (mapInfoMap.get("height") != null)
			height = (String) mapInfoMap.get("height");
		wfDNode.setXCoordinate(xCoordinate);
		wfDNode.setYCoordinate(yCoordinate);
		wfDNode.setWidth(width);
		wfDNode.setHeight(height);
	}

	/**
	 * 获取指定的属性值
	 * 
	 * @param key
	 * @param map
	 * @return
	 */
	private String getExtAttributeValueByKey(String key, Map map,
			String defaultValue) {
		// The key must be present in map. A null or "" attributeValue returns defaultValue; for
		// example, "isunion" with value "" returns the non-union constant.
		String value = "";
		Map mapInfoMap = (Map) map.get(key);
		if (mapInfoMap.get("attributeValue") == null
				|| ((String) mapInfoMap.get("attributeValue")).equals("")) {
			value = defaultValue;
		} else
			value = (String) mapInfoMap.get("attributeValue");
		return value;
	}

	/**
	 * 提取并封装节点信息
	 * 
	 * @param map
	 * @return List
	 */
	private List getNodeBeanByMap(Map map) {
		// Each entry except "base" becomes one attribute bean whose type is the entry key, and
		// every field passes through isNotNullString. List order follows the map's iteration
		// order, and a null map gives an empty list.
		List list = new ArrayList();
		WfDNodeExtendedattributes attributeBean = null;
		if (map != null) {
			Iterator iter = map.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				String key = (String) entry.getKey();
				if (key.equals("base")) {
					continue;
				} else {
					attributeBean = new WfDNodeExtendedattributes();
					Map attributeMap = (Map) entry.getValue();
					attributeBean
							.setAttributeid(utils
									.isNotNullString((String) attributeMap
											.get("attributeId")));
					attributeBean.setAttributename(utils
							.isNotNullString((String) attributeMap
									.get("attributeName")));
					attributeBean.setIsshow(utils
							.isNotNullString((String) attributeMap
									.get("isShow")));
					attributeBean.setIshtmlelement(utils
							.isNotNullString((String) attributeMap
									.get("isHtmlElement")));
					attributeBean
							.setHtmlflag(utils
									.isNotNullString((String) attributeMap
											.get("htmlflag")));
					attributeBean.setAttributevalue(utils
							.isNotNullString((String) attributeMap
									.get("attributeValue")));
					attributeBean.setJsmethod(utils
							.isNotNullString((String) attributeMap
									.get("jsMethod")));
					attributeBean.setJsfunction(utils
							.isNotNullString((String) attributeMap
									.get("jsFunction")));
					attributeBean.setAttributeType(key);
					list.add(attributeBean);
				}

			}
			return list;

		} else {
			return list;
		}
	}

	/**
	 * 根据流程定义ID返回流程定义的完整信息
	 * 
	 * @param procID
	 * @param haveAtr
	 * @return ProcDefine对象
	 * @throws Exception
	 */
	public ProcessDefineEntity getProcessDefineEntityByID(String procID,boolean haveAtr)
			throws Exception {
		// haveAtr only chooses which getNodeEntityList overload runs; both read back nodes and
		// extended attributes per node. Tasks with their approvers are attached next, and
		// transitions are wrapped as ComonTransition.
		ProcessDefineEntity procDefine = new ProcessDefineEntity();
		WfDProcdefine wfDProcdefine = getProcdefineDAO().queryProcdefineByID(
				procID);
		procDefine.setWfDProcdefine(wfDProcdefine);

		List nodeList = getNodeDAO().queryNodeByProcID(procID);
		List nodeEntityList = null;
		if(haveAtr){
			nodeEntityList = getNodeEntityList(nodeList,haveAtr);
		}else{
			nodeEntityList = getNodeEntityList(nodeList);
		}
		getTaskByNodeID(nodeEntityList);
		procDefine.setNodes(nodeEntityList);

		List transitionList = getTransitionDAO().queryTransitionByProcID(procID);
		List transitionEntitys = getTransitionEntity(transitionList);
		procDefine.setTransitions(transitionEntitys);
		return procDefine;
	}

	/**
	 * 封装流程所有的信息
	 * 
	 * @param wfDProcdefine
	 */
	public ProcessDefineEntity getProcDefineEntityByPD(WfDProcdefine wfDProcdefine) {
		ProcessDefineEntity procDefine = new ProcessDefineEntity();
		procDefine.setWfDProcdefine(wfDProcdefine);
		List nodeList = getNodeDAO().queryNodeByProcID(wfDProcdefine.getEntityId());
		// The cache paths always build full node entities, back nodes and attributes included.
		List nodeEntityList = getNodeEntityList(nodeList,true);
		getTaskByNodeID(nodeEntityList);
		procDefine.setNodes(nodeEntityList);

		List transitionList = getTransitionDAO().queryTransitionByProcID(wfDProcdefine.getEntityId());
		List transitionEntitys = getTransitionEntity(transitionList);
		procDefine.setTransitions(transitionEntitys);
		return procDefine;
	}

	/**
	 * 缓存所有流程
	 */
	public void cacheProcDefines() {
		// Clears the whole singleton cache, then stores every definition the DAO returns under its
		// entity id. Deleted ones are included, since no delete flag is checked here. Each
		// definition costs one task query per node and one approver query per task.
		MemberCache procCache = MemberCache.getInstance();
		procCache.clear();
		List procDefines = getProcdefineDAO().queryProcdefines();
		if (procDefines != null) {
			for (int i = 0; i < procDefines.size(); i++) {
				WfDProcdefine wfDProcdefine = (WfDProcdefine) procDefines.get(i);
				ProcessDefineEntity procDefine = getProcDefineEntityByPD(wfDProcdefine);
				procCache.storeObject(wfDProcdefine.getEntityId(), procDefine);
			}
		}

	}
	
	/**
	 * 缓存所有未删除的流程定义，以流程英文名称和版本号为键
	 * @param procCache
	 * 
	 */
	public void initProcDefines(MemberCache procCache) {
		// Stores each definition whose delete flag is blank or "0" under "English name_version":
		// English name "leave" and version "2" give "leave_2", and a null English name gives
		// "null_2". The passed cache is not cleared first, so existing keys are overwritten and
		// others stay.
		List procDefines = getProcdefineDAO().queryProcdefines();
		if (procDefines != null) {
			for (int i = 0; i < procDefines.size(); i++) {
				WfDProcdefine wfDProcdefine = (WfDProcdefine) procDefines.get(i);
				if(StringUtils.isBlank(wfDProcdefine.getDeleteFlag()) || "0".equals(wfDProcdefine.getDeleteFlag())){
					ProcessDefineEntity procDefine = getProcDefineEntityByPD(wfDProcdefine);
					String cacheKey  = new StringBuilder(String.valueOf(wfDProcdefine.getProcEName())).append("_").append(wfDProcdefine.getProcVersion()).toString();
					procCache.storeObject(cacheKey, procDefine);
				}

			}
		} 

	}

	@SuppressWarnings("unchecked")
	public ProcessDefineEntity initProcDefines(MemberCache procCache,WfDProcdefine wfDProcdefine) {
			// Caches a single definition under the same key shape, without the delete flag check,
			// and returns the built entity.
			ProcessDefineEntity procDefine = getProcDefineEntityByPD(wfDProcdefine);
			String cacheKey  = new StringBuilder(String.valueOf(wfDProcdefine.getProcEName())).append("_").append(wfDProcdefine.getProcVersion()).toString();
			procCache.storeObject(cacheKey, procDefine);
			return procDefine;
	}
	
	
	/**
	 * 将连接线对象封装成相应的实体类型
	 * 
	 * @param transitionList
	 * @return
	 */
	private List getTransitionEntity(List transitionList) {
		// Wraps each row as a ComonTransition; a null list gives an empty list.
		List transitionEntitys = new ArrayList();
		ComonTransition transition = null;
		if (transitionList != null) {
			for (int i = 0; i < transitionList.size(); i++) {
				WfDTransition wfDTransition = (WfDTransition) transitionList
						.get(i);
				transition = new ComonTransition();
				transition.setWfDTransition(wfDTransition);
				transitionEntitys.add(transition);
			}
			return transitionEntitys;
		} else
			return transitionEntitys;
	}

	/**
	 * 根据节点ID获取对应的任务及其任务相关的审批人员信息
	 * 
	 * @param nodeList
	 * @return
	 */
	private void getTaskByNodeID(List nodeList) {
		// Fills the given entities in place: tasks are queried by node entity id, and each task's
		// approvers by task entity id.
		if (nodeList != null) {
			for (int i = 0; i < nodeList.size(); i++) {
				AbstractNodeEntity nodeEntity = (AbstractNodeEntity) nodeList.get(i);
				List taskList = getTaskDefineDAO().queryTaskListByNodeID(nodeEntity.getWfDNode().getEntityId());
				TaskDefineEntity taskEntity = null;
				if (taskList != null) {
					for (int j = 0; j < taskList.size(); j++) {
						WfDTask wfDTask = (WfDTask) taskList.get(j);
						taskEntity = new TaskDefineEntity();
						taskEntity.setWfDTask(wfDTask);
						List examineUsers = getExamineuserDAO().queryExamineuserListByTaskID(wfDTask.getEntityId());
						taskEntity.setExamineUsers(examineUsers);
						nodeEntity.addTaskEntity(taskEntity);
					}
				}
			}
		}

	}

	/*
	 * 将节点封装成节点实体，同时读取回退节点和扩展属性
	 */
	private List getNodeEntityList(List nodes) {
		// Maps stored node types to entity classes. START_NODE and any unknown type become
		// ExamineNodeEntity, like PEOPLES_NODE.
		List nodeEntityList = new ArrayList();
		AbstractNodeEntity nodeEntity = null;
		if (nodes != null) {
			for (int i = 0; i < nodes.size(); i++) {
				WfDNode wfDNode = (WfDNode) nodes.get(i);
				if (wfDNode.getNodeType().equals("PEOPLES_NODE")) {
					nodeEntity = new ExamineNodeEntity();
				} else if (wfDNode.getNodeType().equals("END_NODE")) {
					nodeEntity = new EndNodeEntity();

				} else if (wfDNode.getNodeType().equals("FORK_NODE")) {
					nodeEntity = new ForkNodeEntity();

				}else if (wfDNode.getNodeType().equals("JOIN_NODE")) {
					nodeEntity = new JoinNode();

				}else if (wfDNode.getNodeType().equals("LINK_NODE")) {
					nodeEntity = new LinkNodeEntity();

				}
				 else {
					nodeEntity = new ExamineNodeEntity();
				}
				//获取回退节点
				List<WfDNode> backNodeList = getBackNodeDAO().queryBackNode(wfDNode.getEntityId());
				// Back nodes are looked up by entity id, the key used when they were saved.
				nodeEntity.setBackNode(backNodeList);
				nodeEntity.setWfDNode(wfDNode);
				nodeEntity.setExtendedAttributes(getNodeAttributeDAO().getAttributeByNodeID(wfDNode.getEntityId()));
				nodeEntityList.add(nodeEntity);
			}
			return nodeEntityList;
		} else
			return nodeEntityList;
	}
	
	/*
	 * 将节点封装成节点实体，同时读取回退节点和扩展属性
	 */
	private List getNodeEntityList(List nodes,boolean haveAttribute) {
		// Builds the same entities as the one-argument overload, with back nodes and extended
		// attributes read per node.
		List nodeEntityList = new ArrayList();
		AbstractNodeEntity nodeEntity = null;
		if (nodes != null) {
			for (int i = 0; i < nodes.size(); i++) {
				WfDNode wfDNode = (WfDNode) nodes.get(i);
				if (wfDNode.getNodeType().equals("PEOPLES_NODE")) {
					nodeEntity = new ExamineNodeEntity();
				} else if (wfDNode.getNodeType().equals("END_NODE")) {
					nodeEntity = new EndNodeEntity();

				} else if (wfDNode.getNodeType().equals("FORK_NODE")) {
					nodeEntity = new ForkNodeEntity();

				}else if (wfDNode.getNodeType().equals("JOIN_NODE")) {
					nodeEntity = new JoinNode();

				}else if (wfDNode.getNodeType().equals("LINK_NODE")) {
					nodeEntity = new LinkNodeEntity();

				}
				 else {
					nodeEntity = new ExamineNodeEntity();
				}
				//获取回退节点
				List<WfDNode> backNodeList = getBackNodeDAO().queryBackNode(wfDNode.getEntityId());
				nodeEntity.setBackNode(backNodeList);
				nodeEntity.setWfDNode(wfDNode);
				nodeEntity.setExtendedAttributes(getNodeAttributeDAO().getAttributeByNodeID(wfDNode.getEntityId()));
				nodeEntityList.add(nodeEntity);
			}
			return nodeEntityList;
		} else
			return nodeEntityList;
	}

	
	
	/**
	 * 从缓存读取流程定义并生成流程的xml文档
	 * @param procId
	 * @return
	 */
    public Map getProcessDocument(String procId){
    	// Reads the definition from the cache only; the id must be cached under the key
    	// retrieveProcDefine uses, since its fields are read directly. Builds a WorkflowProcess
    	// document with one Activitie element per node and one Transition per transition. It
    	// returns the process name under "procName" and the XML text under "document".
    	Map reMap = new HashMap();
    	ProcessDefineEntity procdefine = MemberCache.getInstance().retrieveProcDefine(procId);
    	String procName = procdefine.getWfDProcdefine().getProcName();
    	Document document = DocumentHelper.createDocument();
    	Element root = document.addElement("WorkflowProcess");
		Element activitiesElement = root.addElement("Activities");
		List activities = procdefine.getNodes();
		
    	if(activities!= null){
    		for(int i=0;i<activities.size();i++){
    			AbstractNodeEntity node = (AbstractNodeEntity)activities.get(i);
    			Element activitieElement = activitiesElement.addElement("Activitie");
    			activitieElement.addAttribute("id", node.getWfDNode().getViewId());
    			activitieElement.addAttribute("type", node.getWfDNode().getNodeType());
    			activitieElement.addAttribute("name", node.getWfDNode().getNodeName());
    			activitieElement.addAttribute("xCoordinate", node.getWfDNode().getXCoordinate());
    			activitieElement.addAttribute("yCoordinate", node.getWfDNode().getYCoordinate());
    			activitieElement.addAttribute("width", node.getWfDNode().getWidth());
    			activitieElement.addAttribute("height", node.getWfDNode().getHeight());
    			// Every node is written with isUpdate "true".
    			activitieElement.addAttribute("isUpdate", "true");
    			Element extendedAttributesElement = activitieElement.addElement("ExtendedAttributes");
    			if(node.getExtendedAttributes() != null){
    				for(int k=0;k<node.getExtendedAttributes().size();k++){
    					WfDNodeExtendedattributes nodeAttribute = (WfDNodeExtendedattributes)node.getExtendedAttributes().get(k);
        				// Each extended attribute becomes one nodeAttribute element under
        				// ExtendedAttributes.
        				getExtendedAttributeElement(extendedAttributesElement,nodeAttribute);
    				}
    			}
    		}
    	}
    	Element transitionsElement = root.addElement("Transitions");
		List transitions = procdefine.getTransitions();
		if(transitions != null){
			for(int j=0;j<transitions.size();j++){
				AbstractITransition transition = (AbstractITransition)transitions.get(j);
				Element transitionElement = transitionsElement.addElement("Transition");
				// Transitions are written with the designer's view ids, not entity ids, so from
				// and to match the Activitie ids above.
				transitionElement.addAttribute("id", transition.getWfDTransition().getViewId());
				transitionElement.addAttribute("name", "");
				transitionElement.addAttribute("from", transition.getWfDTransition().getViewFromId());
				transitionElement.addAttribute("to", transition.getWfDTransition().getViewToId());
			}
		}
		reMap.put("procName", procName);
		reMap.put("document", document.asXML());
    	return reMap;
    }
    
    private Element getExtendedAttributeElement(Element extendedAttributesElement,WfDNodeExtendedattributes nodeAttribute){
    	// A null attribute still adds an empty nodeAttribute element. Otherwise eight
    	// ExtendedAttribute children are added, each with attributeName naming the field and its
    	// text holding the value; for example, isShow "1" becomes an ExtendedAttribute with
    	// attributeName "isShow" and text "1".
    	Element nodeAttributeElement = extendedAttributesElement.addElement("nodeAttribute");
    	if(nodeAttribute != null){
			Element extElement_attributeName = nodeAttributeElement.addElement("ExtendedAttribute");
			Element extElement_jsFunction = nodeAttributeElement.addElement("ExtendedAttribute");
			Element extElement_jsMethod = nodeAttributeElement.addElement("ExtendedAttribute");
			Element extElement_attributeId = nodeAttributeElement.addElement("ExtendedAttribute");
			Element extElement_htmlflag = nodeAttributeElement.addElement("ExtendedAttribute");
			Element extElement_isHtmlElement = nodeAttributeElement.addElement("ExtendedAttribute");
			Element extElement_attributeValue = nodeAttributeElement.addElement("ExtendedAttribute");
			Element extElement_isShow = nodeAttributeElement.addElement("ExtendedAttribute");
			extElement_attributeName.addAttribute("attributeName", "attributeName");
			extElement_jsFunction.addAttribute("attributeName", "jsFunction");
			extElement_jsMethod.addAttribute("attributeName", "jsMethod");
			extElement_attributeId.addAttribute("attributeName", "attributeId");
			extElement_htmlflag.addAttribute("attributeName", "htmlflag");
			extElement_isHtmlElement.addAttribute("attributeName", "isHtmlElement");
			extElement_attributeValue.addAttribute("attributeName", "attributeValue");
			extElement_isShow.addAttribute("attributeName", "isShow");
			extElement_attributeName.addText(utils.isNotNullString(nodeAttribute.getAttributename()));
			extElement_jsFunction.addText(utils.isNotNullString(nodeAttribute.getJsfunction()));
			extElement_jsMethod.addText(utils.isNotNullString(nodeAttribute.getJsmethod()));
			extElement_attributeId.addText(utils.isNotNullString(nodeAttribute.getAttributeid()));
			extElement_htmlflag.addText(utils.isNotNullString(nodeAttribute.getHtmlflag()));
			extElement_isHtmlElement.addText(utils.isNotNullString(nodeAttribute.getIshtmlelement()));
			extElement_attributeValue.addText(utils.isNotNullString(nodeAttribute.getAttributevalue()));
			extElement_isShow.addText(utils.isNotNullString(nodeAttribute.getIsshow()));
    	}
    	return nodeAttributeElement;
    }
	
    private void addPDToCache(WfDProcdefine wfDProcdefine) {

		// Reads the saved definition back from the DAOs, then stores it in the singleton under the
		// same "English name_version" key shape that initProcDefines uses, replacing an entry with
		// that key.
		ProcessDefineEntity processDefineEntity = getProcDefineEntityByPD(wfDProcdefine);
		String cacheKey  = new StringBuilder(String.valueOf(processDefineEntity.getWfDProcdefine().getProcEName())).append("_").append(processDefineEntity.getWfDProcdefine().getProcVersion()).toString();
		MemberCache.getInstance().storeObject(cacheKey,processDefineEntity);

	}
	
	/**
	 * 根据流程定义的ID删除相关的信息
	 * @param procDefineId
	 */
	public void deleteProcDefine(String procDefineId){
		// The row is loaded first because deleteProcdefine takes the object. Back nodes, the
		// definition, nodes, attributes, tasks, approvers and transitions are then removed, each
		// by definition id. Cache entries are not touched.
		WfDProcdefine wfDProcdefine = getProcdefineDAO().queryProcdefineByID(procDefineId);
		getBackNodeDAO().deleteBackNodeByProcId(procDefineId);              //删除流程数据库中节点对应的回退信息
		getProcdefineDAO().deleteProcdefine(wfDProcdefine);       //删除流程
		getNodeDAO().deleteNodeByProcId(procDefineId);            //删除流程数据库中所有节点
		getNodeAttributeDAO().deleteAttributeByProcId(procDefineId);  //删除流程所对应的所有属性.
		getTaskDefineDAO().deleteTaskByProcId(procDefineId);          //删除任务对象。
		getExamineuserDAO().deleteExamineuserByProcId(procDefineId);  //删除审批对象
		getTransitionDAO().deleteTransitionByProcId(procDefineId);    //删除连接线
		
	}
	
	public void updateProcState(String procId,String state){
		// The definition must exist. Only the stored row changes; cached entities keep their old
		// state until they are cached again.
		WfDProcdefine wfDProcdefine = getProcdefineDAO().queryProcdefineByID(procId);
		wfDProcdefine.setState(state);
		getProcdefineDAO().updateProcdefine(wfDProcdefine);
	}
	
	/**
	 * 获取所有流程定义的Html代码
	 * @param procType
	 * @return
	 */
	public String getProcDefinesHtml(String procType){
		
		// Rows are grouped by consecutive procName, and each row after the first of a group shows
		// the previous row's entity id as its parent. For example, rows A v1 (id 10), A v2 (id
		// 11), B v1 (id 20) give parents "", "10", "". The list must come ordered by name for the
		// grouping to hold.
		List procList = getProcdefineDAO().queryProcDefinesList(procType);
		String procName = "";
		int flag = 0;
		String html = "";
		String pid = "";
		if(procList != null){
			for(int i=0;i<procList.size();i++){
				Map procMap = (Map)procList.get(i);
				// Seeding procName from the first row sends it through the first branch with flag
				// 0, so it gets an empty parent cell.
				if(procName.equals("")){
					procName = procMap.get("procName").toString();
				}
				if( procName.equals( procMap.get("procName").toString()) ){
					html += createHtmlTr(procMap,flag,pid);
					pid = procMap.get("entityId").toString();
					flag++;
				}
				else if (!procName.equals( procMap.get("procName").toString()) ){
					// A new name resets flag to 0, so the first row of that group shows no parent
					// even though pid still holds the last id of the previous group.
					flag = 0;
					procName = procMap.get("procName").toString();
					html += createHtmlTr(procMap,flag,pid);
					pid = procMap.get("entityId").toString();
					flag++;
				}
			}
			return html;
		}else{
			return html;
		}
		
	}
	
	private String createHtmlTr(Map map,int flag,String pid){
		String trHtml = "";
		if(map != null){
			String state = "";
			// The entityId, procName, procVersion, createUserName, procEName and state values must
			// be non-null, since toString is called on each.
			String procId = map.get("entityId").toString();
			boolean isUpdate = false;
			if(map.get("state").toString().equals(WFConstant.WF_PROC_STATE_RUN)){
				state = "使用中";
				isUpdate = true;
			}else{
				state = "停止使用";
			}
			
			// Column order is entity id, parent id, name, version, creator and state;
			// createHtmlState then adds three count cells, and the last cell holds the modify
			// link.
			if(flag ==0 ){
				trHtml = "<tr>"+ 
						"<td>"+escapeHtml(map.get("entityId").toString())+"</td>"+
						"<td></td>"+
						"<td>"+escapeHtml(map.get("procName").toString())+"</td>"+
						"<td>"+escapeHtml(map.get("procVersion").toString())+"</td>"+
						"<td>"+escapeHtml(map.get("createUserName").toString())+"</td>"+
						"<td>"+state+"</td>";
			}else{
				trHtml = "<tr>"+ 
				"<td>"+escapeHtml(map.get("entityId").toString())+"</td>"+
				"<td>"+escapeHtml(pid)+"</td>"+
				"<td>"+escapeHtml(map.get("procName").toString())+"</td>"+
				"<td>"+escapeHtml(map.get("procVersion").toString())+"</td>"+
				"<td>"+escapeHtml(map.get("createUserName").toString())+"</td>"+
				"<td>"+state+"</td>";
				
			}
			
			// The counts are inserted before the modify cell so every row keeps the same column
			// order.
			trHtml = createHtmlState( trHtml,procId);

			// Only definitions in the run state get a modify link; stopped ones get an empty cell.
			if(isUpdate ){
				trHtml += "<td><a href='../ibp/bpm/updateProcDefine.jsp?procId="+escapeHtml(map.get("entityId").toString())+"&procEName="+escapeHtml(map.get("procEName").toString())+"&procVersion="+escapeHtml(map.get("procVersion").toString())+"' target='_blank'>修改</a></td></tr>" ;
			}else{
				trHtml += "<td></td></tr>";
			}
			
			
		}
		return trHtml;
		
	}
	
	private String escapeHtml(String value){
		// Commons Lang escapeHtml leaves apostrophes unchanged, so they are turned into &#39; to
		// keep a value from closing the single-quoted href attributes built in createHtmlTr and
		// createHtmlState.
		return StringEscapeUtils.escapeHtml(value).replace("'", "&#39;");
	}
	
	private String createHtmlState(String html,String procId){
		// Counts instances by state code, stored under "<code>key": codes 1 and 5 become linked
		// counts, and codes 3 and 4 are added into one plain count. For example, rows (3, "2") and
		// (4, "5") give a completed count of 7, and codes missing from the list count as 0.
		List list = getProcInstDAO().queryInstStateByProcId(procId);
		Map reMap = new HashMap();
		Map stateMap = null;
		if(list != null && list.size() > 0 ){
			for(int i=0;i<list.size();i++){
				stateMap = (Map)list.get(i);
				String state = stateMap.get("state").toString(); 
				String sum = stateMap.get("sums").toString();
				reMap.put( new StringBuilder(state).append("key").toString(), sum );
			}
		}
		
		String passEndSum = "0";
		String noPassEndSum = "0";
		String stopSum = "0";
		String startSum = "0";
		
		if( reMap.get("1key") != null){
			startSum = reMap.get("1key").toString(); 
		}
		if( reMap.get("5key") != null){
			stopSum = reMap.get("5key").toString(); 
		}
		if( reMap.get("3key") != null){
			passEndSum = reMap.get("3key").toString(); 
		}
		if( reMap.get("4key") != null){
			noPassEndSum = reMap.get("4key").toString(); 
		}
		// The "sums" values must be numeric text, or parseInt throws a NumberFormatException.
		int passEndSumInt = Integer.parseInt(passEndSum);
		int noPassEndSumInt = Integer.parseInt(noPassEndSum);
		int completeSum = passEndSumInt + noPassEndSumInt;

		html += "<td><a href='"+escapeHtml(getQueryInstsHref(procId,"1"))+"'>"+startSum + "</a></td>"+
				"<td><a href='"+escapeHtml(getQueryInstsHref(procId,"5"))+"'>"+stopSum + "</a></td>"+
				"<td>"+completeSum+"</td>";
		
		return html;
	}
	
	private String getQueryInstsHref(String procId,String state){
	
		// procId and state are appended without URL encoding; the caller only escapes the result
		// for HTML.
		String hrefStr = new StringBuilder("../wf/queryInstsByProcId.srq?procId=").append(procId).append("&state=").append(state).toString();
		return hrefStr;
	}


	/**
	 * The DAO accessors below are how the DAOs are set from outside and read by every method here.
	 */
	public NodeDAO getNodeDAO() {
		return nodeDAO;
	}


	public void setNodeDAO(NodeDAO nodeDAO) {
		this.nodeDAO = nodeDAO;
	}


	public NodeAttributeDAO getNodeAttributeDAO() {
		return nodeAttributeDAO;
	}


	public void setNodeAttributeDAO(NodeAttributeDAO nodeAttributeDAO) {
		this.nodeAttributeDAO = nodeAttributeDAO;
	}


	public TransitionDAO getTransitionDAO() {
		return transitionDAO;
	}


	public void setTransitionDAO(TransitionDAO transitionDAO) {
		this.transitionDAO = transitionDAO;
	}


	public ProcdefineDAO getProcdefineDAO() {
		return procdefineDAO;
	}


	public void setProcdefineDAO(ProcdefineDAO procdefineDAO) {
		this.procdefineDAO = procdefineDAO;
	}


	public TaskDefineDAO getTaskDefineDAO() {
		return taskDefineDAO;
	}


	public void setTaskDefineDAO(TaskDefineDAO taskDefineDAO) {
		this.taskDefineDAO = taskDefineDAO;
	}


	public ExamineuserDAO getExamineuserDAO() {
		return examineuserDAO;
	}


	public void setExamineuserDAO(ExamineuserDAO examineuserDAO) {
		this.examineuserDAO = examineuserDAO;
	}


	public ProcInstDAO getProcInstDAO() {
		return procInstDAO;
	}


	public void setProcInstDAO(ProcInstDAO procInstDAO) {
		this.procInstDAO = procInstDAO;
	}


	public BackNodeDAO getBackNodeDAO() {
		return backNodeDAO;
	}


	public void setBackNodeDAO(BackNodeDAO backNodeDAO) {
		this.backNodeDAO = backNodeDAO;
	}


	/**
	 * Public, non-final names of the designer XML elements and NodeType values, read by the flex
	 * import, update and marking methods; changing one changes parsing, for example a WorkNode
	 * whose NodeType equals static_link ("Link") is saved as LINK_NODE.
	 */
	public static String static_beginNode = "BeginNode";
	public static String static_endNode = "EndNode";
	public static String static_workNode = "WorkNode";
	public static String static_route = "Route";
	public static String static_join = "JoinNode" ;
	public static String static_fork = "ForkNode";
	public static String static_link = "Link";
	

}
