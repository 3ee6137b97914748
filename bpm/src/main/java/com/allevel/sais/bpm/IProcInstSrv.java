package com.allevel.sais.bpm;

import com.allevel.jcdp.common.UserToken;
import com.allevel.sais.bpm.pojo.WfDProcdefine;
import com.allevel.sais.bpm.runtime.entity.inst.ProcInstEntity;

import java.util.List;
import java.util.Map;

/**
 * 流程引擎服务：流程模板的定义与查看，流程实例的发起、审批、流转与查询
 */
public interface IProcInstSrv {

	/** 由XPDL添加流程模板，返回 pdname、doc、flag、state */
	Map addProcessDefine(String pdxml, String doc, String pdname) throws Exception;

	/** 由XPDL保存流程模板的新版本，返回 pdname、doc、flag、state */
	Map updateProcessDefine(String pdxml, String doc, String pdname) throws Exception;

	/** 由设计器XML添加流程模板，返回 StateMsg */
	Map addProcessDefineFlex(String xml, String procName, String createUserName, String procEName, String procType)
			throws Exception;

	/** 由设计器XML添加流程模板，创建人ID、名称与单位取自 userInfo，返回 StateMsg */
	Map addProcessDefineFlex(String xml, String procName, Map userInfo, String procEName, String procType)
			throws Exception;

	/** 在流程设计图上标出流程实例已通过的节点与连线 */
	String addProcessDefineFlex(String xml, String procInstId) throws Exception;

	/** 由设计器XML保存流程模板的新版本，原版本停用，返回 StateMsg */
	Map updateProcessDefineFlex(String xml, String procName, Map userInfo, String procId) throws Exception;

	/** 退回审批实例 */
	void backProcInst(String examineinstId, String examineInfo, String procinstId) throws Exception;

	/** 审批实例委托给逗号分隔的用户 */
	void consignExamInst(String examineinstId, String userIds) throws Exception;

	/** 审批，返回 procInstState */
	Map examineNode(String nextNodeId, String examineInfo, String isPass, String examineinstId, String procinstId,
			String userName, String taskinstId, String userId, String busiInfo) throws Exception;

	/** 逗号分隔的流程实例的变量 */
	String getBusinessData(String procInstIds) throws Exception;

	/** 审批信息：examineinInfo、nodeId、isFirstApplyNode、nodeList、isCanPass、startNode */
	Map getExamineInfo(String procinstId, String examineinstId, String procType, String userId) throws Exception;

	/** 用户或其角色待审批的审批实例 */
	List getExamineInstListByUserID(String userId, String procType, String filter, String roleIds, String sort)
			throws Exception;

	/** 流程实例的模板中人员节点的ID，逗号分隔 */
	String getPeopleNodes(String procInstId) throws Exception;

	/** 流程实例的模板：procId、procName、procEName、procVersion */
	List getProcDefineByInst(String procInstId) throws Exception;

	/** 流程设计图 */
	Map getProcFlexView(String procEName, String procVersion) throws Exception;

	/** 流程实例图 */
	String getProcInstView(String procInstId) throws Exception;

	/** 缓存中流程模板的名称 procName 与XML xmlStr */
	Map getProcessViewById(String procId) throws Exception;

	/** 用户发起的流程实例 */
	List getStartProcInstByCurUser(String userId, String procType) throws Exception;

	/** 流程模板载入缓存，返回其定义 */
	WfDProcdefine getprocDefineById(String procEName, String procVersion) throws Exception;

	/** 流程实例的模板是否仍是使用中的原始定义 */
	boolean isLink(String procInstId) throws Exception;

	/** 所有流程模板按ID载入缓存 */
	void loadProcDefines() throws Exception;

	/** 撤回：流程实例转到给定节点，返回流程实例状态 */
	String moveNodeProcInst(String examineinstId, String examineInfo, String moveNodeId, String procinstId,
			String taskinstId, UserToken user) throws Exception;

	/** 挂起流程实例的待审批实例 */
	void procHangUp(String procInstId) throws Exception;

	/** 节点可退回到的节点 */
	List queryBackNode(String nodeId) throws Exception;

	/** 流程实例当前待审批的审批实例 */
	List queryCurrExamineinst(String procinstId) throws Exception;

	/** 节点的任务实例及其审批实例 */
	List queryExamineInstByNodeId(String nodeId, String procinstId) throws Exception;

	/** 每个流程模板的实例数 */
	List queryInstSumByProcDefine() throws Exception;

	/** 用户或其角色参与审批的流程实例 */
	List queryJoinInstByUser(String userId, String roleIds, String state, String procId, String procType)
			throws Exception;

	/** 用户或其角色参与审批的流程实例，另按审批实例状态筛选 */
	List queryJoinInstByUserBystate(String userId, String roleIds, String state, String examineinstState,
			String procId, String procType) throws Exception;

	/** 抄送给用户的流程实例 */
	List queryProcInstCCByUserId(String userId) throws Exception;

	/** 流程模板下某状态的流程实例 */
	List queryProcInstsByProcId(String procId, String state) throws Exception;

	/** 流程模板列表的HTML */
	String queryProcManagerList(String procType) throws Exception;

	/** 查看流程实例各节点的审批情况 */
	void queryNodeApply(String procInstId) throws Exception;

	/** 恢复挂起的审批实例 */
	void reStartProc(String procInstId, String movNodeId);

	/** 按根令牌同步流程实例状态 */
	void saveFlashProcinst(String procInstId) throws Exception;

	/** 发起流程实例 */
	ProcInstEntity startProc(String procEName, String procVersion, List variables, String userId, String userName,
			String ccUsers, String orgId) throws Exception;

	/** 终止流程实例及其任务实例与令牌 */
	void stopProcInst(String procInstId) throws Exception;
}
