/* Stand-in for the platform's message helper. */
package com.allevel.jcdp.soa.msg;

public class SrvMsgUtil {

    /** An empty answer ("0") to a request, for the same user. */
    public static ISrvMsg createResponseMsg(ISrvMsg request) {
        return new SrvMsg(request.getUserToken());
    }
}
