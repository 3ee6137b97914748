/* Stand-in for the platform's service base class: its public ISrvMsg methods are called by URL. */
package com.allevel.jcdp.soa.srvMng;

import com.allevel.jcdp.log.ILog;
import com.allevel.jcdp.log.LogFactory;

public class BaseService {

    protected ILog log = LogFactory.getLogger(getClass());
}
