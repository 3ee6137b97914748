/* Stand-in for the platform's configuration handler: an XML file read with dom4j XPath. */
package com.allevel.jcdp.cfg;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;

public class ConfigHandler {

    private final Document document;

    public ConfigHandler(String resource) {
        try (InputStream in = ConfigHandler.class.getClassLoader().getResourceAsStream(resource)) {
            document = in == null ? DocumentHelper.createDocument() : new SAXReader().read(in);
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + resource, e);
        }
    }

    /** The text of the first node the XPath selects, or null. */
    public String getSingleNodeValue(String xpath) {
        return valueOf(document, xpath);
    }

    /** The selected nodes, each an ICfgNode. */
    public List selectNodes(String xpath) {
        List nodes = new ArrayList();
        for (Object node : document.selectNodes(xpath)) {
            final Node base = (Node) node;
            nodes.add((ICfgNode) path -> valueOf(base, path));
        }
        return nodes;
    }

    private static String valueOf(Node base, String xpath) {
        Node node = base.selectSingleNode(xpath);
        return node == null ? null : node.getText();
    }
}
