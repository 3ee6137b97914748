/*
 * Holds the string codes the workflow engine shares for process, node, task, token and examine
 * states, node types, examine target types and node attribute names. Every member is a public
 * static final String, and the class has no behaviour.
 */
package com.allevel.sais.bpm.util;

public class WFConstant {

	/**
	 * Labels that tell role-based entries apart from organisation-based entries.
	 */
	public static final  String Wf_Role ="Role";
	public static final  String Wf_Org ="Org";
	
	/**
	 *  定义流程状态 
	 */
	public static final  String WF_PROC_STATE_RUN ="0";
	public static final  String WF_PROC_STATE_STOP ="1";
	public static final  String WF_PROC_STATE_DEL ="2";
	
	/**
	 * The self-approve and countersign flags both use "1" and "0", so a value only means something
	 * next to the node column it was read from.
	 */
	public static final  String WF_PROCDEFINE_NODE_ISSELFAPPROVE ="1";//节点表  是否是自审
	public static final  String WF_PROCDEFINE_NODE_NOISSELFAPPROVE ="0";//节点表  是否不是自审
	public static final  String WF_PROCDEFINE_NODE_UNION ="1";//节点表  是否会签
	public static final  String WF_PROCDEFINE_NODE_NOUNION ="0";//节点表  是否不会签
	

	/**
	 * These are case-sensitive attribute keys, so a change here must match the key spelling used
	 * wherever node data is produced.
	 */
	public static final  String WF_PROCDEFINE_NODE_DYNAMICPEOPLE ="dynamicPeople";//动态人名
	public static final  String PARSE_HTML_isUnion = "isUnion";//解析HTML时判断是否是会签
	public static final  String WF_PROCDEFINE_NODE_XCOORDINATE ="xCoordinate";//横轴坐标
	public static final  String WF_PROCDEFINE_NODE_YCOORDINATE="yCoordinate";//纵轴坐标
	public static final  String WF_PROCDEFINE_NODE_WIDTH = "width";//节点宽度
	public static final  String WF_PROCDEFINE_NODE_HEIGHT = "height";//节点高度


	
	/**
	 * 定义流程节点类型
	 */
	public static final  String WF_PROCDEFINE_NODE_TYPE_START="START_NODE";//开始节点
	public static final  String WF_PROCDEFINE_NODE_TYPE_PEOPLES_NODE ="PEOPLES_NODE";//人工选择节点
	public static final  String WF_PROCDEFINE_NODE_TYPE_LINK_NODE ="LINK_NODE";//连接节点
	public static final  String WF_PROCDEFINE_NODE_TYPE_END ="END_NODE";//结束节点
	public static final  String WF_PROCDEFINE_NODE_TYPE_WORK_NODE ="WORK_NODE";//工作流节点
	public static final  String WF_PROCDEFINE_NODE_TYPE_FORK_NODE ="FORK_NODE";//分叉按钮
	public static final  String WF_PROCDEFINE_NODE_TYPE_JOIN_NODE ="JOIN_NODE";//汇聚按钮
	
	
	/**
	 * 定义任务定义的状态  1:审批通过 0审批未通过
	 */
	public static final  String WF_TASKDEFINE_STATE_PASS ="1";
	public static final  String WF_TASKDEFINE_STATE_NOPASS ="0";
	
	/**
	 * 定义审批类型
	 */
	
	public static final  String WF_EXAMINE_TYPE_ROLE ="ROLE";
	public static final  String WF_EXAMINE_TYPE_USER ="USER";
	
	/**
	 * The same digit strings recur across groups: "1" means start here and in the task, token and
	 * examine groups, so a value should only be compared with constants of its own group.
	 */
	public static final  String WF_PROCINST_STATE_START = "1";//启动进而
	public static final  String WF_PROCINST_STATE_PASSRUN = "2";//运行进行
	public static final  String WF_PROCINST_STATE_PASSEND = "3";//通过结束
	public static final  String WF_PROCINST_STATE_NOPASSEND = "4";//不通过结束
	public static final  String WF_PROCINST_STATE_NOPASS = "5";// 不通过标示
	public static final  String WF_PROCINST_STATE_WAIT = "6";//等待
	public static final  String WF_PROCINST_STATE_DELETE = "7";//删除
	
	
	public static final  String WF_TASKINST_STATE_START = "1";//启动任务
	/**
	 * Task open codes skip 2 to 4, and back and reject use 5 and 6, the same values as the token
	 * and examine back and reject codes.
	 */
	public static final  String WF_TASKINST_OPEN_END="0";//任务关闭
	public static final  String WF_TASKINST_OPEN_START = "1";//任务启动
	public static final  String WF_TASKINST_OPEN_BACK = "5";//任务回退
	public static final  String WF_TASKINST_OPEN_DOWN = "6";//驳回
	/**
	 * Token states use 0 for stopped, while process instance states use no 0 at all.
	 */
	public static final  String WF_TOKEN_STATE_STOP = "0";//token关闭
	public static final  String WF_TOKEN_STATE_START = "1";//token启动
	public static final  String WF_TOKEN_STATE_WAIT = "2";//token等待
	public static final  String WF_TOKEN_STATE_BACK = "5";//token退回
	public static final  String WF_TOKEN_STATE_DOWN = "6";//token驳回
	/**
	 * 7 marks a token waiting after a reject, which has no matching task or examine code.
	 */
	public static final  String WF_TOKEN_STATE_DOWNWAIT = "7";//token驳回后等待状态
	
	
	/**
	 * Examine states run 1 to 6 without gaps and end with the same back and reject values, 5 and
	 * 6.
	 */
	public static final  String WF_EXAMINEINST_STATE_START ="1";//任务启动
	public static final  String WF_EXAMINEINST_STATE_PASS ="2";//待办  按照原任务的流程继续下去
	public static final  String WF_EXAMINEINST_STATE_NOPASS ="3";//审批 已经审批过
	public static final  String WF_EXAMINEINST_STATE_CLOSE ="4";//关闭
	public static final  String WF_EXAMINEINST_STATE_BACK ="5";//退回
	public static final  String WF_EXAMINEINST_STATE_DOWN ="6";//驳回
	
	
	/**
	 * 默认系统id
	 */
	public static final  String defaultSysId="00000";
	
	/**
	 * 系统用户名 
	 */
	public static final  String SYSTEM_USER ="workFlow";
	
}
