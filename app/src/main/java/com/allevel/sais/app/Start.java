package com.allevel.sais.app;

import java.io.File;

import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;
import org.apache.tomcat.util.scan.StandardJarScanner;

/**
 * Starts the application in an embedded Tomcat 9: port from the system property port (8080), web content from
 * app.webapp, data in the H2 file database named by jcdp.db.url (./data/sais, created on first start, kept open while
 * the application runs so that a second process can join it as an AUTO_SERVER client).
 */
public class Start {

    public static void main(String[] args) throws Exception {
        start(Integer.parseInt(System.getProperty("port", "8080"))).getServer().await();
    }

    /** Starts the application on the port (0 takes a free one). */
    public static Tomcat start(int port) throws Exception {
        if (System.getProperty("jcdp.db.url") == null) {
            System.setProperty("jcdp.db.url", "jdbc:h2:file:./data/sais;MODE=Oracle;AUTO_SERVER=TRUE;DB_CLOSE_DELAY=-1");
        }
        Tomcat tomcat = new Tomcat();
        tomcat.setBaseDir(new File("target/tomcat").getAbsolutePath());
        tomcat.setPort(port);
        tomcat.getConnector();
        tomcat.getServer().setParentClassLoader(Start.class.getClassLoader());
        Context context = tomcat.addWebapp("", new File(System.getProperty("app.webapp", "app/src/main/webapp")).getAbsolutePath());
        ((StandardJarScanner) context.getJarScanner()).setScanClassPath(false);
        tomcat.start();
        return tomcat;
    }
}
