/* Stand-in for the platform's configuration factory: one handler over jcdp-config.xml on the class path. */
package com.allevel.jcdp.cfg;

public class ConfigFactory {

    private static ConfigHandler handler;

    public static synchronized ConfigHandler getCfgHandler() {
        if (handler == null) {
            handler = new ConfigHandler("jcdp-config.xml");
        }
        return handler;
    }
}
