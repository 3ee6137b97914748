/* Stand-in for the platform's configuration node: one node of the configuration file. */
package com.allevel.jcdp.cfg;

public interface ICfgNode {

    /** The text of the first node the XPath selects relative to this node, or null. */
    String getSingleNodeValue(String xpath);
}
