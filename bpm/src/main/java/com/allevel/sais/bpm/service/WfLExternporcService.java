/*
 * Moves rows of the external-process hand-off table (WfLExternporc) between business systems and
 * the workflow engine. insertWfLExternporc saves an incoming row through LinkDao and writes a
 * matching row to a sync table. insertStartProc starts a process instance for each row that still
 * lacks one. insertWfLExternporcTimerTask submits or returns process instances according to each
 * row's state. Both polling methods are synchronized on the service instance and read the current
 * system id from configuration, falling back to a default. LinkDao must be set before the first
 * two methods run.
 */
package com.allevel.sais.bpm.service;

import com.allevel.jcdp.cfg.BeanFactory;
import com.allevel.jcdp.cfg.ConfigFactory;
import com.allevel.jcdp.cfg.ConfigHandler;
import com.allevel.jcdp.dao.IBaseDao;
import com.allevel.jcdp.rad.dao.RADJdbcDao;
import com.allevel.sais.bpm.IProcInstSrv;
import com.allevel.sais.bpm.cache.MemberCache;
import com.allevel.sais.bpm.dao.LinkDao;
import com.allevel.sais.bpm.pojo.WfDNode;
import com.allevel.sais.bpm.pojo.WfDProcdefine;
import com.allevel.sais.bpm.pojo.WfLExternporc;
import com.allevel.sais.bpm.pojo.WfRExamineinst;
import com.allevel.sais.bpm.pojo.WfRVariableinst;
import com.allevel.sais.bpm.runtime.entity.inst.ProcInstEntity;
import com.allevel.sais.bpm.util.WFConstant;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * @describe 此类负责对接流程表(WfLExternporc)的操作
 */

public class WfLExternporcService  {

	/**
	 * Looked up from the bean factory when the service object is constructed, so that bean must
	 * already exist at that point.
	 */
	private RADJdbcDao jdbcDao = (RADJdbcDao) BeanFactory.getBean("radJdbcDao");
	private LinkDao link;
	
	public LinkDao getLink() {
		return link;
	}
	
	public void setLink(LinkDao link) {
		this.link = link;
	}



	/** 	
	 ** 业务系统向流程中心推送一条数据
	 * 
	 */
	
	public void insertWfLExternporc(String examineInstId,String busiInfo,String procInstId,String sysId,String isToProcess,String eProcName){
		WfLExternporc wfLExternporc=new WfLExternporc();
		wfLExternporc.setBusiInfo(busiInfo);
		wfLExternporc.seteProcName(eProcName);
		wfLExternporc.setProcInstId(procInstId);
		wfLExternporc.setSysId(sysId);
		wfLExternporc.setIsToProcess(isToProcess);
		wfLExternporc.setExamineInstId(examineInstId);
		// The entity id is read only after this save, so the sync row below refers to the id of
		// the saved record.
		link.save(wfLExternporc);
		//对接表插入数据后，同时向同步表插入一条记录
		String sql ="insert into OMS_SYS_XPTASK_COMM (TASK_ID,TABLE_NAME,DB_SCHEMA,OPERATION,KEYVALUES,DEST_DEPTCODE,CREATE_DATE,DOMAIN,SYNC_FLAG,NOTE) values(sys_guid(),'WF_L_EXTERNPORC','omsdev','I',?,?,"+"sysdate,"+"null,"+"'0',"+"'add by workFlow')";
	    /*将流程表对接表的数据插入数据库同步表中*/
	    jdbcDao.executeUpdate(sql, "ENTITY_ID='"+wfLExternporc.getEntityId()+"'", wfLExternporc.getEntityId());
	}
	
	/** 	
	 ** 对接表中尚未启动流程的数据，启动流程实例并记录到对接表
	 * 
	 */ 
	public synchronized void insertStartProc(){
		ConfigHandler cfgHdl=ConfigFactory.getCfgHandler();
		 /*系统唯一标识 用来单独对一个系统模块的筛选*/
		String sysId=cfgHdl.getSingleNodeValue("//work_flow/Current_sys_id");
		// A blank or missing configured value falls back to WFConstant.defaultSysId, and the
		// definition lookup below uses that value as its suffix.
		if(StringUtils.isBlank(sysId)){
			sysId=WFConstant.defaultSysId;
		}
    	// Selects every row that has no started process instance, across all systems; sysId only
    	// affects which definition name is looked up.
    	String hql="from WfLExternporc where eProcInstId is null";
    	String[] args={};
    	String procHql=null;
    	IProcInstSrv procInstSrv=MemberCache.getInstance().getProcInstSrv();
    		List<WfLExternporc> list=link.getBaseDao().queryByHql(hql,args);
    		for(int i=0;i<list.size();i++){
    			try {
    				//工作流表的名称
    				procHql="from WfDProcdefine where procName=?";
    				// The definition name is the row's process name followed by the system id. For
    				// example, eProcName "leave" with sysId "S1" looks up "leaveS1", and a null
    				// eProcName becomes the text "null".
    				String[] procArgs={list.get(i).geteProcName()+""+sysId};
    				List<WfDProcdefine> procdefineList=link.getBaseDao().queryByHql(procHql,procArgs);
    				List vars=new ArrayList();
    				// Each comma-separated piece of busiInfo becomes its own variable named
    				// "workFlow", so "a,b" yields two variables with the values "a" and "b". A
    				// blank busiInfo yields no variables.
    				if(StringUtils.isNotBlank(list.get(i).getBusiInfo())){
    					/*数据库变量*/
    					String[] busiInfoVars=list.get(i).getBusiInfo().split(",");
    					for(int v=0;v<busiInfoVars.length;v++){
    						WfRVariableinst wfRVariableinst=new WfRVariableinst();
    						wfRVariableinst.setVarName("workFlow");
    						wfRVariableinst.setVarValue(busiInfoVars[v]);
    						vars.add(wfRVariableinst);
    					}
    				}
    				// Only the first matching definition is used. When none matches, the row is
    				// left unchanged and is selected again on the next run.
    				if(procdefineList.size()>0){
    					WfDProcdefine  procdefine=procdefineList.get(0);
    					/*根据具体工作流的引擎进行流程实例化 需要根据流程相关信息  */
    					ProcInstEntity proc=procInstSrv.startProc(procdefine.getProcEName(), procdefine.getProcVersion(), vars, "workFlow", "workFlow", "ccUsers", null);
	     				String procInstId=proc.getWfRProcinst().getEntityId();
	     				// Writing the new instance id back takes the row out of the
	     				// null-eProcInstId query, so its process is started only once.
	     				list.get(i).seteProcInstId(procInstId);
	     				//对接表上设置流程实例
	     				link.getBaseDao().save(list.get(i));
    				}
    			}catch (Exception e) {
    				// A failure on one row is printed, and the loop goes on with the next row.
    				e.printStackTrace();
    			}
    		}
	}
	
	
	/** 	
	 ** 处理对接表中待处理的数据，根据状态提交或退回流程
	 * 
	 */ 
	
