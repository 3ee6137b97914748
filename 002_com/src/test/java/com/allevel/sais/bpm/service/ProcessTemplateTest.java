package com.allevel.sais.bpm.service;

import static org.junit.Assert.assertEquals;

import com.allevel.jcdp.cfg.BeanFactory;
import com.allevel.jcdp.common.UserToken;
import com.allevel.jcdp.soa.msg.ISrvMsg;
import com.allevel.jcdp.soa.msg.SrvMsg;

import java.util.Map;

import org.junit.Test;

/**
 * Process templates defined through WorkFlowWebService on the Spring-wired classes and an in-memory database.
 */
public class ProcessTemplateTest {

    /** Designer XML: begin, a work node with two users and a role, an end node, two routes. */
    static String design(String workNodeName) {
        return "<Workflow sync=\"false\"><BeginNode ID=\"b\" x=\"10\" y=\"10\"/>"
                + "<WorkNode ID=\"w1\" Name=\"" + workNodeName + "\" NodeType=\"WorkNode\" x=\"90\" y=\"10\">"
                + "<applyUsers><user userId=\"u1\" label=\"Alice\"/><user userId=\"u2\" label=\"Bob\"/></applyUsers>"
                + "<applyRoles><role roleId=\"r1\" label=\"Manager\"/></applyRoles></WorkNode>"
                + "<EndNode ID=\"e\" x=\"170\" y=\"10\"/>"
                + "<Route ID=\"t1\" FromElementID=\"b\" ToElementID=\"w1\"/>"
                + "<Route ID=\"t2\" FromElementID=\"w1\" ToElementID=\"e\"/></Workflow>";
    }

    static ISrvMsg request(String... namesAndValues) {
        SrvMsg msg = new SrvMsg(new UserToken("u1", "Alice", "o1", "r1"));
        for (int i = 0; i < namesAndValues.length; i += 2) {
            msg.setValue(namesAndValues[i], namesAndValues[i + 1]);
        }
        return msg;
    }

    static WorkFlowWebService service() {
        return (WorkFlowWebService) BeanFactory.getBean("WorkFlowWebService");
    }

    static String count(String sql) {
        return (String) ((Map) BeanFactory.getQueryJdbcDAO().queryRecordBySQL(sql)).get("n");
    }

    @Test
    public void addProcessDefineStoresTheTemplateAndRefusesATakenName() throws Exception {
        ISrvMsg answer = service().addProcessDefine(request("xml", design("Check"), "procName", "Leave",
                "procEName", "leave", "procType", "hr", "userId", "u9", "userName", "Zoe", "orgId", "o1"));
        assertEquals("添加流程成功！", answer.getValue("StateMsg"));

        String procId = "(select ENTITY_ID from WF_D_PROCDEFINE where PROC_E_NAME='leave')";
        assertEquals("1", count("select count(*) n from WF_D_PROCDEFINE where PROC_NAME='Leave' and PROC_VERSION='1'"
                + " and CREATE_USER_NAME='Zoe' and STATE='0'"));
        assertEquals("3", count("select count(*) n from WF_D_NODE where PROC_ID=" + procId));
        assertEquals("3", count("select count(*) n from WF_D_TASK where PROC_ID=" + procId));
        assertEquals("2", count("select count(*) n from WF_D_EXAMINEUSER where PROC_ID=" + procId
                + " and EXAMINE_TYPE='USER'"));
        assertEquals("1", count("select count(*) n from WF_D_EXAMINEUSER where PROC_ID=" + procId
                + " and EXAMINE_TYPE='ROLE' and EXAMINE_ROLE_ID='r1'"));
        assertEquals("2", count("select count(*) n from WF_D_TRANSITION where PROC_ID=" + procId));

        answer = service().addProcessDefine(request("xml", design("Check"), "procName", "Leave",
                "procEName", "leave2", "procType", "hr"));
        assertEquals("流程名称已存在，请更换名称后重试！", answer.getValue("StateMsg"));
    }
}
