/* Stand-in for the platform's logger factory: loggers write through java.util.logging. */
package com.allevel.jcdp.log;

import java.util.logging.Level;
import java.util.logging.Logger;

public class LogFactory {

    public static ILog getLogger(Class type) {
        final Logger logger = Logger.getLogger(type.getName());
        return new ILog() {
            public void debug(Object message) {
                logger.fine(String.valueOf(message));
            }

            public void info(Object message) {
                logger.info(String.valueOf(message));
            }

            public void error(Object message) {
                if (message instanceof Throwable) {
                    logger.log(Level.SEVERE, String.valueOf(message), (Throwable) message);
                } else {
                    logger.severe(String.valueOf(message));
                }
            }
        };
    }
}
