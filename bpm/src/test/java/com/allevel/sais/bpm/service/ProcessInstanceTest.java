/*
 * Drives process instances through the WorkFlowWebService bean, on templates that
 * ProcessTemplateTest defines, and checks the results with SQL against the same database. The
 * pending fixture defines a new template and starts an instance. It then inserts, directly, one
 * task instance at node w1 with one examine record for a user and one for a role. Starting and the
 * examine calls are expected to throw NullPointerException, so the tests check the rows saved
 * before that point and the frame that threw. Each test uses its own template name, because a
 * taken name is refused.
 */
package com.allevel.sais.bpm.service;

import static com.allevel.sais.bpm.service.ProcessTemplateTest.count;
import static com.allevel.sais.bpm.service.ProcessTemplateTest.define;
import static com.allevel.sais.bpm.service.ProcessTemplateTest.execute;
import static com.allevel.sais.bpm.service.ProcessTemplateTest.object;
import static com.allevel.sais.bpm.service.ProcessTemplateTest.request;
import static com.allevel.sais.bpm.service.ProcessTemplateTest.service;
import static com.allevel.sais.bpm.service.ProcessTemplateTest.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.allevel.jcdp.cfg.BeanFactory;
import com.allevel.jcdp.soa.msg.ISrvMsg;
import com.allevel.sais.bpm.define.entity.node.ExamineNodeEntity;
import com.allevel.sais.bpm.pojo.WfDNode;
import com.allevel.sais.bpm.pojo.WfRProcinst;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * Process instances through WorkFlowWebService. Starting stops at the node entities' hidden strings, so the rows of a
 * pending examine step are put in with SQL.
 */
public class ProcessInstanceTest {

    /**
     * Carries the same keys a WfRVariableinst has, varName and varValue.
     */
    static Map variable(String name, String value) {
        Map variable = new HashMap();
        variable.put("varName", name);
        variable.put("varValue", value);
        return variable;
    }

    /** Starts an instance of the template; answers its id. */
    static String start(String procEName) {
        // ccUsers "u2,u3" should give two copy rows, which the start test lists back.
        ISrvMsg msg = request("userId", "u1", "userName", "Alice", "orgID", "o1", "procEName", procEName,
                "procVersion", "1", "ccUsers", "u2,u3");
        msg.setValue("wfRVariableinsts", Arrays.asList(variable("days", "3"), variable("reason", "trip")));
        // The start call is expected to throw, and the rows it wrote before throwing are what the
        // caller reads.
        assertThrows(NullPointerException.class, () -> service().saveStartUpProcess(msg));
        // The id is found by English name, so with more than one instance of the name it would be
        // the first row returned.
        return value("select ENTITY_ID from WF_R_PROCINST where PROC_E_NAME='" + procEName + "'");
    }

    /** A new template with a started instance pending at w1: task t-&lt;name&gt;, records for user u1 and role r1. */
    public static Map<String, String> pending(String name) throws Exception {
        // The same text is used as both the display name and the English name.
        define(name, name);
        Map<String, String> ids = new HashMap<String, String>();
        ids.put("inst", start(name));
        ids.put("proc", value("select ENTITY_ID from WF_D_PROCDEFINE where PROC_NAME='" + name + "'"));
        ids.put("node", value("select ENTITY_ID from WF_D_NODE where VIEW_ID='w1' and PROC_ID='" + ids.get("proc") + "'"));
        // These are the column values shared by both examine inserts: instance, node, task, state
        // '1', ispass '0' and proc type 'fin', which is the type define gives.
        String values = "'" + ids.get("inst") + "','" + ids.get("node") + "','t-" + name + "','1','0','fin'";
        // No token is set on the task here; the examining test adds it.
        execute("insert into WF_R_TASKINST (ENTITY_ID, PROCINST_ID, NODE_ID, STATE) values ('t-" + name + "','"
                + ids.get("inst") + "','" + ids.get("node") + "','1')");
        // The user record is "eu-" plus the name, and the role record below is "er-" plus the
        // name, both under the same task.
        execute("insert into WF_R_EXAMINEINST (ENTITY_ID, PROCINST_ID, NODE_ID, TASKINST_ID, STATE, ISPASS, PROC_TYPE,"
                + " EXAMINE_USER_ID) values ('eu-" + name + "'," + values + ",'u1')");
        execute("insert into WF_R_EXAMINEINST (ENTITY_ID, PROCINST_ID, NODE_ID, TASKINST_ID, STATE, ISPASS, PROC_TYPE,"
                + " EXAMINE_ROLE_ID) values ('er-" + name + "'," + values + ",'r1')");
        return ids;
    }

