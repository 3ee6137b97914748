/*
 * A notice node: init reads the notice type, task definition id, title, token, target node id,
 * task key, remark and a nested configuration map from the parameters. execute sends a mail
 * through MailUtil with fixed arguments and a null third argument. startNodeInst moves the token
 * to the target node, builds that node's task instances and saves them with the process instance.
 */
package com.allevel.sais.bpm.define.entity.node;

import com.allevel.sais.bpm.mail.MailUtil;
import com.allevel.sais.bpm.pojo.WfRTonen;
import com.allevel.sais.bpm.util.WFUtils;

import java.util.List;
import java.util.Map;

import unnamed.StringTable;

/**
 * 通告节点实现类
 */
public class NoticeNode extends AbstractNodeEntity {

	private String noticeType = ""; // 通告类型
	private String taskDefineId = ""; // 任务节点id
	private String noticeTitle; // 通告内容
	private String nodeId; // 目标节点id
	private String taskKey; // 选择的任务实例key
	private Map taskParams; // 通告节点配置参数
	private Map paramMap; // 流程启动参数
	private String remark; // 备注
	private WFUtils utils;

	@Override
	public void execute() {
		// 发送邮件
		MailUtil.sendMail(
				StringTable.get(""),
				StringTable.get(""), null);
	}

	@Override
	public void init(Map params) {
		// Each entry is required, because calling toString on a missing key throws
		// NullPointerException; the whole map is kept as paramMap.
		noticeType = params.get(StringTable.get("")).toString();
		taskDefineId = params.get(StringTable.get("")).toString();
		this.noticeTitle = params.get(StringTable.get("")).toString();
		this.setCruTonen((WfRTonen) params.get(StringTable.get("")));
		this.nodeId = params.get(StringTable.get("")).toString();
		this.taskKey = params.get(StringTable.get("")).toString();
		this.remark = params.get(StringTable.get("")).toString();
		this.taskParams = (Map) params.get(StringTable.get(""));
		this.paramMap = params;
	}

	public NoticeNode() {
		super();
		noticeTitle = "";
		nodeId = "";
		taskKey = "";
		remark = "";
		utils = new WFUtils();
		taskParams = null;
		paramMap = null;
	}

	@Override
	public void startNodeInst() {
		// The token is moved first so that the save stores the new node id along with the tasks.
		this.getCruTonen().setNodeId(nodeId);
		AbstractNodeEntity entity = getProcInstEntity()
				.getProcDefine().getNodeByNodeID(nodeId);
		List tasks = this.getProcInstEntity().getTaskInstEntityByNode(entity,
				taskKey);
		System.out.println(StringTable.get(""));
		getProcInstEntity().getProcInstService().saveStartNextTaskInst(tasks,
				getProcInstEntity().getWfRProcinst(), getCruTonen());
	}

	/**
	 * Always returns null.
	 */
	public List getTasksByNodeID() {
		return null;
	}

}
