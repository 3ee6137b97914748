/*
 * Execution context whose examine-list query returns a new empty list on each call.
 */
package com.allevel.sais.bpm.runtime.context;

import java.util.ArrayList;
import java.util.List;

/**
 * 流程执行的上下文数据
 *
 */
public class ExecutionContext {

	public List queryExamineList()
	{
		return new ArrayList<Object>();
	}
	
}
