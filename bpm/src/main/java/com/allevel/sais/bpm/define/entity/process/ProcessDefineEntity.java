/*
 * Holds one workflow definition in memory: the WfDProcdefine record, node entities, transitions
 * and a start node. It answers graph queries over them, such as which nodes follow or precede a
 * node, whether a node leads to a node of a given type, and whether it branches. Lookups scan the
 * transitions list and resolve target IDs back to entities through getNodeByNodeID, so both lists
 * must be filled, through the add methods or setters, before any query. The same data is
 * serialized with dom4j into XML for a designer view, a runtime instance view and a drawing
 * structure. Element and attribute names come from StringTable.decode.
 */
package com.allevel.sais.bpm.define.entity.process;

import com.allevel.jcdp.cfg.BeanFactory;
import com.allevel.sais.bpm.define.entity.node.AbstractNodeEntity;
import com.allevel.sais.bpm.define.entity.transition.AbstractITransition;
import com.allevel.sais.bpm.define.entity.transition.ComonTransition;
import com.allevel.sais.bpm.pojo.WfDExamineuser;
import com.allevel.sais.bpm.pojo.WfDNode;
import com.allevel.sais.bpm.pojo.WfDProcdefine;
import com.allevel.sais.bpm.pojo.WfRTonen;
import com.allevel.sais.bpm.runtime.entity.inst.TokenInstEntity;
import com.allevel.sais.bpm.service.ProcInstService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

import unnamed.StringTable;

/**
 * Instances are mutable; every query reads the current nodes and transitions lists, so changes
 * made through the add methods or setters are seen by later calls.
 */
public class ProcessDefineEntity {
    //流程定义实体
    private WfDProcdefine procDefine = null;
    //流程节点实体集合
    private List nodes;
    //开始节点
    private AbstractNodeEntity startNode = null;
    //流程连线集合
    private List transitions;
    AbstractNodeEntity matchedNode = null;


    /**
     * 根据当前的节点获取第一个下一节点
     *
     * @param nodeId
     * @return
     */
    public AbstractNodeEntity getNextNodeByCruId(String nodeId) {
        // Delegates to getNextNodeByCurID and keeps only the entry from the earliest matching
        // transition in list order, or returns null when no transition matches. The entry itself
        // can be null if that transition's target ID has no node entity.
        AbstractNodeEntity nextNode = null;
        List nextList = getNextNodeByCurID(nodeId);
        if (nextList != null && !nextList.isEmpty()) {
            nextNode = (AbstractNodeEntity) nextList.get(0);
        }
        return nextNode;
    }


    /**
     * 根据当前的节点获取下一节点
     *
     * @param nodeId
     * @return
     */
    public AbstractNodeEntity getNextApplyNode(String nodeId) {
        // Uses the same first-match rule as getNextNodeByCruId. For transitions T1 (to B) and T2
        // (to C) that both match nodeId, B is returned because T1 comes first in transitions.
        AbstractNodeEntity nextNode = null;
        List nextList = getNextNodeByCurID(nodeId);
        if (nextList != null && !nextList.isEmpty()) {
             nextNode = (AbstractNodeEntity) nextList.get(0);
        }
        return nextNode;
    }


    /**
     * 根据实例令牌 获取下一步的节点集合
     * @param nodeId
     * @return
     */
    public List getNextNodeEntitys(String nodeId) {
        // Walks every transition for which isToNode(nodeId) holds and resolves its getToNodeID
        // through getNodeByNodeID. The result follows transition order, repeats a target once per
        // matching transition, and holds null where a target ID has no node entity.
        List nextList = new ArrayList();
        for (int i = 0; i < transitions.size(); i++) {
            AbstractITransition aITransRef = (AbstractITransition) transitions.get(i);
            if (aITransRef.isToNode(nodeId)) {
                String toNodeID = aITransRef.getToNodeID();
                nextList.add(getNodeByNodeID(toNodeID));
            }
        }
        return nextList;
    }


    /**
     * 根据节点ID获取节点对象
     */

    public AbstractNodeEntity getNodeByNodeID(String nodeId) {
        // A linear scan over nodes that skips null entries and stops at the first entity whose
        // getNodeID equals nodeId. It returns null when nothing matches, so callers that chain a
        // call on the result depend on the ID being present.
        AbstractNodeEntity matchedNode = null;
        for (int i = 0; i < nodes.size(); i++) {
            AbstractNodeEntity node = (AbstractNodeEntity) nodes.get(i);
            if (node != null) {
                if (node.getNodeID().equals(nodeId)) {
                    matchedNode = node;
                    break;
                 }
            }
        }
        return  matchedNode;
    }

