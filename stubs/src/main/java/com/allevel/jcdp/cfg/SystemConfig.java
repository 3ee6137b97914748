/* Stand-in for the platform's system settings. */
package com.allevel.jcdp.cfg;

public class SystemConfig {

    public static final String DEFALT_ENCODING = "UTF-8";
}
