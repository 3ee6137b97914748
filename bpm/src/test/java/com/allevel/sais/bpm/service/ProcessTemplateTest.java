/*
 * Defines process templates through the WorkFlowWebService bean and checks the rows written, using
 * SQL against an in-memory database. design supplies a designer XML template, define stores it
 * under given names, and request builds a message with a fixed user token from alternating name
 * and value pairs. value, count, execute and object read and write the database and answer
 * messages, and ProcessInstanceTest reuses them. All tests share one database, so each defines its
 * own template name.
 */
package com.allevel.sais.bpm.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.allevel.jcdp.cfg.BeanFactory;
import com.allevel.jcdp.common.UserToken;
import com.allevel.jcdp.soa.msg.ISrvMsg;
import com.allevel.jcdp.soa.msg.SrvMsg;
import com.allevel.jcdp.rad.dao.RADJdbcDao;
import com.allevel.sais.bpm.cache.MemberCache;
import com.allevel.sais.bpm.define.entity.process.ProcessDefineEntity;
import com.allevel.sais.bpm.pojo.WfDProcdefine;

import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * Process templates defined through WorkFlowWebService on the Spring-wired classes and an in-memory database.
 */
public class ProcessTemplateTest {

    /** Designer XML: begin, a work node with two users and a role, an end node, two routes. */
    static String design(String workNodeName) {
        // Gives three nodes b, w1 and e, with routes t1 from b to w1 and t2 from w1 to e. w1 holds
        // two users and one role, so a define yields 3 nodes, 2 transitions, 2 USER rows and 1
        // ROLE row.
        return "<Workflow sync=\"false\"><BeginNode ID=\"b\" x=\"10\" y=\"10\"/>"
                + "<WorkNode ID=\"w1\" Name=\"" + workNodeName + "\" NodeType=\"WorkNode\" x=\"90\" y=\"10\">"
                + "<applyUsers><user userId=\"u1\" label=\"Alice\"/><user userId=\"u2\" label=\"Bob\"/></applyUsers>"
                + "<applyRoles><role roleId=\"r1\" label=\"Manager\"/></applyRoles></WorkNode>"
                + "<EndNode ID=\"e\" x=\"170\" y=\"10\"/>"
                + "<Route ID=\"t1\" FromElementID=\"b\" ToElementID=\"w1\"/>"
                + "<Route ID=\"t2\" FromElementID=\"w1\" ToElementID=\"e\"/></Workflow>";
    }

    static ISrvMsg request(String... namesAndValues) {
        // Every request carries user u1, org o1 and role r1 in its token.
        SrvMsg msg = new SrvMsg(new UserToken("u1", "Alice", "o1", "r1"));
        // Even positions are names and odd positions are values; an odd count throws on the last
        // name.
        for (int i = 0; i < namesAndValues.length; i += 2) {
            msg.setValue(namesAndValues[i], namesAndValues[i + 1]);
        }
        return msg;
    }

    static WorkFlowWebService service() {
        // The bean is fetched from BeanFactory on each call.
        return (WorkFlowWebService) BeanFactory.getBean("WorkFlowWebService");
    }

    static String count(String sql) {
        // The query must alias its count as n, and the value found is cast to String.
        return (String) ((Map) BeanFactory.getQueryJdbcDAO().queryRecordBySQL(sql)).get("n");
    }

    @Test
    public void addProcessDefineStoresTheTemplateAndRefusesATakenName() throws Exception {
        // The first add under the name Leave should succeed.
        ISrvMsg answer = service().addProcessDefine(request("xml", design("Check"), "procName", "Leave",
                "procEName", "leave", "procType", "hr", "userId", "u9", "userName", "Zoe", "orgId", "o1"));
        assertEquals("添加流程成功！", answer.getValue("StateMsg"));

        String procId = "(select ENTITY_ID from WF_D_PROCDEFINE where PROC_E_NAME='leave')";
        // A new template is stored at version 1 with state 0.
        assertEquals("1", count("select count(*) n from WF_D_PROCDEFINE where PROC_NAME='Leave' and PROC_VERSION='1'"
                + " and CREATE_USER_NAME='Zoe' and STATE='0'"));
        assertEquals("3", count("select count(*) n from WF_D_NODE where PROC_ID=" + procId));
        // Three task rows, one for each of the three nodes.
        assertEquals("3", count("select count(*) n from WF_D_TASK where PROC_ID=" + procId));
        assertEquals("2", count("select count(*) n from WF_D_EXAMINEUSER where PROC_ID=" + procId
                + " and EXAMINE_TYPE='USER'"));
        assertEquals("1", count("select count(*) n from WF_D_EXAMINEUSER where PROC_ID=" + procId
                + " and EXAMINE_TYPE='ROLE' and EXAMINE_ROLE_ID='r1'"));
        assertEquals("2", count("select count(*) n from WF_D_TRANSITION where PROC_ID=" + procId));

        // The display name is already taken, so the add is refused even though the English name
        // differs.
        answer = service().addProcessDefine(request("xml", design("Check"), "procName", "Leave",
                "procEName", "leave2", "procType", "hr"));
        assertEquals("流程名称已存在，请更换名称后重试！", answer.getValue("StateMsg"));
    }

