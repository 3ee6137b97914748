/*
 * Carries one approver's record at a node as plain strings, with the state translated to a display
 * value as it is set.
 */
package com.allevel.sais.bpm.bean;

import unnamed.StringTable;

/**
 * 审批实例信息
 * 
 */
public class ExamineinstBean {
	/**
	 * 审批人
	 */
	private String username;

	/**
	 * 审批意见
	 */
	private String examineinfo;

	/**
	 * 审批状态
	 */
	private String state;

	/**
	 * 开始时间
	 */
	private String startdate;

	/**
	 * 结束时间
	 */
	private String enddate;

	/**
	 * Dates are held as strings, so no format or ordering is checked here.
	 */
	public String getStartdate() {
		return startdate;
	}

	public String getEnddate() {
		return enddate;
	}

	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}

	public String getState() {
		return state;
	}

	public void setStartdate(String startdate) {
		this.startdate = startdate;
	}

	public String getUsername() {
		return username;
	}

	public void setExamineinfo(String examineinfo) {
		this.examineinfo = examineinfo;
	}

	/**
	 * Checks the input against a chain of fixed codes and stores the text paired with the first
	 * one that matches; a null or empty value, or one matching none, is stored as given.
	 */
	public void setState(String stateField) {
		String state = stateField;
		if (state != null && !state.equals("")) {
			if (stateField.equals("")) {
				state =  StringTable.decode("");
			} else if (stateField.equals("")) {
				state = StringTable.decode("");
			} else if (stateField.equals("")) {
				state = StringTable.decode("");
			} else if (stateField.equals("")) {
				state = StringTable.decode("");
			} else if (stateField.equals("")) {
				state = StringTable.decode("");
			}

		}
		this.state = state;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getExamineinfo() {
		return examineinfo;
	}
}
