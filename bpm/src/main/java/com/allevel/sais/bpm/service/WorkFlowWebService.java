/*
 * Exposes workflow operations as service methods that read named string values from a request
 * message, delegate to the process-instance service from MemberCache, and copy the results into a
 * response built from that request. Template methods take process XML in and hand view XML back
 * with its declaration removed. Instance methods start, examine, return, move, hang up, stop and
 * query process instances. Two methods instead read the user and role tables through the JDBC DAO
 * field and build dom4j folder trees. The class holds no per-call state; the DAO field is its only
 * member.
 */
package com.allevel.sais.bpm.service;

import com.allevel.jcdp.cfg.BeanFactory;
import com.allevel.jcdp.cfg.ConfigFactory;
import com.allevel.jcdp.cfg.ConfigHandler;
import com.allevel.jcdp.common.UserToken;
import com.allevel.jcdp.rad.dao.RADJdbcDao;
import com.allevel.jcdp.soa.msg.ISrvMsg;
import com.allevel.jcdp.soa.msg.MsgElement;
import com.allevel.jcdp.soa.msg.SrvMsgUtil;
import com.allevel.jcdp.soa.srvMng.BaseService;
import com.allevel.jcdp.soaf.util.Operation;
import com.allevel.sais.bpm.IProcInstSrv;
import com.allevel.sais.bpm.cache.MemberCache;
import com.allevel.sais.bpm.pojo.WfRVariableinst;
import com.allevel.sais.bpm.runtime.entity.inst.ProcInstEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.soap.SOAPException;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Each method first creates its response from the request with SrvMsgUtil.createResponseMsg and
 * returns that same message, even when it sets no values on it, as saveProcHangUp and
 * loadProcDefines do.
 */
@SuppressWarnings("all")
public class WorkFlowWebService extends BaseService{
    /**
     * Resolved by the bean name radJdbcDao when an instance is constructed; only queryTestUser and
     * queryTestRole use it, and every other method goes through the process-instance service
     * instead.
     */
    private RADJdbcDao jdbcDao = (RADJdbcDao) BeanFactory.getBean("radJdbcDao");

    /**
     *
     * 方法:public ISrvMsg addProcessDefine(ISrvMsg reqDTO)<br>
     * 描述:添加管理中的模板
     * 异常:<br>
     * @param reqDTO
     * @return
     * @throws Exception<br>
     */

    public ISrvMsg addProcessDefine(ISrvMsg reqDTO) throws Exception {
        ISrvMsg msg = SrvMsgUtil.createResponseMsg(reqDTO);
        // The xml value must be present, since replaceAll on null throws NullPointerException; the
        // pattern has no regex metacharacters, so only the literal entity &lt; is turned back into
        // '<'.
        String procXml = reqDTO.getValue("xml");
        procXml =procXml.replaceAll("&lt;","<");
        System.out.println("procXml:"+procXml);
        String userName = reqDTO.getValue("userName");
        String procName = reqDTO.getValue("procName");
        String userId = reqDTO.getValue("userId");
        String procEName = reqDTO.getValue("procEName");
        String procType = reqDTO.getValue("procType");
        String orgId = reqDTO.getValue("orgId");
        // Creator details travel as a map with the keys createUserId, createUserName and orgId,
        // filled from the request values userId, userName and orgId.
        Map userInfo = new HashMap();
        userInfo.put("createUserId", userId);
        userInfo.put("createUserName", userName);
        userInfo.put("orgId",orgId);
        IProcInstSrv procInstSrv = MemberCache.getInstance().getProcInstSrv();
        // The result map must hold a StateMsg entry, because toString on a missing entry throws
        // NullPointerException; its string form is the only value sent back.
        Map map = procInstSrv.addProcessDefineFlex(procXml,procName,userInfo,procEName,procType);
        msg.setValue("StateMsg",map.get("StateMsg").toString());
        return msg;
    }

    //更新流程模板的配置信息
    public ISrvMsg updateProcFlex(ISrvMsg reqDTO) throws Exception{
        ISrvMsg msg = SrvMsgUtil.createResponseMsg(reqDTO);
        // procId selects the template to update and is passed last to updateProcessDefineFlex;
        // unlike addProcessDefine, no procEName or procType is read.
        String procId = reqDTO.getValue("procId");
        String procXml = reqDTO.getValue("xml");
        procXml =procXml.replaceAll("&lt;","<");
        System.out.println("procXml:"+procXml);
        String userName = reqDTO.getValue("userName");
        String procName = reqDTO.getValue("procName");
        String userId = reqDTO.getValue("userId");
        String orgId = reqDTO.getValue("orgId");
        // Same userInfo shape as addProcessDefine, so the caller is recorded under the createUser
        // keys on update as well.
        Map userInfo = new HashMap();
        userInfo.put("createUserId", userId);
        userInfo.put("createUserName", userName);
        userInfo.put("orgId",orgId);
        System.out.println("userName:"+userName+"  userId:"+userId);
        IProcInstSrv procInstSrv = MemberCache.getInstance().getProcInstSrv();
        // Only StateMsg is copied back, and it must be present, for the same reason as in
        // addProcessDefine.
        Map map = procInstSrv.updateProcessDefineFlex(procXml,procName,userInfo,procId);
        msg.setValue("StateMsg",map.get("StateMsg").toString());
        return msg;
    }

