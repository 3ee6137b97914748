/* Stand-in for the platform's JSON helper. */
package com.allevel.jcdp.util;

import java.util.List;

import net.sf.json.JSONArray;

public class JsonUtil {

    public static JSONArray list2json(List list) {
        return JSONArray.fromCollection(list);
    }
}
