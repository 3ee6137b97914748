/* Stand-in for the platform's start-up: runs every IAutoRunBean bean once; a failure is logged and the start goes on. */
package com.allevel.jcdp.webapp;

import com.allevel.jcdp.cfg.BeanFactory;
import com.allevel.jcdp.common.IAutoRunBean;
import com.allevel.jcdp.log.ILog;
import com.allevel.jcdp.log.LogFactory;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

public class AutoRunListener implements ServletContextListener {

    private static final ILog log = LogFactory.getLogger(AutoRunListener.class);

    public void contextInitialized(ServletContextEvent event) {
        for (String name : BeanFactory.getBeanNames(IAutoRunBean.class)) {
            try {
                log.info("start-up hook " + name + " runs");
                ((IAutoRunBean) BeanFactory.getBean(name)).run();
                log.info("start-up hook " + name + " done");
            } catch (Throwable e) {
                Throwable cause = e;
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                log.error("start-up hook " + name + " failed: " + cause);
            }
        }
    }

    public void contextDestroyed(ServletContextEvent event) {
    }
}
