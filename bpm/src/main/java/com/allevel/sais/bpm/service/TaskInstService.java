/*
 * Holds a task DAO and an examine DAO, each set through its setter and returned unchanged by its
 * getter. getTaskListBy ignores both arguments and builds a new list on each call, so callers can
 * change it without affecting later results.
 */
package com.allevel.sais.bpm.service;

import com.allevel.sais.bpm.dao.ExamineinstDAO;
import com.allevel.sais.bpm.dao.TaskInstDAO;

import java.util.ArrayList;
import java.util.List;

public class TaskInstService {
     private TaskInstDAO taskInstDAO;
     private ExamineinstDAO examineinstDAO;
     
     public ExamineinstDAO getExamineinstDAO() {
    	return examineinstDAO;
    }

    /***
    * 目前总是返回空列表
    * @param userId
    * @param procInstId
    * @return
    */
    public List getTaskListBy(String userId,String procInstId){
    	List list = new ArrayList();
    	return list;
    }
    
    public void setExamineinstDAO(ExamineinstDAO examineinstDAO) {
		this.examineinstDAO = examineinstDAO;
	}
	
    public void setTaskInstDAO(TaskInstDAO taskInstDAO) {
		this.taskInstDAO = taskInstDAO;
	}

	public TaskInstDAO getTaskInstDAO() {
		return taskInstDAO;
	}
}
