/* Stand-in for the platform's service caller factory: calls a bean's public ISrvMsg method in this process. */
package com.allevel.jcdp.webapp.srvclient;

import com.allevel.jcdp.cfg.BeanFactory;
import com.allevel.jcdp.log.ILog;
import com.allevel.jcdp.log.LogFactory;
import com.allevel.jcdp.soa.msg.ISrvMsg;
import com.allevel.jcdp.soa.msg.SrvMsg;

import java.lang.reflect.InvocationTargetException;

public class ServiceCallFactory {

    private static final ILog log = LogFactory.getLogger(ServiceCallFactory.class);

    public static IServiceCall getIServiceCall() {
        return (request, msg, config) -> {
            try {
                Object service = BeanFactory.getBean(config.getServiceName());
                return (ISrvMsg) service.getClass().getMethod(config.getMethodName(), ISrvMsg.class).invoke(service, msg);
            } catch (Throwable e) {
                Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
                log.error(cause);
                SrvMsg failure = new SrvMsg(msg.getUserToken());
                failure.setRetCode("1");
                failure.setRetMsg(String.valueOf(cause));
                return failure;
            }
        };
    }
}