    static String state(String examineinstId) {
        // Answers state and ispass joined by a slash, so a pending record reads "1/0".
        return value("select STATE || '/' || ISPASS from WF_R_EXAMINEINST where ENTITY_ID='" + examineinstId + "'");
    }

    @Test
    public void startSavesTheInstanceItsRootTokenVariablesAndCopies() throws Exception {
        define("Flight", "flight");
        String inst = start("flight");
        // The join yields one row only if the root token exists, belongs to the instance and sits
        // at the start node.
        assertEquals("1", count("select count(*) n from WF_R_PROCINST p, WF_R_TONEN t where p.ENTITY_ID='" + inst
                + "' and p.STATE='1' and p.CREATE_USER='u1' and p.PROC_VERSION='1' and t.ENTITY_ID=p.ROOTTOKEN"
                + " and t.PROCINST_ID=p.ENTITY_ID and t.NODE_ID=p.START_NODEID"));
        // Sorting by name makes the expected text "days=3,reason=trip" regardless of insert order.
        assertEquals("days=3,reason=trip", value("select listagg(VAR_NAME || '=' || VAR_VALUE, ',') within group"
                + " (order by VAR_NAME) from WF_R_VARIABLEINST where PROCINST_ID='" + inst + "'"));
        assertEquals("u2,u3", value("select listagg(CCUSER, ',') within group (order by CCUSER)"
                + " from WF_R_PROCINST_COPY where CREATOR='u1' and PROCINST_ID='" + inst + "'"));
        assertTrue(list(service().queryProcInstsCopyByUserId(request("userId", "u3")), "procInstList")
                .contains("entity_id=" + inst));
        List<WfRProcinst> started = (List) object(service().getStartProcInst(request("userId", "u1")), "procInstList");
        assertTrue(started.stream().anyMatch(procinst -> procinst.getEntityId().equals(inst)));
    }

    @Test
    public void pendingRecordsAreListedByUserOrRoleAndByInstanceOrNode() throws Exception {
        Map<String, String> ids = pending("visit");
        // User u1 finds its own record. The next query is for an unknown user with role r1, so it
        // must find the role record only.
        assertTrue(list(service().getExamineInstListByUserID(request("userId", "u1")), "list").contains("examineinstId=eu-visit"));
        String byRole = list(service().getExamineInstListByUserID(request("userId", "nobody", "examineRoleId", "r1")), "list");
        assertTrue(byRole.contains("examineinstId=er-visit") && !byRole.contains("eu-visit"));
        // The fixture's proc type is 'fin', so filtering by "hr" must give an empty list.
        assertEquals("[]", list(service().getExamineInstListByUserID(request("userId", "u1", "procType", "hr")), "list"));
        // Both pending records, for the user and for the role, count as current, and both sit on
        // node w1.
        assertEquals(2, ((List) object(service().queryCurrExamineinst(request("procinstId", ids.get("inst"))), "list")).size());
        assertEquals(2, ((List) object(service().queryExamineInstByNodeId(request("procinstId", ids.get("inst"),
                "nodeId", ids.get("node"))), "examineInstList")).size());
    }

    static String list(ISrvMsg answer, String name) {
        return String.valueOf(object(answer, name));
    }

