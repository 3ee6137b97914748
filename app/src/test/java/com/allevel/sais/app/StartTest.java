/*
 * Starts the embedded application once for the class on a free port with an in-memory H2 database,
 * then calls it over plain HTTP. It checks service answers, a failing call followed by further
 * answering calls, and the code tree page together with its script files.
 */
package com.allevel.sais.app;

import static org.junit.Assert.assertTrue;

import com.allevel.jcdp.cfg.BeanFactory;
import com.allevel.jcdp.rad.dao.RADJdbcDao;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.apache.catalina.startup.Tomcat;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The started application answers service calls over HTTP, and a failing call leaves it serving.
 */
public class StartTest {

    /**
     * Shared by every test and by get. It is set in start and stopped in stop.
     */
    private static Tomcat tomcat;

    @BeforeClass
    public static void start() throws Exception {
        // Start.start keeps a jcdp.db.url that is already set, so the tests use this in-memory
        // database. DB_CLOSE_DELAY=-1 keeps its contents while no connection is open.
        System.setProperty("jcdp.db.url", "jdbc:h2:mem:app;MODE=Oracle;DB_CLOSE_DELAY=-1");
        // This is relative to the working directory, which is the app module when the tests run
        // there.
        System.setProperty("app.webapp", "src/main/webapp");
        // Port 0 lets the connector pick a free port, and get reads that port back through
        // getLocalPort.
        tomcat = Start.start(0);
    }

    @AfterClass
    public static void stop() throws Exception {
        tomcat.stop();
    }

    static String get(String path) throws Exception {
        URL url = new URL("http://localhost:" + tomcat.getConnector().getLocalPort() + path);
        try (InputStream in = url.openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void servicesAnswerOverHttpAndAFailureLeavesTheServerServing() throws Exception {
        ((RADJdbcDao) BeanFactory.getBean("radJdbcDao")).executeUpdate("insert into p_auth_user values ('u7','Grace')");
        // The inserted row must come back with returnCode "0". The regex expects the label and id
        // attributes with backslash-escaped quotes, because they sit inside a JSON string.
        assertTrue(get("/WorkFlowWebService/queryTestUser.srq").matches(".*\"returnCode\":\"0\".*label=\\\\\"Grace\\\\\" id=\\\\\"u7\\\\\".*"));
        // The same service name under /WFMgr must answer with returnCode "1". The next call shows
        // that the server keeps answering after this failure.
        assertTrue(get("/WFMgr/queryTestUser.srq").contains("\"returnCode\":\"1\""));
        assertTrue(get("/ibp/wf/queryInstsByProcId.srq?procId=none&state=1").contains("\"procInsts\":[]"));
    }

    @Test
    public void theCodeTreePageIsServedWithItsScripts() throws Exception {
        String page = get("/cbc/code/code_tree.jsp");
        // The page must reference the tree script through the /js/extjs/ path that ResourceServlet
        // resolves.
        assertTrue(page.contains("src=\"/js/extjs/tree.js\"") && page.contains("url : \"/rad/asyncQueryList.srq\""));
        assertTrue(get("/cbc/code/index.html").contains("<frame name=\"codeFrame\""));
        for (String script : new String[] {"/js/extjs/adapter/ext/ext-base.js", "/js/extjs/ext-all.js",
                "/js/extjs/tree.js", "/js/rt/rt_base.js"}) {
            // Each script must come back non-empty, whether it is served from META-INF/resources
            // or from the Ext JS webjar.
            assertTrue(get(script).length() > 0);
        }
        assertTrue(get("/cbc/deleteCodeItem.srq?itemId=x").contains("\"returnCode\":\"1\""));
    }
}