    /**
     * A null ID, or one equal to the guard literal, gives false without a lookup. Otherwise the
     * node is resolved and its WfDNode type is tested against a fixed literal. Unlike isEndNode,
     * this checks the node itself rather than its successors.
     */
    public boolean isEndNodeByNodeId(String nodeId){
        boolean isEndNode = false;
        if(nodeId != null && !nodeId.equals("") ){
            AbstractNodeEntity nodeEntity = this.getNodeByNodeID(nodeId);
            if(nodeEntity.getWfDNode().getNodeType().equals("")){
                 isEndNode = true;
            }
        }
        return isEndNode;
    }
    /**
     * Scans like the one-argument overload, but calls init(param) on the matched entity stored in
     * nodes before returning it. Each call of this overload therefore runs init on that shared
     * stored instance, and no init happens when nothing matches.
     */
    public AbstractNodeEntity getNodeByNodeID(String nodeId,Map param) {
        AbstractNodeEntity matchedNode = null;
        for (int i = 0; i < nodes.size(); i++) {
            AbstractNodeEntity node = (AbstractNodeEntity) nodes.get(i);
            if (node != null) {
                if (node.getNodeID().equals(nodeId)) {
                    node.init(param);
                    matchedNode = node;
                    break;
                }

            }

        }
        return matchedNode;
    }

    //判断结点是否是结束结点
    public boolean isEndNode(String nodeId) {
        boolean isEndNodeFlag = true;
        for (int i = 0; i < transitions.size(); i++) {
            AbstractITransition transTemp = (AbstractITransition) transitions.get(i);
            String nextNodeID = transTemp.getNextNodeID(nodeId);

            // A null ID, or one equal to the literal, means this transition gives no successor for
            // the test and leaves the flag unchanged.
            if (nextNodeID != null && !nextNodeID.equals("")) {
                AbstractNodeEntity nextNodeEntity = this.getNodeByNodeID(nextNodeID);

                //判断所有出线是否有指向结束结点的
                if (nextNodeEntity.getWfDNode().getNodeType().equals("")) {
                    return true;
                }
                isEndNodeFlag = false;
            }
        }
        return isEndNodeFlag;
    }

    /**
     * Applies the same rule as isEndNode(String), but takes the node ID from the token record. A
     * token whose node has no successors also yields true.
     */
    public boolean isEndNode(WfRTonen aTokenRef) {
        boolean isEndNodeFlag = true;
        String nodeId = aTokenRef.getNodeId();
        for (int i = 0; i < transitions.size(); i++) {
            AbstractITransition transTemp = (AbstractITransition) transitions.get(i);
            String nextNodeID = transTemp.getNextNodeID(nodeId);


            if (nextNodeID != null && !nextNodeID.equals("")) {

                AbstractNodeEntity nextNodeEntity = this.getNodeByNodeID(nextNodeID);
                if (nextNodeEntity.getWfDNode().getNodeType().equals("")) {
                    return true;
                }
                //判断所有出线是否有指向结束结点的
                isEndNodeFlag = false;
            }
        }
        return isEndNodeFlag;
    }


    /**
     * 判断结点是否是分叉结点
     *
     * @param fromNodeId 当前任务结点
     * @return 真假判断
     */
    public boolean isForkNode(String fromNodeId) {
        // Follows the rule stated in the comment below. getNextNodes excludes self-loops, and only
        // when it returns exactly one node does the loop count the transitions for which
        // isFromNode holds on that node's entity ID. Example: A→B with B→C and B→D gives true for
        // A, while A→B and A→C gives false without looking further.
        boolean forkFlag = false;
        List nextNodes = getNextNodes(fromNodeId);
        List nextNodes2 = new ArrayList();
        //当且仅当此结点的下个结点只有一个，且该结点有两条以上的出线时才算分叉结点
        if (nextNodes != null) {
            if (nextNodes.size() == 1) {
                WfDNode nextNode = (WfDNode) nextNodes.get(0);
                for (int i = 0; i < transitions.size(); i++) {
                    AbstractITransition transTemp = (AbstractITransition) transitions.get(i);
                    if (transTemp.isFromNode(nextNode.getEntityId())) {
                        String nextNodeID = transTemp.getToNodeID();
                        // Each counted transition is resolved to an entity, but only the list size
                        // is read, so a null entry still counts toward the branch test.
                        nextNodes2.add(this.getNodeByNodeID(nextNodeID));
                    }
                }
                if (nextNodes2.size() > 1) {
                    forkFlag = true;
                }
            }
        }
        return forkFlag;
    }

    /**
     * Creates both group containers under parentElement as soon as the task list is non-null, so
     * an empty list still yields two empty containers. Each examiner of each task goes into the
     * first container with user ID and name when getExamineType equals the fixed literal.
     * Otherwise it goes into the second container with role ID and name.
     */
    private void appendExaminers(Element parentElement, AbstractNodeEntity cruNodeEntity) {
        if (cruNodeEntity.getCurrentTasks() != null) {
            Element parentUser = parentElement.addElement(StringTable.decode(""));
           Element parentRole = parentElement.addElement(StringTable.decode(""));

            for (int j = 0; j < cruNodeEntity.getCurrentTasks().size(); j++) {
                TaskDefineEntity entity = (TaskDefineEntity) cruNodeEntity.getCurrentTasks().get(j);
                List examinerList = entity.getExamineUsers();
                if (examinerList != null) {
                    for (int k = 0; k < examinerList.size(); k++) {
                         WfDExamineuser tempUser = (WfDExamineuser) examinerList.get(k);
                         if (tempUser.getExamineType().equals("")) {
                            Element userElement = parentUser.addElement(StringTable.decode(""));
                            userElement.addAttribute(StringTable.decode(""), tempUser.getExamineUserId());
                            userElement.addAttribute(StringTable.decode(""), tempUser.getExamineUserName());
                        } else {
                            Element roleElement = parentRole.addElement(StringTable.decode(""));
                            roleElement.addAttribute( StringTable.decode(""), tempUser.getExamineRoleId());
                            roleElement.addAttribute( StringTable.decode(""), tempUser.getExamineRoleName() );
                        }
                    }
                }
            }
        }
    }