    /**
     * Looks up a template view by English name and version; the returned map must hold
     * procViewXml, procName and procEName, or toString throws NullPointerException.
     */
    public ISrvMsg queryProcFlexView(ISrvMsg reqDTO) throws Exception{
        ISrvMsg msg = SrvMsgUtil.createResponseMsg(reqDTO);
        String procENameMsg = reqDTO.getValue("procEName");
        String procVersion = reqDTO.getValue("procVersion");
        IProcInstSrv procInstSrv = MemberCache.getInstance().getProcInstSrv();
        Map reMsgMap = procInstSrv.getProcFlexView(procENameMsg,procVersion);
        String xml = reMsgMap.get("procViewXml").toString();
        String procName = reMsgMap.get("procName").toString();
        String procEName = reMsgMap.get("procEName").toString();
        // Removes the declaration only when it matches this exact text, double quotes and UTF-8
        // included; a declaration written in any other form stays in the XML.
        xml = xml.replace("<?xml version=\"1.0\" encoding=\"UTF-8\"?>", "");
        System.out.println("xml:"+xml);
        msg.setValue("procViewXml",xml);
        msg.setValue("procName",procName);
        msg.setValue("procEName",procEName);
        return msg;
    }

    //流程视图加载
    public ISrvMsg queryProcFlexViewTemp(ISrvMsg reqDTO) throws Exception {
        ISrvMsg msg = SrvMsgUtil.createResponseMsg(reqDTO);
        // The method starts from an instance id and takes the template name and version from the
        // first row of getProcDefineByInst; further rows are ignored.
        String procinstId = reqDTO.getValue("procinstId");
        IProcInstSrv procInstSrv = MemberCache.getInstance().getProcInstSrv();
        List list = procInstSrv.getProcDefineByInst(procinstId);
        String procENameMsg = null;
        String procVersion = null;
        Map map = null;
        // With an empty list both values stay null and getProcFlexView is called with null name
        // and version; the list itself must not be null, and the casts need String values in the
        // row map.
        if(list.size() > 0){
            map = (Map)list.get(0);
            procENameMsg = (String)map.get("procEName");
            procVersion = (String)map.get("procVersion");
        }
        Map reMsgMap = procInstSrv.getProcFlexView(procENameMsg,procVersion);
        String xml = reMsgMap.get("procViewXml").toString();
        // The view XML is replaced by the string the two-argument addProcessDefineFlex returns for
        // this XML and the instance id, while procName and procEName still come from the template
        // map fetched above.
        xml = procInstSrv.addProcessDefineFlex(xml,procinstId);
        String procName = reMsgMap.get("procName").toString();
        String procEName = reMsgMap.get("procEName").toString();
        // The declaration is stripped only after that call, so the service gets the XML exactly as
        // getProcFlexView returned it.
        xml = xml.replace("<?xml version=\"1.0\" encoding=\"UTF-8\"?>","");
        System.out.println("xml:"+xml);
        msg.setValue("procViewXml",xml);
        msg.setValue("procName",procName);
        msg.setValue("procEName",procEName);
        return msg;
    }

    /**
     * Builds a two-level dom4j tree from the rows of p_auth_user: one branch root folder plus one
     * leaf folder per row, each marked unchecked.
     */
    public ISrvMsg queryTestUser(ISrvMsg reqDTO) throws Exception {
        ISrvMsg msg = SrvMsgUtil.createResponseMsg(reqDTO);
        // The query has no WHERE clause, so every user row becomes a leaf.
        String sql = "select user_id,user_name from  p_auth_user";
        List userModel = jdbcDao.queryRecords(sql);
        Document document = DocumentHelper.createDocument();
        Element root=document.addElement("folder");
        root.addAttribute("state","unchecked");
        root.addAttribute("isBranch","true");
        root.addAttribute("label","人员");
        // A null result and an empty list both leave the root folder with no children.
        if(userModel != null) {
            for(int i=0;i<userModel.size();i++) {
                Map map = (Map) userModel.get(i);
                Element folderElement = root.addElement("folder");
                folderElement.addAttribute("state","unchecked");
                folderElement.addAttribute("isBranch","false");
                // Label and id are cast to String, so the DAO must return these columns as
                // strings; rows (7, A) and (9, B) give two leaf folders with id 7 and 9 and labels
                // A and B under the root.
                folderElement.addAttribute("label",(String) map.get("user_name"));
                folderElement.addAttribute("id",(String)map.get("user_id"));
            }
        }
        String xml = document.asXML();
        // Drops the declaration dom4j puts at the start of asXML output, so userXml holds only the
        // folder element.
        xml = xml.replace("<?xml version=\"1.0\" encoding=\"UTF-8\"?>","");
        System.out.println(xml);
        msg.setValue("userXml",xml);
        return msg;
    }

    /**
     * Same tree shape as queryTestUser, built from p_auth_role with role_c_name as label and
     * role_id as id, and returned under roleXml.
     */
    public ISrvMsg queryTestRole(ISrvMsg reqDTO) throws Exception {
        ISrvMsg msg = SrvMsgUtil.createResponseMsg(reqDTO);
        String sql = "select role_id,role_c_name from  p_auth_role";
        List roleModel = jdbcDao.queryRecords(sql);
        Document document = DocumentHelper.createDocument();
        Element root=document.addElement("folder");
        root.addAttribute("state","unchecked");
        root.addAttribute("isBranch","true");
        root.addAttribute("label","角色");
        // As in queryTestUser, null and empty results both yield a root with no children, and the
        // casts need String column values.
        if(roleModel != null) {
            for(int i=0;i<roleModel.size();i++) {
                Map map = (Map) roleModel.get(i);
                Element folderElement = root.addElement("folder");
                folderElement.addAttribute("state","unchecked");
                folderElement.addAttribute("isBranch","false");
                folderElement.addAttribute("label",(String) map.get("role_c_name"));
                folderElement.addAttribute("id",(String)map.get("role_id"));
            }
        }
        String xml = document.asXML();
        xml = xml.replace("<?xml version=\"1.0\" encoding=\"UTF-8\"?>","");
        System.out.println(xml);
        msg.setValue("roleXml",xml);
        return msg;
    }