    @Test
    public void joinedInstancesAreFilteredByTheValuesGiven() throws Exception {
        Map<String, String> ids = pending("tour");
        String inst = "entityId=" + ids.get("inst");
        // Instance state 1 matches the started instance and 5 does not. Likewise, examine state 1
        // matches the pending records and 2 does not.
        assertTrue(list(service().queryJoinProcInstByUser(request("examineRoleId", "r1", "state", "1",
                "procId", ids.get("proc"))), "joinProcInst").contains(inst));
        assertTrue(!list(service().queryJoinProcInstByUser(request("userId", "u1", "state", "5")), "joinProcInst").contains(inst));
        assertTrue(list(service().queryJoinInstByUserBystate(request("userId", "u1", "examineinstState", "1")), "list").contains(inst));
        assertTrue(!list(service().queryJoinInstByUserBystate(request("userId", "u1", "examineinstState", "2")), "list").contains(inst));
    }

    @Test
    public void anInstanceIsReadThroughItsTemplate() throws Exception {
        Map<String, String> ids = pending("fair");
        ISrvMsg info = service().getExamineInfo(request("procinstID", ids.get("inst"), "examineinstId", "eu-fair"));
        // The user record sits on w1, which counts as the first apply node, and the node after it
        // is the end node "e".
        assertEquals(ids.get("node") + "|true", info.getValue("nodeId") + "|" + info.getValue("isFirstApplyNode"));
        assertEquals("e", ((List<WfDNode>) object(info, "nodeList")).get(0).getViewId());
        assertEquals(ids.get("node"), service().getPeopleNodes(request("procInstId", ids.get("inst"))).getValue("nodeId"));
        assertEquals("true", service().isLink(request("procInstId", ids.get("inst"))).getValue("flag"));
        // The business data is JSON text holding the stored variables, for example days with value
        // 3.
        assertTrue(service().getBusinessData(request("ProcInstIds", ids.get("inst"))).getValue("businessData")
                .matches("\\[\\{.*\"varName\":\"days\".*\"varValue\":\"3\".*\\}\\]"));
    }

    static String node(String procName, String viewId) {
        // Version 2 is used because updateProcFlex stores the changed design as the next version.
        return value("select n.ENTITY_ID from WF_D_NODE n, WF_D_PROCDEFINE p where n.PROC_ID=p.ENTITY_ID and p.PROC_NAME='"
                + procName + "' and p.PROC_VERSION='2' and n.VIEW_ID='" + viewId + "'");
    }

    @Test
    public void backNodesAreTheNodesNamedInTheDesignOfTheirOwnDefinition() throws Exception {
        // Adds to the work node a back node pointing at the begin node "b".
        String design = ProcessTemplateTest.design("Check").replace("</applyRoles></WorkNode>",
                "</applyRoles><backNodes><backNode id=\"b\" label=\"Begin\"/></backNodes></WorkNode>");
        // Both templates get the same design, so each has back-node rows, which lets the deletion
        // check show that only one template's rows go.
        for (String name : new String[] { "Audit", "Survey" }) {
            define(name, name.toLowerCase());
            service().updateProcFlex(request("procName", name, "xml", design));
        }
        String audit = node("Audit", "w1");
        List<WfDNode> backNodes = (List) object(service().queryBackNode(request("nodeId", audit)), "nodeList");
        assertEquals(1, backNodes.size());
        // The back node found is the begin node of the Audit template itself, not that of Survey.
        assertEquals(node("Audit", "b"), backNodes.get(0).getEntityId());

        ((ProcDefineService) BeanFactory.getBean("procDefineService")).deleteProcDefine(backNodes.get(0).getProcId());
        // After Audit's definition is deleted, its back-node rows drop to 0 while Survey's stay at
        // 1, giving "0|1".
        assertEquals("0|1", count("select count(*) n from WF_D_BACK_NODE where NODE_ID='" + audit + "'") + "|"
                + count("select count(*) n from WF_D_BACK_NODE where NODE_ID='" + node("Survey", "w1") + "'"));
    }

