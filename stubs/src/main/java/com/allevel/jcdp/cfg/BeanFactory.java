/* Stand-in for the platform's bean factory: a Spring XML context built from every spring/*.xml on the class path. */
package com.allevel.jcdp.cfg;

import com.allevel.jcdp.dao.IBaseDao;
import com.allevel.jcdp.dao.IJdbcDao;
import com.allevel.jcdp.icg.dao.IPureJdbcDao;

import org.springframework.context.support.ClassPathXmlApplicationContext;

public class BeanFactory {

    private static ClassPathXmlApplicationContext context;

    /** The context is published before refresh, so beans built during refresh can look up others. */
    private static synchronized ClassPathXmlApplicationContext context() {
        if (context == null) {
            context = new ClassPathXmlApplicationContext(new String[] {"classpath*:spring/*.xml"}, false);
            context.refresh();
        }
        return context;
    }

    public static Object getBean(String name) {
        return context().getBean(name);
    }

    /** Names of the beans of a type, found without creating them. */
    public static String[] getBeanNames(Class type) {
        return context().getBeanNamesForType(type, true, false);
    }

    public static IBaseDao getBaseDao() {
        return (IBaseDao) getBean("baseDao");
    }

    public static IJdbcDao getQueryJdbcDAO() {
        return (IJdbcDao) getBean("queryJdbcDao");
    }

    public static IPureJdbcDao getPureJdbcDAO() {
        return (IPureJdbcDao) getBean("pureJdbcDao");
    }
}