    /**
     * The declared input procId is handed to procHangUp unchanged; the response carries no values,
     * so success shows only as the absence of an exception.
     */
    @Operation(input = "procId:string", output = "msg")
    public ISrvMsg saveProcHangUp(ISrvMsg reqDTO) throws Exception {
        ISrvMsg msg = SrvMsgUtil.createResponseMsg(reqDTO);
        String procId = reqDTO.getValue("procId");
        IProcInstSrv procInstSrv = MemberCache.getInstance().getProcInstSrv();
        procInstSrv.procHangUp(procId);
        return msg;
    }

    /**
     * 方法:public ISrvMsg addProcessDefineBk(ISrvMsg reqDTO)<br>
     * 描述:添加流程模板
     * @param reqDTO
     * @return
     * @throws Exception<br>
     */
    public ISrvMsg addProcessDefineBk(ISrvMsg reqDTO) throws Exception {
        ISrvMsg msg = SrvMsgUtil.createResponseMsg(reqDTO);
        UserToken userToken = reqDTO.getUserToken();
        // pdxml, doc and pdname go to addProcessDefine in that order.
        String pdxml = reqDTO.getValue("pdxml");
        String doc = reqDTO.getValue("doc");
        String pdname = reqDTO.getValue("pdname");
        IProcInstSrv procInstSrv = MemberCache.getInstance().getProcInstSrv();
        Map map = procInstSrv.addProcessDefine(pdxml,doc,pdname);
        // The four result entries are copied as objects, without the toString used by
        // addProcessDefine, so a missing entry is set as null here.
        msg.setValue("pdname",map.get("pdname"));
        msg.setValue("doc",map.get("doc"));
        msg.setValue("flag",map.get("flag"));
        msg.setValue("state",map.get("state"));
        return msg;
    }

    /**
     * 方法:public ISrvMsg updateProcessDefine(ISrvMsg reqDTO)<br>
     * 描述:更新流程模板
     * @param reqDTO
     * @return
     * @throws Exception<br>
     */
    public ISrvMsg updateProcessDefine(ISrvMsg reqDTO) throws Exception {
        ISrvMsg msg = SrvMsgUtil.createResponseMsg(reqDTO);
        UserToken userToken = reqDTO.getUserToken();
        String pdxml = reqDTO.getValue("pdxml");
        String doc = reqDTO.getValue("doc");
        String pdname = reqDTO.getValue("pdname");
        IProcInstSrv procInstSrv = MemberCache.getInstance().getProcInstSrv();
        // Mirrors addProcessDefineBk, calling updateProcessDefine with the same pdxml, doc, pdname
        // order and copying back the same four keys.
        Map map = procInstSrv.updateProcessDefine(pdxml,doc,pdname);
        msg.setValue("pdname",map.get("pdname"));
        msg.setValue("doc",map.get("doc"));
        msg.setValue("flag",map.get("flag"));
        msg.setValue("state",map.get("state"));
        return msg;
    }

    /**
     * 方法:public ISrvMsg saveStartUpProcess(ISrvMsg reqDTO)throws Exception{<br>
     * 描述:启动流程
     * 异常:<br>
     * @param reqDTO
     * @throws Exception<br>
     */
    @Operation(input = "userId:string,userName:string,orgID:string,procEName:string,procVersion:string,ccUsers:string,wfRVariableinsts:List<WfRVariableinst:com.allevel.sais.bpm.pojo.WfRVariableinst>",
            output = "procInstId")
    public ISrvMsg saveStartUpProcess(ISrvMsg reqDTO)throws Exception{
        ISrvMsg msg = SrvMsgUtil.createResponseMsg(reqDTO);
        String userId  = reqDTO.getValue("userId");
        String userName = reqDTO.getValue("userName");
        // The organisation id is read under orgID with a capital D, matching the @Operation
        // declaration.
        String orgID  = reqDTO.getValue("orgID");
        String procEName = reqDTO.getValue("procEName");
        String procVersion = reqDTO.getValue("procVersion");
        String ccUsers = reqDTO.getValue("ccUsers");
        List variables = new ArrayList();
        // Each wfRVariableinsts element is converted with toPojo into a WfRVariableinst, keeping
        // request order; when the element list is absent the process starts with an empty variable
        // list.
        List<MsgElement> list = reqDTO.getMsgElements("wfRVariableinsts");
        if (list != null) {
            for (MsgElement me : list) {
                WfRVariableinst wfRVariableinst = (WfRVariableinst) me.toPojo(WfRVariableinst.class);
                variables.add(wfRVariableinst);
            }
        }
        IProcInstSrv procInstSrv = MemberCache.getInstance().getProcInstSrv();
        // Argument order is name, version, variables, userId, userName, ccUsers, orgID, which
        // differs from the read order above; since all but the list are strings, a reorder would
        // swap values silently.
        ProcInstEntity procInstEntity = procInstSrv.startProc(procEName, procVersion, variables, userId, userName, ccUsers,orgID);
        // The response value procInst is a map with the new instance's entity id under procInstId
        // and its template id under procId; the returned entity and its WfRProcinst must not be
        // null.
        Map procInst = new HashMap();
        procInst.put("procInstId",procInstEntity.getWfRProcinst().getEntityId());
        procInst.put("procId",procInstEntity.getWfRProcinst().getProcId());
        msg.setValue("procInst",procInst);
        return msg;
    }