    //追加节点审批人，人员名称作为元素文本
    private void appendExaminerUsers(Element parentElement, AbstractNodeEntity cruNodeEntity) {
        // Unlike appendExaminers, this adds a single container and puts every examiner in it
        // regardless of examine type. The user ID is written as an attribute and the user name as
        // the element text; role fields are not read.
        if (cruNodeEntity.getCurrentTasks() != null) {
            Element parentUser = parentElement.addElement(StringTable.decode(""));
            for (int j = 0; j < cruNodeEntity.getCurrentTasks().size(); j++) {
                TaskDefineEntity entity = (TaskDefineEntity) cruNodeEntity.getCurrentTasks().get(j);
                List examinerList = entity.getExamineUsers();
                if (examinerList != null) {
                    for (int k = 0; k < examinerList.size(); k++) {
                        WfDExamineuser tempUser = (WfDExamineuser) examinerList.get(k);
                        Element userElement = parentUser.addElement(StringTable.decode(""));
                        userElement.addAttribute(StringTable.decode(""), tempUser.getExamineUserId());
                        userElement.addText(tempUser.getExamineUserName());
                    }
                }
            }
        }
    }

    /**
     * For each transition, takes getParentNodeID(entityId), resolves it to an entity and keeps it
     * only when its type matches the fixed literal. IDs with no entity resolve to null and are
     * skipped. A parent reached by several transitions appears once per transition, in transition
     * order.
     */
    public List getPeopleParentNodes(String entityId){
        List parentNodes=new ArrayList();
        String parentNode="";
        AbstractITransition transition;
        AbstractNodeEntity nodeDefine;
        for(int i=0;i<transitions.size();i++){
            transition=(AbstractITransition) transitions.get(i);
            parentNode=transition.getParentNodeID(entityId);
            nodeDefine=getNodeByNodeID(parentNode);
            if(nodeDefine!=null){

                   if(nodeDefine.getWfDNode().getNodeType().equals("")){
                       parentNodes.add(nodeDefine);
                   }
             }
        }
        return parentNodes;

    }

    /**
     * Returns the first parent ID, in transition order, that differs from the literal. When no
     * transition gives one, the value from the last call is returned, or the initial literal when
     * transitions is empty.
     */
    public String getParentNode(String entityId){
        String parentNode="";
        AbstractITransition transition;

        for(int i=0;i<transitions.size();i++){
            transition=(AbstractITransition) transitions.get(i);
            parentNode=transition.getParentNodeID(entityId);
            if(!parentNode.equals("")){
                break;
            }

        }
        return parentNode;
    }


    /**
     * 获取当前token对应的实例的所有父节点
     *
     * @param entityId
     * @return
     */
    public List getParentNodes(String entityId) {
        // Collects raw parent ID strings rather than entities, one for each transition whose
        // getParentNodeID result differs from the literal. Duplicates are kept and, unlike
        // getPeopleParentNodes, no type filter applies.
        List parentNodes = new ArrayList();
        String parentNode = "";
        AbstractITransition transition;
        for (int i = 0; i < transitions.size(); i++) {
            transition = (AbstractITransition) transitions.get(i);
            parentNode = transition.getParentNodeID(entityId);

            if (!parentNode.equals("")) {
                parentNodes.add(parentNode);
            }
        }
        return parentNodes;

    }




    /**
     * Traverses like getNextNodeByCurID but returns each target's WfDNode record instead of the
     * entity. The node ID comes from the token's WfRTonen, and self-loops are kept.
     */
    public List getNextNodes(TokenInstEntity aTokenRef) {
        List nextNodes = new ArrayList();
        String nodeId = aTokenRef.getWfRTonen().getNodeId();
        for (int i = 0; i < transitions.size(); i++) {
            AbstractITransition aITransRef = (AbstractITransition) transitions.get(i);
            if (aITransRef.isToNode(nodeId)) {
                String toNodeID = aITransRef.getToNodeID();
                nextNodes.add(getNodeByNodeID(toNodeID).getWfDNode());
            }
        }
        return nextNodes;
    }

    /**
     * 根据令牌获取下一步节点集合
     *
     * @param aTokenRef
     * @return
     */
    public List getNextNodes(WfRTonen aTokenRef) {
        // A record-returning variant keyed on a WfRTonen directly. As with the token-entity
        // overload, a transition whose target is the current node is included.
        List nextNodes = new ArrayList();
        String nodeId = aTokenRef.getNodeId();
        for (int i = 0; i < transitions.size(); i++) {
            AbstractITransition aITransRef = (AbstractITransition) transitions.get(i);
            if (aITransRef.isToNode(nodeId)) {
                String toNodeID = aITransRef.getToNodeID();
                nextNodes.add(getNodeByNodeID(toNodeID).getWfDNode());
            }
        }
        return nextNodes;
    }


