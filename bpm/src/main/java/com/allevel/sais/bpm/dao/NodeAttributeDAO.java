/*
 * Stores and reads the extended attributes of nodes in a process definition through the base DAO.
 * List saves stamp each attribute with its node and process ids before saving it. Reads select by
 * entity id or by node id. Removal clears every attribute of one process id with a batch delete
 * built from a quoted condition string.
 */
package com.allevel.sais.bpm.dao;

import com.allevel.jcdp.cfg.BeanFactory;
import com.allevel.jcdp.dao.IBaseDao;
import com.allevel.jcdp.dao.IJdbcDao;
import com.allevel.sais.bpm.pojo.WfDNodeAttribute;
import com.allevel.sais.bpm.pojo.WfDNodeExtendedattributes;

import java.util.List;

/**
 * 节点扩展属性表操作
 */
public class NodeAttributeDAO {
    //数据库的操作
    private IBaseDao baseDao = BeanFactory.getBaseDao();
    //查询
    private IJdbcDao jdbcDao =BeanFactory.getQueryJdbcDAO();

    /**
     * 保存节点扩展属性
     * @param wfDNodeAttribute
     * @throws Exception
     */
    public void saveNodeAttribute(WfDNodeAttribute wfDNodeAttribute) throws Exception {
        // This single save takes WfDNodeAttribute, while the list save, update, queries and delete
        // here all work on WfDNodeExtendedattributes.
        baseDao.save(wfDNodeAttribute);
    }


    /**
     * Each element must be a WfDNodeExtendedattributes; the caller's objects are changed in place
     * with nodeId and procDefineId and then saved one at a time. A null list saves nothing.
     */
    public void saveNodeAttributeByList(List attributes, String nodeId, String procDefineId) {
        if(attributes != null){
        for(int k = 0; k < attributes.size(); ++k) {
            WfDNodeExtendedattributes attribute = (WfDNodeExtendedattributes)attributes.get(k);
            attribute.setNodeId(nodeId);
            attribute.setProcId(procDefineId);
            this.baseDao.save(attribute);
        }
        }
    }


    /**
     * 更新节点扩展属性
     * @param wfDNodeAttribute
     * @throws Exception
     */
    public void updateNodeAttribute(WfDNodeExtendedattributes wfDNodeAttribute) throws Exception {
        baseDao.update(wfDNodeAttribute);
    }

    /**
     * 根据节点扩展属性ID查询节点属性
     * @param entityId
     * @throws Exception
     */
    public WfDNodeExtendedattributes queryNodeAttributeByID(String entityId) throws Exception{
        return (WfDNodeExtendedattributes) baseDao.get(WfDNodeExtendedattributes.class,entityId);
    }

    /**
     * 根据节点ID查询节点所有属性
     * @param nodeId
     * @return
     */
    public List getAttributeByNodeID(String nodeId){
        String[] values = new String[] {nodeId};
        String queryString = "from WfDNodeExtendedattributes WHERE nodeId =? ";
        List nodeList = this.baseDao.queryByHql(queryString, values);
        return nodeList;
    }

    /**
     * 根据流程ID删除所有属性
     *
     * @param procId
     */
    public void deleteAttributeByProcId(String procId) {
        // 转义单引号，防止拼接条件被注入
        String safeProcId = procId == null ? null : procId.replace("'", "''");
        // For procId "x'y" the condition is procId ='x''y'; a null procId is appended as the text
        // null, giving procId ='null'.
        String condition = new StringBuilder("procId ='").append(safeProcId).append("'").toString();
        this.baseDao.batchDelete(WfDNodeExtendedattributes.class, condition);
    }


}