    /**
     * 方法:public ISrvMsg saveReStartProc(ISrvMsg reqDTO) <br>
     * 描述: 还原草稿
     * 异常:<br>
     * @param reqDTO
     * @return
     * @throws SOAPException<br>
     */
    @Operation(input = "procInstId:string,movNodeId:string", output = "")
    public ISrvMsg saveReStartProc(ISrvMsg reqDTO) throws SOAPException {
        ISrvMsg msg = SrvMsgUtil.createResponseMsg(reqDTO);
        IProcInstSrv procInstSrv = MemberCache.getInstance().getProcInstSrv();
        String procInstId = reqDTO.getValue("procInstId");
        String movNodeId = reqDTO.getValue("movNodeId");
        // The instance id and the target node id go to reStartProc in that order, and the response
        // carries no values.
        procInstSrv.reStartProc(procInstId,movNodeId);
        return msg;
    }

    /**
     * 方法:public ISrvMsg loadProcDefines(ISrvMsg reqDTO)<br>
     * 描述:加载流程模板信息
     * @param reqDTO
     * @return
     * @throws Exception<br>
     */
    public ISrvMsg loadProcDefines(ISrvMsg reqDTO)throws Exception{
        ISrvMsg msg = SrvMsgUtil.createResponseMsg(reqDTO);
        IProcInstSrv procInstSrv = MemberCache.getInstance().getProcInstSrv();
        // Calls loadProcDefines with no arguments; nothing is read from the request and the
        // response stays empty.
        procInstSrv.loadProcDefines();
        return msg;
    }

    /**
     * 方法:public ISrvMsg getExamineInstListByUserID(ISrvMsg reqDTO)<br>
     * 描述:根据用户id查询该用户处理的任务集合 getExamineInstListByUserID
     * 异常:<br>
     * @param reqDTO
     * @return
     * @throws Exception<br>
     */
    @Operation(input = "procType:string,userId:string,examineRoleId:string",output = "list:List")
    public ISrvMsg getExamineInstListByUserID(ISrvMsg reqDTO)throws Exception{
        ISrvMsg msg = SrvMsgUtil.createResponseMsg(reqDTO);
        String procType = reqDTO.getValue("procType");//过滤用户待办理的任务
        String userId = reqDTO.getValue("userId");
        String examineRoleId = reqDTO.getValue("examineRoleId");
        IProcInstSrv procInstSrv = MemberCache.getInstance().getProcInstSrv();
        // The third and fifth arguments are fixed empty strings, so only userId, procType and
        // examineRoleId vary per call; userId comes before procType in the call.
        List list = procInstSrv.getExamineInstListByUserID(userId, procType,"",examineRoleId,"");
        msg.setValue("list",list);
        return  msg;
    }

    /**
     * 方法:public ISrvMsg getExamineInfo(ISrvMsg reqDTO) throws Exception<br>
     * 描述:获取审核信息<br>
     * 异常:<br>
     * @param reqDTO<br>
     * @return<br>
     * @throws Exception<br>
     */
    @Operation(input = "userId:string,procinstID:string,examineinstId:string,procType:string",
            output = "examineinInfo:List<Map>,nodeList:List<Map>,isCanPass,startNode:Map")
    public ISrvMsg getExamineInfo(ISrvMsg reqDTO) throws Exception {
        ISrvMsg msg = SrvMsgUtil.createResponseMsg(reqDTO);
        UserToken userToken = reqDTO.getUserToken();
        String procType = reqDTO.getValue("procType");
        String userId  = reqDTO.getValue("userId");
        String procinstId  = reqDTO.getValue("procinstID");
        String examineinstId = reqDTO.getValue("examineinstId");
        IProcInstSrv procInstSrv = MemberCache.getInstance().getProcInstSrv();
        // Argument order is instance id, examine id, procType, userId, which differs from the read
        // order above.
        Map map = procInstSrv.getExamineInfo(procinstId,examineinstId,procType,userId);
        // examineinInfo is wrapped in a one-element list, so the client always receives a list; it
        // holds null when the result map has no such entry.
        List list =new ArrayList();
        list.add(map.get("examineinInfo"));
        // nodeId and isFirstApplyNode are returned in addition to the outputs listed in
        // @Operation.
        msg.setValue("nodeId",map.get("nodeId"));
        msg.setValue("isFirstApplyNode",map.get("isFirstApplyNode"));
        msg.setValue("examineinInfo",list);
        msg.setValue("nodeList",map.get("nodeList"));
        msg.setValue("isCanPass",map.get("isCanPass"));
        msg.setValue("startNode",map.get("startNode"));
        return msg;
    }

