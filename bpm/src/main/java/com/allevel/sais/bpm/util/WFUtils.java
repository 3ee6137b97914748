package com.allevel.sais.bpm.util;

import com.allevel.jcdp.soa.msg.ISrvMsg;
import com.allevel.jcdp.soa.msg.MsgElement;
import com.allevel.sais.bpm.pojo.WfRVariableinst;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作流工具类
 */
public class WFUtils {

	/**
	 * 当前时间，格式为 yyyy-MM-dd HH:mm:ss
	 * @return
	 */
	public String getNowDate() {
		return new DateUtil().getDate();
	}

	/**
	 * null 转为空字符串
	 * @param value
	 * @return
	 */
	public String isNotNullString(String value) {
		return value == null ? "" : value;
	}

	/**
	 * 从请求报文中读取流程变量：wfRVariableinsts 下的每个元素为一个流程变量
	 * @param msg
	 * @return WfRVariableinst 集合
	 * @throws Exception
	 */
	public List getProcVariable(ISrvMsg msg) throws Exception {
		List variables = new ArrayList();
		List elements = msg.getMsgElements("wfRVariableinsts");
		if (elements != null) {
			for (int i = 0; i < elements.size(); i++) {
				variables.add(((MsgElement) elements.get(i)).toPojo(WfRVariableinst.class));
			}
		}
		return variables;
	}
}
