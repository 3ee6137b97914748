/*
 * Splits a token into branches. init reads the fork settings and current token from a map and
 * keeps the whole map. startNodeInst asks the process definition for the next nodes of the token's
 * current node. It hands them, the token, that map and the process instance to addForkNodeExcute,
 * then marks the node as passed.
 */
package com.allevel.sais.bpm.define.entity.node;

import com.allevel.sais.bpm.pojo.WfRTonen;
import com.allevel.sais.bpm.util.WFUtils;

import java.util.List;
import java.util.Map;

import unnamed.StringTable;

@SuppressWarnings("rawtypes")
public class ForkNodeEntity extends AbstractNodeEntity {

	private String parentNodeId;
	private String forkNodeId = "";
	private String forkType;
	private String forkRemark;
	private String forkNextNodeId;
	private String forkName;
	private Map forkParams;
	private Map variableMap;
	private WFUtils utils;
	
	public List getTasksByNodeID() {
		return null;
	}
	
	@Override
	public void init(Map map) {
		forkNodeId = map.get(StringTable.get("")).toString();
		parentNodeId = map.get(StringTable.get("")).toString();
		forkType = map.get(StringTable.get("")).toString();
		setCruTonen((WfRTonen) map.get(StringTable.get("")));
		forkRemark = map.get(StringTable.get("")).toString();
		forkNextNodeId = map.get(StringTable.get("")).toString();
		forkName = map.get(StringTable.get("")).toString();
		forkParams = (Map) map.get(StringTable.get(""));
		// The whole init map is kept and later passed to the service as the variables for the new
		// branches.
		variableMap = map;
	}
	
	@Override
	public void startNodeInst() {
		forkToNextNodes(forkNextNodeId);
		// isPass becomes true only after the fork call returns without throwing.
		setIsPass(true);
	}

	@Override
	public void execute() {
	}

	public ForkNodeEntity() {
		parentNodeId = "";
		forkType = "";
		forkRemark = "";
		forkNextNodeId = "";
		forkName = "";
		utils = new WFUtils();
		forkParams = null;
		variableMap = null;
	}
	
	/**
	 * 要添加几个子token及这些子token转向哪些节点
	 * 
	 * @param nodeId
	 *            该节点转往的下一节点id
	 */
	private void forkToNextNodes(String nodeId){
		// Without a current token, the next nodes are looked up for an empty node id.
		String currentId = "";
		if(getCruTonen()!=null)
		{
			currentId = getCruTonen().getNodeId();
		}
		//查询该节点转移所有子节点,
		List transitionList = getProcInstEntity().getProcDefine().getNextNodeEntitys(currentId);
		getProcInstEntity().getProcInstService().addForkNodeExcute(transitionList, getCruTonen(), variableMap, getProcInstEntity());
	}

}