    /**
     * 根据当前的节点获取下一节点
     *
     * @param nodeId
     * @return
     */
    public List getNextNodes(String nodeId) {
        // A record-returning variant that drops any target equal to nodeId, so a self-looping
        // transition never lists the current node. isForkNode relies on this to look one real step
        // ahead.
        List nextNodes = new ArrayList();
        //获取流程当前节点的下一节点entityID
        for (int i = 0; i < transitions.size(); i++) {
            AbstractITransition aITransRef = (AbstractITransition) transitions.get(i);
            if (aITransRef.isToNode(nodeId)) {
                String toNodeID = aITransRef.getToNodeID();
                //避免根据当前节点获取到自身节点
                if (!toNodeID.equals(nodeId)) {
                    nextNodes.add(getNodeByNodeID(toNodeID).getWfDNode());
                }
            }
        }
        return nextNodes;
    }

    /**
     * 根据当前的节点获取下一节点
     *
     * @param nodeId
     * @return
     */
    public List getNextNodeByCurID(String nodeId) {
        // The entity-returning traversal behind getNextNodeByCruId and getNextApplyNode. It keeps
        // self-loops and returns a new empty list, not null, when nothing matches.
        List nextList = new ArrayList();
        for (int i = 0; i < transitions.size(); i++) {
            AbstractITransition aITransRef = (AbstractITransition) transitions.get(i);
            if (aITransRef.isToNode(nodeId)) {
                String toNodeID = aITransRef.getToNodeID();
                nextList.add(getNodeByNodeID(toNodeID));
            }
        }
        return nextList;
    }


    private void appendBackNodes(Element parentElement, AbstractNodeEntity nodeEntity) {
        // Emits back-node data only when the node has a view ID and getBackNode returns a
        // non-empty list. One container then holds a child per back node carrying its name and
        // view ID. Entries are cast to WfDNode, so getBackNode must supply WfDNode records.
        if (nodeEntity.getWfDNode().getViewId() != null) {
            List nodeEntityList = nodeEntity.getBackNode();
            if (nodeEntityList.size() > 0) {
                Element appendData = parentElement.addElement(StringTable.decode(""));
                for (int i = 0; i < nodeEntityList.size(); i++) {
                    Element appendDataURL = appendData.addElement(StringTable.decode(""));
                    appendDataURL.addAttribute(StringTable.decode(""), ((WfDNode) nodeEntityList.get(i)).getNodeName());
                    appendDataURL.addAttribute(StringTable.decode(""), ((WfDNode) nodeEntityList.get(i)).getViewId());
                }
            }
        }
    }


    /**
     * 追加流程图流线
     *
     * @param parentElement
     * @param procDefine
     */
    private void appendTransitions(Element parentElement, ProcessDefineEntity procDefine) {
        // Adds one element per transition of the given definition, casting each to ComonTransition
        // to read its WfDTransition; any other AbstractITransition subtype in the list raises
        // ClassCastException. The attributes carry the view ID, a fixed value, the from and to
        // view IDs, the delta offsets and the label position.
        if (procDefine.getTransitions() != null) {
            for (int i = 0; i < procDefine.getTransitions().size(); i++) {
                Element process = parentElement.addElement("");
                ComonTransition flux =(ComonTransition) procDefine.getTransitions().get(i);
                process.addAttribute(StringTable.decode(""), flux.getWfDTransition().getViewId());
                process.addAttribute(StringTable.decode(""), "");
                process.addAttribute(StringTable.decode(""), flux.getWfDTransition().getViewFromId());
                process.addAttribute(StringTable.decode(""), flux.getWfDTransition().getViewToId());
                process.addAttribute(StringTable.decode(""), flux.getWfDTransition().getDeltaX());
                process.addAttribute(StringTable.decode(""), flux.getWfDTransition().getDeltaY());
                process.addAttribute(StringTable.decode(""), flux.getWfDTransition().getLabelX());
                process.addAttribute(StringTable.decode(""), flux.getWfDTransition().getLabelY());
            }
        }
    }