    /**
     * 方法:public ISrvMsg saveExamineNode(ISrvMsg reqDTO)throws Exception{<br>
     * 描述:审批流程<br>
     * 异常:<br>
     * @param reqDTO<br>
     * @return<br>
     * @throws Exception<br>
     */
    @Operation(input = "userId:string,userName:string,nextNodeId:string,examineInfo:string,isPass:string," +
            "examineinstId:string,procinstId:string,taskinstId:string,busiInfo:string",
            output = "procInstState")
    public ISrvMsg saveExamineNode(ISrvMsg reqDTO)throws Exception{
        ISrvMsg msg = SrvMsgUtil.createResponseMsg(reqDTO);
        String userId  = reqDTO.getValue("userId");
        String userName = reqDTO.getValue("userName");
        String nextNodeId = reqDTO.getValue("nextNodeId");
        String examineInfo = reqDTO.getValue("examineInfo");
        // isPass is passed on as the raw string, with no parsing in this method.
        String isPassstr = reqDTO.getValue("isPass");

        String examineinstId = reqDTO.getValue("examineinstId");
        String procinstId = reqDTO.getValue("procinstId");
        String taskinstId = reqDTO.getValue("taskinstId");
        String busiInfo = reqDTO.getValue("busiInfo");
        IProcInstSrv procInstSrv = MemberCache.getInstance().getProcInstSrv();
        // The nine string arguments go in this order: nextNodeId, examineInfo, isPass,
        // examineinstId, procinstId, userName, taskinstId, userId, busiInfo; userName precedes
        // userId, the reverse of the read order, and a reorder would compile but swap the values.
        Map map = procInstSrv.examineNode(nextNodeId,examineInfo, isPassstr,examineinstId,procinstId, userName, taskinstId, userId,busiInfo);
        // Only procInstState is taken from the result map.
        msg.setValue("procInstState",map.get("procInstState"));
        return msg;
    }

    /**
     * 方法:public ISrvMsg consignExamInst(ISrvMsg reqDTO)throws Exception{<br>
     * 描述:用户委托userIs<br>
     * 异常:<br>
     * @param reqDTO<br>
     * @return<br>
     * @throws Exception<br>
     */
    public ISrvMsg consignExamInst(ISrvMsg reqDTO)throws Exception{
        ISrvMsg msg = SrvMsgUtil.createResponseMsg(reqDTO);
        UserToken userToken = reqDTO.getUserToken();
        // Request keys here are examineinstID and userIDs with a capital ID, unlike the
        // examineinstId read by the other examine methods; userIDs goes to consignExamInst as one
        // string.
        String examineinstId = reqDTO.getValue("examineinstID");
        String userIds = reqDTO.getValue("userIDs");
        IProcInstSrv procInstSrv = MemberCache.getInstance().getProcInstSrv();
        procInstSrv.consignExamInst(examineinstId,userIds);
        return msg;
    }

    /**
     * 方法:public ISrvMsg saveBackProcInst(ISrvMsg reqDTO)throws Exception{<br>
     * 描述:退回流程
     * 异常:<br>
     * @param reqDTO<br>
     * @return<br>
     * @throws Exception<br>
     */
    @Operation(input = "examineinstId:string,examineInfo:string,procinstId:string",
            output = "")
    public ISrvMsg saveBackProcInst(ISrvMsg reqDTO)throws Exception{
        ISrvMsg msg = SrvMsgUtil.createResponseMsg(reqDTO);
        UserToken userToken = reqDTO.getUserToken();
        String examineinstId  = reqDTO.getValue("examineinstId");
        String examineInfo = reqDTO.getValue("examineInfo");
        String procinstId = reqDTO.getValue("procinstId");
        IProcInstSrv procInstSrv = MemberCache.getInstance().getProcInstSrv();
        // examineinstId, examineInfo and procinstId go to backProcInst in read order, and the
        // response carries no values.
        procInstSrv.backProcInst(examineinstId,examineInfo,procinstId);
        return msg;
    }

    /**
     * 方法:public ISrvMsg getprocDefineByID(ISrvMsg reqDTO)throws Exception{<br>
     * 描述:发起流程，查询流程定义的内容
     * 异常:<br>
     * @param reqDTO<br>
     * @return<br>
     * @throws Exception<br>
     */
    public ISrvMsg getprocDefineByID(ISrvMsg reqDTO)throws Exception{
        ISrvMsg msg = SrvMsgUtil.createResponseMsg(reqDTO);
        UserToken userToken = reqDTO.getUserToken();
        String procEName = reqDTO.getValue("procEName");
        String procVersion = reqDTO.getValue("procVersion");
        IProcInstSrv procInstSrv = MemberCache.getInstance().getProcInstSrv();
        // Whatever getprocDefineById returns for the name and version is set directly as
        // procDefine.
        msg.setValue("procDefine",procInstSrv.getprocDefineById(procEName,procVersion));
        return msg;
    }

    /**
     * 方法:public ISrvMsg getProcessViewByID(ISrvMsg reqDTO)throws Exception{<br>
     * 描述:查询流程模板xml<br>
     * 异常:<br>
     * @param reqDTO
     * @throws Exception<br>
     */
    public ISrvMsg getProcessViewByID(ISrvMsg reqDTO)throws Exception{
        ISrvMsg msg = SrvMsgUtil.createResponseMsg(reqDTO);
        UserToken userToken = reqDTO.getUserToken();
        // The template id is read from the request key name.
        String procDefineId = reqDTO.getValue("name");
        IProcInstSrv procInstSrv = MemberCache.getInstance().getProcInstSrv();
        // procName and xmlStr are copied from the result map as objects; unlike queryProcFlexView,
        // no declaration is stripped here.
        Map map = procInstSrv.getProcessViewById(procDefineId);
        msg.setValue("procName",map.get("procName"));
        msg.setValue("xmlStr",map.get("xmlStr"));
        return msg;
    }

