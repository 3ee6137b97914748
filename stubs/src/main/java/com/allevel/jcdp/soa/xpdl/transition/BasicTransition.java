/* Stand-in for the platform's XPDL model: a transition between two activities. */
package com.allevel.jcdp.soa.xpdl.transition;

import org.dom4j.Element;

public class BasicTransition {

    private final String id;
    private final String from;
    private final String to;

    public BasicTransition(Element element) {
        id = element.attributeValue("Id");
        from = element.attributeValue("From");
        to = element.attributeValue("To");
    }

    public String getId() {
        return id;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }
}