    /**
     * 追加流程实例节点图片脚本
     *
     * @param parentElement
     * @param procDefine
     * @param processInstId
     */
    private void appendInstanceNodes(Element parentElement, ProcessDefineEntity procDefine, String processInstId) {
        // Writes one element per node of the given definition for the runtime view. Nodes passing
        // the outer type test go through the four inner branches. Each of the two excluded types
        // gets a small element with a fixed marker and its view ID. Every node then receives
        // back-node data and the shared view ID, name and coordinate attributes.
        if (procDefine.getNodes() != null) {
            for (int i = 0; i < procDefine.getNodes().size(); i++) {
                AbstractNodeEntity nodeEntity = (AbstractNodeEntity) procDefine.getNodes().get(i);
                Element node = null;
                if (!nodeEntity.getWfDNode().getNodeType().equals("")
                        && !nodeEntity.getWfDNode().getNodeType().equals("")) {
                    if (nodeEntity.getWfDNode().getNodeType().equals("")) {
                        node = parentElement.addElement("");
                        node.addAttribute(StringTable.decode(""), "");
                        node.addAttribute(StringTable.decode(""), nodeEntity.getWfDNode().getViewId());
                        // The union attribute takes one of two decoded values, chosen by whether
                        // getIsUnion equals the literal.
                        node.addAttribute(StringTable.decode(""),
                                "".equals(nodeEntity.getWfDNode().getIsUnion()) ? StringTable.decode("") : StringTable.decode(""));
                    } else if (nodeEntity.getWfDNode().getNodeType().equals("")) {
                        node = parentElement.addElement("");
                        node.addAttribute(StringTable.decode(""), "");
                        node.addAttribute(StringTable.decode(""), nodeEntity.getWfDNode().getViewId());
                    } else if (nodeEntity.getWfDNode().getNodeType().equals("")) {
                        node = parentElement.addElement("");
                        node.addAttribute(StringTable.decode(""), "");
                        node.addAttribute(StringTable.decode(""), nodeEntity.getWfDNode().geteProcName());
                        node.addAttribute(StringTable.decode(""), nodeEntity.getWfDNode().getViewId());
                    } else if (nodeEntity.getWfDNode().getNodeType().equals("")) {
                        node = parentElement.addElement("");
                        node.addAttribute(StringTable.decode(""), StringTable.decode(""));
                        node.addAttribute(StringTable.decode(""), nodeEntity.getWfDNode().getViewId());
                        // The ProcInstService bean is fetched from BeanFactory once per node in
                        // this branch. queryRTaskinstLive, given this node's ID and processInstId,
                        // decides which of two status values is written, so the instance view gets
                        // a per-node live flag.
                        ProcInstService procinstService = (ProcInstService) BeanFactory.getBean(StringTable.decode(""));
                        if (procinstService.getTaskInstDAO().queryRTaskinstLive(nodeEntity.getNodeID(), processInstId)) {
                            node.addAttribute(StringTable.decode(""), StringTable.decode(""));
                        } else {
                            node.addAttribute(StringTable.decode(""), StringTable.decode(""));
                        }
                        // Examiner groups are nested inside this node element, after its status
                        // attribute.
                        appendExaminers(node, nodeEntity);
                    }
                    // These five attributes are added to any node that passed the outer test,
                    // whichever inner branch built the element.
                    node.addAttribute(StringTable.decode(""), nodeEntity.getWfDNode().getWidth());
                    node.addAttribute(StringTable.decode(""), nodeEntity.getWfDNode().getHeight());
                    node.addAttribute(StringTable.decode(""), nodeEntity.getWfDNode().getIsMailMessage());
                    node.addAttribute(StringTable.decode(""), nodeEntity.getWfDNode().getIsCanPass());
                    node.addAttribute(StringTable.decode(""), nodeEntity.getWfDNode().getExpiryDate());

                } else if (nodeEntity.getWfDNode().getNodeType().equals("")) {
                    //追加流程实例开始结束节点脚本
                    node = parentElement.addElement("");
                    node.addAttribute(StringTable.decode(""), StringTable.decode(""));
                    node.addAttribute(StringTable.decode(""), nodeEntity.getWfDNode().getViewId());

                } else if (nodeEntity.getWfDNode().getNodeType().equals("")) {
                    //追加流程实例开始结束节点脚本
                    node = parentElement.addElement("");
                    node.addAttribute(StringTable.decode(""), StringTable.decode(""));
                    node.addAttribute(StringTable.decode(""), nodeEntity.getWfDNode().getViewId());
                }
                // Back nodes are appended before the shared attributes. Their container becomes a
                // child of the node, while the attributes below are set on the node itself.
                appendBackNodes(node, nodeEntity);
                node.addAttribute(StringTable.decode(""), nodeEntity.getWfDNode().getViewId());
                node.addAttribute(StringTable.decode(""), nodeEntity.getWfDNode().getNodeName());
                node.addAttribute(StringTable.decode(""), nodeEntity.getWfDNode().getXCoordinate());
                node.addAttribute(StringTable.decode(""), nodeEntity.getWfDNode().getYCoordinate());

            }
        }
    }

    /**
     * 追加流程实例节点审批人
     *
     * @param parentElement
     * @param cruNodeEntity
     * @param processInstId
     */
    private void appendInstanceExaminers(Element parentElement, AbstractNodeEntity cruNodeEntity, String processInstId) {
        // Mirrors appendExaminers: both containers are created whenever the task list is non-null.
        // Each examiner is routed by examine type either to the user container with user ID and
        // name or to the role container with role ID and name. processInstId does not affect the
        // output.
        if (cruNodeEntity.getCurrentTasks() != null) {
            Element userElement = parentElement.addElement(StringTable.decode(""));
            Element roleElement=parentElement.addElement(StringTable.decode(""));
            for (int j = 0; j < cruNodeEntity.getCurrentTasks().size(); j++) {
                TaskDefineEntity entity = (TaskDefineEntity) cruNodeEntity.getCurrentTasks().get(j);
                List examinerList = entity.getExamineUsers();
                if (examinerList != null) {
                    for (int k = 0; k < examinerList.size(); k++) {
                        WfDExamineuser tempUser = (WfDExamineuser) examinerList.get(k);
                        if (tempUser.getExamineType().equals("")) {
                            Element node = userElement.addElement(StringTable.decode(""));
                            node.addAttribute(StringTable.decode(""), tempUser.getExamineUserId());
                            node.addAttribute(StringTable.decode(""), tempUser.getExamineUserName());
                        } else {
                            Element node = roleElement.addElement(StringTable.decode(""));
                            node.addAttribute(StringTable.decode(""),tempUser.getExamineRoleId());
                            node.addAttribute(StringTable.decode(""),tempUser.getExamineRoleName() );
                        }
                    }
                }
            }
        }
    }

