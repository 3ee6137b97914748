/* Stand-in for the platform's action helper. */
package com.allevel.jcdp.webapp.util;

import com.allevel.jcdp.soa.msg.MsgElement;

import java.util.ArrayList;
import java.util.List;

public class ActionUtils {

    /** The message elements as Maps. */
    public static List listWithMap(List elements) {
        List maps = new ArrayList();
        for (Object element : elements) {
            maps.add(element instanceof MsgElement ? ((MsgElement) element).toMap() : element);
        }
        return maps;
    }
}
