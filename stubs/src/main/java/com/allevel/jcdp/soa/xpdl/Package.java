/* Stand-in for the platform's XPDL model: a package, read from XPDL XML. */
package com.allevel.jcdp.soa.xpdl;

import com.allevel.jcdp.soa.xpdl.workflow.BasicWorkflowProcess;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class Package {

    private final String name;
    private final List workflowProcesses = new ArrayList();

    public Package(Element element) {
        name = element.attributeValue("Name");
        for (Element process : children(element, "WorkflowProcesses", "WorkflowProcess")) {
            workflowProcesses.add(new BasicWorkflowProcess(process));
        }
    }

    /** Reads the Package element of an XPDL document. */
    public static Package read(String xpdl) throws DocumentException {
        return new Package(DocumentHelper.parseText(xpdl).getRootElement());
    }

    /** The elements named child inside the element named list, none where the list is missing. */
    public static List<Element> children(Element parent, String list, String child) {
        Element listElement = parent.element(list);
        return listElement == null ? new ArrayList<Element>() : listElement.elements(child);
    }

    public String getName() {
        return name;
    }

    public List getWorkflowProcesses() {
        return workflowProcesses;
    }
}