    /**
     * 追加流程设计图节点脚本
     *
     * @param parentElement
     * @param procDefine
     */
    private void appendDesignNodes(Element parentElement, ProcessDefineEntity procDefine) {
        // The design-view counterpart of appendInstanceNodes, with the same type dispatch and
        // trailing attributes. Its task branch writes pass type, pass value, the union flag and
        // URLs instead of a live-task status, and makes no service call. Its first branch carries
        // no union flag.
        if (procDefine.getNodes() != null) {
            for (int i = 0; i < procDefine.getNodes().size(); i++) {
                AbstractNodeEntity nodeEntity = (AbstractNodeEntity) procDefine.getNodes().get(i);
                Element node = null;
                if (!nodeEntity.getWfDNode().getNodeType().equals("")
                        && !nodeEntity.getWfDNode().getNodeType().equals("")) {
                    if (nodeEntity.getWfDNode().getNodeType().equals("")) {
                        node = parentElement.addElement("");
                        node.addAttribute(StringTable.decode(""), "");
                        node.addAttribute(StringTable.decode(""), nodeEntity.getWfDNode().getViewId());
                    } else if (nodeEntity.getWfDNode().getNodeType().equals("")) {
                        node = parentElement.addElement("");
                        node.addAttribute(StringTable.decode(""), "");
                        node.addAttribute(StringTable.decode(""), nodeEntity.getWfDNode().getViewId());
                    } else if (nodeEntity.getWfDNode().getNodeType().equals("")) {
                        node = parentElement.addElement("");
                        node.addAttribute(StringTable.decode(""), "");
                        node.addAttribute(StringTable.decode(""), nodeEntity.getWfDNode().geteProcName());
                        node.addAttribute(StringTable.decode(""), nodeEntity.getWfDNode().getViewId());
                    } else if (nodeEntity.getWfDNode().getNodeType().equals("")) {
                        node = parentElement.addElement("");
                        node.addAttribute(StringTable.decode(""), StringTable.decode(""));
                        node.addAttribute(StringTable.decode(""), nodeEntity.getWfDNode().getViewId());
                        node.addAttribute(StringTable.decode(""), nodeEntity.getWfDNode().getPassType());
                        node.addAttribute(StringTable.decode(""), nodeEntity.getWfDNode().getPassValue());
                        node.addAttribute(StringTable.decode(""),
                                "".equals(nodeEntity.getWfDNode().getIsUnion()) ? StringTable.decode("") : StringTable.decode(""));
                        node.addAttribute(StringTable.decode(""), nodeEntity.getWfDNode().getUrls());

                        appendExaminers(node, nodeEntity);
                    }
                    node.addAttribute(StringTable.decode(""), nodeEntity.getWfDNode().getWidth());
                    node.addAttribute(StringTable.decode(""), nodeEntity.getWfDNode().getHeight());
                    node.addAttribute(StringTable.decode(""), nodeEntity.getWfDNode().getIsMailMessage());
                    node.addAttribute(StringTable.decode(""), nodeEntity.getWfDNode().getIsCanPass());
                    node.addAttribute(StringTable.decode(""), nodeEntity.getWfDNode().getExpiryDate());
                } else if (nodeEntity.getWfDNode().getNodeType().equals("")) {
                    //追加流程实例开始结束节点脚本
                    node = parentElement.addElement("");
                    node.addAttribute(StringTable.decode(""), StringTable.decode(""));
                    node.addAttribute(StringTable.decode(""), nodeEntity.getWfDNode().getViewId());

                } else if (nodeEntity.getWfDNode().getNodeType().equals("")) {
                    //追加流程实例开始结束节点脚本
                    node = parentElement.addElement("");
                    node.addAttribute(StringTable.decode(""), StringTable.decode(""));
                    node.addAttribute(StringTable.decode(""), nodeEntity.getWfDNode().getViewId());
                }
                appendBackNodes(node, nodeEntity);
                node.addAttribute(StringTable.decode(""), nodeEntity.getWfDNode().getViewId());
                node.addAttribute(StringTable.decode(""), nodeEntity.getWfDNode().getNodeName());
                node.addAttribute(StringTable.decode(""), nodeEntity.getWfDNode().getXCoordinate());
                node.addAttribute(StringTable.decode(""), nodeEntity.getWfDNode().getYCoordinate());
            }
        }
    }

