/*
 * Quartz job that, on each run, fetches expired examine records and pushes each one on to the next
 * node of its process. executeInternal gets ExamineinstDAO from BeanFactory, prints the row count
 * and passes the list to examineExpiredProcesses. That method reads the process code, version,
 * activity and instance ids from each row map. It finds the first successor node in the cached
 * process definition, then calls examineProcess on a ProcInstEntity bean that has first been set
 * up for that process instance.
 */
package com.allevel.sais.bpm.timerTask;

import com.allevel.jcdp.cfg.BeanFactory;
import com.allevel.jcdp.dao.IJdbcDao;
import com.allevel.sais.bpm.cache.MemberCache;
import com.allevel.sais.bpm.dao.ExamineinstDAO;
import com.allevel.sais.bpm.pojo.WfDNode;
import com.allevel.sais.bpm.runtime.entity.inst.ProcInstEntity;

import java.util.List;
import java.util.Map;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.springframework.scheduling.quartz.QuartzJobBean;

import unnamed.StringTable;

public class CheckTaskExpiryDate extends QuartzJobBean {

    private IJdbcDao queryJdbcDao = BeanFactory.getQueryJdbcDAO();


    /**
     * @discription: 处理过期任务
     */
    private void examineExpiredProcesses(List expiredProcessesList) {
        if (expiredProcessesList == null) {
            return;
        }
        Map map;
        for (int i = 0; i < expiredProcessesList.size(); i++) {
            map = (Map) expiredProcessesList.get(i);
            // Each value is converted with toString, so a row missing any of these keys throws
            // NullPointerException, and the rows after it are not handled.
            String proccode = map.get(StringTable.get("")).toString();//流程名称
            String procversion = map.get(StringTable.get("")).toString();//流程版本号
            String activityId = map.get(StringTable.get("")).toString();//流程节点名
            String procinstid = map.get(StringTable.get("")).toString();//流程实例ID
            String taskinstid = map.get(StringTable.get("")).toString();//任务实例ID

            //根据proccode,procversion取得节点nodeId的缓存信息的WfDNode
            String procdefinehashkey = proccode + StringTable.get("") + procversion;
            // The cache key joins code and version with a looked-up separator, so both parts must
            // match how the definition was cached.
            List nextNodes = MemberCache.getInstance().retrieveProcDefine(procdefinehashkey).getNextNodes(activityId);
            // Only the first successor is used, and an empty list throws
            // IndexOutOfBoundsException.
            WfDNode node = (WfDNode) nextNodes.get(0);
            String nextNodeId = node.getEntityId();//要去往的节点ID

            //设置初始化信息
            String userId = StringTable.get("");
            String userRoleId = StringTable.get("");
            String dealResult = StringTable.get("");

            ProcInstEntity instEntity = (ProcInstEntity) BeanFactory.getBean(StringTable.get(""));
            // The entity is loaded for this process instance before examineProcess runs against
            // it.
            instEntity.initProcInst(procinstid);

            instEntity.examineProcess(nextNodeId, userId, userRoleId, taskinstid, dealResult, "", "", "");
            System.out.println(StringTable.get(""));

        }
    }


    protected void executeInternal(JobExecutionContext context) throws JobExecutionException {
        ExamineinstDAO examineinstDAO = (ExamineinstDAO) BeanFactory.getBean(StringTable.get(""));
        List expiredList = examineinstDAO.queryExaminesExpiryDate();
        // expiredList is dereferenced here, so a null result fails before the null check in
        // examineExpiredProcesses is reached.
        System.out.println(StringTable.get("") + expiredList.size());
        examineExpiredProcesses(expiredList);
    }

}
