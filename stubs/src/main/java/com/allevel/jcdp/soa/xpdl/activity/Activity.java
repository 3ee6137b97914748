/* Stand-in for the platform's XPDL model: an activity. */
package com.allevel.jcdp.soa.xpdl.activity;

import com.allevel.jcdp.soa.xpdl.Package;

import java.util.HashMap;
import java.util.Map;

import org.dom4j.Attribute;
import org.dom4j.Element;

public class Activity {

    private final String id;
    private final String name;
    private final String description;
    private final String performer;
    private final Map extendedAttributes = new HashMap();

    /**
     * Each ExtendedAttribute becomes a Map under its Name holding its other attributes, with Value as
     * attributeValue: Name="base" carries xCoordinate, yCoordinate, width and height.
     */
    public Activity(Element element) {
        id = element.attributeValue("Id");
        name = element.attributeValue("Name");
        description = element.elementTextTrim("Description");
        performer = element.elementTextTrim("Performer");
        for (Element attribute : Package.children(element, "ExtendedAttributes", "ExtendedAttribute")) {
            Map values = new HashMap();
            for (Object item : attribute.attributes()) {
                String key = ((Attribute) item).getName();
                values.put("Value".equals(key) ? "attributeValue" : key, ((Attribute) item).getValue());
            }
            extendedAttributes.put(values.remove("Name"), values);
        }
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** The node type, such as START_NODE or PEOPLES_NODE. */
    public String getDescription() {
        return description;
    }

    /** Participant ids separated by commas. */
    public String getPerformer() {
        return performer;
    }

    public Map getExtendedAttributes() {
        return extendedAttributes;
    }
}