       /**
        * 返回流程设计图HashMap获取图需要的参数
        *
        * @param procDefine
        * @return
        */
       public Map getProcDesignFlexById(ProcessDefineEntity procDefine) {
           // Returns an empty map for a null argument. Otherwise it builds a fresh dom4j document
           // whose root carries a sync flag and the process type; the flag is one of two decoded
           // values, chosen by comparing getIsToSync. Transitions are appended before nodes, so
           // transition elements come first in the XML. Only the argument is read, not this
           // instance.
           Map returnMap = new HashMap();
           if (procDefine != null) {
               Document document = DocumentHelper.createDocument();
               Element root = document.addElement(StringTable.decode(""));
               root.addAttribute(StringTable.decode(""),
                           StringTable.decode("").equals(procDefine.getWfDProcdefine().getIsToSync()) ? StringTable.decode("") : StringTable.decode(""));
               root.addAttribute(StringTable.decode(""),procDefine.getWfDProcdefine().getProcType());
               appendTransitions(root, procDefine);
               appendDesignNodes(root, procDefine);
               // Prints the whole XML to standard output on every call.
               System.out.println(StringTable.decode("") + document.asXML());

               // The map holds three entries: the serialized XML, and the process name and English
               // name from the argument's WfDProcdefine.
               returnMap.put(StringTable.decode(""), document.asXML());
               returnMap.put(StringTable.decode(""), procDefine.getWfDProcdefine().getProcName());
               returnMap.put(StringTable.decode(""), procDefine.getWfDProcdefine().getProcEName());
           }

           return returnMap;
       }

    /**
     * 返回流程实例图HashMap获取图需要的参数
     *
     * @param procDefine
     * @param processInstId
     * @return
     */
    public Map getProcInstFlexById(ProcessDefineEntity procDefine, String processInstId) {
        // The runtime counterpart of getProcDesignFlexById, with the same null handling, root sync
        // flag and result map. It adds no process type attribute, and nodes come from
        // appendInstanceNodes with processInstId, so task nodes carry a live-task flag.
        Map returnMap = new HashMap();
        if (procDefine != null) {
            Document document = DocumentHelper.createDocument();
            Element root = document.addElement(StringTable.decode(""));
            root.addAttribute(StringTable.decode(""),
                    StringTable.decode("").equals(procDefine.getWfDProcdefine().getIsToSync()) ? StringTable.decode("") : StringTable.decode(""));
            appendTransitions(root, procDefine);
            appendInstanceNodes(root, procDefine, processInstId);
            System.out.println(StringTable.decode("") + document.asXML());

            returnMap.put(StringTable.decode(""), document.asXML());
            returnMap.put(StringTable.decode(""), procDefine.getWfDProcdefine().getProcName());
            returnMap.put(StringTable.decode(""), procDefine.getWfDProcdefine().getProcEName());
        }

        return returnMap;
    }

