package com.allevel.sais.bpm.dao;

import com.allevel.jcdp.cfg.BeanFactory;
import com.allevel.jcdp.dao.IBaseDao;
import com.allevel.jcdp.dao.IJdbcDao;
import com.allevel.sais.bpm.pojo.WfDBackNode;

import java.util.List;

/**
 * 回退节点相关操作数据访问类
 */
public class BackNodeDAO {

    //数据库的操作
    private IBaseDao baseDao = BeanFactory.getBaseDao();
    //查询
    private IJdbcDao jdbcDao =BeanFactory.getQueryJdbcDAO();

    /**
     * 保存回退节点
     * @param wfDBackNode
     */
    public void saveNode(WfDBackNode wfDBackNode){
        // The whole entity is persisted as given; this method sets no fields.
        baseDao.save(wfDBackNode);
    }

    /**
     * 更新回退节点
     * @param wfDBackNode
     * @throws Exception
     */
    public void updateNode(WfDBackNode wfDBackNode) throws Exception {
        baseDao.update(wfDBackNode);
    }

    /**
     * 删除回退节点
     * @param wfDBackNode
     * @throws Exception
     */
    public void deleteNode(WfDBackNode wfDBackNode) throws Exception {
        // Only the entity id is used to delete; other fields of the argument are ignored.
        baseDao.delete(WfDBackNode.class,wfDBackNode.getEntityId());
    }

    /**
     * 根据流程定义ID删除回退节点
     * @param procId
     */
    public void deleteBackNodeByProcId(String procId){
        // Back-node rows hold the entity ids of their nodes, so they are found through the
        // definition's nodes, which must not be deleted yet.
        String[] values = new String[] {procId};
        String queryString = "select a from WfDBackNode a, WfDNode n WHERE a.nodeId=n.entityId and n.procId =? ";
        List backNodes = this.baseDao.queryByHql(queryString, values);
        for (int i = 0; i < backNodes.size(); i++) {
            baseDao.delete(WfDBackNode.class, ((WfDBackNode) backNodes.get(i)).getEntityId());
        }
    }

    /**
     * 根据节点ID获取回退节点
     * @param nodeId
     */
    public List queryBackNode(String nodeId){
        String[] values = new String[] {nodeId};
        // Returns WfDNode rows, not WfDBackNode rows: each back-node record's backNodeId is
        // matched against the viewId of a node of the same definition. If nothing matches, the list is empty.
        String queryString = "select b from WfDBackNode a,WfDNode n,WfDNode b  WHERE a.nodeId=n.entityId and b.procId=n.procId"
                + " and a.backNodeId=b.viewId and a.nodeId =? ";
        List nodeList = this.baseDao.queryByHql(queryString, values);
        return nodeList;
    }
}