	public synchronized void insertWfLExternporcTimerTask(){
		ConfigHandler cfgHdl=ConfigFactory.getCfgHandler();
		 /*系统唯一标识 用来单独对一个系统模块的筛选*/
		String sysId=cfgHdl.getSingleNodeValue("//work_flow/Current_sys_id");
		if(StringUtils.isBlank(sysId)){
			sysId=WFConstant.defaultSysId;
		}
		IBaseDao baseDao=BeanFactory.getBaseDao();
    	// Reads only rows of the current system with isToProcess "01", meaning not yet processed.
    	String hql="from WfLExternporc where sysId='"+sysId+"'  and  isToProcess=?";
    	String hqlExam="from WfRExamineinst where entityId=?";
    	String[] args={"01"};
    		List<WfLExternporc> list=baseDao.queryByHql(hql,args);
    		for(int i=0;i<list.size();i++){
    			 // Only states "3", "4" and "6" are acted on. Rows in other states are neither
    			 // processed nor updated, so they stay "01" and are read again on each run. Inside
    			 // this block the state is known to be non-null, so the equals calls below cannot
    			 // throw on it.
    			 if("3".equals(list.get(i).geteProcState()) || "6".equals(list.get(i).geteProcState()) ||"4".equals(list.get(i).geteProcState())){
    				 try {
    		    		 String procInstId=list.get(i).getProcInstId();
    		    		 String examineInstId=list.get(i).getExamineInstId();
    		    		 String taskinstId=null;
    		    		 String nextNodeId=null;
    		    		 String examArgs[]={examineInstId};
    		    		 ProcInstEntity procInstEntity=(ProcInstEntity)BeanFactory.getBean("ProcInst");
    		    		 //得到流程实例
    		    		 procInstEntity.initProcInst(procInstId);
    		    		 //得到下一节点
    		    		 List<WfDNode> nodeList=procInstEntity.getNextNodeList(examineInstId);
    		    		 // With no next node, nextNodeId stays null and is passed as null to
    		    		 // examineNode.
    		    		 if(nodeList.size()>0){
    		    			  WfDNode wfDNode=nodeList.get(0);
    		    			  nextNodeId=wfDNode.getEntityId();
    		    		 }
    		    		 //得到任务实例id
    		    		 List<WfRExamineinst> examList=baseDao.queryByHql(hqlExam, examArgs);
    		    		 // The task instance id comes from the first examine instance whose
    		    		 // entityId equals the row's examineInstId. If there is none, null is
    		    		 // passed.
    		    		 if(examList.size()>0){
    		    			 WfRExamineinst wfRExamineinst=examList.get(0);
    		    			 taskinstId=wfRExamineinst.getTaskinstId();
    		    		 }
	    		    	 IProcInstSrv procInstSrv=MemberCache.getInstance().getProcInstSrv();
	    		    	 //流程引擎进行提交操作进行流转节点
	    		    	 if(list.get(i).geteProcState().equals("3")){			    		    	 
	    		    	 // State "3" submits the node as "pass". States "4" and "6" return the
	    		    	 // instance instead.
	    		    	 procInstSrv.examineNode(nextNodeId, list.get(i).getExamineInfo(), "pass", examineInstId, procInstId, "workFlow", taskinstId, "workFlow", "");
	    		    	 //数据的处理状态：未处理 01，处理完了 10，处理异常 11
	    		    	 list.get(i).setIsToProcess("10");
	    		    	 }else if(list.get(i).geteProcState().equals("4")||list.get(i).geteProcState().equals("6")){
	    		    		 //调用流程引擎进行退回操作
	    		    		 procInstSrv.backProcInst(examineInstId,list.get(i).getExamineInfo(),procInstId);
	    		    		 list.get(i).setIsToProcess("10");
	    		    	 }
    				 }catch(Exception e) {
    					 //数据的处理状态：未处理 01，处理完了 10，处理异常 11
    					 list.get(i).setIsToProcess("11");
    		    		 // The row is updated after both success and failure, so with "10" or "11"
    		    		 // it no longer matches the "01" query and is not processed again
    		    		 // automatically.
    		    		 e.printStackTrace();
    				 }
    				// 更新对接表数据
    				 baseDao.update(list.get(i));
    			 }
    		}
	}
}
