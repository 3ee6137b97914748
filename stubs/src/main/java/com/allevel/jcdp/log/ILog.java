/* Stand-in for the platform's logger. */
package com.allevel.jcdp.log;

public interface ILog {

    void debug(Object message);

    void info(Object message);

    /** A Throwable is logged with its stack trace. */
    void error(Object message);
}