    public static String value(String sql) {
        // Takes the first value of the first record, which is the only value for a one-column
        // query.
        return (String) ((Map) BeanFactory.getQueryJdbcDAO().queryRecordBySQL(sql)).values().iterator().next();
    }

    public static void execute(String sql) {
        ((RADJdbcDao) BeanFactory.getBean("radJdbcDao")).executeUpdate(sql);
    }

    /** A value of an answer as it was set. */
    static Object object(ISrvMsg answer, String name) {
        // Reads the raw value map, so lists and objects come back as they were set, not as text.
        return ((SrvMsg) answer).getValueMap().get(name);
    }

    public static void define(String procName, String procEName) throws Exception {
        // The answer is ignored, so a name that is already taken leaves the earlier template in
        // place.
        service().addProcessDefine(request("xml", design("Check"), "procName", procName, "procEName", procEName,
                "procType", "fin", "userName", "Zoe"));
    }

    @Test
    public void updateProcFlexStopsTheVersionInUseAndStoresTheNext() throws Exception {
        define("Trip", "trip");
        String oldId = value("select ENTITY_ID from WF_D_PROCDEFINE where PROC_NAME='Trip'");
        // The proc type is given as an attribute in the XML. The old version's state becomes 1,
        // and version 2 is stored at state 0 under the new creator.
        ISrvMsg answer = service().updateProcFlex(request("procId", oldId, "procName", "Trip",
                "xml", design("Recheck").replace("<Workflow", "<Workflow procType=\"fin\""), "userName", "Yan"));
        assertEquals("修改流程成功！", answer.getValue("StateMsg"));
        assertEquals("1", value("select STATE from WF_D_PROCDEFINE where ENTITY_ID='" + oldId + "'"));
        String newId = "(select ENTITY_ID from WF_D_PROCDEFINE where PROC_NAME='Trip' and PROC_VERSION='2'"
                + " and STATE='0' and CREATE_USER_NAME='Yan' and PROC_E_NAME='trip')";
        // The renamed work node "Recheck" shows that the new nodes come from the new XML.
        assertEquals("1", count("select count(*) n from WF_D_NODE where NODE_NAME='Recheck' and PROC_ID=" + newId));
        assertEquals("3", count("select count(*) n from WF_D_TASK where PROC_ID=" + newId));
        assertEquals("3", count("select count(*) n from WF_D_EXAMINEUSER where PROC_ID=" + newId));
        assertEquals("2", count("select count(*) n from WF_D_TRANSITION where PROC_ID=" + newId));
    }

    /**
     * An XPDL package with start, people and end activities. Performer "p1,p2" refers to
     * participants whose names become the examine user ids "alice" and "bob".
     */
    static final String XPDL = "<Package Id=\"pk\" Name=\"Purchase\"><WorkflowProcesses><WorkflowProcess Id=\"wp\">"
            + "<Participants><Participant Id=\"p1\" Name=\"alice\"/><Participant Id=\"p2\" Name=\"bob\"/></Participants>"
            + "<Activities><Activity Id=\"a0\" Name=\"Start\"><Description>START_NODE</Description>"
            + "<ExtendedAttributes><ExtendedAttribute Name=\"base\" xCoordinate=\"10\"/></ExtendedAttributes></Activity>"
            + "<Activity Id=\"a1\" Name=\"Approve\"><Description>PEOPLES_NODE</Description><Performer>p1,p2</Performer>"
            + "<ExtendedAttributes><ExtendedAttribute Name=\"base\" xCoordinate=\"90\"/>"
            + "<ExtendedAttribute Name=\"isunion\" Value=\"0\"/><ExtendedAttribute Name=\"isselfapprove\" Value=\"0\"/>"
            + "</ExtendedAttributes></Activity><Activity Id=\"a2\" Name=\"End\"><Description>END_NODE</Description>"
            + "<ExtendedAttributes><ExtendedAttribute Name=\"base\"/></ExtendedAttributes></Activity></Activities>"
            + "<Transitions><Transition Id=\"t1\" From=\"a0\" To=\"a1\"/><Transition Id=\"t2\" From=\"a1\" To=\"a2\"/>"
            + "</Transitions></WorkflowProcess></WorkflowProcesses></Package>";

