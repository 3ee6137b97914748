/* Stand-in for the platform's start-up hook: beans of this type are run once when the application starts. */
package com.allevel.jcdp.common;

public interface IAutoRunBean {

    void run();
}
