/* Stand-in for the platform's service call settings: which service bean and method an action calls. */
package com.allevel.jcdp.mvc.config;

public class ServiceCallConfig {

    private final String serviceName;
    private final String methodName;

    public ServiceCallConfig(String serviceName, String methodName) {
        this.serviceName = serviceName;
        this.methodName = methodName;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getMethodName() {
        return methodName;
    }
}