    @Test
    public void hangUpRestoreConsignFlashAndStopChangeTheRows() throws Exception {
        Map<String, String> ids = pending("expo");
        String inst = ids.get("inst");
        // The hang-up request passes the instance id under "procId". The record then reads "6/7",
        // and restoring it gives "1/0" again.
        service().saveProcHangUp(request("procId", inst));
        assertEquals("6/7", state("eu-expo"));
        service().saveReStartProc(request("procInstId", inst));
        assertEquals("1/0", state("eu-expo"));

        // Consigning to u4 and u5 closes the original at "4/0" and opens two records under the
        // same task.
        service().consignExamInst(request("examineinstID", "eu-expo", "userIDs", "u4,u5"));
        assertEquals("4/0", state("eu-expo"));
        assertEquals("u4,u5", value("select listagg(EXAMINE_USER_ID, ',') within group (order by EXAMINE_USER_ID)"
                + " from WF_R_EXAMINEINST where SUPER_EXAMINEINST='eu-expo' and STATE='1' and TASKINST_ID='t-expo'"));

        // This call only has to return without throwing.
        service().qyeryNodeApply(request("procInstId", inst));
        // While the token is at w1, the refresh leaves the instance at state 1. After every token
        // of the instance is moved to the end node "e", it gives state 3.
        service().saveFlashProcinst(request("procInstId", inst));
        assertEquals("1", value("select STATE from WF_R_PROCINST where ENTITY_ID='" + inst + "'"));
        execute("update WF_R_TONEN set NODE_ID=(select ENTITY_ID from WF_D_NODE where VIEW_ID='e' and PROC_ID='"
                + ids.get("proc") + "') where PROCINST_ID='" + inst + "'");
        service().saveFlashProcinst(request("procInstId", inst));
        assertEquals("3", value("select STATE from WF_R_PROCINST where ENTITY_ID='" + inst + "'"));

        // Stopping should leave instance 5, task 4 and token 0 in one joined row.
        service().saveStopProcInstById(request("procInstId", inst));
        assertEquals("5|4|0", value("select p.STATE || '|' || t.STATE || '|' || k.STATE from WF_R_PROCINST p,"
                + " WF_R_TASKINST t, WF_R_TONEN k where p.ENTITY_ID='" + inst + "' and t.PROCINST_ID=p.ENTITY_ID"
                + " and k.PROCINST_ID=p.ENTITY_ID"));
    }

    @Test
    public void examiningSendingBackAndMovingReachTheNodeEntities() throws Exception {
        Map<String, String> ids = pending("gala");
        String inst = ids.get("inst");
        // The three requests are examine with a pass, send back, and move to node w1.
        List<ISrvMsg> calls = Arrays.asList(
                request("procinstId", inst, "examineinstId", "eu-gala", "taskinstId", "t-gala", "isPass", "pass"),
                request("procinstId", inst, "examineinstId", "eu-gala"),
                request("procinstId", inst, "examineinstId", "eu-gala", "taskinstId", "t-gala", "moveNodeId", ids.get("node")));
        // The task is given the root token so that the examine call can load a token for it.
        execute("update WF_R_TASKINST set TOKEN=(select ROOTTOKEN from WF_R_PROCINST where ENTITY_ID='" + inst
                + "') where ENTITY_ID='t-gala'");
        Throwable[] stops = {
                assertThrows(NullPointerException.class, () -> service().saveExamineNode(calls.get(0))),
                assertThrows(NullPointerException.class, () -> service().saveBackProcInst(calls.get(1))),
                assertThrows(NullPointerException.class, () -> service().saveMoveNodeProcInst(calls.get(2))) };
        for (Throwable stop : stops) {
            // Each call must fail in ExamineNodeEntity.init, which shows that it got as far as
            // building the node entity.
            assertEquals(ExamineNodeEntity.class.getName() + ".init", stop.getStackTrace()[0].getClassName() + "."
                    + stop.getStackTrace()[0].getMethodName());
        }
    }
}
