/*
 * Tests two timer jobs and a service that work on WF_L_EXTERNPORC. Each test seeds rows with plain
 * SQL through the shared execute helper. It then either runs a job's executeInternal directly with
 * a null argument or calls the service bean. Finally it checks the outcome by reading single
 * values back with value.
 */
package com.allevel.sais.bpm.timerTask;

import static com.allevel.sais.bpm.service.ProcessTemplateTest.define;
import static com.allevel.sais.bpm.service.ProcessTemplateTest.execute;
import static com.allevel.sais.bpm.service.ProcessTemplateTest.value;
import static org.junit.Assert.assertEquals;

import com.allevel.jcdp.cfg.BeanFactory;
import com.allevel.sais.bpm.service.ProcessInstanceTest;
import com.allevel.sais.bpm.service.WfLExternporcService;

import java.util.Map;

import org.junit.Test;

/**
 * The two timer jobs over WF_L_EXTERNPORC, run as far as the engine goes.
 */
public class TimerTaskTest {

    /**
     * Inserts one row with the given ENTITY_ID and SYS_ID '00000'. The values must already be
     * quoted SQL literals, one per named column: externporc("x", "A", "'1'") runs insert into
     * WF_L_EXTERNPORC (ENTITY_ID, SYS_ID, A) values ('x','00000','1').
     */
    static void externporc(String id, String columns, String values) {
        execute("insert into WF_L_EXTERNPORC (ENTITY_ID, SYS_ID, " + columns + ") values ('" + id + "','00000'," + values + ")");
    }

    @Test
    public void rowsToProcessAreMarkedByTheOutcome() throws Exception {
        Map<String, String> ids = ProcessInstanceTest.pending("rally");
        // Sets the TOKEN of task t-rally to the root token of the pending instance.
        execute("update WF_R_TASKINST set TOKEN=(select ROOTTOKEN from WF_R_PROCINST where ENTITY_ID='" + ids.get("inst")
                + "') where ENTITY_ID='t-rally'");
        // The values shared by all four rows: IS_TO_PROCESS '01', PROC_INST_ID the pending
        // instance, and EXAMINE_INST_ID 'eu-rally'.
        String values = "'01','" + ids.get("inst") + "','eu-rally'";
        externporc("blank", "IS_TO_PROCESS, PROC_INST_ID, EXAMINE_INST_ID", values);
        // This row and the next two differ only in E_PROC_STATE (3, 4 and 5), while the blank row
        // has none.
        externporc("pass", "IS_TO_PROCESS, PROC_INST_ID, EXAMINE_INST_ID, E_PROC_STATE", values + ",'3'");
        externporc("back", "IS_TO_PROCESS, PROC_INST_ID, EXAMINE_INST_ID, E_PROC_STATE", values + ",'4'");
        externporc("left", "IS_TO_PROCESS, PROC_INST_ID, EXAMINE_INST_ID, E_PROC_STATE", values + ",'5'");
        new WfLExternporcTimerTask().executeInternal(null);
        // States 3 and 4 are expected to turn IS_TO_PROCESS into '11', while state 5 and the blank
        // row stay '01'. The ordering by ENTITY_ID lists the rows as back, blank, left, pass.
        assertEquals("back=11,blank=01,left=01,pass=11", value("select listagg(ENTITY_ID || '=' || IS_TO_PROCESS, ',')"
                + " within group (order by ENTITY_ID) from WF_L_EXTERNPORC where ENTITY_ID in ('pass','back','left','blank')"));
    }

    @Test
    public void aPushedRowIsRecordedForSync() throws Exception {
        ((WfLExternporcService) BeanFactory.getBean("wfLExternporcService")).insertWfLExternporc("eu-push", "a,b",
                "inst-push", "00000", "01", "push");
        // The ENTITY_ID given to the pushed row is found through its examine instance id and
        // process name.
        String id = value("select ENTITY_ID from WF_L_EXTERNPORC where EXAMINE_INST_ID='eu-push' and E_PROC_NAME='push'");
        assertEquals("WF_L_EXTERNPORC|I|0", value("select TABLE_NAME || '|' || OPERATION || '|' || SYNC_FLAG"
                + " from OMS_SYS_XPTASK_COMM where DEST_DEPTCODE='" + id + "'"));
    }

    @Test
    public void rowsWithoutAnInstanceStartOne() throws Exception {
        define("Ferry00000", "ferry");
        // The row has no PROC_INST_ID, and its BUSI_INFO holds two items.
        externporc("ferry", "E_PROC_NAME, BUSI_INFO", "'Ferry','a,b'");
        new topWfLExternporcTimerTask().executeInternal(null);
        String inst = value("select ENTITY_ID from WF_R_PROCINST where PROC_E_NAME='ferry' and CREATE_USER='workFlow'");
        // Each BUSI_INFO item is expected as a variable named workFlow on the started instance,
        // ordered by value.
        assertEquals("workFlow=a,workFlow=b", value("select listagg(VAR_NAME || '=' || VAR_VALUE, ',') within group"
                + " (order by VAR_VALUE) from WF_R_VARIABLEINST where PROCINST_ID='" + inst + "'"));
        // After the run the row's E_PROC_INST_ID is still expected to be null.
        assertEquals(null, value("select E_PROC_INST_ID from WF_L_EXTERNPORC where ENTITY_ID='ferry'"));
    }
}
