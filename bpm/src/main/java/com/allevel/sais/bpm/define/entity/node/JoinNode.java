/*
 * Merges branches. Each arriving child token is moved onto this node and saved with a new state;
 * the tokens in that state are then counted and compared with the number of parent nodes. When the
 * two counts match, the parent token is sent to the node after this one, and the child tokens of
 * that parent are closed. init must run first to supply the token, the settings and the variable
 * map.
 */
package com.allevel.sais.bpm.define.entity.node;

import com.allevel.sais.bpm.pojo.WfRTonen;
import com.allevel.sais.bpm.util.WFUtils;

import java.util.List;
import java.util.Map;

import unnamed.StringTable;

/**
 * 节点转向实体类
 * 
 * 
 */
@SuppressWarnings("rawtypes")
public class JoinNode extends AbstractNodeEntity {

	private String joinName = "";
	private String joinNodeId = "";
	private String joinRemark;
	private String joinState = "";
	private Map joinParams;
	private String joinOpinion;
	private Map variableMap;
	private String joinType;
	private String joinNextNodeId;
	
	private WFUtils utils;
	
	public List getTasksByNodeID() {
		return null;
	}
	
	@Override
	public void init(Map map) {
		joinName = map.get(StringTable.get("")).toString();
		joinNodeId = map.get(StringTable.get("")).toString();
		joinState = map.get(StringTable.get("")).toString();
		setCruTonen((WfRTonen) map.get(StringTable.get("")));
		joinRemark = map.get(StringTable.get("")).toString();
		joinType = map.get(StringTable.get("")).toString();
		joinNextNodeId = map.get(StringTable.get("")).toString();
		joinOpinion = map.get(StringTable.get("")).toString();
		joinParams = (Map) map.get(StringTable.get(""));
		variableMap = map;
	}
	
	@Override
	public void startNodeInst() {
		// allParentsArrived saves the token before deciding, so a token that does not complete the
		// join still stays recorded at this node.
		if (allParentsArrived(getCruTonen().getParentTokenid())) {
			setIsPass(true);
			executeJoin();
		}
		
	}

	public JoinNode() {
		joinRemark = "";
		joinType = "";
		joinNextNodeId = "";
		utils = new WFUtils();
		joinParams = null;
		joinOpinion = "";
		variableMap = null;
	}
	
	@Override
	public void execute() {

	}
	
	/**
	 * 
	 * 合并：父token转往下一节点，并关闭该分支的子token
	 * 
	 */
	private void executeJoin() {
		System.out.println((getCruTonen().getEntityId()));
		String parentId = getCruTonen().getParentTokenid();
		WfRTonen parentToken = getProcInstEntity().getProcInstService().getTokenInstDAO().queryTokenInstByID(parentId);
		// By this point the token's node id is already this node's id, set in allParentsArrived,
		// so the lookup returns the node after the join.
		String transNodeID = getProcInstEntity().getProcDefine().getNextNodeByCruId(getCruTonen().getNodeId()).getNodeID();
		getProcInstEntity().getProcInstService().addJoinNodeExcute(parentToken, variableMap, transNodeID, getProcInstEntity());
		
		//关闭该分支
		getProcInstEntity().getProcInstService().addCloseSubTokens(getCruTonen().getParentTokenid(), "");
	}

	/**
	 * 合并节点中判断所有子token是否全部进入本节点
	 * 
	 * @param parentTokenId
	 *            父token Id
	 * @return boolean true：全进本节点
	 */
	private boolean allParentsArrived(String parentTokenId) {
		WfRTonen token = getCruTonen();
		// Parent nodes are taken from the token's node before the next line overwrites it;
		// swapping these two lines would change which node's parents are counted.
		List joinParents = getProcInstEntity().getProcDefine().getParentNodes(token.getNodeId());
		token.setNodeId(getNodeID());
		token.setState("");
		getProcInstEntity().getProcInstService().getTokenInstDAO().updateTokenInst(token);
		
		// The count uses joinRemark as the node id and the token's process instance. With two
		// parent nodes, two matching tokens give true, while one gives false and the join waits.
		// The test is equality, so more matching tokens than parents also gives false.
		if (getProcInstEntity().getProcInstService().getTokenInstDAO().querySubTokenIsPass(parentTokenId, "",
				token.getEntityId(), token.getProcinstId(), joinRemark)
				== joinParents.size()) {
			return true;
		} else {
			return false;
		}
	}

	 
}