    @Test
    public void xpdlPackagesAreDefinedAndUpdated() throws Exception {
        ISrvMsg answer = service().addProcessDefineBk(request("pdxml", XPDL, "doc", "p.xpdl", "pdname", "Purchase"));
        // The first add answers state 0 and flag true; a second add of the same package answers
        // state 3.
        assertEquals("Purchase|p.xpdl|true|0", answer.getValue("pdname") + "|" + answer.getValue("doc") + "|"
                + answer.getValue("flag") + "|" + answer.getValue("state"));
        String procId = "(select ENTITY_ID from WF_D_PROCDEFINE where PROC_NAME='Purchase' and PROC_VERSION='1')";
        assertEquals("3", count("select count(*) n from WF_D_NODE where PROC_ID=" + procId));
        assertEquals("alice,bob", value("select listagg(EXAMINE_USER_ID, ',') within group (order by EXAMINE_USER_ID)"
                + " from WF_D_EXAMINEUSER where PROC_ID=" + procId));
        assertEquals("2", count("select count(*) n from WF_D_TRANSITION where PROC_ID=" + procId));
        assertEquals("3", service().addProcessDefineBk(request("pdxml", XPDL, "pdname", "Purchase")).getValue("state"));

        answer = service().updateProcessDefine(request("pdxml", XPDL, "doc", "p.xpdl", "pdname", "Purchase"));
        // An update stores version 2 with the same three nodes.
        assertEquals("0", answer.getValue("state"));
        assertEquals("3", count("select count(*) n from WF_D_NODE where PROC_ID=(select ENTITY_ID from"
                + " WF_D_PROCDEFINE where PROC_NAME='Purchase' and PROC_VERSION='2')"));
    }

    @Test
    public void loadedTemplatesAreViewedById() throws Exception {
        define("Visa", "visa");
        String procId = value("select ENTITY_ID from WF_D_PROCDEFINE where PROC_NAME='Visa'");
        // Templates are loaded before the view is read by id.
        service().loadProcDefines(request());
        ISrvMsg answer = service().getProcessViewByID(request("name", procId));
        assertEquals("Visa", answer.getValue("procName"));
        // The view XML renders w1 as a PEOPLES_NODE activity and t2 with an empty name.
        assertTrue(answer.getValue("xmlStr").contains("<Activitie id=\"w1\" type=\"PEOPLES_NODE\" name=\"Check\""));
        assertTrue(answer.getValue("xmlStr").contains("<Transition id=\"t2\" name=\"\" from=\"w1\" to=\"e\"/>"));
        ISrvMsg defined = service().getprocDefineByID(request("procEName", "visa", "procVersion", "1"));
        assertEquals(procId, ((WfDProcdefine) object(defined, "procDefine")).getEntityId());

        // The cache key is the English name and the version, and nodes are found by entity id; an
        // unknown id gives null.
        ProcessDefineEntity visa = MemberCache.getInstance().retrieveProcDefine("visa_1");
        String w1 = value("select ENTITY_ID from WF_D_NODE where VIEW_ID='w1' and PROC_ID='" + procId + "'");
        assertEquals("w1", visa.getNodeByNodeID(w1).getWfDNode().getViewId());
        assertNull(visa.getNodeByNodeID("none"));
    }

    @Test
    public void templateListsCountTheirInstancesAndLinkToThem() throws Exception {
        define("Loan", "loan");
        String procId = value("select ENTITY_ID from WF_D_PROCDEFINE where PROC_NAME='Loan'");
        // Two instances in state 1, one in state 5, and one each in states 3 and 4.
        String[] states = { "1", "1", "5", "3", "4" };
        for (int i = 0; i < states.length; i++) {
            execute("insert into WF_R_PROCINST (ENTITY_ID, PROC_ID, STATE) values ('loan" + i + "','" + procId + "','" + states[i] + "')");
        }
        String html = service().queryProcDefineList(request("procType", "fin")).getValue("procsHtml");
        String row = html.substring(html.indexOf("<tr><td>" + procId));
        // The row shows the state 1 count 2 and the state 5 count 1 as links, then a plain 2.
        assertTrue(row.startsWith("<tr><td>" + procId + "</td><td></td><td>Loan</td><td>1</td><td>Zoe</td><td>使用中</td>"
                + "<td><a href='../wf/queryInstsByProcId.srq?procId=" + procId + "&amp;state=1'>2</a></td>"
                + "<td><a href='../wf/queryInstsByProcId.srq?procId=" + procId + "&amp;state=5'>1</a></td><td>2</td>"));
        List insts = (List) object(service().queryInstsByProcId(request("procId", procId, "state", "1")), "procInsts");
        assertEquals(2, insts.size());

        List counts = (List) object(service().queryProcInstCount(request()), "datas");
        // The grouped count covers all five instances of the template.
        assertTrue(counts.toString().contains("proc_id=" + procId + ", proc_name=Loan, proc_e_name=loan, proc_version=1, sums=5"));
    }

    @Test
    public void designerTreesListUsersAndRoles() throws Exception {
        // A user and a role inserted directly must appear in the designer tree XML, each with its
        // label and id.
        execute("insert into P_AUTH_USER values ('u5','Eve')");
        execute("insert into P_AUTH_ROLE values ('r5','Auditor')");
        assertTrue(service().queryTestUser(request()).getValue("userXml").contains("label=\"Eve\" id=\"u5\""));
        assertTrue(service().queryTestRole(request()).getValue("roleXml").contains("label=\"Auditor\" id=\"r5\""));
    }
}
