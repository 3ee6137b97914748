/* Stand-in for the platform's XPDL model: a participant. */
package com.allevel.jcdp.soa.xpdl.participant;

import org.dom4j.Element;

public class BasicParticipant {

    private final String id;
    private final String name;

    public BasicParticipant(Element element) {
        id = element.attributeValue("Id");
        name = element.attributeValue("Name");
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