    /**
     * 返回绘图需要的文档结构
     *
     * @return
     */
    public Document getProcDefineView() {
        // Builds a drawing document from this instance's own data, in three sections. The
        // definition section holds the process ID and name plus two metadata elements of fixed
        // attributes. The other two sections hold one entry per node and one entry per transition.
        Document document = DocumentHelper.createDocument();
        Element pdf = document.addElement(StringTable.decode(""));

        Element procdef = pdf.addElement(StringTable.decode(""));
        Element proc = procdef.addElement(StringTable.decode(""));
        proc.addAttribute(StringTable.decode(""), getWfDProcdefine().getEntityId());
        proc.addAttribute(StringTable.decode(""), getWfDProcdefine().getProcName());

        Element metadata = procdef.addElement(StringTable.decode(""));
        metadata.addAttribute(StringTable.decode(""), StringTable.decode(""));
        metadata.addAttribute(StringTable.decode(""), StringTable.decode(""));
        metadata.addAttribute(StringTable.decode(""), StringTable.decode(""));
        metadata.addAttribute(StringTable.decode(""), StringTable.decode(""));
        metadata.addAttribute(StringTable.decode(""), StringTable.decode(""));
        metadata.addAttribute(StringTable.decode(""), StringTable.decode(""));
        metadata.addAttribute(StringTable.decode(""), "");
        metadata.addAttribute(StringTable.decode(""), StringTable.decode(""));
        metadata.addAttribute(StringTable.decode(""), StringTable.decode(""));
        metadata.addAttribute(StringTable.decode(""), StringTable.decode(""));


        Element metadata1 = procdef.addElement(StringTable.decode(""));
        metadata1.addAttribute(StringTable.decode(""), "");
        metadata1.addAttribute(StringTable.decode(""), "");
        metadata1.addAttribute(StringTable.decode(""), "");
        metadata1.addAttribute(StringTable.decode(""), "");
        metadata1.addAttribute(StringTable.decode(""), "");
        metadata1.addAttribute(StringTable.decode(""), "");
        metadata1.addAttribute(StringTable.decode(""), "");
        metadata1.addAttribute(StringTable.decode(""), "");


        Element nodes = pdf.addElement(StringTable.decode(""));
        if (getNodes() != null) {
            for (int i = 0; i < getNodes().size(); i++) {
                AbstractNodeEntity flux = (AbstractNodeEntity) getNodes().get(i);

                // Begin and end are decided by comparing the node type with two fixed literals. If
                // neither matches, the type attribute below gets the decoded default.
                boolean isBegin = false, isEnd = false;
                if (flux.getWfDNode().getNodeType().equals("")) {
                    isBegin = true;
                }
                if (flux.getWfDNode().getNodeType().equals("")) {
                    isEnd = true;
                }

                Element oneElem = nodes.addElement(StringTable.decode(""));

                Element odd = oneElem.addElement(StringTable.decode(""));
                odd.addAttribute(StringTable.decode(""), flux.getWfDNode().getEntityId());
                odd.addAttribute(StringTable.decode(""), flux.getWfDNode().getNodeName());
                if (isBegin) {
                    odd.addAttribute(StringTable.decode(""), "");
                } else if (isEnd) {
                    odd.addAttribute(StringTable.decode(""), "");
                } else {
                    odd.addAttribute(StringTable.decode(""), StringTable.decode(""));
                }

                Element widget = oneElem.addElement(StringTable.decode(""));
                // Geometry is scaled from the stored strings: width, x and y by 3, height by 6.
                // Example: width 40, height 10, x 100 and y 20 give 120, 60, 300 and 60.
                // Integer.parseInt throws NumberFormatException for a null or non-numeric value,
                // which aborts the whole document.
                int w = (Integer.parseInt(flux.getWfDNode().getWidth()) * 3);
                int h = (Integer.parseInt(flux.getWfDNode().getHeight()) * 6);
                int x = (Integer.parseInt(flux.getWfDNode().getXCoordinate()) * 3);
                int y = (Integer.parseInt(flux.getWfDNode().getYCoordinate()) * 3);
                widget.addAttribute("", String.valueOf(w));
                widget.addAttribute("", String.valueOf(h));
                widget.addAttribute(StringTable.decode(""), String.valueOf(x));
                widget.addAttribute(StringTable.decode(""), String.valueOf(y));
                widget.addAttribute(StringTable.decode(""), "");
                widget.addAttribute(StringTable.decode(""), "");
                widget.addAttribute(StringTable.decode(""), "");
                widget.addAttribute(StringTable.decode(""), "");

                // Each node gets one more child element with no attributes or content.
                Element combinedProcessingInstruction = oneElem.addElement(StringTable.decode(""));
            }
        }

        Element pdfs = pdf.addElement(StringTable.decode(""));
        if (getTransitions() != null) {
            for (int i = 0; i < getTransitions().size(); i++) {
                // Unlike appendTransitions, entries are read through AbstractITransition with no
                // subtype cast. Each one writes the entity ID, name, a fixed value and the from
                // and to node IDs, followed by a metadata element of fixed attributes and an empty
                // child.
                AbstractITransition flux = (AbstractITransition) getTransitions().get(i);
                Element transition = pdfs.addElement(StringTable.decode(""));
                Element odd = transition.addElement(StringTable.decode(""));
                odd.addAttribute(StringTable.decode(""), flux.getWfDTransition().getEntityId());
                odd.addAttribute(StringTable.decode(""), flux.getWfDTransition().getTransitionName());
                odd.addAttribute(StringTable.decode(""), StringTable.decode(""));
                odd.addAttribute(StringTable.decode(""), flux.getWfDTransition().getFromNode());
                odd.addAttribute(StringTable.decode(""), flux.getWfDTransition().getToNode());

                Element transitionMetadata = transition.addElement(StringTable.decode(""));
                transitionMetadata.addAttribute(StringTable.decode(""), "");
                transitionMetadata.addAttribute(StringTable.decode(""), StringTable.decode(""));
                transitionMetadata.addAttribute(StringTable.decode(""), "");
                transitionMetadata.addAttribute(StringTable.decode(""), "");
                transitionMetadata.addAttribute(StringTable.decode(""), "");

                Element combinedProcessingInstruction = transition.addElement(StringTable.decode(""));
            }
        }
        return document;
    }

    //constructor===============================================================
    public ProcessDefineEntity() {
        // Starts both collections as empty ArrayLists, so the add methods and every scan work
        // before any setter runs. startNode stays null until setStartNode is called.
        nodes = new ArrayList();
        transitions = new ArrayList();
        matchedNode = null;
    
    }

    public void ProcessDefineEntity() {
        startNode = startNode;
    }

    //accessor==================================================================
    public WfDProcdefine getWfDProcdefine() {
        return procDefine;
    }

    //设置流程定义
    public void setWfDProcdefine(WfDProcdefine procDefineValue) {
        this.procDefine = procDefineValue;
    }

    //获取流程的所有结点
    public List getNodes() {
        return nodes;
    }

    //设置节点实体集合
    public void setNodes(List nodes) {
        // Stores the caller's list reference itself. Later addNodeEntity calls append to that same
        // list, and outside changes to it are seen by every lookup.
        this.nodes = nodes;
    }

    public void addNodeEntity(AbstractNodeEntity node) {
        // Appends in order, and lookups return the first matching ID, so a later entity with a
        // duplicate ID is never found by getNodeByNodeID.
        nodes.add(node);
    }

    //获取流程的连线集合
    public List getTransitions() {
        // Returns the live list, which the rendering methods iterate directly.
        return transitions;
    }

    //设置连线集合

    public void setTransitions(List transitions) {
        this.transitions = transitions;
    }

    public void addTransitionEntity(AbstractITransition transEntity) {
        // Appends to the end; transition order decides which target the first-match methods
        // return.
        transitions.add(transEntity);
    }

    //获取流程的开始结点

    public AbstractNodeEntity getStartNode() {

        // Only setStartNode assigns this field; no method here derives it from the node list.
        return startNode;
    }

    //设置开始结点
    public void setStartNode(AbstractNodeEntity startNode) {
        this.startNode = startNode;
    }

}