    /**
     * Returns under procInstList whatever getStartProcInstByCurUser yields for the user id and
     * procType.
     */
    public ISrvMsg getStartProcInst(ISrvMsg reqDTO)throws Exception{
        ISrvMsg msg = SrvMsgUtil.createResponseMsg(reqDTO);
        UserToken userToken = reqDTO.getUserToken();
        String userId = reqDTO.getValue("userId");
        String userName = reqDTO.getValue("userName");
        String roleId = reqDTO.getValue("roleId");
        String orgID = reqDTO.getValue("orgID");
        String procType = "";
        // procType defaults to the empty string, so the service never gets null for it: an absent
        // or empty value gives "", while a value such as "leave" passes through unchanged.
        if(reqDTO.getValue("procType") != null && !reqDTO.getValue("procType").equals(""))
            procType = reqDTO.getValue("procType");
        IProcInstSrv procInstSrv = MemberCache.getInstance().getProcInstSrv();
        List list = procInstSrv.getStartProcInstByCurUser(userId,procType);
        msg.setValue("procInstList",list);
        return msg;
    }

    /**
     * 方法:public ISrvMsg getProcInstView(ISrvMsg reqDTO) throws Exception<br>
     * 描述:查询流程视图<br>
     * 异常:<br>
     * @param reqDTO<br>
     * @return<br>
     * @throws Exception<br>
     */
    public ISrvMsg getProcInstView(ISrvMsg reqDTO) throws Exception{
        ISrvMsg msg = SrvMsgUtil.createResponseMsg(reqDTO);
        UserToken userToken = reqDTO.getUserToken();
        String procinstId = reqDTO.getValue("procinstID");
        IProcInstSrv procInstSrv = MemberCache.getInstance().getProcInstSrv();
        // The view string is returned under procInstView, alongside the instance id echoed from
        // the request under procinstId.
        String procInstView = procInstSrv.getProcInstView(procinstId);
        msg.setValue("procInstView",procInstView);
        msg.setValue("procinstId",procinstId);
        return msg;
    }

    /**
     * 方法:public ISrvMsg queryExamineInstByNodeId(ISrvMsg reqDTO)throws Exception{<br>
     * 描述:按照当前节点id查询审核记录<br>
     * 异常:<br>
     * @param reqDTO<br>
     * @return<br>
     * @throws Exception<br>
     */
    @Operation(input = "procinstId:string,nodeId:string", output = "examineInstList:List")
    public ISrvMsg queryExamineInstByNodeId(ISrvMsg reqDTO)throws Exception{
        ISrvMsg msg = SrvMsgUtil.createResponseMsg(reqDTO);
        UserToken userToken = reqDTO.getUserToken();
        String procinstId = reqDTO.getValue("procinstId");
        String nodeId = reqDTO.getValue("nodeId");
        IProcInstSrv procInstSrv = MemberCache.getInstance().getProcInstSrv();
        // The service takes nodeId first and procinstId second, the reverse of the read order.
        List examineInstList = procInstSrv.queryExamineInstByNodeId(nodeId,procinstId);
        msg.setValue("examineInstList",examineInstList);
        return msg;
    }

    /**
     * Returns the list from queryInstSumByProcDefine as datas and its size as totalRows; the list
     * must not be null.
     */
    public ISrvMsg queryProcInstCount(ISrvMsg reqDTO) throws Exception{
        ISrvMsg msg = SrvMsgUtil.createResponseMsg(reqDTO);
        UserToken userToken = reqDTO.getUserToken();
        String currentPage = msg.getValue("currentPage");
        // trim makes a value of only spaces count as blank, so " " becomes "1".
        if(currentPage == null || currentPage.trim().equals("")){
            currentPage = "1";
        }
        String pageSize = msg.getValue("pageSize");
        if(pageSize == null || pageSize.trim().equals("")){
            // A blank pageSize falls back to the //pagination/pageSize node of the configuration.
            ConfigHandler cfgHd = ConfigFactory.getCfgHandler();
            pageSize=cfgHd.getSingleNodeValue("//pagination/pageSize");
        }
        IProcInstSrv procInstSrv = MemberCache.getInstance().getProcInstSrv();
        List procInstList = procInstSrv.queryInstSumByProcDefine();
        msg.setValue("datas",procInstList);
        // The whole list goes out in one response, so totalRows equals the rows sent: 12 rows give
        // 12.
        msg.setValue("totalRows",procInstList.size());
        return msg;
    }

    /**
     * 方法:public ISrvMsg queryProcDefineList(ISrvMsg reqDTO)throws Exception<br>
     * 描述:获取流程模板配置信息列表
     * 异常:<br>
     * @param reqDTO
     * @throws Exception<br>
     */
    public ISrvMsg queryProcDefineList(ISrvMsg reqDTO)throws Exception{
        ISrvMsg msg = SrvMsgUtil.createResponseMsg(reqDTO);
        UserToken userToken = reqDTO.getUserToken();
        String procType = reqDTO.getValue("procType");
        IProcInstSrv procInstSrv = MemberCache.getInstance().getProcInstSrv();
        // The string from queryProcManagerList for the given procType is sent as procsHtml.
        String procHtml = procInstSrv.queryProcManagerList(procType);
        msg.setValue("procsHtml",procHtml);
        return msg;
    }

    public ISrvMsg queryInstsByProcId(ISrvMsg reqDTO)throws Exception{
        ISrvMsg msg = SrvMsgUtil.createResponseMsg(reqDTO);
        UserToken userToken = reqDTO.getUserToken();
        String procId = reqDTO.getValue("procId");
        String state = reqDTO.getValue("state");
        IProcInstSrv procInstSrv = MemberCache.getInstance().getProcInstSrv();
        // procId and state are passed as read, null included, and the resulting list is returned
        // as procInsts.
        List procInsts = procInstSrv.queryProcInstsByProcId(procId,state);
        msg.setValue("procInsts",procInsts);
        return msg;
    }

