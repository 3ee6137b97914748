/* Stand-in for the platform's service caller. */
package com.allevel.jcdp.webapp.srvclient;

import com.allevel.jcdp.mvc.config.ServiceCallConfig;
import com.allevel.jcdp.soa.msg.ISrvMsg;

import javax.servlet.http.HttpServletRequest;

public interface IServiceCall {

    /** Calls the configured service with the message; a failure comes back as an answer with its code and message. */
    ISrvMsg callWithDTO(HttpServletRequest request, ISrvMsg msg, ServiceCallConfig config);
}
