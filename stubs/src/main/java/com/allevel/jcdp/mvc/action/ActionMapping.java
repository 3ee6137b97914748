/* Stand-in for the platform's action mapping: the URL's service call. */
package com.allevel.jcdp.mvc.action;

import com.allevel.jcdp.mvc.config.ServiceCallConfig;

public class ActionMapping {

    private final ServiceCallConfig serviceCallConfig;

    public ActionMapping(ServiceCallConfig serviceCallConfig) {
        this.serviceCallConfig = serviceCallConfig;
    }

    public ServiceCallConfig getDefaultServiceCallConfig() {
        return serviceCallConfig;
    }
}