    /**
     * 方法:public ISrvMsg saveStopProcInstById(ISrvMsg reqDTO)throws Exception<br>
     * 描述:终止流程实例
     * 异常:
     * @param reqDTO
     * @return
     * @throws Exception<br>
     */
    @Operation(input = "procInstId:string", output = "")
    public ISrvMsg saveStopProcInstById(ISrvMsg reqDTO)throws Exception{
        ISrvMsg msg = SrvMsgUtil.createResponseMsg(reqDTO);
        String procInstId = reqDTO.getValue("procInstId");
        IProcInstSrv procInstSrv = MemberCache.getInstance().getProcInstSrv();
        // Only the instance id is needed, and the response carries no values.
        procInstSrv.stopProcInst(procInstId);
        return msg;
    }

    /**
     * 方法:public ISrvMsg queryProcInstsCopyByUserId(ISrvMsg reqDTO)throws Exception<br>
     * 描述:查询抄送
     * 异常:<br>
     * @param reqDTO
     * @return
     * @throws Exception<br>
     */
    public ISrvMsg queryProcInstsCopyByUserId(ISrvMsg reqDTO)throws Exception{
        ISrvMsg msg = SrvMsgUtil.createResponseMsg(reqDTO);
        UserToken userToken = reqDTO.getUserToken();
        String userId = reqDTO.getValue("userId");
        String userName = reqDTO.getValue("userName");
        String roleId = reqDTO.getValue("roleId");
        String orgID = reqDTO.getValue("orgID");
        IProcInstSrv procInstSrv = MemberCache.getInstance().getProcInstSrv();
        // The list from queryProcInstCCByUserId for this userId is returned under procInstList,
        // the same key getStartProcInst uses.
        List list = procInstSrv.queryProcInstCCByUserId(userId);
        msg.setValue("procInstList",list);
        return msg;
    }

    /**
     * 方法:public ISrvMsg saveMoveNodeProcInst(ISrvMsg reqDTO) throws Exception{<br>
     * 描述:流程撤回功能
     * 异常:<br>
     * @param reqDTO<br>
     * @return<br>
     * @throws Exception<br>
     */
    @Operation(input = "examineinstId:string,examineInfo:string,moveNodeId:string,procinstId:string,taskinstId:string" +
            "",output = "State:string")
    public ISrvMsg saveMoveNodeProcInst(ISrvMsg reqDTO) throws Exception{
        ISrvMsg msg = SrvMsgUtil.createResponseMsg(reqDTO);
        UserToken userToken = reqDTO.getUserToken();
        String examineInstId = reqDTO.getValue("examineinstId");
        String examineInfo = reqDTO.getValue("examineInfo");
        String moveNodeId = reqDTO.getValue("moveNodeId");
        String procinstId = reqDTO.getValue("procinstId");
        String taskinstId = reqDTO.getValue("taskinstId");
        IProcInstSrv procInstSrv = MemberCache.getInstance().getProcInstSrv();
        // The only method here that hands the caller's UserToken to the service, as the last of
        // six arguments; the returned state string is sent back under State.
        String state = procInstSrv.moveNodeProcInst(examineInstId,examineInfo,moveNodeId,procinstId,taskinstId,userToken);
        msg.setValue("State",state);
        return msg;
    }

    /**
     * Calls queryNodeApply for the instance id; the response carries no values.
     */
    public ISrvMsg qyeryNodeApply(ISrvMsg reqDTO)throws Exception{
        ISrvMsg msg = SrvMsgUtil.createResponseMsg(reqDTO);
        UserToken userToken = reqDTO.getUserToken();
        String procInstId = reqDTO.getValue("procInstId");
        IProcInstSrv procInstSrv = MemberCache.getInstance().getProcInstSrv();
        procInstSrv.queryNodeApply(procInstId);
        return msg;
    }

    /**
     * 方法:public ISrvMsg queryJoinProcInstByUser(ISrvMsg reqDTO)throws Exception{<br>
     * 描述:按照登录用户，获取该用户参与审批流程的实例
     * 异常:<br>
     * @param reqDTO
     * @throws Exception<br>
     */
    @Operation(input = "userId:string,examineRoleId:string,state:string,procId:string,procType:string",
            output = "joinProcInst:List")
    public ISrvMsg queryJoinProcInstByUser(ISrvMsg reqDTO)throws Exception{
        ISrvMsg msg = SrvMsgUtil.createResponseMsg(reqDTO);
        UserToken userToken = reqDTO.getUserToken();
        String userId = reqDTO.getValue("userId");
        String state = reqDTO.getValue("state");
        String examineRoleId = reqDTO.getValue("examineRoleId");
        String procId = reqDTO.getValue("procId");
        String procType = reqDTO.getValue("procType");
        IProcInstSrv procInstSrv = MemberCache.getInstance().getProcInstSrv();
        // Service order is userId, examineRoleId, state, procId, procType, so examineRoleId moves
        // ahead of state compared with the read order.
        List list = procInstSrv.queryJoinInstByUser(userId,examineRoleId,state,procId,procType);
        msg.setValue("joinProcInst",list);
        return msg;
    }

