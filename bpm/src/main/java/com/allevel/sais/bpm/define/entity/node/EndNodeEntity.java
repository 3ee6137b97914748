/*
 * Ends a process instance when its end node is reached. init loads the node's settings and current
 * token from a map. startNodeInst, chosen by decision, then stamps the token and the process
 * instance with an end state and the current date and saves both through
 * saveExamineProcInstNoPass. init must run before startNodeInst, because the token and decision
 * come from the map.
 */
package com.allevel.sais.bpm.define.entity.node;

import com.allevel.sais.bpm.pojo.WfRTonen;
import com.allevel.sais.bpm.util.WFUtils;

import java.util.List;
import java.util.Map;

import unnamed.StringTable;

/**
 * 结束节点实体类
 * 
 *
 */
@SuppressWarnings("rawtypes")
public class EndNodeEntity extends AbstractNodeEntity {

	private String endNodeId;
	private String endName = "";
	private String endRemark;
	private String endState;
	private String endType;
	private String decision;
	 
	private WFUtils utils;
	 
	public List getTasksByNodeID() {
		return null;
	}

	public EndNodeEntity() {
		endNodeId = "";
		endRemark = "";
		endState = "";
		endType = "";
		decision = "";
		utils = new WFUtils();
	}

	@Override
	public void startNodeInst() {

		// Both branches set the same fields and make the same save call.
		if (decision.equals("")) {
			endTokenNoPass();
		} else if (decision.equals("") || decision.equals("")) {
			rejectEnd();
		}

	}

	@Override
	public void execute() {

	}

	@Override
	public void init(Map map) {
		// Each of these entries must be present and non-null, because toString is called on it; a
		// missing one throws NullPointerException. The token entry is only cast, so it may be
		// null.
		endName = map.get(StringTable.get("")).toString();
		endNodeId = map.get(StringTable.get("")).toString();
		endRemark = map.get(StringTable.get("")).toString();
		setCruTonen((WfRTonen) map.get(StringTable.get("")));
		endState = map.get(StringTable.get("")).toString();
		endType = map.get(StringTable.get("")).toString();
		decision = map.get(StringTable.get("")).toString();
		// An end node never reports that it passed.
		setIsPass(false);
	}

	/**
	 * 结束标识实例，设置流程实例状态与结束时间并保存
	 * 
	 */
	private void endTokenNoPass() {
		// The token gets an end state and an end date, and the process instance gets a state and a
		// task end date; both are then saved in one service call.
		getCruTonen().setState("");
		getCruTonen().setTonkenEndDate(utils.getNowDate());
		getProcInstEntity().getWfRProcinst().setState("");
		getProcInstEntity().getWfRProcinst().setTaskEndDate(utils.getNowDate());
		getProcInstEntity().getProcInstService().saveExamineProcInstNoPass(
				getProcInstEntity().getWfRProcinst(), getCruTonen());
	}

	/**
	 * 否决结束
	 * 
	 */
	private void rejectEnd() {
		getCruTonen().setState("");
		getCruTonen().setTonkenEndDate(utils.getNowDate());
		getProcInstEntity().getWfRProcinst().setState("");
		getProcInstEntity().getWfRProcinst().setTaskEndDate(utils.getNowDate());
		getProcInstEntity().getProcInstService().saveExamineProcInstNoPass(
				getProcInstEntity().getWfRProcinst(), getCruTonen());

	}

}