    /**
     * @desc:按照登录用户，获取该用户参与审批流程的实例 已结办和待办
     * @method queryJoinInstByUserBystate
     */
    @Operation(input = "userId:string,roleId:string,state:string,examineinstState:string,procId:string,procType:string",
            output = "list:List")
    public ISrvMsg queryJoinInstByUserBystate(ISrvMsg reqDTO)throws Exception{
        ISrvMsg msg = SrvMsgUtil.createResponseMsg(reqDTO);
        UserToken userToken = reqDTO.getUserToken();
        String userId = reqDTO.getValue("userId");
        String roleId = reqDTO.getValue("roleId");
        String state = reqDTO.getValue("state");
        String examineinstState = reqDTO.getValue("examineinstState");
        String procId = reqDTO.getValue("procId");
        String procType = reqDTO.getValue("procType");
        IProcInstSrv procInstSrv = MemberCache.getInstance().getProcInstSrv();
        // Six string filters go in read order, with examineinstState separate from state; the
        // result is returned under list.
        List list = procInstSrv.queryJoinInstByUserBystate(userId,roleId,state,examineinstState,procId,procType);
        msg.setValue("list",list);
        return msg;
    }

    /**
     * 方法:public ISrvMsg queryCurrExamineinst(ISrvMsg reqDTO)throws Exception<br>
     * 描述:获取指定流程实例，当前的正在审批实例
     * 异常:<br>
     * @param reqDTO<br>
     * @return<br>
     * @throws Exception<br>
     */
    @Operation(input = "procinstId:string",output = "list:List")
    public ISrvMsg queryCurrExamineinst(ISrvMsg reqDTO)throws Exception{
        ISrvMsg msg = SrvMsgUtil.createResponseMsg(reqDTO);
        UserToken userToken = reqDTO.getUserToken();
        String procinstId = reqDTO.getValue("procinstId");
        IProcInstSrv procInstSrv = MemberCache.getInstance().getProcInstSrv();
        // The list for the instance id is returned under list.
        List list = procInstSrv.queryCurrExamineinst(procinstId);
        msg.setValue("list",list);
        return msg;
    }

    /**
     * 方法:public ISrvMsg queryBackNode(ISrvMsg reqDTO)throws Exception{<br>
     * 描述:查询当前节点所能到达的满足退回的节点
     * 异常:<br>
     * @param reqDTO
     * @return
     * @throws Exception<br>
     */
    @Operation(input = "nodeId:string",output = "nodeList:List")
    public ISrvMsg queryBackNode(ISrvMsg reqDTO)throws Exception{
        ISrvMsg msg = SrvMsgUtil.createResponseMsg(reqDTO);
        IProcInstSrv procInstSrv = MemberCache.getInstance().getProcInstSrv();
        String nodeId = reqDTO.getValue("nodeId");
        // Needs only the node id; the result is returned as nodeList, the same key getExamineInfo
        // uses for its node list.
        List list = procInstSrv.queryBackNode(nodeId);
        msg.setValue("nodeList",list);
        return msg;
    }

    /**
     * 方法:public ISrvMsg saveFlashProcinst(ISrvMsg reqDTO) throws Exception<br>
     * 描述:这是同步功能，在刷新流程的时候使用。
     * 异常:<br>
     * @param reqDTO<br>
     * @return<br>
     * @throws Exception<br>
     */
    @Operation(input = "procInstId:string",output = "")
    public ISrvMsg saveFlashProcinst(ISrvMsg reqDTO) throws Exception{
        ISrvMsg msg = SrvMsgUtil.createResponseMsg(reqDTO);
        IProcInstSrv procInstSrv = MemberCache.getInstance().getProcInstSrv();
        String procInstId = reqDTO.getValue("procInstId");
        // The instance id goes to saveFlashProcinst, and no result value is set.
        procInstSrv.saveFlashProcinst(procInstId);
        //流程同步跟新
        return msg;
    }

    /**
     * 方法:public ISrvMsg isLink(ISrvMsg reqDTO) throws Exception<br>
     * 描述:判断流程实例是否关联流程模板原始定义
     * 异常:<br>
     * @param reqDTO<br>
     * @return<br>
     * @throws Exception<br>
     */
    @Operation(input = "procInstId:string",output = "flag:string")
    public ISrvMsg isLink(ISrvMsg reqDTO) throws Exception{
        ISrvMsg msg = SrvMsgUtil.createResponseMsg(reqDTO);
        IProcInstSrv procInstSrv = MemberCache.getInstance().getProcInstSrv();
        String procInstId = reqDTO.getValue("procInstId");
        // The boolean is turned into the string "true" or "false" for the flag output that
        // @Operation declares as string.
        boolean flag = procInstSrv.isLink(procInstId);
        if(flag == true)
            msg.setValue("flag","true");
        else
            msg.setValue("flag","false");
        return msg;
    }

    /**
     * The request key is ProcInstIds with a capital P; its value goes to getBusinessData as one
     * string, and the string result is returned as businessData.
     */
    @Operation(input = "ProcInstIds:string",output = "businessData")
    public ISrvMsg getBusinessData(ISrvMsg reqDTO)throws Exception{
        ISrvMsg msg = SrvMsgUtil.createResponseMsg(reqDTO);
        IProcInstSrv procInstSrv = MemberCache.getInstance().getProcInstSrv();
        String procInstIds = reqDTO.getValue("ProcInstIds");
        String businessData = procInstSrv.getBusinessData(procInstIds);
        msg.setValue("businessData",businessData);
        return msg;
    }

    /**
     * Returns under nodeId the string that getPeopleNodes yields for the instance id.
     */
    @Operation(input = "procInstId:string",output = "nodeId")
    public ISrvMsg getPeopleNodes(ISrvMsg reqDTO)throws Exception{
        ISrvMsg msg = SrvMsgUtil.createResponseMsg(reqDTO);
        IProcInstSrv procInstSrv = MemberCache.getInstance().getProcInstSrv();
        String procInstId = reqDTO.getValue("procInstId");
        String nodeId = procInstSrv.getPeopleNodes(procInstId);
        msg.setValue("nodeId",nodeId);
        return msg;
    }
}
